/*
 * Exercises commenting on an article from end to end against the server from Host.server(), signed
 * in as one user or another. The first test starts on the article screen and goes through
 * CommentActivity's input sheet: picking pictures in the system picker, posting, opening the
 * gallery, replying, liking, reporting and deleting, each checked through the RecyclerView's bound
 * rows. The article tests put a proxy in front of the server, so the comment list can be held back
 * or made to fail after the article itself has loaded. The app reads its server address from a
 * system property, so every test that changes it sets it back in a finally block.
 */
package com.cymetro;

import static com.cymetro.Host.awaitToast;
import static com.cymetro.Host.cell;
import static com.cymetro.Host.click;
import static com.cymetro.Host.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cymetro.media.ImageGalleryActivity;
import com.cymetro.stubserver.StubServer;
import com.cymetro.ui.activity.CommentActivity;
import com.cymetro.ui.activity.LoginActivity;
import com.cymetro.ui.activity.NewsDetailWebActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import okio.Okio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** An article's comments (CommentActivity) and the article screen's comment preview. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    @Test
    public void listPostWithPicturesGalleryReplyLikeReportDelete() throws Exception {
        Host.signIn("13900005100");
        // The first comment comes from another user, so the signed-in user later gets the report
        // choice on it instead of delete.
        Host.comment(203, 0, "乙的评论");
        Host.signIn("13900005000");
        NewsDetailWebActivity article = article(203);
        Host.waitUntil(() -> article.findViewById(R.id.comment_detail) != null);
        click(article.findViewById(R.id.comment_detail));
        CommentActivity comments = Host.follow(article, CommentActivity.class);
        RecyclerView list = comments.findViewById(R.id.lay_blog_detail_comment);
        Host.waitUntil(() -> "乙的评论".equals(text(row(list, 0), R.id.tv_content)));

        click(comments.findViewById(R.id.tv_comment));
        Dialog sheet = ShadowDialog.getLatestDialog();
        click(sheet.findViewById(R.id.iv_select_pic));
        // The picker intent is started through PickerFragment and recorded by the activity's
        // shadow.
        Intent pick = shadowOf(comments).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Intent picked = new Intent();
        // Two picture URIs in one ClipData come back as a multi-select, so onPicked copies both
        // and two thumbnails appear.
        ClipData clip = ClipData.newRawUri("", Host.picture("a", 4));
        clip.addItem(new ClipData.Item(Host.picture("b", 4)));
        picked.setClipData(clip);
        // receiveResult matches the recorded request, so the result reaches the fragment that
        // asked for it.
        shadowOf(comments).receiveResult(pick, Activity.RESULT_OK, picked);
        ViewGroup thumbs = sheet.findViewById(R.id.lay_images);
        // Thumbnails are added after a background copy, so the test waits for their count.
        Host.waitUntil(() -> thumbs.getChildCount() == 2);
        send(sheet, "甲的评论");
        Host.waitUntil(() -> "甲的评论".equals(text(row(list, 0), R.id.tv_content)));
        assertEquals(0, thumbs.getChildCount()); // sent pictures leave the sheet with its text
        ViewGroup grid = row(list, 0).findViewById(R.id.layout_grid);
        assertEquals(2, grid.getChildCount());
        click(grid.getChildAt(1));
        // The second of two pictures was tapped, so the gallery opens at index 2 of 2.
        assertEquals("2/2", text(Host.follow(comments, ImageGalleryActivity.class), R.id.tv_index));

        // The new comment pushed the other user's comment to position 1; lay_refer opens the sheet
        // as a reply to it.
        click(row(list, 1).findViewById(R.id.lay_refer));
        send(sheet, "甲的回复");
        // The row can be unbound while the list rebinds, so it is checked for null before its
        // replies are read.
        Host.waitUntil(() -> row(list, 1) != null
                && ((ListView) row(list, 1).findViewById(R.id.lv_childComment)).getCount() == 1);
        ListView replies = row(list, 1).findViewById(R.id.lv_childComment);
        // A reply shows as the replier's name, a colon and the text.
        assertEquals("用户5000:甲的回复",
                text(cell(replies, 0), R.id.replyContent));

        click(row(list, 1).findViewById(R.id.iv_like));
        Host.waitUntil(() -> "1".equals(text(row(list, 1), R.id.tv_actionCount)));

        click(row(list, 1).findViewById(R.id.tv_deleteOrPolice));
        // One popup TextView is reused: its label is the report choice on another user's comment
        // and delete on one's own, as the two checks on menu show.
        TextView menu = (TextView) Host.popup(R.id.tv_deleteAndPolice);
        assertEquals("举报", menu.getText().toString());
        click(menu);
        awaitToast("举报成功");
        click(row(list, 0).findViewById(R.id.tv_deleteOrPolice));
        assertEquals("删除", menu.getText().toString());
        click(menu);
        // The delete reloads the list, so the other user's comment is back at position 0.
        Host.waitUntil(() -> "乙的评论".equals(text(row(list, 0), R.id.tv_content)));
        assertEquals("1", text(row(list, 0), R.id.tv_actionCount)); // the like count after the reload

        // A reply opened and not sent shows on the bar; the delete key in the empty field makes
        // the next comment from the bar top level, and it goes without the earlier pictures.
        click(row(list, 0).findViewById(R.id.lay_refer));
        assertEquals("回复用户5100", ((TextView) comments.findViewById(R.id.tv_comment)).getHint().toString());
        click(comments.findViewById(R.id.tv_comment));
        sheet.findViewById(R.id.et_comment).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        send(sheet, "甲的第二条");
        Host.waitUntil(() -> "甲的第二条".equals(text(row(list, 0), R.id.tv_content)));
        assertEquals(0, ((ViewGroup) row(list, 0).findViewById(R.id.layout_grid)).getChildCount());

        click(row(list, 0).findViewById(R.id.tv_deleteOrPolice));
        // Nothing answers at this address, so the delete request fails; the finally block points
        // the app back at the server even if the wait fails.
        System.setProperty("cymetro.server", "http://127.0.0.1:1");
        try {
            click(menu); // a failed delete says so instead of crashing
            awaitToast("删除失败");
        } finally {
            System.setProperty("cymetro.server", Host.server().url());
        }
    }

    @Test
    public void postingNeedsSignInAndText() {
        // No one is signed in during this test, so the first send opens LoginActivity.
        CommentActivity comments = Host.start(CommentActivity.class,
                new Intent().putExtra("id", 203L).putExtra("type", 1));
        click(comments.findViewById(R.id.tv_comment));
        Dialog sheet = ShadowDialog.getLatestDialog();
        send(sheet, "未登录的评论");
        assertEquals(LoginActivity.class.getName(),
                shadowOf(comments).getNextStartedActivity().getComponent().getClassName());
        Host.signIn("13900005200");
        // After sign-in the same sheet is reused, and spaces alone count as no text.
        send(sheet, "   ");
        awaitToast("请填写评论内容");
    }

    /** Comments that arrive after the article is shown still fill its three-comment preview. */
    @Test
    public void articlePreviewShowsCommentsArrivingLate() throws Exception {
        StubServer server = Host.server();
        Host.signIn("13900005300");
        for (int i = 1; i <= 4; i++) {
            // Four comments from one user, posted through Host.comment before the article opens.
            Host.comment(301, 0, "预览" + i);
        }
        // The latch keeps the proxy from answering comment/list until the article title is on
        // screen.
        CountDownLatch hold = new CountDownLatch(1);
        HttpServer proxy = proxy(hold, false);
        try {
            NewsDetailWebActivity article = article(301);
            Host.waitUntil(() -> "沿线美食地图：2号线篇".equals(text(article, R.id.detail_title)));
            hold.countDown();
            ListView preview = article.findViewById(R.id.comment_list);
            // The preview holds three of the four comments, and the one posted last comes first.
            Host.waitUntil(() -> preview.getCount() == 3);
            assertEquals("预览4", text(cell(preview, 0), R.id.tv_content));
        } finally {
            // Counted down again in case an assertion failed first, so a held proxy thread is
            // released before stop.
            hold.countDown();
            System.setProperty("cymetro.server", server.url());
            proxy.stop(0);
        }
    }

    /** A comment list that fails after the article is shown leaves the article shown. */
    @Test
    public void articleStaysWhenItsCommentsFail() throws Exception {
        CountDownLatch hold = new CountDownLatch(1);
        HttpServer proxy = proxy(hold, true);
        try {
            NewsDetailWebActivity article = article(203);
            Host.waitUntil(() -> "早高峰错峰出行小贴士".equals(text(article, R.id.detail_title)));
            hold.countDown();
            // The wait is a fixed 1.5 s, after which the loading view must be gone while the
            // article stays up.
            long until = System.currentTimeMillis() + 1500; // the failed list arrives meanwhile
            Host.waitUntil(() -> System.currentTimeMillis() > until);
            assertEquals(View.GONE, article.findViewById(R.id.lay_loading).getVisibility());
        } finally {
            hold.countDown();
            System.setProperty("cymetro.server", Host.server().url());
            proxy.stop(0);
        }
    }

    /**
     * Points the app at a proxy to the stand-in server that holds the comment list until
     * {@code hold} opens, then forwards it, or answers HTTP 500 when {@code fail}.
     */
    private static HttpServer proxy(CountDownLatch hold, boolean fail) throws IOException {
        StubServer server = Host.server();
        // Port 0 lets the system choose a free loopback port, which is read back below for the
        // property.
        HttpServer proxy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A thread pool lets other requests pass while a comment/list request waits on the latch;
        // a single handler thread would hold them all.
        proxy.setExecutor(Executors.newCachedThreadPool());
        proxy.createContext("/", ex -> {
            try {
                if (ex.getRequestURI().getPath().endsWith("comment/list")) {
                    // Only comment/list is held or failed; every other path is forwarded at once.
                    hold.await();
                    if (fail) {
                        // A length of -1 sends the headers with no body.
                        ex.sendResponseHeaders(500, -1);
                        ex.close();
                        return;
                    }
                }
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            // The request URI keeps the path and query, so the server gets the same request at its
            // own address.
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + ex.getRequestURI()).openConnection();
            c.setDoOutput(true);
            // The token header is copied so the server sees the same signed-in user.
            c.setRequestProperty("token", ex.getRequestHeaders().getFirst("token"));
            // The whole request body is read and written to the server before the server's reply
            // is read.
            Okio.buffer(Okio.sink(c.getOutputStream())).write(Okio.buffer(Okio.source(ex.getRequestBody())).readByteArray()).close();
            byte[] body = Okio.buffer(Okio.source(c.getInputStream())).readByteArray();
            // The server's status and body are passed back unchanged.
            ex.sendResponseHeaders(c.getResponseCode(), body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        proxy.start();
        // From here on the app sends its requests to the proxy.
        System.setProperty("cymetro.server", "http://127.0.0.1:" + proxy.getAddress().getPort());
        return proxy;
    }

    private static NewsDetailWebActivity article(long id) {
        return Host.start(NewsDetailWebActivity.class, new Intent().putExtra("id", id));
    }

    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Null when no view holder is bound at that position, as when the row is off screen or
        // being rebound.
        return holder == null ? null : holder.itemView;
    }

    private static void send(Dialog sheet, String content) {
        ((EditText) sheet.findViewById(R.id.et_comment)).setText(content);
        click(sheet.findViewById(R.id.btn_send));
    }
}
