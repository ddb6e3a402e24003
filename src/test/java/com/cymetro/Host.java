/*
 * Gives Robolectric tests one shared StubServer per JVM and drives the app against it. start
 * builds an activity after making sure the server is up. waitUntil idles the main looper in 50 ms
 * steps so that results posted by worker threads get delivered. started, next and follow take the
 * intent an activity fired and build the activity it names. signIn chains these: it starts
 * LoginActivity, asks for a code, waits for the server to issue a fresh one, enters it and builds
 * the next screen. server() sets the static server field and signIn reads it, so start must run
 * before signIn reads codes.
 */
package com.cymetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymetro.base.BaseRecyclerAdapter;
import com.cymetro.constant.HttpConstant;
import com.cymetro.entity.Items;
import com.cymetro.network.OkHttpUtils;
import com.cymetro.stubserver.StubServer;
import com.cymetro.ui.activity.LoginActivity;
import com.cymetro.utils.JsonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part for tests and AppRun: the stand-in server in-process (unless -Dcymetro.server
 * names one), the main looper driven while the app's worker threads talk to it, the activities
 * the app starts followed as Android would start them, and what a person does on a screen.
 */
public final class Host {

    /**
     * Created lazily by server() and kept for the JVM's lifetime, so every test class and every
     * test shares its accounts, codes and favourites.
     */
    private static StubServer server;

    private Host() {
    }

    /** Starts the stand-in server once per JVM and points the app at it. */
    public static synchronized StubServer server() {
        // The null check runs under the method's lock, so a second call returns the same instance;
        // the system property is written only by the call that starts the server.
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("cymetro.server", server.url());
        }
        return server;
    }

    /** Runs the main looper (and its clock) until the condition holds, for at most 30 s. */
    public static void waitUntil(BooleanSupplier condition) {
        // The 30 s limit is wall time, while each loop advances the looper's clock by 50 ms. The
        // condition is read after idling, so even one that already holds costs a 50 ms idle, which
        // makes waitUntil(() -> true) a single idle step.
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            // Sleeping in real time gives the app's worker threads time to answer before the next
            // idle pass; an interrupt ends the wait with an unchecked exception.
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits until the latest toast reads {@code text}. */
    public static void awaitToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Signs a phone in through LoginActivity as a person would: asks for a code, types the code
     * the server sent and sends it. Returns the screen the login opens (CompleteDataActivity the
     * first time, MyStatusActivity after).
     */
    public static Activity signIn(String phone) {
        // Starting the activity also starts the server, which the next line reads through the
        // static field.
        LoginActivity login = start(LoginActivity.class);
        // The code already on record for this phone, or null, is kept so that a code left from an
        // earlier sign-in is not taken for the one this request sends; the wait below holds until
        // the server has a different one.
        String spent = server.codeFor(phone);
        enterPhone(login, phone);
        waitUntil(() -> server.codeFor(phone) != null && !server.codeFor(phone).equals(spent));
        enterCode(login, server.codeFor(phone));
        // next idles until LoginActivity fires its intent, then builds that screen.
        return next(login);
    }

    /** Types the phone and taps the get-code button (LoginActivity, PassSettingNextActivity). */
    public static void enterPhone(Activity screen, String phone) {
        type(screen, R.id.et_phone_num, phone);
        screen.findViewById(R.id.get_code_bt).performClick();
    }

    /** Types the code and presses the keyboard's done key. */
    public static void enterCode(Activity screen, String code) {
        // setText replaces any earlier code, so calling this twice, as the wrong-then-right tests
        // do, submits only the second value.
        EditText field = screen.findViewById(R.id.et_check_code);
        field.setText(code);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /** Starts the stand-in server (once) and an activity, as far as resumed and shown. */
    public static <A extends Activity> A start(Class<A> type) {
        return start(type, null);
    }

    /** The same with the intent that starts it. */
    public static <A extends Activity> A start(Class<A> type, Intent intent) {
        // Ensures the server is up and its property set before the activity makes its first
        // request.
        server();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the intent that {@code from} starts and returns it. */
    public static Intent started(Activity from) {
        // The one-slot array lets the lambda hand out the intent it took; getNextStartedActivity
        // removes each intent it returns, so each started activity is consumed once and a later
        // call waits for a newer one.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for the activity that {@code from} starts and starts it. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from) {
        Intent next = started(from);
        try {
            // Loads the class that the intent's component names and builds it with that same
            // intent, so the new activity's getIntent() carries the extras the first screen put
            // in.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for the activity that {@code from} starts, checks its class, and starts it. */
    public static <A extends Activity> A follow(Activity from, Class<A> expected) {
        Activity next = next(from);
        // Fails with both classes in the message when the screen goes elsewhere, before the cast
        // could throw.
        assertEquals(expected, next.getClass());
        return expected.cast(next);
    }

    /** Clicks as a person does: once earlier clicks' debouncing (ButterKnife's static flag) is over, then idles. */
    public static void click(View view) {
        // Idling before the click runs anything still queued, including what re-enables clicks
        // after an earlier one; idling after lets the click's own posted work finish.
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity screen, int id) {
        click(screen.findViewById(id));
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The text of the TextView with that id, or null when the screen or the view is not there. */
    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        // A missing root and a missing id both give null instead of throwing, so callers can poll
        // for a view that is not inflated yet.
        TextView view = root == null ? null : root.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** The resource an ImageView's drawable was made from. */
    public static int image(View view) {
        // Reads the resource Robolectric recorded for the drawable, so tests can compare it with
        // R.mipmap ids.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /** A list's or grid's row as its adapter makes it. */
    public static View cell(AdapterView<?> list, int position) {
        // With no convertView, the adapter builds a new row on each call, bound to the current
        // data; a click on it reaches that row's listeners, not a row on screen.
        return list.getAdapter().getView(position, null, list);
    }

    /** The view of the shown fragment of that type. */
    public static View view(FragmentActivity activity, Class<? extends Fragment> type) {
        // Idling first commits pending fragment transactions, so a fragment just added is found;
        // only the first fragment of the type is used, and its view may be null while it is
        // detached.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** The rows of a feed list. */
    @SuppressWarnings("unchecked")
    public static List<Items> items(RecyclerView list) {
        // The cast expects the RecyclerView's adapter to be a BaseRecyclerAdapter of Items; any
        // other adapter throws ClassCastException.
        return ((BaseRecyclerAdapter<Items>) list.getAdapter()).getItems();
    }

    /** The view with that id in the latest PopupWindow. */
    public static View popup(int id) {
        // Reads from whichever popup was shown last, so the popup must be opened first.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** Calls the server at an API path through the app's own client, as the signed-in user. */
    public static String api(String path, String json) throws IOException {
        return OkHttpUtils.getJson(HttpConstant.CYMETRO + path, json);
    }

    /** Comments on an article as the signed-in user, in reply to comment {@code parent} (0: none); returns the new CommentId. */
    public static String comment(long article, Object parent, String content) throws IOException {
        // The parent is written into the JSON without quotes, so an int 0 and a CommentId string
        // such as "57" both end up as numbers; for example, comment(201, 0, "hi") sends RefId 201
        // and ParentId 0.
        String reply = api("comment/add", "{\"comment\":{\"Content\":\"" + content
                + "\",\"Image\":\"\",\"RefId\":" + article + ",\"Type\":1,\"ParentId\":" + parent + "}}");
        // CommentId is read from the result object inside the reply.
        return JsonUtil.getFieldValue(JsonUtil.getFieldValue(reply, "result"), "CommentId");
    }

    /** A square PNG in the app's cache, as the system picker would hand it over. */
    public static Uri picture(String name, int size) throws IOException {
        // A file of the same name in the cache is overwritten, so each call yields a fresh
        // size-by-size image.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality argument of 100.
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Checks a share chooser: a SEND intent with the subject (unless null) and a text holding the link. */
    public static void assertShare(Intent chooser, String subject, String link) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The SEND intent travels inside the chooser as EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        if (subject != null) {
            assertEquals(subject, send.getStringExtra(Intent.EXTRA_SUBJECT));
        }
        // contains rather than equals lets other text surround the link.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(link));
    }
}
