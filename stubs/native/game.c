/* Stand-in for the native game library libgame: each JNI entry point writes
   "name(args)" to stdout and to the Android log (tag "game"). */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>

/* 打印一行, 并通过 android.util.Log.i 写入日志 */
static void say(JNIEnv *env, const char *fmt, ...)
{
    va_list ap;
    int n;
    char *line;
    jclass log;
    jmethodID mid;
    jstring tag, msg;

    va_start(ap, fmt);
    n = vsnprintf(NULL, 0, fmt, ap);
    va_end(ap);
    line = malloc(n + 1);
    va_start(ap, fmt);
    vsnprintf(line, n + 1, fmt, ap);
    va_end(ap);

    printf("%s\n", line);
    fflush(stdout);

    log = (*env)->FindClass(env, "android/util/Log");
    mid = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    tag = (*env)->NewStringUTF(env, "game");
    msg = (*env)->NewStringUTF(env, line);
    (*env)->CallStaticIntMethod(env, log, mid, tag, msg);
    (*env)->DeleteLocalRef(env, msg);
    (*env)->DeleteLocalRef(env, tag);
    (*env)->DeleteLocalRef(env, log);
    free(line);
}

static const char *str(JNIEnv *env, jstring s)
{
    return s ? (*env)->GetStringUTFChars(env, s, NULL) : "null";
}

static void rel(JNIEnv *env, jstring s, const char *c)
{
    if (s)
        (*env)->ReleaseStringUTFChars(env, s, c);
}

JNIEXPORT void JNICALL Java_cc_dorleno_jsfb_Wow_nativeApplicationEnterForeground(JNIEnv *env, jclass cls)
{
    say(env, "nativeApplicationEnterForeground()");
}

JNIEXPORT void JNICALL Java_cc_dorleno_jsfb_Wow_nativeApplicationEnterBackground(JNIEnv *env, jclass cls)
{
    say(env, "nativeApplicationEnterBackground()");
}

JNIEXPORT void JNICALL Java_cc_dorleno_jsfb_Wow_nativeOnLoginFromHero(JNIEnv *env, jclass cls, jstring token, jstring suid)
{
    const char *a = str(env, token), *b = str(env, suid);
    say(env, "nativeOnLoginFromHero(%s, %s)", a, b);
    rel(env, token, a);
    rel(env, suid, b);
}

JNIEXPORT void JNICALL Java_cc_dorleno_jsfb_Wow_nativePaymentSuccessFromGoogle(JNIEnv *env, jclass cls)
{
    say(env, "nativePaymentSuccessFromGoogle()");
}

JNIEXPORT void JNICALL Java_cc_dorleno_jsfb_Wow_nativeEnterForFaceBook(JNIEnv *env, jclass cls, jstring token, jstring userid, jstring locale)
{
    const char *a = str(env, token), *b = str(env, userid), *c = str(env, locale);
    say(env, "nativeEnterForFaceBook(%s, %s, %s)", a, b, c);
    rel(env, token, a);
    rel(env, userid, b);
    rel(env, locale, c);
}

JNIEXPORT void JNICALL Java_cc_dorleno_jsfb_delivery_QDeliveryHelper_nativeReceiveErrorCode(JNIEnv *env, jclass cls, jint type, jint code)
{
    say(env, "nativeReceiveErrorCode(%d, %d)", (int) type, (int) code);
}

JNIEXPORT void JNICALL Java_cc_dorleno_jsfb_delivery_QDeliveryHelper_nativeInitializeFinished(JNIEnv *env, jclass cls)
{
    say(env, "nativeInitializeFinished()");
}

JNIEXPORT void JNICALL Java_cc_dorleno_jsfb_delivery_QDeliveryHelper_nativeLoginFinished(JNIEnv *env, jclass cls)
{
    say(env, "nativeLoginFinished()");
}

JNIEXPORT void JNICALL Java_cc_dorleno_jsfb_delivery_QDeliveryHelper_nativeLogoutFinished(JNIEnv *env, jclass cls)
{
    say(env, "nativeLogoutFinished()");
}

JNIEXPORT void JNICALL Java_cc_dorleno_jsfb_delivery_QDeliveryHelper_nativeHasLiked(JNIEnv *env, jclass cls)
{
    say(env, "nativeHasLiked()");
}
