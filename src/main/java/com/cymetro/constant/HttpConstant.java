/*
 * Collects server addresses and a few request or result key strings as static constants. Addresses
 * fall under two bases: CYMETRO for API paths and CYMETRO_P for the upload handlers. A few full
 * literals follow neither base.
 */
package com.cymetro.constant;

/**
 * Endpoint addresses, mostly a path appended to CYMETRO, so changing CYMETRO moves all of those at
 * once. Add_Address_URI and SEND_CODE are full literals and do not follow CYMETRO.
 */
public class HttpConstant {

    /**
     * Every path added to this base starts without a slash, so the base must keep its trailing
     * slash; for example, CYMETRO + "user/login" gives .../api/user/login. Because these are
     * constant expressions, their values are inlined into the classes that read them, so a change
     * here needs those classes recompiled.
     */
    public static final String CYMETRO = "https://service.example/api/";
    /**
     * Base without the api segment; only the two .ashx upload addresses are built from it.
     */
    public static final String CYMETRO_P= "https://service.example/";
    public static final String CYMETRO_LOGON_URI= CYMETRO + "user/login";

    /**
     * SEND_CODE below repeats this path as a literal. Changing CYMETRO updates this address
     * but not that one.
     */
    public static final String CYMETRO_SEND_CODE= CYMETRO + "user/sendcode";

    public static final String CHANNEL_LIST_URI= CYMETRO + "channel/list";

    //发表文章
    public static final String TOPIC_ADD_URI= CYMETRO + "article/topic/add";

    //发布上传文章图片
    public static final String UP_LOADIMAGE_URI= CYMETRO_P + "uploadimage.ashx";

   //分享地址
    public static final String SHARE_URI= CYMETRO + "detail.html?articleid=";

    /**
     * Uses CYMETRO_P, so the avatar upload address has no api segment, for example
     * .../uploadavatar.ashx.
     */
    public static final String AVATOR_URI= CYMETRO_P + "uploadavatar.ashx";

    //社交登录
    public static final String SOCIAL_LOGIN_URI= CYMETRO + "user/social/login";

    /**
     * The article addresses each add one segment after article/, so renaming that server path
     * means editing each of them separately.
     */
    public static final String ARTICLE_LIST_URI= CYMETRO + "article/list";

    public static final String ARTICLE_SEARCH_URI= CYMETRO + "article/search";

    public static final String ARTICLE_SHARE_URI= CYMETRO + "article/list4share";

    public static final String ARTICLE_DETAIL_URI= CYMETRO + "article/detail";

    public static final String ARTICLE_MYTOPIC_URI= CYMETRO + "article/mytopic";

    public static final String TAG_ADD_URI= CYMETRO + "tag/add";

    public static final String TAG_LIST_URI= CYMETRO + "tag/list";

    public static final String COMMENT_LIST_URI= CYMETRO + "comment/list";

    public static final String COMMENT_ADD_URI= CYMETRO + "comment/add";

    public static final String COMMENTACTION_ADD_URI= CYMETRO + "commentaction/add";

    public static final String COMMENTACTION_POLICE_URI= CYMETRO + "commentaction/police";

    public static final String COMMENT_MYLIST_URI= CYMETRO + "comment/mylist";

    public static final String COMMENT_REPLYLIST_URI= CYMETRO + "comment/replylist";

    public static final String COMMENT_DELETE_URI= CYMETRO + "comment/delete";

    /**
     * FAVORATE_URI further down is built from the same path, so the two hold equal strings;
     * editing one leaves the other unchanged.
     */
    public static final String ACTION_MYFAV_URI= CYMETRO + "action/myfav";

    public static final String ACTION_ADD_URI= CYMETRO + "action/add";

    public static final String ACTION_DELETEFAV_URI= CYMETRO + "action/deletefav";

    public static final String DAILY_LIST_URI= CYMETRO + "daily/list";

    public static final String DAILY_SEARCH_URI= CYMETRO + "daily/search";

    public static final String USERDAILYIMAGE_ADD_URI= CYMETRO + "userdailyimage/add";

    public static final String SHARE_ADD_URI= CYMETRO + "points/share/add";

    /**
     * Ends with a slash, unlike the other addresses, so anything appended lands as a new path
     * segment; for example, appending "42" gives .../api/user/userinfo/42.
     */
    public static final String USER_URI= CYMETRO + "user/userinfo/";

    public static final String VOTE_ADD_URI= CYMETRO + "vote/add";

   // 更新用户信息地址
    public static final String UPDATE_USERINFO_URI= CYMETRO + "user/update";

    public static final String SPLASH_URI= CYMETRO + "splash/list";

    public static final String SPLASH_AD_URI= CYMETRO + "splash/listad";

    public static final String  WEATHER_URI= CYMETRO + "weather/cityname";

   public static final String   DAILY_IMAGE_URI= CYMETRO + "daily/dailyimage";

   /**
    * This address sits under article/ while VOTE_ADD_URI sits under vote/; they are separate
    * addresses and changing one does not move the other.
    */
   public static final String   VOTE_LAUNCH_URI= CYMETRO + "article/vote/add";

   /**
    * 设置默认地址
    */

    public static final String Edit_Default_Address= CYMETRO + "address/edit";

    //  删除地址
    public static final String Delete_Address_URI= CYMETRO + "address/del";

    //  添加地址
    public static final String Add_Address_URI= "https://service.example/api/address/add";

    // 订单状态
    public static final String  Order_State_URI= CYMETRO + "order/state";

    //     收藏
    public static final String  FAVORATE_URI= CYMETRO + "action/myfav";

    //参加的活动
    public static final String  Join_Activity_URI= CYMETRO + "activity/myactivity";

    //     预先生成订单获得交易号
    public static final String  Pre_Order_URI= CYMETRO + "order/preorder";

    //   清空所有消息
    public static final String   CLEAR_ALL_MSG= CYMETRO + "notice/userdel";

    //      请求微信接口获取预支付交易会话标识
    public static final String  WX_PRE_Pay= "https://api.mch.weixin.qq.com/pay/unifiedorder";

    //        支付订单
    public static final String  THIRD_PAY_URI= CYMETRO + "order/payorder";

    //用户消息
    public static final String   NEW_USER_URI= CYMETRO + "notice/new/user";

    //系统消息
    public static final String  NEW_SYSTEM_URI= CYMETRO + "notice/new/system";

    //用户消息列表
    public static final String   NOTICE_LIST_URI= CYMETRO + "notice/list";


    public static final String  APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String  MCH_ID="YOUR_MCH_ID";

    /**
     * TITLE, PhoneNum and RESPCODE are key names, not addresses, so they are not built from
     * CYMETRO.
     */
    public static final String  TITLE="title";
    public static final String  PhoneNum="phonenum";
    public static final String  RESPCODE="respCode";

    //发送验证码

    public static final String  SEND_CODE="https://service.example/api/user/sendcode";

    //微信付款成功

    public static final String  WXPAY_S="WXPAY_S";

    //微信付款失败
    public static final String  WXPAY_F="WXPAY_F";

}
