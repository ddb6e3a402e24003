/*
 * Shows the comments on one piece of content, chosen by the id in the launch intent, as a
 * pull-to-refresh list, and lets the user post, reply, like, delete or report. Loading runs from
 * the refresh listener through getData to handleData, which fills the Adapter, and each
 * CommentHolder wires its row's taps back to the activity. Posting starts at the bottom sheet's
 * commit listener: handleSendComment passes requestCheck, then postComment uploads any picked
 * images and the comment on a worker thread and reloads the list on success. The reply field and
 * the swapped commit listener track which comment the next post answers, through its parent id.
 */
package com.cymetro.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.cymetro.CymeTroApp;
import com.cymetro.R;
import com.cymetro.base.BaseActivity;
import com.cymetro.base.BaseRecyclerAdapter;
import com.cymetro.entity.Base;
import com.cymetro.entity.ChildCommentList;
import com.cymetro.entity.Items;
import com.cymetro.media.ImageGalleryActivity;
import com.cymetro.network.OkHttpUtils;
import com.cymetro.utils.CommonUtil;
import com.cymetro.utils.JsonUtil;
import com.cymetro.utils.SafeSharePreferenceUtils;
import com.cymetro.utils.Util;
import com.cymetro.widget.CommentBar;
import com.cymetro.widget.RecyclerRefreshLayout;
import com.cymetro.widget.TweetPicturesPreviewer;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.qiujuer.genius.ui.widget.ImageView;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 评论详情界面实现
 */
public class CommentActivity extends BaseActivity {
    //视图绑定
    @BindView(R.id.activity_comments)
    CoordinatorLayout mCoorLayout;
    @BindView(R.id.lay_refreshLayout)
    RecyclerRefreshLayout mRefreshLayout;
    @BindView(R.id.lay_blog_detail_comment)
    RecyclerView mLayComments;
    private Adapter mAdapter;
    /**
     * Id of the content whose comments are listed, read from the "id" extra. It stays 0 until
     * then, and requestCheck refuses to post while it is 0.
     */
    private long mId;
    private int mType;
    /**
     * popWindow rewrites this on every call: 0 when the tapped comment's author id equals the
     * stored user id, otherwise 1. The popup's click handler reads it to choose between deleting
     * and reporting.
     */
    private static int DELETEORPOLICE = 1;//删除0还是举报1
    private View.OnClickListener onReplyBtnClickListener;
    private int mShowMorePopupWindowWidth;
    private int mShowMorePopupWindowHeight;
    private PopupWindow mMorePopupWindow;
    /**
     * Items of the most recently fetched page, replaced on each successful load.
     */
    private List<Items> itemsList;
    CommentBar mDelegation;
    private ProgressDialog mDialog;
    private TweetPicturesPreviewer mLayImages;
    private ImageView iv_select_pic;
    /**
     * The Items or ChildCommentList being answered, or null for a new top-level comment. The
     * delete-key listener checks it to decide whether the reply hint and listener need resetting.
     */
    private Object reply;

    /**
     * 界面启动
     *
     * @param context 上下文
     * @param id      评论所属内容ID
     * @param type    评论类型
     */
    public static void show(Context context, long id, int type) {
        // The "id" and "type" keys must match the ones initBundle reads back.
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_comments;
    }


    @Override
    protected boolean initBundle(Bundle bundle) {
        // Bundle.getLong gives 0 when the extra is missing, which requestCheck treats as data
        // still loading.
        mId = bundle.getLong("id");
        mType = bundle.getInt("type");
        return super.initBundle(bundle);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mLayComments.setLayoutManager(layoutManager);
        mAdapter = new Adapter(this);
        mLayComments.setAdapter(mAdapter);

        // The bar is attached to the coordinator layout and supplies the image previewer, the
        // picture icon and the bottom sheet that the following lines wire up.
        mDelegation = CommentBar.delegation(this, mCoorLayout);
        mLayImages = mDelegation.getTweetPicturesPreviewer();
        iv_select_pic = mDelegation.getImageView();
        // A tap on the picture icon hands off to the previewer, whose paths postComment later
        // reads.
        iv_select_pic.setOnClickListener(v -> {
            mLayImages.onLoadMoreClick();
        });
        //为BottomSheet布局中的发布评论布局设置监听事件
        mDelegation.getBottomSheet().setCommitListener(v -> handleSendComment(0, mDelegation.getBottomSheet().getCommentText()));
        // The bar's back control closes the activity.
        mDelegation.setOnBackListener(v -> {
            finish();
        });
        //在发表评论框中根据删除键清除回复
        mDelegation.getBottomSheet().getEditText().setOnKeyListener((v, keyCode, event) -> {
            // Only ACTION_DOWN of the delete key in an empty field is handled, so one press clears
            // the reply target once, and deleting text of a reply keeps it.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                    && mDelegation.getBottomSheet().getCommentText().isEmpty()) {
                // When a reply target exists, both hints go back to the default text and the
                // commit listener goes back to posting with parent id 0.
                if (reply != null) {
                    reply = null;//发表评论布局的提示文本恢复
                    mDelegation.getCommentText().setHint("发表评论");
                    mDelegation.getBottomSheet().getEditText().setHint("发表评论");
                    mDelegation.getBottomSheet().setCommitListener(v1 -> handleSendComment(0, mDelegation.getBottomSheet().getCommentText()));
                }
            }
            // Returning false lets the EditText still handle the key as usual.
            return false;
        });
        //刷新样式
        mRefreshLayout.setColorSchemeResources(R.color.refresh_progress_1,
                R.color.refresh_progress_2, R.color.refresh_progress_3, R.color.refresh_progress_1);
    }

    @Override
    protected void initData() {
        super.initData();

        // A pull-to-refresh reloads from maxdate "0" and replaces the whole list.
        mRefreshLayout.setSuperRefreshLayoutListener(new RecyclerRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                getData(true, "0");
            }

            @Override
            public void onLoadMore() {
                // Load-more fetches nothing. It only switches the adapter to STATE_NO_MORE.
                mAdapter.setState(BaseRecyclerAdapter.STATE_NO_MORE, true);
            }
        });
        // Posted so it runs once the layout is attached. It shows the spinner and starts the first
        // load by calling the layout's onRefresh.
        mRefreshLayout.post(() -> {
            mRefreshLayout.setRefreshing(true);
            mRefreshLayout.onRefresh();
        });

    }


    /**
     * 发表评论条件判断:
     * 是否登录
     * 是否有网络
     * 是否取得评论内容对象
     */
    public int requestCheck() {

        // Returns the logged-in user's id, or 0 when the content id is not loaded yet, there is no
        // connection, or no one is logged in. The last case also opens the login screen.
        if (mId == 0) {
            Util.showToast("数据加载中...", this);
        } else if (!CymeTroApp.hasInternet()) {
            Util.showToast("网络连接错误", this);
        } else {
            if (CymeTroApp.isLogin().isEmpty()) {
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                // isLogin gives the user id as text, for example "57", which becomes 57 here and
                // lets handleSendComment continue.
                return Integer.parseInt(CymeTroApp.isLogin());
            }
        }
        return 0;
    }


    /**
     * 评论内容检查通过后，进行评论
     *
     * @param id      父评论ID
     * @param content 评论内容
     */
    final void handleSendComment(long id, String content) {
        // A result of 0 means a check failed, and a toast or the login screen has already been
        // shown.
        int userId = requestCheck();
        if (userId != 0) {
            // Null or empty text only shows a toast, and no request is made.
            if (TextUtils.isEmpty(content)) {
                Util.showToast("请填写评论内容", this);
            } else {
                postComment(id, content);
            }
        }
    }


    /**
     * 发布评论，跟进相关情况，根据响应结果{true or false}，刷新布局
     *
     * @param id      父评论ID
     * @param content 评论内容
     */
    private void postComment(long id, String content) {
        // The dialog shown here is hidden at the end of the worker thread, on success and on
        // failure.
        showWaitDialog(R.string.progress_submit);

        File[] image = null;
        // When images are picked, they are saved into a new cache directory named by a random
        // UUID, and the files listed there are uploaded. A fresh name keeps each post's files
        // apart.
        if (mLayImages.getPaths() != null) {
            String javaImagePath = CommonUtil.getImageCachePath(CommentActivity.this, "" + UUID.randomUUID());
            CommonUtil.saveImageToCache(javaImagePath,mLayImages.getPaths());
            File file = new File(javaImagePath);
            // listFiles returns null when the path is not a directory, and in that case nothing is
            // uploaded.
            image = file.listFiles();
        }
        final File[] fileImages = image;

        // All network calls for the post run on this plain thread, off the UI thread.
        Thread th = new Thread(() -> {
            String[] key = new String[]{"imgFile"};
            String url = "";
            StringBuilder sb = new StringBuilder();
            String parameter = null;
            String re = "";
            try {
                if ((fileImages != null)) {
                    // Each file is uploaded on its own and the "url" field of each response is
                    // appended with a trailing comma. The comma is then removed, so uploads
                    // returning a and b give "a,b".
                    for (int i = 0; i < fileImages.length; i++) {
                        re = OkHttpUtils.postUploadFiles("https://api.app-service.example/uploadimage.ashx", null, fileImages[i], key);
                        String s = JsonUtil.getFieldValue(re, "url");
                        sb.append(s + ",");
                    }
                    url = (sb.deleteCharAt(sb.length() - 1)).toString();
                }
                //发表评论
                parameter = "{\"comment\":{\"Content\":" + JSONObject.quote(content) + ",\"Image\":\"" + url + "\",\"RefId\":" + mId + ",\"Type\":1,\"ParentId\":" + id + "}}";
                // The body carries the content escaped by JSONObject.quote, the joined image URLs,
                // mId as RefId, a fixed Type of 1, and ParentId, which is 0 for a top-level
                // comment or the id of the comment answered.
                String getJson = OkHttpUtils.getJson("https://api.app-service.example/api/comment/add", parameter);
                String isSuc = JsonUtil.getFieldValue(getJson, "isSuc");//获得响应判断结果 true or false
                String message = JsonUtil.getFieldValue(getJson, "message");//获得响应结果信息（进行消息提示）

                // isSuc is compared ignoring case here, while the like, delete and report handlers
                // need the exact "true".
                if ("true".equalsIgnoreCase(isSuc)) {
                    Util.showToast("发表成功", this);
                    // UI work goes to the main thread: hints reset, text and images cleared,
                    // commit listener back to parent 0, sheet closed, and the list reloaded from
                    // scratch.
                    runOnUiThread(() -> {//在主线程刷新界面
                        mDelegation.setCommentHint("发表评论");
                        mDelegation.getBottomSheet().getEditText().setHint("发表评论");
                        mDelegation.getBottomSheet().getEditText().setText("");
                        mLayImages.clear();
                        mDelegation.getBottomSheet().setCommitListener(v -> handleSendComment(0, mDelegation.getBottomSheet().getCommentText()));
                        mDelegation.getBottomSheet().dismiss();
                        getData(true, "0"); //发表评论成功后，刷新评论列表
                    });
                } else {
                    Util.showToast(message, this);
                }


            } catch (Exception e) {
                e.printStackTrace();
                Util.showToast("发表失败", this);
            }
            // Runs after the try/catch on every path, so the wait dialog never stays open.
            runOnUiThread(this::hideWaitDialog);
        });
        th.start();
    }

    /**
     * 进度条
     */
    private ProgressDialog showWaitDialog(int resid) {

        final String str = getResources().getString(resid);
        // The dialog is created once and then reused, with only its message updated.
        if (mDialog == null) {
            mDialog = getWaitDialog(this, str);
        }

        mDialog.setMessage(str);
        mDialog.show();

        return mDialog;
    }

    /**
     * 创建等待框
     *
     * @param context context
     * @param message message
     * @return ProgressDialog
     */
    public static ProgressDialog getWaitDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);

        if (!TextUtils.isEmpty(message))
            dialog.setMessage(message);

        return dialog;
    }

    public void hideWaitDialog() {
        if (mDialog != null) {
            ProgressDialog tDialog = mDialog;
            // mDialog is cleared before dismissing, so the next showWaitDialog builds a new
            // dialog. Exceptions from dismiss are only printed.
            mDialog = null;
            try {
                tDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Compared with the maxdate argument in getData. Nothing here reassigns it and every call
     * passes "0", so each successful load marks the footer as having no more.
     */
    String mMaxDate = "0";

    /**
     * 获得评论列表数据
     *
     * @param clearData 是否进行数据重加载
     */
    private void getData(boolean clearData, String maxdate) {
        // The 50 here matches the row count below which handleData marks the list complete. The
        // request runs on the io scheduler and the result is delivered on the main thread.
        Observable<Base> observable = cymeTroStores.getArticleComment(1, mId, 50, maxdate);
        observable.subscribeOn(Schedulers.io())//被观察者所运行的线程
                .observeOn(AndroidSchedulers.mainThread())//观察者即订阅者观察和订阅的所在线程
                .subscribe(response -> {
                    // The refresh indicator stops on both success and error.
                    mRefreshLayout.onComplete();
                    if(mMaxDate.equals(maxdate)) {
                        mAdapter.setState(BaseRecyclerAdapter.STATE_NO_MORE, true);
                    }
                    // handleData runs after the state change above and sets the footer state again
                    // from the row count.
                    handleData(response, clearData);
                }, throwable -> {
                            mRefreshLayout.onComplete();
                            loadError(throwable);
                        }
                );

    }

    final void loadError(Throwable throwable) {
        throwable.printStackTrace();
        Util.showToast("加载失败", this);
    }

    /**
     * 将评论列表数据填充到适配器
     *
     * @param o Base
     * @param clearData
     */

    private void handleData(Base o, boolean clearData) {
        itemsList = o.getResult().getItems();
        // Refreshes, successful posts and deletes pass true, dropping the old rows before the new
        // page is added.
        if (clearData)
            mAdapter.clear();
        // STATE_HIDE is set before adding rows and changes to STATE_NO_MORE only when fewer than
        // 50 items are held. For example, 32 comments after a refresh give STATE_NO_MORE, while
        // exactly 50 leave STATE_HIDE.
        mAdapter.setState(BaseRecyclerAdapter.STATE_HIDE, false);
        mAdapter.addAll(itemsList);
        if (mAdapter.getItems().size() < 50) {
            mAdapter.setState(BaseRecyclerAdapter.STATE_NO_MORE, true);
        }

    }

    /**
     * 评论列表点赞事件处理函数
     *
     * @param view
     */
    public void handlerCommentLike(View view, Items items, CommentHolder commentHolder) {
        // Sends the like on a worker thread. On success the row shows the filled icon and the
        // item's stored count plus one, for example 4 becomes 5, and a count hidden at 0 becomes
        // visible as 1. The Items object itself is not changed.
        Thread th = new Thread(() -> {
            try {
                String parameter = "{\"action\":{\"CommentId\":" + items.getCommentId() + "}}";
                String getJson = OkHttpUtils.getJson("https://api.app-service.example/api/commentaction/add", parameter);
                String isSuc = JsonUtil.getFieldValue(getJson, "isSuc");
                String message = JsonUtil.getFieldValue(getJson, "message");

                if ("true".equals(isSuc)) {
                    runOnUiThread(() -> {
                        commentHolder.iv_like.setImageResource(R.mipmap.after_like);
                        commentHolder.tv_actionCount.setVisibility(View.VISIBLE);
                        commentHolder.tv_actionCount.setText(String.valueOf(items.getActionCount() + 1));
                        Util.showToast("点赞成功", this);
                    });
                } else {
                    Util.showToast(message, this);
                }
            } catch (IOException e) {
                // Only IOException is caught here, and it is only printed.
                e.printStackTrace();
            }
        });
        th.start();
    }

    /**
     * 弹窗的显示
     *
     * @param view
     */
    private void popWindow(View view, int userIds, int commentId) {
        // The popup is built only on the first call and reused afterwards. Its label and its click
        // handler are set on every call, for the comment tapped.
        if (mMorePopupWindow == null) {
            // Built with wrap-content size. A background drawable together with outside-touchable
            // lets a tap outside close the popup.
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View contentView = inflater.inflate(R.layout.layout_more, null, false);
            mMorePopupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mMorePopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mMorePopupWindow.setOutsideTouchable(true);
            mMorePopupWindow.setTouchable(true);
            contentView.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.EXACTLY));
            mShowMorePopupWindowWidth = contentView.getMeasuredWidth();
            mShowMorePopupWindowHeight = contentView.getMeasuredHeight();
        }
        {
            final TextView tv_deleteAndPolice = (TextView) mMorePopupWindow.getContentView()
                    .findViewById(R.id.tv_deleteAndPolice);
            // The stored "userid" text is compared with the author id turned into text, so "42"
            // and 42 match and the popup offers delete.
            String userId = SafeSharePreferenceUtils.getString("userid", "");
            // This can show a toast or open the login screen before the popup appears.
            requestCheck();
            if (userId.equals(userIds + "")) {
                tv_deleteAndPolice.setText("删除");
                DELETEORPOLICE = 0;
            } else {
                tv_deleteAndPolice.setText("举报");
                DELETEORPOLICE = 1;
            }
            // The listener is replaced on every call, so it acts on the commentId of the row just
            // tapped.
            tv_deleteAndPolice.setOnClickListener(v -> {
                if (DELETEORPOLICE == 0) {
                    // Deletes through the store observable. Success reloads the whole list, and an
                    // error only shows a toast.
                    Observable<String> deleteComment = cymeTroStores.delComment(commentId);
                    deleteComment
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    re -> {
                                        String isSuc = JsonUtil.getFieldValue(re, "isSuc");
                                        String message = JsonUtil.getFieldValue(re, "message");
                                        if ("true".equals(isSuc)) {
                                            Util.showToast("删除成功", this);
                                            getData(true, "0");
                                        } else {
                                            Util.showToast(message, this);
                                        }
                                    }, throwable -> Util.showToast("删除失败", this)
                            );

                } else {
                    // Reports on a worker thread, and both toasts are posted back to the main
                    // thread.
                    Thread thread = new Thread(() -> {
                        try {
                            String parameter = "{\"action\":{\"CommentId\":" + commentId + "}}";
                            String getJson = OkHttpUtils.getJson("https://api.app-service.example/api/commentaction/police", parameter);
                            String isSuc = JsonUtil.getFieldValue(getJson, "isSuc");
                            String message = JsonUtil.getFieldValue(getJson, "message");
                            if ("true".equals(isSuc)) {
                                runOnUiThread(() -> Util.showToast("举报成功", this));
                            } else {
                                runOnUiThread(() -> Util.showToast(message, this));
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    });
                    thread.start();
                }
                // The popup closes as soon as the request starts, without waiting for its result.
                mMorePopupWindow.dismiss();
            });

        }
        // Works as a toggle: a tap while the popup is showing closes it instead of moving it.
        if (mMorePopupWindow.isShowing()) {
            mMorePopupWindow.dismiss();
        } else {
            mMorePopupWindow.showAsDropDown(view);
        }
    }

    /**
     * 评论列表适配器
     */
    class Adapter extends BaseRecyclerAdapter<Items> {
        /**
         * Only a footer is used, and it starts hidden until the first load sets its state.
         */
        Adapter(Context context) {
            super(context, ONLY_FOOTER);
            this.mState = STATE_HIDE;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
            //产生ViewHolder要绑定的ItemView

            View comment = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.lay_comment_item, parent, false);
            return new CommentHolder(comment);
        }

        @Override
        protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, Items item, int position) {
            //绑定数据到ItemView
            if (holder instanceof CommentHolder) {
                CommentHolder h = (CommentHolder) holder;
                RequestManager imgLoader = getImageLoader();
                // When getImageLoader returns null, the row gets no data and no listeners.
                if (imgLoader != null) {
                    View.OnClickListener replyBtnClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Marks this comment as the reply target and swaps the commit
                            // listener, so the next post sends this comment's id as ParentId.
                            reply = item;
                            mDelegation.setCommentHint("回复" + item.getNickName());
                            mDelegation.getBottomSheet().show("回复" + item.getNickName());
                            mDelegation.getBottomSheet().setCommitListener(v1 -> handleSendComment(item.getCommentId(), mDelegation.getBottomSheet().getCommentText()));
                        }
                    };
                    h.setData(item, imgLoader, replyBtnClickListener);
                    //举报删除
                    h.tv_deleteOrPolice.setOnClickListener(v -> {
                        // Passes the author id, which popWindow uses to choose delete or report.
                        popWindow(v, item.getUserId(), item.getCommentId());
                    });
                    //评论点赞
                    h.iv_like.setOnClickListener(v -> {
                        handlerCommentLike(v, item, h);
                    });

                }
            }
        }

    }



    class CommentHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_avatar)
        android.widget.ImageView mAvatar;
        @BindView(R.id.iv_like)
        android.widget.ImageView iv_like;
        @BindView(R.id.tv_name)
        TextView mName;
        @BindView(R.id.tv_pub_date)
        TextView mDate;
        @BindView(R.id.tv_content)
        TextView mContent;
        @BindView(R.id.tv_deleteOrPolice)
        TextView tv_deleteOrPolice;
        @BindView(R.id.tv_actionCount)
        TextView tv_actionCount;
        @BindView(R.id.lay_refer)
        LinearLayout mRefers;
        @BindView(R.id.layout_grid)
        GridLayout mLayoutGrid;
        @BindView(R.id.lv_childComment)
        ListView mLvChildComment;

        CommentHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the generated binding class for this holder.
            ButterKnife.bind(this, itemView);
        }

        void setData(final Items comment, RequestManager imgLoader, View.OnClickListener headerClick) {
            if (comment.getAvatar() != null) {
                imgLoader.load(comment.getAvatar())
                        .error(R.mipmap.ico_user_avatar_default)
                        .into(mAvatar);
            } else {
                //没头像时设置默认头像
                mAvatar.setImageResource(R.mipmap.ico_user_avatar_default);
            }

            mRefers.setOnClickListener(headerClick);
            // Child replies are listed only when the comment has a child list.
            if (comment.getChildCommentList() != null) {
                mLvChildComment.setAdapter(new ChildCommentAdapter(comment.getChildCommentList()));
                mLvChildComment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // A tap on any child row answers the top-level comment, not the child, so
                        // its id becomes the parent id.
                        reply = comment;
                        mDelegation.setCommentHint("回复" + comment.getNickName());
                        mDelegation.getBottomSheet().show("回复" + comment.getNickName());
                        mDelegation.getBottomSheet().setCommitListener(v -> handleSendComment(comment.getCommentId(), mDelegation.getBottomSheet().getCommentText()));
                    }
                });
            }
            //设置点赞数量可见性
            tv_actionCount.setVisibility(comment.getActionCount() > 0 ? View.VISIBLE : View.INVISIBLE);
            // A count of 0 is still set as text but kept invisible.
            tv_actionCount.setText(String.valueOf(comment.getActionCount()));
            //设置用户昵称
            mName.setText(comment.getNickName());
            //设置发布日期
            mDate.setText(Util.stringToDate(comment.getCreateDate()));

            //设置用户自己发表的评论内容
            mContent.setText(comment.getContent());

            // The image field is a comma-separated list of URLs. The grid is emptied first, so a
            // recycled row does not keep the previous comment's pictures.
            if (comment.getImage() != null) {
                mLayoutGrid.setVisibility(View.VISIBLE);
                mLayoutGrid.removeAllViews();
                // For example, "a,b,c" gives three 80dp cells, and tapping the second opens the
                // gallery at index 1.
                String[] images = comment.getImage().split(",");
                for (int i = 0; i <= images.length - 1; i++) {
                    android.widget.ImageView mImage = new android.widget.ImageView(mContext);
                    GridLayout.LayoutParams mParams = new GridLayout.LayoutParams();
                    // The 8dp top and right margins space the cells apart in the grid.
                    mParams.setMargins(0, CommonUtil.dip2px(8), CommonUtil.dip2px(8), 0);
                    mParams.width = CommonUtil.dip2px(80);
                    mParams.height = CommonUtil.dip2px(80);
                    mImage.setLayoutParams(mParams);
                    mImage.setBackgroundResource(R.color.gray_imageBack);
                    mImage.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
                    mLayoutGrid.addView(mImage);
                    imgLoader.load(images[i])
                            .crossFade()
                            .into(mImage);
                    mImage.setTag(i);
                    // An effectively final copy of the index that the click lambda can capture.
                    int finalI = i;
                    mImage.setOnClickListener(v -> ImageGalleryActivity.show(mContext, images, finalI, true));
                }
            } else {
                mLayoutGrid.setVisibility(View.GONE);
            }

        }


        /**
         * 显示用户评论的子评论内容
         */
        class ChildCommentAdapter extends BaseAdapter {
            /**
             * Used as given, without copying, so it must stay non-null for getCount.
             */
            private ArrayList<ChildCommentList> childCommentLists;
            private TextView replyContent;
            private TextView replyReport;

            public ChildCommentAdapter(ArrayList<ChildCommentList> childCommentLists) {
                this.childCommentLists = childCommentLists;
            }

            @Override
            public int getCount() {
                return childCommentLists.size();
            }

            @Override
            public ChildCommentList getItem(int position) {
                return childCommentLists.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final ChildCommentList commentList = getItem(position);
                // A recycled row view is reused, and a new one is inflated only when none is
                // given.
                if (convertView == null) {
                    convertView = View.inflate(mContext, R.layout.item_reply_childcomment, null);
                }
                replyContent = (TextView) convertView.findViewById(R.id.replyContent);
                replyReport = (TextView) convertView.findViewById(R.id.replyReport);
                final String replyNickName = commentList.getNickName();
                String content = commentList.getContent();
                // Text that already starts with the reply prefix is shown as "name text". Other
                // text becomes "name:text", so a user A with "hello" shows as "A:hello".
                if (content.startsWith("回复")) {
                    replyContent.setText(replyNickName + " " + content);
                } else
                    replyContent.setText(commentList.getNickName() + ":" + commentList.getContent());
                convertView.setOnClickListener(v -> {
                    reply = commentList;
                    mDelegation.setCommentHint("回复" + replyNickName);
                    mDelegation.getBottomSheet().show("回复" + replyNickName);
                    // A reply to a child goes to the child's ParentId, with the reply prefix and
                    // the child's nickname put in front of the text. That is the prefix the branch
                    // above looks for.
                    mDelegation.getBottomSheet().setCommitListener(v1 -> handleSendComment(commentList.getParentId(), "回复" + replyNickName + ": " + mDelegation.getBottomSheet().getCommentText()));

                });
                replyReport.setOnClickListener(v -> {
                    // Opens the same delete-or-report popup for the child's author and comment id.
                    popWindow(replyReport, commentList.getUserId(), commentList.getCommentId());
                });

                return convertView;
            }
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the MobclickAgent.onPause call below, so each visible period of the screen
        // is timed.
        MobclickAgent.onResume(this); //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
