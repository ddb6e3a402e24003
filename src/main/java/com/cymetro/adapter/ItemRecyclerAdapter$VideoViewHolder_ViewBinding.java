/*
 * Wires the views of a video row into a VideoViewHolder and detaches them again. The constructor
 * finds each required view in the row root by id and type and stores it on the holder. unbind
 * clears the same ten fields and drops the target, which makes a later call throw.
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

import com.cymetro.R;

public class ItemRecyclerAdapter$VideoViewHolder_ViewBinding<T extends ItemRecyclerAdapter.VideoViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ItemRecyclerAdapter$VideoViewHolder_ViewBinding(T target, View source) {
    // The holder is kept so that unbind can reach its fields.
    this.target = target;

    target.item_title = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'item_title'", TextView.class);
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    target.tv_viewCount = Utils.findRequiredViewAsType(source, R.id.tv_viewCount, "field 'tv_viewCount'", TextView.class);
    target.iv_actions = Utils.findRequiredViewAsType(source, R.id.iv_actions, "field 'iv_actions'", ImageView.class);
    target.iv_favorite = Utils.findRequiredViewAsType(source, R.id.iv_favorite, "field 'iv_favorite'", ImageView.class);
    target.iv_comment = Utils.findRequiredViewAsType(source, R.id.iv_comment, "field 'iv_comment'", ImageView.class);
    target.iv_cover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'iv_cover'", ImageView.class);
    target.tv_favCount = Utils.findRequiredViewAsType(source, R.id.tv_favCount, "field 'tv_favCount'", TextView.class);
    target.tv_commentCount = Utils.findRequiredViewAsType(source, R.id.tv_commentCount, "field 'tv_commentCount'", TextView.class);
    // card_layout is read from the item_layout id. If the inflated layout lacks any of these ids
    // or holds another view type, binding fails with an exception naming the field.
    target.card_layout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'card_layout'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.item_title = null;
    target.tv_tag = null;
    target.tv_viewCount = null;
    target.iv_actions = null;
    target.iv_favorite = null;
    target.iv_comment = null;
    target.iv_cover = null;
    target.tv_favCount = null;
    target.tv_commentCount = null;
    target.card_layout = null;

    // Clearing target last is what marks this binding as spent for the null check above.
    this.target = null;
  }
}
