/*
 * Robolectric tests that drive the app's screens by tapping views and dialog buttons. Each test
 * then checks the result in the app (the front activity, the stored UserInfo, and the toasts and
 * logs that host records) and on the server through api calls. Each test opens the app with
 * start(). await polls a condition through host.until and fails the test if the condition never
 * holds. The wechat.account system property chooses the WeChat account that sign-in uses and is
 * cleared after every test.
 */
package com.beltaren.qualitylife;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beltaren.qualitylife.activity.LoginActivityV2;
import com.beltaren.qualitylife.activity.TakepictureActiviy;
import com.beltaren.qualitylife.activity.v2.EditInfoV2Activity;
import com.beltaren.qualitylife.activity.v2.MainActivityV2;
import com.beltaren.qualitylife.activity.v2.UsrInfoV2Activity;
import com.beltaren.qualitylife.model.UserInfo;
import com.beltaren.qualitylife.util.AppUtils;
import com.beltaren.qualitylife.util.DbUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import host.Host;

/** WeChat sign-in, the login gates, profile, avatar, camera, logout, sharing. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.HostCamera.class)
public class AccountTest extends ServerCalls {
    @After
    public void forgetAccount() {
        // Clearing the property returns later tests to the default account.
        System.clearProperty("wechat.account");
    }

    /** Sign-in with Alice (a WeChat picture): picture uploaded as PNG, user stored, feed refreshed. */
    @Test
    public void signsInWithWeChat() {
        start();
        postVideo("Sunset"); // reaches the server after the feed loaded
        tap(R.id.btn_me_video);
        tap(R.id.title_bar_wx_login);
        await(() -> front(MainActivityV2.class));
        UserInfo u = user();
        assertEquals("Alice", u.getNickName());
        assertFalse(TextUtils.isEmpty(u.getToken()));
        byte[] png = fetch(u.getHeadUrl(), null);
        // Bytes 1 to 3 of a PNG file's signature spell "PNG", so this checks that the stored
        // picture is PNG data.
        assertEquals("PNG", new String(png, 1, 3, UTF_8));
        assertTrue(host.events.contains("toast: Logged in"));
        // The login must also announce itself with a broadcast of this action, alongside the
        // toast.
        assertTrue(shadowOf(host.app).getBroadcastIntents().stream().anyMatch(i -> "ql.login_success_action".equals(i.getAction())));
        await(() -> "Sunset".equals(text(R.id.textview_content)));
    }

    @Test
    public void aFailedStepShowsLoginFailed() {
        System.setProperty("wechat.account", "wx_openid_carol"); // an account the server does not know
        start();
        tap(R.id.btn_me_video);
        tap(R.id.title_bar_wx_login);
        await(() -> host.events.contains("toast: Login failed"));
        assertTrue(front(LoginActivityV2.class));
        assertFalse(AppUtils.isLoggedIn());
    }

    @Test
    public void loggedOutTapsOpenLogin() {
        postVideo("Sunset");
        start();
        await(() -> view(R.id.button_like) != null);
        // Each of the four gated controls must open the login screen, and closing it must return
        // to the feed.
        for (int id : new int[] {R.id.button_like, R.id.button_fav, R.id.tab_center, R.id.btn_me_video}) {
            tap(id);
            assertTrue(front(LoginActivityV2.class));
            tap(R.id.login_close);
            assertTrue(front(MainActivityV2.class));
        }
        // The tapped like was not counted, either on the screen or in the server's data for the
        // first video.
        assertEquals("0", text(R.id.textview_like_num));
        assertEquals(0, api("getVideoList", "num=1").getJSONArray("data").getJSONObject(0).getIntValue("likeNum"));
        send("Nice");
        assertTrue(front(LoginActivityV2.class));
    }

    /** A 1005 reply (the token ended elsewhere) opens the login screen, from a list and a dialog. */
    @Test
    public void staleTokenOpensLogin() {
        postVideo("Sunset");
        start();
        await(() -> view(R.id.button_like) != null);
        // Holds the tag object that was bound before login. A different object later shows that
        // the feed reloaded.
        Object shown = view(R.id.button_like).getTag();
        signIn();
        await(() -> view(R.id.button_like).getTag() != shown); // the feed refreshed after the login
        // The test ends the token on the server itself while the app still holds it, so the app's
        // next calls use a token the server no longer accepts.
        assertEquals(0, api("logOut", "token=" + user().getToken()).getIntValue("retcode"));
        tap(R.id.button_like);
        await(() -> front(LoginActivityV2.class));
        tap(R.id.login_close);
        send("Nice");
        await(() -> front(LoginActivityV2.class));
    }

    @Test
    public void editsTheProfile() {
        start();
        signIn();
        tap(R.id.btn_me_video);
        await(() -> "Alice".equals(text(R.id.nick_name)));
        openProfile();
        tap(R.id.tv_nick_name);
        assertEquals("Alice", text(R.id.edt_value));
        ((EditText) view(R.id.edt_value)).setText("");
        tap(R.id.btn_save);
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // an empty value sends nothing
        assertTrue(front(EditInfoV2Activity.class));
        save(R.id.tv_nick_name, "Ally");
        edit(R.id.tv_intro, "Fish & chips");
        // The ampersand checks that the intro reaches the server whole and is not cut at the "&".
        assertEquals("Fish & chips", profile().getString("intro"));
        assertTrue(host.events.contains("toast: Saved"));
    }

    /** Logout asks first; then the token ends and the login screen, now the last one, opens main. */
    @Test
    public void logsOutThenBobSignsIn() {
        start();
        signIn();
        tap(R.id.btn_me_video);
        openProfile();
        String token = user().getToken();
        tap(R.id.btn_logout);
        tapDialog(R.id.id_btn_cancel);
        // Cancelling the dialog leaves the user on the profile and signed in.
        assertTrue(front(UsrInfoV2Activity.class) && AppUtils.isLoggedIn());
        tap(R.id.btn_logout);
        tapDialog(R.id.id_btn_confirm);
        assertTrue(front(LoginActivityV2.class) && App.isLastActivity());
        assertFalse(AppUtils.isLoggedIn());
        // Once the app's logout has ended the old token on the server, this call gets 1005 for it.
        await(() -> api("logOut", "token=" + token).getIntValue("retcode") == 1005);
        System.setProperty("wechat.account", "wx_openid_bob");
        tap(R.id.title_bar_wx_login);
        await(() -> front(MainActivityV2.class));
        assertEquals("Bob", user().getNickName());
        // Bob's account comes with no avatar, so the stored head URL stays empty.
        assertTrue(TextUtils.isEmpty(user().getHeadUrl()));
    }

    /** A new avatar from the camera (shutter, cancel, switch, shutter, confirm), then the gallery. */
    @Test
    public void avatarFromCameraAndGallery() throws Exception {
        start();
        signIn();
        tap(R.id.btn_me_video);
        openProfile();
        String alice = profile().getString("headUrl");
        SensorManager sensors = (SensorManager) host.app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        tap(R.id.btn_image);
        tapDialog(R.id.id_btn_photo);
        assertTrue(front(TakepictureActiviy.class));
        await(() -> view(R.id.textureView).getLayoutParams().height > 0); // sized to the preview
        assertEquals(1, ShadowCamera.getLastOpenedCameraId()); // the front camera
        shoot();
        tap(R.id.img_cancel);
        // Cancel throws the shot away and brings back the shutter.
        assertTrue(view(R.id.btn_camera_shutter).isShown() && !view(R.id.img_sure).isShown());
        tap(R.id.btn_turn_camera);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId()); // the back camera
        long shot = SystemClock.uptimeMillis(); // the shutter takes one shot a second
        await(() -> SystemClock.uptimeMillis() - shot >= 1000);
        shoot();
        tap(R.id.img_sure);
        assertTrue(front(UsrInfoV2Activity.class));
        assertTrue(shadowOf(sensors).getListeners().isEmpty()); // the camera screen stopped listening
        String camera = awaitNewHead(alice);
        // The camera shot and the 40x30 gallery image differ in size, so each upload can be told
        // apart on the server.
        assertEquals("64x48", size(camera)); // the camera's picture, saved by the shutter

        File picture = new File(host.app.getCacheDir(), "beach.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // This file is handed to host as the result of the gallery pick.
        host.gallery = picture;
        tap(R.id.btn_image);
        tapDialog(R.id.id_btn_picture);
        assertEquals("40x30", size(awaitNewHead(camera)));
    }

    /**
     * Downloads the picture at url, decodes it and gives its size as "WxH", for example "40x30".
     */
    static String size(String url) {
        byte[] png = fetch(url, null);
        Bitmap b = BitmapFactory.decodeByteArray(png, 0, png.length);
        return b.getWidth() + "x" + b.getHeight();
    }

    @Test
    public void sharesToWeChat() {
        postVideo("Sunset");
        start();
        await(() -> view(R.id.button_share) != null);
        int[] buttons = {R.id.id_w_chat, R.id.id_w_chat_circle}; // a chat, the timeline
        for (int scene = 0; scene < 2; scene++) {
            tap(R.id.button_share);
            Dialog dialog = ShadowDialog.getLatestDialog();
            tapDialog(buttons[scene]);
            // A separate final copy is needed because the lambda cannot capture the changing loop
            // variable; scene 0 waits for one success toast and scene 1 for two.
            int shares = scene + 1;
            await(() -> Collections.frequency(host.events, "toast: share success") == shares);
            assertFalse(dialog.isShowing());
            assertTrue(lastShare().startsWith("share scene=" + scene
                    + " url=http://api.example/index.php?r=share/video&cid=1 title=Bob description=Sunset thumbData="));
        }
        tap(R.id.button_share);
        tapDialog(R.id.id_share_v2_cancel);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After the cancel, both the WeChat share log and the success toasts must still number 2,
        // so the cancel shared nothing.
        host.pump();
        assertEquals(2, ShadowLog.getLogsForTag("WeChat").stream().filter(l -> l.msg.startsWith("share")).count());
        assertEquals(2, Collections.frequency(host.events, "toast: share success"));
    }

    String lastShare() {
        // Takes the newest log entry under the WeChat tag; it is read only after a share has
        // succeeded.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("WeChat");
        return logs.get(logs.size() - 1).msg;
    }

    void start() {
        host.launch();
        await(() -> front(MainActivityV2.class));
    }

    /** Through the my-videos gate to the login screen, and WeChat sign-in; back on the feed. */
    void signIn() {
        tap(R.id.btn_me_video);
        assertTrue(front(LoginActivityV2.class));
        tap(R.id.title_bar_wx_login);
        // Waits for both the feed and the stored login, since the screen may return before the
        // user row is saved.
        await(() -> front(MainActivityV2.class) && AppUtils.isLoggedIn());
    }

    void openProfile() {
        await(() -> view(R.id.user_info) != null);
        tap(R.id.user_info);
        await(() -> "Alice".equals(text(R.id.tv_nick_name)));
    }

    void edit(int field, String value) {
        tap(field);
        save(field, value);
    }

    void save(int field, String value) {
        ((EditText) view(R.id.edt_value)).setText(value);
        tap(R.id.btn_save);
        await(() -> front(UsrInfoV2Activity.class) && value.equals(text(field)));
    }

    void shoot() {
        tap(R.id.btn_camera_shutter);
        await(() -> view(R.id.img_sure).isShown() && !view(R.id.btn_camera_shutter).isShown());
    }

    /** Waits for a new headUrl on the server, and the profile loading that picture. */
    String awaitNewHead(String old) {
        await(() -> !old.equals(profile().getString("headUrl")));
        String head = profile().getString("headUrl");
        // The image loader's memory cache keys start with the URL, so startsWith matches them
        // whatever follows.
        await(() -> ImageLoader.getInstance().getMemoryCache().keys().stream().anyMatch(k -> k.startsWith(head)));
        return head;
    }

    /** Opens the first video's comments and sends the text with the keyboard's send action. */
    void send(String comment) {
        tap(R.id.button_reply);
        EditText input = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.id_input_txt);
        input.setText(comment);
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // pump runs the work queued by the send action before the caller checks the result.
        host.pump();
    }

    View view(int id) {
        return host.front().findViewById(id);
    }

    String text(int id) {
        View v = view(id);
        // A missing view or one that is not a TextView gives "" instead of failing.
        return v instanceof TextView ? ((TextView) v).getText().toString() : "";
    }

    void tap(int id) {
        view(id).performClick();
        host.pump();
    }

    void tapDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        host.pump();
    }

    boolean front(Class<?> c) {
        return c.isInstance(host.front());
    }

    void await(BooleanSupplier condition) {
        assertTrue(host.until(condition, 10000));
    }

    UserInfo user() {
        // Called with no values, saveBean only reads the stored UserInfo row and writes nothing.
        return DbUtils.saveBean(new UserInfo());
    }

    JSONObject profile() {
        // Asks the server, not the local table, so it shows what the app actually uploaded.
        return api("getUserInfo", "userId=" + user().getUserId()).getJSONObject("data");
    }

    /** Another client's calls: Bob's phone puts a video on the server. */
    static void postVideo(String intro) {
        // Signs Bob in straight on the server and posts his video with that token. The app's
        // stored user is never touched.
        String token = api("Thirdpartlogin", "userName=wx_openid_bob&nickName=Bob").getJSONObject("data").getString("token");
        api("saveVideo", "token=" + token + "&url=http://api.example/files/v.mp4&intro=" + intro);
    }
}
