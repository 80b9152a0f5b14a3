/*
 * Shared by the plain stand-ins for the engine's native libraries (eldr, ildr, fchk, jfexpr, rmvr):
 * UTF-8 strings, the stand-in's pattern file (format in eldr.c), the APK markers of a zip and file
 * types.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

/* Eldr's and Ildr's _FAIL_ codes */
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

/* A loaded pattern set; hash and name point into text. */
struct patterns {
	pthread_mutex_t lock;
	char *text;
	struct ptn *ptns;
	int count;
};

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

/* Reads size bytes of the pattern file at path and makes them the set's patterns. */
static int load_patterns(JNIEnv *env, struct patterns *set, jstring jpath, jint size)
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
	pthread_mutex_lock(&set->lock);
	free(set->ptns);
	free(set->text);
	set->ptns = list;
	set->text = text;
	set->count = count;
	pthread_mutex_unlock(&set->lock);
	return 0;
}

/* The name of the set's pattern of this type whose hash equals the bytes (up to a NUL), or null. */
static jstring find_pattern(JNIEnv *env, struct patterns *set, jint type, jbyteArray buf)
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
	pthread_mutex_lock(&set->lock);
	for (i = 0; i < set->count; i++) {
		if (set->ptns[i].type == type && strlen(set->ptns[i].hash) == len && memcmp(set->ptns[i].hash, b, len) == 0) {
			ret = string_of(env, set->ptns[i].name);
			break;
		}
	}
	pthread_mutex_unlock(&set->lock);
	(*env)->ReleaseByteArrayElements(env, buf, b, JNI_ABORT);
	return ret;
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

/* A file's type from its first bytes: a zip gives its APK marker mask (7 for an APK), then
 * 8 ELF, 16 DEX, 32 ODEX, else 0. */
static int file_type(JNIEnv *env, jstring jpath)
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
			ret = apk_marks(f);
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
