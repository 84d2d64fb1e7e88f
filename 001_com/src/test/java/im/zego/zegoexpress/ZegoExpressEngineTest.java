package im.zego.zegoexpress;

import android.app.Application;
import android.media.*;
import android.os.Looper;

import com.zego.ve.AudioDeviceHelper;

import im.zego.stub.ZegoNativeEngine;
import im.zego.zegoexpress.callback.*;
import im.zego.zegoexpress.constants.*;
import im.zego.zegoexpress.entity.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.*;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;

import static im.zego.zegoexpress.constants.ZegoPublishChannel.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZegoExpressEngineTest implements IZegoCustomAudioProcessHandler, IZegoAudioDataHandler {
    /**
     * calls gets the API reports and the marks left by this class's data callbacks; events gets
     * handler callbacks and the results of the tests' own lambdas.
     */
    private final List<String> calls = new ArrayList<>(), events = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow lets tests add and remove output devices on the app's AudioManager.
     */
    private final ShadowAudioManager audioManager = shadowOf(app.getSystemService(AudioManager.class));
    /**
     * The proxy records any handler method. The regex drops a leading "on", any "State" and a
     * trailing "Update", so onRoomStateUpdate("r1", CONNECTED, 0) becomes "Room[r1, CONNECTED,
     * 0]".
     */
    private final IZegoEventHandler eventHandler = (IZegoEventHandler) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{IZegoEventHandler.class},
            (proxy, method, args) -> events.add(method.getName().replaceAll("^on|State|Update$", "") + Arrays.deepToString(args)));
    private ZegoExpressEngine engine;

    @Before
    public void create() {
        // This is set before createEngine, so the createEngine report itself reaches calls.
        ZegoExpressEngine.setApiCalledCallback((errorCode, funcName, info) -> calls.add(funcName + " " + info));
        engine = ZegoExpressEngine.createEngine(1, "sign", true, ZegoScenario.GENERAL, app, eventHandler);
    }

    @After
    public void destroy() {
        // Both calls are static, and engineAndLog changes the log config, so each test ends by
        // resetting both with null.
        ZegoExpressEngine.destroyEngine(null);
        ZegoExpressEngine.setLogConfig(null);
    }

    /**
     * Runs the main-looper tasks due within millis, then returns the live events list rather than
     * a copy, so callers may edit it in place.
     */
    private List<String> idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return events;
    }

    /**
     * Builds a direct little-endian buffer with two bytes per sample, so pcm(32767) holds -1, 127.
     * The rewind brings the position back to 0 after the puts, so the whole frame can be read.
     */
    private static ByteBuffer pcm(int... samples) {
        ByteBuffer data = ByteBuffer.allocateDirect(samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        Arrays.stream(samples).forEach(sample -> data.putShort((short) sample));
        return data.rewind();
    }

    private void send(int... samples) {
        // The length is given in bytes, not samples.
        engine.sendCustomAudioCapturePCMData(pcm(samples), samples.length * 2, null);
    }

    /**
     * The engine fills a zeroed frame of count samples. asShortBuffer reads it from position 0 in
     * the buffer's little-endian order.
     */
    private String fetch(int count) {
        ByteBuffer data = pcm(new int[count]);
        engine.fetchCustomAudioRenderPCMData(data, count * 2, null);
        short[] samples = new short[count];
        data.asShortBuffer().get(samples);
        return Arrays.toString(samples);
    }

    private static AudioDeviceInfo device(int type) {
        return AudioDeviceInfoBuilder.newBuilder().setType(type).build();
    }

    /**
     * Halves the first sample, so 1000 becomes 500 and the capture-processing step shows in the
     * rendered output.
     */
    public void onProcessCapturedAudioData(ByteBuffer data, int dataLength, ZegoAudioFrameParam param) {
        data.putShort(0, (short) (data.getShort(0) / 2));
    }

    /**
     * Adds 7 to the second sample (byte offset 2), marking the remote-processing step on the
     * render side.
     */
    public void onProcessRemoteAudioData(ByteBuffer data, int dataLength, ZegoAudioFrameParam param, String streamID) {
        data.putShort(2, (short) (data.getShort(2) + 7));
    }

    /**
     * The expected calls in audioPath list these data marks ahead of the createEngine report.
     */
    public void onCapturedAudioData(ByteBuffer data, int dataLength, ZegoAudioFrameParam param) {
        calls.add("captured " + data.getShort(0));
    }

    public void onPlaybackAudioData(ByteBuffer data, int dataLength, ZegoAudioFrameParam param) {
        calls.add("playback " + data.getShort(0));
    }

    // Lifecycle, configs, log upload, experimental calls, effects
    @Test
    public void engineAndLog() throws Exception {
        // A second createEngine while one engine is alive is expected to hand back that same
        // engine.
        assertSame(engine, ZegoExpressEngine.createEngine(2, "", false, ZegoScenario.LIVE, app, null));
        engine.uploadLog(errorCode -> events.add("upload " + errorCode));
        // Without the log file, the next uploadLog gets the stub's NO_LOG_FILE, whose code is
        // 1000000 + 9 = 1000009.
        new File(app.getFilesDir(), ZegoNativeEngine.LOG_NAME).delete();
        engine.uploadLog(errorCode -> events.add("upload " + errorCode));
        assertTrue(engine.callExperimentalAPI("{\"method\":\"x.y\"}").endsWith("unknown experimental method: x.y\"}"));
        assertTrue(engine.callExperimentalAPI("{").contains("malformed JSON"));
        ZegoExpressEngine.destroyEngine(() -> events.add("destroyed"));
        audioManager.addOutputDevice(device(AudioDeviceInfo.TYPE_WIRED_HEADSET), true);
        ZegoLogConfig logConfig = new ZegoLogConfig();
        logConfig.logPath = app.getFilesDir() + "/logs";
        ZegoExpressEngine.setLogConfig(logConfig);
        engine = ZegoExpressEngine.createEngine(1, "sign", true, ZegoScenario.GENERAL, app, null);
        engine.setEventHandler(eventHandler);
        ZegoExpressEngine.setEngineConfig(new ZegoEngineConfig());
        engine.setDebugVerbose(true, ZegoLanguage.ENGLISH);
        engine.setAECMode(ZegoAECMode.SOFT);
        engine.loginRoom("r1", new ZegoUser("u1"));
        // The upload and destroy callbacks from the first engine, queued before anything was
        // idled, still arrive here in call order, ahead of the new engine's room event.
        assertEquals(List.of("upload 0", "upload 1000009", "destroyed", "Room[r1, CONNECTED, 0]"), idle(0));
        assertEquals(1, ShadowLog.getLogsForTag("device").size());
        // The log sits under the configured logPath. The regex wants the stub's "name [args] ->
        // code" lines: setEngineConfig with an argument whose text starts "im", and later
        // setDebugVerbose and setAECMode on consecutive lines.
        assertTrue(new String(Files.readAllBytes(new File(logConfig.logPath, ZegoNativeEngine.LOG_NAME).toPath()))
                .matches("(?s).*setEngineConfig \\[im.*setDebugVerbose \\[true, ENGLISH] -> 0\nsetAECMode \\[SOFT] -> 0\n.*"));
    }

    // Rooms, messages, publishing, playing, mixer
    @Test
    public void roomsStreamsAndMixer() {
        // Joining an extra room with no main room, and publishing before any login, both fail with
        // NOT_IN_ROOM, 1000002.
        engine.loginMultiRoom("r3", null);
        engine.startPublishingStream("s1");
        engine.loginRoom("r1", new ZegoUser("u1"));
        // r1 is already the main room, so this gets ROOM_TAKEN, 1000003.
        engine.loginRoom("r2", new ZegoUser("u1"));
        engine.sendBroadcastMessage("r1", "hi", (errorCode, messageID) -> events.add(errorCode + " " + messageID));
        // Empty text gives EMPTY_MESSAGE, 1000013.
        engine.sendBarrageMessage("r1", "", (errorCode, messageID) -> events.add(errorCode + messageID));
        engine.startPublishingStream("s1");
        engine.startPublishingStream("s1", AUX);
        engine.setStreamExtraInfo("x", AUX, errorCode -> events.add("extra " + errorCode));
        engine.startPlayingStream("s9");
        engine.stopPlayingStream("s9");
        engine.stopPublishingStream();
        // Expected as two events: r1 DISCONNECTED, then r4 CONNECTED.
        engine.switchRoom("r1", "r4");
        engine.logoutRoom("r4");
        engine.addPublishCdnUrl("s1", "u", null);
        engine.removePublishCdnUrl("s1", "u", null);
        engine.stopMixerTask(new ZegoMixerTask("t"), null);
        engine.startMixerTask(new ZegoMixerTask(""), null);
        engine.startMixerTask(new ZegoMixerTask("t"), null);
        engine.stopMixerTask(new ZegoMixerTask("t"), null);
        // Audio configs are kept per channel: AUX returns this object, while MAIN does not.
        ZegoAudioConfig aux = new ZegoAudioConfig();
        engine.setAudioConfig(aux, AUX);
        assertSame(aux, engine.getAudioConfig(AUX));
        assertNotSame(aux, engine.getAudioConfig());
        assertEquals(List.of("Room[r3, DISCONNECTED, 1000002]", "Publisher[s1, NO_PUBLISH, 1000002]", "Room[r1, CONNECTED, 0]",
                "Room[r2, DISCONNECTED, 1000003]", "0 1", "1000013", "Publisher[s1, PUBLISHING, 0]", "Publisher[s1, NO_PUBLISH, 1000005]",
                "extra 1000004", "Player[s9, PLAYING, 0]", "Player[s9, NO_PLAY, 0]", "Publisher[s1, NO_PUBLISH, 0]", "Room[r1, DISCONNECTED, 0]",
                "Room[r4, CONNECTED, 0]", "Room[r4, DISCONNECTED, 0]"), idle(0));
        // Indices 0 to 14 hold one report each, for createEngine and the fourteen calls from
        // loginMultiRoom to logoutRoom, so index 15 is the first CDN call.
        assertEquals(List.of("addPublishCdnUrl OK", "removePublishCdnUrl OK", "stopMixerTask UNKNOWN_TASK", "startMixerTask EMPTY_ID",
                "startMixerTask OK", "stopMixerTask OK"), calls.subList(15, 21));
    }

    // Routes in their order, the device log and its failing batch
    @Test
    public void devicesAndRoutes() {
        // With no external output device, the speaker flag alone picks SPEAKER or RECEIVER.
        engine.setAudioRouteToSpeaker(true);
        assertEquals(ZegoAudioRoute.SPEAKER, engine.getAudioRouteType());
        engine.setBuiltInSpeakerOn(false);
        assertEquals(ZegoAudioRoute.RECEIVER, engine.getAudioRouteType());
        AudioDeviceInfo headset = device(AudioDeviceInfo.TYPE_WIRED_HEADSET);
        // With both devices connected, the wired headset is expected to outrank Bluetooth A2DP;
        // removing it falls back to BLUETOOTH.
        audioManager.addOutputDevice(device(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP), true);
        audioManager.addOutputDevice(headset, true);
        assertEquals(ZegoAudioRoute.HEADPHONE, engine.getAudioRouteType());
        audioManager.removeOutputDevice(headset, true);
        assertEquals(ZegoAudioRoute.BLUETOOTH, engine.getAudioRouteType());
        // Runs whatever the device changes queued on the main looper before the log is read.
        idle(0);
        AudioDeviceHelper helper = new AudioDeviceHelper();
        // A null entry makes the helper log a warning naming NullPointerException instead of
        // throwing, since the test goes on.
        helper.onAudioDevicesAdded(new AudioDeviceInfo[]{null});
        // getRoutedDevice answers with the headset; every other method, toString included, returns
        // "track", which starts the logged line.
        helper.onRoutingChanged((AudioRouting) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{AudioRouting.class},
                (proxy, method, args) -> method.getName().equals("getRoutedDevice") ? headset : "track"));
        // Each entry becomes its priority (4 is Log.INFO, 5 is Log.WARN) plus its message. The
        // fixed shadow-device text, anything from "|false" on and any ": Cannot" tail are cut
        // away.
        ShadowLog.getLogsForTag("device").forEach(item -> events.add(item.type + item.msg.replaceAll("device:0, robolectric|\\|false.*|: Cannot.*", "")));
        assertEquals(List.of("4add |BLUETOOTH_A2DP", "4add |WIRED_HEADSET", "4remove device:0",
                "5onAudioDevicesAdded java.lang.NullPointerException", "4track on routing changed, routed device:0, type:3(WIRED_HEADSET)"), events);
    }

    // Custom audio through capture (mute, processing, mixing, level, observer, recording) and render
    @Test
    public void audioPath() throws Exception {
        ZegoDataRecordConfig config = new ZegoDataRecordConfig();
        config.filePath = app.getFilesDir() + "/captured.pcm";
        // Before enableCustomAudioIO the frame is refused with CUSTOM_AUDIO_OFF, the fourth entry
        // of calls.
        send(1);
        engine.enableCustomAudioIO(true, null);
        engine.loginRoom("r1", new ZegoUser("u1"));
        engine.startPublishingStream("s1");
        // Playing its own stream s1 makes the stub loop published frames back to render.
        engine.startPlayingStream("s1");
        engine.setCustomAudioProcessHandler(this);
        engine.setAudioDataHandler(this);
        // The mixing source is a frame whose first sample is 30000.
        engine.setAudioMixingHandler((data, dataLength, param) -> data.putShort(0, (short) 30000));
        engine.setDataRecordEventHandler((state, errorCode, recordConfig, channel) -> events.add(state + " " + errorCode));
        engine.startRecordingCapturedData(config, MAIN);
        engine.startAudioDataObserver(ZegoAudioDataCallbackBitMask.CAPTURED.value(), null);
        engine.startSoundLevelMonitor();
        // 32767 and -32767 have a root mean square of 32767, which is sound level 100. They are
        // recorded as bytes -1, 127, 1, -128.
        send(32767, -32767);
        engine.enableAudioDataCallback(true, ZegoAudioDataCallbackBitMask.PLAYBACK.value(), null);
        // Nothing processes audio yet, so the frame loops back unchanged and the playback mark
        // reads 32767.
        assertEquals("[32767, -32767]", fetch(2));
        idle(200);
        engine.muteMicrophone(true);
        // Muting turns this frame into zeros. It is recorded as four zero bytes and gives level
        // 0.0 at the next idle.
        send(1000, 0);
        engine.stopRecordingCapturedData(MAIN);
        idle(100);
        engine.stopSoundLevelMonitor();
        engine.stopAudioDataObserver();
        // A path under a missing folder makes the AUX recording fail with FILE_ERROR, seen as
        // "NO_RECORD 1000010".
        config.filePath = app.getFilesDir() + "/no/file";
        engine.startRecordingCapturedData(config, AUX);
        engine.muteMicrophone(false);
        engine.enableCustomAudioCaptureProcessing(true, null);
        engine.enableCustomAudioRemoteProcessing(true, null);
        engine.enableAudioMixing(true);
        engine.setAudioMixingVolume(50);
        // Sample 0 is halved to 500 and then mixed: 500 + 30000 * 50 / 100 = 15500. fetch(4) takes
        // this frame queued behind the muted [0, 0], and the remote hook adds 7 to sample 1,
        // giving [0, 7, 15500, 0].
        send(1000, 0);
        assertEquals("[0, 7, 15500, 0]", fetch(4));
        engine.muteSpeaker(true);
        assertEquals("[0, 0]", fetch(2));
        // The first three events are the Room, Publisher and Player events of login, publish and
        // play, so the list starts at index 3.
        assertEquals(List.of("RECORDING 0", "CapturedSoundLevel[100.0]", "CapturedSoundLevel[100.0]", "NO_RECORD 0", "CapturedSoundLevel[0.0]",
                "NO_RECORD 1000010"), idle(500).subList(3, 9));
        assertEquals(List.of("captured 32767", "playback 32767", "createEngine OK", "sendCustomAudioCapturePCMData CUSTOM_AUDIO_OFF"),
                calls.subList(0, 4));
        // The file holds only the first frame and the muted zero frame: MAIN stopped recording
        // before the last send, and AUX never opened.
        assertArrayEquals(new byte[]{-1, 127, 1, -128, 0, 0, 0, 0}, Files.readAllBytes(new File(app.getFilesDir(), "captured.pcm").toPath()));
    }

    // Performance monitor, network probe and speed test, players
    @Test
    public void timersProbesAndPlayers() {
        ZegoNetworkSpeedTestConfig config = new ZegoNetworkSpeedTestConfig();
        config.expectedUplinkBitrate = 800;
        engine.startPerformanceMonitor(500);
        // The first probe is stopped before it finishes, so only the second yields "probe 0".
        engine.startNetworkProbe(null, errorCode -> events.add("probe " + errorCode));
        engine.stopNetworkProbe();
        engine.startNetworkProbe(null, errorCode -> events.add("probe " + errorCode));
        engine.startNetworkSpeedTest(config);
        idle(2000);
        engine.stopPerformanceMonitor();
        engine.stopNetworkSpeedTest();
        // Each PerformanceStatus event whose bracket starts with a digit and holds a later value
        // starting 1-9 shrinks to "Performance", keeping varying figures out of the comparison.
        // The sort then removes order from the comparison.
        idle(5000).replaceAll(event -> event.replaceAll("Status\\[\\d.*, [1-9].*]", ""));
        events.sort(null);
        // Four Performance events are expected: one per 500 ms over the 2000 ms idle, and none
        // after stopPerformanceMonitor.
        assertEquals(List.of("NetworkSpeedTestQuality[800]", "NetworkSpeedTestQuality[800]", "Performance", "Performance", "Performance",
                "Performance", "probe 0"), events);
        // Media players take indices 0 to 3; the fifth request gets null.
        for (int i = 0; i < 4; i++) {
            assertEquals(i, engine.createMediaPlayer().getIndex());
        }
        // Effect players are counted apart from media players, so one can still be created.
        // Destroying it frees its index for the next one.
        ZegoAudioEffectPlayer effects = engine.createAudioEffectPlayer();
        assertNull(engine.createMediaPlayer());
        engine.destroyAudioEffectPlayer(effects);
        assertEquals(effects.getIndex(), engine.createAudioEffectPlayer().getIndex());
    }
}
