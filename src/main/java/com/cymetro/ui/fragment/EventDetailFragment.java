/*
 * Shows one event's details and lets the user act on it. initData reads the Activity held by
 * mOperator, fills the banner, title, price, dates, address and up to three tips, draws the
 * favourite icon, enables or greys out the apply area by the event's state, then hides loading.
 * Meanwhile getOrderState fetches an order-state response and rewrites the user-state line when it
 * arrives. Clicks come in through the binding class and onClick. The apply area runs
 * loadOrderStateData, which makes two blocking requests on a new thread and opens ApplyActivity
 * only when both report success.
 */
package com.cymetro.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cymetro.R;
import com.cymetro.contract.ActivityDetailContract;
import com.cymetro.entity.Activity;
import com.cymetro.entity.PreOrder;
import com.cymetro.network.OkHttpUtils;
import com.cymetro.ui.activity.ApplyActivity;
import com.cymetro.ui.activity.EventWebDetailActivity;
import com.cymetro.ui.activity.LoginActivity;
import com.cymetro.ui.activity.MapActivity;
import com.cymetro.utils.GlideImageLoader;
import com.cymetro.utils.JsonUtil;
import com.cymetro.utils.Util;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 基本功能:活动详情的界面
 */
public class EventDetailFragment extends DetailFragment<Activity, ActivityDetailContract.View, ActivityDetailContract.Operator> implements View.OnClickListener,ActivityDetailContract.View{

    /**
     * Filled by EventDetailFragment_ViewBinding when the layout is bound and set back to null by
     * its unbind, so these fields are valid only between those two calls.
     */
    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.tv_event_title)
    TextView mTvEventTitle;
    @BindView(R.id.iv_user_action)
    ImageView mIvUserAction;
    @BindView(R.id.iv_share)
    ImageView mIvShare;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.tv_userState)
    TextView mTvUserState;
    @BindView(R.id.tv_event_time)
    TextView mTvEventTime;
    @BindView(R.id.tv_event_location)
    TextView mTvEventLocation;
    @BindView(R.id.tv_apple_date)
    TextView mTvAppleDate;
    @BindView(R.id.btn_activityDetail)
    Button mBtnActivityDetail;
    @BindView(R.id.tv_tipes_isReBack)
    TextView mTvTipesIsReBack;
    @BindView(R.id.tv_tipes_isOrder)
    TextView mTvTipesIsOrder;
    @BindView(R.id.tv_tipes_isInvoice)
    TextView mTvTipesIsInvoice;
    @BindView(R.id.ll_tipes)
    LinearLayout mLlTipes;
    @BindView(R.id.iv_favorite)
    ImageView mIvFavorite;
    @BindView(R.id.iv_location)
    ImageView mIvLocation;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.iv_status)
    ImageView mIvStatus;
    @BindView(R.id.tv_apply_status)
    TextView mTvApplyStatus;
    @BindView(R.id.rl_status)
    RelativeLayout mRlStatus;
    @BindView(R.id.ll_event)
    LinearLayout mLlEvent;

    /**
     * Values compared against getActivityState() in initData; any other value matches no case and
     * leaves the apply area as the layout and binding set it.
     */
    private static final int ACTIVITY_STATE_START = 0;
    private static final int ACTIVITY_STATE_NOTSTART = 3;
    private static final int ACTIVITY_STATE_END = 4;

    /**
     * Cached by initData from mOperator.getData(); the detail button in onClick and handlerMap
     * read it, so they rely on initData having run first.
     */
    private Activity activity;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_event_detail;
    }

    @Override
    protected void initWidget(android.view.View root) {
        super.initWidget(root);
    }

    @Override
    protected void initData() {
        // The order-state request starts before the views are filled; its result arrives later on
        // the main thread and overwrites the user-state text set below.
        activity = mOperator.getData();
        getOrderState();
        // With no picture array the banner still gets a one-item list holding the first picture,
        // so it is never started with an empty list.
        if (activity.getPicarr().length == 0) {
            List<String> image = new ArrayList<>();
            image.add(activity.getFirpic());
            mBanner.setImages(image)
                    .setImageLoader(new GlideImageLoader()).start();
        } else {
            mBanner.setImages(Arrays.asList(activity.getPicarr()))
                    .setImageLoader(new GlideImageLoader()).start();
        }
        mTvEventTitle.setText(activity.getName());
        // Only the first price entry is shown, so the price list must hold at least one element.
        mTvPrice.setText(String.format(getResources().getString(R.string.event_price), activity.getPrice().get(0).getPrice()));
        // A non-zero requestCheck() shows the user limit; zero shows the not-logged-in text and
        // opens LoginActivity. getOrderState repeats the same check when its reply arrives.
        if (requestCheck() != 0) {
            mTvUserState.setText(String.format(getResources().getString(R.string.event_limit), activity.getUserLimit()));
        } else {
            mTvUserState.setText("未登录");
            startActivity(new Intent(getActivity(),LoginActivity.class));
        }
        // Event dates go through Util.stringToDate and apply dates through Util.stringToDateYear,
        // and both pairs fill the same event_time pattern.
        mTvEventTime.setText(String.format(getResources().getString(R.string.event_time), Util.stringToDate(activity.getStartDate()),Util.stringToDate( activity.getEndDate())));
        mTvAppleDate.setText(String.format(getResources().getString(R.string.event_time), Util.stringToDateYear(activity.getApplyStartDate()),Util.stringToDateYear(activity.getApplyEndDate())));
        mTvEventLocation.setText(String.format(getResources().getString(R.string.event_address), activity.getCity(), activity.getAddress()));
        // Tips fill three text views in order: index 0 goes to mTvTipesIsReBack, 1 to
        // mTvTipesIsInvoice and 2 to mTvTipesIsOrder. Unused views are hidden, an empty array
        // hides the whole row, and entries past the third are not shown; for example, two tips
        // fill the first two views and hide mTvTipesIsOrder.
        if (activity.getTipes().length == 0) {
            mLlTipes.setVisibility(View.GONE);
        } else if (activity.getTipes().length == 1) {
            mTvTipesIsReBack.setText(activity.getTipes()[0]);
            mTvTipesIsInvoice.setVisibility(View.GONE);
            mTvTipesIsOrder.setVisibility(View.GONE);
        } else if (activity.getTipes().length == 2) {
            mTvTipesIsReBack.setText(activity.getTipes()[0]);
            mTvTipesIsInvoice.setText(activity.getTipes()[1]);
            mTvTipesIsOrder.setVisibility(View.GONE);
        } else {
            mTvTipesIsReBack.setText(activity.getTipes()[0]);
            mTvTipesIsInvoice.setText(activity.getTipes()[1]);
            mTvTipesIsOrder.setText(activity.getTipes()[2]);
        }
        // Reuses the favourite callback to draw the initial favourite icon from the loaded data.
        toFavoriteOk(activity);

        // The three apply views already carry the binding's debounced listeners. In the start
        // state this replaces them with the fragment itself. In the other two states the views are
        // made unclickable and greyed out, with a text saying the event has not started or has
        // ended.
        switch (activity.getActivityState()) {
            case ACTIVITY_STATE_START:
                mRlStatus.setOnClickListener(this);
                mTvApplyStatus.setOnClickListener(this);
                mIvStatus.setOnClickListener(this);
                break;
            case ACTIVITY_STATE_NOTSTART:
                mRlStatus.setClickable(false);
                mTvApplyStatus.setClickable(false);
                mIvStatus.setClickable(false);
                mRlStatus.setBackgroundResource(R.color.light_grey);
                mTvApplyStatus.setText("活动未开始");
                mIvStatus.setImageResource(R.mipmap.btn_activity_forbid);
                break;
            case ACTIVITY_STATE_END:
                mRlStatus.setClickable(false);
                mTvApplyStatus.setClickable(false);
                mIvStatus.setClickable(false);
                mRlStatus.setBackgroundResource(R.color.light_grey);
                mTvApplyStatus.setText("活动已结束");
                mIvStatus.setImageResource(R.mipmap.btn_activity_forbid);
                break;
        }
        // Runs once all views are filled; the order-state request may still be pending.
        mOperator.hideLoading();
    }

    private void getOrderState() {
        // Subscribes on the io scheduler and delivers on the main thread, so the view updates
        // inside the lambda run on the UI thread. An empty response changes nothing.
        cymeTroStores.getOrderState(mOperator.getData().getActivityId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(orderState -> {
                    if (!TextUtils.isEmpty(orderState)) {
                        // Reads the nested path result, then ainfo, then all from the response,
                        // and shows that value in place of the user limit.
                        String all=JsonUtil.getFieldValue(JsonUtil.getFieldValue(JsonUtil.getFieldValue(orderState,"result"),"ainfo"),"all");
                        if (requestCheck() != 0) {
                            mTvUserState.setText(String.format(getResources().getString(R.string.event_limit), all));
                        } else {
                            mTvUserState.setText("未登录");
                            startActivity(new Intent(getActivity(),LoginActivity.class));
                        }

                    }
                });
    }

    @Override
    @OnClick({R.id.iv_back, R.id.rl_status,R.id.iv_status,R.id.tv_apply_status,R.id.iv_user_action, R.id.iv_share, R.id.iv_location, R.id.btn_activityDetail})
    public void onClick(android.view.View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                mOperator.close();
                break;
            case R.id.rl_status:
            case R.id.iv_status:
            case R.id.tv_apply_status:
                loadOrderStateData();
                break;
            case R.id.iv_user_action:
                mOperator.toFavorite();
                break;
            case R.id.iv_share:
                mOperator.toShare();
                break;
            case R.id.iv_location:
                handlerMap();
                break;
            case R.id.btn_activityDetail:
                EventWebDetailActivity.show(activity);
                break;
        }
    }

    /**
     * Builds the request body {"indexsId": activity id} that both order requests send; if put
     * throws, the exception is printed and an empty JSON object is returned.
     */
    private String fillPreOrderParameter() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("indexsId", mOperator.getData().getActivityId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Runs on a new thread because each OkHttpUtils.getJson call returns its response body as a
     * String, blocking the caller. ApplyActivity opens only when the parsed preorder reports
     * success and the state response's isSuc field is the string "true". The raw JSON of both
     * responses and the activity id as a string go along as extras. Any exception, including a
     * failed request or parse, is printed and the user sees nothing.
     */
    private void loadOrderStateData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String json = OkHttpUtils.getJson("https://shop.example/api/order/preorder", fillPreOrderParameter());
                    String json_state = OkHttpUtils.getJson("https://shop.example/api/order/state", fillPreOrderParameter());
                    PreOrder preorder = JsonUtil.parseJsonToBean(json, PreOrder.class);
                    if (preorder.getIsSuc()&&"true".equals(JsonUtil.getFieldValue(json_state,"isSuc"))) {
                        // Skips opening ApplyActivity if the operator was cleared while the
                        // requests ran.
                        if (mOperator != null) {
                            Intent intent = new Intent(getActivity(), ApplyActivity.class);
                            intent.putExtra("order_preorder", json);
                            intent.putExtra("order_state", json_state);
                            intent.putExtra("indexsId", mOperator.getData().getActivityId()+"");
                            startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Passes the activity's coordinate to MapActivity under the extra key getCoordinate.
     */
    private void handlerMap() {
        Intent intent = new Intent(getActivity(), MapActivity.class);
        intent.putExtra("getCoordinate", activity.getCoordinate());
        getActivity().startActivity(intent);
    }

    @Override
    public void toFavoriteOk(Activity newsDetail) {
        if (newsDetail.getIsFav() == 1) {
            mIvFavorite.setVisibility(android.view.View.VISIBLE);
            Util.animationActions(mIvFavorite);
            mIvUserAction.setImageResource(R.mipmap.ico_activity_favorite);
        } else {
            mIvUserAction.setImageResource(R.mipmap.ico_user_favorite);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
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
