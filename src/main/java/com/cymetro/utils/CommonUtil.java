/*
 * Static helpers for main-thread work, dp conversion, returning to MainActivity and copying images
 * into a cache folder. The first three use CymeTroApp's context; the image helpers use a passed
 * context or path.
 */
package com.cymetro.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.cymetro.CymeTroApp;
import com.cymetro.ui.activity.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Static helpers that work on the application context: the main thread, sizes, the main screen and
 * the image cache.
 */
public class CommonUtil {

    /**
     * Bound to the main looper, so a post from any thread runs on the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Runs the task on the main thread: at once when already there, otherwise posted.
     */
    public static void runOnUIThread(Runnable runnable) {
        // On the main thread the task runs before this method returns; from another thread it is
        // only queued and runs later, in post order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    /**
     * Rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5 px.
     */
    public static int dip2px(int dp) {
        float density = CymeTroApp.getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Brings MainActivity to the front, closing the screens above it.
     */
    public static void turnToMain() {
        Context ctx = CymeTroApp.getContext();
        Intent intent = new Intent(ctx, MainActivity.class);
        // NEW_TASK is needed to start from the application context. CLEAR_TOP closes the screens
        // above an existing MainActivity, and SINGLE_TOP hands the intent to that instance instead
        // of creating another.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ctx.startActivity(intent);
    }

    /**
     * The path of a folder named name under the app's cache folder. It is made by saveImageToCache.
     */
    public static String getImageCachePath(Context ctx, String name) {
        return new File(new File(ctx.getCacheDir(), "images"), name).getAbsolutePath();
    }

    /**
     * Copies each image file into dir (made if missing) under its own file name. A file that cannot
     * be read is skipped.
     */
    public static void saveImageToCache(String dir, String[] srcPaths) {
        File folder = new File(dir);
        folder.mkdirs();
        // A later source with the same file name overwrites the earlier copy.
        for (String path : srcPaths) {
            File src = new File(path);
            try (InputStream in = new FileInputStream(src);
                 OutputStream out = new FileOutputStream(new File(folder, src.getName()))) {
                // Copies in 8 KB chunks; the try closes both streams even when a read or write
                // fails.
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
