/*
 * Host.follow moves from each screen to the one it starts, from LaunchActivity through
 * SplashActivity to MainActivity. count walks the decor view twice: once to wait for the feed, and
 * once more to print its titles after they appear. The decor is then laid out at a fixed size and
 * drawn into a bitmap saved as PNG.
 */
package com.cymetro;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymetro.ui.activity.LaunchActivity;
import com.cymetro.ui.activity.MainActivity;
import com.cymetro.ui.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: {@code mvn -B test -Dtest=AppRun}. Starts the launcher screen under Robolectric,
 * follows LaunchActivity to SplashActivity to MainActivity, prints each screen and the home feed's
 * titles, and writes target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

    @Test
    public void run() throws Exception {
        // Host.server() is called only when the property is unset, so -Dcymetro.server can point a
        // run at another server.
        if (System.getProperty("cymetro.server") == null) {
            Host.server();
        }
        System.out.println("server: " + System.getProperty("cymetro.server"));
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        System.out.println("screen: " + launch.getClass().getSimpleName());
        Activity splash = Host.follow(launch, SplashActivity.class);
        System.out.println("screen: " + splash.getClass().getSimpleName());
        Activity main = Host.follow(splash, MainActivity.class);
        System.out.println("screen: " + main.getClass().getSimpleName());
        View decor = main.getWindow().getDecorView();
        // The feed fills after MainActivity shows, so the first pass only counts, and the second
        // prints once titles exist.
        Host.waitUntil(() -> count(decor, R.id.item_title, false) > 0);
        count(decor, R.id.item_title, true);

        // Exact specs give the decor exactly the bitmap's size, so the drawn tree covers the whole
        // 1080×1920 image.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // Real pixels come from the NATIVE graphics mode set on the class.
        decor.draw(new Canvas(bitmap));
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /** Counts (and prints, when asked) the shown texts with the given id under a view. */
    private static int count(View view, int id, boolean print) {
        int n = 0;
        // isShown is false when the view or any ancestor is hidden, so titles on hidden pages are
        // not counted.
        if (view.getId() == id && view instanceof TextView && view.isShown()) {
            if (print) {
                System.out.println("feed: " + ((TextView) view).getText());
            }
            n++;
        }
        // Each child's count is added in, so the result is the total over the whole subtree.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                n += count(group.getChildAt(i), id, print);
            }
        }
        return n;
    }
}
