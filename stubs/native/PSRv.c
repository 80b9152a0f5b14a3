/*
 * Plain stand-in for the scan engine's native library "PSRv", which can't be had.
 *
 * For com.nhn.android.vaccine.msec.rtm.pschk.PSRv it links suspicious processes in a process
 * list by parent pid: a root process started by a process of another user (an app running su or
 * an exploit) is suspicious, and so is a root process whose parent is root but whose grandparent
 * belongs to another user (app -> su -> sh).
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>

#define PSINFO "com/nhn/android/vaccine/msec/support/pmap/PsInfo"

struct proc {
	int pid, ppid;
	int root;	/* 1 user root, 0 another user, -1 no user or not a PsInfo */
};

static int find(const struct proc *p, int n, int pid)
{
	int i;

	for (i = 0; i < n; i++)
		if (p[i].root >= 0 && p[i].pid == pid)
			return i;
	return -1;
}

/*
 * PsList holds PsInfo entries (pid, ppid, pppid, user, name). For each suspicious root process S
 * one entry is added to CurSuspicious, made through the Java hook PSRv.createPsInfo, whose
 * arguments fill PsInfo's constructor in order (user, pid, ppid, pppid, name, linked pid, linked
 * name):
 *  - S's parent is of another user: a copy of S, linked to S itself;
 *  - S's parent is root and its grandparent of another user: a copy of the grandparent, linked
 *    to S.
 * Users are compared with "root" ignoring case. Returns CurSuspicious, or a new ArrayList when
 * that is null; never null.
 */
JNIEXPORT jobject JNICALL
Java_com_nhn_android_vaccine_msec_rtm_pschk_PSRv_ProcessResolver(JNIEnv *env, jclass cls, jobject ps, jobject cur)
{
	jclass lcls = (*env)->FindClass(env, "java/util/ArrayList");
	jclass pcls = (*env)->FindClass(env, PSINFO);
	jmethodID size = (*env)->GetMethodID(env, lcls, "size", "()I");
	jmethodID get = (*env)->GetMethodID(env, lcls, "get", "(I)Ljava/lang/Object;");
	jmethodID add = (*env)->GetMethodID(env, lcls, "add", "(Ljava/lang/Object;)Z");
	jmethodID create = (*env)->GetMethodID(env, cls, "createPsInfo",
		"(Ljava/lang/String;IIILjava/lang/String;ILjava/lang/String;)L" PSINFO ";");
	jfieldID fpid = (*env)->GetFieldID(env, pcls, "pid", "I");
	jfieldID fppid = (*env)->GetFieldID(env, pcls, "ppid", "I");
	jfieldID fpppid = (*env)->GetFieldID(env, pcls, "pppid", "I");
	jfieldID fuser = (*env)->GetFieldID(env, pcls, "user", "Ljava/lang/String;");
	jfieldID fname = (*env)->GetFieldID(env, pcls, "name", "Ljava/lang/String;");
	jobject out = cur, hook, e, s, user, name, sname, item;
	const char *u;
	struct proc *p;
	int n, i, j, k, l;

	if (out == NULL)
		out = (*env)->NewObject(env, lcls, (*env)->GetMethodID(env, lcls, "<init>", "()V"));
	hook = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));
	n = ps != NULL ? (*env)->CallIntMethod(env, ps, size) : 0;
	p = malloc(sizeof(*p) * (n + 1));
	if (p == NULL || out == NULL || hook == NULL || (*env)->ExceptionCheck(env)) {
		free(p);
		return out;
	}
	for (i = 0; i < n; i++) {
		e = (*env)->CallObjectMethod(env, ps, get, i);
		if ((*env)->ExceptionCheck(env))
			break;
		p[i].root = -1;
		if (e != NULL && (*env)->IsInstanceOf(env, e, pcls)) {
			p[i].pid = (*env)->GetIntField(env, e, fpid);
			p[i].ppid = (*env)->GetIntField(env, e, fppid);
			user = (*env)->GetObjectField(env, e, fuser);
			if (user != NULL) {
				u = (*env)->GetStringUTFChars(env, user, NULL);
				p[i].root = strcasecmp(u, "root") == 0;
				(*env)->ReleaseStringUTFChars(env, user, u);
				(*env)->DeleteLocalRef(env, user);
			}
		}
		(*env)->DeleteLocalRef(env, e);
	}
	for (i = 0; i < n && !(*env)->ExceptionCheck(env); i++) {
		if (p[i].root != 1 || (j = find(p, n, p[i].ppid)) < 0)
			continue;
		if (p[j].root == 0)
			k = i;
		else if ((k = find(p, n, p[j].ppid)) < 0 || p[k].root != 0)
			continue;
		/* entry k, linked to the suspicious process i */
		e = (*env)->CallObjectMethod(env, ps, get, k);
		s = (*env)->ExceptionCheck(env) ? NULL : (*env)->CallObjectMethod(env, ps, get, i);
		if ((*env)->ExceptionCheck(env))
			break;
		user = (*env)->GetObjectField(env, e, fuser);
		name = (*env)->GetObjectField(env, e, fname);
		sname = (*env)->GetObjectField(env, s, fname);
		l = (*env)->GetIntField(env, e, fpppid);
		item = (*env)->CallObjectMethod(env, hook, create, user, p[k].pid, p[k].ppid, l, name, p[i].pid, sname);
		if (!(*env)->ExceptionCheck(env))
			(*env)->CallBooleanMethod(env, out, add, item);
		(*env)->DeleteLocalRef(env, item);
		(*env)->DeleteLocalRef(env, sname);
		(*env)->DeleteLocalRef(env, name);
		(*env)->DeleteLocalRef(env, user);
		(*env)->DeleteLocalRef(env, s);
		(*env)->DeleteLocalRef(env, e);
	}
	free(p);
	return out;
}
