/*
 * Connects the fields of a SystemOrderViewHolder to views in its row layout and later clears them.
 * The constructor looks up each view by id under the source view, checks its type and stores it on
 * the target. unbind() sets those same fields to null and drops the target, so a second unbind()
 * throws. The fields are assigned directly, so they must stay visible from this package.
 */
package com.cymetro.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymetro.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserSystemAdapter$SystemOrderViewHolder_ViewBinding<T extends UserSystemAdapter.SystemOrderViewHolder> implements Unbinder {
  /**
   * Holder whose fields are bound; it is null once unbind() has run.
   */
  protected T target;

  @UiThread
  public UserSystemAdapter$SystemOrderViewHolder_ViewBinding(T target, View source) {
    this.target = target;

      // findRequiredViewAsType fails with the quoted field description if an id is absent or its
      // view has another type, so the layout must contain all fourteen ids with matching view
      // types.
      target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", CircleImageView.class);
      target.mTvSystemContent = Utils.findRequiredViewAsType(source, R.id.tv_systemContent, "field 'mTvSystemContent'", TextView.class);
      target.mTvOrderTitle = Utils.findRequiredViewAsType(source, R.id.tv_orderTitle, "field 'mTvOrderTitle'", TextView.class);
      target.mTvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_orderNum, "field 'mTvOrderNum'", TextView.class);
      target.mTvOrderPhone = Utils.findRequiredViewAsType(source, R.id.tv_orderPhone, "field 'mTvOrderPhone'", TextView.class);
      target.mTvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_orderTime, "field 'mTvOrderTime'", TextView.class);
      target.mTvBuyNum = Utils.findRequiredViewAsType(source, R.id.tv_buyNum, "field 'mTvBuyNum'", TextView.class);
      target.mTvUseIntegrate = Utils.findRequiredViewAsType(source, R.id.tv_useIntegrate, "field 'mTvUseIntegrate'", TextView.class);
      target.mTvOrderMoney = Utils.findRequiredViewAsType(source, R.id.tv_orderMoney, "field 'mTvOrderMoney'", TextView.class);
      target.mTvOrderAttention = Utils.findRequiredViewAsType(source, R.id.tv_orderAttention, "field 'mTvOrderAttention'", TextView.class);
      target.mTvEventDate = Utils.findRequiredViewAsType(source, R.id.tv_eventDate, "field 'mTvEventDate'", TextView.class);
      target.mTvEventAddress = Utils.findRequiredViewAsType(source, R.id.tv_eventAddress, "field 'mTvEventAddress'", TextView.class);
      target.mItemLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'mItemLayout'", CardView.class);
      target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind() already ran, so calling it twice fails loudly instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mIvAvatar = null;
      target.mTvSystemContent = null;
      target.mTvOrderTitle = null;
      target.mTvOrderNum = null;
      target.mTvOrderPhone = null;
      target.mTvOrderTime = null;
      target.mTvBuyNum = null;
      target.mTvUseIntegrate = null;
      target.mTvOrderMoney = null;
      target.mTvOrderAttention = null;
      target.mTvEventDate = null;
      target.mTvEventAddress = null;
      target.mItemLayout = null;
      target.mTvDate = null;

    // Dropping the reference releases the holder and makes the null check above catch any later
    // unbind().
    this.target = null;
  }
}
