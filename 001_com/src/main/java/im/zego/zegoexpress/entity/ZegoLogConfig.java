package im.zego.zegoexpress.entity;

/** 日志配置 */
public class ZegoLogConfig {
    /** 日志目录，默认为应用的 files 目录 */
    public String logPath;
}
