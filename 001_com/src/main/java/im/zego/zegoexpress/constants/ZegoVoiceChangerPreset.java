/*
 * Passed unchanged to the native engine through the setVoiceChangerPreset setting.
 */
package im.zego.zegoexpress.constants;

/** 变声预设 */
public enum ZegoVoiceChangerPreset {
    NONE, MEN_TO_WOMEN, WOMEN_TO_MEN
}
