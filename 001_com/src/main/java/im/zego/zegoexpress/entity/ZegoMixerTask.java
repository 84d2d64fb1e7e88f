/*
 * Only taskID is read when a mixer task is started or stopped.
 */
package im.zego.zegoexpress.entity;

/** 混流任务 */
public class ZegoMixerTask {
    /** 任务 ID */
    public String taskID;

    public ZegoMixerTask(String taskID) {
        this.taskID = taskID;
    }
}
