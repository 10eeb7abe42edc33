/*
 * Stand-in for librunes, the speed-up module's native library (outside code, not part of this
 * project). It implements exactly the native methods of com.alpha.runes.util.Tool, plainly:
 * init checks and keeps the token and reports the status through Tool.callback(int, String), as
 * the library reports to the module; update keeps the speed factor; luaload keeps the name of the
 * script it is given. Nothing of the game is hooked. Status codes are those of
 * com.alpha.runes.enu.RunesStatusCode (0 = available, 1 = authorisation expired).
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static char runes_token[1024];
static float runes_speed = 1.0f;
static char runes_script[512];

/* Hands code and message to Tool.callback, which passes them on to the module's handler. */
static void runes_report(JNIEnv *env, jclass tool, jint code, const char *message) {
    jmethodID callback = (*env)->GetStaticMethodID(env, tool, "callback", "(ILjava/lang/String;)V");
    if (callback == NULL) {
        return;
    }
    jstring text = (*env)->NewStringUTF(env, message);
    (*env)->CallStaticVoidMethod(env, tool, callback, code, text);
    (*env)->DeleteLocalRef(env, text);
}

static jint runes_init(JNIEnv *env, jclass tool, const char *token, size_t length) {
    if (token == NULL || length == 0) {
        runes_token[0] = '\0';
        fprintf(stderr, "[librunes] init: no token\n");
        runes_report(env, tool, 1, "授权过期");
        return 1;
    }
    if (length >= sizeof runes_token) {
        length = sizeof runes_token - 1;
    }
    memcpy(runes_token, token, length);
    runes_token[length] = '\0';
    fprintf(stderr, "[librunes] init: token of %zu bytes kept\n", length);
    runes_report(env, tool, 0, "初始化成功");
    return 0;
}

/* static native int init(Context context, String value) */
JNIEXPORT jint JNICALL
Java_com_alpha_runes_util_Tool_init__Landroid_content_Context_2Ljava_lang_String_2(
        JNIEnv *env, jclass tool, jobject context, jstring value) {
    if (value == NULL) {
        return runes_init(env, tool, NULL, 0);
    }
    const char *token = (*env)->GetStringUTFChars(env, value, NULL);
    if (token == NULL) {
        return 6;
    }
    jint status = runes_init(env, tool, token, strlen(token));
    (*env)->ReleaseStringUTFChars(env, value, token);
    return status;
}

/* static native int init(Context context, byte[] data, int length) */
JNIEXPORT jint JNICALL
Java_com_alpha_runes_util_Tool_init__Landroid_content_Context_2_3BI(
        JNIEnv *env, jclass tool, jobject context, jbyteArray data, jint length) {
    if (data == NULL || length <= 0) {
        return runes_init(env, tool, NULL, 0);
    }
    jsize size = (*env)->GetArrayLength(env, data);
    if (length > size) {
        length = size;
    }
    char buffer[sizeof runes_token];
    if ((size_t) length >= sizeof buffer) {
        length = (jint) sizeof buffer - 1;
    }
    (*env)->GetByteArrayRegion(env, data, 0, length, (jbyte *) buffer);
    return runes_init(env, tool, buffer, (size_t) length);
}

/* static native void update(Context context, float value) */
JNIEXPORT void JNICALL
Java_com_alpha_runes_util_Tool_update(JNIEnv *env, jclass tool, jobject context, jfloat value) {
    runes_speed = value;
    fprintf(stderr, "[librunes] update: speed factor %.2f%s\n", (double) runes_speed,
            runes_token[0] ? "" : " (not initialised)");
}

/* static native void luaload(Context context, AssetManager assetManager, String fileName) */
JNIEXPORT void JNICALL
Java_com_alpha_runes_util_Tool_luaload(JNIEnv *env, jclass tool, jobject context, jobject assetManager,
                                       jstring fileName) {
    if (fileName == NULL) {
        return;
    }
    const char *name = (*env)->GetStringUTFChars(env, fileName, NULL);
    if (name == NULL) {
        return;
    }
    strncpy(runes_script, name, sizeof runes_script - 1);
    runes_script[sizeof runes_script - 1] = '\0';
    (*env)->ReleaseStringUTFChars(env, fileName, name);
    fprintf(stderr, "[librunes] luaload: %s\n", runes_script);
}
