/*
 * Holds one BottomSheetDialog around comment_bottom_sheet, together with the text field, picture
 * button, picture previewer and send view. Only code in this package, such as CommentBar, can
 * create it. show sets the hint and focuses the field, and nothing here clears the text between
 * shows.
 */
package com.cymetro.widget;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.cymetro.R;

import net.qiujuer.genius.ui.widget.ImageView;

/**
 * 评论框：输入框、选图按钮、图片预览和发布按钮
 */
public class CommentBottomSheet {
    private BottomSheetDialog mDialog;
    private EditText mEditText;
    private ImageView mImageView;
    private TweetPicturesPreviewer mPicturesPreviewer;
    private View mSend;

    CommentBottomSheet(Context context) {
        // There is no parent, so the root's own layout params are dropped and the dialog provides
        // the frame.
        View view = LayoutInflater.from(context).inflate(R.layout.comment_bottom_sheet, null, false);
        mEditText = (EditText) view.findViewById(R.id.et_comment);
        mImageView = (ImageView) view.findViewById(R.id.iv_select_pic);
        mPicturesPreviewer = (TweetPicturesPreviewer) view.findViewById(R.id.lay_images);
        mSend = view.findViewById(R.id.btn_send);
        mDialog = new BottomSheetDialog(context);
        mDialog.setContentView(view);
        // The keyboard opens with the sheet and pushes it up instead of covering it.
        mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * 弹出评论框
     *
     * @param hint 输入框提示文本
     */
    public void show(String hint) {
        mEditText.setHint(hint);
        // Focus comes first, so the keyboard that opens with the dialog goes to this field.
        mEditText.requestFocus();
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public void setCommitListener(View.OnClickListener listener) {
        // The send view does nothing until a listener is set; a new listener replaces the old one.
        mSend.setOnClickListener(listener);
    }

    /**
     * @return 去掉首尾空白的评论内容
     */
    public String getCommentText() {
        // Text made only of whitespace gives an empty string.
        return mEditText.getText().toString().trim();
    }

    public EditText getEditText() {
        return mEditText;
    }

    ImageView getImageView() {
        return mImageView;
    }

    TweetPicturesPreviewer getPicturesPreviewer() {
        return mPicturesPreviewer;
    }
}
