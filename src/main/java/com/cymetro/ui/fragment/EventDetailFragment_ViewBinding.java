/*
 * Connects EventDetailFragment's view fields to the inflated layout and its click handler to eight
 * views, and undoes both in unbind. The constructor looks up each view by id and stores it in the
 * target's field. For clickable views it also keeps the view here and installs a debounced
 * listener that forwards to target.onClick. unbind clears every field on the target, detaches and
 * drops the stored views' listeners, then clears target, so it may run only once after the
 * constructor.
 */
package com.cymetro.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymetro.R;
import com.youth.banner.Banner;

public class EventDetailFragment_ViewBinding<T extends EventDetailFragment> implements Unbinder {
  /**
   * Set by the constructor and nulled at the end of unbind; a null value means the bindings are
   * already cleared.
   */
  protected T target;

  /**
   * Views that hold a click listener are kept here as well as in the target, so unbind can still
   * remove the listener after the target fields are nulled.
   */
  private View mIvUserActionView;

  private View mIvShareView;

  private View mBtnActivityDetailView;

  private View mIvLocationView;

  private View mIvBackView;

  private View mIvStatusView;

  private View mTvApplyStatusView;

  private View mRlStatusView;

  /**
   * Each required lookup fails with an exception naming its description string when the id is
   * missing from source or the view has another type. A layout change that drops one of these ids
   * therefore breaks binding at once.
   */
  @UiThread
  public EventDetailFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.mTvEventTitle = Utils.findRequiredViewAsType(source, R.id.tv_event_title, "field 'mTvEventTitle'", TextView.class);
    // Clickable views are looked up once and then cast, because the same view is needed both for
    // the typed field and for attaching the listener.
    view = Utils.findRequiredView(source, R.id.iv_user_action, "field 'mIvUserAction' and method 'onClick'");
    target.mIvUserAction = Utils.castView(view, R.id.iv_user_action, "field 'mIvUserAction'", ImageView.class);
    mIvUserActionView = view;
    // DebouncingOnClickListener ignores clicks that follow an accepted click until the main thread
    // has run the re-enable it posted. It then hands the view to target.onClick, which switches on
    // its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'mIvShare' and method 'onClick'");
    target.mIvShare = Utils.castView(view, R.id.iv_share, "field 'mIvShare'", ImageView.class);
    mIvShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler need only the typed lookup.
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvUserState = Utils.findRequiredViewAsType(source, R.id.tv_userState, "field 'mTvUserState'", TextView.class);
    target.mTvEventTime = Utils.findRequiredViewAsType(source, R.id.tv_event_time, "field 'mTvEventTime'", TextView.class);
    target.mTvEventLocation = Utils.findRequiredViewAsType(source, R.id.tv_event_location, "field 'mTvEventLocation'", TextView.class);
    target.mTvAppleDate = Utils.findRequiredViewAsType(source, R.id.tv_apple_date, "field 'mTvAppleDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_activityDetail, "field 'mBtnActivityDetail' and method 'onClick'");
    target.mBtnActivityDetail = Utils.castView(view, R.id.btn_activityDetail, "field 'mBtnActivityDetail'", Button.class);
    mBtnActivityDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvTipesIsReBack = Utils.findRequiredViewAsType(source, R.id.tv_tipes_isReBack, "field 'mTvTipesIsReBack'", TextView.class);
    target.mTvTipesIsOrder = Utils.findRequiredViewAsType(source, R.id.tv_tipes_isOrder, "field 'mTvTipesIsOrder'", TextView.class);
    target.mTvTipesIsInvoice = Utils.findRequiredViewAsType(source, R.id.tv_tipes_isInvoice, "field 'mTvTipesIsInvoice'", TextView.class);
    target.mLlTipes = Utils.findRequiredViewAsType(source, R.id.ll_tipes, "field 'mLlTipes'", LinearLayout.class);
    target.mIvFavorite = Utils.findRequiredViewAsType(source, R.id.iv_favorite, "field 'mIvFavorite'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_location, "field 'mIvLocation' and method 'onClick'");
    target.mIvLocation = Utils.castView(view, R.id.iv_location, "field 'mIvLocation'", ImageView.class);
    mIvLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    mIvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_status, "field 'mIvStatus' and method 'onClick'");
    target.mIvStatus = Utils.castView(view, R.id.iv_status, "field 'mIvStatus'", ImageView.class);
    mIvStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_apply_status, "field 'mTvApplyStatus' and method 'onClick'");
    target.mTvApplyStatus = Utils.castView(view, R.id.tv_apply_status, "field 'mTvApplyStatus'", TextView.class);
    mTvApplyStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // In the event's start state, initData later replaces this listener and those of iv_status and
    // tv_apply_status with the fragment itself.
    view = Utils.findRequiredView(source, R.id.rl_status, "field 'mRlStatus' and method 'onClick'");
    target.mRlStatus = Utils.castView(view, R.id.rl_status, "field 'mRlStatus'", RelativeLayout.class);
    mRlStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLlEvent = Utils.findRequiredViewAsType(source, R.id.ll_event, "field 'mLlEvent'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are nulled first so the fragment keeps no view references after unbind.
    target.mBanner = null;
    target.mTvEventTitle = null;
    target.mIvUserAction = null;
    target.mIvShare = null;
    target.mTvPrice = null;
    target.mTvUserState = null;
    target.mTvEventTime = null;
    target.mTvEventLocation = null;
    target.mTvAppleDate = null;
    target.mBtnActivityDetail = null;
    target.mTvTipesIsReBack = null;
    target.mTvTipesIsOrder = null;
    target.mTvTipesIsInvoice = null;
    target.mLlTipes = null;
    target.mIvFavorite = null;
    target.mIvLocation = null;
    target.mIvBack = null;
    target.mIvStatus = null;
    target.mTvApplyStatus = null;
    target.mRlStatus = null;
    target.mLlEvent = null;

    // Listeners are removed before the stored views are dropped, since each listener holds the
    // target and would keep it reachable from the views.
    mIvUserActionView.setOnClickListener(null);
    mIvUserActionView = null;
    mIvShareView.setOnClickListener(null);
    mIvShareView = null;
    mBtnActivityDetailView.setOnClickListener(null);
    mBtnActivityDetailView = null;
    mIvLocationView.setOnClickListener(null);
    mIvLocationView = null;
    mIvBackView.setOnClickListener(null);
    mIvBackView = null;
    mIvStatusView.setOnClickListener(null);
    mIvStatusView = null;
    mTvApplyStatusView.setOnClickListener(null);
    mTvApplyStatusView = null;
    mRlStatusView.setOnClickListener(null);
    mRlStatusView = null;

    // Clearing target last makes any later unbind call hit the guard above.
    this.target = null;
  }
}
