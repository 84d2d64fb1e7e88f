/*
 * Passed to the native engine together with the debug verbose flag.
 */
package im.zego.zegoexpress.constants;

/** 语言 */
public enum ZegoLanguage {
    ENGLISH, CHINESE
}
