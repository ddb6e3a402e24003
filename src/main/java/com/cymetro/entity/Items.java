/*
 * One shared data class for list rows of several kinds, so each kind fills only its own fields and
 * the rest keep Java defaults: null for objects and 0 for ints. Fields for all kinds sit side by
 * side, with nested Activity, Vote and OrderDetail objects for the larger parts. Only IsFav and
 * IsJoin have setters, so they are the values that can change after parsing.
 */
package com.cymetro.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章、评论、消息共用的列表项 实体
 *
 */
public class Items {

    /**
     * ArticleId : 0
     * ArticleType : 0
     * ChannelId : 0
     * Title : string
     * Ico : string
     * Tags : string
     * Url : string
     * ViewCount : 0
     * FavCount : 0
     * CommentCount : 0
     * IsFav : 0
     * IsJoin : 0
     * Activity : {}
     * Vote : [{}]
     * PublishDate : /Date(0)/
     * ...
     */

    private int ArticleId;
    private int ArticleType;
    private int ChannelId;
    private String Title;
    private String Ico;
    private String Tags;
    private String Url;
    private int ViewCount;
    private int FavCount;
    private int CommentCount;
    private int IsFav;
    private int IsJoin;
    /**
     * The field Activity has the same name as the entity type it holds; inside this class, a bare
     * Activity in an expression means the field, not the type.
     */
    private Activity Activity;
    private List<Vote> Vote;
    /**
     * PublishDate keeps the raw text in the sample's /Date(…)/ form; no code here parses it.
     */
    private String PublishDate;
    private String VideoUrl;
    private String Author;
    private String AuthorIco;
    private String Summary;
    private String Content;
    private String Image;
    private int CommentId;
    private int UserId;
    private String NickName;
    private String Avatar;
    private String CreateDate;
    private int ActionCount;
    /**
     * Declared as ArrayList rather than List, so the getter hands back the concrete list type.
     */
    private ArrayList<ChildCommentList> ChildCommentList;
    private int Type;
    private int RefId;
    private int RefType;
    /**
     * order_detail breaks the capitalized naming of the other fields so that it matches its key.
     */
    private OrderDetail order_detail;

    public int getArticleId() {
        return ArticleId;
    }

    public int getArticleType() {
        return ArticleType;
    }

    public int getChannelId() {
        return ChannelId;
    }

    public String getTitle() {
        return Title;
    }

    public String getIco() {
        return Ico;
    }

    public String getTags() {
        return Tags;
    }

    public String getUrl() {
        return Url;
    }

    public int getViewCount() {
        return ViewCount;
    }

    public int getFavCount() {
        return FavCount;
    }

    public int getCommentCount() {
        return CommentCount;
    }

    public int getIsFav() {
        return IsFav;
    }

    /**
     * setIsFav and setIsJoin are the only setters, letting these two flags be changed on an item
     * after it is built.
     */
    public void setIsFav(int IsFav) {
        this.IsFav = IsFav;
    }

    public int getIsJoin() {
        return IsJoin;
    }

    public void setIsJoin(int IsJoin) {
        this.IsJoin = IsJoin;
    }

    public Activity getActivity() {
        return Activity;
    }

    public List<Vote> getVote() {
        return Vote;
    }

    public String getPublishDate() {
        return PublishDate;
    }

    public String getVideoUrl() {
        return VideoUrl;
    }

    public String getAuthor() {
        return Author;
    }

    public String getAuthorIco() {
        return AuthorIco;
    }

    public String getSummary() {
        return Summary;
    }

    public String getContent() {
        return Content;
    }

    public String getImage() {
        return Image;
    }

    public int getCommentId() {
        return CommentId;
    }

    public int getUserId() {
        return UserId;
    }

    public String getNickName() {
        return NickName;
    }

    public String getAvatar() {
        return Avatar;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public int getActionCount() {
        return ActionCount;
    }

    /**
     * Returns the held list itself, so edits made through it change this item.
     */
    public ArrayList<ChildCommentList> getChildCommentList() {
        return ChildCommentList;
    }

    public int getType() {
        return Type;
    }

    public int getRefId() {
        return RefId;
    }

    public int getRefType() {
        return RefType;
    }

    public OrderDetail getOrder_detail() {
        return order_detail;
    }

    /**
     * 订单消息的订单详情; keys are snake_case as the getters.
     */
    public static class OrderDetail {

        /**
         * sign_cnt : 0
         * title : string
         * article_id : 0
         * phone : string
         * createTime : string
         * integral : 0
         * pay_amount : string
         * event_stime : string
         * event_dtime : string
         * event_address : string
         * attention : ["string","string"]
         */

        private int sign_cnt;
        /**
         * createTime is the one camelCase name among these snake_case fields, matching the sample
         * key as written.
         */
        private String title;
        private int article_id;
        private String phone;
        private String createTime;
        /**
         * sign_cnt, article_id and integral are ints, while pay_amount and the event_ values are
         * strings kept as sent, not numbers or dates.
         */
        private int integral;
        private String pay_amount;
        private String event_stime;
        private String event_dtime;
        private String event_address;
        /**
         * attention is a string array, following the sample's list of strings.
         */
        private String[] attention;

        public int getSign_cnt() {
            return sign_cnt;
        }

        public String getTitle() {
            return title;
        }

        public int getArticle_id() {
            return article_id;
        }

        public String getPhone() {
            return phone;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getIntegral() {
            return integral;
        }

        public String getPay_amount() {
            return pay_amount;
        }

        public String getEvent_stime() {
            return event_stime;
        }

        public String getEvent_dtime() {
            return event_dtime;
        }

        public String getEvent_address() {
            return event_address;
        }

        public String[] getAttention() {
            return attention;
        }
    }
}
