/*
 * Builds each backend request from named parameters and returns it as a lazy Observable. body
 * turns alternating key/value arguments into an ordered map, and post serializes that map with
 * Gson. post also defers the blocking OkHttpUtils.getJson call until subscription. toBase maps the
 * reply text to Base for the paged list calls. Nothing is sent until someone subscribes, and each
 * new subscription sends the request again.
 */
package com.cymetro.network;

import com.cymetro.constant.HttpConstant;
import com.cymetro.entity.Base;
import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The app's backend calls as Observables. Each POSTs a JSON body with lower-case keys through
 * OkHttpUtils.getJson on the io scheduler and emits the reply text, or the reply parsed into
 * Base for the list calls.
 */
public class CymeTroStores {

    /**
     * One Gson instance serves both serializing requests and parsing replies; it keeps no per-call
     * state here.
     */
    private final Gson gson = new Gson();

    /**
     * 启动广告
     */
    public Observable<String> getSplashAd(String maxDate) {
        return post(HttpConstant.SPLASH_AD_URI, body("maxdate", maxDate));
    }

    /**
     * 文章列表: channelid, pagesize, maxdate (the digits of the last item's publish date, "0" = newest)
     */
    public Observable<Base> getNews(Map<String, Object> params) {
        // params is sent as given, so the caller must use the lower-case keys listed above; no
        // body is built for this call.
        return toBase(post(HttpConstant.ARTICLE_LIST_URI, params));
    }

    /**
     * 推荐文章: the channel's newest articles, leaving out articleId.
     */
    public Observable<Base> getRecommends(int channelId, int pageSize, String maxDate, int articleId) {
        return toBase(post(HttpConstant.ARTICLE_LIST_URI,
                body("channelid", channelId, "pagesize", pageSize, "maxdate", maxDate, "articleid", articleId)));
    }

    public Observable<String> getArticleDetail(long articleId) {
        return post(HttpConstant.ARTICLE_DETAIL_URI, body("articleid", articleId));
    }

    public Observable<String> getActivityDetail(long activityId) {
        // The only address built by concatenation here, so CYMETRO must end with a slash for the
        // path to join correctly.
        return post(HttpConstant.CYMETRO + "activity/detail", body("activityid", activityId));
    }

    /**
     * 评论列表: comments on (type, refId) older than maxDate ("0" = newest), with their replies.
     */
    public Observable<Base> getArticleComment(int type, long refId, int pageSize, String maxDate) {
        return toBase(post(HttpConstant.COMMENT_LIST_URI,
                body("type", type, "refid", refId, "pagesize", pageSize, "maxdate", maxDate)));
    }

    public Observable<String> delComment(int commentId) {
        return post(HttpConstant.COMMENT_DELETE_URI, body("commentid", commentId));
    }

    /**
     * 收藏
     */
    public Observable<String> addFavArticle(int type, int action, int refId) {
        return post(HttpConstant.ACTION_ADD_URI, body("type", type, "action", action, "refid", refId));
    }

    /**
     * 取消收藏
     */
    public Observable<String> delFavArticle(int type, int refId) {
        return post(HttpConstant.ACTION_DELETEFAV_URI, body("type", type, "refid", refId));
    }

    /**
     * 投票: voteDetailId is the chosen option of vote voteId.
     */
    public Observable<String> handlerVote(int voteId, int voteDetailId) {
        return post(HttpConstant.VOTE_ADD_URI, body("voteid", voteId, "votedetailid", voteDetailId));
    }

    public Observable<String> getPreOrder(long activityId) {
        // The key is "indexsId", in mixed case unlike the rest, and it is sent with exactly this
        // spelling.
        return post(HttpConstant.Pre_Order_URI, body("indexsId", activityId));
    }

    /**
     * Takes an int where getPreOrder takes a long for the same key; Gson writes both as plain JSON
     * numbers.
     */
    public Observable<String> getOrderState(int activityId) {
        return post(HttpConstant.Order_State_URI, body("indexsId", activityId));
    }

    /**
     * 消息列表: notices older than createDate ("0" = newest).
     */
    public Observable<Base> getNotice(int pageSize, String createDate) {
        return toBase(post(HttpConstant.NOTICE_LIST_URI, body("pagesize", pageSize, "createdate", createDate)));
    }

    private Observable<String> post(String url, Map<String, Object> params) {
        String json = gson.toJson(params);
        // The body is serialized at once on the caller's thread; only the HTTP call waits for
        // subscription. An IOException from getJson reaches subscribers as onError.
        return Observable.fromCallable(() -> OkHttpUtils.getJson(url, json)).subscribeOn(Schedulers.io());
    }

    private Observable<Base> toBase(Observable<String> reply) {
        // If the reply does not parse as Base, fromJson throws, and map turns that into onError.
        return reply.map(json -> gson.fromJson(json, Base.class));
    }

    private static Map<String, Object> body(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        // Arguments must come in pairs with String keys: body("type", 1, "refid", 7L) gives
        // {"type":1,"refid":7}. An odd count throws ArrayIndexOutOfBoundsException and a
        // non-String key throws ClassCastException. LinkedHashMap keeps the keys in argument
        // order; a repeated key keeps its first place but takes the later value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
