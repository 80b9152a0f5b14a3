/*
 * Plain stand-in for the scan engine's native library "jfexpr", which can't be had.
 *
 * For com.nhn.android.vaccine.msec.smgr.fexpr.JFExpr it tells whether a path is a symbolic link,
 * and gives the folders built into the library that the full scan walks besides the mounted
 * storage: /data/local/tmp (which FExpr leaves out there, as its simple scan walks it) and the
 * system folders where native binaries are kept.
 */
#include "engine.h"
#include <sys/stat.h>

static const char *dirs[] = { "/data/local/tmp", "/system/bin", "/system/xbin", "/sbin" };

/* 1 when the path itself is a symbolic link (lstat), else 0. */
JNIEXPORT jint JNICALL
Java_com_nhn_android_vaccine_msec_smgr_fexpr_JFExpr_checkLink(JNIEnv *env, jclass cls, jstring jpath)
{
	char *path = utf8_of(env, jpath);
	struct stat st;
	int ret;

	ret = path != NULL && lstat(path, &st) == 0 && S_ISLNK(st.st_mode);
	free(path);
	return ret;
}

/* The built-in folders, never null. */
JNIEXPORT jobjectArray JNICALL
Java_com_nhn_android_vaccine_msec_smgr_fexpr_JFExpr_loadHardCodedDirList(JNIEnv *env, jclass cls)
{
	jclass str = (*env)->FindClass(env, "java/lang/String");
	int n = sizeof(dirs) / sizeof(dirs[0]), i;
	jobjectArray arr = (*env)->NewObjectArray(env, n, str, NULL);
	jstring s;

	for (i = 0; arr != NULL && i < n; i++) {
		s = (*env)->NewStringUTF(env, dirs[i]);
		(*env)->SetObjectArrayElement(env, arr, i, s);
		(*env)->DeleteLocalRef(env, s);
	}
	return arr;
}
