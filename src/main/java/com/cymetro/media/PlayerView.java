/*
 * Wraps a VideoView and its overlay views under one root and drives them from a single play/pause
 * toggle. The constructor finds the views and wires the listeners: preparing hides the thumbnail,
 * completion and errors bring back the play control, and a tap on the video or the control pauses
 * or starts. Callers configure it through the chained setters, then call setPlaySource and
 * startPlay, or autoPlay. hideAllUI sets a flag that showPlayControl checks, so the control stays
 * hidden after later pauses, completions and errors.
 */
package com.cymetro.media;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.cymetro.R;

/**
 * A video player over the views of layout view_player found in a given root view: a VideoView, a
 * thumbnail shown until playback starts, a title bar (the menu) and a play control. The setters
 * return this player, so they can be chained.
 */
public class PlayerView {
    private final Activity mActivity;
    private final VideoView mVideoView;
    private final ImageView mIvThumbnail;
    private final View mMenu;
    private final TextView mTvTitle;
    private final ImageView mIvPlay;
    private String mUrl;
    /**
     * The path last given to the VideoView. startPlay compares it with mUrl to decide whether the
     * video must be reopened.
     */
    private String mOpenedUrl;
    /**
     * Set by hideAllUI and never reset here.
     */
    private boolean isHideAllUI;

    public PlayerView(Activity activity, View rootView) {
        mActivity = activity;
        mVideoView = rootView.findViewById(R.id.video_view);
        mIvThumbnail = rootView.findViewById(R.id.iv_thumbnail);
        mMenu = rootView.findViewById(R.id.ll_player_menu);
        mTvTitle = rootView.findViewById(R.id.tv_player_title);
        mIvPlay = rootView.findViewById(R.id.iv_player_play);
        // The thumbnail stays over the video until the first frame can be shown.
        mVideoView.setOnPreparedListener(mp -> mIvThumbnail.setVisibility(View.GONE));
        mVideoView.setOnCompletionListener(mp -> showPlayControl());
        // Returning true keeps VideoView from opening its own error dialog.
        mVideoView.setOnErrorListener((mp, what, extra) -> {
            // Shows the thumbnail again over the video that failed.
            mIvThumbnail.setVisibility(View.VISIBLE);
            showPlayControl();
            Toast.makeText(mActivity, "视频无法播放", Toast.LENGTH_SHORT).show();
            return true;
        });
        // One listener serves both views. A tap while playing pauses and shows the control; a tap
        // while paused resumes, or opens the new source if it changed.
        View.OnClickListener toggle = v -> {
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
                showPlayControl();
            } else {
                startPlay();
            }
        };
        mIvPlay.setOnClickListener(toggle);
        mVideoView.setOnClickListener(toggle);
    }

    public PlayerView setTitle(String title) {
        mTvTitle.setText(title);
        return this;
    }

    /**
     * 0 fits the thumbnail inside the player, as the VideoView always fits the video; any other
     * value lets the thumbnail fill the player.
     */
    public PlayerView setScaleType(int scaleType) {
        mIvThumbnail.setScaleType(scaleType == 0 ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
        return this;
    }

    public PlayerView hideMenu(boolean isHide) {
        mMenu.setVisibility(isHide ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * With true, taps on the video and on the play control are ignored.
     */
    public PlayerView forbidTouch(boolean isForbid) {
        mVideoView.setEnabled(!isForbid);
        mVideoView.setClickable(!isForbid);
        mIvPlay.setEnabled(!isForbid);
        return this;
    }

    public PlayerView showThumbnail(OnShowThumbnailListener listener) {
        mIvThumbnail.setVisibility(View.VISIBLE);
        // The thumbnail is made visible before the listener runs, so the listener only has to fill
        // it. listener must not be null.
        listener.onShowThumbnail(mIvThumbnail);
        return this;
    }

    public PlayerView setPlaySource(String url) {
        mUrl = url;
        return this;
    }

    /**
     * Hides the title bar and the play control for good; the video and the thumbnail stay.
     */
    public PlayerView hideAllUI() {
        isHideAllUI = true;
        mMenu.setVisibility(View.GONE);
        mIvPlay.setVisibility(View.GONE);
        return this;
    }

    /**
     * Plays the source set last. The source is opened only when it changed, so a second call
     * resumes rather than restarts.
     */
    public PlayerView startPlay() {
        // setPlaySource must come first, because a null mUrl makes this equals call throw. After
        // autoPlay(a), startPlay() resumes a, while setPlaySource(b) followed by startPlay() opens
        // b from the start.
        if (!mUrl.equals(mOpenedUrl)) {
            mOpenedUrl = mUrl;
            mVideoView.setVideoPath(mUrl);
        }
        mVideoView.start();
        // Hidden at once, even if preparing fails later; the error listener shows the control
        // again.
        mIvPlay.setVisibility(View.GONE);
        return this;
    }

    public PlayerView autoPlay(String url) {
        setPlaySource(url);
        return startPlay();
    }

    private void showPlayControl() {
        if (!isHideAllUI) {
            mIvPlay.setVisibility(View.VISIBLE);
        }
    }

    public interface OnShowThumbnailListener {
        /**
         * Lets the caller put an image into the thumbnail while PlayerView controls whether it is
         * visible.
         */
        void onShowThumbnail(ImageView ivThumbnail);
    }
}
