/*
 * Shows the user's favorites of type 3 in a grid and lets delete mode remove them one at a time.
 * initData fetches the favorites from the myfav endpoint on a new thread, copies them into the
 * shared list field and gives that same list to the inner adapter, which is attached on the UI
 * thread. delete calls deletefav on its own thread and, on success, removes the item from that
 * list on the UI thread, so the grid and the empty-state text follow it. setModeType switches each
 * cell's delete control and needs onCreateView to have run first, since the adapter is created
 * there. onResume and onPause report page timing to the Umeng analytics agent.
 */
package com.cymetro.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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
import com.cymetro.ui.activity.EventDetailActivity;
import com.cymetro.ui.activity.NewsDetailWebActivity;
import com.cymetro.utils.CommonUtil;
import com.cymetro.utils.JsonUtil;
import com.cymetro.widget.MyGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class HuoDongFragment extends Fragment {
    private Context mContext;

    public static final String ITEM_DATE = "items";

    @BindView(R.id.collection_grid)
    MyGridView myGridView;
    /**
     * Created in onCreateView and attached to the grid only once a load returns at least one
     * favorite.
     */
    private MyCollectionAdapter myCollectionAdapter = null;
    private Unbinder unbinder;
    private Collections.Items item;
    @BindView(R.id.nocollection_tv)
    TextView mTvWarn;
    /**
     * The same list object the adapter displays: initData replaces its contents and delete shrinks
     * it.
     */
    private ArrayList<Collections.Items> list = new ArrayList<>();
    private int mModeType = 0; // 0：不可删除，1：可删除

    public HuoDongFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collection, container, false);
        // Binds the annotated views before initData starts, because its UI-thread callbacks use
        // myGridView and mTvWarn.
        unbinder = ButterKnife.bind(this, view);
        myCollectionAdapter = new MyCollectionAdapter(getActivity());
        setView();
        initData();
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void setView() {

    }


    /**
     * A mode of 1 shows every cell's delete control and any other value hides it; notifying the
     * adapter redraws the visible cells so the switch shows at once.
     */
    public void setModeType(int modeType) {
        myCollectionAdapter.setModify(modeType);
        myCollectionAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the myfav request body with a page size of 100, type 3 and a createdate of 0.
     */
    private String fillCollectionParameter() {
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("pagesize", 100);
            parameter.put("type", 3);
            parameter.put("createdate", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return parameter.toString();
    }

    /**
     * Each load runs on a fresh thread and touches views only through CommonUtil.runOnUIThread.
     * Any exception, including a failed request or a reply that cannot be parsed, is only printed,
     * and the grid stays as it was.
     */
    private void initData() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    String result = OkHttpUtils.getJson("https://api.app.example/api/action/myfav", fillCollectionParameter());
                    Collections collection = JsonUtil.parseJsonToBean(result, Collections.class);

                    // A reply whose isSuc is false changes nothing on screen.
                    if (collection.getIsSuc()) {
                        final ArrayList<Collections.Items> articles = collection.getResult().getItems();
                        // With no favorites only the warning text is shown; the adapter is not
                        // attached.
                        if (articles.size() == 0) {
                            CommonUtil.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    mTvWarn.setVisibility(View.VISIBLE);
                                }
                            });
                        } else {
                            // The adapter keeps a reference to this same list, so later removals
                            // in delete change what it shows. Cleared first, so a view made again
                            // lists each favorite once.
                            list.clear();
                            list.addAll(articles);
                            myCollectionAdapter.setCollections(list);
                            CommonUtil.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The adapter is attached here, once data exists, rather than
                                    // when the view is created.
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
     * Binds each favorite to a grid cell: its remark as the title, a countdown to its start time,
     * its icon loaded by Glide, and a delete control when isModify is 1. A tap on a cell opens the
     * matching detail screen, and a tap on the delete control calls the fragment's delete.
     */
    private class MyCollectionAdapter extends BaseAdapter {
        ArrayList<Collections.Items> listItems = new ArrayList<>();
        private Context mContext;
        public static final String ITEM_DATE = "items";
        private int isModify;
        private Collections.Items mItem = null;
        public String[] img_text_collection = {"测试测试"};

        public MyCollectionAdapter(Activity activity) {
            mContext = activity;
        }

        /**
         * Keeps the caller's list by reference, so later changes the fragment makes to that list
         * show after the next notifyDataSetChanged.
         */
        public ArrayList<Collections.Items> setCollections(ArrayList<Collections.Items> list) {
            listItems = list;
            return list;
        }

        public void setModify(int aModify) {
            isModify = aModify;
        }

        @Override
        public int getCount() {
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


        /**
         * Strips every non-digit and reads what is left as epoch milliseconds. A future time gives
         * whole days, then leftover hours; a time now or past gives an empty string. Example: 1
         * day 5 h 30 min ahead is 106200000 ms, so day = 1, hour = (106200000 - 86400000) /
         * 3600000 = 5, giving "1天5小时".
         */
        private String timeConvert(String time) {
            String convertTime = "";
            Pattern p = Pattern.compile("[^0-9]");
            String result = p.matcher(time).replaceAll("");
            long time_long = Long.parseLong(result);
            long current = System.currentTimeMillis();//获取系统时间
            if (time_long > current) {
                long day = (time_long - current) / (1000 * 3600 * 24);
                long hour = (time_long - current - day * 24 * 3600 * 1000) / (3600 * 1000);
                convertTime = day + "天" + hour + "小时";
            }
            return convertTime;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // mItem is overwritten on each call, so the click listeners below read
            // listItems.get(position) at click time instead.
            mItem = listItems.get(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_collection_item, parent, false);
            }

            RelativeLayout delete = BaseViewHolder.get(convertView, R.id.delete_rl);
            TextView title = BaseViewHolder.get(convertView, R.id.tv_Title);
            TextView time = BaseViewHolder.get(convertView, R.id.tv_time);
            ImageView itemico = BaseViewHolder.get(convertView, R.id.iv_Itemico);
            title.setText(mItem.getRemark());
            // An empty countdown, meaning the start time is not in the future, hides the time row.
            if (!TextUtils.isEmpty(timeConvert(mItem.getStartTime()))) {
                time.setVisibility(View.VISIBLE);
                time.setText("还剩" + timeConvert(mItem.getStartTime()) + "开始");
            } else {
                time.setVisibility(View.GONE);
            }
            // A gray background shows behind the icon until Glide loads the image.
            itemico.setBackgroundResource(R.color.gray_imageBack);
            Glide.with(mContext).load(mItem.getIco()).crossFade().into(itemico);
            if (isModify == 1) {
                delete.setVisibility(View.VISIBLE);
            } else {
                delete.setVisibility(View.GONE);
            }

            // Listeners are set again on every bind, so a recycled cell acts on the position it
            // now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Collections.Items item = listItems.get(position);
                    // A favorite with no start time opens as a news page; any other opens as an
                    // event. The two screens take refId and activityId in opposite order.
                    if (TextUtils.isEmpty(item.getStartTime())) {
                        NewsDetailWebActivity.show(mContext, item.getRefId(), item.getActivityId());
                    } else {
                        EventDetailActivity.show(mContext, item.getActivityId(), item.getRefId());
                    }
                }
            });

            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The mode is checked again at click time, because it can change after the
                    // cell was bound.
                    if (isModify == 1) {
                        Collections.Items item = listItems.get(position);
                        delete(item, position);
                    }
                }
            });

            return convertView;
        }
    }

    /**
     * Sends {"type":3,"refid":<refId>} to deletefav. The item's row is removed, on the UI thread,
     * only when the response's isSuc field reads "true".
     */
    private void delete(final Collections.Items item, final int aPosition) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    String result = OkHttpUtils.getJson("https://api.app.example/api/action/deletefav"
                            , "{\"type\":3,\"refid\":" + item.getRefId() + "}");
                    if ("true".equals(JsonUtil.getFieldValue(result, "isSuc"))) {
                        CommonUtil.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                // By item, as an earlier removal may have shifted its index.
                                list.remove(item);
                                myCollectionAdapter.setCollections(list);
                                myCollectionAdapter.notifyDataSetChanged();
                                // Removing the last favorite brings back the empty-state text.
                                if (list.size() <= 0) {
                                    mTvWarn.setVisibility(View.VISIBLE);
                                }
                            }
                        });

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }).start();

    }

    @Override
    public void onResume() {
        super.onResume();  //统计时长
        // Timing starts under the literal page name "mPageName", and onPause ends it under the
        // same name.
        MobclickAgent.onPageStart("mPageName");
        MobclickAgent.onResume(getActivity());
    }

    //结束记录时长
    @Override
    public void onPause() {
        super.onPause();  //统计时长
        MobclickAgent.onPageEnd("mPageName");
        MobclickAgent.onPause(getActivity());
    }

}
