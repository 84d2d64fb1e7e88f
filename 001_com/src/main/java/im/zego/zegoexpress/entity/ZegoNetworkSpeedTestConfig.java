package im.zego.zegoexpress.entity;

/** 网络测速配置 */
public class ZegoNetworkSpeedTestConfig {
    /** 期望上行码率（kbps） */
    public int expectedUplinkBitrate;
}
