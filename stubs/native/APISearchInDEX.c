/*
 * Plain stand-in for the native library "APISearchInDEX", which can't be had.
 *
 * For jp.quatenex.lineantivirus.android.JNI.APISearchInDEX.sail(dex, target, pattern) it looks
 * for the bytes of pattern in dex and returns the offset of the first match, or -1 when there is
 * none (also for a null or empty argument). target is not used.
 */
#include <jni.h>
#include <string.h>

JNIEXPORT jlong JNICALL
Java_jp_quatenex_lineantivirus_android_JNI_APISearchInDEX_sail(JNIEnv *env, jobject self,
	jbyteArray dex, jstring target, jstring pattern)
{
	jbyte *bytes;
	const char *pat;
	jsize len, plen, i;
	jlong ret = -1;

	if (dex == NULL || pattern == NULL)
		return -1;
	pat = (*env)->GetStringUTFChars(env, pattern, NULL);
	if (pat == NULL)
		return -1;
	plen = (jsize)strlen(pat);
	len = (*env)->GetArrayLength(env, dex);
	bytes = (*env)->GetByteArrayElements(env, dex, NULL);
	if (bytes != NULL && plen > 0) {
		for (i = 0; i + plen <= len; i++) {
			if (memcmp(bytes + i, pat, plen) == 0) {
				ret = i;
				break;
			}
		}
	}
	if (bytes != NULL)
		(*env)->ReleaseByteArrayElements(env, dex, bytes, JNI_ABORT);
	(*env)->ReleaseStringUTFChars(env, pattern, pat);
	return ret;
}
