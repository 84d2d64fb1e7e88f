package im.zego.zegoexpress;

import android.app.Application;

import im.zego.zegoexpress.callback.IZegoApiCalledEventHandler;
import im.zego.zegoexpress.callback.IZegoAudioDataHandler;
import im.zego.zegoexpress.callback.IZegoAudioMixingHandler;
import im.zego.zegoexpress.callback.IZegoCustomAudioProcessHandler;
import im.zego.zegoexpress.callback.IZegoDataRecordEventHandler;
import im.zego.zegoexpress.callback.IZegoDestroyCompletionCallback;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.callback.IZegoIMSendBarrageMessageCallback;
import im.zego.zegoexpress.callback.IZegoIMSendBroadcastMessageCallback;
import im.zego.zegoexpress.callback.IZegoIMSendCustomCommandCallback;
import im.zego.zegoexpress.callback.IZegoMixerStartCallback;
import im.zego.zegoexpress.callback.IZegoMixerStopCallback;
import im.zego.zegoexpress.callback.IZegoNetworkProbeResultCallback;
import im.zego.zegoexpress.callback.IZegoPublisherSetStreamExtraInfoCallback;
import im.zego.zegoexpress.callback.IZegoPublisherUpdateCdnUrlCallback;
import im.zego.zegoexpress.callback.IZegoRoomSetRoomExtraInfoCallback;
import im.zego.zegoexpress.callback.IZegoUploadLogResultCallback;
import im.zego.zegoexpress.constants.ZegoAECMode;
import im.zego.zegoexpress.constants.ZegoANSMode;
import im.zego.zegoexpress.constants.ZegoAudioCaptureStereoMode;
import im.zego.zegoexpress.constants.ZegoAudioRoute;
import im.zego.zegoexpress.constants.ZegoLanguage;
import im.zego.zegoexpress.constants.ZegoPublishChannel;
import im.zego.zegoexpress.constants.ZegoReverbPreset;
import im.zego.zegoexpress.constants.ZegoScenario;
import im.zego.zegoexpress.constants.ZegoTrafficControlFocusOnMode;
import im.zego.zegoexpress.constants.ZegoVoiceChangerPreset;
import im.zego.zegoexpress.constants.ZegoVolumeType;
import im.zego.zegoexpress.entity.ZegoAudioConfig;
import im.zego.zegoexpress.entity.ZegoAudioFrameParam;
import im.zego.zegoexpress.entity.ZegoCDNConfig;
import im.zego.zegoexpress.entity.ZegoCustomAudioConfig;
import im.zego.zegoexpress.entity.ZegoCustomAudioProcessConfig;
import im.zego.zegoexpress.entity.ZegoDataRecordConfig;
import im.zego.zegoexpress.entity.ZegoEngineConfig;
import im.zego.zegoexpress.entity.ZegoLogConfig;
import im.zego.zegoexpress.entity.ZegoMixerTask;
import im.zego.zegoexpress.entity.ZegoNetworkProbeConfig;
import im.zego.zegoexpress.entity.ZegoNetworkSpeedTestConfig;
import im.zego.zegoexpress.entity.ZegoPlayerConfig;
import im.zego.zegoexpress.entity.ZegoReverbAdvancedParam;
import im.zego.zegoexpress.entity.ZegoReverbEchoParam;
import im.zego.zegoexpress.entity.ZegoReverbParam;
import im.zego.zegoexpress.entity.ZegoRoomConfig;
import im.zego.zegoexpress.entity.ZegoSEIConfig;
import im.zego.zegoexpress.entity.ZegoUser;
import im.zego.zegoexpress.entity.ZegoVoiceChangerParam;
import im.zego.zegoexpress.internal.ZegoExpressEngineInternalImpl;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * 即构音视频引擎，包含房间、推拉流、音效等核心功能
 */
public abstract class ZegoExpressEngine {
    /**
     * 创建 ZegoExpressEngine 单例对象。
     *
     * @param appID appID
     * @param appSign appSign
     * @param isTestEnv true 表示使用测试环境
     * @param scenario 使用场景
     * @param application Android 全局 Application
     * @param eventHandler 事件回调接口 {@link IZegoEventHandler}
     * @return ZegoExpressEngine 对象
     *
     */
    public static ZegoExpressEngine createEngine(long appID, String appSign, boolean isTestEnv, ZegoScenario scenario, Application application, IZegoEventHandler eventHandler) {
        // All six arguments are passed on unchanged and in the same order. The class is abstract,
        // so callers only ever get an engine from the internal implementation, here or through
        // getEngine.
        return ZegoExpressEngineInternalImpl.createEngine(appID,appSign,isTestEnv,scenario,application,eventHandler);
    }

    /**
     * 销毁 ZegoExpressEngine 单例对象。
     *
     * @param callback 销毁回调
     *
     */
    public static void destroyEngine(IZegoDestroyCompletionCallback callback) {
        // Static, so teardown needs no engine reference. The callback is passed on as given, and
        // any completion reporting comes from the internal implementation.
        ZegoExpressEngineInternalImpl.destroyEngine(callback);
    }

    /**
     * 获取 ZegoExpressEngine 单例对象。
     *
     * @return ZegoExpressEngine 对象
     *
     */
    public static ZegoExpressEngine getEngine() {
        // No instance is created here. This only returns what the internal implementation holds at
        // the time of the call.
        return ZegoExpressEngineInternalImpl.getEngine();
    }

    /**
     * 设置 ZegoExpressEngine 相关功能配置。
     *
     * @param config 用于修改音视频引擎的高级配置
     *
     * @see ZegoEngineConfig
     *
     */
    public static void setEngineConfig(ZegoEngineConfig config) {
        // Static, so it needs no engine instance and can be called before createEngine. The config
        // object is passed on as is.
        ZegoExpressEngineInternalImpl.setEngineConfig(config);
    }

    /**
     * 设置 ZegoExpressEngine 本地日志的配置。
     *
     * @param config 本地日志配置
     *
     * @see ZegoLogConfig
     *
     */
    public static void setLogConfig(ZegoLogConfig config) {
        // Static, like setEngineConfig, so it can be called before createEngine. The log config is
        // passed on as is.
        ZegoExpressEngineInternalImpl.setLogConfig(config);
    }

    /**
     * 获取当前音视频引擎版本信息
     *
     * @return 当前引擎的版本信息
     *
     */
    public static String getVersion() {
        // The version string comes from the internal implementation. No engine instance is needed
        // to read it.
        return ZegoExpressEngineInternalImpl.getVersion();
    }

    /**
     * 设置接口调用时回调事件监听器
     *
     * @param callback 接口调用时回调事件监听器
     *
     */
    public static void setApiCalledCallback(IZegoApiCalledEventHandler callback) {
        // The handler is passed on as is, and this class keeps no reference to it. Being static,
        // it can be set without an engine instance.
        ZegoExpressEngineInternalImpl.setApiCalledCallback(callback);
    }

    /**
     * 设置事件通知回调
     *
     * @param eventHandler 事件回调接口 {@link IZegoEventHandler}
     *
     */
    public abstract void setEventHandler(IZegoEventHandler eventHandler);

    /**
     * 上传日志到日志服务器
     *
     */
    public abstract void uploadLog();

    /**
     * 上传日志到日志服务器
     *
     * @param callback 上传日志结果回调
     *
     */
    public abstract void uploadLog(IZegoUploadLogResultCallback callback);

    /**
     * 开启调试模式
     *
     * @deprecated 该接口已废弃
     *
     * @param enable 是否启用 verbose 模式
     * @param language 语言
     *
     */
    @Deprecated
    public abstract void setDebugVerbose(boolean enable, ZegoLanguage language);

    /**
     * 调用 SDK 实验性接口
     *
     * @param jsonStr 传入 json 字符串
     *
     */
    public abstract String callExperimentalAPI(String jsonStr);

    /**
     * 登录房间
     *
     * @param roomID 房间 ID
     * @param user 用户信息 {@link ZegoUser}
     *
     */
    public abstract void loginRoom(String roomID, ZegoUser user);

    /**
     * 登录房间
     *
     * @param roomID 房间 ID
     * @param user 用户信息 {@link ZegoUser}
     * @param config 房间配置 {@link ZegoRoomConfig}
     *
     */
    public abstract void loginRoom(String roomID, ZegoUser user, ZegoRoomConfig config);

    /**
     * 登录多房间
     *
     * @param roomID 房间 ID
     * @param config 房间配置 {@link ZegoRoomConfig}
     *
     */
    public abstract void loginMultiRoom(String roomID, ZegoRoomConfig config);

    /**
     * 退出房间
     *
     * @param roomID 房间 ID
     *
     */
    public abstract void logoutRoom(String roomID);

    /**
     * 切换房间
     *
     * @param fromRoomID 当前房间 ID
     * @param toRoomID 目标房间 ID
     *
     */
    public abstract void switchRoom(String fromRoomID, String toRoomID);

    /**
     * 切换房间
     *
     * @param fromRoomID 当前房间 ID
     * @param toRoomID 目标房间 ID
     * @param config 目标房间配置项
     *
     */
    public abstract void switchRoom(String fromRoomID, String toRoomID, ZegoRoomConfig config);

    /**
     * 更新 Token
     *
     * @param roomID 房间 ID
     * @param token 鉴权的 Token
     *
     */
    public abstract void renewToken(String roomID, String token);

    /**
     * 设置房间额外信息
     *
     * @param roomID 房间 ID
     * @param key 信息的键
     * @param value 信息的值
     * @param callback 设置房间额外信息结果回调
     *
     */
    public abstract void setRoomExtraInfo(String roomID, String key, String value, IZegoRoomSetRoomExtraInfoCallback callback);

    /**
     * 开始发布音视频流
     *
     * @param streamID 流 ID
     *
     */
    public abstract void startPublishingStream(String streamID);

    /**
     * 开始发布音视频流
     *
     * @param streamID 流 ID
     * @param channel 推流通道
     *
     */
    public abstract void startPublishingStream(String streamID, ZegoPublishChannel channel);

    /**
     * 停止发布音视频流
     *
     */
    public abstract void stopPublishingStream();

    /**
     * 停止发布音视频流
     *
     * @param channel 推流通道
     *
     */
    public abstract void stopPublishingStream(ZegoPublishChannel channel);

    /**
     * 设置推流的额外信息
     *
     * @param extraInfo 额外信息
     * @param callback 设置流附加信息的结果回调
     *
     */
    public abstract void setStreamExtraInfo(String extraInfo, IZegoPublisherSetStreamExtraInfoCallback callback);

    /**
     * 设置推流的额外信息
     *
     * @param extraInfo 额外信息
     * @param channel 推流通道
     * @param callback 设置流附加信息的结果回调
     *
     */
    public abstract void setStreamExtraInfo(String extraInfo, ZegoPublishChannel channel, IZegoPublisherSetStreamExtraInfoCallback callback);

    /**
     * 开始本地预览
     *
     */
    public abstract void startPreview();

    /**
     * 停止本地预览
     *
     */
    public abstract void stopPreview();

    /**
     * 设置音频配置
     *
     * @param audioConfig 音频配置
     *
     */
    public abstract void setAudioConfig(ZegoAudioConfig audioConfig);

    /**
     * 设置音频配置
     *
     * @param audioConfig 音频配置
     * @param channel 推流通道
     *
     */
    public abstract void setAudioConfig(ZegoAudioConfig audioConfig, ZegoPublishChannel channel);

    /**
     * 获取音频配置
     *
     * @return ZegoAudioConfig 音频配置
     *
     */
    public abstract ZegoAudioConfig getAudioConfig();

    /**
     * 获取音频配置
     *
     * @param channel 推流通道
     * @return ZegoAudioConfig 音频配置
     *
     */
    public abstract ZegoAudioConfig getAudioConfig(ZegoPublishChannel channel);

    /**
     * 设置推流加密密钥
     *
     * @param key 加密密钥
     *
     */
    public abstract void setPublishStreamEncryptionKey(String key);

    /**
     * 设置推流加密密钥
     *
     * @param key 加密密钥
     * @param channel 推流通道
     *
     */
    public abstract void setPublishStreamEncryptionKey(String key, ZegoPublishChannel channel);

    /**
     * 推流时静音/取消静音音频
     *
     * @param mute 是否需要静音，true 为静音音频，false 为取消静音
     *
     */
    public abstract void mutePublishStreamAudio(boolean mute);

    /**
     * 推流时静音/取消静音音频
     *
     * @param mute 是否需要静音，true 为静音音频，false 为取消静音
     * @param channel 推流通道
     *
     */
    public abstract void mutePublishStreamAudio(boolean mute, ZegoPublishChannel channel);

    /**
     * 打开/关闭流控
     *
     * @param enable true 为开启流控，false 为关闭流控
     * @param property 流控属性
     *
     */
    public abstract void enableTrafficControl(boolean enable, int property);

    /**
     * 打开/关闭流控
     *
     * @param enable true 为开启流控，false 为关闭流控
     * @param property 流控属性
     * @param channel 推流通道
     *
     */
    public abstract void enableTrafficControl(boolean enable, int property, ZegoPublishChannel channel);

    /**
     * 设置流控时优先调整的模式
     *
     * @param mode 流控模式
     *
     */
    public abstract void setTrafficControlFocusOn(ZegoTrafficControlFocusOnMode mode);

    /**
     * 设置流控时优先调整的模式
     *
     * @param mode 流控模式
     * @param channel 推流通道
     *
     */
    public abstract void setTrafficControlFocusOn(ZegoTrafficControlFocusOnMode mode, ZegoPublishChannel channel);

    /**
     * 设置采集音量
     *
     * @param volume 音量
     *
     */
    public abstract void setCaptureVolume(int volume);

    /**
     * 设置音频采集立体声模式
     *
     * @param mode 音频采集立体声模式
     *
     */
    public abstract void setAudioCaptureStereoMode(ZegoAudioCaptureStereoMode mode);

    /**
     * 添加转推 CDN 地址
     *
     * @param streamID 流 ID
     * @param targetUrl 目标 CDN 地址
     * @param callback 更新 cdn 地址的回调
     *
     */
    public abstract void addPublishCdnUrl(String streamID, String targetUrl, IZegoPublisherUpdateCdnUrlCallback callback);

    /**
     * 移除转推 CDN 地址
     *
     * @param streamID 流 ID
     * @param targetUrl 移除的 CDN 地址
     * @param callback 更新 cdn 地址的回调
     *
     */
    public abstract void removePublishCdnUrl(String streamID, String targetUrl, IZegoPublisherUpdateCdnUrlCallback callback);

    /**
     * 是否直推 CDN
     *
     * @param enable 是否开启直推 CDN
     * @param config CDN 配置
     *
     */
    public abstract void enablePublishDirectToCDN(boolean enable, ZegoCDNConfig config);

    /**
     * 是否直推 CDN
     *
     * @param enable 是否开启直推 CDN
     * @param config CDN 配置
     * @param channel 推流通道
     *
     */
    public abstract void enablePublishDirectToCDN(boolean enable, ZegoCDNConfig config, ZegoPublishChannel channel);

    /**
     * 设置 SEI 配置
     *
     * @param config SEI 配置
     *
     */
    public abstract void setSEIConfig(ZegoSEIConfig config);

    /**
     * 发送 SEI 信息
     *
     * @param data 需要发送的 SEI 数据
     *
     */
    public abstract void sendSEI(byte[] data);

    /**
     * 发送 SEI 信息
     *
     * @param data 需要发送的 SEI 数据
     * @param channel 推流通道
     *
     */
    public abstract void sendSEI(byte[] data, ZegoPublishChannel channel);

    /**
     * 是否开启视频硬件编码
     *
     * @param enable true 为开启硬编码，false 为关闭硬编码
     *
     */
    public abstract void enableHardwareEncoder(boolean enable);

    /**
     * 开始拉流
     *
     * @param streamID 流 ID
     *
     */
    public abstract void startPlayingStream(String streamID);

    /**
     * 开始拉流
     *
     * @param streamID 流 ID
     * @param config 拉流配置
     *
     */
    public abstract void startPlayingStream(String streamID, ZegoPlayerConfig config);

    /**
     * 停止拉流
     *
     * @param streamID 流 ID
     *
     */
    public abstract void stopPlayingStream(String streamID);

    /**
     * 设置拉流解密密钥
     *
     * @param streamID 流 ID
     * @param key 解密密钥
     *
     */
    public abstract void setPlayStreamDecryptionKey(String streamID, String key);

    /**
     * 设置拉流音量
     *
     * @param streamID 流 ID
     * @param volume 音量大小
     *
     */
    public abstract void setPlayVolume(String streamID, int volume);

    /**
     * 设置所有拉流音量
     *
     * @param volume 音量大小
     *
     */
    public abstract void setAllPlayStreamVolume(int volume);

    /**
     * 设置拉流缓冲区间范围
     *
     * @param streamID 流 ID
     * @param minBufferInterval 缓冲区间最小值
     * @param maxBufferInterval 缓冲区间最大值
     *
     */
    public abstract void setPlayStreamBufferIntervalRange(String streamID, int minBufferInterval, int maxBufferInterval);

    /**
     * 设置拉流优先级
     *
     * @param streamID 流 ID
     *
     */
    public abstract void setPlayStreamFocusOn(String streamID);

    /**
     * 拉流静音/取消静音
     *
     * @param streamID 流 ID
     * @param mute 是否静音音频，true 为静音，false 为取消静音
     *
     */
    public abstract void mutePlayStreamAudio(String streamID, boolean mute);

    /**
     * 所有拉流静音/取消静音
     *
     * @param mute 是否静音音频，true 为静音，false 为取消静音
     *
     */
    public abstract void muteAllPlayStreamAudio(boolean mute);

    /**
     * 是否开启视频硬件解码
     *
     * @param enable true 为开启硬解，false 为关闭硬解
     *
     */
    public abstract void enableHardwareDecoder(boolean enable);

    /**
     * 开始混流任务
     *
     * @param task 混流任务
     * @param callback 开始混流结果回调
     *
     */
    public abstract void startMixerTask(ZegoMixerTask task, IZegoMixerStartCallback callback);

    /**
     * 停止混流任务
     *
     * @param task 混流任务
     * @param callback 停止混流结果回调
     *
     */
    public abstract void stopMixerTask(ZegoMixerTask task, IZegoMixerStopCallback callback);

    /**
     * 麦克风静音/取消静音
     *
     * @param mute 是否静音，true 为静音，false 为取消静音
     *
     */
    public abstract void muteMicrophone(boolean mute);

    /**
     * 麦克风状态查询
     *
     * @return true 为静音，false 为未静音
     *
     */
    public abstract boolean isMicrophoneMuted();

    /**
     * 扬声器静音/取消静音
     *
     * @param mute 是否静音，true 为静音，false 为取消静音
     *
     */
    public abstract void muteSpeaker(boolean mute);

    /**
     * 扬声器状态查询
     *
     * @return true 为静音，false 为未静音
     *
     */
    public abstract boolean isSpeakerMuted();

    /**
     * 是否启用音频采集设备
     *
     * @param enable true 为启用设备，false 为禁用设备
     *
     */
    public abstract void enableAudioCaptureDevice(boolean enable);

    /**
     * 获取当前音频路由类型
     *
     * @return 当前音频路由类型
     *
     */
    public abstract ZegoAudioRoute getAudioRouteType();

    /**
     * 设置音频路由是否为扬声器
     *
     * @param enable true 为使用扬声器，false 为不使用
     *
     */
    public abstract void setAudioRouteToSpeaker(boolean enable);

    /**
     * 启动音浪监控
     *
     */
    public abstract void startSoundLevelMonitor();

    /**
     * 启动音浪监控
     *
     * @param millisecond 音浪监控的时间间隔，单位毫秒
     *
     */
    public abstract void startSoundLevelMonitor(int millisecond);

    /**
     * 停止音浪监控
     *
     */
    public abstract void stopSoundLevelMonitor();

    /**
     * 启动音频频谱监控
     *
     */
    public abstract void startAudioSpectrumMonitor();

    /**
     * 启动音频频谱监控
     *
     * @param millisecond 音频频谱监控的时间间隔，单位毫秒
     *
     */
    public abstract void startAudioSpectrumMonitor(int millisecond);

    /**
     * 停止音频频谱监控
     *
     */
    public abstract void stopAudioSpectrumMonitor();

    /**
     * 开启/关闭耳返
     *
     * @param enable 是否开启耳返
     *
     */
    public abstract void enableHeadphoneMonitor(boolean enable);

    /**
     * 设置耳返音量
     *
     * @param volume 耳返音量
     *
     */
    public abstract void setHeadphoneMonitorVolume(int volume);

    /**
     * 开启/关闭回声消除
     *
     * @param enable 是否开启回声消除
     *
     */
    public abstract void enableAEC(boolean enable);

    /**
     * 开启/关闭耳机回声消除
     *
     * @param enable 是否开启回声消除
     *
     */
    public abstract void enableHeadphoneAEC(boolean enable);

    /**
     * 设置回声消除模式
     *
     * @param mode 回声消除模式
     *
     */
    public abstract void setAECMode(ZegoAECMode mode);

    /**
     * 开启/关闭自动增益
     *
     * @param enable 是否开启自动增益
     *
     */
    public abstract void enableAGC(boolean enable);

    /**
     * 开启/关闭噪声抑制
     *
     * @param enable 是否开启噪声抑制
     *
     */
    public abstract void enableANS(boolean enable);

    /**
     * 开启/关闭瞬态噪声抑制
     *
     * @param enable 是否开启瞬态噪声抑制
     *
     */
    public abstract void enableTransientANS(boolean enable);

    /**
     * 设置降噪模式
     *
     * @param mode 降噪模式
     *
     */
    public abstract void setANSMode(ZegoANSMode mode);

    /**
     * 开启/关闭混音
     *
     * @param enable true 为开启，false 为关闭。
     *
     */
    public abstract void enableAudioMixing(boolean enable);

    /**
     * 设置混音回调
     *
     * @param handler 混音回调
     *
     */
    public abstract void setAudioMixingHandler(IZegoAudioMixingHandler handler);

    /**
     * 是否在本地静音混音声音
     *
     * @param mute true 为静音，false 为非静音
     *
     */
    public abstract void muteLocalAudioMixing(boolean mute);

    /**
     * 设置混音音量
     *
     * @param volume 音量
     *
     */
    public abstract void setAudioMixingVolume(int volume);

    /**
     * 设置混音音量
     *
     * @param volume 音量
     * @param volumeType 混音音量类型
     *
     */
    public abstract void setAudioMixingVolume(int volume, ZegoVolumeType volumeType);

    /**
     * 设置音效均衡器的增益
     *
     * @param bandIndex 频带索引
     * @param bandGain 频带增益
     *
     */
    public abstract void setAudioEqualizerGain(int bandIndex, float bandGain);

    /**
     * 设置变声音效
     *
     * @param preset 变声类型 {@link ZegoVoiceChangerPreset}
     *
     */
    public abstract void setVoiceChangerPreset(ZegoVoiceChangerPreset preset);

    /**
     * 设置变声参数
     *
     * @param voiceChangerParam 变声参数 {@link ZegoVoiceChangerParam}
     *
     */
    public abstract void setVoiceChangerParam(ZegoVoiceChangerParam voiceChangerParam);

    /**
     * 设置混响的效果模式
     *
     * @param preset 混响效果模式
     *
     */
    public abstract void setReverbPreset(ZegoReverbPreset preset);

    /**
     * 设置高阶混响参数
     *
     * @param param 混响高阶参数
     *
     */
    public abstract void setReverbAdvancedParam(ZegoReverbAdvancedParam param);

    /**
     * 设置混响效果的回声参数
     *
     * @param param 混响回声参数
     *
     */
    public abstract void setReverbEchoParam(ZegoReverbEchoParam param);

    /**
     * 开启/关闭虚拟立体声
     *
     * @param enable 是否开启虚拟立体声
     * @param angle 虚拟立体声声源角度
     *
     */
    public abstract void enableVirtualStereo(boolean enable, int angle);

    /**
     * 开启/关闭拉流的虚拟立体声
     *
     * @param enable 是否开启虚拟立体声
     * @param angle 虚拟立体声声源角度
     * @param streamID 流 ID
     *
     */
    public abstract void enablePlayStreamVirtualStereo(boolean enable, int angle, String streamID);

    /**
     * 发送房间广播消息
     *
     * @param roomID 房间 ID
     * @param message 消息内容
     * @param callback 房间中的广播消息发送结果回调
     *
     */
    public abstract void sendBroadcastMessage(String roomID, String message, IZegoIMSendBroadcastMessageCallback callback);

    /**
     * 发送房间弹幕消息
     *
     * @param roomID 房间 ID
     * @param message 消息内容
     * @param callback 发送房间弹幕消息结果回调
     *
     */
    public abstract void sendBarrageMessage(String roomID, String message, IZegoIMSendBarrageMessageCallback callback);

    /**
     * 发送自定义信令
     *
     * @param roomID 房间 ID
     * @param command 信令内容
     * @param toUserList 信令接收用户列表
     * @param callback 信令发送结果回调
     *
     */
    public abstract void sendCustomCommand(String roomID, String command, ArrayList<ZegoUser> toUserList, IZegoIMSendCustomCommandCallback callback);

    /**
     * 创建媒体播放器对象
     *
     * @return ZegoMediaPlayer 对象
     *
     */
    public abstract ZegoMediaPlayer createMediaPlayer();

    /**
     * 销毁媒体播放器对象
     *
     * @param mediaPlayer 需要销毁的 ZegoMediaPlayer 对象
     *
     */
    public abstract void destroyMediaPlayer(ZegoMediaPlayer mediaPlayer);

    /**
     * 创建音效播放器对象
     *
     * @return ZegoAudioEffectPlayer 对象
     *
     */
    public abstract ZegoAudioEffectPlayer createAudioEffectPlayer();

    /**
     * 销毁音效播放器对象
     *
     * @param audioEffectPlayer 需要销毁的 ZegoAudioEffectPlayer 对象
     *
     */
    public abstract void destroyAudioEffectPlayer(ZegoAudioEffectPlayer audioEffectPlayer);

    /**
     * 开始录制采集的音视频数据
     *
     * @param config 录制配置
     * @param channel 推流通道
     *
     */
    public abstract void startRecordingCapturedData(ZegoDataRecordConfig config, ZegoPublishChannel channel);

    /**
     * 停止录制采集的音视频数据
     *
     * @param channel 推流通道
     *
     */
    public abstract void stopRecordingCapturedData(ZegoPublishChannel channel);

    /**
     * 设置录制音视频数据的事件回调
     *
     * @param handler 录制事件回调
     *
     */
    public abstract void setDataRecordEventHandler(IZegoDataRecordEventHandler handler);

    /**
     * 开始性能监控
     *
     * @param monitorTimeInterval 监控的时间间隔，单位为毫秒
     *
     */
    public abstract void startPerformanceMonitor(int monitorTimeInterval);

    /**
     * 停止性能监控
     *
     */
    public abstract void stopPerformanceMonitor();

    /**
     * 开始网络探测
     *
     * @param config 探测配置
     * @param callback 探测结果回调
     * @see ZegoNetworkProbeConfig
     *
     */
    public abstract void startNetworkProbe(ZegoNetworkProbeConfig config, IZegoNetworkProbeResultCallback callback);

    /**
     * 停止网络探测
     *
     */
    public abstract void stopNetworkProbe();

    /**
     * 开始网络测速
     *
     * @param config 网络测速配置
     * @see ZegoNetworkSpeedTestConfig
     *
     */
    public abstract void startNetworkSpeedTest(ZegoNetworkSpeedTestConfig config);

    /**
     * 停止网络测速
     *
     */
    public abstract void stopNetworkSpeedTest();

    /**
     * 开启/关闭采集音频数据的自定义处理
     *
     * @param enable true 为开启，false 为关闭
     * @param config 自定义处理配置
     *
     */
    public abstract void enableCustomAudioCaptureProcessing(boolean enable, ZegoCustomAudioProcessConfig config);

    /**
     * 开启/关闭远端音频数据的自定义处理
     *
     * @param enable true 为开启，false 为关闭
     * @param config 自定义处理配置
     *
     */
    public abstract void enableCustomAudioRemoteProcessing(boolean enable, ZegoCustomAudioProcessConfig config);

    /**
     * 设置自定义音频处理回调
     *
     * @param handler 自定义音频处理回调
     *
     */
    public abstract void setCustomAudioProcessHandler(IZegoCustomAudioProcessHandler handler);

    /**
     * 开启/关闭音频数据回调
     *
     * @param enable true 为开启音频数据回调，false 为不开启
     * @param callbackBitMask 音频数据回调类型掩码
     * @param param 音频参数 {@link ZegoAudioFrameParam}
     *
     * @deprecated 该接口已废弃
     *
     */
    @Deprecated
    public abstract void enableAudioDataCallback(boolean enable, int callbackBitMask, ZegoAudioFrameParam param);

    /**
     * 开始音频数据观察
     *
     * @param callbackBitMask 音频数据回调类型掩码
     * @param param 音频参数 {@link ZegoAudioFrameParam}
     *
     */
    public abstract void startAudioDataObserver(int callbackBitMask, ZegoAudioFrameParam param);

    /**
     * 停止音频数据观察
     *
     */
    public abstract void stopAudioDataObserver();

    /**
     * 设置音频数据回调
     *
     * @param handler 音频数据回调
     *
     */
    public abstract void setAudioDataHandler(IZegoAudioDataHandler handler);

    /**
     * 开启/关闭自定义音频 I/O
     *
     * @param enable 是否启用
     * @param config 自定义音频配置 {@link ZegoCustomAudioConfig}
     *
     */
    public abstract void enableCustomAudioIO(boolean enable, ZegoCustomAudioConfig config);

    /**
     * 开启/关闭自定义音频 I/O
     *
     * @param enable 是否启用
     * @param config 自定义音频配置 {@link ZegoCustomAudioConfig}
     * @param channel 推流通道
     *
     */
    public abstract void enableCustomAudioIO(boolean enable, ZegoCustomAudioConfig config, ZegoPublishChannel channel);

    /**
     * 发送外部采集的 AAC 格式的音频数据
     *
     * @param data 音频数据
     * @param dataLength 音频数据帧长度
     * @param configLength AAC 音频数据帧头 config 数据长度
     * @param timestamp 音频数据的时间戳
     * @param param 音频采集的参数配置 {@link ZegoAudioFrameParam}
     *
     */
    public abstract void sendCustomAudioCaptureAACData(ByteBuffer data, int dataLength, int configLength, long timestamp, ZegoAudioFrameParam param);

    /**
     * 发送外部采集的 AAC 格式的音频数据
     *
     * @param data 音频数据。
     * @param dataLength 音频数据帧长度。
     * @param configLength AAC 音频数据帧头 config 数据长度。
     * @param timestamp 音频数据的时间戳。
     * @param param 音频采集的参数配置 {@link ZegoAudioFrameParam}
     * @param channel 推流通道
     *
     */
    public abstract void sendCustomAudioCaptureAACData(ByteBuffer data, int dataLength, int configLength, long timestamp, ZegoAudioFrameParam param, ZegoPublishChannel channel);

    /**
     * 发送外部采集的 PCM 格式的音频数据
     *
     * @param data 音频数据
     * @param dataLength 音频数据帧长度
     * @param param 音频采集的参数配置 {@link ZegoAudioFrameParam}
     *
     */
    public abstract void sendCustomAudioCapturePCMData(ByteBuffer data, int dataLength, ZegoAudioFrameParam param);

    /**
     * 发送外部采集的 PCM 格式的音频数据
     *
     * @param data 音频数据。
     * @param dataLength 音频数据帧长度。
     * @param param 音频采集的参数配置 {@link ZegoAudioFrameParam}
     * @param channel 推流通道
     *
     */
    public abstract void sendCustomAudioCapturePCMData(ByteBuffer data, int dataLength, ZegoAudioFrameParam param, ZegoPublishChannel channel);

    /**
     * 获取外部渲染 PCM 格式的音频数据
     *
     * @param data 音频数据
     * @param dataLength 音频数据帧长度
     * @param param 音频渲染的参数配置 {@link ZegoAudioFrameParam}
     *
     */
    public abstract void fetchCustomAudioRenderPCMData(ByteBuffer data, int dataLength, ZegoAudioFrameParam param);

    /**
     * 设置混响参数
     *
     * @param param 混响参数设置
     *
     * @deprecated 该接口已废弃
     *
     */
    @Deprecated
    public abstract void setReverbParam(ZegoReverbParam param);

    /**
     * 切换音频输出设备（听筒/扬声器）
     *
     * @param enable true 代表使用扬声器，false 使用听筒
     *
     * @deprecated 该接口已废弃
     *
     */
    @Deprecated
    public abstract void setBuiltInSpeakerOn(boolean enable);
}
