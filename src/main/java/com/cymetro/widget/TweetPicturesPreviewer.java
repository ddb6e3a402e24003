/*
 * Lets the user pick images in the system picker, copies each into the app's cache directory and
 * shows a 64dp thumbnail per copy in a horizontal row. onLoadMoreClick attaches a headless
 * PickerFragment to the hosting activity and starts the picker from it. The fragment's
 * onActivityResult hands the result to onPicked, which copies on a background thread and posts
 * addPicture to the UI thread for each file. mPaths and the thumbnail views grow together in
 * addPicture and are emptied together by clear, so getPaths lists the copies in the order they are
 * shown.
 */
package com.cymetro.widget;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.cymetro.R;
import com.cymetro.utils.CommonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 评论图片预览：从系统选图界面取图，复制为本地文件并显示缩略图
 */
public class TweetPicturesPreviewer extends LinearLayout {
    private static final String TAG_PICKER = "TweetPicturesPreviewer.picker";
    private static final int REQUEST_PICK = 1;
    /**
     * Absolute paths of the copied files, appended from the UI thread by addPicture.
     */
    private final List<String> mPaths = new ArrayList<>();

    public TweetPicturesPreviewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * 打开系统选图界面（可多选），结果由无界面的 PickerFragment 接收
     */
    public void onLoadMoreClick() {
        FragmentManager fm = findActivity(getContext()).getSupportFragmentManager();
        // The fragment is looked up by tag, so repeated taps reuse one instance instead of adding
        // another.
        PickerFragment picker = (PickerFragment) fm.findFragmentByTag(TAG_PICKER);
        if (picker == null) {
            picker = new PickerFragment();
            // commitNow attaches the fragment at once, because startActivityForResult below needs
            // it attached.
            fm.beginTransaction().add(picker, TAG_PICKER).commitNow();
        }
        // Set on every tap, so the result goes to the previewer that opened the picker last.
        picker.mPreviewer = this;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        picker.startActivityForResult(intent, REQUEST_PICK);
    }

    /**
     * @return 已选图片的本地文件路径，未选图片时为 null
     */
    public String[] getPaths() {
        // Callers must handle null: with no pictures this returns null, not an empty array.
        return mPaths.isEmpty() ? null : mPaths.toArray(new String[0]);
    }

    /**
     * 清空已选图片和缩略图
     */
    public void clear() {
        mPaths.clear();
        removeAllViews();
    }

    /**
     * 在后台线程把选中的图片复制到缓存目录，每复制完一张就在主线程显示其缩略图
     */
    private void onPicked(Intent data) {
        List<Uri> uris = new ArrayList<>();
        // A multi-select result arrives as ClipData, while a single pick may come only as the
        // intent's data URI; a result with neither adds nothing.
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        ContentResolver resolver = getContext().getContentResolver();
        File dir = getContext().getCacheDir();
        // Copies run one after another on one thread, so thumbnails appear in the order picked,
        // and an IOException skips only that picture.
        new Thread(() -> {
            for (Uri uri : uris) {
                // The random name keeps two copies from overwriting each other; the .jpg suffix is
                // used whatever the picked type.
                File file = new File(dir, "pick_" + UUID.randomUUID() + ".jpg");
                try (InputStream in = resolver.openInputStream(uri);
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                    // addPicture changes views and mPaths, so it is posted to the UI thread, and
                    // only after the whole file is written.
                    CommonUtil.runOnUIThread(() -> addPicture(file.getAbsolutePath()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void addPicture(String path) {
        mPaths.add(path);
        ImageView image = new ImageView(getContext());
        LayoutParams params = new LayoutParams(CommonUtil.dip2px(64), CommonUtil.dip2px(64));
        params.setMargins(0, CommonUtil.dip2px(8), CommonUtil.dip2px(8), 0);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setBackgroundResource(R.color.gray_imageBack);
        addView(image, params);
        Glide.with(getContext()).load(new File(path)).into(image);
    }

    /**
     * Follows getBaseContext links until it reaches a FragmentActivity, so the view must live
     * inside one.
     */
    private static FragmentActivity findActivity(Context context) {
        // Views inside a dialog get the dialog's themed wrapper around the activity.
        while (!(context instanceof FragmentActivity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (FragmentActivity) context;
    }

    /**
     * 无界面的 Fragment，只用来接收选图结果
     */
    public static class PickerFragment extends Fragment {
        TweetPicturesPreviewer mPreviewer;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // mPreviewer is null when the activity was recreated while the picker was open.
            if (requestCode == REQUEST_PICK && resultCode == Activity.RESULT_OK && data != null
                    && mPreviewer != null) {
                mPreviewer.onPicked(data);
            }
        }
    }
}
