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
#include <jni.h>
#include <dirent.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>

/* Eldr's _ELDR_FAIL_ codes */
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

/* The loaded patterns; hash and name point into ptn_text. */
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static char *ptn_text;
static struct ptn *ptns;
static int ptn_count;
static int rt_status;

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

/* Reads size bytes of the pattern file at path and makes them the loaded patterns. */
JNIEXPORT jint JNICALL
Java_com_nhn_android_vaccine_msec_smgr_eldr_Eldr_jniLdrEng(JNIEnv *env, jclass cls, jstring jpath, jint size)
{
	char *path, *text, *p;
	struct ptn *list;
	FILE *f;
	int lines = 1, count, ret;

	if (size <= 0)
		return FAIL_TOO_SMALL;
	path = utf8_of(env, jpath);
	f = path != NULL ? fopen(path, "rb") : NULL;
	free(path);
	if (f == NULL)
		return FAIL_FILE_OPEN;
	text = malloc((size_t)size + 1);
	if (text == NULL) {
		fclose(f);
		return FAIL_MALLOC;
	}
	if (fread(text, 1, size, f) != (size_t)size) {
		fclose(f);
		free(text);
		return FAIL_FILE_READ;
	}
	fclose(f);
	text[size] = '\0';
	if (memchr(text, '\0', size) != NULL) {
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

/* Mask of the APK markers among the names in a zip's central directory, counted as
 * FChk.chkApkFile does: 1 classes.dex, 2 a name starting with META-INF/MANIFEST.MF,
 * 4 AndroidManifest.xml. */
static int apk_marks(FILE *f)
{
	unsigned char *buf, *p, *name;
	long size, start, off, len;
	size_t n;
	int i, nl, mask = 0;

	if (fseek(f, 0, SEEK_END) != 0 || (size = ftell(f)) < 22)
		return 0;
	start = size > 22 + 65535 ? size - (22 + 65535) : 0;
	buf = malloc(size - start);
	if (buf == NULL)
		return 0;
	fseek(f, start, SEEK_SET);
	n = fread(buf, 1, size - start, f);
	/* the end of central directory record, found from the end */
	for (i = (int)n - 22; i >= 0; i--)
		if (memcmp(buf + i, "PK\5\6", 4) == 0)
			break;
	if (i < 0) {
		free(buf);
		return 0;
	}
	len = buf[i + 12] | buf[i + 13] << 8 | buf[i + 14] << 16 | (unsigned long)buf[i + 15] << 24;
	off = buf[i + 16] | buf[i + 17] << 8 | buf[i + 18] << 16 | (unsigned long)buf[i + 19] << 24;
	free(buf);
	if (off + len > size || (buf = malloc(len + 1)) == NULL)
		return 0;
	fseek(f, off, SEEK_SET);
	n = fread(buf, 1, len, f);
	p = buf;
	while (p + 46 <= buf + n && memcmp(p, "PK\1\2", 4) == 0) {
		nl = p[28] | p[29] << 8;
		name = p + 46;
		if (name + nl > buf + n)
			break;
		if (nl == 11 && memcmp(name, "classes.dex", 11) == 0)
			mask |= 1;
		if (nl >= 20 && memcmp(name, "META-INF/MANIFEST.MF", 20) == 0)
			mask |= 2;
		if (nl == 19 && memcmp(name, "AndroidManifest.xml", 19) == 0)
			mask |= 4;
		p = name + nl + (p[30] | p[31] << 8) + (p[32] | p[33] << 8);
	}
	free(buf);
	return mask;
}

/* 7 APK, 8 ELF, 16 DEX, 32 ODEX, else 0. The second argument does not change the answer. */
JNIEXPORT jint JNICALL
Java_com_nhn_android_vaccine_msec_smgr_eldr_Eldr_jniGetFileType(JNIEnv *env, jclass cls, jstring jpath, jint type)
{
	char *path = utf8_of(env, jpath);
	unsigned char magic[4];
	FILE *f;
	int ret = 0;

	f = path != NULL ? fopen(path, "rb") : NULL;
	free(path);
	if (f == NULL)
		return 0;
	if (fread(magic, 1, 4, f) == 4) {
		if (memcmp(magic, "PK\3\4", 4) == 0)
			ret = apk_marks(f) == 7 ? 7 : 0;
		else if (memcmp(magic, "\177ELF", 4) == 0)
			ret = 8;
		else if (memcmp(magic, "dex\n", 4) == 0)
			ret = 16;
		else if (memcmp(magic, "dey\n", 4) == 0)
			ret = 32;
	}
	fclose(f);
	return ret;
}

/* The name of the loaded pattern of this type whose hash equals the bytes (up to a NUL), or null. */
JNIEXPORT jstring JNICALL
Java_com_nhn_android_vaccine_msec_smgr_eldr_Eldr_jniEngScanFile(JNIEnv *env, jclass cls, jint type, jbyteArray buf)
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
		if (ptns[i].type == type && strlen(ptns[i].hash) == len && memcmp(ptns[i].hash, b, len) == 0) {
			ret = string_of(env, ptns[i].name);
			break;
		}
	}
	pthread_mutex_unlock(&lock);
	(*env)->ReleaseByteArrayElements(env, buf, b, JNI_ABORT);
	return ret;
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
