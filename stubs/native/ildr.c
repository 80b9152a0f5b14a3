/*
 * Plain stand-in for the scan engine's native library "ildr", which can't be had.
 *
 * For com.nhn.android.vaccine.msec.smgr.ildr.Ildr it loads and unloads the instant pattern file
 * and looks the hash of a file up in it. The file has the stand-in's pattern format described in
 * eldr.c: UTF-8 lines "TYPE<TAB>HASH<TAB>NAME" with TYPE 7, 8 or 16, '#' lines and empty lines
 * skipped. A failed load keeps the patterns loaded before.
 */
#include "engine.h"

/* The loaded instant patterns */
static struct patterns set = { PTHREAD_MUTEX_INITIALIZER };

/* Reads len bytes of the instant pattern file at path and makes them the loaded patterns. */
JNIEXPORT jint JNICALL
Java_com_nhn_android_vaccine_msec_smgr_ildr_Ildr_jniLdrInstEng(JNIEnv *env, jclass cls, jstring jpath, jint len)
{
	return load_patterns(env, &set, jpath, len);
}

/* Drops the instant patterns; later look-ups find nothing. Always 0. */
JNIEXPORT jint JNICALL
Java_com_nhn_android_vaccine_msec_smgr_ildr_Ildr_jniUnLdrInstEng(JNIEnv *env, jclass cls)
{
	pthread_mutex_lock(&set.lock);
	free(set.ptns);
	free(set.text);
	set.ptns = NULL;
	set.text = NULL;
	set.count = 0;
	pthread_mutex_unlock(&set.lock);
	return 0;
}

/* The name of the instant pattern of this kind whose hash equals the bytes (up to a NUL), or null. */
JNIEXPORT jstring JNICALL
Java_com_nhn_android_vaccine_msec_smgr_ildr_Ildr_jniInstEngScanFile(JNIEnv *env, jclass cls, jint kind, jbyteArray buf)
{
	return find_pattern(env, &set, kind, buf);
}
