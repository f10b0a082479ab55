/*
 * Stand-in for the app's native VpaLibrary (the real one cannot be had). Built by
 * tools/prepare.sh with gcc into target/native and loaded by lgt.jni.VpaEncryption from
 * java.library.path. getAES256 returns the key named by the Java system property
 * "lgt.jni.vpaKey" ("" when unset); lgt.jni.AES256Cipher.EncodeForVpa encrypts with it.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_lgt_jni_VpaEncryption_getAES256(JNIEnv *env, jobject self) {
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty",
                                              "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    return (jstring)(*env)->CallStaticObjectMethod(env, sys, get, (*env)->NewStringUTF(env, "lgt.jni.vpaKey"),
                                                   (*env)->NewStringUTF(env, ""));
}
