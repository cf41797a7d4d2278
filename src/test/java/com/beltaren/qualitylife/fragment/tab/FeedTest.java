/*
 * Exercises MainActivityV2's tabs and the VideoFragment feed against the server, through TabTest's
 * helpers. start signs Bob in, then posts one of Alice's videos per intro, adding a shopUrl when
 * the intro starts with "shop". It launches the app and waits until the adapter holds min(count,
 * 20) items and a row is shown. The tests then drive the feed with swipes, taps and clicks. They
 * check both the screen and the server, using first for the server's copy of a video and sent for
 * outgoing calls.
 */
package com.beltaren.qualitylife.fragment.tab;

import static org.junit.Assert.*;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltaren.qualitylife.R;
import com.beltaren.qualitylife.activity.v2.MainActivityV2;
import com.beltaren.qualitylife.dialog.FavBuyDialog;
import com.beltaren.qualitylife.dialog.ReplyDialogV2;
import com.beltaren.qualitylife.model.UserInfo;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.HashSet;
import java.util.Set;
import java.util.stream.IntStream;

/** The main screen, the video feed, like and favourite, comments. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest extends TabTest {
    UserInfo bob, alice;
    /**
     * Set by start; the tests below read the feed's adapter, player and position through it.
     */
    VideoFragment f;

    /** Bob signed in, Alice's videos (newest first: the last intro), the feed showing them. */
    void start(String... intros) throws Exception {
        bob = storedSignIn();
        alice = user("wx_openid_alice");
        for (String intro : intros) {
            video(alice, intro, intro.startsWith("shop") ? "&shopUrl=http://shop.example/item" : "");
        }
        launch();
        f = feed();
        // Pages hold at most 20 videos, so 21 intros give 20 items until the end of the list is
        // reached.
        assertTrue(host.until(() -> f.adapter.getItemCount() == Math.min(intros.length, 20) && shown(f) != null, 10000));
    }

    View button(int id) {
        // Looks the control up in the row currently shown, so the result follows swipes.
        return shown(f).itemView.findViewById(id);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsHelpOnceAndBackTwice() throws Exception {
        storedSignIn();
        MainActivityV2 main = launch();
        View help = main.findViewById(R.id.help_bg), arrow = main.findViewById(R.id.tip_up);
        Set<Float> arrowAt = new HashSet<>();
        // The arrow animates: more than five different translationY values while the overlay shows
        // prove it moves.
        assertTrue(host.until(() -> help.isShown() && arrowAt.add(arrow.getTranslationY()) && arrowAt.size() > 5, 9000));
        main.findViewById(R.id.btn_close).performClick();
        assertFalse(help.isShown());

        VideoFragment feed = feed();
        View video = main.findViewById(R.id.btn_video), me = main.findViewById(R.id.btn_me_video);
        me.performClick();
        // Switching tabs hides one fragment and shows the other; it doesn't replace them.
        assertTrue(host.until(() -> feed.isHidden() && mine() != null && mine().isVisible(), 9000));
        assertTrue(me.isActivated() && main.findViewById(R.id.tab_left).isActivated() && !video.isActivated());
        MeVideoFragment mine = mine();
        video.performClick();
        assertTrue(host.until(() -> feed.isVisible() && mine.isHidden() && video.isActivated() && !me.isActivated(), 9000));
        me.performClick();
        // Coming back to the tab must give the same MeVideoFragment, not a new one.
        assertTrue(host.until(() -> mine.isVisible() && mine() == mine, 9000));

        host.back();
        // The first back only shows a toast.
        assertTrue(host.until(() -> host.events.contains("toast: Press back again to exit"), 9000));
        // After 1600 ms the earlier back no longer counts. The next back only toasts again, and a
        // quick second back finishes.
        pass(1600);
        host.back();
        assertFalse(main.isFinishing());
        host.back();
        assertTrue(main.isFinishing());
        assertNull(host.front());
        // On a new launch the help overlay isn't shown again.
        assertFalse(launch().findViewById(R.id.help_bg).isShown());
    }

    @Test
    public void listsPlaysRefreshesAndPages() throws Exception {
        // Posts v1 to v21, so v21 is the newest and comes first.
        start(IntStream.rangeClosed(1, 21).mapToObj(i -> "v" + i).toArray(String[]::new));
        View row = shown(f).itemView;
        assertEquals(20, f.adapter.getItemCount());
        // The newest video's intro, Alice's nickname, and 0 likes and 0 replies.
        assertEquals("v21 Nwx_openid_alice 0 0", text(row, R.id.textview_content) + " " + text(row, R.id.textview_nickname)
                + " " + text(row, R.id.textview_like_num) + " " + text(row, R.id.button_reply));
        assertTrue(shown(f).cover.isShown());
        // The 720x1280 cover keeps its shape across the screen's width.
        assertEquals(f.displayMetrics.widthPixels * 1280 / 720, shown(f).cover.getLayoutParams().height, 1);

        // Settling on the next video plays it; its controls hide.
        swipe(f.recyclerView, 0.7f);
        // The swipe settles on position 2, which shows v20, the second newest.
        assertEquals(2, f.currentPosition);
        assertTrue(host.until(() -> f.player != null && f.player.isPlaying() && !shown(f).clickArea.isShown(), 9000));
        assertEquals("v20", text(shown(f).itemView, R.id.textview_content));

        // Hiding the tab pauses; the play button plays again.
        host.front().findViewById(R.id.btn_me_video).performClick();
        assertTrue(host.until(() -> f.isHidden() && !f.player.isPlaying(), 9000));
        host.front().findViewById(R.id.btn_video).performClick();
        assertTrue(host.until(() -> shown(f).clickArea.isShown(), 9000));
        shown(f).clickArea.performClick();
        assertTrue(host.until(() -> f.player.isPlaying() && !shown(f).clickArea.isShown(), 9000));

        // Pull down at the top: the list is replaced from 0.
        video(alice, "v22", "");
        // Two downward swipes reach the top and pull to refresh.
        swipe(f.recyclerView, -0.7f);
        swipe(f.recyclerView, -0.7f);
        assertTrue(host.until(() -> "v22".equals(f.adapter.getItem(0).getIntro()), 9000));
        // The refresh replaced the list: it still has 20 items, now starting with v22.
        assertEquals(20, f.adapter.getItemCount());

        // Reaching the end appends the next page.
        for (int i = 0; i < 25 && f.adapter.getItemCount() == 20; i++) {
            swipe(f.recyclerView, 0.7f);
        }
        // Now 22 items: the first 20, then the remaining v2 and v1.
        assertTrue(host.until(() -> f.adapter.getItemCount() == 22, 9000));
        assertEquals("v2", f.adapter.getItem(20).getIntro());
        assertEquals("v1", f.adapter.getItem(21).getIntro());
    }

    /** The first video as the server gives it to Bob. */
    JSONObject first() throws Exception {
        return JSON.parseArray(data("getVideoList", "token=" + bob.getToken())).getJSONObject(0);
    }

    @Test
    public void likeAsksAboutTheShopAndFavouriteGoesOnce() throws Exception {
        start("shop");
        // A video with a shopUrl makes the like button ask through FavBuyDialog.
        button(R.id.button_like).performClick();
        FavBuyDialog ask = (FavBuyDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // Yes opens the shop url in a VIEW intent, closes the dialog and sends the like.
        ask.findViewById(R.id.id_yes).performClick();
        assertTrue(host.until(() -> host.events.stream().anyMatch(e -> e.startsWith(
                "start: Intent { act=android.intent.action.VIEW dat=http://shop.example/")), 9000));
        assertFalse(ask.isShowing());
        assertTrue(host.until(() -> button(R.id.button_like).isActivated() && sent("likeVideo") == 1, 9000));
        assertEquals(1, f.adapter.getItem(0).getLikeNum());
        assertEquals(1, first().getIntValue("likeNum"));

        // Liked already: the question comes again, "no" is recorded, no second like goes out.
        button(R.id.button_like).performClick();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.id_no).performClick();
        assertFalse(ask.isShowing());
        // The "no" answer is logged under the Analytics tag as event i_hate with the shop url.
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(l -> l.msg.startsWith("event i_hate = http://shop")));

        button(R.id.button_fav).performClick();
        // The second quick click must not send a second favUser call; the check after 300 ms
        // confirms this.
        button(R.id.button_fav).performClick();
        assertTrue(host.until(() -> button(R.id.button_fav).isActivated() && sent("favUser") == 1, 9000));
        host.run(300);
        assertEquals(1, sent("favUser"));
        assertEquals(1, first().getIntValue("isFav"));
    }

    @Test
    public void doubleTapLikesWithin300msAndOnce() throws Exception {
        start("v");
        View video = shown(f).textureView;
        tap(host.front().findViewById(R.id.btn_close)); // the help overlay, shown once, takes touches
        tap(shown(f).clickArea);
        assertTrue(host.until(() -> f.player != null && f.player.isPlaying() && !shown(f).clickArea.isShown(), 9000));
        // The playing video has its (portrait) aspect across the screen's width.
        assertEquals(f.displayMetrics.widthPixels * 1280 / 720, video.getHeight(), 1);
        // Two taps 400 ms apart are too far apart for a double tap, so nothing is liked.
        tap(video);
        pass(400);
        tap(video);
        host.run(300);
        assertEquals(0, sent("likeVideo"));
        // Two taps in a row form a double tap and like the video.
        tap(video);
        tap(video);
        assertTrue(host.until(() -> button(R.id.button_like).isActivated() && sent("likeVideo") == 1, 9000));
        // Once liked, neither another double tap nor the like button sends a second like.
        tap(video);
        tap(video);
        button(R.id.button_like).performClick();
        host.run(300);
        assertEquals(1, sent("likeVideo"));
        assertEquals(1, f.adapter.getItem(0).getLikeNum());
        assertEquals(1, first().getIntValue("likeNum"));
    }

    /**
     * Set to the reply dialog's list in the comments test before count or top is used.
     */
    XRecyclerView list;

    int count() {
        return list.getAdapter().getCount() - list.B() - list.getFooterViewsCount();
    }

    /** Whether the list shows this comment first. */
    boolean top(String comment) {
        // Layout position 1 is taken as the first comment's slot.
        RecyclerView.ViewHolder first = list.findViewHolderForLayoutPosition(1);
        return first != null && comment.equals(text(first.itemView, R.id.textview_reply_content));
    }

    @Test
    public void commentsLoadPagesSwitchVideoAndSend() throws Exception {
        // The feed opens on "newer", which gets only "only" on cid 2. The next video, "older",
        // gets the 21 comments on cid 1.
        start("older", "newer");
        for (int i = 1; i <= 21; i++) {
            data("writeComment", "token=" + alice.getToken() + "&cid=1&content=c" + i);
        }
        data("writeComment", "token=" + alice.getToken() + "&cid=2&content=only");
        button(R.id.button_reply).performClick();
        ReplyDialogV2 dialog = (ReplyDialogV2) ShadowDialog.getLatestDialog();
        list = dialog.findViewById(R.id.id_recycler_view);
        assertTrue(host.until(() -> count() == 1 && top("only"), 9000));
        dialog.findViewById(R.id.id_btn_back).performClick();

        // Another video's comments replace the list; its end loads the next page.
        swipe(f.recyclerView, 0.7f);
        button(R.id.button_reply).performClick();
        assertTrue(dialog.isShowing());
        // The other video's first page: 20 comments, with the last written, c21, on top.
        assertTrue(host.until(() -> count() == 20 && top("c21"), 9000));
        // Swipes up to 40 times until the next page arrives.
        for (int i = 0; i < 40 && count() == 20; i++) {
            swipe(list, 0.8f);
        }
        assertTrue(host.until(() -> count() == 21, 9000));

        // An empty comment shows the hint; a sent one reloads the list from its start.
        EditText input = dialog.findViewById(R.id.id_input_txt);
        // Sending with an empty input shows the hint and makes no writeComment call.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertTrue(host.until(() -> host.events.contains("toast: Write a comment"), 9000));
        assertEquals(0, sent("writeComment"));
        input.setText("hello");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // A sent comment clears the input.
        assertTrue(host.until(() -> sent("writeComment") == 1 && input.length() == 0, 9000));
        // Scrolls back to the top, where the reloaded first page starts.
        for (int i = 0; i < 40 && list.getFirstVisiblePosition() > 0; i++) {
            swipe(list, -0.8f);
        }
        // The list was reloaded from the start: 20 comments, with "hello" as the newest.
        assertTrue(host.until(() -> count() == 20 && top("hello"), 9000));
    }
}
