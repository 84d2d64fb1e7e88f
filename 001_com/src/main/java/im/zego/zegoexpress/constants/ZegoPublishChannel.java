/*
 * MAIN is the default for every shorter overload that omits the channel.
 */
package im.zego.zegoexpress.constants;

/** 推流通道 */
public enum ZegoPublishChannel {
    MAIN, AUX
}
