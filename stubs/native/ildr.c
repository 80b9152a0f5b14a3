/*
 * Plain stand-in for the scan engine's native library "ildr", which can't be had.
 *
 * For com.nhn.android.vaccine.msec.smgr.ildr.Ildr it loads and unloads the instant pattern file
 * and looks the hash of a file up in it. The file has the stand-in's pattern format described in
 * eldr.c: UTF-8 lines "TYPE<TAB>HASH<TAB>NAME" with TYPE 7, 8 or 16, '#' lines and empty lines
 * skipped. A failed load keeps the patterns loaded before.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

/* Ildr's _ILDR_FAIL_ codes */
#define FAIL_TOO_SMALL		3
#define FAIL_MALLOC		4
#define FAIL_FILE_OPEN		5
#define FAIL_FILE_READ		6
#define FAIL_PTN_PARSING	10

struct ptn {
	int type;
	char *hash;
	char *name;
};

/* The loaded instant patterns; hash and name point into ptn_text. */
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static char *ptn_text;
static struct ptn *ptns;
static int ptn_count;

/* The string as UTF-8 bytes, NUL-ended, to free(); NULL for a null string. */
static char *utf8_of(JNIEnv *env, jstring s)
{
	jclass cls;
	jmethodID mid;
	jbyteArray arr;
	jsize n;
	char *p;

	if (s == NULL)
		return NULL;
	cls = (*env)->GetObjectClass(env, s);
	mid = (*env)->GetMethodID(env, cls, "getBytes", "(Ljava/lang/String;)[B");
	arr = (*env)->CallObjectMethod(env, s, mid, (*env)->NewStringUTF(env, "UTF-8"));
	if ((*env)->ExceptionCheck(env))
		return NULL;
	n = (*env)->GetArrayLength(env, arr);
	p = malloc(n + 1);
	if (p != NULL) {
		(*env)->GetByteArrayRegion(env, arr, 0, n, (jbyte *)p);
		p[n] = '\0';
	}
	(*env)->DeleteLocalRef(env, arr);
	return p;
}

/* A Java String decoded from UTF-8 bytes. */
static jstring string_of(JNIEnv *env, const char *s)
{
	jsize n = strlen(s);
	jbyteArray arr = (*env)->NewByteArray(env, n);
	jclass cls = (*env)->FindClass(env, "java/lang/String");
	jmethodID mid = (*env)->GetMethodID(env, cls, "<init>", "([BLjava/lang/String;)V");
	jstring str;

	(*env)->SetByteArrayRegion(env, arr, 0, n, (const jbyte *)s);
	str = (*env)->NewObject(env, cls, mid, arr, (*env)->NewStringUTF(env, "UTF-8"));
	(*env)->DeleteLocalRef(env, arr);
	(*env)->DeleteLocalRef(env, cls);
	return str;
}

/* Splits text in place into list; returns 0, or FAIL_PTN_PARSING. */
static int parse(char *text, struct ptn *list, int *count)
{
	char *line, *next, *hash, *name, *end;
	long type;
	int n = 0;

	for (line = text; line != NULL; line = next) {
		next = strchr(line, '\n');
		if (next != NULL)
			*next++ = '\0';
		end = line + strlen(line);
		if (end > line && end[-1] == '\r')
			end[-1] = '\0';
		if (*line == '\0' || *line == '#')
			continue;
		hash = strchr(line, '\t');
		if (hash == NULL)
			return FAIL_PTN_PARSING;
		*hash++ = '\0';
		name = strchr(hash, '\t');
		if (name == NULL)
			return FAIL_PTN_PARSING;
		*name++ = '\0';
		type = strtol(line, &end, 10);
		if (*end != '\0' || (type != 7 && type != 8 && type != 16))
			return FAIL_PTN_PARSING;
		if (*hash == '\0' || *name == '\0' || strchr(name, '\t') != NULL)
			return FAIL_PTN_PARSING;
		list[n].type = type;
		list[n].hash = hash;
		list[n].name = name;
		n++;
	}
	*count = n;
	return 0;
}

/* Reads len bytes of the instant pattern file at path and makes them the loaded patterns. */
JNIEXPORT jint JNICALL
Java_com_nhn_android_vaccine_msec_smgr_ildr_Ildr_jniLdrInstEng(JNIEnv *env, jclass cls, jstring jpath, jint len)
{
	char *path, *text, *p;
	struct ptn *list;
	FILE *f;
	int lines = 1, count, ret;

	if (len <= 0)
		return FAIL_TOO_SMALL;
	path = utf8_of(env, jpath);
	f = path != NULL ? fopen(path, "rb") : NULL;
	free(path);
	if (f == NULL)
		return FAIL_FILE_OPEN;
	text = malloc((size_t)len + 1);
	if (text == NULL) {
		fclose(f);
		return FAIL_MALLOC;
	}
	if (fread(text, 1, len, f) != (size_t)len) {
		fclose(f);
		free(text);
		return FAIL_FILE_READ;
	}
	fclose(f);
	text[len] = '\0';
	if (memchr(text, '\0', len) != NULL) {
		free(text);
		return FAIL_PTN_PARSING;
	}
	for (p = text; (p = strchr(p, '\n')) != NULL; p++)
		lines++;
	list = malloc(sizeof(*list) * lines);
	if (list == NULL) {
		free(text);
		return FAIL_MALLOC;
	}
	ret = parse(text, list, &count);
	if (ret != 0) {
		free(list);
		free(text);
		return ret;
	}
	pthread_mutex_lock(&lock);
	free(ptns);
	free(ptn_text);
	ptns = list;
	ptn_text = text;
	ptn_count = count;
	pthread_mutex_unlock(&lock);
	return 0;
}

/* Drops the instant patterns; later look-ups find nothing. Always 0. */
JNIEXPORT jint JNICALL
Java_com_nhn_android_vaccine_msec_smgr_ildr_Ildr_jniUnLdrInstEng(JNIEnv *env, jclass cls)
{
	pthread_mutex_lock(&lock);
	free(ptns);
	free(ptn_text);
	ptns = NULL;
	ptn_text = NULL;
	ptn_count = 0;
	pthread_mutex_unlock(&lock);
	return 0;
}

/* The name of the instant pattern of this kind whose hash equals the bytes (up to a NUL), or null. */
JNIEXPORT jstring JNICALL
Java_com_nhn_android_vaccine_msec_smgr_ildr_Ildr_jniInstEngScanFile(JNIEnv *env, jclass cls, jint kind, jbyteArray buf)
{
	jstring ret = NULL;
	jbyte *b;
	char *end;
	size_t len;
	int i;

	if (buf == NULL)
		return NULL;
	len = (*env)->GetArrayLength(env, buf);
	b = (*env)->GetByteArrayElements(env, buf, NULL);
	end = memchr(b, '\0', len);
	if (end != NULL)
		len = end - (char *)b;
	pthread_mutex_lock(&lock);
	for (i = 0; i < ptn_count; i++) {
		if (ptns[i].type == kind && strlen(ptns[i].hash) == len && memcmp(ptns[i].hash, b, len) == 0) {
			ret = string_of(env, ptns[i].name);
			break;
		}
	}
	pthread_mutex_unlock(&lock);
	(*env)->ReleaseByteArrayElements(env, buf, b, JNI_ABORT);
	return ret;
}
