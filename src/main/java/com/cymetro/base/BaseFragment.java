/*
 * Base fragment that inflates the layout from getLayoutId, binds ButterKnife views to it, then
 * runs initWidget with the root and then initData, and unbinds when the view is destroyed.
 * Subclasses also get their own CymeTroStores instance and a Glide loader tied to this fragment.
 */
package com.cymetro.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.cymetro.network.CymeTroStores;

/**
 * Fragment基类: 加载布局、绑定视图, 然后初始化控件和数据
 */
public abstract class BaseFragment extends Fragment {
    protected CymeTroStores cymeTroStores = new CymeTroStores();
    private Unbinder mUnbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to its
        // container itself.
        View root = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, root);
        initWidget(root);
        initData();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields once the view is gone; the fragment can outlive its view
        // and get a new one on the next onCreateView.
        mUnbinder.unbind();
    }

    /**
     * 布局资源
     */
    protected abstract int getLayoutId();

    protected void initWidget(View root) {
    }

    protected void initData() {
    }

    /**
     * 本页面的 Glide 图片加载器
     */
    public RequestManager getImgLoader() {
        return Glide.with(this);
    }
}
