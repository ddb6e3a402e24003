/*
 * Lets the user enter a recipient name and a detailed address, either editing an existing address
 * passed in the intent or starting blank to add a new one. Save checks that both fields are
 * non-empty after trimming, then a background thread posts them as JSON to the server. On a
 * successful reply, the cached user result is brought in line with the server: an edited entry is
 * patched in place by its ID, and after an add the cached list is replaced with the list the
 * server returns. A toast reports the outcome and the screen closes.
 */
package com.cymetro.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymetro.R;
import com.cymetro.entity.Address;
import com.cymetro.entity.UserCode;
import com.cymetro.network.OkHttpUtils;
import com.cymetro.utils.CacheUtils;
import com.cymetro.utils.CommonUtil;
import com.cymetro.utils.JsonUtil;
import com.cymetro.utils.Util;
import com.cymetro.widget.ClearEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The back icon and the save text both route their clicks to this activity's onClick, wired in
 * addListener once the views are bound.
 */
public class EditDataActivity extends Activity implements View.OnClickListener {
    @BindView(R.id.iv_back)
    ImageView mIvBack;             // 返回图标
    @BindView(R.id.tv_save)
    TextView mTvSave;               //  提交修改姓名和地址
    private Context mContext;

    @BindView(R.id.et_truename)
    ClearEditText mEtTrueName;    //  地址下留真实姓名文本框控件
    @BindView(R.id.et_detail_address)
    EditText mEtAddress;          //  详细地址文本框控件

    private String Addresses = "";  //  保存地址
    /**
     * The address being edited, read from the "AddressItem" extra; null means a new address is
     * being added, which decides both the ID sent and how the cache is updated.
     */
    UserCode.PostAddresses mAddressItem = null;
    private String beforeReceiverAddress;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_data);
        mContext = this;
        // Binding must come before the views are used below, because the annotated fields stay
        // null until then.
        ButterKnife.bind(this);
        mAddressItem = (UserCode.PostAddresses) getIntent().getSerializableExtra("AddressItem");
        if (mAddressItem != null) {
            mEtTrueName.setText(mAddressItem.getAddressee());
            // Puts the cursor after the last character of the name, so a 3-character name gives
            // selection 3.
            mEtTrueName.setSelection(mAddressItem.getAddressee().length());
            mEtAddress.setText(mAddressItem.getPostAddress());
        }
        addListener();

    }

    private void addListener() {
        mIvBack.setOnClickListener(this);
        mTvSave.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_save:  //  提交修改真实姓名和地址
                // Both values are trimmed, so input made only of spaces counts as empty; the name
                // is checked first, so when both are empty only the name prompt shows.
                String mTrueNameStrEnd = mEtTrueName.getText().toString().trim();
                if (!TextUtils.isEmpty(mTrueNameStrEnd)) {
                    String Addresses = mEtAddress.getText().toString().trim();
                    if (!TextUtils.isEmpty(Addresses)) {
                        addNewAdress();
                    } else {
                        Util.showToast("请输入详细地址", mContext);
                    }
                } else {
                    Util.showToast("请输入真实姓名", mContext);
                }
                break;
        }
    }

    /**
     * 函数向服务器填写信息
     *
     * @return String
     */
    private String fillRequestParameter() {
        // Builds a "postAddress" object holding the name, the address and an ID, where the ID is
        // the edited entry's or 0 for a new address; the fields are read again at call time, on
        // the worker thread. If a put throws, the exception is printed and whatever was built so
        // far is returned.
        JSONObject postAddress = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            String mTrueNameStrEnd = mEtTrueName.getText().toString().trim();
            String Addresses = mEtAddress.getText().toString().trim();

            postAddress.put("Addressee", mTrueNameStrEnd); //收件人
            postAddress.put("PostAddress", Addresses); //收件地址
            if (mAddressItem != null) {
                postAddress.put("postAddressID", mAddressItem.getPostAddressID()); //编辑
            } else {
                postAddress.put("postAddressID", 0);                               //添加
            }
            jsonObject.put("postAddress", postAddress);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 添加新地址到服务器
     */
    private void addNewAdress() {
        // The request runs on a new plain thread so the network call stays off the main thread,
        // and UI work goes back through CommonUtil.runOnUIThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //提交地址
                    String jsonaddress = OkHttpUtils.getJson("https://app.example/api/address/add", fillRequestParameter());
                    // Network, parse or null errors land in the catch below. They are printed
                    // and toasted, and the screen stays open.
                    Address address = JsonUtil.parseJsonToBean(jsonaddress, Address.class);
                    boolean isSuc = address.getIsSuc();
                    if (isSuc) {
                        // The cached user result is patched to match the server. If nothing is
                        // cached, only the toast and finish below run.
                        UserCode.Result result = CacheUtils.getUserResult();
                        if (result != null) {
                            if (mAddressItem != null) {
                                // Every cached entry whose ID matches gets the new name and
                                // address, and null entries are skipped; the loop does not stop at
                                // the first match.
                                for (int i = 0; i < result.getPostAddresses().size(); i++) {
                                    if (result.getPostAddresses().get(i) != null
                                            && result.getPostAddresses().get(i).getPostAddressID() == mAddressItem.getPostAddressID()) {
                                        result.getPostAddresses().get(i).setAddressee(mEtTrueName.getText().toString().trim());
                                        result.getPostAddresses().get(i).setPostAddress(mEtAddress.getText().toString().trim());
                                    }
                                }
                                CacheUtils.setUserResult(result);
                            } else {
                                // If the server's list is null or empty, the cached list stays as
                                // it was and is simply written back.
                                if (address.getResult() != null && address.getResult().size() > 0) {
                                    ArrayList<UserCode.PostAddresses> list = new ArrayList<>();
                                    for (int i = 0; i < address.getResult().size(); i++) {
                                        // Reads the server list from back to front, so the cache
                                        // holds it reversed: with 3 results, i = 0 takes index 2
                                        // and i = 2 takes index 0.
                                        Address.Result newAddress = address.getResult().get(address.getResult().size() - i - 1);
                                        // PostAddresses is an inner class, so an enclosing
                                        // UserCode instance is needed to create one.
                                        UserCode.PostAddresses cacheAddress = new UserCode().new PostAddresses();
                                        cacheAddress.setPostAddress(newAddress.getPostAddress());
                                        cacheAddress.setAddressee(newAddress.getAddressee());
                                        cacheAddress.setIsDefault(newAddress.getIsDefault());
                                        cacheAddress.setPostAddressID(newAddress.getPostAddressID());
                                        list.add(cacheAddress);
                                    }
                                    result.setPostAddresses(list);
                                }
                                CacheUtils.setUserResult(result);
                            }
                        }
                        CommonUtil.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                Util.showToast("编辑地址成功", EditDataActivity.this);
                                finish();
                            }
                        });

                    } else {
                        // A reply with isSuc false also closes the screen, after the failure
                        // toast.
                        CommonUtil.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                Util.showToast("编辑地址失败", EditDataActivity.this);
                                finish();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Util.showToast("编辑地址失败", EditDataActivity.this);
                }
            }
        }).start();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The session-tracking calls are paired, onResume here and onPause below, each after the
        // super call.
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
