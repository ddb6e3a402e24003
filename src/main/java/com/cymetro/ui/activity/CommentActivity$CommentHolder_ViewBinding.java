/*
 * Binds the view fields of a comment-row holder to views found by id inside the row's inflated
 * layout, and clears those fields again. The constructor looks up each id in the source view and
 * casts it to the field's type. unbind nulls the same fields and then drops the target, so the
 * binding can be cleared only once.
 */
package com.cymetro.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymetro.R;

public class CommentActivity$CommentHolder_ViewBinding<T extends CommentActivity.CommentHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CommentActivity$CommentHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from source or the view has another
    // type. The quoted field name labels that error.
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatar'", ImageView.class);
    target.iv_like = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'iv_like'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mName'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.tv_pub_date, "field 'mDate'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContent'", TextView.class);
    target.tv_deleteOrPolice = Utils.findRequiredViewAsType(source, R.id.tv_deleteOrPolice, "field 'tv_deleteOrPolice'", TextView.class);
    target.tv_actionCount = Utils.findRequiredViewAsType(source, R.id.tv_actionCount, "field 'tv_actionCount'", TextView.class);
    target.mRefers = Utils.findRequiredViewAsType(source, R.id.lay_refer, "field 'mRefers'", LinearLayout.class);
    target.mLayoutGrid = Utils.findRequiredViewAsType(source, R.id.layout_grid, "field 'mLayoutGrid'", GridLayout.class);
    target.mLvChildComment = Utils.findRequiredViewAsType(source, R.id.lv_childComment, "field 'mLvChildComment'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so a second call stops here instead of clearing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAvatar = null;
    target.iv_like = null;
    target.mName = null;
    target.mDate = null;
    target.mContent = null;
    target.tv_deleteOrPolice = null;
    target.tv_actionCount = null;
    target.mRefers = null;
    target.mLayoutGrid = null;
    target.mLvChildComment = null;

    this.target = null;
  }
}
