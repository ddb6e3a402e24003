/*
 * Signs a user in either with a phone number and SMS code or through WeChat or Weibo authorization
 * via ShareSDK. Clicks and the code field's editor action start worker threads that post JSON to
 * the login service. On a successful reply they store the user id, token and avatar in
 * SafeSharePreferenceUtils, set CymeTroApp.isLogin and open a screen chosen by the reply code.
 * Third-party results arrive on ShareSDK callbacks and are re-posted through the handler created
 * in onCreate. handleMessage then copies the platform data into fields that
 * fillSocialRequestParameter reads later.
 */
package com.cymetro.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.cymetro.CymeTroApp;
import com.cymetro.R;
import com.cymetro.entity.UserCode;
import com.cymetro.network.OkHttpUtils;
import com.cymetro.utils.CacheUtils;
import com.cymetro.utils.InputMethod;
import com.cymetro.utils.JsonUtil;
import com.cymetro.utils.SafeSharePreferenceUtils;
import com.cymetro.utils.Util;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The activity is its own click listener, ShareSDK action listener and Handler callback, so all
 * three event sources end up in this one instance and share its fields.
 */
public class LoginActivity extends AbstractActivity implements View.OnClickListener, PlatformActionListener,
        Handler.Callback{
    @BindView(R.id.iv_login_back)
    ImageView mIVBack;
    @BindView(R.id.et_phone_num)
    EditText mEtPhone;
    @BindView(R.id.rl_login_bg)
    RelativeLayout mRlBackground;
    @BindView(R.id.get_code_bt)
    Button mBtGetCode;
    @BindView(R.id.et_check_code)
    EditText mEtCheckCode;
    @BindView(R.id.warn)
    TextView mTvWarn;
    @BindView(R.id.tv_weixin_login)
    TextView mLoginWeiChat;
    @BindView(R.id.tv_weibo_login)
    TextView mLoginWeiBo;

    /**
     * These are the message codes used between the ShareSDK callbacks and handleMessage; they only
     * need to be distinct from each other.
     */
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_COMPLETE = 5;
    private static final String TAG = "LoginActivity";

    private String phonenum;
    private String Token = "";
    private Handler handler;
    /**
     * Social-login state: onClick sets thirdType before authorizing, handleMessage fills id,
     * token, nickName and avator on MSG_AUTH_COMPLETE, and fillSocialRequestParameter reads them
     * when the request body is built.
     */
    private String nickName;
    private int thirdType;
    private String id;
    private String token;
    private String appId;
    private String avator;
    private String phone;

    /**
     * Launches the screen with no extras, so it always opens with empty fields.
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The fullscreen flag is set before super.onCreate and setContentView so the window is
        // configured before content is attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // ShareSDK is initialised and the handler is bound to this callback before any click can
        // reach authorize or any platform callback can use handler.
        ShareSDK.initSDK(this);
        handler = new Handler(this);

        // Binding must come before setListeners, which dereferences every bound view.
        ButterKnife.bind(this);
        setListeners();
    }

    private void setListeners() {
        // The back icon delegates to onBackPressed, which just finishes the activity.
        mIVBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mRlBackground.setOnClickListener(this);
        mBtGetCode.setOnClickListener(this);
        mLoginWeiChat.setOnClickListener(this);
        mLoginWeiBo.setOnClickListener(this);
        // Focus only swaps the hint text and switches between the white-border and no-border
        // backgrounds.
        mEtPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mEtPhone.setHint("请输入手机号");
                    mEtPhone.setBackgroundResource(R.drawable.login_white_border);
                } else {
                    mEtPhone.setHint("手机号");
                    mEtPhone.setBackgroundResource(R.drawable.login_no_border);
                }
            }
        });
        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.i("devtrace", "devtrace LoginActivity beforeTextChanged = ");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The get-code button is enabled only at exactly 11 characters. With 10 digits it
                // stays disabled; the 11th enables it with black text on white; a 12th disables it
                // again. Whether the digits form a valid number is checked later in onClick
                // through Util.isMobileNO.
                if (mEtPhone.getText().length() == 11) {
                    mBtGetCode.setEnabled(true);
                    mBtGetCode.setTextColor(Color.BLACK);
                    mBtGetCode.setBackground(getResources().getDrawable(R.drawable.login_background_white));
                } else {
                    mBtGetCode.setEnabled(false);
                    mBtGetCode.setTextColor(Color.WHITE);
                    mBtGetCode.setBackground(getResources().getDrawable(R.drawable.login_no_border));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.i("devtrace", "devtrace LoginActivity afterTextChanged = ");
            }
        });
        // Gaining focus also shows the warning text, but losing focus does not hide it; only a tap
        // on the background in onClick hides it.
        mEtCheckCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mTvWarn.setVisibility(View.VISIBLE);
                    mEtCheckCode.setHint("请输入验证码");
                    mEtCheckCode.setBackgroundResource(R.drawable.login_white_border);
                } else {
                    mEtCheckCode.setHint("验证码");
                    mEtCheckCode.setBackgroundResource(R.drawable.login_no_border);
                }
            }
        });
        // The keyboard action on the code field is the only trigger for phone login here. It
        // returns true, marking the action handled, only when both trimmed fields are non-empty
        // and loginByPhone has been started.
        mEtCheckCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                if (TextUtils.isEmpty(mEtPhone.getText().toString().trim())) {
                    Util.showToast("请输入手机号码",LoginActivity.this);
                } else if (TextUtils.isEmpty(mEtCheckCode.getText().toString().trim())){
                    Util.showToast("请输入短信验证码",LoginActivity.this);
                } else {
                    result = true;
                    loginByPhone();
                }
                return result;
            }
        });

    }

    /**
     * Builds the phone-login body {"phonenum":…,"code":…} from the trimmed field texts as they are
     * when the worker thread calls it.
     */
    private String fillRequestParameter() {
        JSONObject paramer = new JSONObject();
        try {
             paramer.put("phonenum",mEtPhone.getText().toString().trim());
             paramer.put("code",mEtCheckCode.getText().toString().trim());
        }catch (Exception e) {
            e.printStackTrace();
        }
        return paramer.toString();
    }

    /**
     * Success is decided by the string field "isSuc" being "true". A code of "1000" opens
     * CompleteDataActivity with the phone number. A code of "0" fetches the user info and opens
     * MyStatusActivity only when that reply succeeds as well. Any exception is printed and toasted.
     */
    private void loginByPhone() {
        // The whole exchange, including the follow-up user-info request and the avatar download in
        // cacheUserIcon, runs on this new thread rather than the main thread.
        Thread aThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String jsoninfo = OkHttpUtils.getJson("https://service.example/api/user/login",
                            fillRequestParameter());
                    UserCode phonelogin = JsonUtil.parseJsonToBean(jsoninfo, UserCode.class);

                    if ("true".equals(JsonUtil.getFieldValue(jsoninfo,"isSuc"))) {
                        // Session state is written before the reply code is examined, so it is
                        // persisted for code 1000, for code 0 and for any other code that still
                        // comes with isSuc "true".
                        CacheUtils.setUserResult(phonelogin.getResult());
                        CymeTroApp.isLogin = true;

                        SafeSharePreferenceUtils.saveString("userid", ""+phonelogin.getResult().getUserId());
                        SafeSharePreferenceUtils.saveBoolean("islogin",true);
                        SafeSharePreferenceUtils.saveString("token", phonelogin.getResult().getToken());
                        // cacheUserIcon blocks on an HTTP download, which is why it is called here
                        // on the worker thread.
                        cacheUserIcon(phonelogin.getResult());
                        //第一次登陆
                        if("1000".equals(phonelogin.getCode())) {
                            Intent cintent = new Intent(LoginActivity.this,CompleteDataActivity.class);
                            // The phone number is re-read and trimmed from the field and handed
                            // over as the "phone" extra.
                            cintent.putExtra("phone",mEtPhone.getText().toString().trim());
                            startActivity(cintent);

                            //非第一次登陆
                        }else if("0".equals(phonelogin.getCode())) {
                            //点击登陆之后请求个人信息
                            String userinfo = OkHttpUtils.getStringFromURL("https://service.example/api/user/userinfo/"
                                    +phonelogin.getResult().getUserId());
                            // This follow-up reply is judged by the bean's getIsSuc, not by the
                            // string field used for the login reply.
                            UserCode usercode = JsonUtil.parseJsonToBean(userinfo, UserCode.class);
                            if(usercode.getIsSuc()) {
                                Intent uintent = new Intent(LoginActivity.this,MyStatusActivity.class);
                                startActivity(uintent);
                            }
                        }

                     //登陆失败
                    } else {
                        Util.showToast("验证码有误", LoginActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Util.showToast("网络连接失败", LoginActivity.this);
                }
            }
        });
        aThread.start();
    }


    // 用户登陆之后
    public void cacheUserIcon(final UserCode.Result result) {
        // Both callers run this on worker threads because it blocks on a GET. getImageStream
        // returns null on a non-200 reply, and try-with-resources accepts that and skips the
        // close. Any exception is printed, and "icon64" is then left unchanged because the save
        // comes last.
        if (result != null && !TextUtils.isEmpty(result.getAvatar())) {
            String uri = result.getAvatar();
            try (InputStream inputStream = getImageStream(uri)) {
                Bitmap mBitmap = BitmapFactory.decodeStream(inputStream);
                String Icon64 = Util.bitmapToBase64(mBitmap);
                SafeSharePreferenceUtils.saveString("icon64", Icon64);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens a GET with a 5000 ms connect timeout and returns the body stream only for HTTP 200;
     * for any other status it returns null, which callers have to handle.
     */
    public InputStream getImageStream(String path) throws Exception{
        URL url = new URL(path);
        HttpURLConnection conn =  (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");
        if(conn.getResponseCode() == HttpURLConnection.HTTP_OK){
            return conn.getInputStream();
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_login_bg:
                // The layout is made focusable before requesting focus so that it can take focus
                // away from both edit texts. That runs their focus listeners, which restore the
                // plain hints and backgrounds.
                mRlBackground.setFocusable(true);
                mRlBackground.setFocusableInTouchMode(true);
                mRlBackground.requestFocus();
                mTvWarn.setVisibility(View.GONE);
                break;
            case R.id.get_code_bt:
                mTvWarn.setVisibility(View.VISIBLE);
                // The warning is shown on every press. An empty number and a number rejected by
                // Util.isMobileNO each stop with a toast; only a valid number reaches
                // requestSendCode.
                if (TextUtils.isEmpty(mEtPhone.getText().toString().trim())){
                    Util.showToast("请输入您的手机号码",this);
                } else if (!Util.isMobileNO(mEtPhone.getText().toString().trim())){
                    Util.showToast("手机号格式有误", this);
                } else {
                    //发送验证码,并且请求进行验证。
                    requestSendCode();
                }

                break;

            // Each social button stores the thirdType code that is later sent as "Platform" (4 for
            // WeChat, 1 for Weibo). It then reports the sign-in to Umeng analytics with the app id
            // and starts authorization.
            case R.id.tv_weixin_login:
                appId = "YOUR_WECHAT_APP_ID";
                MobclickAgent.onProfileSignIn("Wechat", appId);
                thirdType = 4;
                Platform wechat = ShareSDK.getPlatform(this, Wechat.NAME);
                authorize(wechat);

                break;
            case R.id.tv_weibo_login:
                appId = "YOUR_WEIBO_APP_ID";
                MobclickAgent.onProfileSignIn("SinaWeibo", appId);
                thirdType = 1;
                Platform sina = ShareSDK.getPlatform(this, SinaWeibo.NAME);
                authorize(sina);
                break;
        }
    }

    /**
     * Builds the send-code body {"phone":…} from the trimmed phone field.
     */
    private String fillCheckCodeParmeter() {
        JSONObject parameter = new JSONObject();
        try{
            parameter.put("phone",mEtPhone.getText().toString().trim());
        }catch (Exception e) {
            e.printStackTrace();
        }
        return parameter.toString();
    }

    private void requestSendCode() {
        Thread gThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String json = OkHttpUtils.getJson("https://service.example/api/user/sendcode",
                            fillCheckCodeParmeter());
                    // The two checks are complementary, so each parsed reply gives exactly one
                    // toast. If getJson or getFieldValue throws, only the stack trace is printed.
                    if ("true".equals(JsonUtil.getFieldValue(json,"isSuc"))) {
                        Util.showToast("成功发送验证码",LoginActivity.this);
                    }
                    if(!"true".equals(JsonUtil.getFieldValue(json,"isSuc"))) {
                        Util.showToast("请输入发送的验证码",LoginActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        gThread.start();
    }


    /** authorize 授权第三方登录*/
    private void authorize(Platform platform) {
        // The listener is set before the request so the callbacks reach this activity.
        // removeAccount(true) drops any stored authorization first, and showUser(null) asks for
        // the authorized user's own profile, whose result arrives as ACTION_USER_INFOR.
        Util.showToast("正在跳转",this);
        platform.setPlatformActionListener(this);
        platform.removeAccount(true);
        platform.showUser(null);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Only the user-info action is forwarded. Its PlatformDb carries the id, token, name and
        // icon that handleMessage reads, and posting it through handler moves that work onto the
        // thread handler was created on in onCreate.
        if (i == Platform.ACTION_USER_INFOR) {
            Message msg = Message.obtain();
            msg.what = MSG_AUTH_COMPLETE;
            PlatformDb platformDb = platform.getDb();
            msg.obj = platformDb;
            handler.sendMessage(msg);
        }

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        throwable.printStackTrace();
        // The throwable is sent as msg.obj so that handleMessage can inspect its class name.
        if (i == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.obj = throwable;
            msg.what = MSG_AUTH_ERROR;
            handler.sendMessage(msg);
        }
        throwable.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        if (i == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(MSG_AUTH_CANCEL);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_AUTH_CANCEL:  {
                Util.showToast("取消操作",this);
                break;
            }
            case MSG_AUTH_ERROR: {
                // The exception is matched by simple class name. The three WeChat client
                // exceptions produce an install-WeChat hint, and every other error produces a
                // generic retry message.
                String expName = msg.obj.getClass().getSimpleName();
                if ("WechatClientNotExistException".equals(expName)
                        || "WechatTimelineNotSupportedException".equals(expName)
                        || "WechatFavoriteNotSupportedException".equals(expName)) {
                    Toast.makeText(this,"请安装微信客户端",Toast.LENGTH_SHORT).show();
                } else {
                   Util.showToast("获取信息失败，请重新登陆",this);
                }
                break;
            }
            case MSG_AUTH_COMPLETE: {
                // The platform values are stored in fields before requestSocialLogin starts,
                // because its worker thread reads them through fillSocialRequestParameter.
                PlatformDb platformDb = (PlatformDb) msg.obj;
                id = platformDb.getUserId();
                token = platformDb.getToken();
                nickName = platformDb.getUserName();
                avator = platformDb.getUserIcon();
                requestSocialLogin();
                break;
            }
        }
        // Returning false lets the Handler's own handleMessage run as well; for a plain new
        // Handler(this) that does nothing further.
        return false;
    }

    /**
     * Nests the platform fields under "socialuser". For WeChat this gives
     * {"socialuser":{"Platform":4,"OpenId":…,"Token":…,"AppId":"","NickName":…,"Avatar":…}}. A
     * null field drops its key, because JSONObject.put with a null value removes the mapping.
     */
    private String fillSocialRequestParameter() {
        JSONObject parameter = new JSONObject();
        JSONObject parameter1 = new JSONObject();
        try {
            parameter.put("Platform",thirdType);
            parameter.put("OpenId",id);
            parameter.put("Token",token);
            parameter.put("AppId","");
            parameter.put("NickName",nickName);
            parameter.put("Avatar",avator);
            parameter1.put("socialuser",parameter);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return  parameter1.toString();
    }

    private void requestSocialLogin() {
        Thread sThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String getJson = OkHttpUtils.getJson("https://service.example/api/user/social/login", fillSocialRequestParameter());
                    UserCode usercode = JsonUtil.parseJsonToBean(getJson, UserCode.class);
                    // Compared with phone login, the avatar is cached before the preferences are
                    // written, and code 1000 opens PassSettingNextActivity instead of
                    // CompleteDataActivity. The activity finishes after any successful reply, even
                    // when the code opens nothing. A failed reply or an exception shows no
                    // message.
                    if ("true".equals(JsonUtil.getFieldValue(getJson,"isSuc"))) {
                        CacheUtils.setUserResult(usercode.getResult());
                        cacheUserIcon(usercode.getResult());
                        SafeSharePreferenceUtils.saveString("userid", ""+usercode.getResult().getUserId());
                        SafeSharePreferenceUtils.saveBoolean("islogin",true);
                        SafeSharePreferenceUtils.saveString("token", usercode.getResult().getToken());
                        CymeTroApp.isLogin = true;
                        Intent aIntent = null;
                        //第一次登陆
                        if("1000".equals(usercode.getCode())) {
                            aIntent = new Intent( LoginActivity.this, PassSettingNextActivity.class);
                        }else if("0".equals(usercode.getCode())) {
                            aIntent = new Intent( LoginActivity.this, MyStatusActivity.class);
                        }
                        if (aIntent != null) {
                            startActivity(aIntent);
                        }
                        finish();
                    }
                } catch (Exception e ) {
                    e.printStackTrace();
                }
            }
        });
        sThread.start();
    }

    /**
     * These lifecycle overrides only delegate to super.
     */
    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
       super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down the focused view is checked with InputMethod.isShouldHideInput, and
        // the soft keyboard is hidden if it answers true. The event is then always dispatched
        // normally.
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            View v = getCurrentFocus();
            if(InputMethod.isShouldHideInput(v, ev)){
                InputMethod.hideSoftInput(this, v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
