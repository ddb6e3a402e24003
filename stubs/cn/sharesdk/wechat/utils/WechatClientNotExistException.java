// Stand-in for ShareSDK's cn.sharesdk.wechat.utils.WechatClientNotExistException, which no registry serves.
package cn.sharesdk.wechat.utils;

/**
 * Reported when Wechat sign-in is asked for and no Wechat client is installed.
 */
public class WechatClientNotExistException extends Exception {
}
