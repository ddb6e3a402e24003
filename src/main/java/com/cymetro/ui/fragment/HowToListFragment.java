/*
 * Shows a paged list of Items from channel 2 of cymeTroStores.getNews, using a publish-date
 * cursor. requestData fetches the first page with "0", and onLoadMore fetches the next page from
 * requestDate. Each non-empty response moves requestDate to its last item's trimmed publish date.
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

public class HowToListFragment extends BaseRecyclerViewFragment<Items> {

    /**
     * Paging cursor sent as maxdate on load-more; it starts at "0" and only onNext changes it.
     */
    private String requestDate = "0";

    @Override
    protected void requestData() {
        super.requestData();
        // A refresh always sends "0", whatever requestDate holds.
        getData("0");
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // The footer shows loading while more items are on the way.
        mAdapter.setState(BaseRecyclerAdapter.STATE_LOADING, true);
        getData(requestDate);
    }

    /**
     * Requests PAGE_SIZE items of channel 2, starting after maxDate.
     */
    public void getData(String maxDate) {
        Map<String, Object> map = new HashMap<>();
        map.put("channelid", 2);
        map.put("pagesize", PAGE_SIZE);
        map.put("maxdate", maxDate);
        cymeTroStores.getNews(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Base>() {
            @Override
            public void onCompleted() {
                onComplete();
            }

            @Override
            public void onError(Throwable e) {
                onRequestError();
            }

            // A null Base counts as a failed request; otherwise the page goes to setListData, even
            // when it is empty.
            @Override
            public void onNext(Base base) {
                if (base != null) {
                    List<Items> itemsList = base.getResult().getItems();
                    // The last item of the page becomes the cursor for the next load; an empty
                    // page leaves it as it was.
                    if (!itemsList.isEmpty()) {
                        requestDate = itemsList.get(itemsList.size() - 1).getPublishDate();
                        // Keeps the characters between the first six and the last two, so a
                        // 21-character value yields 13 characters. A value shorter than eight
                        // characters throws.
                        requestDate = requestDate.substring(6, requestDate.length() - 2);
                    }
                    setListData(itemsList);
                    onRequestFinish();
                } else {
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
