/*
 * Given to the native engine once, when createEngine builds the instance.
 */
package im.zego.zegoexpress.constants;

/** 使用场景 */
public enum ZegoScenario {
    GENERAL, COMMUNICATION, LIVE
}
