/*
 * Passed unchanged to the native engine as the setAudioCaptureStereoMode value.
 */
package im.zego.zegoexpress.constants;

/** 音频采集立体声模式 */
public enum ZegoAudioCaptureStereoMode {
    NONE, ALWAYS, ADAPTIVE
}
