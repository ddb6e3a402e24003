/*
 * Shows the user's postal addresses from the cached user result. The user can mark one as default,
 * delete one, edit one, add a new one, or tap a row to return it to the caller. The inner adapter
 * reads the list field directly, and each tap on a default or delete control stores that row in
 * select_position. fillAddressParameter and the default and delete methods read that position to
 * build the request and find the entry. Server calls run on background threads and, on success,
 * update the list on the main thread, write it back to the cache and refresh the adapter.
 */
package com.cymetro.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymetro.R;
import com.cymetro.base.BaseViewHolder;
import com.cymetro.entity.UserCode;
import com.cymetro.network.OkHttpUtils;
import com.cymetro.utils.CacheUtils;
import com.cymetro.utils.CommonUtil;
import com.cymetro.utils.JsonUtil;
import com.cymetro.utils.Util;

import java.util.ArrayList;

import org.json.JSONObject;

public class ManagerAddressActivity extends Activity implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.rl_new_address)
    RelativeLayout mRlNewAddress;
    @BindView(R.id.lv_address)
    ListView mLvAddress;

    /**
     * The same object as this, kept so inner classes and threads can build intents and toasts.
     */
    private Context context;
    private ManagerAddressAdapter mAddressAdapter = null;
    /**
     * getPostAddresses replaces this list rather than filling it, and sets it to null when no user
     * result is cached; the adapter reads this field on every call, so it sees the new list after
     * notifyDataSetChanged.
     */
    private ArrayList<UserCode.PostAddresses> mAddressList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_address);
        context = this;
        ButterKnife.bind(this);

        // Loaded before the adapter is created; onStart reloads it anyway, so the list is re-read
        // from the cache each time this screen comes back, for example after EditDataActivity
        // closes.
        getPostAddresses();

        mAddressAdapter = new ManagerAddressAdapter(this);
        mLvAddress.setAdapter(mAddressAdapter);

        addListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        getPostAddresses();
        // Needed because getPostAddresses swaps the list object the adapter reads.
        mAddressAdapter.notifyDataSetChanged();
    }

    private void getPostAddresses() {
        UserCode.Result mResult = CacheUtils.getUserResult();
        mAddressList = mResult == null ? null : mResult.getPostAddresses();
    }

    private void addListener() {
        mIvBack.setOnClickListener(this);
        mRlNewAddress.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.rl_new_address:
                // Opened without an address extra, unlike the row's edit button, which passes
                // "AddressItem".
                Intent aIntent = new Intent(context, EditDataActivity.class);
                startActivity(aIntent);
                break;

            default:
                break;
        }
    }

    /**
     * Builds {"postAddressID": id} for the row last tapped. If no row has been tapped (position
     * -1) or the list is null or too short, the exception is printed and the body is "{}".
     */
    private String fillAddressParameter() {
        UserCode.PostAddresses mPostAddress;
        JSONObject parameter = new JSONObject();
        try {
            int position = mAddressAdapter.getSelectPosition();
            mPostAddress = mAddressList.get(position);
            parameter.put("postAddressID", mPostAddress.getPostAddressID());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parameter.toString();
    }

    /**
     * After the server agrees, marks only the chosen entry "1" and all others "0", so exactly one
     * address is the default. It then writes the list back to the user cache. The entry is the
     * one chosen at the tap, and the list is changed on the main thread.
     */
    private void editDefaultAddress() {
        final String body = fillAddressParameter();
        final UserCode.PostAddresses entry = mAddressList.get(mAddressAdapter.getSelectPosition());
        Thread eThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String json = OkHttpUtils.getJson("https://api.example/api/address/edit", body);
                    String isSuc = JsonUtil.getFieldValue(json, "isSuc");
                    if ("true".equals(isSuc)) {
                        // 刷新数据到UI
                        CommonUtil.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                // The null check sits in the loop condition because onStart may
                                // have replaced the list with null between the tap and the reply.
                                for (int i = 0; mAddressList != null
                                        && i < mAddressList.size(); i++) {
                                    // Example: with IDs 7, 9 and 12 and 9 chosen, the flags become
                                    // "0", "1", "0", and getView then shows the selected icon only
                                    // on the second row.
                                    if (mAddressList.get(i).getPostAddressID() == entry.getPostAddressID()) {
                                        mAddressList.get(i).setIsDefault("1");
                                    } else {
                                        mAddressList.get(i).setIsDefault("0");
                                    }
                                }
                                UserCode.Result mResult = CacheUtils.getUserResult();
                                if (mResult != null) {
                                    mResult.setPostAddresses(mAddressList);
                                    CacheUtils.setUserResult(mResult);
                                }
                                mAddressAdapter.notifyDataSetChanged();
                            }
                        });
                    } else {
                        CommonUtil.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                Util.showToast("设置默认地址失败", context);
                            }
                        });
                    }
                } catch (Exception e) {
                    // A thrown network or parse error is only printed, so the user sees no toast,
                    // unlike a reply whose isSuc is not "true".
                    e.printStackTrace();
                }
            }
        });
        eThread.start();
    }

    /**
     * Removes the chosen entry locally only after the server reports success, then saves the
     * shorter list to the cache. The entry is the one chosen at the tap, and the list is changed
     * on the main thread.
     */
    private void deleteAddress() {
        final String body = fillAddressParameter();
        final UserCode.PostAddresses entry = mAddressList.get(mAddressAdapter.getSelectPosition());
        Thread dThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String json = OkHttpUtils.getJson("https://api.example/api/address/del", body);
                    String isSuc = JsonUtil.getFieldValue(json, "isSuc");
                    if ("true".equals(isSuc)) {
                        // 刷新数据到UI
                        CommonUtil.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                // A null or empty list means there is nothing to remove, so the
                                // cache and the view are left alone.
                                if (mAddressList != null && mAddressList.size() > 0) {
                                    // remove(Object) drops that very entry, wherever it now is.
                                    mAddressList.remove(entry);
                                    UserCode.Result mResult = CacheUtils.getUserResult();
                                    if (mResult != null) {
                                        mResult.setPostAddresses(mAddressList);
                                        CacheUtils.setUserResult(mResult);
                                    }
                                    mAddressAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    } else {
                        CommonUtil.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                Util.showToast("删除失败", context);
                            }
                        });
                    }
                } catch (Exception e) {
                    // As with the default change, exceptions give no toast, and the local list
                    // stays unchanged.
                    e.printStackTrace();
                }
            }
        });
        dThread.start();
    }

    /**
     * 地址管理数据适配器
     */
    public class ManagerAddressAdapter extends BaseAdapter {

        private Context mContext;

        /**
         * A shared scratch field that each getView and row tap overwrites; the listeners find
         * their row through their captured position instead.
         */
        private UserCode.PostAddresses itemAddress = null;

        private Drawable mIvSelected; // default address selected background
        private Drawable mIvNormal;

        /**
         * -1 until a row's default or delete control is tapped; afterwards it holds that row's
         * position.
         */
        private int select_position = -1;

        public ManagerAddressAdapter(Context mContext) {
            this.mContext = mContext;

            // setCompoundDrawables draws each drawable within its own bounds, so the bounds are
            // set once here to the minimum size; without them the icons would have no size and not
            // appear.
            mIvSelected = getResources().getDrawable(
                    R.mipmap.btn_user_default_address_selected);
            mIvSelected.setBounds(0, 0, mIvSelected.getMinimumWidth(),
                    mIvSelected.getMinimumHeight());
            mIvNormal = getResources().getDrawable(
                    R.mipmap.btn_user_default_address_normal);
            mIvNormal.setBounds(0, 0, mIvNormal.getMinimumWidth(),
                    mIvNormal.getMinimumHeight());
        }

        public int getSelectPosition() {
            return select_position;
        }

        @Override
        public int getCount() {
            return mAddressList == null ? 0 : mAddressList.size();
        }

        @Override
        public Object getItem(int position) {
            return mAddressList != null ? mAddressList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // This would throw on a null list, but getCount then returns 0, so the list view asks
            // for no rows.
            itemAddress = mAddressList.get(position);

            // Rows are recycled, so every text and listener below is reset for this position.
            if (convertView == null) {
                convertView = LayoutInflater
                        .from(mContext)
                        .inflate(R.layout.item_address, parent, false);
            }

            TextView mTvName = BaseViewHolder.get(convertView,
                    R.id.tv_familyname), mTvAddress = BaseViewHolder.get(
                    convertView, R.id.tv_address), mTvDefaultAddress = BaseViewHolder
                    .get(convertView, R.id.tv_default_address), mTvEdit = BaseViewHolder
                    .get(convertView, R.id.tv_edit), mTvDelete = BaseViewHolder
                    .get(convertView, R.id.tv_delete);

            // Only the string "1" counts as default; any other value, including null, shows the
            // normal icon.
            if ("1".equals(itemAddress.getIsDefault())) {
                mTvDefaultAddress.setCompoundDrawables(mIvSelected, null, null,
                        null);
            } else {
                mTvDefaultAddress
                        .setCompoundDrawables(mIvNormal, null, null, null);
            }
            mTvName.setText(itemAddress.getAddressee());
            mTvAddress.setText(itemAddress.getPostAddress());

            // Listeners are set on every bind with the final position captured, so a recycled row
            // acts on the address it now shows.
            mTvDefaultAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select_position = position;
                    if (select_position >= 0) {
                        editDefaultAddress();
                    }
                }
            });

            // Deletes as soon as it is tapped, with no confirmation step.
            mTvDelete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    select_position = position;
                    deleteAddress();
                }
            });

            mTvEdit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    itemAddress = mAddressList.get(position);
                    Intent intent = new Intent(context, EditDataActivity.class);
                    // Hands the row to EditDataActivity under "AddressItem"; onStart reloads the
                    // list from the cache when this screen returns.
                    intent.putExtra("AddressItem", itemAddress);
                    startActivity(intent);
                }
            });

            // Tapping the row itself returns the address to the screen that started this one:
            // result code 1 with the entry under "selectItem", then this screen closes.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    itemAddress = mAddressList.get(position);
                    Intent intent = new Intent(context, EditDataActivity.class);
                    intent.putExtra("selectItem", itemAddress);
                    setResult(1, intent);
                    finish();
                }
            });

            return convertView;
        }
    }
}
