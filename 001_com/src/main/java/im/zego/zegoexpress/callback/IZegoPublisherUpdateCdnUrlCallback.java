/*
 * Gets the result of adding or removing one CDN target URL.
 */
package im.zego.zegoexpress.callback;

/** 更新转推 CDN 地址结果回调 */
public interface IZegoPublisherUpdateCdnUrlCallback {
    void onPublisherUpdateCdnUrlResult(int errorCode);
}
