/*
 * Screen where a user logs in with a phone number and a verification code sent to it, or skips
 * straight to MyStatusActivity. onCreate makes the window full-screen, inflates the layout, binds
 * the four views and then calls addListener, which sets up focus styling, the 11-character gate on
 * the get-code button and the editor action on the code field. A get-code click checks the number
 * and calls requestSendCode, which posts {"phone"} to the sendcode endpoint on a new thread. The
 * editor action calls bindPhoneNum, which posts the number and code to the login endpoint on
 * another thread, then caches and stores the user and opens MyStatusActivity when the response
 * code is "0".
 */
package com.cymetro.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymetro.CymeTroApp;
import com.cymetro.R;
import com.cymetro.entity.UserCode;
import com.cymetro.network.OkHttpUtils;
import com.cymetro.utils.CacheUtils;
import com.cymetro.utils.JsonUtil;
import com.cymetro.utils.SafeSharePreferenceUtils;
import com.cymetro.utils.Util;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Handles clicks for the skip text and the get-code button itself, since addListener registers
 * this activity as their OnClickListener.
 */
public class PassSettingNextActivity extends AbstractActivity implements View.OnClickListener {
    private static final String TAG = PassSettingNextActivity.class.getSimpleName();

    /**
     * These four view fields are filled by ButterKnife.bind in onCreate, so they are null until
     * then and must not be package-private-hidden or final.
     */
    @BindView(R.id.get_code_bt)
    Button mBtGetCode;
    @BindView(R.id.et_check_code)
    EditText mEtCheckCode;
    @BindView(R.id.tv_skip)
    TextView mTvSkip;
    @BindView(R.id.et_phone_num)
    EditText mEtPhoneNum;
    /**
     * Holds this activity once onCreate runs; the worker threads use it for toasts and for the
     * intent to MyStatusActivity.
     */
    private Context context;
    private String phone;

    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets the full-screen window flag before the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_setting_next);
        // Must follow setContentView because the views are looked up in the inflated layout, and
        // must precede addListener, which dereferences the bound fields.
        ButterKnife.bind(this);
        context = this;
        addListener();
    }

    private void addListener() {
        mTvSkip.setOnClickListener(this);
        mBtGetCode.setOnClickListener(this);
        // Swaps hint text and border drawable on focus: focused shows a longer prompt and the
        // white border, unfocused a short label and no border.
        mEtPhoneNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mEtPhoneNum.setHint("请输入手机号");
                    mEtPhoneNum.setBackgroundResource(R.drawable.login_white_border);
                } else {
                    mEtPhoneNum.setHint("手机号");
                    mEtPhoneNum.setBackgroundResource(R.drawable.login_no_border);
                }
            }
        });
        mEtPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Reads the field's full current text instead of s; exactly 11 characters enables
                // the button with black text and a white background, so 10 or 12 characters
                // disable it again; digits are not checked here but in onClick via
                // Util.isMobileNO.
                if (mEtPhoneNum.getText().length() == 11) {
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

            }
        });
        mEtCheckCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mEtCheckCode.setHint("请输入验证码");
                    mEtCheckCode.setBackgroundResource(R.drawable.login_white_border);
                } else {
                    mEtCheckCode.setHint("验证码");
                    mEtCheckCode.setBackgroundResource(R.drawable.login_no_border);
                }
            }
        });

        // Fires for any IME action or Enter key; it returns true only when both fields are
        // non-empty and a login was started, otherwise it toasts which field is missing and
        // returns false so default handling runs.
        mEtCheckCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isSuccess = false;
                if (TextUtils.isEmpty(mEtPhoneNum.getText().toString().trim())) {
                    Util.showToast("请输入手机号", context);

                } else if (TextUtils.isEmpty(mEtCheckCode.getText().toString().trim())) {
                    Util.showToast("请输入验证码", context);

                } else {
                    bindPhoneNum();
                    isSuccess = true;
                }
                return isSuccess;
            }
        });

    }

    /**
     * Builds the login body {"phonenum": trimmed number, "code": trimmed code}; if a put fails,
     * the exception is printed and whatever was already added is still returned.
     */
    private String fillRequestParameter() {
        JSONObject paramer = new JSONObject();
        try {
            paramer.put("phonenum", mEtPhoneNum.getText().toString().trim());
            paramer.put("code", mEtCheckCode.getText().toString().trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paramer.toString();
    }

    // Logs in with the phone number and verification code
    private void bindPhoneNum() {
        // OkHttpUtils.getJson returns the response synchronously, so the request and the parsing
        // run on a fresh thread started at the end of this method.
        Thread bThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    String jsoninfo = OkHttpUtils.getJson("https://api.example/api/user/login", fillRequestParameter());
                    UserCode phonelogin = JsonUtil.parseJsonToBean(jsoninfo, UserCode.class);
                    // On isSuc the user result is cached, the static login flag set and the user
                    // id and login flag persisted; the screen only moves on when code is "0", so
                    // success with any other code leaves the user here.
                    if (phonelogin.getIsSuc()) {
                        CacheUtils.setUserResult(phonelogin.getResult());
                        CymeTroApp.isLogin = true;
                        // Appending "" turns the user id into the string the preference store
                        // expects, whatever its type.
                        SafeSharePreferenceUtils.saveString("userid", phonelogin.getResult().getUserId() + "");
                        SafeSharePreferenceUtils.saveBoolean("islogin", true);
                        String code = phonelogin.getCode();
                        if ("0".equals(code)) {
                            Intent uintent = new Intent(PassSettingNextActivity.this.context, MyStatusActivity.class);
                            startActivity(uintent);
                        }
                    } else {
                        Util.showToast("验证码有误", PassSettingNextActivity.this.context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Util.showToast("网络连接失败", PassSettingNextActivity.this.context);
                }
            }
        });
        bThread.start();
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.get_code_bt:
                // Empty input is reported first; only a non-empty number goes on to the format
                // check, and only one that passes both sends a code.
                if (TextUtils.isEmpty(mEtPhoneNum.getText().toString().trim())) {
                    Util.showToast("请输入您的手机号", context);
                } else if (!Util.isMobileNO(mEtPhoneNum.getText().toString().trim())) {
                    Util.showToast("手机格式有误", context);
                } else {
                    requestSendCode();
                }
                break;
            // Skipping finishes this screen after starting MyStatusActivity, so Back from there
            // does not return here.
            case R.id.tv_skip:
                intent = new Intent(context, MyStatusActivity.class);
                startActivity(intent);
                finish();
                break;

            default:
                break;

        }

    }

    /**
     * Builds the send-code body {"phone": trimmed number}, printing and ignoring a failed put.
     */
    private String fillSendCodeParmeter() {
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("phone", mEtPhoneNum.getText().toString().trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parameter.toString();
    }


    private void requestSendCode() {
        Thread rThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String jsoninfo = OkHttpUtils.getJson("https://api.example/api/user/sendcode", fillSendCodeParmeter());

                    // Only the isSuc field is read, compared as text, so a missing field or
                    // "false" both count as failure and show the toast; success shows nothing.
                    boolean isSuc = "true".equals(JsonUtil.getFieldValue(jsoninfo, "isSuc"));

                    if (!isSuc) {
                        Util.showToast("请输入发送的验证码", context);
                    }

                } catch (IOException e) {
                    // Only IOException is caught here, so other exceptions thrown by getFieldValue
                    // are not turned into a toast.
                    e.printStackTrace();
                    Util.showToast("网络连接失败", context);
                }
            }
        });
        rThread.start();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Reports the pause after super.onPause, matching onResume, which reports after
        // super.onResume.
        MobclickAgent.onPause(this);
//友盟页面统计代码
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
//友盟页面统计代码

    }
}
