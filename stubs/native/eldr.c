/*
 * Plain stand-in for the scan engine's native library "eldr", which can't be had.
 *
 * For com.nhn.android.vaccine.msec.smgr.eldr.Eldr it loads a pattern file, tells file types apart
 * by their first bytes, looks the hash of a file up in the loaded patterns, keeps the realtime
 * status and lists the regular files of a folder.
 *
 * Pattern file (the stand-in's own format, shared with ildr): UTF-8 text, one entry a line,
 *     TYPE<TAB>HASH<TAB>NAME
 * TYPE is decimal 7 (APK: the classes.dex digest that apktosha gives), 8 (ELF: Base64 of the
 * file's MD5) or 16 (DEX and ODEX: the dex hash). HASH is compared byte for byte with the hash
 * string the Java side passes for that type, and NAME is returned on a match (Eldr adds
 * "Android."). Empty lines and lines starting with '#' are skipped, and a line may end in "\r\n".
 * Any other line or a NUL byte fails the load with
 * _ELDR_FAIL_PTN_PARSING_. A failed load keeps the patterns loaded before.
 */
#include "engine.h"
#include <dirent.h>
#include <sys/stat.h>

/* The loaded patterns */
static struct patterns set = { PTHREAD_MUTEX_INITIALIZER };
static int rt_status;

/* Reads size bytes of the pattern file at path and makes them the loaded patterns. */
JNIEXPORT jint JNICALL
Java_com_nhn_android_vaccine_msec_smgr_eldr_Eldr_jniLdrEng(JNIEnv *env, jclass cls, jstring jpath, jint size)
{
	return load_patterns(env, &set, jpath, size);
}

/* 7 APK, 8 ELF, 16 DEX, 32 ODEX, else 0. The second argument does not change the answer. */
JNIEXPORT jint JNICALL
Java_com_nhn_android_vaccine_msec_smgr_eldr_Eldr_jniGetFileType(JNIEnv *env, jclass cls, jstring jpath, jint type)
{
	int ret = file_type(env, jpath);

	/* a zip counts only with all three APK markers */
	return ret < 8 && ret != 7 ? 0 : ret;
}

/* The name of the loaded pattern of this type whose hash equals the bytes (up to a NUL), or null. */
JNIEXPORT jstring JNICALL
Java_com_nhn_android_vaccine_msec_smgr_eldr_Eldr_jniEngScanFile(JNIEnv *env, jclass cls, jint type, jbyteArray buf)
{
	return find_pattern(env, &set, type, buf);
}

/* Stores the realtime status (0 off, anything else on) and returns it as 0 or 1. */
JNIEXPORT jint JNICALL
Java_com_nhn_android_vaccine_msec_smgr_eldr_Eldr_jniRTStatus(JNIEnv *env, jclass cls, jint status)
{
	rt_status = status != 0;
	return rt_status;
}

struct names {
	char **v;
	int n, cap;
};

/* Adds the regular files in dir to list, and with recurse those of its subfolders too.
 * Symbolic links are neither listed nor followed. */
static void walk(struct names *list, const char *dir, int recurse)
{
	DIR *d = opendir(dir);
	struct dirent *e;
	struct stat st;
	size_t dl = strlen(dir);
	char *p, **v;

	if (d == NULL)
		return;
	while ((e = readdir(d)) != NULL) {
		if (strcmp(e->d_name, ".") == 0 || strcmp(e->d_name, "..") == 0)
			continue;
		p = malloc(dl + strlen(e->d_name) + 2);
		if (p == NULL)
			break;
		sprintf(p, dl > 0 && dir[dl - 1] == '/' ? "%s%s" : "%s/%s", dir, e->d_name);
		if (lstat(p, &st) != 0) {
			free(p);
			continue;
		}
		if (S_ISREG(st.st_mode)) {
			if (list->n == list->cap) {
				v = realloc(list->v, sizeof(*v) * (list->cap * 2 + 64));
				if (v == NULL) {
					free(p);
					break;
				}
				list->v = v;
				list->cap = list->cap * 2 + 64;
			}
			list->v[list->n++] = p;
			continue;
		}
		if (recurse && S_ISDIR(st.st_mode))
			walk(list, p, 1);
		free(p);
	}
	closedir(d);
}

/* flag 0: the regular files directly in dir; 1: all of them below dir. Never null. */
static jobjectArray scan_list(JNIEnv *env, jstring jdir, jint flag)
{
	struct names list = { NULL, 0, 0 };
	char *dir = utf8_of(env, jdir);
	jclass cls;
	jobjectArray arr;
	jstring s;
	int i;

	if (dir != NULL)
		walk(&list, dir, flag == 1);
	free(dir);
	cls = (*env)->FindClass(env, "java/lang/String");
	arr = (*env)->NewObjectArray(env, list.n, cls, NULL);
	for (i = 0; i < list.n; i++) {
		if (arr != NULL && !(*env)->ExceptionCheck(env)) {
			s = string_of(env, list.v[i]);
			(*env)->SetObjectArrayElement(env, arr, i, s);
			(*env)->DeleteLocalRef(env, s);
		}
		free(list.v[i]);
	}
	free(list.v);
	return arr;
}

JNIEXPORT jobjectArray JNICALL
Java_com_nhn_android_vaccine_msec_smgr_eldr_Eldr_jniCloudDetailScanList(JNIEnv *env, jclass cls, jstring dir, jint flag)
{
	return scan_list(env, dir, flag);
}

JNIEXPORT jobjectArray JNICALL
Java_com_nhn_android_vaccine_msec_smgr_eldr_Eldr_jniEngScanList(JNIEnv *env, jclass cls, jstring dir, jint flag)
{
	return scan_list(env, dir, flag);
}
