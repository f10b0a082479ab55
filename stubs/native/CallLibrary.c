/*
 * Stand-in for the app's native CallLibrary (the real one cannot be had). Built by
 * tools/prepare.sh with gcc into target/native and loaded by lgt.jni.Encryption / lgt.jni.Decrypt
 * from java.library.path.
 *
 * - getMsgFromJni / getMsgToJni: a reversible message cipher shared with the gateway stand-in
 *   (encrypt/decrypt in stubs/java/stubs/gateway/Gateway.java): UTF-8 bytes XOR-ed with the bytes
 *   of the key named by the Java system property "lgt.jni.msgKey" (no key: no XOR), then Base64. It
 *   is not the real cipher, which is unknown.
 * - getAES256Key: the key named by the system property "lgt.jni.aesKey" ("" when unset).
 * - getMCMSHOST134/136/196/Commerce: the host named by the system property "lgt.jni.mcmsHost",
 *   this machine (127.0.0.1) when unset.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static jstring property(JNIEnv *env, const char *name, const char *def) {
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty",
                                              "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    return (jstring)(*env)->CallStaticObjectMethod(env, sys, get, (*env)->NewStringUTF(env, name),
                                                   (*env)->NewStringUTF(env, def));
}

/* String <-> UTF-8 bytes through java.lang.String, so any text round-trips. */
static jbyteArray utf8_bytes(JNIEnv *env, jstring s) {
    jclass str = (*env)->FindClass(env, "java/lang/String");
    jmethodID getBytes = (*env)->GetMethodID(env, str, "getBytes", "(Ljava/lang/String;)[B");
    return (jbyteArray)(*env)->CallObjectMethod(env, s, getBytes, (*env)->NewStringUTF(env, "UTF-8"));
}

static jstring utf8_string(JNIEnv *env, const unsigned char *b, jsize n) {
    jclass str = (*env)->FindClass(env, "java/lang/String");
    jmethodID init = (*env)->GetMethodID(env, str, "<init>", "([BLjava/lang/String;)V");
    jbyteArray arr = (*env)->NewByteArray(env, n);
    (*env)->SetByteArrayRegion(env, arr, 0, n, (const jbyte *)b);
    return (jstring)(*env)->NewObject(env, str, init, arr, (*env)->NewStringUTF(env, "UTF-8"));
}

static void xor_key(JNIEnv *env, unsigned char *b, jsize n) {
    jstring key = property(env, "lgt.jni.msgKey", "");
    jbyteArray kb = utf8_bytes(env, key);
    jsize kn = (*env)->GetArrayLength(env, kb);
    if (kn == 0) return;
    jbyte *k = (*env)->GetByteArrayElements(env, kb, NULL);
    for (jsize i = 0; i < n; i++) b[i] ^= (unsigned char)k[i % kn];
    (*env)->ReleaseByteArrayElements(env, kb, k, JNI_ABORT);
}

static const char B64[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

static int b64_value(char c) {
    const char *p = strchr(B64, c);
    return (c && p) ? (int)(p - B64) : -1;
}

JNIEXPORT jstring JNICALL Java_lgt_jni_Encryption_getMsgFromJni(JNIEnv *env, jobject self, jstring msg) {
    if (msg == NULL) return NULL;
    jbyteArray arr = utf8_bytes(env, msg);
    jsize n = (*env)->GetArrayLength(env, arr);
    unsigned char *b = malloc(n + 1);
    (*env)->GetByteArrayRegion(env, arr, 0, n, (jbyte *)b);
    xor_key(env, b, n);
    char *out = malloc(4 * ((n + 2) / 3) + 1);
    jsize o = 0;
    for (jsize i = 0; i < n; i += 3) {
        unsigned v = b[i] << 16 | (i + 1 < n ? b[i + 1] << 8 : 0) | (i + 2 < n ? b[i + 2] : 0);
        out[o++] = B64[v >> 18 & 63];
        out[o++] = B64[v >> 12 & 63];
        out[o++] = i + 1 < n ? B64[v >> 6 & 63] : '=';
        out[o++] = i + 2 < n ? B64[v & 63] : '=';
    }
    out[o] = 0;
    jstring r = (*env)->NewStringUTF(env, out);
    free(b);
    free(out);
    return r;
}

/* Text that is not this cipher's output (not Base64) gives null, which the caller reads as a failed reply. */
JNIEXPORT jstring JNICALL Java_lgt_jni_Decrypt_getMsgToJni(JNIEnv *env, jobject self, jstring msg) {
    if (msg == NULL) return NULL;
    const char *in = (*env)->GetStringUTFChars(env, msg, NULL);
    size_t len = strlen(in);
    unsigned char *b = malloc(len / 4 * 3 + 3);
    jsize n = 0;
    unsigned v = 0;
    int bits = 0, bad = 0;
    for (size_t i = 0; i < len; i++) {
        char c = in[i];
        if (c == '=' || c == '\r' || c == '\n') continue;
        int d = b64_value(c);
        if (d < 0) { bad = 1; break; }
        v = v << 6 | d;
        bits += 6;
        if (bits >= 8) { bits -= 8; b[n++] = (unsigned char)(v >> bits); }
    }
    (*env)->ReleaseStringUTFChars(env, msg, in);
    jstring r = NULL;
    if (!bad) {
        xor_key(env, b, n);
        r = utf8_string(env, b, n);
    }
    free(b);
    return r;
}

JNIEXPORT jstring JNICALL Java_lgt_jni_Encryption_getAES256Key(JNIEnv *env, jobject self) {
    return property(env, "lgt.jni.aesKey", "");
}

JNIEXPORT jstring JNICALL Java_lgt_jni_Encryption_getMCMSHOST134(JNIEnv *env, jobject self) {
    return property(env, "lgt.jni.mcmsHost", "127.0.0.1");
}

JNIEXPORT jstring JNICALL Java_lgt_jni_Encryption_getMCMSHOST136(JNIEnv *env, jobject self) {
    return property(env, "lgt.jni.mcmsHost", "127.0.0.1");
}

JNIEXPORT jstring JNICALL Java_lgt_jni_Encryption_getMCMSHOST196(JNIEnv *env, jobject self) {
    return property(env, "lgt.jni.mcmsHost", "127.0.0.1");
}

JNIEXPORT jstring JNICALL Java_lgt_jni_Encryption_getMCMSHOSTCommerce(JNIEnv *env, jobject self) {
    return property(env, "lgt.jni.mcmsHost", "127.0.0.1");
}
