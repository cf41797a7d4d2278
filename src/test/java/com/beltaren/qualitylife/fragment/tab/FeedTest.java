package com.beltaren.qualitylife.fragment.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.beltaren.qualitylife.R;
import com.beltaren.qualitylife.activity.v2.MainActivityV2;
import com.beltaren.qualitylife.adapter.v2.VideoHolder;
import com.beltaren.qualitylife.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 3: the video feed. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest extends JobTest {

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsPlaysRefreshesAndPages() throws Exception {
        UserInfo u = signIn();
        for (int i = 1; i <= 21; i++) {
            video(u, "v" + i, "");
        }
        MainActivityV2 main = launch();
        VideoFragment f = feed();
        assertTrue(host.until(() -> f.adapter.getItemCount() == 20 && shown(f) != null, 10000));
        View row = shown(f).itemView;
        assertEquals("v21", text(row, R.id.textview_content));
        assertEquals("Nwx_openid_bob", text(row, R.id.textview_nickname));
        assertEquals("0", text(row, R.id.textview_like_num));
        assertEquals("0", text(row, R.id.button_reply));
        assertTrue(shown(f).cover.isShown());

        // Settling on the next video plays it; its controls hide.
        swipe(f.recyclerView, 0.7f);
        assertEquals(2, f.currentPosition);
        assertTrue(host.until(() -> f.player != null && f.player.isPlaying() && !shown(f).clickArea.isShown(), 5000));
        assertEquals("v20", text(shown(f).itemView, R.id.textview_content));

        // Hiding the tab pauses; the play button plays again.
        main.findViewById(R.id.btn_me_video).performClick();
        assertTrue(host.until(() -> f.isHidden() && !f.player.isPlaying(), 5000));
        main.findViewById(R.id.btn_video).performClick();
        assertTrue(host.until(() -> shown(f).clickArea.isShown(), 5000));
        shown(f).clickArea.performClick();
        assertTrue(host.until(() -> f.player.isPlaying() && !shown(f).clickArea.isShown(), 5000));

        // Pull down at the top: the list is replaced from 0.
        video(u, "v22", "");
        swipe(f.recyclerView, -0.7f);
        swipe(f.recyclerView, -0.7f);
        assertTrue(host.until(() -> "v22".equals(f.adapter.getItem(0).getIntro()), 5000));
        assertEquals(20, f.adapter.getItemCount());

        // Reaching the end appends the next page.
        for (int i = 0; i < 25 && f.adapter.getItemCount() == 20; i++) {
            swipe(f.recyclerView, 0.7f);
        }
        assertTrue(host.until(() -> f.adapter.getItemCount() == 22, 5000));
        assertEquals("v2", f.adapter.getItem(20).getIntro());
        assertEquals("v1", f.adapter.getItem(21).getIntro());
    }
}
