/*
 * Plain stand-in for the scan engine's native library "rmvr", which can't be had.
 *
 * For com.nhn.android.vaccine.msec.smgr.rmvr.Rmvr it deletes a file, and starts the removal of an
 * app through Rmvr's own hooks: isAdmin(String) and sendInt(Intent).
 */
#include "engine.h"
#include <errno.h>
#include <unistd.h>

#define FLAG_ACTIVITY_NEW_TASK	0x10000000

/* Unlinks the file: 0 when deleted, else the errno. */
JNIEXPORT jint JNICALL
Java_com_nhn_android_vaccine_msec_smgr_rmvr_Rmvr_delf(JNIEnv *env, jobject self, jstring jpath)
{
	char *path = utf8_of(env, jpath);
	int ret;

	if (path == NULL)
		return EINVAL;
	ret = unlink(path) == 0 ? 0 : errno;
	free(path);
	return ret;
}

/*
 * An active device admin can't be uninstalled until it is deactivated, so for one isAdmin(pkg)
 * approves, the security settings (where admins are turned off) are opened and 1 is returned.
 * Otherwise the uninstall dialog (ACTION_DELETE, data "package:" + pkg) is opened and 0 returned.
 * Either Intent gets FLAG_ACTIVITY_NEW_TASK and goes through sendInt. An exception thrown by a
 * hook is left to the caller, with 1.
 */
JNIEXPORT jint JNICALL
Java_com_nhn_android_vaccine_msec_smgr_rmvr_Rmvr_dela(JNIEnv *env, jobject self, jstring pkg)
{
	jclass cls = (*env)->GetObjectClass(env, self);
	jclass icls, ucls;
	jmethodID mid;
	jobject intent, uri;
	const char *name;
	char *data;
	int admin;

	if (pkg == NULL)
		return 1;
	mid = (*env)->GetMethodID(env, cls, "isAdmin", "(Ljava/lang/String;)Z");
	admin = (*env)->CallBooleanMethod(env, self, mid, pkg);
	if ((*env)->ExceptionCheck(env))
		return 1;
	icls = (*env)->FindClass(env, "android/content/Intent");
	if (admin) {
		mid = (*env)->GetMethodID(env, icls, "<init>", "(Ljava/lang/String;)V");
		intent = (*env)->NewObject(env, icls, mid, (*env)->NewStringUTF(env, "android.settings.SECURITY_SETTINGS"));
	} else {
		name = (*env)->GetStringUTFChars(env, pkg, NULL);
		data = malloc(strlen(name) + 9);
		if (data == NULL) {
			(*env)->ReleaseStringUTFChars(env, pkg, name);
			return 1;
		}
		sprintf(data, "package:%s", name);
		(*env)->ReleaseStringUTFChars(env, pkg, name);
		ucls = (*env)->FindClass(env, "android/net/Uri");
		mid = (*env)->GetStaticMethodID(env, ucls, "parse", "(Ljava/lang/String;)Landroid/net/Uri;");
		uri = (*env)->CallStaticObjectMethod(env, ucls, mid, (*env)->NewStringUTF(env, data));
		free(data);
		if ((*env)->ExceptionCheck(env))
			return 1;
		mid = (*env)->GetMethodID(env, icls, "<init>", "(Ljava/lang/String;Landroid/net/Uri;)V");
		intent = (*env)->NewObject(env, icls, mid, (*env)->NewStringUTF(env, "android.intent.action.DELETE"), uri);
	}
	if ((*env)->ExceptionCheck(env))
		return 1;
	mid = (*env)->GetMethodID(env, icls, "addFlags", "(I)Landroid/content/Intent;");
	(*env)->CallObjectMethod(env, intent, mid, FLAG_ACTIVITY_NEW_TASK);
	if ((*env)->ExceptionCheck(env))
		return 1;
	mid = (*env)->GetMethodID(env, cls, "sendInt", "(Landroid/content/Intent;)V");
	(*env)->CallVoidMethod(env, self, mid, intent);
	if ((*env)->ExceptionCheck(env))
		return 1;
	return admin ? 1 : 0;
}
