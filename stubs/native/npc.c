/*
 * Plain stand-in for the scan engine's native library "npc", which can't be had.
 *
 * For com.nhn.android.vaccine.msec.rtm.mon.chk.NPChk it picks the uids to check: those that own
 * a network socket and also run in the background.
 */
#include <jni.h>
#include <stdlib.h>

/* The uids of ips that are also in services, each once, in the order of ips; null when none. */
JNIEXPORT jintArray JNICALL
Java_com_nhn_android_vaccine_msec_rtm_mon_chk_NPChk_npchk(JNIEnv *env, jobject self, jintArray ips, jintArray services)
{
	jint *a, *b, *out;
	jsize na, nb, n = 0, i, j;
	jintArray ret = NULL;

	if (ips == NULL || services == NULL)
		return NULL;
	na = (*env)->GetArrayLength(env, ips);
	nb = (*env)->GetArrayLength(env, services);
	a = (*env)->GetIntArrayElements(env, ips, NULL);
	b = (*env)->GetIntArrayElements(env, services, NULL);
	out = malloc(sizeof(jint) * (na + 1));
	if (out != NULL) {
		for (i = 0; i < na; i++) {
			for (j = 0; j < nb && b[j] != a[i]; j++)
				;
			if (j == nb)
				continue;
			for (j = 0; j < n && out[j] != a[i]; j++)
				;
			if (j == n)
				out[n++] = a[i];
		}
	}
	(*env)->ReleaseIntArrayElements(env, ips, a, JNI_ABORT);
	(*env)->ReleaseIntArrayElements(env, services, b, JNI_ABORT);
	if (n > 0) {
		ret = (*env)->NewIntArray(env, n);
		if (ret != NULL)
			(*env)->SetIntArrayRegion(env, ret, 0, n, out);
	}
	free(out);
	return ret;
}
