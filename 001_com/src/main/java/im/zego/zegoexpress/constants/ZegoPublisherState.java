/*
 * PUBLISHING is reported only after a successful start, and a stop reports NO_PUBLISH.
 */
package im.zego.zegoexpress.constants;

/** 推流状态 */
public enum ZegoPublisherState {
    NO_PUBLISH, PUBLISHING
}
