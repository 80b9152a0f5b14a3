/*
 * Plain stand-in for the scan engine's native library "achk", which can't be had.
 *
 * For com.nhn.android.vaccine.msec.support.achk.ASD it compares the gateway seen now with the one
 * recorded before: the same gateway IP answering from another MAC is a sign of ARP spoofing.
 */
#include <jni.h>
#include <string.h>
#include <strings.h>

/* Records ip/mac as the last gateway through the Java hook ASD.setLastState. */
static void set_last(JNIEnv *env, jobject self, jstring ip, jstring mac)
{
	jclass cls = (*env)->GetObjectClass(env, self);
	jmethodID mid = (*env)->GetMethodID(env, cls, "setLastState", "(Ljava/lang/String;Ljava/lang/String;)I");

	if (mid != NULL)
		(*env)->CallIntMethod(env, self, mid, ip, mac);
}

/*
 *  0: nothing to judge (no current IP or MAC), or the same gateway as recorded;
 *  1: no gateway recorded yet, or the gateway IP changed: the current one is recorded;
 * -1: the recorded gateway IP now has another MAC (MACs compared ignoring case); the recorded
 *     MAC is kept, so the check goes on failing while the spoofing lasts.
 */
JNIEXPORT jint JNICALL
Java_com_nhn_android_vaccine_msec_support_achk_ASD_achk(JNIEnv *env, jobject self,
	jstring cur_ip, jstring cur_mac, jstring last_ip, jstring last_mac)
{
	const char *s[4] = { "", "", "", "" };
	jstring js[4] = { cur_ip, cur_mac, last_ip, last_mac };
	int i, ret;

	for (i = 0; i < 4; i++)
		if (js[i] != NULL)
			s[i] = (*env)->GetStringUTFChars(env, js[i], NULL);
	if (*s[0] == '\0' || *s[1] == '\0')
		ret = 0;
	else if (*s[2] == '\0' || *s[3] == '\0' || strcmp(s[0], s[2]) != 0)
		ret = 1;
	else
		ret = strcasecmp(s[1], s[3]) == 0 ? 0 : -1;
	for (i = 0; i < 4; i++)
		if (js[i] != NULL)
			(*env)->ReleaseStringUTFChars(env, js[i], s[i]);
	if (ret == 1)
		set_last(env, self, cur_ip, cur_mac);
	return ret;
}
