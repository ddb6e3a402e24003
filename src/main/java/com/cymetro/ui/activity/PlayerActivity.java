/*
 * Plays one video full screen. show packs the URL, title and cover into extras, and initData
 * builds a PlayerView on the content root from them, loads the cover into its thumbnail with
 * Glide, and starts playback immediately.
 */
package com.cymetro.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.cymetro.R;
import com.cymetro.base.BaseActivity;
import com.cymetro.media.PlayerView;

/**
 * Plays one video full screen, with its title and its cover shown until playback starts.
 */
public class PlayerActivity extends BaseActivity {

    public static void show(Context ctx, String videoUrl, String title, String cover) {
        Intent intent = new Intent(ctx, PlayerActivity.class);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("title", title);
        intent.putExtra("cover", cover);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is set before super.onCreate, so the window is already full screen when the
        // base class sets up the content.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentView() {
        return R.layout.view_player;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // The view passed in is the window's content root, which holds the inflated view_player
        // layout.
        new PlayerView(this, findViewById(android.R.id.content))
                .setTitle(intent.getStringExtra("title"))
                .setScaleType(0)
                .showThumbnail(ivThumbnail -> Glide.with(this)
                        .load(intent.getStringExtra("cover"))
                        .into(ivThumbnail))
                .autoPlay(intent.getStringExtra("videoUrl"));
    }
}
