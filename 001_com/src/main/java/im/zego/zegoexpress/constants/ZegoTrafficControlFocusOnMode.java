/*
 * Passed per publish channel to the native engine through setFor.
 */
package im.zego.zegoexpress.constants;

/** 流控优先调整的模式 */
public enum ZegoTrafficControlFocusOnMode {
    LOCAL_ONLY, REMOTE
}
