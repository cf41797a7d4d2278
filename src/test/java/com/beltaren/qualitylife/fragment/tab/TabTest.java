package com.beltaren.qualitylife.fragment.tab;

import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltaren.qualitylife.activity.v2.MainActivityV2;
import com.beltaren.qualitylife.adapter.v2.VideoHolder;
import com.beltaren.qualitylife.ServerCalls;
import com.beltaren.qualitylife.model.UserInfo;
import com.net.http.HttpLog;

import org.junit.Before;
import org.robolectric.shadows.ShadowLog;

import java.util.UUID;


/** What the feed and my-videos tests share: the server, a signed-in user, other clients' calls, swipes. */
abstract class TabTest extends ServerCalls {
    @Before
    public void logRequests() {
        HttpLog.debug = true;
    }

    /** Another client's call to the server; gives the reply's data. */
    static String data(String name, String form) throws Exception {
        JSONObject r = api(name, form);
        assertEquals(r.toString(), 0, r.getIntValue("retcode"));
        return r.getString("data");
    }

    /** A WeChat user signed in on the server, not stored in the app. */
    static UserInfo user(String openid) throws Exception {
        data("get_wx_access_token", "code=" + openid + ":" + UUID.randomUUID());
        return JSON.parseObject(data("Thirdpartlogin", "userName=" + openid + "&nickName=N" + openid), UserInfo.class);
    }


    /** A video saved by the user; extra adds parameters (shopUrl). Gives its cid. */
    static int video(UserInfo u, String intro, String extra) throws Exception {
        return JSON.parseObject(data("saveVideo", "token=" + u.getToken() + "&url=http://api.example/files/" + intro
                + ".mp4&intro=" + intro + "&width=720&height=1280" + extra)).getIntValue("cid");
    }

    /** How many of the app's calls of this api the server has answered so far. */
    static long sent(String call) {
        return ShadowLog.getLogsForTag("HttpLog").stream()
                .filter(l -> l.msg.startsWith("200 http://api.example/index.php?r=api/" + call + " ")).count();
    }

    MainActivityV2 launch() {
        host.launch();
        assertTrue(host.until(() -> host.front() instanceof MainActivityV2, 20000));
        return (MainActivityV2) host.front();
    }

    VideoFragment feed() {
        return (VideoFragment) host.front().getFragmentManager().findFragmentByTag(VideoFragment.TAG);
    }

    VideoHolder shown(VideoFragment f) {
        return (VideoHolder) f.recyclerView.findViewHolderForLayoutPosition(f.currentPosition);
    }

    /** Lets at least ms pass on the app's clock (host.run goes by real time). */
    void pass(long ms) {
        long end = SystemClock.uptimeMillis() + ms;
        assertTrue(host.until(() -> SystemClock.uptimeMillis() >= end, ms * 20));
    }

    /** A finger moving up the list by part of its height (negative: down), then lifted. */
    void swipe(View list, float part) {
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, y0 = list.getHeight() * (part > 0 ? 0.9f : 0.05f), y1 = y0 - list.getHeight() * part;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 10, 0));
            host.run(20);
        }
        // Held still before lifting, so the list does not fling.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_MOVE, x, y1, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, x, y1, 0));
        host.run(100);
    }

    /** A finger's tap on the middle of the view, through the front window; the click comes with the next frame. */
    void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        host.front().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        host.front().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        pass(50);
    }

    MeVideoFragment mine() {
        return (MeVideoFragment) host.front().getFragmentManager().findFragmentByTag(MeVideoFragment.TAG);
    }
}
