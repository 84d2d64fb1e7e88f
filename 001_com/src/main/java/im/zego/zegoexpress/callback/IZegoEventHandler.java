package im.zego.zegoexpress.callback;

import im.zego.zegoexpress.constants.ZegoPlayerState;
import im.zego.zegoexpress.constants.ZegoPublisherState;
import im.zego.zegoexpress.constants.ZegoRoomState;

/**
 * 引擎事件回调，在主线程回调，按需实现
 */
public interface IZegoEventHandler {
    /** 房间状态更新 */
    default void onRoomStateUpdate(String roomID, ZegoRoomState state, int errorCode) {
    }

    /** 推流状态更新 */
    default void onPublisherStateUpdate(String streamID, ZegoPublisherState state, int errorCode) {
    }

    /** 拉流状态更新 */
    default void onPlayerStateUpdate(String streamID, ZegoPlayerState state, int errorCode) {
    }

    /** 本地采集音浪，0 到 100 */
    default void onCapturedSoundLevelUpdate(float soundLevel) {
    }

    /** 本地采集音频频谱 */
    default void onCapturedAudioSpectrumUpdate(float[] audioSpectrum) {
    }

    /** 系统性能监控，CPU 占用率与内存用量（MB） */
    default void onPerformanceStatusUpdate(float cpuUsageApp, float memoryUsedApp) {
    }

    /** 网络测速质量，上行码率（kbps） */
    default void onNetworkSpeedTestQualityUpdate(int uplinkBitrate) {
    }
}
