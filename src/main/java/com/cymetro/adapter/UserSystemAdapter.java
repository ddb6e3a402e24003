/*
 * Shows a user's system messages in a RecyclerView and picks one of five row layouts for each
 * message. onCreateDefaultViewHolder reads the Items at the index given as viewType and chooses a
 * mention, normal, article, link or order row from its type and refType. onBindDefaultViewHolder
 * then dispatches on the holder's class. Article and mention rows fetch article details through
 * cymeTroStores on the io scheduler and fill their views when the response comes back on the main
 * thread. Normal, link and order rows are filled at once from the item itself.
 */
package com.cymetro.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cymetro.R;
import com.cymetro.base.BaseRecyclerAdapter;
import com.cymetro.entity.Items;
import com.cymetro.ui.activity.NewsDetailWebActivity;
import com.cymetro.utils.JsonUtil;
import com.cymetro.utils.Util;
import com.cymetro.widget.GlideRoundTransform;

import de.hdodenhof.circleimageview.CircleImageView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 系统消息adapter
 */
public class UserSystemAdapter extends BaseRecyclerAdapter<Items> {
    // 正常文字消息
    private final static int TYPE_NORMAL_MESSAGE = 0;
    // 带有头像和摘要的消息
    private final static int TYPE_ITEM_ARTICLE = 1;
    // 带有系统消息
    private final static int TYPE_LINK_ARTICLE = 4;
    //订单消息
    private final static int TYPE_ORDER_MESSAGE = 5;


    /**
     * Only the context and the ONLY_FOOTER mode reach the base adapter, and this class keeps no
     * state of its own beyond constants.
     */
    public UserSystemAdapter(Context context) {
        super(context, ONLY_FOOTER);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        // viewType is used as an index into mItems, so it must be a valid position in that list,
        // and the Items stored there decides the layout.
        Items items = mItems.get(viewType);
        // Type 2 marks a mention and takes the mention layout whatever its refType is. Only other
        // types reach the refType switch.
        if (items.getType() == 2) {
            View v = mInflater.inflate(R.layout.item_usermessage, parent, false);
            return new MentionViewHolder(v);
        } else {
            // Example: refType 4 inflates the link layout, refType 5 the order layout and refType
            // 0 the plain text layout.
            switch (items.getRefType()) {
                case TYPE_NORMAL_MESSAGE:
                    View normal = mInflater.inflate(R.layout.item_system_normal_message, parent, false);
                    return new SystemNormalViewHolder(normal);
                case TYPE_ITEM_ARTICLE:
                // refType 6 has no named constant but shares the article layout with
                // TYPE_ITEM_ARTICLE.
                case 6:
                    View message = mInflater.inflate(R.layout.item_system_article_message, parent, false);
                    return new SystemArticleViewHolder(message);
                case TYPE_LINK_ARTICLE:
                    View link = mInflater.inflate(R.layout.item_system_link_message, parent, false);
                    return new SystemLinkViewHolder(link);
                case TYPE_ORDER_MESSAGE:
                    View view = mInflater.inflate(R.layout.item_system_order_message, parent, false);
                    return new SystemOrderViewHolder(view);

                // Any other refType, for example 3, falls back to the article layout, so binding
                // that row also requests article details.
                default:
                    View other = mInflater.inflate(R.layout.item_system_article_message, parent, false);
                    return new SystemArticleViewHolder(other);
            }

        }
    }

    @Override
    protected void onBindDefaultViewHolder(final RecyclerView.ViewHolder holder, final Items item, int position) {
        if (holder instanceof SystemArticleViewHolder) {
            // Article details are fetched on the io scheduler on every bind and applied on the
            // main thread; none of this row's views are set here until the response arrives, and a
            // failed request shows the network error toast.
            cymeTroStores.getArticleDetail(item.getRefId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object response) {
                            // The store's response is treated as a raw JSON string, and any other
                            // type throws ClassCastException inside this callback.
                            String json = (String) response;
                            // The article sits under the top-level "result" field and is parsed
                            // into an Items. bean may be null, and each use of it below is checked
                            // first.
                            String result = JsonUtil.getFieldValue(json, "result");
                            final Items bean = JsonUtil.parseJsonToBean(result, Items.class);

                            // holder was tested as a SystemArticleViewHolder before the request
                            // started, so this cast holds.
                            SystemArticleViewHolder articleViewHolder = (SystemArticleViewHolder) holder;
                            // The sender avatar, message text and date come from the list item,
                            // not from the fetched article.
                            Glide.with(mContext)
                                    .load(item.getAvatar())
                                    .placeholder(R.mipmap.about_cymetro)
                                    .error(R.mipmap.about_cymetro)
                                    .crossFade()
                                    .into(articleViewHolder.iv_avatar);
                            if (bean != null) {
                                // The article icon goes through a GlideRoundTransform built with
                                // the context and 10, and falls back to the loading background.
                                Glide.with(mContext)
                                        .load(bean.getIco())
                                        .placeholder(R.mipmap.loading_background)
                                        .error(R.mipmap.loading_background)
                                        .transform(new GlideRoundTransform(mContext, 10))
                                        .into(articleViewHolder.iv_messageIco);
                            }
                            // The message line uses the item's own title, while the article title
                            // line below needs the fetched bean.
                            articleViewHolder.tv_systemContent.setText(item.getTitle());
                            if (bean != null) {
                                articleViewHolder.tv_articleTitle.setText(bean.getTitle());
                            }
                            articleViewHolder.tv_date.setText(Util.stringToDate(item.getCreateDate()));
                            if (bean != null) {
                                // Tapping the message block opens the article by the fetched
                                // bean's article id. No listener is set here when there is no
                                // bean.
                                articleViewHolder.ll_article_message.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        NewsDetailWebActivity.show(mContext, bean.getArticleId());
                                    }
                                });
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Util.showToast(mContext.getString(R.string.state_network_error), mContext);
                        }
                    });
        } else if (holder instanceof SystemNormalViewHolder) {
            SystemNormalViewHolder normalViewHolder = (SystemNormalViewHolder) holder;
            Glide.with(mContext)
                    .load(item.getAvatar())
                    .placeholder(R.mipmap.about_cymetro)
                    .error(R.mipmap.about_cymetro)
                    .crossFade()
                    .into(normalViewHolder.iv_avatar);
            // Normal rows make no request, and both text lines show the same item title.
            normalViewHolder.tv_systemContent.setText(item.getTitle());
            normalViewHolder.tv_articleTitle.setText(item.getTitle());
            normalViewHolder.tv_date.setText(Util.stringToDate(item.getCreateDate()));
        } else if (holder instanceof SystemLinkViewHolder) {
            // Link rows are bound from the item alone, exactly like normal rows. iv_messageIco is
            // found in the holder but is not set here.
            SystemLinkViewHolder linkViewHolder = (SystemLinkViewHolder) holder;

            Glide.with(mContext)
                    .load(item.getAvatar())
                    .placeholder(R.mipmap.about_cymetro)
                    .error(R.mipmap.about_cymetro)
                    .crossFade()
                    .into(linkViewHolder.iv_avatar);
            linkViewHolder.tv_systemContent.setText(item.getTitle());
            linkViewHolder.tv_articleTitle.setText(item.getTitle());
            linkViewHolder.tv_date.setText(Util.stringToDate(item.getCreateDate()));
        } else if (holder instanceof MentionViewHolder) {
            final MentionViewHolder viewHolder = (MentionViewHolder) holder;
            // Only the article title needs the network. It is read as the "Title" field inside
            // "result", without parsing a full Items.
            cymeTroStores.getArticleDetail(item.getRefId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object response) {
                            String json = (String) response;
                            String result = JsonUtil.getFieldValue(json, "result");
                            viewHolder.tv_articleTitle.setText(JsonUtil.getFieldValue(result, "Title"));
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // As with article rows, a failure only shows the network error toast.
                            // The title line stays unchanged, while the fields below are still
                            // set.
                            Util.showToast(mContext.getString(R.string.state_network_error), mContext);
                        }
                    });

            // These fields are set right away, so they appear before the article title arrives.
            Glide.with(mContext)
                    .load(item.getAvatar())
                    .placeholder(R.mipmap.about_cymetro)
                    .error(R.mipmap.about_cymetro)
                    .crossFade()
                    .into(viewHolder.iv_avatar);

            viewHolder.tv_userName.setText(item.getNickName());
            viewHolder.tv_userContent.setText(item.getTitle());
            viewHolder.tv_date.setText(Util.stringToDate(item.getCreateDate()));

        } else if (holder instanceof SystemOrderViewHolder) {
            SystemOrderViewHolder viewHolder = (SystemOrderViewHolder) holder;
            Glide.with(mContext)
                    .load(item.getAvatar())
                    .placeholder(R.mipmap.about_cymetro)
                    .error(R.mipmap.about_cymetro)
                    .crossFade()
                    .into(viewHolder.mIvAvatar);
            // Each line fills a format string resource with fields from the order detail.
            // getOrder_detail() must be non-null for an order row, or this line throws.
            viewHolder.mTvBuyNum.setText(String.format(mContext.getResources().getString(R.string.message_buyNum), item.getOrder_detail().getSign_cnt()));
            viewHolder.mTvOrderTitle.setText(String.format(mContext.getResources().getString(R.string.message_orderTitle), item.getOrder_detail().getTitle()));
            viewHolder.mTvOrderNum.setText(String.format(mContext.getResources().getString(R.string.message_orderNum), item.getOrder_detail().getArticle_id()));
            viewHolder.mTvOrderPhone.setText(String.format(mContext.getResources().getString(R.string.message_orderPhone), item.getOrder_detail().getPhone()));
            viewHolder.mTvOrderTime.setText(String.format(mContext.getResources().getString(R.string.message_orderDate), item.getOrder_detail().getCreateTime()));
            viewHolder.mTvUseIntegrate.setText(String.format(mContext.getResources().getString(R.string.message_orderIntegral), item.getOrder_detail().getIntegral()));
            viewHolder.mTvOrderMoney.setText(String.format(mContext.getResources().getString(R.string.message_orderMoney), item.getOrder_detail().getPay_amount()));
            // The event date format takes two arguments: getEvent_stime() first, then
            // getEvent_dtime().
            viewHolder.mTvEventDate.setText(String.format(mContext.getResources().getString(R.string.message_eventDate), item.getOrder_detail().getEvent_stime(), item.getOrder_detail().getEvent_dtime()));
            viewHolder.mTvEventAddress.setText(String.format(mContext.getResources().getString(R.string.message_eventAddress), item.getOrder_detail().getEvent_address()));
            // The attention format takes the first two array elements, so getAttention() must hold
            // at least two entries, or ArrayIndexOutOfBoundsException is thrown.
            viewHolder.mTvOrderAttention.setText(String.format(mContext.getResources().getString(R.string.message_orderAttention), item.getOrder_detail().getAttention()[0], item.getOrder_detail().getAttention()[1]));
        }
    }


    /**
     * Row for type 2 mention messages. Views are found by id, so a missing id leaves its field
     * null and binding that field later throws.
     */
    static class MentionViewHolder extends RecyclerView.ViewHolder {
        CircleImageView iv_avatar;
        TextView tv_userName;
        TextView tv_userContent;
        TextView tv_articleTitle;
        TextView tv_date;

        public MentionViewHolder(View itemView) {
            super(itemView);
            iv_avatar = (CircleImageView) itemView.findViewById(R.id.iv_avatar);
            tv_userName = (TextView) itemView.findViewById(R.id.tv_userName);
            tv_userContent = (TextView) itemView.findViewById(R.id.tv_userContent);
            tv_articleTitle = (TextView) itemView.findViewById(R.id.tv_articleTitle);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }

    //系统订单消息
    public static class SystemOrderViewHolder extends RecyclerView.ViewHolder {

        /**
         * These fields are not private because the generated binding class assigns them directly.
         */
        @BindView(R.id.iv_avatar)
        CircleImageView mIvAvatar;
        @BindView(R.id.tv_systemContent)
        TextView mTvSystemContent;
        @BindView(R.id.tv_orderTitle)
        TextView mTvOrderTitle;
        //订单号
        @BindView(R.id.tv_orderNum)
        TextView mTvOrderNum;
        //订购手机号
        @BindView(R.id.tv_orderPhone)
        TextView mTvOrderPhone;
        //下单时间和日期
        @BindView(R.id.tv_orderTime)
        TextView mTvOrderTime;
        //购买数量
        @BindView(R.id.tv_buyNum)
        TextView mTvBuyNum;
        //运用积分
        @BindView(R.id.tv_useIntegrate)
        TextView mTvUseIntegrate;
        //实付
        @BindView(R.id.tv_orderMoney)
        TextView mTvOrderMoney;
        //提示信息
        @BindView(R.id.tv_orderAttention)
        TextView mTvOrderAttention;
        //活动日期
        @BindView(R.id.tv_eventDate)
        TextView mTvEventDate;
        //活动地址
        @BindView(R.id.tv_eventAddress)
        TextView mTvEventAddress;
        //卡片
        @BindView(R.id.item_layout)
        CardView mItemLayout;
        @BindView(R.id.tv_date)
        TextView mTvDate;

        public SystemOrderViewHolder(View itemView) {
            super(itemView);
            // ButterKnife fills every @BindView field here, and a required view missing from the
            // layout makes this constructor throw.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Row for refType 1, refType 6 and any unlisted refType. All of its text and images wait for
     * the article request made in onBindDefaultViewHolder.
     */
    private static class SystemArticleViewHolder extends RecyclerView.ViewHolder {
        CircleImageView iv_avatar;
        ImageView iv_messageIco;
        TextView tv_systemContent;
        TextView tv_articleTitle;
        TextView tv_date;
        LinearLayout ll_article_message;

        public SystemArticleViewHolder(View itemView) {
            super(itemView);
            iv_avatar = (CircleImageView) itemView.findViewById(R.id.iv_avatar);
            ll_article_message = (LinearLayout) itemView.findViewById(R.id.ll_article_message);
            iv_messageIco = (ImageView) itemView.findViewById(R.id.iv_messageIco);
            tv_systemContent = (TextView) itemView.findViewById(R.id.tv_systemContent);
            tv_articleTitle = (TextView) itemView.findViewById(R.id.tv_articleTitle);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }

    /**
     * Row for refType 0 plain text messages, filled only from the item.
     */
    private static class SystemNormalViewHolder extends RecyclerView.ViewHolder {
        CircleImageView iv_avatar;
        TextView tv_systemContent;
        TextView tv_articleTitle;
        TextView tv_date;

        public SystemNormalViewHolder(View itemView) {
            super(itemView);
            iv_avatar = (CircleImageView) itemView.findViewById(R.id.iv_avatar);
            tv_systemContent = (TextView) itemView.findViewById(R.id.tv_systemContent);
            tv_articleTitle = (TextView) itemView.findViewById(R.id.tv_articleTitle);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }

    /**
     * Row for refType 4. It holds the same views as the normal row plus iv_messageIco.
     */
    private static class SystemLinkViewHolder extends RecyclerView.ViewHolder {
        CircleImageView iv_avatar;
        ImageView iv_messageIco;
        TextView tv_systemContent;
        TextView tv_articleTitle;
        TextView tv_date;

        public SystemLinkViewHolder(View itemView) {
            super(itemView);
            iv_avatar = (CircleImageView) itemView.findViewById(R.id.iv_avatar);
            iv_messageIco = (ImageView) itemView.findViewById(R.id.iv_messageIco);
            tv_systemContent = (TextView) itemView.findViewById(R.id.tv_systemContent);
            tv_articleTitle = (TextView) itemView.findViewById(R.id.tv_articleTitle);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }
}
