/*
 * Runs the event sign-up and payment screen: it parses an order-state JSON from the launching
 * Intent into a map of price tier to remaining places, then prefills the form from the cached
 * signed-in user. Picking a tier, changing the count or entering points recomputes the displayed
 * total. The pay button validates the form, posts the order on a background thread and passes the
 * signed result to the WeChat SDK. A WXPAY_S or WXPAY_F broadcast, or a 20-minute countdown,
 * closes the screen. dealOrderstate must run before fillUserInfo, which reads the price map and
 * mUinfo.
 */
package com.cymetro.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymetro.R;
import com.cymetro.base.BaseViewHolder;
import com.cymetro.entity.PreOrder;
import com.cymetro.entity.UserCode;
import com.cymetro.entity.WXPayRequest;
import com.cymetro.network.OkHttpUtils;
import com.cymetro.utils.CacheUtils;
import com.cymetro.utils.JsonUtil;
import com.cymetro.utils.SafeSharePreferenceUtils;
import com.cymetro.utils.Util;
import com.cymetro.widget.ClearEditText;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @function:活动报名界面
 */
public class ApplyActivity extends Activity implements View.OnClickListener {


    /**
     * Activity context used for toasts and for the address-picker Intent.
     */
    private Context mContext = null;
    @BindView(R.id.iv_apply_back)
    ImageView mIvBack;
    @BindView(R.id.rl_right_now_pay)
    RelativeLayout mRlNowPay;
    @BindView(R.id.tv_surplus_time)
    TextView mTvSurplusTime;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.tv_change_address)
    TextView mTvChangeAddress;    //更改地址
    @BindView(R.id.ll_collection_address)
    LinearLayout mLlCollectionAddress;  //选择收货地址
    @BindView(R.id.ll_price_select)
    LinearLayout mLlPriceSelect;   //选择价格的线性布局
    @BindView(R.id.iv_plus)
    ImageView mIvPlus;    //增加份数
    @BindView(R.id.tv_number)
    TextView mTvNumber;    //购买份数
    @BindView(R.id.iv_subtract)
    ImageView mIvSubtract;     //减少
    @BindView(R.id.tv_price)
    TextView mTvPrice;   //当前的价格
    @BindView(R.id.rg_sex)
    RadioGroup mRadioGroup;
    @BindView(R.id.gender_man_iv)
    RadioButton mRbMan;
    @BindView(R.id.gender_woman_iv)
    RadioButton mRbWoman;
    @BindView(R.id.et_input_integeral)
    EditText mEtIntegeral;  //输入积分
    @BindView(R.id.tv_subtract_mount)
    TextView mTvMinusMoney;  //减免的金额
    @BindView(R.id.tv_max_buy)
    TextView mTvBuy;     //当前价格最多可购买的份数
    @BindView(R.id.tv_total_amount)
    TextView mTvTotalMoney;  //总金额（商品*数量*价格）
    @BindView(R.id.tv_default_wechat)
    TextView mTvDefaultWechat;
    @BindView(R.id.tv_integral)
    TextView mTvIntegral;
    @BindView(R.id.et_familyname)
    ClearEditText mEtFamilyName; //姓名
    @BindView(R.id.et_age)
    EditText mEtAge;  //年龄
    @BindView(R.id.et_phonenum)
    ClearEditText mEtPhoneNum;
    @BindView(R.id.iv_use_integeral)
    ImageView mIvUseIntegeral;
    /**
     * Created by registOrUnregistBroadCast(true) in onCreate and released by the matching call in
     * onDestroy.
     */
    private WxPayCallBackRecever receiver;

    /**
     * Reused payment request; sendPayReq overwrites every field it sends before each send.
     */
    PayReq req;

    /**
     * 1 for man and 2 for woman, set by the gender radio listener and sent as "sex"; stays 2 until
     * a button is checked.
     */
    private int mSex = 2;
    private String mIntegral;//我的所有积分
    /**
     * Keys are price strings and values are remaining places as strings. The TreeMap sorts keys as
     * text, so "100" comes before "50". That order decides the default tier and the dialog rows,
     * whose positions index this map's key and value arrays.
     */
    private TreeMap<String, String> mPriceList = new TreeMap<>();//对应价格 - 每一价格还可购买数量
    /**
     * Number of places chosen. The plus button caps it at the tier's remaining places, and opening
     * the price dialog resets it to 0.
     */
    private int mCount = 0;   //当前购买的数量
    IWXAPI msgApi;
    /**
     * The "all" value from the order state's uinfo, parsed as an integer in fillUserInfo to limit
     * the buy label.
     */
    private String mUinfo;
    /**
     * Cached user's points as a string, or "0" when no user is cached; set only for a signed-in
     * user and used to limit the points input and the pay check.
     */
    private String mPoint;
    /**
     * Price dialog, dismissed when a row's selector is tapped.
     */
    private Dialog mDialog;
    /**
     * The "indexsId" extra, forwarded unchanged in the pay request.
     */
    private String mIndexsId;
    /**
     * Points discount in currency: points divided by 1000, truncated to 2 decimals, so 150 points
     * gives 0.15. It is subtracted only while the use-points toggle is selected.
     */
    private BigDecimal zhekou = new BigDecimal(0);
    private int indexsId;
    private String orderid;
    private int thirdType;
    private String createTime;
    /**
     * Pre-order parsed from the "order_preorder" extra; its orderid goes into the pay request.
     */
    private PreOrder mPreorder;
    private int mOrderid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WeChat API is created and the app registered before any pay request can be sent.
        msgApi = WXAPIFactory.createWXAPI(this, null);
        setContentView(R.layout.activity_apply);
        mContext = this;
        ButterKnife.bind(this);
        req = new PayReq();
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        // The receiver registered here is unregistered in onDestroy, so these two calls must stay
        // paired.
        registOrUnregistBroadCast(true);
        String order_preorder = getIntent().getStringExtra("order_preorder");
        mPreorder = JsonUtil.parseJsonToBean(order_preorder,PreOrder.class);
        String order_state = getIntent().getStringExtra("order_state");
        mIndexsId = getIntent().getStringExtra("indexsId");
        // Must come before fillUserInfo, which reads mPriceList and mUinfo.
        dealOrderstate(order_state);
        // Starts the 20-minute payment window.
        timer.start();
        // The listener is attached before fillUserInfo, so the check() calls there also set mSex
        // from the cached user's sex.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //获取要使用到或返回的RadioButton id
                int radioButtonId = mRadioGroup.getCheckedRadioButtonId();
                if (radioButtonId == R.id.gender_man_iv) {
                    mSex = 1;
                } else if (radioButtonId == R.id.gender_woman_iv) {
                    mSex = 2;
                }
            }
        });
        addListener();
        fillUserInfo();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a later onFinish from showing a toast and calling finish on a destroyed
        // screen.
        if (timer != null) {
            timer.cancel();
        }
        registOrUnregistBroadCast(false);
    }

    /**
     * @function: 添加监听
     */
    private void addListener() {
        mIvBack.setOnClickListener(this);
        mRlNowPay.setOnClickListener(this);
        mLlCollectionAddress.setOnClickListener(this);
        mIvPlus.setOnClickListener(this);
        mIvSubtract.setOnClickListener(this);
        // Each edit of the points field recomputes the discount and the total.
        mEtIntegeral.addTextChangedListener(mTextWatcher);
        mTvChangeAddress.setOnClickListener(this);
        mLlPriceSelect.setOnClickListener(this);
        mRlNowPay.setOnClickListener(this);
        mIvUseIntegeral.setOnClickListener(this);

    }

    /**
     * @function:显示全部的个人信息
     */
    private void fillUserInfo() {
        // Only a signed-in user gets prefilled fields, points and a default price; otherwise
        // mPoint stays unset.
        boolean isLogin = SafeSharePreferenceUtils.getBoolean("islogin", false);
        if (isLogin) {
            UserCode.Result result = CacheUtils.getUserResult();
            if (result != null) {
                mEtFamilyName.setText(result.getTrueName());
                if ("1".equals(result.getSex())) {
                    mRadioGroup.check(R.id.gender_man_iv);
                } else if ("2".equals(result.getSex())) {
                    mRadioGroup.check(R.id.gender_woman_iv);
                }
                mEtAge.setText(result.getAge());
                mEtPhoneNum.setText(result.getPhoneNum());
            }
            // The loop stops at the first null entry or at the first default address. Only a
            // default address stores its ID in the tag; otherwise the text ends as the last
            // non-default address seen, with no tag. For [A, B default, C], B is shown with B's
            // ID.
            if (result != null && result.getPostAddresses() != null) {
                for (int i = 0; i < result.getPostAddresses().size(); i++) {
                    if (result.getPostAddresses().get(i) == null) {  //判断为空的时候
                        break;
                    }
                    if ("1".equals(result.getPostAddresses().get(i).getIsDefault())) {
                        mTvAddress.setText(result.getPostAddresses().get(i).getPostAddress());
                        mTvAddress.setTag(Integer.valueOf(result.getPostAddresses().get(i).getPostAddressID()));
                        break;
                    } else {
                        mTvAddress.setText(result.getPostAddresses().get(i).getPostAddress());
                    }
                }
            } else {
                mTvAddress.setText("");
            }
            UserCode.Result oresult = CacheUtils.getUserResult();
            // "0" when there is no cached user.
            mPoint = oresult == null ? "0" : oresult.getPoints();
            mTvIntegral.setText("10个积分算起,你目前的积分为:" + mPoint);
            if (mPriceList != null && mPriceList.size() > 0) {
                // The default tier is the first key in TreeMap order. The tag holds that tier's
                // remaining places, which the plus button later reads as its cap.
                mTvPrice.setText("" + mPriceList.keySet().toArray()[0]);  //设置价格
                mTvPrice.setTag("" + mPriceList.values().toArray()[0]);
                if (Integer.parseInt("" + mPriceList.values().toArray()[0]) > 0) {
                    // Shows the normal plus icon when the default tier has places left.
                    mIvPlus.setBackground(getResources().getDrawable(R.mipmap.btn_enroll_add_normal));
                }
                // The label shows the smaller of uinfo "all" and the tier's places: all=3 with 10
                // places gives 3. Needs mUinfo to be an integer string.
                int min = Math.min(Integer.parseInt(mUinfo), Integer.parseInt("" + mPriceList.values().toArray()[0]));
                mTvBuy.setText("当前价格最多可购买" + min + "份");
            }
            // Price times mCount, which is still 0 here; a product of exactly "0" is shown as
            // "0.00". The price text must be numeric.
            String cost = "" + new BigDecimal("" + mTvPrice.getText()).multiply(new BigDecimal("" + mCount));
            if(!"0".equals(cost))
            mTvTotalMoney.setText(cost);
            else
                mTvTotalMoney.setText("0.00");
        }

    }

    /**
     * @param :订单状态数据
     * @function: 解析出各价格及剩余名额、可购买总数和积分
     */
    private void dealOrderstate(String order_state) {
        // Null or empty input leaves the map empty and mUinfo null.
        if (!TextUtils.isEmpty(order_state)) {
            try {
                // Path is result, then ainfo, then dt. Each level is read as a string and parsed
                // again. dt's names are prices and its values are remaining places.
                String result = JsonUtil.getFieldValue(order_state, "result");
                JSONObject resultObject = new JSONObject(result);
                String ainfo = resultObject.getString("ainfo");
                JSONObject ainfoObject = new JSONObject(ainfo);
                String dt = ainfoObject.getString("dt");
                JSONObject dtObject = new JSONObject(dt);
                JSONArray keyArray = dtObject.names();

                for (int i = 0; i < keyArray.length(); i++) {
                    mPriceList.put(keyArray.getString(i), dtObject.getString(keyArray.getString(i)));
                }
                String uinfoStr = resultObject.getString("uinfo");
                JSONObject uinfoObject = new JSONObject(uinfoStr);
                // uinfo is read only after every dt entry is copied, so a missing uinfo still
                // leaves the price map filled.
                mUinfo = uinfoObject.getString("all");
                UserCode.Result oresult = CacheUtils.getUserResult();
                mIntegral = oresult == null ? "0" : oresult.getPoints();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_apply_back:
                onBackPressed();
                break;
            case R.id.rl_right_now_pay:
                // Checks run in order: name, age, phone present, phone format, then count. The
                // first failure shows a toast and returns without a request.
                if (TextUtils.isEmpty(mEtFamilyName.getText().toString().trim())) {
                    Util.showToast("请输入您的姓名", mContext);
                    return;
                }
                if (TextUtils.isEmpty(mEtAge.getText().toString().trim())) {
                    Util.showToast("请输入您的年龄", mContext);
                    return;
                }
                if (TextUtils.isEmpty(mEtPhoneNum.getText().toString().trim())) {
                    Util.showToast("请输入手机号", mContext);
                    return;
                }
                if (!Util.isMobileNO(mEtPhoneNum.getText().toString().trim())) {
                    Util.showToast("手机格式有误", mContext);
                    return;
                }

                if (mCount <= 0) {
                    Util.showToast("请选择购买份数", mContext);
                    return;
                }
                if(TextUtils.isEmpty(mEtIntegeral.getText().toString())) {
                    // An empty points field becomes "0" so parseLong cannot fail. This setText
                    // also fires the TextWatcher, which resets zhekou to 0.
                    mEtIntegeral.setText("0");
                }
                // Rejects more points than the user holds.
                if (Long.parseLong(mEtIntegeral.getText().toString()) > Long.parseLong(mPoint)) {
                    Util.showToast("您的积分为" + mPoint, mContext);
                    return;
                }
                // The network call runs on its own thread.
                requestRightNowPay();
                break;
            case R.id.iv_subtract:
                // Only decrements above 0; reaching 0 shows the disabled minus icon.
                if (mCount > 0) {
                    mCount--;
                    if (mCount <= 0) {
                        mIvSubtract.setBackground(getResources().getDrawable(R.mipmap.btn_enroll_minus_disable));
                    }
                    mTvNumber.setText("" + mCount);
                    // The calcPrice result is truncated toward zero to 2 decimals. Non-positive
                    // totals show "0.00": price 0.10, count 1 and discount 0.15 give -0.05, shown
                    // as "0.00".
                    BigDecimal cost = calcPrice(mIvUseIntegeral.isSelected()).setScale(2, BigDecimal.ROUND_DOWN);
                    if (Float.parseFloat(cost.toString()) > 0)
                        mTvTotalMoney.setText(String.valueOf(cost));
                    else
                        mTvTotalMoney.setText("0.00");
                    return;
                }
                mIvSubtract.setBackground(getResources().getDrawable(R.mipmap.btn_enroll_minus_disable));
                break;
            case R.id.iv_plus:  //报名购买 --- 份数
                // The cap is the remaining places stored in the price tag by fillUserInfo or by
                // the price dialog.
                int max = Integer.parseInt("" + mTvPrice.getTag());
                if (mCount < max) {
                    mCount++;
                    mTvNumber.setText("" + mCount);
                    BigDecimal cost = calcPrice(mIvUseIntegeral.isSelected()).setScale(2, BigDecimal.ROUND_DOWN);
                    if (Float.parseFloat(cost.toString()) > 0)
                        mTvTotalMoney.setText(String.valueOf(cost));
                    else
                        mTvTotalMoney.setText("0.00");
                    // Any count above 0 re-enables the minus icon.
                    mIvSubtract.setBackground(getResources().getDrawable(R.mipmap.btn_enroll_minus_normal));
                    return;
                }
                Util.showToast("购买份数不能超过" + max + "份", mContext);
                break;
            case R.id.ll_price_select:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View alertDialog = LayoutInflater.from(this).inflate(R.layout.dialog_price_list, null);
                ListView list = (ListView) alertDialog.findViewById(R.id.lv_price);
                // The dialog is shown first; the adapter is attached below, after the preselected
                // row is known.
                mDialog = builder.setView(alertDialog).show();
                PriceListAdapter adapter = new PriceListAdapter(this);
                int position = 0;
                // Finds the current price's index in key order so its row starts selected; stays 0
                // when there is no match.
                for (int i = 0; i < mPriceList.keySet().toArray().length; i++) {
                    if (mTvPrice.getText() != null && mTvPrice.getText().toString().equals(mPriceList.keySet().toArray()[i])) {
                        position = i;
                        break;
                    }
                }
                // Opening the dialog resets the count and total, because the old count may exceed
                // a new tier's places. The reset happens even if the dialog is closed without a
                // pick.
                mCount = 0;
                mTvNumber.setText("" + mCount);
                mTvTotalMoney.setText("0.00");
                adapter.setSelectPosition(position);
                list.setAdapter(adapter);
                break;
            case R.id.tv_change_address:
                Intent cintent = new Intent(mContext, ManagerAddressActivity.class);
                // Request code 3 is the one onActivityResult checks.
                startActivityForResult(cintent, 3);
                break;
            case R.id.iv_use_integeral:
                // isSelect is the state before the toggle. If it was on, the total drops the
                // discount. If it was off, zhekou is now subtracted. Price 30, count 2 and zhekou
                // 0.15 give 59.85 when turning on and 60.00 when turning off.
                boolean isSelect = mIvUseIntegeral.isSelected();
                mIvUseIntegeral.setSelected(!isSelect);
                mIvUseIntegeral.setImageDrawable(getResources().
                        getDrawable(isSelect ? R.mipmap.btn_noselect : R.mipmap.btn_user_check_selected));
                BigDecimal _cost = new BigDecimal("" + mTvPrice.getText())
                        .multiply(new BigDecimal("" + mCount));
                if (isSelect) {
                    _cost = _cost.setScale(2, BigDecimal.ROUND_DOWN);
                    mTvTotalMoney.setText(_cost.toString());
                } else {
                    BigDecimal _money = _cost.subtract(zhekou).setScale(2, BigDecimal.ROUND_DOWN);
                    if (Float.parseFloat(_money.toString()) > 0)
                        mTvTotalMoney.setText(String.valueOf(_money));
                    else
                        mTvTotalMoney.setText("0.00");
                }
                break;
        }
    }

    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A cleared field leaves zhekou and the total unchanged.
            if (!TextUtils.isEmpty(s)) {
                integeral = Integer.parseInt(s.toString());
                // Clamps to the user's points. The setText re-enters this callback with the
                // clamped value, which passes the check, so re-entry stops after one round.
                if (integeral > Integer.parseInt(mPoint)) {
                    integeral = Integer.parseInt(mPoint);
                    mEtIntegeral.setText("" + integeral);
                }
                // Division by 1000 always terminates, so no scale is needed before truncating:
                // 1234 points gives 1.234, then 1.23.
                zhekou = new BigDecimal(integeral).divide(new BigDecimal(1000));
                zhekou = zhekou.setScale(2, BigDecimal.ROUND_DOWN);
                mTvMinusMoney.setText("-"+String.valueOf(zhekou));
                //总金额 -计算
                BigDecimal cost = new BigDecimal("" + mTvPrice.getText()).multiply(new BigDecimal("" + mCount));
                if (mIvUseIntegeral.isSelected()) {
                    cost = cost.subtract(zhekou);
                }
                String price = cost.setScale(2, BigDecimal.ROUND_DOWN).toString();
                // A negative total shows "0" on this path.
                if (Float.parseFloat(price) < 0) {
                    mTvTotalMoney.setText("0");
                } else {
                    mTvTotalMoney.setText(price);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Unit price text times mCount, minus zhekou when isUseIntegral is true. The result is not
     * rounded; callers set the scale.
     */
    private BigDecimal calcPrice(boolean isUseIntegral) {   //是否使用积分计算
        BigDecimal price;
        if (isUseIntegral) {
            price = new BigDecimal("" + mTvPrice.getText())
                    .multiply(new BigDecimal("" + mCount));
            if (!TextUtils.isEmpty(zhekou.toString())) {
                price = price.subtract(zhekou);
            }
        } else {
            price = new BigDecimal("" + mTvPrice.getText())
                    .multiply(new BigDecimal("" + mCount));
        }
        return price;
    }

    /**
     * Builds the request body. An inner "uinfo" object holds the form fields. The outer object
     * adds fixed platform and os values, indexsId and the pre-order id. "pay" and "price" both
     * carry the unit price, and the count goes in "num".
     */
    private String fillPayParameter() {
        JSONObject parameter = new JSONObject();
        JSONObject parameter1 = new JSONObject();
        try {
            parameter.put("phone", mEtPhoneNum.getText().toString().trim());
            parameter.put("pay", mTvPrice.getText().toString());
            parameter.put("age", mEtAge.getText().toString().trim());
            parameter.put("price", mTvPrice.getText().toString());
            parameter.put("adr", mTvAddress.getText().toString());
            String jifen = "";
            // Points are sent only when the toggle is on and the amount is at least 10, matching
            // the "10个积分算起" label; otherwise an empty string is sent.
            if(mIvUseIntegeral.isSelected() &&  Long.parseLong(mEtIntegeral.getText().toString().trim()) > 9){
                jifen = mEtIntegeral.getText().toString().trim();
            }
            parameter.put("integral", jifen);
            parameter.put("sex", mSex);
            parameter.put("name", mEtFamilyName.getText().toString());
            parameter.put("num", mCount);
            parameter1.put("uinfo", parameter);
            parameter1.put("apiinfo", "apiinfo");
            parameter1.put("platform", "wx");
            parameter1.put("os", "android");
            parameter1.put("indexsId", mIndexsId);
            parameter1.put("orderid", mPreorder.getOrderid());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parameter1.toString();
    }

    private void requestRightNowPay() {
        // The blocking network call runs off the UI thread. The time for the request and for the
        // dispatch is logged under "paytiming".
        Thread pThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    long timeA = System.currentTimeMillis();
                   String json = OkHttpUtils.getJson("https://shop.example/api/order/payorder",fillPayParameter());
                   long timeB = System.currentTimeMillis();
                    Log.i("paytiming",  "paytiming timeA = "+(timeB-timeA));
                    WXPayRequest wxpayrequest = JsonUtil.parseJsonToBean(json, WXPayRequest.class);
                    // Only a non-null response with isSuc true goes on to WeChat; anything else
                    // shows a failure toast.
                    if (wxpayrequest != null && wxpayrequest.getIsSuc()) {
                        sendPayReq(wxpayrequest.getResult());
                    } else {
                        Util.showToast("调用支付接口失败", ApplyActivity.this);
                    }
                    long timeC = System.currentTimeMillis();
                    Log.i("paytiming",  "paytiming timeB = "+(timeC-timeB));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        pThread.start();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Accepts only result code 1 for request code 3. The chosen address replaces both the text
        // and the ID tag.
        if (resultCode == 1 && requestCode == 3 && data != null) {
            UserCode.PostAddresses itemAddress = (UserCode.PostAddresses) data.getExtras().get("selectItem");
            mTvAddress.setText(itemAddress.getPostAddress());
            mTvAddress.setTag(Integer.valueOf(itemAddress.getPostAddressID()));
        }
    }

    /**
     * Current points input, written only by the TextWatcher.
     */
    private int integeral;
    /**
     * Counts down 20 minutes in 1-second ticks.
     */
    private CountDownTimer timer = new CountDownTimer(1000 * 60 * 20, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Splits the remaining milliseconds into minutes and seconds: 754000 gives 12 and
            // (754000 - 720000) / 1000 = 34, shown as "支付剩余时间12分34秒".
            long timeLeft = millisUntilFinished / 60000;
            long timeLeft2 = (millisUntilFinished - timeLeft * 60 * 1000) / 1000;
            String timerLeft = timeLeft + "分" + timeLeft2 + "秒";
            mTvSurplusTime.setText("支付剩余时间" + timerLeft);
        }

        @Override
        public void onFinish() {
            // When time runs out, the sign-up screen closes.
            Util.showToast("20分钟已到，请重新报名", mContext);
            finish();
        }
    };


    private void sendPayReq(WXPayRequest.Result result) {
        req.appId = "YOUR_WECHAT_APP_ID";
        // All fields except appId and packageValue come from the server's prepay result.
        // packageValue is the fixed "Sign=WXPay" that WeChat app payment uses.
        req.partnerId = result.getPartnerid();
        req.prepayId = result.getPrepayid();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = result.getNoncestr();
        req.timeStamp = result.getTimestamp();
        req.sign = result.getSign();
        // Registers again, then hands the request to WeChat.
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        msgApi.sendReq(req);
    }

    /**
     * @param :
     * @function: 注册 - 取消 广播接收者
     */
    private void registOrUnregistBroadCast(boolean isRegist) {
        // The filter covers exactly the two payment result actions.
        if (isRegist) {
            receiver = new WxPayCallBackRecever();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("WXPAY_S");
            intentFilter.addAction("WXPAY_F");
            registerReceiver(receiver, intentFilter);
        } else {
            // Needs the receiver from the earlier registration.
            unregisterReceiver(receiver);
        }

    }

    private class WxPayCallBackRecever extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Either action closes the screen after its toast.
            if (action.equals("WXPAY_S")) {
                Util.showToast("支付成功", ApplyActivity.this.mContext);
            } else if (action.equals("WXPAY_F")) {
                Util.showToast("支付失败", ApplyActivity.this.mContext);
            }
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // start() restarts the countdown from the full 20 minutes, so every return to this screen,
        // including from WeChat, resets the window.
        timer.start();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart is always followed by onResume, so the timer is started from both.
        timer.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the MobclickAgent.onResume call in onResume.
        MobclickAgent.onPause(this);
    }


    /**
     * Shows one row per tier in mPriceList key order, with price, letter mark and remaining
     * places. Tapping a row's selector icon makes that tier current on the main screen.
     */
    public class PriceListAdapter extends BaseAdapter {
        private Context mContext;
        /**
         * Row drawn as selected, set from the current price before the adapter is attached.
         */
        private int select_position = 0;
        private char firstChar = 'A';
        private Drawable mIvSelected;
        private Drawable mIvNormal;

        public PriceListAdapter(Context context) {
            this.mContext = context;
            // Bounds are set to each drawable's minimum size.
            mIvSelected = getResources().getDrawable(R.mipmap.btn_user_check_selected);
            mIvSelected.setBounds(0, 0, mIvSelected.getMinimumWidth(), mIvSelected.getMinimumHeight());
            mIvNormal = getResources().getDrawable(R.mipmap.btn_noselect);
            mIvNormal.setBounds(0, 0, mIvNormal.getMinimumWidth(), mIvNormal.getMinimumHeight());
        }

        public void setSelectPosition(int position) {
            select_position = position;
        }

        public int getSelectPosition() {
            return select_position;
        }

        @Override
        public int getCount() {
            return mPriceList == null ? 0 : mPriceList.size();
        }

        @Override
        public Object getItem(int position) {
            return mPriceList == null ? null : mPriceList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_price, parent, false);
            }
            TextView tv_price = BaseViewHolder.get(convertView, R.id.tv_price);
            TextView tv_mark = BaseViewHolder.get(convertView, R.id.tv_mark);
            final ImageView iv_select_price = BaseViewHolder.get(convertView, R.id.iv_select_price);
            TextView tv_tip = BaseViewHolder.get(convertView, R.id.tv_tip);
            // The icon is set on every bind, so recycled rows never keep a stale selection.
            if (position == select_position) {
                iv_select_price.setImageDrawable(mIvSelected);
            } else {
                iv_select_price.setImageDrawable(mIvNormal);
            }
            tv_price.setText("\u00a5 " + mPriceList.keySet().toArray()[position]);
            // Letter comes from position: position 2 gives 'C'.
            char showChar = (char) (firstChar + position);
            tv_mark.setText("(" + showChar + ")");
            tv_tip.setText("还剩:" + mPriceList.values().toArray()[position] + "个名额");
            iv_select_price.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the pick, redraws the rows, copies the tier's price and places to
                    // the main screen, then closes the dialog. This label shows the tier's places
                    // alone, without the uinfo limit fillUserInfo applies.
                    select_position = position;
                    if (select_position >= 0) {
                        iv_select_price.setImageDrawable(mIvSelected);
                        PriceListAdapter.this.notifyDataSetChanged();
                        mTvPrice.setText("" + mPriceList.keySet().toArray()[select_position]);
                        mTvPrice.setTag("" + mPriceList.values().toArray()[select_position]);
                        int min = Integer.parseInt("" + mPriceList.values().toArray()[select_position]);
                        mTvBuy.setText("当前价格最多可购买" + min + "份");
                        mDialog.dismiss();
                    }
                }
            });
            return convertView;
        }
    }

}
