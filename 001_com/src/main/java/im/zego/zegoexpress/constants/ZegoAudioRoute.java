/*
 * getAudioRouteType checks speaker, headphone, Bluetooth, then USB, and otherwise returns
 * RECEIVER.
 */
package im.zego.zegoexpress.constants;

/** 音频路由 */
public enum ZegoAudioRoute {
    SPEAKER, HEADPHONE, BLUETOOTH, RECEIVER, EXTERNAL_USB
}
