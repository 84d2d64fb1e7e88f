/*
 * Passed unchanged to the native engine through the setReverbPreset setting.
 */
package im.zego.zegoexpress.constants;

/** 混响预设 */
public enum ZegoReverbPreset {
    NONE, SOFT_ROOM, LARGE_ROOM, CONCERT_HALL
}
