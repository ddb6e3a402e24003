/*
 * Robolectric tests of the three home tabs, each a `RecyclerView` inside a `RecyclerRefreshLayout`
 * in its own fragment, and of the new-notice badge. The feed tests compare adapter titles with
 * `CHANNELS`, page by scrolling to the bottom, and read the footer row. The adapter count includes
 * that footer, so a list with rows has more than one item. A page of fewer than ten rows, or an
 * empty one, ends loading, and a pull-to-refresh reloads from the first page. The badge tests post
 * comments as two users, then check the count that `MainActivity` stores under `new_notice_count`
 * and that `MyStatusActivity` shows.
 */
package com.cymetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cymetro.base.BaseRecyclerAdapter;
import com.cymetro.entity.Items;
import com.cymetro.ui.activity.MainActivity;
import com.cymetro.ui.activity.MyStatusActivity;
import com.cymetro.ui.activity.UserMessageActivity;
import com.cymetro.ui.fragment.ClubListFragment;
import com.cymetro.ui.fragment.EnjoyListFragment;
import com.cymetro.ui.fragment.HowToListFragment;
import com.cymetro.utils.SafeSharePreferenceUtils;
import com.cymetro.widget.RecyclerRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The home feed and the new-notice badge, and the list rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    /**
     * Expected titles per tab in server order. Tab 1 holds exactly ten, a full page, so it alone
     * loads a second page, which adds one row.
     */
    private static final List<List<String>> CHANNELS = Arrays.asList(
            Arrays.asList("会员日：本周六乘车积分翻倍", "你每天通勤主要靠什么？", "城市夜跑：沿地铁1号线5公里", "一分钟看懂换乘"),
            Arrays.asList("如何开通乘车码", "票价与首末班车时间", "早高峰错峰出行小贴士", "地铁安全知识课堂", "换乘站台指引",
                    "失物招领怎么办", "携带行李须知", "无障碍电梯位置", "乘车码常见问题", "学生卡办理"),
            Arrays.asList("沿线美食地图：2号线篇", "周末最想去哪儿？", "站台里的街头音乐", "春季摄影展（已结束）"));

    @Test
    public void tabsListTheirChannelsPullReloadsAndLoadMoreAppendsNextPage() {
        MainActivity main = main();
        for (int tab = 0; tab < 3; tab++) {
            ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(tab).select();
            RecyclerView list = list(main, tab);
            // More than one item means at least one row besides the footer.
            Host.waitUntil(() -> list.getAdapter().getItemCount() > 1);
            assertEquals(CHANNELS.get(tab), titles(list));
            // Only the first two rows fit in the test window.
            assertEquals(CHANNELS.get(tab).subList(0, 2), shown(list));
        }
        RecyclerView list = list(main, 1);
        RecyclerRefreshLayout refresh = (RecyclerRefreshLayout) list.getParent();
        list.scrollBy(0, 100000);
        // More than 11 items means the ten rows, the footer and the appended row. The refresh
        // layout must also have finished loading.
        Host.waitUntil(() -> list.getAdapter().getItemCount() > 11 && !refresh.isRefreshing());
        List<String> two = new ArrayList<>(CHANNELS.get(1));
        two.add("夜间末班车提示");
        assertEquals(two, titles(list));
        // A page shorter than 10 ends the channel: the footer says so and scrolling on asks for nothing.
        list.scrollBy(0, -50);
        list.scrollBy(0, 100000);
        Host.waitUntil(() -> true);
        // The one-row page was short, so the footer shows the end text with no progress.
        assertEquals("没有更多数据了", footer(list, View.GONE, View.VISIBLE));

        refresh.onRefresh();
        // `onRefresh` reports refreshing at once, before the reload completes.
        assertTrue(refresh.isRefreshing());
        Host.waitUntil(() -> !refresh.isRefreshing());
        // The reload replaces the list with the first page, dropping the appended row.
        assertEquals(CHANNELS.get(1), titles(list));
        list.scrollBy(0, -50);
        list.scrollBy(0, 100000);
        // After a refresh, load-more works again and appends the second page.
        Host.waitUntil(() -> list.getAdapter().getItemCount() > 11 && !refresh.isRefreshing());
    }

    /** An empty page, as after a last page that was full, ends each channel as a short page does. */
    @Test
    public void anEmptyPageEndsTheChannel() {
        MainActivity main = main();
        for (int tab = 0; tab < 3; tab++) {
            ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(tab).select();
            RecyclerView list = list(main, tab);
            Host.waitUntil(() -> list.getAdapter().getItemCount() > 1);
            RecyclerRefreshLayout refresh = (RecyclerRefreshLayout) list.getParent();
            for (int page = 0; page < 2; page++) { // channel 2 has one row after its first page
                // Forced on for each pass, so a load is attempted even after a short page ended
                // the channel.
                refresh.setCanLoadMore(true);
                list.scrollBy(0, -50);
                list.scrollBy(0, 100000);
                // A non-null footer means the load has finished. `footerNow` returns null while
                // progress shows.
                Host.waitUntil(() -> footerNow(list) != null);
            }
            List<String> all = new ArrayList<>(CHANNELS.get(tab));
            if (tab == 1) {
                all.add("夜间末班车提示");
            }
            assertEquals(all, titles(list));
            // The empty page leaves the same end text a short page does.
            assertEquals("没有更多数据了", footerNow(list));
        }
    }

    @Test
    public void newNoticeCountFromMainIsTheProfileBadge() throws Exception {
        Host.signIn("13900001100");
        // This user's comment, whose id the reply below points to.
        String id = Host.comment(203, 0, "几点末班？");
        Host.signIn("13900001101");
        Host.comment(203, id, "23点");
        Host.signIn("13900001100");

        // Three system notices in the seed and the one reply to this user.
        MainActivity main = main();
        // 4 is the three seeded system notices plus the one reply. The -1 default keeps an unset
        // value from passing.
        Host.waitUntil(() -> SafeSharePreferenceUtils.getInt("new_notice_count", -1) == 4);
        // The head icon opens `MyStatusActivity`, which reads the stored count.
        main.findViewById(R.id.iv_head).performClick();
        TextView badge = Host.follow(main, MyStatusActivity.class).findViewById(R.id.tv_new);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("4", badge.getText().toString());
    }

    /** Reading the messages stores the time (the app's China time): only replies after it count again. */
    @Test
    public void readingTheMessagesHidesTheBadgeUntilANewReply() throws Exception {
        Host.signIn("13900001102");
        String id = Host.comment(203, 0, "有Wi-Fi吗？");
        Host.signIn("13900001103");
        Host.comment(203, id, "有");
        Host.signIn("13900001102");
        // Opening and closing the messages marks them read.
        Host.start(UserMessageActivity.class).finish();
        // Built before the count is updated, so it needs the pause and resume below to show the
        // new value.
        ActivityController<MyStatusActivity> status = Robolectric.buildActivity(MyStatusActivity.class).setup();
        main();
        Host.waitUntil(() -> SafeSharePreferenceUtils.getInt("new_notice_count", -1) == 0);
        // Resuming makes the status screen read the count again, now 0, so the badge is gone.
        status.pause().resume();
        assertEquals(View.GONE, status.get().findViewById(R.id.tv_new).getVisibility());

        Host.signIn("13900001103");
        // A reply made after the read time is the only one counted afterwards.
        Host.comment(203, id, "在站厅");
        Host.signIn("13900001102");
        main();
        Host.waitUntil(() -> SafeSharePreferenceUtils.getInt("new_notice_count", -1) == 1);
    }

    @Test
    public void footerRowFollowsTheAdapterState() {
        RecyclerView list = list(main(), 0);
        Host.waitUntil(() -> list.getAdapter().getItemCount() > 1);
        BaseRecyclerAdapter<?> adapter = (BaseRecyclerAdapter<?>) list.getAdapter();
        // Four rows plus the footer.
        assertEquals(5, adapter.getItemCount());
        for (int i = 0; i < 4; i++) {
            // The four rows carry view types 0 to 3 in order. The footer's negative type keeps it
            // apart from all row types.
            assertEquals(i, adapter.getItemViewType(i));
        }
        assertTrue(adapter.getItemViewType(4) < 0);
        ((RecyclerRefreshLayout) list.getParent()).setSuperRefreshLayoutListener(null);
        list.scrollBy(0, 100000);
        // Four rows are fewer than a page of ten, so the end text shows.
        assertEquals("没有更多数据了", footer(list, View.GONE, View.VISIBLE)); // 4 rows: shorter than a page
        adapter.setState(BaseRecyclerAdapter.STATE_LOADING, true);
        list.scrollBy(0, 100000);
        // The loading state shows both the progress and its text.
        assertEquals("正在加载…", footer(list, View.VISIBLE, View.VISIBLE));
        adapter.setState(BaseRecyclerAdapter.STATE_HIDE, true);
        list.scrollBy(0, 100000);
        // The hidden state hides both, so the helper returns "".
        assertEquals("", footer(list, View.GONE, View.GONE));
    }

    @Test
    public void loadMoreFiresOnceAtTheLastRowUntilCompleteAndNotAfterTheEnd() {
        RecyclerView list = list(main(), 0);
        Host.waitUntil(() -> list.getAdapter().getItemCount() > 1);
        RecyclerRefreshLayout refresh = (RecyclerRefreshLayout) list.getParent();
        // An array lets the listener change the count from inside the inner class.
        int[] loads = {0};
        refresh.setSuperRefreshLayoutListener(new RecyclerRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
            }

            @Override
            public void onLoadMore() {
                loads[0]++;
            }
        });
        list.scrollBy(0, 100000);
        Host.waitUntil(() -> true);
        // The first page was short, so reaching the bottom must not ask for more.
        assertEquals(0, loads[0]); // the channel's one short page was its end
        refresh.setCanLoadMore(true);
        list.scrollBy(0, -100000);
        // Re-enabled, but 50 px from the top is not the last row, so nothing fires.
        list.scrollBy(0, 50);
        Host.waitUntil(() -> true);
        assertEquals(0, loads[0]);
        list.scrollBy(0, 100000);
        list.scrollBy(0, -50);
        // The earlier bottom scroll left no position change, so the list moves up and then to the
        // bottom to cross into the last row.
        list.scrollBy(0, 100000);
        Host.waitUntil(() -> true);
        // Exactly one load for one arrival at the last row.
        assertEquals(1, loads[0]);

        // `onComplete` ends that load, and the refresh that follows must block the next one.
        refresh.onComplete();
        refresh.setRefreshing(true);
        list.scrollBy(0, -50);
        list.scrollBy(0, 100000);
        Host.waitUntil(() -> true);
        // No load while a refresh is running.
        assertEquals(1, loads[0]);
        refresh.setRefreshing(false);
        list.scrollBy(0, -50);
        list.scrollBy(0, 100000);
        Host.waitUntil(() -> true);
        // Once refreshing stops, reaching the last row loads again.
        assertEquals(2, loads[0]);
    }

    private static MainActivity main() {
        return Host.start(MainActivity.class);
    }

    private static RecyclerView list(MainActivity main, int tab) {
        return Host.view(main, Arrays.asList(ClubListFragment.class, HowToListFragment.class, EnjoyListFragment.class)
                .get(tab)).findViewById(R.id.recyclerView);
    }

    private static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (Items item : Host.items(list)) {
            out.add(item.getTitle());
        }
        return out;
    }

    /** Checks the footer row's progress and text visibility; returns its text when shown. */
    private static String footer(RecyclerView list, int progress, int text) {
        // The footer is the adapter's last item. It must be laid out, so callers scroll to the
        // bottom first.
        View footer = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView;
        assertEquals(progress, footer.findViewById(R.id.footer_progress).getVisibility());
        TextView label = footer.findViewById(R.id.footer_text);
        assertEquals(text, label.getVisibility());
        return text == View.VISIBLE ? label.getText().toString() : "";
    }

    /** The footer row as the adapter binds it now: null while loading more, else its text ("" when hidden). */
    private static String footerNow(RecyclerView list) {
        BaseRecyclerAdapter<?> adapter = (BaseRecyclerAdapter<?>) list.getAdapter();
        int last = adapter.getItemCount() - 1;
        // Creates and binds a new holder for the last item, so the footer state is read without
        // waiting for layout.
        RecyclerView.ViewHolder footer = adapter.onCreateViewHolder(list, adapter.getItemViewType(last));
        adapter.onBindViewHolder(footer, last);
        TextView label = footer.itemView.findViewById(R.id.footer_text);
        return footer.itemView.findViewById(R.id.footer_progress).getVisibility() == View.VISIBLE ? null
                : label.getVisibility() == View.VISIBLE ? label.getText().toString() : "";
    }

    /** Titles of the rows on screen (vote rows carry theirs in tv_voteTitle). */
    private static List<String> shown(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Only laid-out children are read, so rows outside the window are not listed.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.item_title);
            if (title == null) {
                title = list.getChildAt(i).findViewById(R.id.tv_voteTitle);
            }
            // Children with neither title view add nothing.
            if (title != null) {
                out.add(title.getText().toString());
            }
        }
        return out;
    }
}
