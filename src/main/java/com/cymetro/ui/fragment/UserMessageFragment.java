/*
 * Lists the user's type-4 notices in the recycler list that BaseRecyclerViewFragment manages.
 * requestData calls cymeTroStores.getNotice on an IO thread, keeps only type-4 items on the main
 * thread and passes them to setListData; errors and a null reply go to onRequestError. Page
 * analytics begin in onResume and end in onPause.
 */
package com.cymetro.ui.fragment;

import com.cymetro.adapter.UserSystemAdapter;
import com.cymetro.base.BaseRecyclerAdapter;
import com.cymetro.base.BaseRecyclerViewFragment;
import com.cymetro.entity.Base;
import com.cymetro.entity.Items;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 用户私信
 */
public class UserMessageFragment extends BaseRecyclerViewFragment<Items> {

    @Override
    protected void requestData() {
        super.requestData();
        // A refresh sends the cursor "0"; loading more sends the createDate of the last item in
        // mBean, so with items dated A, B and C it sends C. mBean must then hold at least one
        // item, or get(size - 1) throws.
        cymeTroStores
                .getNotice(100, mIsRefresh ? "0" : mBean.getItems().get(mBean.getItems().size() - 1).getCreateDate())
                .subscribeOn(Schedulers.io())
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
                        // A null reply is reported as a request error rather than as an empty
                        // page.
                        if (base != null) {
                            List<Items> itemsList = base.getResult().getItems();
                            List<Items> list = new ArrayList<>();
                            // Filters after the fetch, so a page can yield fewer rows than it
                            // held, or an empty list when no item has type 4.
                            for (Items item : itemsList) {
                                if (item.getType() == 4) {
                                    list.add(item);
                                }
                            }
                            setListData(list);
                            onRequestFinish();
                        } else {
                            onRequestError();
                        }
                    }
                });
    }

    @Override
    protected BaseRecyclerAdapter<Items> getRecyclerAdapter() {
        return new UserSystemAdapter(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each onPageStart here is paired with onPageEnd under the same name in onPause.
        MobclickAgent.onPageStart("UserMessageFragment");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("UserMessageFragment");
        MobclickAgent.onPause(getActivity());
    }
}
