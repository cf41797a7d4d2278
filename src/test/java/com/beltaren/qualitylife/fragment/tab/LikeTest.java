package com.beltaren.qualitylife.fragment.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltaren.qualitylife.R;
import com.beltaren.qualitylife.dialog.FavBuyDialog;
import com.beltaren.qualitylife.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Job 4: like (with the shop question) and favourite. */
@RunWith(RobolectricTestRunner.class)
public class LikeTest extends JobTest {
    UserInfo bob;
    VideoFragment f;

    void start(String... shopUrls) throws Exception {
        bob = signIn();
        UserInfo alice = user("wx_openid_alice");
        for (String shop : shopUrls) {
            video(alice, "v", shop.isEmpty() ? "" : "&shopUrl=" + shop);
        }
        launch();
        f = feed();
        assertTrue(host.until(() -> f.adapter.getItemCount() == shopUrls.length && shown(f) != null, 10000));
    }

    /** The first video as the server gives it to Bob. */
    JSONObject first() throws Exception {
        return JSON.parseArray(api("getVideoList", "token=" + bob.getToken())).getJSONObject(0);
    }

    View button(int id) {
        return shown(f).itemView.findViewById(id);
    }

    @Test
    public void likeAsksAboutTheShopAndFavouriteGoesOnce() throws Exception {
        start("http://shop.example/item");
        button(R.id.button_like).performClick();
        FavBuyDialog ask = (FavBuyDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.id_yes).performClick();
        assertTrue(host.until(() -> host.events.stream().anyMatch(e -> e.startsWith(
                "start: Intent { act=android.intent.action.VIEW dat=http://shop.example/")), 2000));
        assertFalse(ask.isShowing());
        assertTrue(host.until(() -> button(R.id.button_like).isActivated() && sent("likeVideo") == 1, 5000));
        assertEquals(1, f.adapter.getItem(0).getLikeNum());
        assertEquals(1, first().getIntValue("likeNum"));

        // Liked already: the question comes again, "no" is recorded, no second like goes out.
        button(R.id.button_like).performClick();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.id_no).performClick();
        assertFalse(ask.isShowing());
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(l -> l.msg.startsWith("event i_hate = http://shop.example/item")));

        button(R.id.button_fav).performClick();
        button(R.id.button_fav).performClick();
        assertTrue(host.until(() -> button(R.id.button_fav).isActivated() && sent("favUser") == 1, 5000));
        host.run(300);
        assertEquals(1, sent("favUser"));
        assertEquals(1, first().getIntValue("isFav"));
    }

    @Test
    public void doubleTapLikesWithin300msAndOnce() throws Exception {
        start("");
        View video = shown(f).textureView;
        video.performClick();
        host.run(400);
        video.performClick();
        host.run(300);
        assertEquals(0, sent("likeVideo"));
        video.performClick();
        video.performClick();
        assertTrue(host.until(() -> button(R.id.button_like).isActivated() && sent("likeVideo") == 1, 5000));
        video.performClick();
        video.performClick();
        button(R.id.button_like).performClick();
        host.run(300);
        assertEquals(1, sent("likeVideo"));
        assertEquals(1, f.adapter.getItem(0).getLikeNum());
        assertEquals(1, first().getIntValue("likeNum"));
    }
}
