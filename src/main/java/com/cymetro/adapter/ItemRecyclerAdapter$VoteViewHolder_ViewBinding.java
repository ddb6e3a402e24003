/*
 * Wires the fifteen views of a vote row into a VoteViewHolder and detaches them. The constructor
 * looks up each required view in the row root, checks its class and assigns it to the holder
 * field. These cover the poll icon, title and total, the two answer buttons and their container,
 * and the result area with a label, progress bar and percentage for each option. unbind nulls
 * every one of those fields and then its own target, so a second call throws.
 */
package com.cymetro.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cymetro.R;

public class ItemRecyclerAdapter$VoteViewHolder_ViewBinding<T extends ItemRecyclerAdapter.VoteViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ItemRecyclerAdapter$VoteViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Several ids differ in case or prefix from the field names, such as tv_VoteCount for
    // mTvVoteCount. A failed lookup reports the quoted field name.
    target.mIvTopicType = Utils.findRequiredViewAsType(source, R.id.iv_topicType, "field 'mIvTopicType'", ImageView.class);
    target.item_Ico = Utils.findRequiredViewAsType(source, R.id.item_Ico, "field 'item_Ico'", SimpleDraweeView.class);
    target.mTvVoteCount = Utils.findRequiredViewAsType(source, R.id.tv_VoteCount, "field 'mTvVoteCount'", TextView.class);
    target.mTvVoteTitle = Utils.findRequiredViewAsType(source, R.id.tv_voteTitle, "field 'mTvVoteTitle'", TextView.class);
    target.mAgree = Utils.findRequiredViewAsType(source, R.id.agree, "field 'mAgree'", Button.class);
    target.mDisagree = Utils.findRequiredViewAsType(source, R.id.disagree, "field 'mDisagree'", Button.class);
    // ll_vote_button and ll_vote_result are the two panels the holder switches between, showing
    // either the answer buttons or the percentages.
    target.mLlVoteButton = Utils.findRequiredViewAsType(source, R.id.ll_vote_button, "field 'mLlVoteButton'", LinearLayout.class);
    target.mTvVote1 = Utils.findRequiredViewAsType(source, R.id.tv_vote1, "field 'mTvVote1'", TextView.class);
    target.mProgressBar1 = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'mProgressBar1'", ProgressBar.class);
    target.mTvResult1 = Utils.findRequiredViewAsType(source, R.id.tv_result1, "field 'mTvResult1'", TextView.class);
    target.mTvVote2 = Utils.findRequiredViewAsType(source, R.id.tv_vote2, "field 'mTvVote2'", TextView.class);
    target.mProgressBar2 = Utils.findRequiredViewAsType(source, R.id.progressBar2, "field 'mProgressBar2'", ProgressBar.class);
    target.mTvResult2 = Utils.findRequiredViewAsType(source, R.id.tv_result2, "field 'mTvResult2'", TextView.class);
    target.mLlVoteResult = Utils.findRequiredViewAsType(source, R.id.ll_vote_result, "field 'mLlVoteResult'", LinearLayout.class);
    target.mLlVote = Utils.findRequiredViewAsType(source, R.id.ll_vote, "field 'mLlVote'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a repeated unbind after target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvTopicType = null;
    target.item_Ico = null;
    target.mTvVoteCount = null;
    target.mTvVoteTitle = null;
    target.mAgree = null;
    target.mDisagree = null;
    target.mLlVoteButton = null;
    target.mTvVote1 = null;
    target.mProgressBar1 = null;
    target.mTvResult1 = null;
    target.mTvVote2 = null;
    target.mProgressBar2 = null;
    target.mTvResult2 = null;
    target.mLlVoteResult = null;
    target.mLlVote = null;

    this.target = null;
  }
}
