/*
 * Robolectric tests of the favourite, vote and video rows in the first home tab, the list shown by
 * `ClubListFragment`. Rows are found by article id: `position` searches the adapter's items, and
 * `row` scrolls that position into view and waits for its view holder. `click` first runs the main
 * looper's queued work and clears earlier toasts, so each tap and each later toast check belong
 * together. Favourite and vote state lives on the test server, so each test signs in with its own
 * phone number, and a freshly started `MainActivity` shows what the server stored.
 */
package com.cymetro;

import static com.cymetro.Host.image;
import static com.cymetro.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.cymetro.entity.Items;
import com.cymetro.entity.Vote;
import com.cymetro.ui.activity.LoginActivity;
import com.cymetro.ui.activity.MainActivity;
import com.cymetro.ui.activity.NewsDetailWebActivity;
import com.cymetro.ui.activity.PlayerActivity;
import com.cymetro.ui.fragment.ClubListFragment;

import java.text.NumberFormat;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** Favourite, vote and video rows of the home feed's first tab (channel 1). */
@RunWith(RobolectricTestRunner.class)
public class FeedRowTest {

    /**
     * Article ids of the topic, vote and video rows in channel 1.
     */
    private static final int TOPIC = 101, VOTE = 102, VIDEO = 104;

    @Test
    public void favouriteFromFeedRow() {
        MainActivity main = main();
        // Signed out, a favourite tap must start the login screen instead of sending a request.
        row(main, TOPIC).findViewById(R.id.iv_actions).performClick();
        assertStarted(main, LoginActivity.class);

        Host.signIn("13900003300");
        // A new `MainActivity` is started after signing in, so the feed is loaded with this user's
        // state.
        View row = row(main(), TOPIC);
        TextView count = row.findViewById(R.id.tv_favCount);
        // The count is parsed as a number so the expected text can be derived. If it reads 5, the
        // wait below expects "6" and later "5" again.
        int before = Integer.parseInt(count.getText().toString());
        click(row, R.id.iv_actions);
        Host.waitUntil(() -> count.getText().toString().equals(String.valueOf(before + 1)));
        assertEquals(R.mipmap.have_actions, image(row.findViewById(R.id.iv_actions)));
        // The marker (gone in the layout) was shown, and hidden again as its effect ended.
        View marker = row.findViewById(R.id.iv_favorite);
        // The marker ends invisible, not gone. That shows it was displayed and then hidden after
        // its effect.
        Host.waitUntil(() -> marker.getVisibility() == View.INVISIBLE);
        click(row, R.id.iv_actions);
        Host.waitUntil(() -> count.getText().toString().equals(String.valueOf(before)));
        assertEquals(R.mipmap.actions, image(row.findViewById(R.id.iv_actions)));
        // After the favourite is undone, the marker is not shown.
        assertFalse(marker.isShown());
    }

    @Test
    public void voteShowsResultsInPercent() {
        Host.signIn("13900003301");
        MainActivity main = main();
        View row = row(main, VOTE);
        List<Vote> options = item(main, VOTE).getVote();
        // Vote counts come from the item the adapter holds, so the expected numbers match whatever
        // the seed contains.
        int agree = options.get(0).getVoteCount(), disagree = options.get(1).getVoteCount();
        // The total shown is the sum of both options. For example, 3 and 2 show "5".
        assertEquals(String.valueOf(agree + disagree), text(row, R.id.tv_VoteCount));
        click(row, R.id.agree);
        Host.waitUntil(() -> row.findViewById(R.id.ll_vote_result).isShown());
        assertEquals(View.GONE, row.findViewById(R.id.ll_vote_button).getVisibility());
        // The results count the vote just cast.
        NumberFormat percent = NumberFormat.getPercentInstance();
        assertEquals(String.valueOf(agree + disagree + 1), text(row, R.id.tv_VoteCount));
        assertEquals(options.get(0).getTitle(), text(row, R.id.tv_vote1));
        // Percentages follow the default locale's percent format, rounded to a whole percent. With
        // 3 and 2, an agree vote makes the total 6 and result1 format 4/6 as "67%".
        assertEquals(percent.format((double) (agree + 1) / (agree + disagree + 1)), text(row, R.id.tv_result1));
        // The disagree count is unchanged but is now divided by the new total, so 2/6 formats as
        // "33%".
        assertEquals(percent.format((double) disagree / (agree + disagree + 1)), text(row, R.id.tv_result2));

        // Scrolled away and back, the row is bound anew and still shows the results.
        row(main, VIDEO);
        View again = row(main, VOTE);
        assertNotSame(row, again);
        // The results come from the bound data rather than from the old view, since the buttons
        // stay hidden.
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_vote_result).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.ll_vote_button).getVisibility());
        assertEquals(percent.format((double) (agree + 1) / (agree + disagree + 1)), text(again, R.id.tv_result1));
    }

    @Test
    public void videoRowPlaysAndArticlePlayButtonOpensPlayer() {
        MainActivity main = main();
        View row = row(main, VIDEO);
        String url = item(main, VIDEO).getUrl();
        // The row plays the item's own URL. `assertPlaying` checks that playback was started, not
        // merely prepared.
        assertEquals(url, shadowOf((VideoView) row.findViewById(R.id.video_view)).getVideoPath());
        assertPlaying(row);

        // The cover opens the article detail rather than playing.
        row.findViewById(R.id.iv_cover).performClick();
        NewsDetailWebActivity detail = Host.follow(main, NewsDetailWebActivity.class);
        // The play button appears only after the detail loads, so it is polled for rather than
        // tapped at once.
        Host.waitUntil(() -> shown(detail, R.id.video_paly));
        detail.findViewById(R.id.video_paly).performClick();
        PlayerActivity player = Host.follow(detail, PlayerActivity.class);
        // The player's content root holds both the title and the video view.
        View root = player.findViewById(android.R.id.content);
        assertEquals(item(main, VIDEO).getTitle(), text(root, R.id.tv_player_title));
        assertEquals(url, shadowOf((VideoView) root.findViewById(R.id.video_view)).getVideoPath());
        assertPlaying(root);
    }

    /** Signed out a vote asks for login; a network failure toasts and shows no result; a cast vote shows results on reload. */
    @Test
    public void voteRules() {
        MainActivity main = main();
        // Signed out, a vote must start login instead of sending a request.
        click(row(main, VOTE), R.id.agree);
        assertStarted(main, LoginActivity.class);

        Host.signIn("13900003302");
        View row = row(main(), VOTE);
        String server = System.getProperty("cymetro.server");
        // Port 1 on the loopback address refuses connections, so the vote request fails.
        System.setProperty("cymetro.server", "http://127.0.0.1:1");
        try {
            click(row, R.id.agree);
            // `click` reset the toasts, so the first toast seen here comes from this vote.
            Host.waitUntil(() -> ShadowToast.getLatestToast() != null);
        } finally {
            System.setProperty("cymetro.server", server);
        }
        assertEquals(main.getString(R.string.state_network_error), ShadowToast.getTextOfLatestToast());
        // A failed vote must not reveal the results.
        assertEquals(View.GONE, row.findViewById(R.id.ll_vote_result).getVisibility());

        // The server is restored, so this vote goes through.
        click(row, R.id.disagree);
        Host.waitUntil(() -> row.findViewById(R.id.ll_vote_result).isShown());
        // A fresh `MainActivity` reloads the feed. The vote row must come back with results,
        // proving the server recorded the vote.
        View again = row(main(), VOTE);
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_vote_result).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.ll_vote_button).getVisibility());
    }

    /** A favourite shows on reload; undoing one already undone elsewhere is refused with a toast. */
    @Test
    public void favouriteRules() {
        Host.signIn("13900003303");
        // Two `MainActivity` instances show the same row, so the first can go stale while the
        // second acts.
        View first = row(main(), TOPIC);
        TextView count = first.findViewById(R.id.tv_favCount);
        int before = Integer.parseInt(count.getText().toString());
        click(first, R.id.iv_actions);
        Host.waitUntil(() -> count.getText().toString().equals(String.valueOf(before + 1)));

        View second = row(main(), TOPIC);
        // The reloaded row shows the favourite and the raised count from the server.
        assertEquals(R.mipmap.have_actions, image(second.findViewById(R.id.iv_actions)));
        assertEquals(String.valueOf(before + 1), text(second, R.id.tv_favCount));
        click(second, R.id.iv_actions);
        Host.waitUntil(() -> image(second.findViewById(R.id.iv_actions)) == R.mipmap.actions);

        // The first row still shows the favourite, so this tap asks to undo one the server no
        // longer has. That is refused.
        click(first, R.id.iv_actions);
        Host.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("操作失败", ShadowToast.getTextOfLatestToast());
        // After the refusal the stale row keeps its count rather than dropping it.
        assertEquals(String.valueOf(before + 1), count.getText().toString());
    }

    /** A favourite request that cannot reach the server toasts its failure, on topic and video rows alike. */
    @Test
    public void favouriteOfflineToastsFailure() {
        Host.signIn("13900003304");
        MainActivity main = main();
        View topic = row(main, TOPIC);
        TextView count = topic.findViewById(R.id.tv_favCount);
        int before = Integer.parseInt(count.getText().toString());
        click(topic, R.id.iv_actions);
        Host.waitUntil(() -> count.getText().toString().equals(String.valueOf(before + 1)));

        String server = System.getProperty("cymetro.server");
        // Port 1 on the loopback address refuses connections, so both favourite requests fail.
        System.setProperty("cymetro.server", "http://127.0.0.1:1");
        try {
            click(topic, R.id.iv_actions);
            // Topic rows and video rows toast different failure texts, and each is awaited
            // separately.
            Host.awaitToast("操作失败");
            click(row(main, VIDEO), R.id.iv_actions);
            Host.awaitToast("收藏失败");
        } finally {
            System.setProperty("cymetro.server", server);
        }
        // A failed undo leaves the count and icon as they were.
        assertEquals(String.valueOf(before + 1), count.getText().toString());
        assertEquals(R.mipmap.have_actions, image(topic.findViewById(R.id.iv_actions)));
    }

    private static MainActivity main() {
        // Each call starts a new `MainActivity`, which loads the feed again.
        return Host.start(MainActivity.class);
    }

    private static RecyclerView list(MainActivity main) {
        return Host.view(main, ClubListFragment.class).findViewById(R.id.recyclerView);
    }

    private static int position(MainActivity main, int articleId) {
        RecyclerView list = list(main);
        // Waits for the first page, since an empty list would make every lookup fail.
        Host.waitUntil(() -> Host.items(list).size() > 0);
        List<Items> items = Host.items(list);
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getArticleId() == articleId) return i;
        }
        // A missing id fails the test with the id named.
        throw new AssertionError("no row " + articleId);
    }

    private static Items item(MainActivity main, int articleId) {
        return Host.items(list(main)).get(position(main, articleId));
    }

    /** The shown row of an article, scrolled into view. */
    private static View row(MainActivity main, int articleId) {
        int p = position(main, articleId);
        RecyclerView list = list(main);
        // `findViewHolderForAdapterPosition` only finds laid-out rows, so the row is scrolled in
        // first and then polled for.
        list.scrollToPosition(p);
        Host.waitUntil(() -> list.findViewHolderForAdapterPosition(p) != null);
        return list.findViewHolderForAdapterPosition(p).itemView;
    }

    /** A click as a person makes it, once earlier clicks' debouncing is over. */
    private static void click(View row, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        // Clears earlier toasts, so a later check of the latest toast can only see one raised by
        // this click.
        ShadowToast.reset();
        row.findViewById(id).performClick();
    }

    private static void assertStarted(Activity from, Class<?> expected) {
        // Checks only the class of the started intent, not its extras.
        assertEquals(expected.getName(), Host.started(from).getComponent().getClassName());
    }

    private static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Null while the view is not inflated yet, so the caller can poll.
        return view != null && view.isShown();
    }

    private static void assertPlaying(View root) {
        assertEquals(ShadowVideoView.START,
                shadowOf((VideoView) root.findViewById(R.id.video_view)).getCurrentVideoState());
    }
}
