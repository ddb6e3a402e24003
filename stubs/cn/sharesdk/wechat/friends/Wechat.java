// Stand-in for ShareSDK's Wechat platform cn.sharesdk.wechat.friends.Wechat, which no registry serves.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

/**
 * No Wechat client is installed here, so signing in fails with WechatClientNotExistException.
 */
public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    @Override
    protected Throwable notSignedIn() {
        return new WechatClientNotExistException();
    }
}
