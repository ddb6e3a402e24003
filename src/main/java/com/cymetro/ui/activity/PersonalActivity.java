/*
 * Edits the user's profile starting from cached data. initWidget wires the clickable rows and
 * fills the age picker with 1 to 100 and the constellation picker from a string array; initData
 * then selects the cached values by key in those pickers. Saving and avatar upload each run on a
 * new thread and check one field of the JSON reply. Only on success do they update the cached user
 * or the stored "icon64". Sex is sent as "1", "2", or an empty string when neither button is
 * checked.
 */
package com.cymetro.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;

import com.cymetro.R;
import com.cymetro.base.BaseActivity;
import com.cymetro.constant.HttpConstant;
import com.cymetro.entity.CommonKeyValueModel;
import com.cymetro.entity.UserCode;
import com.cymetro.network.OkHttpUtils;
import com.cymetro.utils.CacheUtils;
import com.cymetro.utils.CommonUtil;
import com.cymetro.utils.JsonUtil;
import com.cymetro.utils.SafeSharePreferenceUtils;
import com.cymetro.utils.Util;
import com.cymetro.widget.PickerInputView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 个人数据: shows the cached user (avatar, nickname, sex, phone, age, constellation) and saves the
 * changes to the server. The third-party toggles only show that no account is bound.
 */
public class PersonalActivity extends BaseActivity implements View.OnClickListener {
    /**
     * onActivityResult matches this code, so only the image picker's answer triggers an upload.
     */
    private static final int REQUEST_PICK_IMAGE = 1;

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.setting_personal_headll)
    LinearLayout mHeadImage;        // 头像一行
    @BindView(R.id.personal_headimage)
    CircleImageView mPersonalHead;
    @BindView(R.id.ll_address)
    LinearLayout mLlAddress;        // 收货地址
    @BindView(R.id.et_nickname)
    EditText mEtNickName;
    @BindView(R.id.tv_save)
    TextView mTvSave;
    @BindView(R.id.gender_man_iv)
    RadioButton mRbMan;
    @BindView(R.id.gender_woman_iv)
    RadioButton mRbWoman;
    @BindView(R.id.et_phonenum)
    EditText mEtPhoneNumber;
    @BindView(R.id.rg_sex)
    RadioGroup mRadioGroup;
    @BindView(R.id.tv_age)
    PickerInputView<String> mPickerAge;
    @BindView(R.id.tv_constellation)
    PickerInputView<String> mPickerStar;
    @BindView(R.id.ll_login_by_third)
    LinearLayout mLlByThird;
    @BindView(R.id.tb_weichat)
    ToggleButton mTbtnweichat;
    @BindView(R.id.tb_weibo)
    ToggleButton mTbtnweibo;
    @BindView(R.id.iv_weichat)
    ImageView mIvWeichat;
    @BindView(R.id.iv_weibo)
    ImageView mIvWeibo;

    @Override
    protected int getContentView() {
        return R.layout.activity_personal;
    }

    @Override
    protected void initWidget() {
        // All four rows share this activity as their listener; onClick tells them apart by view
        // id.
        mIvBack.setOnClickListener(this);
        mHeadImage.setOnClickListener(this);
        mLlAddress.setOnClickListener(this);
        mTvSave.setOnClickListener(this);
        // The key is what the server stores, the text what the picker shows.
        List<CommonKeyValueModel<String>> ages = new ArrayList<>();
        // Keys are the strings "1" to "100", and getPickerKey later sends exactly these as the
        // age.
        for (int i = 1; i <= 100; i++) {
            ages.add(newModel("" + i));
        }
        mPickerAge.setItem(ages);
        List<CommonKeyValueModel<String>> stars = new ArrayList<>();
        for (String star : getResources().getStringArray(R.array.constellation)) {
            stars.add(newModel(star));
        }
        mPickerStar.setItem(stars);
    }

    /**
     * Key, text and tag carry the same string, so what the picker shows is exactly what the server
     * receives.
     */
    private CommonKeyValueModel<String> newModel(String value) {
        CommonKeyValueModel<String> model = new CommonKeyValueModel<>();
        model.setKey(value);
        model.setText(value);
        model.setTag(value);
        return model;
    }

    /**
     * Fills the form from the cached user; the avatar is the stored base64 "icon64", as
     * MyStatusActivity shows it.
     */
    @Override
    protected void initData() {
        // Only a non-null decoded bitmap replaces the avatar; otherwise the layout's default image
        // stays.
        Bitmap aBitmap = Util.base64ToBitmap(SafeSharePreferenceUtils.getString("icon64", ""));
        if (aBitmap != null) {
            mPersonalHead.setImageBitmap(aBitmap);
        }
        UserCode.Result result = CacheUtils.getUserResult();
        if (result != null) {
            mEtNickName.setText(result.getNickName());
            // "1" checks man and "2" checks woman; any other value leaves both unchecked, and
            // getSex would then send an empty string.
            if ("1".equals(result.getSex())) {
                mRadioGroup.check(R.id.gender_man_iv);
            } else if ("2".equals(result.getSex())) {
                mRadioGroup.check(R.id.gender_woman_iv);
            }
            mEtPhoneNumber.setText(result.getPhoneNum());
            // Selection is by key against the items that initWidget set.
            mPickerAge.selectByKey(result.getAge());
            mPickerStar.selectByKey(result.getConstellation());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.setting_personal_headll: //换头像
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(pick, REQUEST_PICK_IMAGE);
                break;
            case R.id.ll_address:
                startActivity(new Intent(this, ManagerAddressActivity.class));
                break;
            case R.id.tv_save:
                saveUserInfo();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code, or a result without a URI is ignored.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            uploadAvatar(data.getData());
        }
    }

    /**
     * Scales the picked image to at most 300 px wide, uploads it and, when the server answers with
     * its "url", shows it and stores it as "icon64".
     */
    private void uploadAvatar(final Uri uri) {
        // Decoding, compressing and uploading all block, so they run on a new thread; only the
        // avatar update is posted back to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = getContentResolver().openInputStream(uri);
                    Bitmap picked = BitmapFactory.decodeStream(in);
                    in.close();
                    // Scaling keeps the aspect ratio: a 1200x900 image becomes 300 by 900*300/1200
                    // = 225. Images 300 wide or narrower are used unchanged.
                    final Bitmap bitmap = picked.getWidth() > 300
                            ? Bitmap.createScaledBitmap(picked, 300, picked.getHeight() * 300 / picked.getWidth(), true)
                            : picked;
                    // The same cache file is overwritten on every upload.
                    File file = new File(getCacheDir(), "avatar.jpg");
                    FileOutputStream out = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.close();
                    // The image goes in the form field "imgFile", and no other parameters are
                    // sent.
                    String json = OkHttpUtils.postUploadFiles(HttpConstant.AVATOR_URI, null, file, new String[]{"imgFile"});
                    // Success means the reply has a non-empty "url". That URL is not kept; the
                    // local bitmap is what gets stored.
                    if (!TextUtils.isEmpty(JsonUtil.getFieldValue(json, "url"))) {
                        // The locally scaled bitmap is stored as base64, which is what initData
                        // decodes the next time the screen opens.
                        SafeSharePreferenceUtils.saveString("icon64", Util.bitmapToBase64(bitmap));
                        CommonUtil.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                mPersonalHead.setImageBitmap(bitmap);
                            }
                        });
                        Util.showToast("头像上传成功", PersonalActivity.this);
                    } else {
                        Util.showToast("头像上传失败", PersonalActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Util.showToast("头像上传失败", PersonalActivity.this);
                }
            }
        }).start();
    }

    private String getSex() {
        // Returns "1" when man is checked, "2" when woman is checked, and "" when neither is.
        return mRbMan.isChecked() ? "1" : mRbWoman.isChecked() ? "2" : "";
    }

    private String getPickerKey(PickerInputView picker) {
        CommonKeyValueModel model = picker.getSelectedModel();
        // A picker with no selection sends "" for its field.
        return model == null ? "" : model.getKey();
    }

    /**
     * Request body: {"nickname":..,"sex":"1"|"2","age":..,"constellation":..,"phonenum":..}.
     */
    private String fillRequestParameter(String nickName, String sex, String age, String constellation, String phone) {
        // Every value is a string, age included, so the server receives "age":"25" rather than a
        // number.
        JSONObject paramer = new JSONObject();
        try {
            paramer.put("nickname", nickName);
            paramer.put("sex", sex);
            paramer.put("age", age);
            paramer.put("constellation", constellation);
            paramer.put("phonenum", phone);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paramer.toString();
    }

    /**
     * Sends the form on a worker thread; on success the cached user takes the new values, a toast
     * shows and onSaved runs.
     */
    private void saveUserInfo() {
        // All values are read on the main thread before the worker starts; the final copies are
        // what gets sent and, on success, written to the cache.
        final String nickName = mEtNickName.getText().toString().trim();
        final String sex = getSex();
        final String age = getPickerKey(mPickerAge);
        final String constellation = getPickerKey(mPickerStar);
        final String phone = mEtPhoneNumber.getText().toString().trim();
        final String parameter = fillRequestParameter(nickName, sex, age, constellation, phone);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The save counts only when the reply's "isSuc" field is the string "true".
                    String json = OkHttpUtils.getJson(HttpConstant.UPDATE_USERINFO_URI, parameter);
                    if ("true".equals(JsonUtil.getFieldValue(json, "isSuc"))) {
                        // With no cached user, the save still counts as successful, but nothing
                        // local is updated.
                        UserCode.Result result = CacheUtils.getUserResult();
                        if (result != null) {
                            result.setNickName(nickName);
                            result.setSex(sex);
                            result.setAge(age);
                            result.setConstellation(constellation);
                            result.setPhoneNum(phone);
                            CacheUtils.setUserResult(result);
                        }
                        Util.showToast("保存成功", PersonalActivity.this);
                        CommonUtil.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                onSaved();
                            }
                        });
                    } else {
                        Util.showToast("保存失败", PersonalActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Util.showToast("保存失败", PersonalActivity.this);
                }
            }
        }).start();
    }

    /**
     * Runs on the main thread after a successful save. This screen stays open.
     */
    protected void onSaved() {
    }
}
