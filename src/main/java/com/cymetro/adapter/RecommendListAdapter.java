/*
 * Binds each recommended article row to an Items entry (icon, tags and title) and makes the whole
 * row open that article's detail screen when tapped.
 */
package com.cymetro.adapter;

import android.content.Context;
import android.view.View;

import com.cymetro.R;
import com.cymetro.base.BaseListAdapter;
import com.cymetro.base.ViewHolder;
import com.cymetro.entity.Items;
import com.cymetro.ui.activity.NewsDetailWebActivity;

/**
 * @module 推荐的适配器
 */
public class RecommendListAdapter extends BaseListAdapter<Items> {

    /**
     * Context kept from the constructor and used only to start the detail screen from a row click.
     */
    private Context context;
    public RecommendListAdapter(Callback callback,Context context) {
        super(callback);
        this.context = context;
    }

    @Override
    protected int getLayoutId(int position, Items item) {
        return R.layout.lay_recommend_item;
    }


    @Override
    protected void convert(ViewHolder holder, final Items item, final int position)
    {
        holder.setImageForNet(R.id.recommend_headico, item.getIco(),R.mipmap.loading_background);
        holder.setText(R.id.recommend_tag, item.getTags());
        holder.setText(R.id.recommend_title, item.getTitle());
        holder.setOnClick(R.id.lay_recommend_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the item captured when this row was bound and passes both its article id
                // and its channel id.
                NewsDetailWebActivity.show(context,item.getArticleId(),item.getChannelId());
            }
        });
    }
}
