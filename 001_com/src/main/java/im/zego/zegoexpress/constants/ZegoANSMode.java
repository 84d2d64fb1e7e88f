/*
 * Passed unchanged to the native engine through the setANSMode setting.
 */
package im.zego.zegoexpress.constants;

/** 降噪模式 */
public enum ZegoANSMode {
    SOFT, MEDIUM, AGGRESSIVE
}
