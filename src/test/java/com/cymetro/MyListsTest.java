/*
 * Checks MyActionActivity, MyCollectionActivity and UserMessageActivity against the shared
 * StubServer. Each test signs in its own phone, seeds data through Host.api (an order, favourites
 * or comments), then reads the screens' lists through their adapters or fragment views. The
 * private helpers find a fragment's grid once it has loaded and attach or detach fragments
 * synchronously. They also wait for the plain threads an action starts, so that the results those
 * threads post stay queued until the next idle. replied swaps the stored token between two users
 * so one can comment and the other can answer.
 */
package com.cymetro;

import static com.cymetro.Host.api;
import static com.cymetro.Host.cell;
import static com.cymetro.Host.image;
import static com.cymetro.Host.text;
import static com.cymetro.Host.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.cymetro.entity.Items;
import com.cymetro.ui.activity.EventDetailActivity;
import com.cymetro.ui.activity.MyActionActivity;
import com.cymetro.ui.activity.MyCollectionActivity;
import com.cymetro.ui.activity.UserMessageActivity;
import com.cymetro.ui.fragment.HuoDongFragment;
import com.cymetro.ui.fragment.TopicFragment;
import com.cymetro.ui.fragment.UserCommentFragment;
import com.cymetro.ui.fragment.UserMessageFragment;
import com.cymetro.utils.JsonUtil;
import com.cymetro.utils.SafeSharePreferenceUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My events, my favourites, my messages, and the branches they rest on. */
@RunWith(RobolectricTestRunner.class)
public class MyListsTest {

    /** An ordered event is listed under one state header and opens its detail. */
    @Test
    public void myActionsListOrderedEventUnderItsState() throws Exception {
        // A new user, so the order below is its only one and the list has a single row.
        Host.signIn("13900000720");
        // The orderid from preorder ties the payment to this order; both calls run as the
        // signed-in user.
        String order = JsonUtil.getFieldValue(api("order/preorder", "{\"indexsId\":1}"), "orderid");
        api("order/payorder", "{\"orderid\":\"" + order + "\",\"indexsId\":\"1\",\"uinfo\":{\"price\":\"39.00\",\"num\":1}}");
        MyActionActivity action = Host.start(MyActionActivity.class);
        AdapterView<?> list = action.findViewById(R.id.lv_activity);
        // The adapter is set only once the list has loaded, so its presence marks the end of
        // loading.
        Host.waitUntil(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        View row = cell(list, 0);
        assertEquals("城市夜跑：沿地铁1号线5公里", text(row, R.id.tv_summary));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_type).getVisibility());
        assertEquals("进行中", text(row, R.id.tv_type));
        // The row view itself is clicked, so this relies on a click listener on the row rather
        // than the list's item listener.
        row.performClick();
        EventDetailActivity detail = Host.follow(action, EventDetailActivity.class);
        // The extra defaults to 0 here, so 103 shows the row passed it on.
        assertEquals(103, detail.getIntent().getIntExtra("channelId", 0));
    }

    /**
     * Both tabs list favourites, edit mode deletes one, and an event
     * opened from the activities tab and un-favourited is gone when the tab is opened again.
     */
    @Test
    public void collectionListsDeletesAndUnfavouritedEventIsGone() throws Exception {
        Host.signIn("13900000730");
        // One favourite for each tab, made before the screen opens so that both tabs load with it.
        api("action/add", "{\"type\":1,\"action\":1,\"refid\":101}");
        api("action/add", "{\"type\":3,\"action\":1,\"refid\":103}");
        MyCollectionActivity collection = Host.start(MyCollectionActivity.class);
        AdapterView<?> topics = grid(collection, TopicFragment.class);
        AdapterView<?> events = grid(collection, HuoDongFragment.class);
        assertEquals("会员日：本周六乘车积分翻倍", text(cell(topics, 0), R.id.tv_Title));
        assertEquals("城市夜跑：沿地铁1号线5公里", text(cell(events, 0), R.id.tv_Title));
        assertEquals("还剩3天23小时开始", text(cell(events, 0), R.id.tv_time)); // it starts in 96 hours

        // Edit mode shows the delete buttons and relabels the toggle.
        collection.findViewById(R.id.edit_tv).performClick();
        assertEquals("完成", text(collection, R.id.edit_tv));
        cell(topics, 0).findViewById(R.id.delete_rl).performClick();
        // The delete goes to the server, so the count drops only after the response has been
        // posted back.
        Host.waitUntil(() -> topics.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, warn(collection, TopicFragment.class).getVisibility());

        cell(events, 0).performClick();
        EventDetailActivity detail = Host.follow(collection, EventDetailActivity.class);
        // The favourite icon appears only once the detail has loaded.
        Host.waitUntil(() -> detail.findViewById(R.id.iv_user_action) != null);
        ImageView fav = detail.findViewById(R.id.iv_user_action);
        fav.performClick();
        // The icon switching to ico_user_favorite marks the un-favourite as done.
        Host.waitUntil(() -> image(fav) == R.mipmap.ico_user_favorite);
        // A new MyCollectionActivity reloads from the server; the now empty tab leaves its grid
        // without an adapter and shows the warning.
        MyCollectionActivity again = Host.start(MyCollectionActivity.class);
        Host.waitUntil(() -> warn(again, HuoDongFragment.class).getVisibility() == View.VISIBLE);
        assertEquals(null, grid(again, HuoDongFragment.class).getAdapter());
    }

    /** Outside edit mode the delete button does nothing; a user without favourites sees the warning. */
    @Test
    public void collectionDeletesOnlyInEditModeAndWarnsWhenEmpty() throws Exception {
        Host.signIn("13900000731");
        api("action/add", "{\"type\":1,\"action\":1,\"refid\":201}");
        MyCollectionActivity collection = Host.start(MyCollectionActivity.class);
        AdapterView<?> topics = grid(collection, TopicFragment.class);
        // Outside edit mode the tap must not delete. The events tab has no favourites, so waiting
        // for its warning gives the loads time to finish before the count is checked.
        cell(topics, 0).findViewById(R.id.delete_rl).performClick();
        Host.waitUntil(() -> warn(collection, HuoDongFragment.class).getVisibility() == View.VISIBLE);
        assertEquals(1, topics.getAdapter().getCount());
        // Toggling twice returns to normal mode and hides the delete buttons again.
        collection.findViewById(R.id.edit_tv).performClick();
        collection.findViewById(R.id.edit_tv).performClick();
        assertEquals("编辑", text(collection, R.id.edit_tv));
        assertEquals(View.GONE, cell(topics, 0).findViewById(R.id.delete_rl).getVisibility());

        // Recreated (as on rotation), the edit label still reaches the lists the pager shows.
        MyCollectionActivity recreated = Robolectric.buildActivity(MyCollectionActivity.class).setup().recreate().get();
        AdapterView<?> shown = grid(recreated, TopicFragment.class);
        recreated.findViewById(R.id.edit_tv).performClick();
        assertEquals(View.VISIBLE, cell(shown, 0).findViewById(R.id.delete_rl).getVisibility());
    }

    /**
     * A favourites view made again (the first time gone again before its rows came) lists each
     * row once, and two deletes tapped before the first removal is shown both go.
     */
    @Test
    public void collectionViewMadeAgainAndQuickDeletes() throws Exception {
        Host.signIn("13900000732");
        // Four favourites; the assertions below expect two of them in each tab.
        for (int ref : new int[] {101, 201, 103, 204}) {
            api("action/add", "{\"type\":1,\"action\":1,\"refid\":" + ref + "}");
        }
        MyCollectionActivity collection = Host.start(MyCollectionActivity.class);
        List<Class<? extends Fragment>> types = Arrays.asList(TopicFragment.class, HuoDongFragment.class);
        for (Class<? extends Fragment> type : types) {
            grid(collection, type);
            Fragment fragment = collection.getSupportFragmentManager().getFragments().stream()
                    .filter(type::isInstance).findFirst().get();
            // Detach, attach and detach run together while the load threads work. The threads are
            // joined, so their results are queued for a view that is already gone.
            afterThreads(() -> show(fragment, false, true, false));
            // One idle delivers those queued results to the destroyed view.
            Host.waitUntil(() -> true);
            // Attaching again makes a new view, whose load must list each favourite once and not
            // stack rows from the earlier load.
            afterThreads(() -> show(fragment, true));
            assertEquals(2, grid(collection, type).getAdapter().getCount());
        }
        collection.findViewById(R.id.edit_tv).performClick();
        for (Class<? extends Fragment> type : types) {
            AdapterView<?> grid = grid(collection, type);
            View first = cell(grid, 0);
            View second = cell(grid, 1);
            // Both taps happen before the main looper idles, so the second comes while the first
            // removal is still queued.
            afterThreads(() -> first.findViewById(R.id.delete_rl).performClick());
            afterThreads(() -> second.findViewById(R.id.delete_rl).performClick());
            // Both rows must go, not only the first.
            Host.waitUntil(() -> grid.getAdapter().getCount() == 0);
        }
    }

    /** System messages and replies tabs; clear all empties the replies. */
    @Test
    public void messagesListSystemAndRepliesAndClearAll() throws Exception {
        // me comments on article 201, and the other user answers once.
        replied("13900000740", "13900000741", "几点开始？", "八点");

        UserMessageActivity messages = Host.start(UserMessageActivity.class);
        // The wait below polls these same lists, so the test relies on them being the adapters'
        // own lists.
        List<Items> system = rows(messages, UserMessageFragment.class);
        List<Items> replies = rows(messages, UserCommentFragment.class);
        Host.waitUntil(() -> system.size() == 3 && replies.size() == 1);
        assertEquals("票价与首末班车时间已更新", system.get(0).getTitle());
        assertEquals("八点", replies.get(0).getTitle());

        messages.findViewById(R.id.iv_clearMessage).performClick();
        // The clear-all button sits in the popup that the icon opens.
        Host.popup(R.id.bt_clear_all).performClick();
        Host.waitUntil(() -> rows(messages, UserCommentFragment.class).isEmpty());
        // Clearing leaves the screen open.
        assertTrue(!messages.isFinishing());
    }

    /** A reply row whose article cannot be fetched (no network) toasts the network error. */
    @Test
    public void replyRowsWithoutNetworkToastTheError() throws Exception {
        replied("13900000750", "13900000751", "在哪里开通？", "回复1", "回复2", "回复3", "回复4", "回复5", "回复6");

        UserMessageActivity messages = Host.start(UserMessageActivity.class);
        // Six replies, and row 5 stays unbound until it is scrolled into view.
        RecyclerView list = view(messages, UserCommentFragment.class).findViewById(R.id.recyclerView);
        // The rows on screen have their article's title; the last row is not bound yet.
        Host.waitUntil(() -> list.getChildCount() > 0
                && "如何开通乘车码".equals(text(list.getChildAt(0), R.id.tv_articleTitle)));
        // Row 5 has no view holder yet, so its article is fetched only when it scrolls in.
        assertEquals(null, list.findViewHolderForAdapterPosition(5));
        // The app's address is kept for restoring. The test relies on the app reading the property
        // when it makes the request, so pointing it at a local port the test expects nothing to
        // answer on makes the fetch fail.
        String server = System.getProperty("cymetro.server");
        System.setProperty("cymetro.server", "http://127.0.0.1:1");
        try {
            list.scrollToPosition(5);
            Host.awaitToast(messages.getString(R.string.state_network_error));
        } finally {
            // Restored even when the wait fails, so later tests reach the server again.
            System.setProperty("cymetro.server", server);
        }
    }

    /** Clear all refused by the server (signed out) shows the failure toast. */
    @Test
    public void clearAllRefusedWhenSignedOut() {
        // No sign-in happens in this test, so the server refuses the clear.
        UserMessageActivity messages = Host.start(UserMessageActivity.class);
        messages.findViewById(R.id.iv_clearMessage).performClick();
        Host.popup(R.id.bt_clear_all).performClick();
        Host.awaitToast("删除失败");
    }

    /** Signs {@code me} in with a comment on article 201 that {@code other} answers with the replies. */
    private static void replied(String me, String other, String comment, String... replies) throws Exception {
        // The other user signs in first so its account exists, and its token is kept.
        Host.signIn(other);
        String theirs = SafeSharePreferenceUtils.getString("token", "");
        Host.signIn(me);
        // Parent 0 makes a top-level comment, whose CommentId becomes the replies' parent.
        String parent = Host.comment(201, 0, comment);
        String mine = SafeSharePreferenceUtils.getString("token", "");
        // With the other user's token in the store, the api calls below run as that user.
        SafeSharePreferenceUtils.saveString("token", theirs);
        for (String reply : replies) {
            Host.comment(201, parent, reply);
        }
        // me's token is put back, so the screens opened afterwards show me's messages.
        SafeSharePreferenceUtils.saveString("token", mine);
    }

    /** Attaches or detaches the fragment (making or destroying its view), in that order, at once. */
    private static void show(Fragment fragment, boolean... attach) {
        // Each flag is its own transaction committed with commitNow, so show(f, false, true,
        // false) detaches, attaches and detaches before returning.
        for (boolean on : attach) {
            FragmentTransaction t = fragment.getFragmentManager().beginTransaction();
            (on ? t.attach(fragment) : t.detach(fragment)).commitNow();
        }
    }

    /** Runs the action and waits for the plain threads it started; what they post is then queued. */
    private static void afterThreads(Runnable action) throws InterruptedException {
        // Threads alive before the action are left out. The new ones with the default "Thread-"
        // name that new Thread() gives are joined, up to 30 s each; pool threads and named threads
        // are not waited for.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        action.run();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t) && t.getName().startsWith("Thread-")) {
                t.join(30_000);
            }
        }
    }

    /** The fragment's grid, once its adapter (or its empty warning) is there. */
    private static AdapterView<?> grid(FragmentActivity activity, Class<? extends Fragment> type) {
        AdapterView<?> grid = view(activity, type).findViewById(R.id.collection_grid);
        // An empty tab may never get an adapter, so its visible warning also ends the wait.
        Host.waitUntil(() -> grid.getAdapter() != null || warn(activity, type).getVisibility() == View.VISIBLE);
        return grid;
    }

    private static View warn(FragmentActivity activity, Class<? extends Fragment> type) {
        // The empty-favourites warning inside that fragment's view.
        return view(activity, type).findViewById(R.id.nocollection_tv);
    }

    private static List<Items> rows(FragmentActivity activity, Class<? extends Fragment> type) {
        // The item list behind the fragment's RecyclerView.
        return Host.items(view(activity, type).findViewById(R.id.recyclerView));
    }
}
