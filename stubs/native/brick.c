/*
 * Plain stand-in for the cloud scan SDK's native library "brick", which can't be had.
 *
 * For com.galreno.brick.Brick it is only the shell of the SDK: it keeps whether the SDK is
 * initialised and answers each call at once, 0 for a call it takes and -1 for one it refuses
 * (a null argument, or a call before initialisation or after release). No cloud is reached, so
 * no check finds anything and no BrickCallbackListener method is called.
 */
#include <jni.h>

#define SDK_VERSION "0.0.0-stand-in"

static int ready;

/* 0 when the SDK is initialised and the argument is there, else -1. */
static jint take(jobject arg)
{
	return ready && arg != NULL ? 0 : -1;
}

JNIEXPORT jstring JNICALL
Java_com_galreno_brick_Brick_getSDKversion(JNIEnv *env, jobject self)
{
	return (*env)->NewStringUTF(env, SDK_VERSION);
}

/* init: needs a context and a non-empty app ID and key */
JNIEXPORT jint JNICALL
Java_com_galreno_brick_Brick_FnQEwOluESBdSmngORHq(JNIEnv *env, jobject self, jobject context,
	jstring appID, jstring appKey, jobject listener)
{
	if (context == NULL || appID == NULL || appKey == NULL)
		return -1;
	if ((*env)->GetStringLength(env, appID) == 0 || (*env)->GetStringLength(env, appKey) == 0)
		return -1;
	ready = 1;
	return 0;
}

/* release: 0 when it was initialised */
JNIEXPORT jint JNICALL
Java_com_galreno_brick_Brick_npZQhxDDCQXWchRVsolD(JNIEnv *env, jobject self, jobject context)
{
	jint ret = take(context);

	if (ret == 0)
		ready = 0;
	return ret;
}

/* checkMalUrl */
JNIEXPORT jint JNICALL
Java_com_galreno_brick_Brick_YPAKEZGZdVSCxArEdMnE(JNIEnv *env, jobject self, jobject context, jstring url)
{
	return context != NULL ? take(url) : -1;
}

/* checkMalwareFile */
JNIEXPORT jint JNICALL
Java_com_galreno_brick_Brick_dlaKkWEaYrgkhuShOZTO(JNIEnv *env, jobject self, jobject context, jstring filePath)
{
	return context != NULL ? take(filePath) : -1;
}

/* checkMalwareFiles */
JNIEXPORT jint JNICALL
Java_com_galreno_brick_Brick_dlaKkWEaYrgkhuShOZTO2(JNIEnv *env, jobject self, jobject context, jobject filePathList)
{
	return context != NULL ? take(filePathList) : -1;
}

/* checkMalwarePackage */
JNIEXPORT jint JNICALL
Java_com_galreno_brick_Brick_HkBwSNqBurSidivatSNN(JNIEnv *env, jobject self, jobject context, jstring pkgName)
{
	return context != NULL ? take(pkgName) : -1;
}

/* deleteFile */
JNIEXPORT jint JNICALL
Java_com_galreno_brick_Brick_JYeUghYdYVTwekFjljLh(JNIEnv *env, jobject self, jobject context, jstring filePath)
{
	return context != NULL ? take(filePath) : -1;
}

/* deletePackage */
JNIEXPORT jint JNICALL
Java_com_galreno_brick_Brick_SpLTNZLfAhayiGImWzXX(JNIEnv *env, jobject self, jobject context, jstring pkgName)
{
	return context != NULL ? take(pkgName) : -1;
}

/* checkMalware */
JNIEXPORT jint JNICALL
Java_com_galreno_brick_Brick_bEmvwNuhNOSVPaZZatRO(JNIEnv *env, jobject self, jobject context)
{
	return take(context);
}

/* checkMalwareDetail */
JNIEXPORT jint JNICALL
Java_com_galreno_brick_Brick_bEmvwNuhNOSVPaZZatRO2(JNIEnv *env, jobject self, jobject context)
{
	return take(context);
}

/* scanMalwaresStop: no scan runs, so there is nothing to stop */
JNIEXPORT void JNICALL
Java_com_galreno_brick_Brick_asdfwEFEEEWEFWEERGEEHRGEvdvwefwziM(JNIEnv *env, jobject self)
{
}

/* realtimeScanStart */
JNIEXPORT jint JNICALL
Java_com_galreno_brick_Brick_JSRmVIRLXmsqFexfAMdj(JNIEnv *env, jobject self, jobject context)
{
	return take(context);
}

/* realtimeScanStop */
JNIEXPORT jint JNICALL
Java_com_galreno_brick_Brick_UujihgMtYUQHEowkWziM(JNIEnv *env, jobject self, jobject context)
{
	return take(context);
}

/* setUserID */
JNIEXPORT jint JNICALL
Java_com_galreno_brick_Brick_SxipyqaJrEHyDinnsJvb(JNIEnv *env, jobject self, jobject context, jstring userID)
{
	return context != NULL ? take(userID) : -1;
}

/* checkTampering */
JNIEXPORT jint JNICALL
Java_com_galreno_brick_Brick_gfSovUAJWVBwuCHXLdNL(JNIEnv *env, jobject self, jobject context)
{
	return take(context);
}
