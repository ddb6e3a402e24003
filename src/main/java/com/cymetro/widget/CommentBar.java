/*
 * Builds the comment bar from comment_bar, appends it to the given parent and gives it its own
 * CommentBottomSheet. Tapping the bar's text opens that sheet, and the getters hand the sheet and
 * its picture parts to the screen that sends the comment.
 */
package com.cymetro.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymetro.R;

import net.qiujuer.genius.ui.widget.ImageView;

/**
 * 评论栏：返回键和评论提示文本，点击提示文本弹出评论框
 */
public class CommentBar {
    private View mRoot;
    private TextView mCommentText;
    private CommentBottomSheet mBottomSheet;

    private CommentBar(Context context, ViewGroup parent) {
        // Inflated against parent to get its layout params, but not attached here; addView at the
        // end attaches it after the click listener is set.
        mRoot = LayoutInflater.from(context).inflate(R.layout.comment_bar, parent, false);
        mCommentText = (TextView) mRoot.findViewById(R.id.tv_comment);
        mBottomSheet = new CommentBottomSheet(context);
        // The sheet opens with the hint the bar shows at that moment.
        mCommentText.setOnClickListener(v -> mBottomSheet.show(mCommentText.getHint().toString()));
        // Added as the parent's last child, so it draws above the earlier siblings.
        parent.addView(mRoot);
    }

    /**
     * 在父布局底部添加评论栏
     *
     * @param context 上下文
     * @param parent  父布局（CoordinatorLayout）
     */
    public static CommentBar delegation(Context context, ViewGroup parent) {
        return new CommentBar(context, parent);
    }

    public void setOnBackListener(View.OnClickListener listener) {
        // Looked up on each call; a new listener replaces the previous one.
        mRoot.findViewById(R.id.iv_back).setOnClickListener(listener);
    }

    public void setCommentHint(String hint) {
        mCommentText.setHint(hint);
    }

    public TextView getCommentText() {
        return mCommentText;
    }

    public CommentBottomSheet getBottomSheet() {
        return mBottomSheet;
    }

    public TweetPicturesPreviewer getTweetPicturesPreviewer() {
        return mBottomSheet.getPicturesPreviewer();
    }

    public ImageView getImageView() {
        return mBottomSheet.getImageView();
    }
}
