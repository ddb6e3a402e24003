/*
 * Shows the user's favorites, requested with type 1, in a grid, and lets the user delete them once
 * the host switches on modify mode. onCreateView binds the views, creates the adapter and starts
 * initData, whose worker thread fetches the favorites and fills the shared list before the UI
 * thread attaches the adapter. setModeType toggles the delete buttons; a tap on a visible one
 * calls delete, which posts to the server and removes the item on the UI thread on success.
 * Tapping a favorite opens NewsDetailWebActivity. Page analytics begin in onResume and end in
 * onPause.
 */
package com.cymetro.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.cymetro.R;
import com.cymetro.base.BaseViewHolder;
import com.cymetro.entity.Collections;
import com.cymetro.network.OkHttpUtils;
import com.cymetro.ui.activity.NewsDetailWebActivity;
import com.cymetro.utils.CommonUtil;
import com.cymetro.utils.JsonUtil;
import com.cymetro.widget.MyGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 收藏主题
 */
public class TopicFragment extends Fragment {
    /**
     * Set by ButterKnife in onCreateView and nulled by unbind in onDestroyView; the worker-thread
     * callbacks test both views for null before using them.
     */
    @BindView(R.id.collection_grid)
    MyGridView myGridView;

    @BindView(R.id.nocollection_tv)
    TextView mTvWarn;

    private Collections.Items item;
    /**
     * Created in onCreateView, so setModeType and the load callbacks depend on that having run
     * first.
     */
    private MyCollectionAdapter myCollectionAdapter = null;
    private Context mContext;
    /**
     * The same ArrayList object is handed to the adapter, so the adapter's listItems and this
     * field refer to one list; initData and delete both change it.
     */
    private ArrayList<Collections.Items> list = new ArrayList<>();
    private Unbinder unbinder;
    private int mModeType = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collection, container, false);
        unbinder = ButterKnife.bind(this, view);
        myCollectionAdapter = new MyCollectionAdapter(getActivity());
        initData();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private class MyCollectionAdapter extends BaseAdapter {
        ArrayList<Collections.Items> listItems = new ArrayList<>();
        /**
         * 1 shows every row's delete button; any other value hides them.
         */
        private int isModify;
        private Context mContext;
        /**
         * Holds only the item of the row most recently drawn; the click listeners read listItems
         * by position instead.
         */
        private Collections.Items mItem = null;

        public MyCollectionAdapter(Activity activity) {
            mContext = activity;
        }

        public ArrayList<Collections.Items> setCollections(ArrayList<Collections.Items> list) {
            return this.listItems = list;
        }

        public void setModify(int aModify) {
            this.isModify = aModify;
        }

        @Override
        public int getCount() {
            // With no list set the grid shows zero rows rather than failing.
            return listItems == null ? 0 : listItems.size();
        }

        @Override
        public Object getItem(int position) {
            return listItems == null ? null : listItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            mItem = listItems.get(position);
            // A recycled row is reused as is; a new one is inflated only when convertView is null.
            convertView = convertView == null ? (LayoutInflater.from(mContext).inflate(R.layout.grid_collection_item, parent, false))
                    : convertView;
            RelativeLayout delete = BaseViewHolder.get(convertView, R.id.delete_rl);
            TextView title = BaseViewHolder.get(convertView, R.id.tv_Title);
            TextView time = BaseViewHolder.get(convertView, R.id.tv_time);
            ImageView itemico = BaseViewHolder.get(convertView, R.id.iv_Itemico);

            title.setText(mItem.getRemark());
            // The time field is hidden in every row of this grid.
            time.setVisibility(View.GONE);
            // Glide shows a gray placeholder until the icon loads into the row's ImageView.
            Glide.with(mContext).load(mItem.getIco()).placeholder(R.color.gray_imageBack).crossFade().into(itemico);

            // Visibility is set in both branches because rows are recycled; a row drawn earlier in
            // modify mode would otherwise keep its delete button.
            if (isModify == 1)
                delete.setVisibility(View.VISIBLE);
            else
                delete.setVisibility(View.GONE);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks up the item at click time, using the position this row was last bound
                    // to.
                    Collections.Items item = listItems.get(position);
                    NewsDetailWebActivity.show(mContext, item.getRefId(), item.getActivityId());
                }
            });
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks the mode again so a tap does nothing once modify mode has been
                    // switched off.
                    if (isModify == 1) {
                        Collections.Items item = listItems.get(position);
                        // aPosition is passed along, but delete removes the row by item.
                        delete(item, position);
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Sends the delete on a new thread; only an isSuc of "true" removes the row, while any other
     * reply or an exception leaves the grid as it was and just prints the stack trace.
     */
    private void delete(final Collections.Items item, final int aPosition) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The body is built by string joining; for a refId of 42 it is
                    // {"type":1,"refid":42}.
                    String result = OkHttpUtils.getJson("https://app.example/api/action/deletefav",
                            "{\"type\":1,\"refid\":" + item.getRefId() + "}");
                    final String isDeleteSuc = JsonUtil.getFieldValue(result, "isSuc");
                    // The constant is compared first, so a missing field that comes back as null
                    // counts as failure.
                    if ("true"
                            .equals(isDeleteSuc)) {
                        CommonUtil.runOnUIThread(new Runnable() {
                            public void run() {
                                // By item, as an earlier removal may have shifted its index.
                                list.remove(item);
                                myCollectionAdapter.setCollections(list);
                                myCollectionAdapter.notifyDataSetChanged();
                                // Shows the empty text after the last favorite is deleted, unless
                                // the view has been destroyed.
                                if (list.size() <= 0 && mTvWarn != null)
                                    mTvWarn.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Loads up to 100 favorites on a worker thread. An empty result shows the warning text.
     * Otherwise the rows replace those in list and the adapter is attached on the main thread. If
     * isSuc is false nothing changes, and exceptions are only printed.
     */
    private void initData() {
        // 获取收藏列表
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Posts the body from fillCollectionParameter and parses the reply into
                    // Collections.
                    String result = OkHttpUtils.getJson("https://app.example/api/action/myfav", fillCollectionParameter());
                    final Collections collection = JsonUtil.parseJsonToBean(result, Collections.class);
                    if (collection.getIsSuc()) {
                        final ArrayList<Collections.Items> articles = collection.getResult().getItems();
                        if (articles.size() == 0) {
                            CommonUtil.runOnUIThread(new Runnable() {
                                public void run() {
                                    if (mTvWarn != null) // null once the view is destroyed
                                        mTvWarn.setVisibility(View.VISIBLE);// 没有收藏的话，添加提示语。
                                }
                            });
                        } else {
                            // Replaces the rows already held, so a view made again lists each
                            // favorite once.
                            list.clear();
                            list.addAll(articles);
                            // The adapter gets the list on the worker thread but is attached to
                            // the grid only on the UI thread, where view calls must be made.
                            myCollectionAdapter.setCollections(list);

                            CommonUtil.runOnUIThread(new Runnable() {
                                public void run() {
                                    if (myGridView == null) // the view is destroyed
                                        return;
                                    myGridView.setAdapter(myCollectionAdapter);
                                    myCollectionAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * unbind nulls myGridView and mTvWarn, which lets callbacks that arrive later skip their UI
     * work.
     */
    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    /**
     * 构建上传的Json数据
     *
     * @return 上传的Json数据
     */
    private String fillCollectionParameter() {
        // Builds a body holding pagesize 100, type 1 and createdate 0.
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("pagesize", 100);
            parameter.put("type", 1);
            parameter.put("createdate", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parameter.toString();
    }

    /**
     * Needs onCreateView to have run, since the adapter is created there; 1 shows the delete
     * buttons and other values hide them, and the grid is redrawn at once.
     */
    public void setModeType(int modeType) {
        myCollectionAdapter.setModify(modeType);
        myCollectionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each onPageStart here is paired with onPageEnd under the same name in onPause.
        MobclickAgent.onPageStart("mPageName");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("mPageName");
        MobclickAgent.onPause(getActivity());
    }
}
