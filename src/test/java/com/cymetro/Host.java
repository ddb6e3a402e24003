package com.cymetro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.cymetro.stubserver.StubServer;
import com.cymetro.ui.activity.LoginActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * The host's part for tests and AppRun: the stand-in server in-process (unless -Dcymetro.server
 * names one), the main looper driven while the app's worker threads talk to it, and the activities
 * the app starts followed as Android would start them.
 */
public final class Host {

    private static StubServer server;

    private Host() {
    }

    /** Starts the stand-in server once per JVM and points the app at it. */
    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("cymetro.server", server.url());
        }
        return server;
    }

    /** Runs the main looper (and its clock) until the condition holds, for at most 30 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Signs a phone in through LoginActivity as a person would: asks for a code, types the code
     * the server sent and sends it. Returns the screen the login opens (CompleteDataActivity the
     * first time, MyStatusActivity after).
     */
    public static Activity signIn(String phone) {
        server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone_num)).setText(phone);
        String spent = server.codeFor(phone);
        login.findViewById(R.id.get_code_bt).performClick();
        waitUntil(() -> server.codeFor(phone) != null && !server.codeFor(phone).equals(spent));
        EditText code = login.findViewById(R.id.et_check_code);
        code.setText(server.codeFor(phone));
        code.onEditorAction(EditorInfo.IME_ACTION_DONE);
        return next(login);
    }

    /** Waits for the activity that {@code from} starts and starts it. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        try {
            Class<? extends Activity> type = (Class<? extends Activity>)
                    Class.forName(next[0].getComponent().getClassName());
            return Robolectric.buildActivity(type, next[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for the activity that {@code from} starts, checks its class, and starts it. */
    public static <A extends Activity> A follow(Activity from, Class<A> expected) {
        Activity next = next(from);
        assertEquals(expected, next.getClass());
        return expected.cast(next);
    }
}
