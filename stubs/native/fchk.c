/*
 * Plain stand-in for the scan engine's native library "fchk", which can't be had.
 *
 * For com.nhn.android.vaccine.msec.support.fchk.FChk it tells a file's type by its first bytes,
 * using FChk's type bits, gives the hex MD5 of a file, and says which types the engine scans.
 */
#include "engine.h"

/* FChk's type bits */
#define TYPE_APK	0x07
#define TYPE_ELF	0x08
#define TYPE_DEX	0x10
#define TYPE_OPTDEX	0x20


/* A zip gives its APK marker mask (7 for an APK, 0 for a zip with none), then 8 ELF, 16 DEX,
 * 32 ODEX, else 0. */
JNIEXPORT jint JNICALL
Java_com_nhn_android_vaccine_msec_support_fchk_FChk_jniCheckFileType(JNIEnv *env, jclass cls, jstring jpath)
{
	return file_type(env, jpath);
}

/* MD5 (RFC 1321) */
static const unsigned int md5_k[64] = {
	0xd76aa478, 0xe8c7b756, 0x242070db, 0xc1bdceee, 0xf57c0faf, 0x4787c62a, 0xa8304613, 0xfd469501,
	0x698098d8, 0x8b44f7af, 0xffff5bb1, 0x895cd7be, 0x6b901122, 0xfd987193, 0xa679438e, 0x49b40821,
	0xf61e2562, 0xc040b340, 0x265e5a51, 0xe9b6c7aa, 0xd62f105d, 0x02441453, 0xd8a1e681, 0xe7d3fbc8,
	0x21e1cde6, 0xc33707d6, 0xf4d50d87, 0x455a14ed, 0xa9e3e905, 0xfcefa3f8, 0x676f02d9, 0x8d2a4c8a,
	0xfffa3942, 0x8771f681, 0x6d9d6122, 0xfde5380c, 0xa4beea44, 0x4bdecfa9, 0xf6bb4b60, 0xbebfbc70,
	0x289b7ec6, 0xeaa127fa, 0xd4ef3085, 0x04881d05, 0xd9d4d039, 0xe6db99e5, 0x1fa27cf8, 0xc4ac5665,
	0xf4292244, 0x432aff97, 0xab9423a7, 0xfc93a039, 0x655b59c3, 0x8f0ccc92, 0xffeff47d, 0x85845dd1,
	0x6fa87e4f, 0xfe2ce6e0, 0xa3014314, 0x4e0811a1, 0xf7537e82, 0xbd3af235, 0x2ad7d2bb, 0xeb86d391
};
static const unsigned char md5_r[64] = {
	7, 12, 17, 22, 7, 12, 17, 22, 7, 12, 17, 22, 7, 12, 17, 22,
	5, 9, 14, 20, 5, 9, 14, 20, 5, 9, 14, 20, 5, 9, 14, 20,
	4, 11, 16, 23, 4, 11, 16, 23, 4, 11, 16, 23, 4, 11, 16, 23,
	6, 10, 15, 21, 6, 10, 15, 21, 6, 10, 15, 21, 6, 10, 15, 21
};

static void md5_block(unsigned int h[4], const unsigned char *p)
{
	unsigned int w[16], a = h[0], b = h[1], c = h[2], d = h[3], f, t;
	int i, g;

	for (i = 0; i < 16; i++)
		w[i] = p[i * 4] | p[i * 4 + 1] << 8 | p[i * 4 + 2] << 16 | (unsigned int)p[i * 4 + 3] << 24;
	for (i = 0; i < 64; i++) {
		if (i < 16) {
			f = (b & c) | (~b & d);
			g = i;
		} else if (i < 32) {
			f = (d & b) | (~d & c);
			g = (5 * i + 1) % 16;
		} else if (i < 48) {
			f = b ^ c ^ d;
			g = (3 * i + 5) % 16;
		} else {
			f = c ^ (b | ~d);
			g = (7 * i) % 16;
		}
		t = d;
		d = c;
		c = b;
		f += a + md5_k[i] + w[g];
		b += f << md5_r[i] | f >> (32 - md5_r[i]);
		a = t;
	}
	h[0] += a;
	h[1] += b;
	h[2] += c;
	h[3] += d;
}

/* The MD5 of the file at path into out; 0, or -1 when it can't be read. */
static int md5_file(const char *path, unsigned char out[16])
{
	unsigned int h[4] = { 0x67452301, 0xefcdab89, 0x98badcfe, 0x10325476 };
	unsigned char buf[4096], tail[128];
	unsigned long long total = 0;
	size_t n, i, rest, blocks;
	FILE *f = fopen(path, "rb");

	if (f == NULL)
		return -1;
	for (;;) {
		n = fread(buf, 1, sizeof(buf), f);
		total += n;
		if (n < sizeof(buf))
			break;
		for (i = 0; i < n; i += 64)
			md5_block(h, buf + i);
	}
	if (ferror(f)) {
		fclose(f);
		return -1;
	}
	fclose(f);
	for (i = 0; i + 64 <= n; i += 64)
		md5_block(h, buf + i);
	rest = n - i;
	memset(tail, 0, sizeof(tail));
	memcpy(tail, buf + i, rest);
	tail[rest] = 0x80;
	blocks = rest + 1 + 8 > 64 ? 2 : 1;
	for (i = 0; i < 8; i++)
		tail[blocks * 64 - 8 + i] = (unsigned char)((total * 8) >> (8 * i));
	for (i = 0; i < blocks; i++)
		md5_block(h, tail + i * 64);
	for (i = 0; i < 16; i++)
		out[i] = (unsigned char)(h[i / 4] >> (8 * (i % 4)));
	return 0;
}

/* The file's MD5 as 32 lowercase hex digits, or null when it can't be read. */
JNIEXPORT jstring JNICALL
Java_com_nhn_android_vaccine_msec_support_fchk_FChk_jniGetMD5(JNIEnv *env, jclass cls, jstring jpath)
{
	char *path = utf8_of(env, jpath);
	unsigned char md[16];
	char hex[33];
	int i, ret;

	ret = path != NULL ? md5_file(path, md) : -1;
	free(path);
	if (ret != 0)
		return NULL;
	for (i = 0; i < 16; i++)
		sprintf(hex + i * 2, "%02x", md[i]);
	return (*env)->NewStringUTF(env, hex);
}

/* True for the types the engine scans: APK (all three markers), ELF, DEX and ODEX. */
JNIEXPORT jboolean JNICALL
Java_com_nhn_android_vaccine_msec_support_fchk_FChk_jniIsScanType(JNIEnv *env, jclass cls, jint type)
{
	return type == TYPE_APK || type == TYPE_ELF || type == TYPE_DEX || type == TYPE_OPTDEX;
}
