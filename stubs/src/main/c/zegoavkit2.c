/*
 * Stand-in for the native audio device library zegoavkit2 (ZegoExternalAudioDevice's natives), which can't be
 * had here: flags for enabled, capturing and rendering, and a byte loop from recorded frames to playback frames.
 */
#include <jni.h>
#include <string.h>

#define LOOP_SIZE (1 << 20)
#define NATIVE(type, name) JNIEXPORT type JNICALL Java_com_zego_zegoavkit2_audiodevice_ZegoExternalAudioDevice_##name

static jboolean enabled, capturing, rendering;
static unsigned char loop[LOOP_SIZE];
static jint count;

/* The frame's direct buffer, or NULL when there is no frame or it has no buffer. */
static unsigned char *frame_bytes(JNIEnv *env, jobject frame, jint *len) {
    if (!frame) {
        return NULL;
    }
    jclass cls = (*env)->GetObjectClass(env, frame);
    jobject buffer = (*env)->GetObjectField(env, frame, (*env)->GetFieldID(env, cls, "buffer", "Ljava/nio/ByteBuffer;"));
    *len = (*env)->GetIntField(env, frame, (*env)->GetFieldID(env, cls, "bufLen", "I"));
    return buffer ? (*env)->GetDirectBufferAddress(env, buffer) : NULL;
}

NATIVE(void, enableExternalAudioDevice)(JNIEnv *env, jclass cls, jboolean enable) {
    enabled = enable;
    capturing &= enable;
    rendering &= enable;
}

NATIVE(jboolean, startCapture)(JNIEnv *env, jclass cls) {
    return capturing = enabled;
}

NATIVE(jboolean, stopCapture)(JNIEnv *env, jclass cls) {
    capturing = JNI_FALSE;
    return JNI_TRUE;
}

NATIVE(jboolean, startRender)(JNIEnv *env, jclass cls) {
    return rendering = enabled;
}

NATIVE(jboolean, stopRender)(JNIEnv *env, jclass cls) {
    rendering = JNI_FALSE;
    return JNI_TRUE;
}

NATIVE(jboolean, onRecordAudioFrame)(JNIEnv *env, jclass cls, jobject frame) {
    jint len;
    unsigned char *bytes = frame_bytes(env, frame, &len);
    if (!capturing || !bytes) {
        return JNI_FALSE;
    }
    len = len < LOOP_SIZE - count ? len : LOOP_SIZE - count;
    memcpy(loop + count, bytes, len);
    count += len;
    return JNI_TRUE;
}

NATIVE(jboolean, onPlaybackAudioFrame)(JNIEnv *env, jclass cls, jobject frame) {
    jint len;
    unsigned char *bytes = frame_bytes(env, frame, &len);
    if (!rendering || !bytes) {
        return JNI_FALSE;
    }
    jint taken = len < count ? len : count;
    memcpy(bytes, loop, taken);
    memset(bytes + taken, 0, len - taken);
    memmove(loop, loop + taken, count - taken);
    count -= taken;
    return JNI_TRUE;
}
