/*
 * Shared key strings and broadcast action names, kept as compile-time constants so every class
 * that reads or writes the same entry uses one spelling.
 */
package com.cymetro.constant;

public class Constant {

    //用户信息
    public static final String USER_INFO = "user_info";

    public static final String TOKEN = "token";

    public static final String USER_ID = "userid";

    public static final String IS_LOGIN = "islogin";

    public static final String PLATFORM = "platform";

    public static final String CountDownTimer = "countDownTimer"; //倒计时数字

    public static final String IMAGE_PATH = "image_path";

    public static final String BACKGROUND_COMPRESS = "background_compress";

    /*------------评论发送成功广播---------------*/
    public static final String COMMENT_SUCCESS = "com.trends.cymetro.action.comment.success";
    /**
     * These action strings share one dotted prefix with COMMENT_SUCCESS above; a broadcast reaches
     * a receiver only when both use the identical string, so edit sender and receiver together.
     */
    public static final String COMMENTDELETE_SUCCESS = "com.trends.cymetro.action.comment.delete";
    public static final String CANCEL_ACTION = "com.trends.cymetro.action.cancel";
    public static final String ICON64 = "icon64";

    //显示所有未读消息
    public static final String NEW_NOTICE_COUNT = "new_notice_count";

    //消息服务器时间
    public static final String NOTICE_SERVER_TIME = "notice_server_time";

}
