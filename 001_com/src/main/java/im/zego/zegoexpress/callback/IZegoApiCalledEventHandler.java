/*
 * Gets each reported API result: code, function name and result name.
 */
package im.zego.zegoexpress.callback;

/** 接口调用结果回调 */
public interface IZegoApiCalledEventHandler {
    void onApiCalledResult(int errorCode, String funcName, String info);
}
