/*
 * Gets the probe start result, delivered about 500 ms after starting unless stopped first.
 */
package im.zego.zegoexpress.callback;

/** 网络探测结果回调 */
public interface IZegoNetworkProbeResultCallback {
    void onNetworkProbeResult(int errorCode);
}
