/*
 * Plain stand-in for the scan engine's native library "sschk", which can't be had.
 *
 * For com.nhn.android.vaccine.msec.support.sschk.Sschk it gives the places of the SMS provider
 * where a received SMS should turn up, as SmsLocation objects. Each row is the six strings of
 * SmsLocation's constructor: uri, where (a selection for mode "true", else the column names in
 * address, body, date order), then "true"/"false" for matching address, body and date, and the
 * mode. The date is not matched: a message's own timestamp is the service centre's time, while
 * the provider's date column holds the time it was received.
 */
#include <jni.h>

#define SMSLOCATION "com/nhn/android/vaccine/msec/support/sschk/SmsLocation"

static const char *rows[][6] = {
	{ "content://sms/inbox", "address=? AND body=?", "true", "true", "false", "true" },
	{ "content://sms/", "address,body", "true", "true", "false", "false" },
};

/* A new SmsLocation for each row; never null. */
JNIEXPORT jobjectArray JNICALL
Java_com_nhn_android_vaccine_msec_support_sschk_Sschk_getSmsLocations(JNIEnv *env, jclass cls)
{
	jclass lcls = (*env)->FindClass(env, SMSLOCATION);
	jmethodID ctor = (*env)->GetMethodID(env, lcls, "<init>",
		"(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
	int n = sizeof(rows) / sizeof(rows[0]), i, j;
	jobjectArray arr = (*env)->NewObjectArray(env, n, lcls, NULL);
	jstring s[6];
	jobject loc;

	for (i = 0; arr != NULL && i < n; i++) {
		for (j = 0; j < 6; j++)
			s[j] = (*env)->NewStringUTF(env, rows[i][j]);
		loc = (*env)->NewObject(env, lcls, ctor, s[0], s[1], s[2], s[3], s[4], s[5]);
		(*env)->SetObjectArrayElement(env, arr, i, loc);
		(*env)->DeleteLocalRef(env, loc);
		for (j = 0; j < 6; j++)
			(*env)->DeleteLocalRef(env, s[j]);
	}
	return arr;
}
