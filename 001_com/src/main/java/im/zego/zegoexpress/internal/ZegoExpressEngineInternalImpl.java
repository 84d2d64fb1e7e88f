/*
 * Implements the engine as one process-wide instance on top of ZegoNativeEngine. Most public
 * methods forward to a native call such as set, setFor or a dedicated method, then turn the
 * returned Result into a main-thread event, a per-call callback or an API-called report. The
 * static createEngine and destroyEngine own the singleton, while the static configs and the
 * API-called handler outlive any one instance. Native audio frames reach the app through one hook
 * that dispatches by point name to whichever audio handler is set at that moment. Monitors are
 * self-rescheduling Runnables on a main-looper Handler, which destroyEngine clears in one call.
 */
package im.zego.zegoexpress.internal;

import android.app.Application;
import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.zego.ve.AudioDeviceHelper;

import im.zego.stub.ZegoNativeEngine;
import im.zego.stub.ZegoNativeEngine.Result;
import im.zego.zegoexpress.ZegoAudioEffectPlayer;
import im.zego.zegoexpress.ZegoExpressEngine;
import im.zego.zegoexpress.ZegoMediaPlayer;
import im.zego.zegoexpress.callback.*;
import im.zego.zegoexpress.constants.*;
import im.zego.zegoexpress.entity.*;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.ObjIntConsumer;

import static im.zego.zegoexpress.constants.ZegoPublishChannel.MAIN;

/**
 * Hands each call to the native engine, reports it, and turns its answers into events and callbacks on the main thread.
 */
public class ZegoExpressEngineInternalImpl extends ZegoExpressEngine {
    /**
     * Milliseconds between ticks for the sound level and spectrum monitors when no interval is
     * given.
     */
    private static final int DEFAULT_MONITOR_INTERVAL = 100;
    /**
     * Milliseconds between network speed test events; this interval cannot be changed by the
     * caller.
     */
    private static final int SPEED_TEST_INTERVAL = 1000;
    /**
     * Milliseconds between starting a network probe and delivering its result callback.
     */
    private static final int PROBE_DELAY = 500;
    /**
     * The singleton, which is null before the first createEngine and again after destroyEngine.
     */
    private static ZegoExpressEngineInternalImpl engine;
    /**
     * Static, so it survives destroyEngine; report reads it when each result is reported, not when
     * the posted task runs.
     */
    private static IZegoApiCalledEventHandler apiCalledHandler;
    /**
     * Kept statically so the constructor applies it to an engine created later; setEngineConfig
     * also pushes it to a live engine.
     */
    private static ZegoEngineConfig engineConfig;
    /**
     * Read only by createEngine to choose the native log directory; a running engine gets a new
     * path through setLogDir instead.
     */
    private static ZegoLogConfig logConfig;

    private final ZegoNativeEngine nat;
    /**
     * Main-looper handler for the device callback and for all monitor and probe timers, so
     * destroyEngine can drop every pending timer with one removeCallbacksAndMessages call.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AudioManager audioManager;
    /**
     * Registered for audio device changes in the constructor, and unregistered in destroyEngine
     * before the native engine is destroyed.
     */
    private final AudioDeviceHelper deviceHelper = new AudioDeviceHelper();
    /**
     * One instance is passed to every hook callback, whichever point fired.
     */
    private final ZegoAudioFrameParam frameParam = new ZegoAudioFrameParam();
    /**
     * Read when each posted event runs, not when it is queued, so replacing it also redirects
     * events already waiting on the main looper.
     */
    private IZegoEventHandler eventHandler;
    /**
     * Read by the native hook each time a frame arrives; null makes the hook skip the captured and
     * playback points.
     */
    private IZegoAudioDataHandler audioDataHandler;
    /**
     * Read by the hook for the mixing point; null skips that point.
     */
    private IZegoAudioMixingHandler audioMixingHandler;
    /**
     * Serves both the captureProcess and remoteProcess points; null skips both.
     */
    private IZegoCustomAudioProcessHandler customAudioProcessHandler;
    /**
     * Target of recording state callbacks; it is captured when start or stop is called, so a later
     * change does not affect a delivery already pending.
     */
    private IZegoDataRecordEventHandler dataRecordEventHandler;
    /**
     * Latest Runnable of each timer, kept so that stop and restart can remove it; before the first
     * start it is null, and removeCallbacks(null) removes nothing.
     */
    private Runnable soundLevelMonitor, audioSpectrumMonitor, performanceMonitor, networkSpeedTest, networkProbe;

    /**
     * Runs in a fixed order: register the device callback on the main-looper handler, apply any
     * engineConfig stored before creation, then install the native reporter and audio hook.
     */
    private ZegoExpressEngineInternalImpl(ZegoNativeEngine nat, Application application, IZegoEventHandler eventHandler) {
        this.nat = nat;
        this.eventHandler = eventHandler;
        audioManager = (AudioManager) application.getSystemService(Context.AUDIO_SERVICE);
        audioManager.registerAudioDeviceCallback(deviceHelper, handler);
        if (engineConfig != null) {
            nat.set("setEngineConfig", engineConfig);
        }
        // Results from the native side go through the same static report, so they reach
        // apiCalledHandler just like the Java-side reports.
        nat.reporter = ZegoExpressEngineInternalImpl::report;
        // Dispatches by point name; an unknown point, or a point whose handler is null, is
        // ignored. The process and observer handlers are copied to locals first, so the null check
        // and the call see the same object.
        nat.hook = (point, data, length, streamID) -> {
            IZegoCustomAudioProcessHandler process = customAudioProcessHandler;
            IZegoAudioDataHandler observer = audioDataHandler;
            if (point.equals("mixing") && audioMixingHandler != null) {
                audioMixingHandler.onAudioMixingCopyData(data, length, frameParam);
            } else if (point.equals("captureProcess") && process != null) {
                process.onProcessCapturedAudioData(data, length, frameParam);
            } else if (point.equals("remoteProcess") && process != null) {
                process.onProcessRemoteAudioData(data, length, frameParam, streamID);
            } else if (point.equals("captured") && observer != null) {
                observer.onCapturedAudioData(data, length, frameParam);
            } else if (point.equals("playback") && observer != null) {
                observer.onPlaybackAudioData(data, length, frameParam);
            }
        };
    }

    /**
     * Builds the engine only on the first call; later calls return the existing instance and
     * ignore all arguments, including a new event handler. It reports createEngine as OK on every
     * call.
     */
    public static ZegoExpressEngine createEngine(long appID, String appSign, boolean isTestEnv, ZegoScenario scenario, Application application, IZegoEventHandler eventHandler) {
        if (engine == null) {
            // A log config set before creation is used; otherwise the app's files directory path
            // is used, so setLogConfig must come first to take effect here.
            String logPath = logConfig != null ? logConfig.logPath : application.getFilesDir().getPath();
            engine = new ZegoExpressEngineInternalImpl(new ZegoNativeEngine(appID, appSign, isTestEnv, scenario, logPath), application, eventHandler);
        }
        report("createEngine", Result.OK);
        return engine;
    }

    /**
     * Tears down in order: unregister the device callback, drop pending timers, destroy the native
     * engine, then clear the singleton. The OK report and the completion callback are sent even
     * when no engine exists, and a null callback is skipped.
     */
    public static void destroyEngine(IZegoDestroyCompletionCallback callback) {
        if (engine != null) {
            engine.audioManager.unregisterAudioDeviceCallback(engine.deviceHelper);
            // Removes the monitor, speed test and probe timers; tasks already queued by post use
            // separate Handler objects and still run.
            engine.handler.removeCallbacksAndMessages(null);
            engine.nat.destroy();
            engine = null;
        }
        report("destroyEngine", Result.OK);
        callback(callback, Result.OK, (c, code) -> c.onDestroyCompletion());
    }

    /**
     * Null while no engine exists.
     */
    public static ZegoExpressEngine getEngine() {
        return engine;
    }

    /**
     * Stored for future engines in every case; a live engine receives it through nat.set, and
     * otherwise OK is reported here directly.
     */
    public static void setEngineConfig(ZegoEngineConfig config) {
        engineConfig = config;
        if (engine != null) {
            engine.nat.set("setEngineConfig", config);
        } else {
            report("setEngineConfig", Result.OK);
        }
    }

    /**
     * With a live engine, config.logPath is pushed through setLogDir, so config must not be null
     * then; with no engine, a null config just makes createEngine fall back to the files
     * directory.
     */
    public static void setLogConfig(ZegoLogConfig config) {
        logConfig = config;
        if (engine != null) {
            engine.nat.setLogDir(config.logPath);
        } else {
            report("setLogConfig", Result.OK);
        }
    }

    /**
     * Works without an engine, because the version is a constant of the native class.
     */
    public static String getVersion() {
        return ZegoNativeEngine.VERSION;
    }

    /**
     * Takes effect for the next report; results already posted keep the handler they captured.
     */
    public static void setApiCalledCallback(IZegoApiCalledEventHandler callback) {
        apiCalledHandler = callback;
    }

    /**
     * Creates a fresh main-looper Handler on each call so that static code can post; these tasks
     * are not removed by destroyEngine.
     */
    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Delivers the result code, function name and result name on the main thread; nothing is
     * posted when no handler is set at call time.
     */
    private static void report(String funcName, Result result) {
        IZegoApiCalledEventHandler h = apiCalledHandler;
        if (h != null) {
            post(() -> h.onApiCalledResult(result.code, funcName, result.name()));
        }
    }

    /**
     * Captures the code now and delivers it later on the main thread; a null callback posts
     * nothing. For example, uploadLog() passes null, so only the native upload runs.
     */
    private static <T> void callback(T callback, Result r, ObjIntConsumer<T> call) {
        if (callback != null) {
            post(() -> call.accept(callback, r.code));
        }
    }

    /**
     * The handler is looked up inside the posted task, so a null or replaced handler is checked
     * when the task runs.
     */
    private void event(Consumer<IZegoEventHandler> call) {
        post(() -> {
            IZegoEventHandler h = eventHandler;
            if (h != null) {
                call.accept(h);
            }
        });
    }

    /** Replaces the previous timer with one that sends an event every interval until removed. */
    private Runnable every(Runnable previous, int interval, Consumer<IZegoEventHandler> call) {
        // Removing the previous timer first keeps one timer per monitor; for example, starting at
        // 100 ms and then at 500 ms leaves only the 500 ms timer.
        handler.removeCallbacks(previous);
        Runnable timer = new Runnable() {
            public void run() {
                // Posts the event rather than calling it, then reschedules itself; the first tick
                // comes one interval after the start, not at once.
                event(call);
                handler.postDelayed(this, interval);
            }
        };
        handler.postDelayed(timer, interval);
        return timer;
    }

    public void setEventHandler(IZegoEventHandler eventHandler) {
        this.eventHandler = eventHandler;
        report("setEventHandler", Result.OK);
    }

    public void uploadLog() {
        uploadLog(null);
    }

    public void uploadLog(IZegoUploadLogResultCallback callback) {
        callback(callback, nat.uploadLog(), IZegoUploadLogResultCallback::onUploadLogResult);
    }

    public void setDebugVerbose(boolean enable, ZegoLanguage language) {
        nat.set("setDebugVerbose", enable, language);
    }

    /**
     * The native side writes its answer into the builder; if it writes nothing, an empty string is
     * returned.
     */
    public String callExperimentalAPI(String jsonStr) {
        StringBuilder answer = new StringBuilder();
        nat.experimental(jsonStr, answer);
        return answer.toString();
    }

    public void loginRoom(String roomID, ZegoUser user) {
        loginRoom(roomID, user, null);
    }

    /**
     * A null user sends a null user ID; the final false flag separates this call from
     * loginMultiRoom, which passes true and no user.
     */
    public void loginRoom(String roomID, ZegoUser user, ZegoRoomConfig config) {
        roomState(roomID, nat.loginRoom(roomID, user == null ? null : user.userID, false));
    }

    public void loginMultiRoom(String roomID, ZegoRoomConfig config) {
        roomState(roomID, nat.loginRoom(roomID, null, true));
    }

    /**
     * CONNECTED only when the native result is OK; any other result gives DISCONNECTED with that
     * result's code.
     */
    private void roomState(String roomID, Result r) {
        event(h -> h.onRoomStateUpdate(roomID, r == Result.OK ? ZegoRoomState.CONNECTED : ZegoRoomState.DISCONNECTED, r.code));
    }

    /**
     * Always reports DISCONNECTED; the native result only changes the error code.
     */
    public void logoutRoom(String roomID) {
        Result r = nat.logoutRoom(roomID);
        event(h -> h.onRoomStateUpdate(roomID, ZegoRoomState.DISCONNECTED, r.code));
    }

    public void switchRoom(String fromRoomID, String toRoomID) {
        switchRoom(fromRoomID, toRoomID, null);
    }

    public void switchRoom(String fromRoomID, String toRoomID, ZegoRoomConfig config) {
        // On success, the old room first gets DISCONNECTED with code 0, then the new room gets
        // CONNECTED; both are posted to the same main looper, so that order holds. On failure,
        // only the new room gets a DISCONNECTED event.
        Result r = nat.switchRoom(fromRoomID, toRoomID);
        if (r == Result.OK) {
            event(h -> h.onRoomStateUpdate(fromRoomID, ZegoRoomState.DISCONNECTED, 0));
        }
        roomState(toRoomID, r);
    }

    /**
     * No event, callback or return value follows the native result here.
     */
    public void renewToken(String roomID, String token) {
        nat.roomCall("renewToken", roomID, token);
    }

    public void setRoomExtraInfo(String roomID, String key, String value, IZegoRoomSetRoomExtraInfoCallback callback) {
        callback(callback, nat.roomCall("setRoomExtraInfo", roomID, key, value), IZegoRoomSetRoomExtraInfoCallback::onRoomSetRoomExtraInfoResult);
    }

    public void startPublishingStream(String streamID) {
        startPublishingStream(streamID, MAIN);
    }

    public void startPublishingStream(String streamID, ZegoPublishChannel channel) {
        // PUBLISHING only when the native start returns OK; otherwise NO_PUBLISH with the result's
        // code.
        Result r = nat.startPublishing(streamID, channel);
        event(h -> h.onPublisherStateUpdate(streamID, r == Result.OK ? ZegoPublisherState.PUBLISHING : ZegoPublisherState.NO_PUBLISH, r.code));
    }

    public void stopPublishingStream() {
        stopPublishingStream(MAIN);
    }

    public void stopPublishingStream(ZegoPublishChannel channel) {
        // Read before the native stop, so the event still names the stream that channel was
        // publishing.
        String streamID = nat.published.get(channel);
        Result r = nat.stopPublishing(channel);
        event(h -> h.onPublisherStateUpdate(streamID, ZegoPublisherState.NO_PUBLISH, r.code));
    }

    public void setStreamExtraInfo(String extraInfo, IZegoPublisherSetStreamExtraInfoCallback callback) {
        setStreamExtraInfo(extraInfo, MAIN, callback);
    }

    public void setStreamExtraInfo(String extraInfo, ZegoPublishChannel channel, IZegoPublisherSetStreamExtraInfoCallback callback) {
        // Sent through publishCall for the given channel, and the callback gets its result code.
        callback(callback, nat.publishCall("setStreamExtraInfo", channel, extraInfo), IZegoPublisherSetStreamExtraInfoCallback::onPublisherSetStreamExtraInfoResult);
    }

    public void startPreview() {
        // startPreview sends true as its value, while stopPreview sends no value.
        nat.set("startPreview", true);
    }

    public void stopPreview() {
        nat.set("stopPreview");
    }

    public void setAudioConfig(ZegoAudioConfig audioConfig) {
        setAudioConfig(audioConfig, MAIN);
    }

    public void setAudioConfig(ZegoAudioConfig audioConfig, ZegoPublishChannel channel) {
        // setFor keys the setting by channel, and getAudioConfig reads it back under the same
        // per-channel key.
        nat.setFor(channel, "setAudioConfig", audioConfig);
    }

    public ZegoAudioConfig getAudioConfig() {
        return getAudioConfig(MAIN);
    }

    public ZegoAudioConfig getAudioConfig(ZegoPublishChannel channel) {
        // The key is the setting name, a space and the channel name, for example "setAudioConfig
        // MAIN"; when nothing is stored, a new default ZegoAudioConfig is returned.
        Object config = nat.value("setAudioConfig " + channel);
        report("getAudioConfig", Result.OK);
        return config != null ? (ZegoAudioConfig) config : new ZegoAudioConfig();
    }

    public void setPublishStreamEncryptionKey(String key) {
        setPublishStreamEncryptionKey(key, MAIN);
    }

    public void setPublishStreamEncryptionKey(String key, ZegoPublishChannel channel) {
        nat.setFor(channel, "setPublishStreamEncryptionKey", key);
    }

    public void mutePublishStreamAudio(boolean mute) {
        mutePublishStreamAudio(mute, MAIN);
    }

    public void mutePublishStreamAudio(boolean mute, ZegoPublishChannel channel) {
        nat.setFor(channel, "mutePublishStreamAudio", mute);
    }

    public void enableTrafficControl(boolean enable, int property) {
        enableTrafficControl(enable, property, MAIN);
    }

    public void enableTrafficControl(boolean enable, int property, ZegoPublishChannel channel) {
        // Both the flag and the property value go to the native setting for this channel.
        nat.setFor(channel, "enableTrafficControl", enable, property);
    }

    public void setTrafficControlFocusOn(ZegoTrafficControlFocusOnMode mode) {
        setTrafficControlFocusOn(mode, MAIN);
    }

    public void setTrafficControlFocusOn(ZegoTrafficControlFocusOnMode mode, ZegoPublishChannel channel) {
        nat.setFor(channel, "setTrafficControlFocusOn", mode);
    }

    public void setCaptureVolume(int volume) {
        nat.set("setCaptureVolume", volume);
    }

    public void setAudioCaptureStereoMode(ZegoAudioCaptureStereoMode mode) {
        nat.set("setAudioCaptureStereoMode", mode);
    }

    public void addPublishCdnUrl(String streamID, String targetUrl, IZegoPublisherUpdateCdnUrlCallback callback) {
        // Shares cdnUrl with removePublishCdnUrl; only the add flag differs.
        cdnUrl(true, streamID, targetUrl, callback);
    }

    public void removePublishCdnUrl(String streamID, String targetUrl, IZegoPublisherUpdateCdnUrlCallback callback) {
        cdnUrl(false, streamID, targetUrl, callback);
    }

    private void cdnUrl(boolean add, String streamID, String targetUrl, IZegoPublisherUpdateCdnUrlCallback callback) {
        // The native result code goes to the callback for both add and remove.
        callback(callback, nat.cdnUrl(add, streamID, targetUrl), IZegoPublisherUpdateCdnUrlCallback::onPublisherUpdateCdnUrlResult);
    }

    public void enablePublishDirectToCDN(boolean enable, ZegoCDNConfig config) {
        enablePublishDirectToCDN(enable, config, MAIN);
    }

    public void enablePublishDirectToCDN(boolean enable, ZegoCDNConfig config, ZegoPublishChannel channel) {
        nat.setFor(channel, "enablePublishDirectToCDN", enable, config);
    }

    public void setSEIConfig(ZegoSEIConfig config) {
        nat.set("setSEIConfig", config);
    }

    public void sendSEI(byte[] data) {
        sendSEI(data, MAIN);
    }

    public void sendSEI(byte[] data, ZegoPublishChannel channel) {
        nat.publishCall("sendSEI", channel, data);
    }

    public void enableHardwareEncoder(boolean enable) {
        nat.set("enableHardwareEncoder", enable);
    }

    public void startPlayingStream(String streamID) {
        startPlayingStream(streamID, null);
    }

    public void startPlayingStream(String streamID, ZegoPlayerConfig config) {
        // PLAYING only when the native start returns OK; otherwise NO_PLAY with the result's code.
        Result r = nat.startPlaying(streamID);
        event(h -> h.onPlayerStateUpdate(streamID, r == Result.OK ? ZegoPlayerState.PLAYING : ZegoPlayerState.NO_PLAY, r.code));
    }

    public void stopPlayingStream(String streamID) {
        // Always reports NO_PLAY; the native result only sets the error code.
        Result r = nat.stopPlaying(streamID);
        event(h -> h.onPlayerStateUpdate(streamID, ZegoPlayerState.NO_PLAY, r.code));
    }

    public void setPlayStreamDecryptionKey(String streamID, String key) {
        // Per-stream settings are keyed by stream ID through setFor.
        nat.setFor(streamID, "setPlayStreamDecryptionKey", key);
    }

    public void setPlayVolume(String streamID, int volume) {
        nat.setFor(streamID, "setPlayVolume", volume);
    }

    public void setAllPlayStreamVolume(int volume) {
        nat.set("setAllPlayStreamVolume", volume);
    }

    public void setPlayStreamBufferIntervalRange(String streamID, int minBufferInterval, int maxBufferInterval) {
        nat.setFor(streamID, "setPlayStreamBufferIntervalRange", minBufferInterval, maxBufferInterval);
    }

    public void setPlayStreamFocusOn(String streamID) {
        // Passes the stream ID as the value of one engine-wide setting rather than keying the
        // setting by stream.
        nat.set("setPlayStreamFocusOn", streamID);
    }

    public void mutePlayStreamAudio(String streamID, boolean mute) {
        nat.setFor(streamID, "mutePlayStreamAudio", mute);
    }

    public void muteAllPlayStreamAudio(boolean mute) {
        nat.set("muteAllPlayStreamAudio", mute);
    }

    public void enableHardwareDecoder(boolean enable) {
        nat.set("enableHardwareDecoder", enable);
    }

    public void startMixerTask(ZegoMixerTask task, IZegoMixerStartCallback callback) {
        // Only task.taskID reaches the native side, so task must not be null; the callback gets
        // the native result code.
        callback(callback, nat.mixer(true, task.taskID), IZegoMixerStartCallback::onMixerStartResult);
    }

    public void stopMixerTask(ZegoMixerTask task, IZegoMixerStopCallback callback) {
        callback(callback, nat.mixer(false, task.taskID), IZegoMixerStopCallback::onMixerStopResult);
    }

    public void muteMicrophone(boolean mute) {
        nat.set("muteMicrophone", mute);
    }

    public boolean isMicrophoneMuted() {
        // Reports before reading; the answer is the native state recorded under muteMicrophone.
        report("isMicrophoneMuted", Result.OK);
        return nat.on("muteMicrophone");
    }

    public void muteSpeaker(boolean mute) {
        nat.set("muteSpeaker", mute);
    }

    public boolean isSpeakerMuted() {
        report("isSpeakerMuted", Result.OK);
        return nat.on("muteSpeaker");
    }

    public void enableAudioCaptureDevice(boolean enable) {
        nat.set("enableAudioCaptureDevice", enable);
    }

    public ZegoAudioRoute getAudioRouteType() {
        // Checks in a fixed order: an enabled speakerphone comes first, then a wired headset or
        // headphones, Bluetooth A2DP or SCO, a USB device or headset, and otherwise RECEIVER. For
        // example, with the speakerphone off and both a wired headset and a Bluetooth A2DP output
        // present, HEADPHONE is returned.
        report("getAudioRouteType", Result.OK);
        List<Integer> types = new ArrayList<>();
        for (AudioDeviceInfo device : audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            types.add(device.getType());
        }
        return audioManager.isSpeakerphoneOn() ? ZegoAudioRoute.SPEAKER
                : types.contains(AudioDeviceInfo.TYPE_WIRED_HEADSET) || types.contains(AudioDeviceInfo.TYPE_WIRED_HEADPHONES) ? ZegoAudioRoute.HEADPHONE
                : types.contains(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) || types.contains(AudioDeviceInfo.TYPE_BLUETOOTH_SCO) ? ZegoAudioRoute.BLUETOOTH
                : types.contains(AudioDeviceInfo.TYPE_USB_DEVICE) || types.contains(AudioDeviceInfo.TYPE_USB_HEADSET) ? ZegoAudioRoute.EXTERNAL_USB
                : ZegoAudioRoute.RECEIVER;
    }

    public void setAudioRouteToSpeaker(boolean enable) {
        // The system speakerphone is switched first, then the native setting; setBuiltInSpeakerOn
        // does the same under its own setting name.
        audioManager.setSpeakerphoneOn(enable);
        nat.set("setAudioRouteToSpeaker", enable);
    }

    public void setBuiltInSpeakerOn(boolean enable) {
        audioManager.setSpeakerphoneOn(enable);
        nat.set("setBuiltInSpeakerOn", enable);
    }

    public void startSoundLevelMonitor() {
        startSoundLevelMonitor(DEFAULT_MONITOR_INTERVAL);
    }

    public void startSoundLevelMonitor(int millisecond) {
        // Each tick reads nat.soundLevel on the main thread; calling again with another interval
        // replaces the running timer.
        soundLevelMonitor = every(soundLevelMonitor, millisecond, h -> h.onCapturedSoundLevelUpdate(nat.soundLevel()));
        nat.set("startSoundLevelMonitor", millisecond);
    }

    public void stopSoundLevelMonitor() {
        // Stops future ticks, but an event already posted to the main looper still arrives.
        handler.removeCallbacks(soundLevelMonitor);
        nat.set("stopSoundLevelMonitor");
    }

    public void startAudioSpectrumMonitor() {
        startAudioSpectrumMonitor(DEFAULT_MONITOR_INTERVAL);
    }

    public void startAudioSpectrumMonitor(int millisecond) {
        // Same timer pattern as the sound level monitor, reading nat.spectrum on each tick.
        audioSpectrumMonitor = every(audioSpectrumMonitor, millisecond, h -> h.onCapturedAudioSpectrumUpdate(nat.spectrum()));
        nat.set("startAudioSpectrumMonitor", millisecond);
    }

    public void stopAudioSpectrumMonitor() {
        handler.removeCallbacks(audioSpectrumMonitor);
        nat.set("stopAudioSpectrumMonitor");
    }

    public void enableHeadphoneMonitor(boolean enable) {
        nat.set("enableHeadphoneMonitor", enable);
    }

    public void setHeadphoneMonitorVolume(int volume) {
        nat.set("setHeadphoneMonitorVolume", volume);
    }

    public void enableAEC(boolean enable) {
        nat.set("enableAEC", enable);
    }

    public void enableHeadphoneAEC(boolean enable) {
        nat.set("enableHeadphoneAEC", enable);
    }

    public void setAECMode(ZegoAECMode mode) {
        nat.set("setAECMode", mode);
    }

    public void enableAGC(boolean enable) {
        nat.set("enableAGC", enable);
    }

    public void enableANS(boolean enable) {
        nat.set("enableANS", enable);
    }

    public void enableTransientANS(boolean enable) {
        nat.set("enableTransientANS", enable);
    }

    public void setANSMode(ZegoANSMode mode) {
        nat.set("setANSMode", mode);
    }

    public void enableAudioMixing(boolean enable) {
        nat.set("enableAudioMixing", enable);
    }

    public void setAudioMixingHandler(IZegoAudioMixingHandler handler) {
        // Takes effect at the next mixing hook call, since the hook reads the field each time.
        audioMixingHandler = handler;
        report("setAudioMixingHandler", Result.OK);
    }

    public void muteLocalAudioMixing(boolean mute) {
        nat.set("muteLocalAudioMixing", mute);
    }

    public void setAudioMixingVolume(int volume) {
        nat.set("setAudioMixingVolume", volume);
    }

    public void setAudioMixingVolume(int volume, ZegoVolumeType volumeType) {
        // The one-argument form sets a single value, while this form keys the volume by type.
        nat.setFor(volumeType, "setAudioMixingVolume", volume);
    }

    public void setAudioEqualizerGain(int bandIndex, float bandGain) {
        // Keyed by band index; no range check is done here.
        nat.setFor(bandIndex, "setAudioEqualizerGain", bandGain);
    }

    public void setVoiceChangerPreset(ZegoVoiceChangerPreset preset) {
        nat.set("setVoiceChangerPreset", preset);
    }

    public void setVoiceChangerParam(ZegoVoiceChangerParam voiceChangerParam) {
        nat.set("setVoiceChangerParam", voiceChangerParam);
    }

    public void setReverbPreset(ZegoReverbPreset preset) {
        nat.set("setReverbPreset", preset);
    }

    public void setReverbAdvancedParam(ZegoReverbAdvancedParam param) {
        nat.set("setReverbAdvancedParam", param);
    }

    public void setReverbEchoParam(ZegoReverbEchoParam param) {
        nat.set("setReverbEchoParam", param);
    }

    public void enableVirtualStereo(boolean enable, int angle) {
        nat.set("enableVirtualStereo", enable, angle);
    }

    public void enablePlayStreamVirtualStereo(boolean enable, int angle, String streamID) {
        nat.setFor(streamID, "enablePlayStreamVirtualStereo", enable, angle);
    }

    public void sendBroadcastMessage(String roomID, String message, IZegoIMSendBroadcastMessageCallback callback) {
        Result r = nat.message("sendBroadcastMessage", roomID, message);
        // The ID is read right after the send and captured before posting, so a later send cannot
        // change what this callback sees; a failure gives 0.
        long messageID = r == Result.OK ? nat.messageID : 0;
        callback(callback, r, (c, code) -> c.onIMSendBroadcastMessageResult(code, messageID));
    }

    public void sendBarrageMessage(String roomID, String message, IZegoIMSendBarrageMessageCallback callback) {
        Result r = nat.message("sendBarrageMessage", roomID, message);
        // The same ID as in the broadcast path, but as a decimal string, so 42 becomes "42"; a
        // failure gives an empty string.
        String messageID = r == Result.OK ? String.valueOf(nat.messageID) : "";
        callback(callback, r, (c, code) -> c.onIMSendBarrageMessageResult(code, messageID));
    }

    public void sendCustomCommand(String roomID, String command, ArrayList<ZegoUser> toUserList, IZegoIMSendCustomCommandCallback callback) {
        // Sent through the same native message path, and the callback gets only the result code.
        callback(callback, nat.message("sendCustomCommand", roomID, command), IZegoIMSendCustomCommandCallback::onIMSendCustomCommandResult);
    }

    public ZegoMediaPlayer createMediaPlayer() {
        // A negative index means creation failed, so null is returned; otherwise a new wrapper
        // holds the index.
        int index = nat.createPlayer("MediaPlayer");
        return index < 0 ? null : new ZegoMediaPlayer() {
            public int getIndex() {
                return index;
            }
        };
    }

    public void destroyMediaPlayer(ZegoMediaPlayer mediaPlayer) {
        // Only the index reaches the native side, so the player must not be null.
        nat.destroyPlayer("MediaPlayer", mediaPlayer.getIndex());
    }

    public ZegoAudioEffectPlayer createAudioEffectPlayer() {
        int index = nat.createPlayer("AudioEffectPlayer");
        return index < 0 ? null : new ZegoAudioEffectPlayer() {
            public int getIndex() {
                return index;
            }
        };
    }

    public void destroyAudioEffectPlayer(ZegoAudioEffectPlayer audioEffectPlayer) {
        nat.destroyPlayer("AudioEffectPlayer", audioEffectPlayer.getIndex());
    }

    public void startRecordingCapturedData(ZegoDataRecordConfig config, ZegoPublishChannel channel) {
        // config must not be null, since its filePath is read; the state is RECORDING only when
        // the native start returns OK.
        Result r = nat.startRecording(channel, config.filePath);
        recordState(r == Result.OK ? ZegoDataRecordState.RECORDING : ZegoDataRecordState.NO_RECORD, r, config, channel);
    }

    public void stopRecordingCapturedData(ZegoPublishChannel channel) {
        Result r = nat.stopRecording(channel);
        // Always NO_RECORD, with a null config in the callback.
        recordState(ZegoDataRecordState.NO_RECORD, r, null, channel);
    }

    private void recordState(ZegoDataRecordState state, Result r, ZegoDataRecordConfig config, ZegoPublishChannel channel) {
        // Goes through callback, so nothing is posted while no record handler is set.
        callback(dataRecordEventHandler, r, (c, code) -> c.onCapturedDataRecordStateUpdate(state, code, config, channel));
    }

    public void setDataRecordEventHandler(IZegoDataRecordEventHandler handler) {
        dataRecordEventHandler = handler;
        report("setDataRecordEventHandler", Result.OK);
    }

    public void startPerformanceMonitor(int monitorTimeInterval) {
        // Each tick reads nat.performance and takes element 0 as app CPU use and element 1 as app
        // memory use.
        performanceMonitor = every(performanceMonitor, monitorTimeInterval, h -> {
            float[] usage = nat.performance();
            h.onPerformanceStatusUpdate(usage[0], usage[1]);
        });
        nat.set("startPerformanceMonitor", monitorTimeInterval);
    }

    public void stopPerformanceMonitor() {
        handler.removeCallbacks(performanceMonitor);
        nat.set("stopPerformanceMonitor");
    }

    public void startNetworkProbe(ZegoNetworkProbeConfig config, IZegoNetworkProbeResultCallback callback) {
        // The native start result is captured now, and any pending probe callback is cancelled;
        // this one is delivered after PROBE_DELAY, then posted once more to the main looper.
        Result r = nat.set("startNetworkProbe", config);
        handler.removeCallbacks(networkProbe);
        networkProbe = () -> callback(callback, r, IZegoNetworkProbeResultCallback::onNetworkProbeResult);
        handler.postDelayed(networkProbe, PROBE_DELAY);
    }

    public void stopNetworkProbe() {
        // Stopping within PROBE_DELAY cancels the pending result callback.
        handler.removeCallbacks(networkProbe);
        nat.set("stopNetworkProbe");
    }

    public void startNetworkSpeedTest(ZegoNetworkSpeedTestConfig config) {
        // The timer is created before the native start, but its first tick comes a full interval
        // later, after nat.set has run; each tick reads the stored startNetworkSpeedTest value as
        // an Integer.
        networkSpeedTest = every(networkSpeedTest, SPEED_TEST_INTERVAL,
                h -> h.onNetworkSpeedTestQualityUpdate((Integer) nat.value("startNetworkSpeedTest")));
        nat.set("startNetworkSpeedTest", config.expectedUplinkBitrate);
    }

    public void stopNetworkSpeedTest() {
        handler.removeCallbacks(networkSpeedTest);
        nat.set("stopNetworkSpeedTest");
    }

    public void enableCustomAudioCaptureProcessing(boolean enable, ZegoCustomAudioProcessConfig config) {
        nat.set("enableCustomAudioCaptureProcessing", enable, config);
    }

    public void enableCustomAudioRemoteProcessing(boolean enable, ZegoCustomAudioProcessConfig config) {
        nat.set("enableCustomAudioRemoteProcessing", enable, config);
    }

    public void setCustomAudioProcessHandler(IZegoCustomAudioProcessHandler handler) {
        // Read by the hook on each captureProcess and remoteProcess call.
        customAudioProcessHandler = handler;
        report("setCustomAudioProcessHandler", Result.OK);
    }

    public void enableAudioDataCallback(boolean enable, int callbackBitMask, ZegoAudioFrameParam param) {
        // Disabling sends mask 0 whatever callbackBitMask is; for example, enable true with mask 3
        // sends 3, and enable false with mask 3 sends 0.
        nat.observe("enableAudioDataCallback", enable ? callbackBitMask : 0);
    }

    public void startAudioDataObserver(int callbackBitMask, ZegoAudioFrameParam param) {
        // Sends the mask as given; stopAudioDataObserver sends 0 through the same observe call.
        nat.observe("startAudioDataObserver", callbackBitMask);
    }

    public void stopAudioDataObserver() {
        nat.observe("stopAudioDataObserver", 0);
    }

    public void setAudioDataHandler(IZegoAudioDataHandler handler) {
        // Read by the hook on each captured and playback call.
        audioDataHandler = handler;
        report("setAudioDataHandler", Result.OK);
    }

    public void enableCustomAudioIO(boolean enable, ZegoCustomAudioConfig config) {
        enableCustomAudioIO(enable, config, MAIN);
    }

    public void enableCustomAudioIO(boolean enable, ZegoCustomAudioConfig config, ZegoPublishChannel channel) {
        nat.setFor(channel, "enableCustomAudioIO", enable, config);
    }

    public void sendCustomAudioCaptureAACData(ByteBuffer data, int dataLength, int configLength, long timestamp, ZegoAudioFrameParam param) {
        sendCustomAudioCaptureAACData(data, dataLength, configLength, timestamp, param, MAIN);
    }

    public void sendCustomAudioCaptureAACData(ByteBuffer data, int dataLength, int configLength, long timestamp, ZegoAudioFrameParam param, ZegoPublishChannel channel) {
        // The final false marks this as AAC data, while the PCM path passes true.
        nat.sendAudio("sendCustomAudioCaptureAACData", channel, data, dataLength, false);
    }

    public void sendCustomAudioCapturePCMData(ByteBuffer data, int dataLength, ZegoAudioFrameParam param) {
        sendCustomAudioCapturePCMData(data, dataLength, param, MAIN);
    }

    public void sendCustomAudioCapturePCMData(ByteBuffer data, int dataLength, ZegoAudioFrameParam param, ZegoPublishChannel channel) {
        nat.sendAudio("sendCustomAudioCapturePCMData", channel, data, dataLength, true);
    }

    public void fetchCustomAudioRenderPCMData(ByteBuffer data, int dataLength, ZegoAudioFrameParam param) {
        // Passes the caller's buffer and length to nat.fetchAudio for render data.
        nat.fetchAudio(data, dataLength);
    }

    public void setReverbParam(ZegoReverbParam param) {
        nat.set("setReverbParam", param);
    }
}
