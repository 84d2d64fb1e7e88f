package im.zego.zegoexpress.entity;

/** CDN 配置 */
public class ZegoCDNConfig {
}
