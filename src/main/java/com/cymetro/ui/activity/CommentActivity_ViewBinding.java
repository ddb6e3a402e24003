/*
 * Attaches three views of the comment screen to a CommentActivity's fields and detaches them on
 * unbind, in the same order as the order form's binding: look up the views, null the fields, then
 * drop target.
 */
package com.cymetro.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymetro.R;
import com.cymetro.widget.RecyclerRefreshLayout;

/**
 * Binds the comment screen's root, its refresh layout and the comment list. The rows have their
 * own binding, CommentActivity$CommentHolder_ViewBinding.
 */
public class CommentActivity_ViewBinding<T extends CommentActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CommentActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type.
    target.mCoorLayout = Utils.findRequiredViewAsType(source, R.id.activity_comments, "field 'mCoorLayout'", CoordinatorLayout.class);
    // Typed RecyclerRefreshLayout, so lay_refreshLayout in the layout must be that widget or a
    // subclass of it.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.lay_refreshLayout, "field 'mRefreshLayout'", RecyclerRefreshLayout.class);
    // The list view only; its rows are bound elsewhere, and this binding never touches them.
    target.mLayComments = Utils.findRequiredViewAsType(source, R.id.lay_blog_detail_comment, "field 'mLayComments'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only the three fields bound above are cleared; listeners or adapters the activity set on
    // these views are left as they are.
    target.mCoorLayout = null;
    target.mRefreshLayout = null;
    target.mLayComments = null;

    this.target = null;
  }
}
