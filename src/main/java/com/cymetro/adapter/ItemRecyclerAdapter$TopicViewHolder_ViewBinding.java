/*
 * Wires the views of a topic row into a TopicViewHolder and later detaches them. The constructor
 * looks up each required view in the row's root by id, checks its type and stores it in the
 * holder's matching field. unbind nulls those same fields and then its own target, so it can run
 * only once per binding.
 */
package com.cymetro.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cymetro.R;

public class ItemRecyclerAdapter$TopicViewHolder_ViewBinding<T extends ItemRecyclerAdapter.TopicViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ItemRecyclerAdapter$TopicViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.item_Ico = Utils.findRequiredViewAsType(source, R.id.item_Ico, "field 'item_Ico'", SimpleDraweeView.class);
    target.item_title = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'item_title'", TextView.class);
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    target.tv_viewCount = Utils.findRequiredViewAsType(source, R.id.tv_viewCount, "field 'tv_viewCount'", TextView.class);
    target.iv_actions = Utils.findRequiredViewAsType(source, R.id.iv_actions, "field 'iv_actions'", ImageView.class);
    target.iv_favorite = Utils.findRequiredViewAsType(source, R.id.iv_favorite, "field 'iv_favorite'", ImageView.class);
    target.iv_comment = Utils.findRequiredViewAsType(source, R.id.iv_comment, "field 'iv_comment'", ImageView.class);
    target.tv_favCount = Utils.findRequiredViewAsType(source, R.id.tv_favCount, "field 'tv_favCount'", TextView.class);
    target.tv_commentCount = Utils.findRequiredViewAsType(source, R.id.tv_commentCount, "field 'tv_commentCount'", TextView.class);
    // The card_layout field is filled from the item_layout id, and on the next line iv_topicType
    // is filled from iv_tag, so field names and ids differ here. If a view is missing from the
    // layout or has another type, findRequiredViewAsType throws, and the quoted field name appears
    // in its message.
    target.card_layout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'card_layout'", CardView.class);
    target.iv_topicType = Utils.findRequiredViewAsType(source, R.id.iv_tag, "field 'iv_topicType'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.item_Ico = null;
    target.item_title = null;
    target.tv_tag = null;
    target.tv_viewCount = null;
    target.iv_actions = null;
    target.iv_favorite = null;
    target.iv_comment = null;
    target.tv_favCount = null;
    target.tv_commentCount = null;
    target.card_layout = null;
    target.iv_topicType = null;

    this.target = null;
  }
}
