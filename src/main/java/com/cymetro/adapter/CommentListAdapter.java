/*
 * Fills each comment row with one Items entry (avatar, nickname, formatted creation date,
 * multi-line content and action count) through the base list adapter's layout-then-convert flow.
 */
package com.cymetro.adapter;

import android.view.View;
import android.widget.TextView;

import com.cymetro.R;
import com.cymetro.base.BaseListAdapter;
import com.cymetro.base.ViewHolder;
import com.cymetro.entity.Items;
import com.cymetro.utils.LogUtil;
import com.cymetro.utils.Util;

/**
 * @module  评论的适配器
 */
public class CommentListAdapter extends BaseListAdapter<Items> {

    public CommentListAdapter(Callback callback) {
        super(callback);
    }

    @Override
    protected int getLayoutId(int position, Items item) {
        return R.layout.lay_comment_item;
    }


    @Override
    protected void convert(ViewHolder holder, Items item, final int position) {
        // The default user avatar resource is passed as the fallback for the network avatar.
        holder.setImageForNet(R.id.iv_avatar, item.getAvatar(), R.mipmap.ico_user_avatar_default);
        holder.setText(R.id.tv_name, item.getNickName());
        holder.setText(R.id.tv_pub_date, Util.stringToDate(item.getCreateDate()));
        TextView content = holder.getView(R.id.tv_content);
        // Single-line mode is turned off before the text is set, so long comment content can wrap
        // across lines.
        content.setSingleLine(false);
        holder.setText(R.id.tv_content, item.getContent());
        // Adding an empty string turns the numeric count into the text that setText needs.
        holder.setText(R.id.tv_actionCount, item.getActionCount() + "");

        // The like button's listener only writes a log line and changes no count or state.
        holder.setOnClick(R.id.iv_like, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("iv_like", "iv_like");

            }
        });

    }
}
