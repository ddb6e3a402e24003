/*
 * Binds the views of a news-detail layout into the fields of a NewsDetailFragment and sends clicks
 * from seven of them to the fragment's single onClick. The constructor finds each view in source
 * by id and casts it to the field's type. For each clickable view it also keeps the view in a
 * private field, so its listener can be removed later. unbind reverses all of this: it nulls every
 * bound field on the target, clears the seven listeners and drops the target, so a second unbind
 * throws. The constructor is marked to run on the UI thread.
 */
package com.cymetro.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymetro.R;
import com.cymetro.widget.ExpandListView;
import com.cymetro.widget.NoScrollListView;

import de.hdodenhof.circleimageview.CircleImageView;

public class NewsDetailFragment_ViewBinding<T extends NewsDetailFragment> implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  protected T target;

  /**
   * This field and the six like it below keep the clickable views themselves, so unbind can detach
   * their listeners after the target's fields are already nulled.
   */
  private View mVideoPalyView;

  private View mTvViewMoreCommentView;

  private View mDetailBtnCloseView;

  private View mCommentDetailView;

  private View mViewCommentView;

  private View mDetailActionsView;

  private View mDetailShareView;

  @UiThread
  public NewsDetailFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused as a scratch holder for each clickable view between lookup, cast and listener setup.
    View view;
    // findRequiredViewAsType fails if the id is absent from source or the view is not a WebView;
    // the quoted text names the field in that error.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    target.mDetailIco = Utils.findRequiredViewAsType(source, R.id.detail_ico, "field 'mDetailIco'", ImageView.class);
    // Clickable views are looked up untyped first so the same View can be cast into the field and
    // also kept in mVideoPalyView for unbind; the message names both the field and the onClick
    // method.
    view = Utils.findRequiredView(source, R.id.video_paly, "field 'mVideoPaly' and method 'onClick'");
    target.mVideoPaly = Utils.castView(view, R.id.video_paly, "field 'mVideoPaly'", ImageView.class);
    mVideoPalyView = view;
    // Butter Knife's debouncing listener ignores further clicks until it re-enables itself on the
    // main thread, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven clickable views call the same target.onClick with the tapped view, so the
        // fragment must tell them apart by that view, for example by its id.
        target.onClick(p0);
      }
    });
    target.mTvWarn = Utils.findRequiredViewAsType(source, R.id.tv_warn, "field 'mTvWarn'", TextView.class);
    target.mDetailTitle = Utils.findRequiredViewAsType(source, R.id.detail_title, "field 'mDetailTitle'", TextView.class);
    target.mIvAuthorIco = Utils.findRequiredViewAsType(source, R.id.iv_authorIco, "field 'mIvAuthorIco'", CircleImageView.class);
    target.mDetailAuthorname = Utils.findRequiredViewAsType(source, R.id.detail_authorName, "field 'mDetailAuthorname'", TextView.class);
    target.mDetailDate = Utils.findRequiredViewAsType(source, R.id.detail_date, "field 'mDetailDate'", TextView.class);
    target.mLlDetailHead = Utils.findRequiredViewAsType(source, R.id.ll_detail_head, "field 'mLlDetailHead'", LinearLayout.class);
    target.mTvShowNoComment = Utils.findRequiredViewAsType(source, R.id.tv_showNoComment, "field 'mTvShowNoComment'", TextView.class);
    target.mCommentList = Utils.findRequiredViewAsType(source, R.id.comment_list, "field 'mCommentList'", NoScrollListView.class);
    view = Utils.findRequiredView(source, R.id.tv_view_more_comment, "field 'mTvViewMoreComment' and method 'onClick'");
    target.mTvViewMoreComment = Utils.castView(view, R.id.tv_view_more_comment, "field 'mTvViewMoreComment'", TextView.class);
    mTvViewMoreCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLlShowComment = Utils.findRequiredViewAsType(source, R.id.ll_showComment, "field 'mLlShowComment'", RelativeLayout.class);
    target.mLlComment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'mLlComment'", LinearLayout.class);
    target.mTopicRecommend = Utils.findRequiredViewAsType(source, R.id.topic_recommend, "field 'mTopicRecommend'", ExpandListView.class);
    target.mIvFavorite = Utils.findRequiredViewAsType(source, R.id.iv_favorite, "field 'mIvFavorite'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.detail_btnClose, "field 'mDetailBtnClose' and method 'onClick'");
    target.mDetailBtnClose = Utils.castView(view, R.id.detail_btnClose, "field 'mDetailBtnClose'", ImageView.class);
    mDetailBtnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_detail, "field 'mCommentDetail' and method 'onClick'");
    target.mCommentDetail = Utils.castView(view, R.id.comment_detail, "field 'mCommentDetail'", ImageView.class);
    mCommentDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_comment, "field 'mViewComment' and method 'onClick'");
    target.mViewComment = Utils.castView(view, R.id.view_comment, "field 'mViewComment'", ImageView.class);
    mViewCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_actions, "field 'mDetailActions' and method 'onClick'");
    target.mDetailActions = Utils.castView(view, R.id.detail_actions, "field 'mDetailActions'", ImageView.class);
    mDetailActionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_share, "field 'mDetailShare' and method 'onClick'");
    target.mDetailShare = Utils.castView(view, R.id.detail_share, "field 'mDetailShare'", ImageView.class);
    mDetailShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLlFunction = Utils.findRequiredViewAsType(source, R.id.ll_function, "field 'mLlFunction'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may run only once per binding; a repeat call lands here because target was nulled at
    // the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the destroyed views be collected; the fragment must not use these
    // fields after unbind.
    target.mWebView = null;
    target.mDetailIco = null;
    target.mVideoPaly = null;
    target.mTvWarn = null;
    target.mDetailTitle = null;
    target.mIvAuthorIco = null;
    target.mDetailAuthorname = null;
    target.mDetailDate = null;
    target.mLlDetailHead = null;
    target.mTvShowNoComment = null;
    target.mCommentList = null;
    target.mTvViewMoreComment = null;
    target.mLlShowComment = null;
    target.mLlComment = null;
    target.mTopicRecommend = null;
    target.mIvFavorite = null;
    target.mDetailBtnClose = null;
    target.mCommentDetail = null;
    target.mViewComment = null;
    target.mDetailActions = null;
    target.mDetailShare = null;
    target.mLlFunction = null;

    // Clearing each listener drops the anonymous class that captures target, so the views no
    // longer reach the fragment.
    mVideoPalyView.setOnClickListener(null);
    mVideoPalyView = null;
    mTvViewMoreCommentView.setOnClickListener(null);
    mTvViewMoreCommentView = null;
    mDetailBtnCloseView.setOnClickListener(null);
    mDetailBtnCloseView = null;
    mCommentDetailView.setOnClickListener(null);
    mCommentDetailView = null;
    mViewCommentView.setOnClickListener(null);
    mViewCommentView = null;
    mDetailActionsView.setOnClickListener(null);
    mDetailActionsView = null;
    mDetailShareView.setOnClickListener(null);
    mDetailShareView = null;

    // Done last, after every field and listener is cleared, so a later unbind throws instead of
    // touching nulled fields.
    this.target = null;
  }
}
