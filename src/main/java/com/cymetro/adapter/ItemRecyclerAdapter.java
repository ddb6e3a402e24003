/*
 * Shows a list of article items in a RecyclerView, choosing one of three row types from each
 * item's article type. The base adapter supplies the item list, the context and footer handling.
 * The create hook inflates a topic, vote or video row for a position, and the bind hook hands that
 * position's item to the holder's bindItem. Each holder wires clicks that open a detail screen,
 * toggle a favourite through cymeTroStores, or cast a vote. It then updates its own views and the
 * item from the isSuc field of the reply.
 */
package com.cymetro.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cymetro.CymeTroApp;
import com.cymetro.R;
import com.cymetro.base.BaseRecyclerAdapter;
import com.cymetro.entity.Items;
import com.cymetro.entity.Vote;
import com.cymetro.media.PlayerView;
import com.cymetro.ui.activity.EventDetailActivity;
import com.cymetro.ui.activity.LoginActivity;
import com.cymetro.ui.activity.NewsDetailWebActivity;
import com.cymetro.ui.activity.SimpleBackActivity;
import com.cymetro.utils.JsonUtil;
import com.cymetro.utils.SafeSharePreferenceUtils;
import com.cymetro.utils.Util;
import com.ta.utdid2.android.utils.StringUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ItemRecyclerAdapter extends BaseRecyclerAdapter<Items> {
    /**
     * These are the article type codes compared with getArticleType. Types 1, 3 and 5 and any
     * unknown code get the topic layout, 2 gets the vote layout and 6 the video layout. Type 4
     * only changes where a topic row's click leads.
     */
    private static final int ITEMS_TOPIC = 1;
    private static final int ITEMS_VOTE = 2;
    private static final int ITEMS_ACTIVITY = 3;
    private static final int ITEMS_LINK = 4;
    private static final int ITEMS_SUBJECT = 5;
    private static final int ITEMS_VIDEO = 6;
    /**
     * Login state is read from shared preferences whenever a holder is created and used later by
     * VoteViewHolder.bindItem. It is separate from the CymeTroApp.isLogin() string that the click
     * handlers check.
     */
    private boolean isLogin;
    /**
     * Adapter-wide player reference. Each VideoViewHolder bind replaces it with a new PlayerView,
     * so it points at the most recently bound video row.
     */
    PlayerView player;


    public ItemRecyclerAdapter(Context context) {
        // ONLY_FOOTER is handed to the base adapter, which handles any extra row. This class only
        // builds and binds the item rows.
        super(context, ONLY_FOOTER);
    }

    /**
     * The second argument is used to index mItems, so it must be a valid list position. The row
     * layout is picked from that item's article type.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int position) {
        RecyclerView.ViewHolder viewHolder;
        // The flag is refreshed only here, so a login is seen by vote rows only after some holder
        // has been created again.
        isLogin = SafeSharePreferenceUtils.getBoolean("islogin", false);

        Items items = mItems.get(position);
        switch (items.getArticleType()) {
            case ITEMS_TOPIC://帖子
            case ITEMS_SUBJECT:
                View rootView = View.inflate(parent.getContext(), R.layout.item_topic, null);
                viewHolder = new TopicViewHolder(rootView);
                break;
            case ITEMS_VOTE://投票
                rootView = View.inflate(parent.getContext(), R.layout.item_vote, null);
                viewHolder = new VoteViewHolder(rootView);
                break;
            case ITEMS_ACTIVITY://活动
                rootView = View.inflate(parent.getContext(), R.layout.item_topic, null);
                viewHolder = new TopicViewHolder(rootView);
                break;
            case ITEMS_VIDEO: //视频
                rootView = View.inflate(parent.getContext(), R.layout.item_video, null);
                viewHolder = new VideoViewHolder(rootView);
                break;
            // Link items (type 4) and unknown types fall through to the topic layout.
            default:
                rootView = View.inflate(parent.getContext(), R.layout.item_topic, null);
                viewHolder = new TopicViewHolder(rootView);
                break;
        }
        return viewHolder;
    }

    /**
     * Ignores the model argument and re-reads mItems at the position, then dispatches on the
     * holder's class. A holder of any other class is left untouched.
     */
    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, Items model, int position) {

        if (holder instanceof TopicViewHolder) {
            TopicViewHolder topicViewHolder = (TopicViewHolder) holder;
            Items items = mItems.get(position);
            topicViewHolder.bindItem(items);
        } else if (holder instanceof VoteViewHolder) {
            VoteViewHolder voteViewHolder = (VoteViewHolder) holder;
            Items items = mItems.get(position);
            voteViewHolder.bindItem(items);
        } else if (holder instanceof VideoViewHolder) {
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            Items items = mItems.get(position);
            videoViewHolder.bindItem(items);
        }
    }

    /**
     * Holder for topic, subject, activity and link items
     */
    class TopicViewHolder extends RecyclerView.ViewHolder {
        /**
         * ButterKnife.bind in the constructor fills these fields from the annotated ids. iv_tag
         * feeds iv_topicType and item_layout feeds card_layout.
         */
        @BindView(R.id.item_Ico)
        SimpleDraweeView item_Ico;
        @BindView(R.id.item_title)
        TextView item_title;
        @BindView(R.id.tv_tag)
        TextView tv_tag;
        @BindView(R.id.iv_tag)
        ImageView iv_topicType;
        @BindView(R.id.tv_viewCount)
        TextView tv_viewCount;

        @BindView(R.id.iv_actions)
        ImageView iv_actions;
        @BindView(R.id.iv_favorite)
        ImageView iv_favorite;
        @BindView(R.id.iv_comment)
        ImageView iv_comment;

        @BindView(R.id.tv_favCount)
        TextView tv_favCount;
        @BindView(R.id.tv_commentCount)
        TextView tv_commentCount;
        @BindView(R.id.item_layout)
        CardView card_layout;

        public TopicViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Listeners are replaced on each call, so a recycled holder acts on the item it was last
         * bound to.
         */
        public void bindItem(final Items item) {

            DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                    .setUri(item.getIco())
                    .setAutoPlayAnimations(true)
                    .build();
            item_Ico.setController(draweeController);

            // The tag text is set in every case, so the emptiness check below decides the
            // visibility of the tag and its icon. Both are shown when the item has a non-empty tag
            // and hidden otherwise, which also restores them on a recycled row.
            if ("".equals(item.getTags())) {
                tv_tag.setVisibility(View.GONE);
                iv_topicType.setVisibility(View.GONE);
            } else {
                tv_tag.setText(item.getTags());
            }
            tv_tag.setText(item.getTags());

            if (TextUtils.isEmpty(tv_tag.getText())) {
                iv_topicType.setVisibility(View.GONE);
                tv_tag.setVisibility(View.GONE);
            } else {
                iv_topicType.setVisibility(View.VISIBLE);
                tv_tag.setVisibility(View.VISIBLE);
            }
            item_title.setText(item.getTitle());
            tv_viewCount.setText(String.valueOf(item.getViewCount()));
            tv_favCount.setText(String.valueOf(item.getFavCount()));
            tv_commentCount.setText(String.valueOf(item.getCommentCount()));

            // Routing follows the article type. Activities open the event page with the activity
            // and article ids. Links open the generic host screen with the URL and article id as
            // extras. Everything else opens the web detail page for the article and channel.
            card_layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(int position, long id) {
                    if (item.getArticleType() == ITEMS_ACTIVITY) {
                        EventDetailActivity.show(mContext, item.getActivity().getActivityId(), item.getArticleId());
                    } else if (item.getArticleType() == ITEMS_LINK) {
                        Intent intent = new Intent(mContext, SimpleBackActivity.class);
                        intent.putExtra("BUNDLE_KEY_ARGS", item.getUrl());
                        intent.putExtra("BUNDLE_KEY_ITEMS", item.getArticleId());
                        mContext.startActivity(intent);
                    } else {
                        NewsDetailWebActivity.show(mContext, item.getArticleId(), item.getChannelId());
                    }
                }
            });

            // An isFav of 1 shows the filled icon. A tap toggles the state through
            // updateActionState.
            iv_actions.setImageResource(item.getIsFav() == 1 ? R.mipmap.have_actions : R.mipmap.actions);
            iv_actions.setOnClickListener(v -> updateActionState(item));
        }

        /**
         * An empty login string sends the user to the login screen. Otherwise an isFav of 0 adds
         * the favourite and any other value removes it. The request runs on the io scheduler and
         * its reply is handled on the main thread. Only an isSuc of "true" changes the item and
         * the views; any other reply, or an error, shows a toast.
         */
        private void updateActionState(Items item) {
            if ("".equals(CymeTroApp.isLogin())) {
                mContext.startActivity(new Intent(mContext, LoginActivity.class));
            } else {
                if (item.getIsFav() == 0) {
                    cymeTroStores.addFavArticle(item.getArticleType(), 1, item.getArticleId())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(response -> {
                                String isSuc = JsonUtil.getFieldValue(response, "isSuc");
                                if ("true".equals(isSuc)) {
                                    item.setIsFav(1);
                                    iv_favorite.setVisibility(View.VISIBLE);
                                    Util.animationActions(iv_favorite);
                                    iv_actions.setImageResource(R.mipmap.have_actions);
                                    // The shown count is adjusted from the text on screen, for
                                    // example "12" becomes "13". The item's favCount is not
                                    // changed, so a rebind shows the item's own count again.
                                    tv_favCount.setText(String.valueOf(Integer.parseInt(tv_favCount.getText().toString()) + 1));
                                } else {
                                    Util.showToast("收藏失败", mContext);
                                }
                            }, throwable -> Util.showToast("收藏失败", mContext));
                } else {
                    cymeTroStores.delFavArticle(item.getArticleType(), item.getArticleId())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(response -> {
                                String isSuc = JsonUtil.getFieldValue(response, "isSuc");
                                if ("true".equals(isSuc)) {
                                    // Removing clears isFav and lowers the shown count by one, for
                                    // example "13" becomes "12".
                                    item.setIsFav(0);
                                    iv_actions.setImageResource(R.mipmap.actions);
                                    tv_favCount.setText(String.valueOf(Integer.parseInt(tv_favCount.getText().toString()) - 1));
                                } else {
                                    Util.showToast("操作失败", mContext);
                                }
                            }, throwable -> Util.showToast("操作失败", mContext));
                }
            }
        }
    }

    /**
     * Holds a two-option poll row. The first two entries of the item's vote list are kept in agree
     * and disagree. The button listeners, the result view and the total all read those fields, so
     * they refer to the options of the item last bound.
     */
    class VoteViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_topicType)
        ImageView mIvTopicType;
        @BindView(R.id.item_Ico)
        SimpleDraweeView item_Ico;
        @BindView(R.id.tv_VoteCount)
        TextView mTvVoteCount;
        @BindView(R.id.tv_voteTitle)
        TextView mTvVoteTitle;
        @BindView(R.id.agree)
        Button mAgree;
        @BindView(R.id.disagree)
        Button mDisagree;
        @BindView(R.id.ll_vote_button)
        LinearLayout mLlVoteButton;
        @BindView(R.id.tv_vote1)
        TextView mTvVote1;
        @BindView(R.id.progressBar1)
        ProgressBar mProgressBar1;
        @BindView(R.id.tv_result1)
        TextView mTvResult1;
        @BindView(R.id.tv_vote2)
        TextView mTvVote2;
        @BindView(R.id.progressBar2)
        ProgressBar mProgressBar2;
        @BindView(R.id.tv_result2)
        TextView mTvResult2;
        @BindView(R.id.ll_vote_result)
        LinearLayout mLlVoteResult;
        @BindView(R.id.ll_vote)
        LinearLayout mLlVote;
        private Vote agree;
        private Vote disagree;

        public VoteViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindItem(final Items item) {
            DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                    .setUri(item.getIco())
                    .setAutoPlayAnimations(true)
                    .build();
            item_Ico.setController(draweeController);
            mTvVoteTitle.setText(item.getTitle());
            List<Vote> votes = item.getVote();
            // An empty list leaves the total, buttons and results as they were and sets no
            // listeners. Otherwise entries 0 and 1 are read as the two options.
            if (!votes.isEmpty()) {
                agree = votes.get(0);
                disagree = votes.get(1);
                // For example, 3 and 1 votes give a total of 4.
                int count = agree.getVoteCount() + disagree.getVoteCount();
                mTvVoteCount.setText(String.valueOf(count));

                // The buttons are shown when the cached login flag is false or this poll is not
                // joined yet. A logged-in user who has joined sees the percentages straight away.
                if (!isLogin || item.getIsJoin() == 0) {
                    mLlVoteButton.setVisibility(View.VISIBLE);
                    mLlVoteResult.setVisibility(View.GONE);
                    mAgree.setText(agree.getTitle());
                    mDisagree.setText(disagree.getTitle());

                } else {
                    setVoteResult();
                }
                // The lambdas read the agree and disagree fields when tapped, not when bound.
                mAgree.setOnClickListener(v -> handlerVote(item, agree));
                mDisagree.setOnClickListener(v -> handlerVote(item, disagree));
            }
        }

        /**
         * Submits a vote for one option. State 0 allows voting, states 3 and 4 show not-started or
         * expired toasts, and any other state does nothing. An option already joined only reveals
         * the results. A vote the server takes is counted in the shown results and marks the item
         * joined, so a rebind shows the results too.
         */
        private void handlerVote(Items item, Vote vote) {
            if ("".equals(CymeTroApp.isLogin())) {
                mContext.startActivity(new Intent(mContext, LoginActivity.class));
            } else {
                if (vote.getVoteState() == 0) {
                    if (vote.getIsJoin() == 0) {
                        mLlVoteButton.setVisibility(View.VISIBLE);
                        mLlVoteResult.setVisibility(View.GONE);
                        // The option's own id is sent as the detail id, and getVoteId as the poll
                        // id.
                        int voteDetailId = vote.getId();
                        int voteId = vote.getVoteId();
                        cymeTroStores.handlerVote(voteId, voteDetailId)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(response -> {
                                    String isSuc = JsonUtil.getFieldValue(response, "isSuc");
                                    if ("true".equals(isSuc)) {
                                        // The chosen option is the same object held in agree or
                                        // disagree, so raising its count here updates the new
                                        // total and the percentages. For example, 3 to 1 becomes 4
                                        // to 1, shown as 5 votes and 80% and 20%.
                                        vote.setVoteCount(vote.getVoteCount() + 1);
                                        // Marking the item joined makes the next bindItem go
                                        // straight to the results while the cached login flag is
                                        // true.
                                        item.setIsJoin(1);
                                        mTvVoteCount.setText(String.valueOf(agree.getVoteCount() + disagree.getVoteCount()));
                                        setVoteResult();
                                    }
                                }, throwable -> loadError(throwable));
                    } else {
                        setVoteResult();
                    }
                } else if (vote.getVoteState() == 3) {
                    Util.showToast("投票未开始", mContext);
                } else if (vote.getVoteState() == 4) {
                    Util.showToast("投票已过期", mContext);
                }
            }
        }

        /**
         * A failed vote request only logs the stack trace and shows the network-error string
         * resource.
         */
        final void loadError(Throwable throwable) {
            throwable.printStackTrace();
            Toast.makeText(mContext, R.string.state_network_error, Toast.LENGTH_SHORT).show();
        }

        /**
         * Switches the row to the result panel and fills labels, percentages and bars from agree
         * and disagree. bindItem must set those fields before this runs.
         */
        private void setVoteResult() {
            mLlVoteButton.setVisibility(View.GONE);
            mLlVoteResult.setVisibility(View.VISIBLE);
            int count = agree.getVoteCount() + disagree.getVoteCount();
            // Each share is a fraction of the total, and the second is taken as the remainder. A
            // total of 0 shows both as 0 instead of dividing by zero. For 2 and 1 votes, result1
            // is 0.666… and the formatter prints 67% and 33%.
            double result1 = count == 0 ? 0 : (double) agree.getVoteCount() / count;
            double result2 = count == 0 ? 0 : 1 - result1;
            NumberFormat nt = NumberFormat.getPercentInstance();
            nt.setMinimumFractionDigits(0);// 百分数不保留小数
            mTvVote1.setText(agree.getTitle());
            mTvVote2.setText(disagree.getTitle());
            mTvResult1.setText(nt.format(result1));
            mTvResult2.setText(nt.format(result2));
            mProgressBar1.setMax(100);
            // DecimalFormat("0") rounds to a whole percentage before parsing, for example 66.67
            // becomes 67 and 33.33 becomes 33. These values are the bar progress out of 100.
            mProgressBar1.setProgress(Integer.parseInt(new DecimalFormat("0").format(result1 * 100)));
            mProgressBar2.setProgress(Integer.parseInt(new DecimalFormat("0").format(result2 * 100)));
        }
    }

    /*视频*/
    class VideoViewHolder extends RecyclerView.ViewHolder {
        /**
         * ButterKnife fills these fields from the item_video layout in the constructor. rootView
         * is kept as well because PlayerView is built on the whole row.
         */
        @BindView(R.id.item_title)
        TextView item_title;
        @BindView(R.id.tv_tag)
        TextView tv_tag;
        @BindView(R.id.tv_viewCount)
        TextView tv_viewCount;

        @BindView(R.id.iv_actions)
        ImageView iv_actions;
        @BindView(R.id.iv_favorite)
        ImageView iv_favorite;
        @BindView(R.id.iv_comment)
        ImageView iv_comment;

        @BindView(R.id.tv_favCount)
        TextView tv_favCount;
        @BindView(R.id.tv_commentCount)
        TextView tv_commentCount;
        @BindView(R.id.item_layout)
        CardView card_layout;
        @BindView(R.id.iv_cover)
        ImageView iv_cover;
        View rootView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            ButterKnife.bind(this, itemView);
        }

        /**
         * A new PlayerView is created on each bind and stored in the adapter's player field. The
         * context is cast to Activity, so video rows need the adapter to be built with an Activity
         * context.
         */
        public void bindItem(final Items item) {

            String url = item.getUrl();
            // The player gets the title and a thumbnail that Glide loads from the item icon. A
            // loading background is used as placeholder and on error. The menu, touch handling and
            // UI are hidden.
            player = new PlayerView((Activity) mContext, rootView).setTitle(item.getTitle())
                    .setScaleType(0)
                    .hideMenu(true)
                    .forbidTouch(true)
                    .showThumbnail(ivThumbnail -> Glide.with(mContext)
                            .load(item.getIco())
                            .placeholder(R.mipmap.loading_background)
                            .error(R.mipmap.loading_background)
                            .into(ivThumbnail))
                    .setPlaySource(url).hideAllUI();

            if (!StringUtils.isEmpty(url)) {
                player.startPlay();
                player.autoPlay(url);
            }

            // Only an exact empty string hides the tag; any other value is passed to setText.
            if ("".equals(item.getTags())) {
                tv_tag.setVisibility(View.GONE);
            } else {
                tv_tag.setText(item.getTags());
            }
            item_title.setText(item.getTitle());
            tv_viewCount.setText(String.valueOf(item.getViewCount()));
            tv_favCount.setText(String.valueOf(item.getFavCount()));
            tv_commentCount.setText(String.valueOf(item.getCommentCount()));

            iv_cover.setOnClickListener(v -> NewsDetailWebActivity.show(mContext, item.getArticleId(), item.getChannelId()));
            iv_actions.setImageResource(item.getIsFav() == 1 ? R.mipmap.have_actions : R.mipmap.actions);
            iv_actions.setOnClickListener(v -> updateActionState(item));

        }

        /**
         * Works the same way as the topic row's favourite toggle, acting on this row's icon, heart
         * view and shown count.
         */
        private void updateActionState(Items item) {
            if ("".equals(CymeTroApp.isLogin())) {
                mContext.startActivity(new Intent(mContext, LoginActivity.class));
            } else {
                if (item.getIsFav() == 0) {
                    cymeTroStores.addFavArticle(item.getArticleType(), 1, item.getArticleId())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(response -> {
                                String isSuc = JsonUtil.getFieldValue(response, "isSuc");
                                if ("true".equals(isSuc)) {
                                    item.setIsFav(1);
                                    iv_favorite.setVisibility(View.VISIBLE);
                                    Util.animationActions(iv_favorite);
                                    iv_actions.setImageResource(R.mipmap.have_actions);
                                    tv_favCount.setText(String.valueOf(Integer.parseInt(tv_favCount.getText().toString()) + 1));
                                } else {
                                    Util.showToast("收藏失败", mContext);
                                }
                            }, throwable -> Util.showToast("收藏失败", mContext));
                } else {
                    cymeTroStores.delFavArticle(item.getArticleType(), item.getArticleId())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(response -> {
                                String isSuc = JsonUtil.getFieldValue(response, "isSuc");
                                if ("true".equals(isSuc)) {
                                    item.setIsFav(0);
                                    iv_actions.setImageResource(R.mipmap.actions);
                                    tv_favCount.setText(String.valueOf(Integer.parseInt(tv_favCount.getText().toString()) - 1));
                                } else {
                                    Util.showToast("操作失败", mContext);
                                }
                            }, throwable -> Util.showToast("操作失败", mContext));
                }
            }
        }
    }
}
