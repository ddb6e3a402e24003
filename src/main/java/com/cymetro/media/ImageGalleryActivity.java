/*
 * Shows a set of image addresses full screen in a swipeable pager and keeps a position label in
 * step with the page. show packs the addresses and the start position into the launching Intent.
 * onCreate reads them back and builds pages on demand, with Glide loading each image. The label is
 * refreshed once at start and again each time a page is selected.
 */
package com.cymetro.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cymetro.R;

/**
 * 全屏图片浏览，底部显示 "当前/总数"
 */
public class ImageGalleryActivity extends Activity {
    private String[] mImages;
    private TextView mIndex;

    /**
     * 界面启动
     *
     * @param context  上下文
     * @param images   图片地址
     * @param position 首先显示的图片位置
     * @param flag     不影响显示
     */
    public static void show(Context context, String[] images, int position, boolean flag) {
        Intent intent = new Intent(context, ImageGalleryActivity.class);
        intent.putExtra("images", images);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before the content view is created, so the window is laid out full screen from the
        // start.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_gallery);
        // show always puts this array; getCount and showIndex both depend on it being non-null.
        mImages = getIntent().getStringArrayExtra("images");
        mIndex = (TextView) findViewById(R.id.tv_index);
        ViewPager pager = (ViewPager) findViewById(R.id.viewPager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is a new ImageView, and that view is also the page's key object, so
                // isViewFromObject compares by identity and destroyItem can remove it directly.
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                Glide.with(ImageGalleryActivity.this).load(mImages[position]).into(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // ViewPager fires onPageSelected only when the current item changes, so at position 0 no
        // event arrives and the label is set directly as well.
        int position = getIntent().getIntExtra("position", 0);
        pager.setCurrentItem(position);
        showIndex(position);
    }

    private void showIndex(int position) {
        // Converts the zero-based position to one-based: position 2 of 5 images passes 3 and 5 to
        // the format.
        mIndex.setText(getString(R.string.gallery_index, position + 1, mImages.length));
    }
}
