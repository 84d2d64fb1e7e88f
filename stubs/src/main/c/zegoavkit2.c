/*
 * Stand-in for the native audio device library zegoavkit2, which can't be had here. It implements
 * the natives of com.zego.zegoavkit2.audiodevice.ZegoExternalAudioDevice: flags for enabled,
 * capturing and rendering, and a byte loop from recorded frames to playback frames.
 */
#include <jni.h>
#include <string.h>

#define LOOP_SIZE (1 << 20)

static jboolean enabled, capturing, rendering;
static unsigned char loop[LOOP_SIZE];
static size_t head, count;

/* The frame's direct buffer and its length, or NULL when it has none. */
static unsigned char *frame_bytes(JNIEnv *env, jobject frame, jint *len) {
    jclass cls = (*env)->GetObjectClass(env, frame);
    jobject buffer = (*env)->GetObjectField(env, frame, (*env)->GetFieldID(env, cls, "buffer", "Ljava/nio/ByteBuffer;"));
    *len = (*env)->GetIntField(env, frame, (*env)->GetFieldID(env, cls, "bufLen", "I"));
    unsigned char *bytes = buffer ? (*env)->GetDirectBufferAddress(env, buffer) : NULL;
    if (bytes && *len > (*env)->GetDirectBufferCapacity(env, buffer)) {
        return NULL;
    }
    return bytes;
}

JNIEXPORT void JNICALL Java_com_zego_zegoavkit2_audiodevice_ZegoExternalAudioDevice_enableExternalAudioDevice(JNIEnv *env, jclass cls, jboolean enable) {
    enabled = enable;
    if (!enable) {
        capturing = rendering = JNI_FALSE;
    }
}

JNIEXPORT jboolean JNICALL Java_com_zego_zegoavkit2_audiodevice_ZegoExternalAudioDevice_startCapture(JNIEnv *env, jclass cls) {
    return capturing = enabled;
}

JNIEXPORT jboolean JNICALL Java_com_zego_zegoavkit2_audiodevice_ZegoExternalAudioDevice_stopCapture(JNIEnv *env, jclass cls) {
    capturing = JNI_FALSE;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_zego_zegoavkit2_audiodevice_ZegoExternalAudioDevice_startRender(JNIEnv *env, jclass cls) {
    return rendering = enabled;
}

JNIEXPORT jboolean JNICALL Java_com_zego_zegoavkit2_audiodevice_ZegoExternalAudioDevice_stopRender(JNIEnv *env, jclass cls) {
    rendering = JNI_FALSE;
    return JNI_TRUE;
}

/* Takes a recorded frame into the loop while capturing; the oldest bytes give way when it is full. */
JNIEXPORT jboolean JNICALL Java_com_zego_zegoavkit2_audiodevice_ZegoExternalAudioDevice_onRecordAudioFrame(JNIEnv *env, jclass cls, jobject frame) {
    jint len;
    unsigned char *bytes = frame ? frame_bytes(env, frame, &len) : NULL;
    if (!capturing || !bytes) {
        return JNI_FALSE;
    }
    for (jint i = 0; i < len; i++) {
        loop[(head + count) % LOOP_SIZE] = bytes[i];
        if (count < LOOP_SIZE) {
            count++;
        } else {
            head = (head + 1) % LOOP_SIZE;
        }
    }
    return JNI_TRUE;
}

/* Fills a playback frame from the loop while rendering, in order; what the loop lacks is silence. */
JNIEXPORT jboolean JNICALL Java_com_zego_zegoavkit2_audiodevice_ZegoExternalAudioDevice_onPlaybackAudioFrame(JNIEnv *env, jclass cls, jobject frame) {
    jint len;
    unsigned char *bytes = frame ? frame_bytes(env, frame, &len) : NULL;
    if (!rendering || !bytes) {
        return JNI_FALSE;
    }
    memset(bytes, 0, len);
    for (jint i = 0; i < len && count > 0; i++, count--) {
        bytes[i] = loop[head];
        head = (head + 1) % LOOP_SIZE;
    }
    return JNI_TRUE;
}
