/*
 * Passed unchanged to the native engine through the setAECMode setting.
 */
package im.zego.zegoexpress.constants;

/** 回声消除模式 */
public enum ZegoAECMode {
    AGGRESSIVE, MEDIUM, SOFT
}
