/*
 * Stand-in for libEncryptionKeyStore.so, the native side of com.eltevia.security.EncryptionKeyStore (not in the repo).
 * Built by the Maven build with gcc into target/native (surefire's java.library.path), for the machine it runs on.
 * getSecretKeyEx: the message protocol's secret key, from the Java system property snu.secret.key (null if unset).
 * checkRooting: looks at the device (su binaries, Superuser.apk, a test-keys build) and throws a SecurityException
 * when it is rooted.
 */
#include <jni.h>
#include <string.h>
#include <unistd.h>

static const char *ROOT_FILES[] = {
    "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/system/sd/xbin/su",
    "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su", "/su/bin/su", NULL
};

JNIEXPORT jstring JNICALL Java_com_eltevia_security_EncryptionKeyStore_getSecretKeyEx(JNIEnv *env, jobject self)
{
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, (*env)->NewStringUTF(env, "snu.secret.key"));
}

static int isTestKeysBuild(JNIEnv *env)
{
    int testKeys = 0;
    jclass build = (*env)->FindClass(env, "android/os/Build");
    if (build == NULL) {
        (*env)->ExceptionClear(env);
        return 0;
    }
    jstring tags = (jstring) (*env)->GetStaticObjectField(env, build,
            (*env)->GetStaticFieldID(env, build, "TAGS", "Ljava/lang/String;"));
    if (tags != NULL) {
        const char *chars = (*env)->GetStringUTFChars(env, tags, NULL);
        testKeys = strstr(chars, "test-keys") != NULL;
        (*env)->ReleaseStringUTFChars(env, tags, chars);
    }
    return testKeys;
}

JNIEXPORT void JNICALL Java_com_eltevia_security_EncryptionKeyStore_checkRooting(JNIEnv *env, jobject self, jstring packageName)
{
    int rooted = isTestKeysBuild(env);
    for (int i = 0; !rooted && ROOT_FILES[i] != NULL; i++) {
        rooted = access(ROOT_FILES[i], F_OK) == 0;
    }
    if (rooted) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/SecurityException"), "rooted device");
    }
}
