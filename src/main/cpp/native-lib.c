/* CUT's native library: each of CUT's natives returns the value of one setting, read from
 * the environment at run time (empty when unset). README.md names the settings. */
#include <jni.h>
#include <stdlib.h>

static jstring setting(JNIEnv *env, const char *name) {
    const char *value = getenv(name);
    return (*env)->NewStringUTF(env, value ? value : "");
}

JNIEXPORT jstring JNICALL Java_arya_sanjay_cut_CUT_getApplicationId(JNIEnv *env, jobject self) {
    return setting(env, "CUT_PARSE_APP_ID");
}

JNIEXPORT jstring JNICALL Java_arya_sanjay_cut_CUT_getClientKey(JNIEnv *env, jobject self) {
    return setting(env, "CUT_PARSE_CLIENT_KEY");
}

JNIEXPORT jstring JNICALL Java_arya_sanjay_cut_CUT_getServer(JNIEnv *env, jobject self) {
    return setting(env, "CUT_PARSE_SERVER");
}

JNIEXPORT jstring JNICALL Java_arya_sanjay_cut_CUT_getTwitterKey(JNIEnv *env, jobject self) {
    return setting(env, "CUT_TWITTER_KEY");
}

JNIEXPORT jstring JNICALL Java_arya_sanjay_cut_CUT_getTwitterSecret(JNIEnv *env, jobject self) {
    return setting(env, "CUT_TWITTER_SECRET");
}
