/*
 * Empty default methods let an implementer override only the events it needs. The engine posts
 * each event to the main looper and reads the current handler when the event runs, so a handler
 * set later also receives events already queued.
 */
package im.zego.zegoexpress.callback;

import im.zego.zegoexpress.constants.ZegoPlayerState;
import im.zego.zegoexpress.constants.ZegoPublisherState;
import im.zego.zegoexpress.constants.ZegoRoomState;

/** 引擎事件回调，在主线程回调，按需实现 */
public interface IZegoEventHandler {
    default void onRoomStateUpdate(String roomID, ZegoRoomState state, int errorCode) {
    }

    default void onPublisherStateUpdate(String streamID, ZegoPublisherState state, int errorCode) {
    }

    default void onPlayerStateUpdate(String streamID, ZegoPlayerState state, int errorCode) {
    }

    default void onCapturedSoundLevelUpdate(float soundLevel) {
    }

    default void onCapturedAudioSpectrumUpdate(float[] audioSpectrum) {
    }

    default void onPerformanceStatusUpdate(float cpuUsageApp, float memoryUsedApp) {
    }

    default void onNetworkSpeedTestQualityUpdate(int uplinkBitrate) {
    }
}
