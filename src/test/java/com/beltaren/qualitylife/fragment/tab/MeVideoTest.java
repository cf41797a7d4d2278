/*
 * Tests the my-videos tab. Its MeVideoFragment grid shows Bob's local queue rows first, then his
 * server videos. Also covered are the switch to liked videos, paging at the end, and where a click
 * on a cell leads for local and remote videos. pending stores a queue row for Bob, and openTab
 * launches the app and switches to the tab. cell maps an item index to its laid-out grid cell, so
 * clicks land on the intended video.
 */
package com.beltaren.qualitylife.fragment.tab;

import static org.junit.Assert.*;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.beltaren.qualitylife.R;
import com.beltaren.qualitylife.activity.VideoSendActivity;
import com.beltaren.qualitylife.activity.v2.PlayVideoV2Activity;
import com.beltaren.qualitylife.activity.v2.VideoPreviewActivity;
import com.beltaren.qualitylife.model.ContentUploadQueue;
import com.beltaren.qualitylife.model.UserInfo;
import com.beltaren.qualitylife.util.DbUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The my-videos tab. */
@RunWith(RobolectricTestRunner.class)
public class MeVideoTest extends TabTest {
    UserInfo bob;
    /**
     * Set by openTab once the tab's fragment exists.
     */
    MeVideoFragment me;

    /** A clip of Bob's in the upload queue: status 0 waiting, -1 failed. */
    ContentUploadQueue pending(int status) {
        ContentUploadQueue q = new ContentUploadQueue();
        q.setUserId(bob.getUserId());
        // The path is fixed and no file is written there; only the row matters to the grid.
        q.setVideoPath("/sdcard/QualityLife/clip.mp4");
        q.setStatus(status);
        return DbUtils.saveBean(q, DbUtils.toContentValues(q));
    }

    void openTab() {
        launch().findViewById(R.id.btn_me_video).performClick();
        // me is assigned inside the wait, so it holds the fragment once the wait succeeds.
        assertTrue(host.until(() -> (me = mine()) != null, 9000));
    }

    /** The grid cell showing the item at this index, once it is laid out. */
    View cell(int index) {
        // The layout position is the item index shifted by the recycler's B().
        RecyclerView.ViewHolder h = me.recyclerView.findViewHolderForLayoutPosition(index + me.recyclerView.B());
        // The cell counts only if its tag is this item, so a view still bound to another item
        // gives null.
        return h != null && h.itemView.getTag() == me.adapter.getItem(index) ? h.itemView : null;
    }

    <T extends View> T find(int id) {
        return me.getView().findViewById(id);
    }

    String intro(int index) {
        return me.adapter.getItem(index).getIntro();
    }

    @Test
    public void headerListsAndOpensVideos() throws Exception {
        bob = storedSignIn();
        UserInfo alice = user("wx_openid_alice");
        data("editUserInfo", "token=" + bob.getToken() + "&intro=hi");
        video(bob, "m1", "");
        video(bob, "m2", "");
        int a1 = video(alice, "a1", "");
        data("likeVideo", "token=" + bob.getToken() + "&cid=" + a1 + "&type=2");
        // A failed local clip, which the grid is expected to put first.
        pending(-1);
        openTab();
        TextView nick = find(R.id.nick_name), intro = find(R.id.intro);
        // Three items: the local clip, then m2 and m1 newest first. The intro text arrives with
        // the server's reply.
        assertTrue(host.until(() -> me.adapter.getItemCount() == 3 && cell(2) != null && intro.length() > 0, 9000));
        assertEquals("Bob hi", nick.getText() + " " + intro.getText());
        assertTrue(me.adapter.getItem(0).isLocal());
        assertEquals("m2", intro(1));
        assertEquals("m1", intro(2));

        // A remote video opens the player on it, within the remote list.
        cell(2).performClick();
        assertTrue(host.until(() -> host.front() instanceof PlayVideoV2Activity, 9000));
        // The player activity holds a single VideoFragment, which takes the remote list.
        VideoFragment player = (VideoFragment) host.front().getFragmentManager().getFragments().get(0);
        assertTrue(host.until(() -> shown(player) != null, 9000));
        assertEquals("m1", FeedTest.text(shown(player).itemView, R.id.textview_content));
        // Only Bob's two remote videos are in the player; the local clip is not.
        assertEquals(2, player.adapter.getItemCount());
        host.back();

        // Liked videos: no local ones.
        assertTrue(host.until(() -> me.isVisible(), 9000));
        find(R.id.radio_liked).performClick();
        // The liked list holds only a1 and no local clip.
        assertTrue(host.until(() -> me.adapter.getItemCount() == 1 && "a1".equals(intro(0)), 9000));
        find(R.id.radio_my_videos).performClick();
        // Switching back restores the three items, the local clip among them.
        assertTrue(host.until(() -> me.adapter.getItemCount() == 3 && cell(0) != null, 9000));

        // A local clip that failed opens the send screen.
        cell(0).performClick();
        assertTrue(host.until(() -> host.front() instanceof VideoSendActivity, 9000));
    }

    @Test
    public void emptyThenLocalFirstRefreshAndMore() throws Exception {
        bob = storedSignIn();
        openTab();
        View empty = find(R.id.fragment_root);
        // An empty account shows the empty root after exactly one getMyVideoList call.
        assertTrue(host.until(() -> empty.isShown() && sent("getMyVideoList") == 1, 9000));

        // Bob's clips saved from elsewhere, and one waiting here: a refresh puts the local one first.
        for (int i = 1; i <= 21; i++) {
            video(bob, "m" + i, "");
        }
        pending(0);
        // Pulling down refreshes: one local clip plus the first 20 remote videos gives 21 items.
        swipe(me.recyclerView, -0.7f);
        assertTrue(host.until(() -> me.adapter.getItemCount() == 21 && !empty.isShown(), 9000));
        assertTrue(me.adapter.getItem(0).isLocal());
        assertEquals("m21", intro(1));

        // The end of the grid loads the remote videos after the 20 shown.
        for (int i = 0; i < 20 && me.adapter.getItemCount() == 21; i++) {
            // Up to 20 swipes, until the next page appends m1 to make 22 items.
            swipe(me.recyclerView, 0.8f);
        }
        assertTrue(host.until(() -> me.adapter.getItemCount() == 22, 9000));
        assertEquals("m1", intro(21));

        // A local clip still waiting opens the preview.
        for (int i = 0; i < 20 && cell(0) == null; i++) {
            swipe(me.recyclerView, -0.8f);
        }
        // A clip still waiting, with status 0, opens the preview instead of the send screen.
        cell(0).performClick();
        assertTrue(host.until(() -> host.front() instanceof VideoPreviewActivity, 9000));
    }
}
