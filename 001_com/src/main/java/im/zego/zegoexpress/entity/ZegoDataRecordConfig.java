package im.zego.zegoexpress.entity;

/** 录制配置 */
public class ZegoDataRecordConfig {
    /** 录制文件路径 */
    public String filePath;
}
