/*
 * Pages the channel-3 news feed into a recycler list with a date cursor: requestData restarts from
 * "0", onLoadMore flags the adapter as loading and asks for items older than requestDate, and
 * getData delivers results on the main thread to the base class callbacks. It also reports page
 * and session time to analytics around onResume and onPause.
 */
package com.cymetro.ui.fragment;

import com.cymetro.adapter.ItemRecyclerAdapter;
import com.cymetro.base.BaseRecyclerAdapter;
import com.cymetro.base.BaseRecyclerViewFragment;
import com.cymetro.entity.Base;
import com.cymetro.entity.Items;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 享受列表Fragment
 */
public class EnjoyListFragment extends BaseRecyclerViewFragment<Items> {

    /**
     * Cursor for the next page; only a page that arrives with items moves it, so an empty page
     * leaves it at the last known date.
     */
    private String requestDate = "0";

    @Override
    protected void requestData() {
        super.requestData();
        // A refresh always asks from "0", though the cursor field keeps its old value until a
        // non-empty page replaces it.
        getData("0");
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        mAdapter.setState(BaseRecyclerAdapter.STATE_LOADING, true);
        getData(requestDate);
    }

    public void getData(String maxDate) {
        Map<String, Object> map = new HashMap<>();
        map.put("channelid", 3);
        map.put("pagesize", PAGE_SIZE);
        // Each call asks channel 3 for PAGE_SIZE items older than maxDate.
        map.put("maxdate", maxDate);
        cymeTroStores.getNews(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Base>() {
                    @Override
                    public void onCompleted() {
                        onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        onRequestError();
                    }

                    @Override
                    public void onNext(Base base) {
                        // A null result counts as a failure; a non-null one with no items still
                        // goes to setListData and onRequestFinish.
                        if (base != null) {
                            List<Items> itemsList = base.getResult().getItems();
                            if (!itemsList.isEmpty()) {
                                // The cursor keeps characters 6 through length minus 3 of the last
                                // item's publish date: a 21-character date gives substring(6, 19),
                                // which is 13 characters, and a date under 8 characters makes
                                // substring throw.
                                requestDate = itemsList.get(itemsList.size() - 1).getPublishDate();
                                // 去掉发布时间前6个和后2个字符，只留时间值
                                requestDate = requestDate.substring(6, requestDate.length() - 2);
                            }
                            setListData(itemsList);
                            onRequestFinish();
                        }else {
                            onRequestError();
                        }
                    }
                });
    }

    @Override
    protected BaseRecyclerAdapter<Items> getRecyclerAdapter() {
        return new ItemRecyclerAdapter(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("mPageName"); //统计页面
        MobclickAgent.onResume(getActivity()); //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("mPageName"); // 保证 onPageEnd 在onPause 之前调用,因为 onPause 中会保存信息
        // Closes the session time that onResume opened, after the page end has been recorded.
        MobclickAgent.onPause(getActivity());
    }
}
