/*
 * Stand-in for the app's missing native library "native-lib" (loaded by MyApplicationClass).
 * It holds no address and decodes nothing: AdsConstantClass.BaseUrl() and AdsIconBaseUrl()
 * return the address that a setting gives, the system property firetv.baseUrl or
 * firetv.adsIconBaseUrl (an empty string when unset).
 *
 * decodeUrl reads Base64 text with a filler character before each of its characters, so a plain
 * address cannot be passed through as it is. Instead this file has the JDK's own
 * java.util.Base64 encoder encode the setting (no encoder is written here) and puts a '.' before
 * each character of the result. Built by the Maven build with gcc into target/libnative-lib.so.
 */
#include <jni.h>
#include <stdlib.h>

static jstring fromSetting(JNIEnv *env, const char *name) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (*env)->CallStaticObjectMethod(env, system, getProperty,
            (*env)->NewStringUTF(env, name), (*env)->NewStringUTF(env, ""));
    jclass string = (*env)->FindClass(env, "java/lang/String");
    jbyteArray bytes = (*env)->CallObjectMethod(env, value,
            (*env)->GetMethodID(env, string, "getBytes", "()[B"));
    jclass base64 = (*env)->FindClass(env, "java/util/Base64");
    jobject encoder = (*env)->CallStaticObjectMethod(env, base64,
            (*env)->GetStaticMethodID(env, base64, "getEncoder", "()Ljava/util/Base64$Encoder;"));
    jstring text = (*env)->CallObjectMethod(env, encoder, (*env)->GetMethodID(env,
            (*env)->GetObjectClass(env, encoder), "encodeToString", "([B)Ljava/lang/String;"), bytes);
    const char *chars = (*env)->GetStringUTFChars(env, text, NULL);
    jsize length = (*env)->GetStringUTFLength(env, text);
    char *form = malloc(2 * (size_t) length + 1);
    for (jsize i = 0; i < length; i++) {
        form[2 * i] = '.';
        form[2 * i + 1] = chars[i];
    }
    form[2 * length] = '\0';
    (*env)->ReleaseStringUTFChars(env, text, chars);
    jstring result = (*env)->NewStringUTF(env, form);
    free(form);
    return result;
}

JNIEXPORT jstring JNICALL Java_com_bradaria_Ads_AdsOther_AdsConstantClass_BaseUrl(JNIEnv *env, jclass cls) {
    return fromSetting(env, "firetv.baseUrl");
}

JNIEXPORT jstring JNICALL Java_com_bradaria_Ads_AdsOther_AdsConstantClass_AdsIconBaseUrl(JNIEnv *env, jclass cls) {
    return fromSetting(env, "firetv.adsIconBaseUrl");
}
