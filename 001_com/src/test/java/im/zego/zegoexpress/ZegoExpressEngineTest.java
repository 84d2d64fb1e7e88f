package im.zego.zegoexpress;

import android.app.Application;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.AudioRouting;
import android.os.Looper;

import com.zego.ve.AudioDeviceHelper;

import im.zego.stub.ZegoNativeEngine;
import im.zego.zegoexpress.callback.*;
import im.zego.zegoexpress.constants.*;
import im.zego.zegoexpress.entity.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;

import static im.zego.zegoexpress.constants.ZegoPublishChannel.AUX;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZegoExpressEngineTest {
    private final List<String> calls = new ArrayList<>(), events = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private final AudioManager audioManager = app.getSystemService(AudioManager.class);
    private final IZegoEventHandler eventHandler = (IZegoEventHandler) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{IZegoEventHandler.class},
            (proxy, method, args) -> events.add(method.getName().replaceAll("^on|Update$", "") + Arrays.deepToString(args)));
    private ZegoExpressEngine engine;

    @Before
    public void create() {
        ZegoExpressEngine.setApiCalledCallback((errorCode, funcName, info) -> calls.add(funcName + " " + info));
        engine = ZegoExpressEngine.createEngine(1, "sign", true, ZegoScenario.GENERAL, app, eventHandler);
    }

    @After
    public void destroy() {
        ZegoExpressEngine.destroyEngine(null);
        ZegoExpressEngine.setLogConfig(null);
    }

    private List<String> idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return events;
    }

    private String log(Object folder) throws Exception {
        return new String(Files.readAllBytes(new File(folder.toString(), ZegoNativeEngine.LOG_NAME).toPath()));
    }

    private static ByteBuffer pcm(int... samples) {
        ByteBuffer data = ByteBuffer.allocateDirect(samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        Arrays.stream(samples).forEach(sample -> data.putShort((short) sample));
        return data.rewind();
    }

    private void send(int... samples) {
        engine.sendCustomAudioCapturePCMData(pcm(samples), samples.length * 2, null);
    }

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

    // Jobs 1, 2, 3 and 10: one engine whose device helper lives with it, configs, the log and its upload, experimental calls
    @Test
    public void engineAndLog() throws Exception {
        assertSame(engine, ZegoExpressEngine.createEngine(2, "", false, ZegoScenario.LIVE, app, null));
        assertEquals(ZegoNativeEngine.VERSION, ZegoExpressEngine.getVersion());
        engine.setAECMode(ZegoAECMode.SOFT);
        engine.enableVirtualStereo(true, 90);
        assertTrue(log(app.getFilesDir()).endsWith("setAECMode [SOFT] -> 0\nenableVirtualStereo [true, 90] -> 0\n"));
        engine.uploadLog(errorCode -> events.add("upload " + errorCode));
        new File(app.getFilesDir(), ZegoNativeEngine.LOG_NAME).delete();
        engine.uploadLog(errorCode -> events.add("upload " + errorCode));
        assertTrue(engine.callExperimentalAPI("{\"method\":\"x.y\"}").matches("\\{\"code\":1000012,.*unknown experimental method: x.y\"}"));
        assertTrue(engine.callExperimentalAPI("{").contains("malformed JSON"));
        ZegoExpressEngine.destroyEngine(() -> events.add("destroyed"));
        shadowOf(audioManager).addOutputDevice(device(AudioDeviceInfo.TYPE_WIRED_HEADSET), true);
        ZegoLogConfig logConfig = new ZegoLogConfig();
        logConfig.logPath = app.getFilesDir() + "/logs";
        ZegoExpressEngine.setLogConfig(logConfig);
        assertNull(ZegoExpressEngine.getEngine());
        ZegoExpressEngine.createEngine(1, "sign", true, ZegoScenario.GENERAL, app, null).setEventHandler(eventHandler);
        ZegoExpressEngine.setEngineConfig(new ZegoEngineConfig());
        ZegoExpressEngine.getEngine().setDebugVerbose(true, ZegoLanguage.ENGLISH);
        assertEquals(List.of("upload 0", "upload 1000009", "destroyed"), idle(0));
        assertEquals(1, ShadowLog.getLogsForTag("device").size());
        assertTrue(log(logConfig.logPath).matches("(?s).*setEngineConfig \\[im.zego.*setDebugVerbose \\[true, ENGLISH] -> 0\n"));
    }

    // Jobs 4 to 8: rooms, messages, publishing, playing and the mixer, with the rules of each
    @Test
    public void roomsStreamsAndMixer() throws Exception {
        engine.loginMultiRoom("r3", null);
        engine.startPublishingStream("s1");
        engine.loginRoom("r1", new ZegoUser("u1"));
        engine.loginRoom("r2", new ZegoUser("u1"));
        engine.sendBroadcastMessage("r1", "hi", (errorCode, messageID) -> events.add("broadcast " + errorCode + " " + messageID));
        engine.sendBarrageMessage("r1", "", (errorCode, messageID) -> events.add("barrage " + errorCode + messageID));
        engine.startPublishingStream("s1");
        engine.startPublishingStream("s1", AUX);
        engine.setStreamExtraInfo("x", AUX, errorCode -> events.add("extra " + errorCode));
        engine.startPlayingStream("s9");
        engine.stopPlayingStream("s9");
        engine.stopPublishingStream();
        engine.switchRoom("r1", "r4");
        engine.sendCustomCommand("r1", "go", null, errorCode -> events.add("command " + errorCode));
        engine.logoutRoom("r4");
        assertEquals(List.of("RoomState[r3, DISCONNECTED, 1000002]", "PublisherState[s1, NO_PUBLISH, 1000002]", "RoomState[r1, CONNECTED, 0]",
                "RoomState[r2, DISCONNECTED, 1000003]", "broadcast 0 1", "barrage 1000013", "PublisherState[s1, PUBLISHING, 0]",
                "PublisherState[s1, NO_PUBLISH, 1000005]", "extra 1000004", "PlayerState[s9, PLAYING, 0]", "PlayerState[s9, NO_PLAY, 0]",
                "PublisherState[s1, NO_PUBLISH, 0]", "RoomState[r1, DISCONNECTED, 0]", "RoomState[r4, CONNECTED, 0]", "command 1000002",
                "RoomState[r4, DISCONNECTED, 0]"), idle(0));
        engine.removePublishCdnUrl("s1", "rtmp://cdn", null);
        engine.addPublishCdnUrl("s1", "rtmp://cdn", null);
        engine.removePublishCdnUrl("s1", "rtmp://cdn", null);
        engine.stopMixerTask(new ZegoMixerTask("t"), null);
        engine.startMixerTask(new ZegoMixerTask(""), null);
        engine.startMixerTask(new ZegoMixerTask("t"), errorCode -> events.add("mix " + errorCode));
        engine.stopMixerTask(new ZegoMixerTask("t"), null);
        engine.renewToken("r4", "token");
        idle(0);
        assertEquals(List.of("removePublishCdnUrl UNKNOWN_URL", "addPublishCdnUrl OK", "removePublishCdnUrl OK", "stopMixerTask UNKNOWN_TASK",
                "startMixerTask EMPTY_ID", "startMixerTask OK", "stopMixerTask OK", "renewToken NOT_IN_ROOM"), calls.subList(16, 24));
        ZegoAudioConfig aux = new ZegoAudioConfig();
        engine.setAudioConfig(aux, AUX);
        assertSame(aux, engine.getAudioConfig(AUX));
        assertNotSame(aux, engine.getAudioConfig());
        engine.setPlayVolume("s9", 50);
        assertTrue(log(app.getFilesDir()).endsWith("setPlayVolume [s9, [50]] -> 0\n"));
    }

    // Jobs 9 and 20: device control, routes in their order, and the device log with its failing batch
    @Test
    public void devicesAndRoutes() {
        engine.muteMicrophone(true);
        assertTrue(engine.isMicrophoneMuted() && !engine.isSpeakerMuted());
        engine.setAudioRouteToSpeaker(true);
        assertEquals(ZegoAudioRoute.SPEAKER, engine.getAudioRouteType());
        engine.setBuiltInSpeakerOn(false);
        assertEquals(ZegoAudioRoute.RECEIVER, engine.getAudioRouteType());
        AudioDeviceInfo headset = device(AudioDeviceInfo.TYPE_WIRED_HEADSET);
        shadowOf(audioManager).addOutputDevice(device(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP), true);
        shadowOf(audioManager).addOutputDevice(headset, true);
        assertEquals(ZegoAudioRoute.HEADPHONE, engine.getAudioRouteType());
        shadowOf(audioManager).removeOutputDevice(headset, true);
        assertEquals(ZegoAudioRoute.BLUETOOTH, engine.getAudioRouteType());
        idle(0);
        AudioDeviceHelper helper = new AudioDeviceHelper();
        helper.onAudioDevicesAdded(new AudioDeviceInfo[]{device(AudioDeviceInfo.TYPE_USB_HEADSET), null});
        helper.onRoutingChanged((AudioRouting) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{AudioRouting.class},
                (proxy, method, args) -> method.getName().equals("getRoutedDevice") ? headset : "track"));
        ShadowLog.getLogsForTag("device").forEach(item -> events.add(item.type + " " + item.msg.replaceAll(": Cannot.*", "")));
        assertEquals(List.of("4 add device:0, robolectric|BLUETOOTH_A2DP|false|false|", "4 add device:0, robolectric|WIRED_HEADSET|false|false|",
                "4 remove device:0", "4 add device:0, robolectric|USB_HEADSET|false|false|", "5 onAudioDevicesAdded java.lang.NullPointerException",
                "4 track on routing changed, routed device:0, type:3(WIRED_HEADSET)"), events);
    }

    // Jobs 11 and 13 to 17: custom audio I/O through the capture path (mute, processing, mixing, level, spectrum,
    // observer, recording) into the played stream, and back from render with remote processing
    @Test
    public void audioPath() throws Exception {
        ZegoDataRecordConfig config = new ZegoDataRecordConfig();
        config.filePath = app.getFilesDir() + "/captured.pcm";
        send(1);
        engine.enableCustomAudioIO(true, null);
        engine.loginRoom("r1", new ZegoUser("u1"));
        engine.startPublishingStream("s1");
        engine.startPlayingStream("s1");
        engine.startPlayingStream("other");
        engine.setCustomAudioProcessHandler(new IZegoCustomAudioProcessHandler() {
            public void onProcessCapturedAudioData(ByteBuffer data, int dataLength, ZegoAudioFrameParam param) {
                data.putShort(0, (short) (data.getShort(0) / 2));
            }

            public void onProcessRemoteAudioData(ByteBuffer data, int dataLength, ZegoAudioFrameParam param, String streamID) {
                data.putShort(2, (short) (data.getShort(2) + 7));
            }
        });
        engine.setAudioDataHandler(new IZegoAudioDataHandler() {
            public void onCapturedAudioData(ByteBuffer data, int dataLength, ZegoAudioFrameParam param) {
                calls.add("captured " + data.getShort(0));
            }

            public void onPlaybackAudioData(ByteBuffer data, int dataLength, ZegoAudioFrameParam param) {
                calls.add("playback " + data.getShort(0));
            }
        });
        engine.setAudioMixingHandler((data, dataLength, param) -> data.putShort(0, (short) 30000));
        engine.setDataRecordEventHandler((state, errorCode, recordConfig, channel) -> events.add(state + " " + errorCode));
        engine.startRecordingCapturedData(config, ZegoPublishChannel.MAIN);
        engine.startAudioDataObserver(ZegoAudioDataCallbackBitMask.CAPTURED.value(), null);
        engine.startSoundLevelMonitor();
        engine.startAudioSpectrumMonitor(200);
        send(32767, -32767);
        engine.enableAudioDataCallback(true, ZegoAudioDataCallbackBitMask.PLAYBACK.value(), null);
        assertEquals("[32767, -32767]", fetch(2));
        idle(200);
        engine.muteMicrophone(true);
        send(1000, 0);
        engine.stopRecordingCapturedData(ZegoPublishChannel.MAIN);
        idle(100);
        engine.stopSoundLevelMonitor();
        engine.stopAudioSpectrumMonitor();
        engine.stopAudioDataObserver();
        config.filePath = app.getFilesDir() + "/missing/captured.pcm";
        engine.startRecordingCapturedData(config, AUX);
        engine.muteMicrophone(false);
        engine.enableCustomAudioCaptureProcessing(true, null);
        engine.enableCustomAudioRemoteProcessing(true, null);
        engine.enableAudioMixing(true);
        engine.setAudioMixingVolume(50);
        send(1000, 0);
        engine.setAudioMixingVolume(100, ZegoVolumeType.REMOTE);
        send(10000, 0);
        assertEquals("[0, 14, 15500, 0, 32767, 0]", fetch(6));
        engine.muteSpeaker(true);
        assertEquals("[0, 0]", fetch(2));
        idle(500).replaceAll(event -> event.replaceAll("(\\[\\[0\\.0, 804)\\..*", "$1"));
        assertEquals(List.of("RECORDING 0", "CapturedSoundLevel[100.0]", "CapturedAudioSpectrum[[0.0, 804", "CapturedSoundLevel[100.0]",
                "NO_RECORD 0", "CapturedSoundLevel[0.0]", "NO_RECORD 1000010"), events.subList(4, 11));
        assertEquals(List.of("captured 32767", "playback 32767", "createEngine OK", "sendCustomAudioCapturePCMData CUSTOM_AUDIO_OFF"),
                calls.subList(0, 4));
        assertArrayEquals(new byte[]{-1, 127, 1, -128, 0, 0, 0, 0}, Files.readAllBytes(new File(config.filePath.replace("missing/", "")).toPath()));
    }

    // Jobs 11, 12 and 18: performance monitor, network probe and speed test, players
    @Test
    public void timersProbesAndPlayers() {
        ZegoNetworkSpeedTestConfig config = new ZegoNetworkSpeedTestConfig();
        config.expectedUplinkBitrate = 800;
        engine.startPerformanceMonitor(500);
        engine.startNetworkProbe(null, errorCode -> events.add("probe " + errorCode));
        engine.stopNetworkProbe();
        engine.startNetworkProbe(null, errorCode -> events.add("probe " + errorCode));
        engine.startNetworkSpeedTest(config);
        idle(2000);
        engine.stopPerformanceMonitor();
        engine.stopNetworkSpeedTest();
        idle(5000).replaceAll(event -> event.replaceAll("Status\\[\\d.*, [1-9].*]", ""));
        events.sort(null);
        assertEquals(List.of("NetworkSpeedTestQuality[800]", "NetworkSpeedTestQuality[800]", "Performance", "Performance", "Performance",
                "Performance", "probe 0"), events);
        List<ZegoMediaPlayer> players = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            players.add(engine.createMediaPlayer());
        }
        engine.destroyMediaPlayer(players.get(1));
        assertNull(players.get(4));
        assertEquals(List.of(3, 1, 0), List.of(players.get(3).getIndex(), engine.createMediaPlayer().getIndex(),
                engine.createAudioEffectPlayer().getIndex()));
    }
}
