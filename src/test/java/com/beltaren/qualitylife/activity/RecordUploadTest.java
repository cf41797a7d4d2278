/*
 * Drives recording, sending and uploading clips end to end against the server. JUnit runs
 * ServerCalls' @Before first, so signInWithAClip then stores Bob and hands Host a 2000 ms,
 * 1280x720 clip turned 90 degrees, with a red frame. Helpers open screens and wait until they are
 * attached (shows, open, record). Queue rows are written either through the send screen (send) or
 * straight into the table (queue). The tests then poll a row's status, which the assertions treat
 * as 1 for uploaded and -1 for failed. What the server received is read back through api and
 * fetch.
 */
package com.beltaren.qualitylife.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.*;
import android.os.Environment;
import android.view.*;
import android.widget.*;

import com.alibaba.fastjson.JSONObject;
import com.beltaren.qualitylife.App;
import com.beltaren.qualitylife.R;
import com.beltaren.qualitylife.ServerCalls;
import com.beltaren.qualitylife.activity.v2.*;
import com.beltaren.qualitylife.dialog.*;
import com.beltaren.qualitylife.model.*;
import com.beltaren.qualitylife.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.*;
import java.net.*;
import java.nio.file.Files;


/** Record and send a clip, the upload service, the local videos screen. */
@RunWith(RobolectricTestRunner.class)
public class RecordUploadTest extends ServerCalls {
    /**
     * Uploaded videos are compared byte for byte with these bytes.
     */
    static final byte[] CLIP = "the camera's clip".getBytes();
    /**
     * The send screen's videos are expected here, and queue writes its files here too.
     */
    final File dir = new File(Environment.getExternalStorageDirectory(), "QualityLife/video");
    /**
     * Reassigned after each new sign-in, so later api calls and rows use the latest token and user
     * id.
     */
    UserInfo user;

    @Before
    public void signInWithAClip() throws Exception {
        // This runs after ServerCalls.startAppAndServer, because JUnit 4 runs a superclass's
        // @Before methods first.
        user = storedSignIn();
        File clip = new File(host.app.getCacheDir(), "camera.mp4");
        Files.write(clip.toPath(), CLIP);
        Bitmap frame = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.rgb(200, 40, 40));
        // The clip is 2000 ms and 1280x720 with rotation 90, so the rows and the server are
        // expected to record width 720 and height 1280.
        host.clip(clip, 2000, 1280, 720, 90, frame); // filmed upright: turned 90
    }

    <T extends Activity> T shows(Class<T> screen) {
        // A screen counts only once it is in front and its decor view is attached, so its views
        // exist and are laid out before any clicks.
        assertTrue(host.until(() -> screen.isInstance(host.front())
                && host.front().getWindow().getDecorView().isAttachedToWindow(), 10000));
        return screen.cast(host.front());
    }

    <T extends Activity> T open(Class<T> screen, String video) {
        // The video path travels in the bundle_params extra; passing null opens the screen with no
        // video.
        host.front().startActivity(new Intent(host.front(), screen).putExtra("bundle_params", video));
        return shows(screen);
    }

    VideoSendActivity record() {
        // Launches only when the main screen isn't in front already, so record can be called again
        // after an earlier send.
        if (!(host.front() instanceof MainActivityV2)) {
            host.launch();
        }
        // The centre tab starts the camera flow; with Host's clip, that flow ends on
        // VideoSendActivity.
        shows(MainActivityV2.class).findViewById(R.id.tab_center).performClick();
        return shows(VideoSendActivity.class);
    }

    ContentUploadQueue send(VideoSendActivity a, String intro) {
        ((EditText) a.findViewById(R.id.edt_intro)).setText(intro);
        a.findViewById(R.id.btn_send).performClick();
        // The row appears some time after the click, so this waits up to 5 s for it before reading
        // it.
        assertTrue(host.until(() -> row(a.videoPath) != null, 5000));
        return row(a.videoPath);
    }

    /**
     * Null when no row has this path, as after leaving the send screen unsent.
     */
    static ContentUploadQueue row(String video) {
        return DbUtils.findUploadQueueByPath(video);
    }

    boolean settled(String video, int status) {
        // The row must already exist here: a null row would make the polled condition throw.
        return host.until(() -> row(video).getStatus() == status, 10000);
    }

    static JSONObject uploaded() throws IOException {
        // In these tests the first entry of getVideoList from start 0 is the clip just uploaded.
        return api("getVideoList", "start=0").getJSONArray("data").getJSONObject(0);
    }

    /** A sent clip whose saveVideo was refused (the token ended elsewhere); then Bob signs in again. */
    ContentUploadQueue failedRow() throws IOException {
        // The stored token stops working on the server, so the upload's saveVideo call is refused
        // and the row turns to -1.
        api("logOut", "token=" + user.getToken());
        ContentUploadQueue row = send(record(), "first");
        assertTrue(settled(row.getVideoPath(), -1));
        // Bob signs in again, and the row is read again so callers see what the failed attempt
        // stored, including its videoUrl.
        user = storedSignIn();
        return row(row.getVideoPath());
    }

    /** A queue row as VideoSendActivity stores it, of a video with these bytes (videoUrl: it was sent). */
    String queue(String name, byte[] bytes, long duration, String videoUrl) throws IOException {
        // With null bytes no file is written, which gives a row whose video can't be read.
        if (bytes != null) {
            dir.mkdirs();
            Files.write(new File(dir, name).toPath(), bytes);
        }
        ContentUploadQueue q = new ContentUploadQueue();
        // Each row gets its own uuid, because several rows can be queued in one test.
        q.setId(AppUtils.generateUuid());
        q.setVideoPath(new File(dir, name).getPath());
        q.setVideoUrl(videoUrl);
        q.setStatus(0);
        q.setUserId(user.getUserId());
        q.setDuration(duration);
        // Inserted straight into the table, so nothing happens to the row until the app launches
        // and starts the upload service.
        App.getDbHelper().getWritableDatabase().insert("ContentUploadQueue", null, DbUtils.toContentValues(q));
        return q.getVideoPath();
    }

    ListView list(int id) {
        // Waits until a ListView with that id is in front and has laid out at least one child
        // view.
        assertTrue(host.until(() -> host.front().findViewById(id) instanceof ListView
                && ((ListView) host.front().findViewById(id)).getChildCount() > 0, 5000));
        return host.front().findViewById(id);
    }

    static int items(ListView list) {
        // getCount includes header and footer views. For example, 3 entries with one header and
        // one footer give 5 - 1 - 1 = 3.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static View find(View view, String text) {
        // Does a depth-first search for a TextView with exactly this text; EditText matches too,
        // because it is a TextView.
        View found = view instanceof TextView && text.contentEquals(((TextView) view).getText()) ? view : null;
        // The loop stops at the first match, so the first match in child order wins.
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    static void drag(View view, float x0, float y0, float x1, float y1) {
        // Sends 12 events 10 ms apart: DOWN at the start point, MOVEs at fractions 0.1 to 1.0, and
        // UP at the end point. The UP stays at the end because min(11, 10) / 10 = 1.
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float f = Math.min(i, 10) / 10f;
            view.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, action, x0 + (x1 - x0) * f, y0 + (y1 - y0) * f, 0));
        }
    }

    @Test
    public void recordPreviewAndSend() {
        VideoSendActivity send = record();
        assertEquals(dir, new File(send.videoPath).getParentFile());
        // The run is longer than the 2000 ms clip, so still playing means the clip loops.
        host.run(2500); // longer than the clip: it plays and loops
        assertTrue(send.mediaPlayer.isPlaying());
        // The view's width follows the clip's 720:1280 shape at its height; for example, a height
        // of 1280 gives a width of 720.
        assertEquals(send.textureView.getHeight() * 720 / 1280, send.textureView.getLayoutParams().width);
        send.findViewById(R.id.radio_auth_friends).performClick();
        // Choosing friends sets the title; the row later records auth 2.
        assertEquals("Friends", send.titleView.getText().toString());

        send.findViewById(R.id.btn_play).performClick();
        View preview = shows(VideoPreviewActivity.class).findViewById(R.id.texture_view);
        // The preview fills the screen's width at the clip's shape; for example, 720 px wide gives
        // 1280 px high.
        assertTrue(host.until(() -> preview.getLayoutParams().height == send.displayMetrics.widthPixels * 1280 / 720, 5000));
        host.back();
        // The first back leaves the preview. The second, on the send screen, opens the confirm
        // dialog.
        host.back(); // Back asks first; no stays
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(host.app.getString(R.string.leave_without_sending),
                ((TextView) ask.findViewById(R.id.id_confirm_dialog_hint)).getText().toString());
        ask.findViewById(R.id.id_btn_cancel).performClick();
        assertFalse(ask.isShowing());
        assertSame(send, host.front());

        ((EditText) send.findViewById(R.id.edt_intro)).setText("my clip");
        send.findViewById(R.id.btn_send).performClick();
        // The loading dialog stays up while the row is written.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertTrue(host.until(() -> row(send.videoPath) != null, 5000));
        ContentUploadQueue row = row(send.videoPath);
        // status, user, intro, auth, duration, then width and height swapped for the turn
        assertEquals("0 " + user.getUserId() + " my clip 2 2000 720.0 1280.0", row.getStatus() + " " + row.getUserId()
                + " " + row.getIntro() + " " + row.getAuth() + " " + row.getDuration() + " " + row.getWidth() + " " + row.getHeight());
        // The thumbnail file is written before the row is stored.
        assertTrue(new File(row.getImagePath()).isFile());
        // Status 1 means the upload service has finished with the row.
        assertTrue(settled(send.videoPath, 1)); // the upload service took it

        VideoSendActivity other = record(); // its back button asks too; yes leaves it unsent
        other.findViewById(R.id.btn_exit).performClick();
        // Confirming leaves without sending, so this clip gets no row.
        ShadowDialog.getLatestDialog().findViewById(R.id.id_btn_confirm).performClick();
        shows(MainActivityV2.class);
        assertNull(row(other.videoPath));
    }

    @Test
    public void uploadsTheClipThenTheFeedAndMyVideosShowIt() throws Exception {
        ContentUploadQueue row = send(record(), "hello");
        assertTrue(settled(row.getVideoPath(), 1));
        JSONObject video = uploaded();
        // The file behind the returned url must be the clip's exact bytes.
        assertArrayEquals(CLIP, fetch(video.getString("url"), null));
        // #c82828 is rgb(200, 40, 40) written in hex, the colour the frame was filled with.
        assertEquals("#c82828", video.getString("color")); // the frame's main colour
        // The server gets width 720 and height 1280, swapped for the 90 degree turn.
        assertEquals("hello 1 2000 720 1280", video.getString("intro") + " " + video.getIntValue("auth") + " "
                + video.getIntValue("duration") + " " + video.getIntValue("width") + " " + video.getIntValue("height"));
        // The service sends the broadcast on its own thread, after it marks the row.
        assertTrue(host.until(() -> shadowOf(host.app).getBroadcastIntents().stream().anyMatch(i -> "ql.upload_success_action".equals(i.getAction())
                && i.getStringExtra("bundle_params").contains("\"cid\":" + video.getIntValue("cid"))), 5000));

        // Dragging down from y 10 to y 400 on the feed pulls it to refresh.
        drag(host.front().findViewById(R.id.recyclerview), 100, 10, 100, 400); // pull to refresh
        assertTrue(host.until(() -> items(host.front().findViewById(R.id.recyclerview)) == 1, 5000));
        host.front().findViewById(R.id.btn_me_video).performClick();
        ListView mine = list(R.id.recycler_view); // the profile header is there before the reply
        assertTrue(host.until(() -> items(mine) == 1, 5000));
    }

    @Test
    public void failingStepsMarkTheRowAndTheNextGoesOn() throws Exception {
        // Four rows each fail at a different step, and one is good. The others are checked only
        // after the good row settles.
        String noFile = queue("gone.mp4", null, 2000, null);
        // With a duration of 0 the row is dropped from the queue instead of being marked -1.
        String noDuration = queue("short.mp4", CLIP, 0, null);
        // This row already has a videoUrl, but no file exists to make a thumbnail from.
        String noPicture = queue("nopic.mp4", null, 2000, "http://api.example/files/v.mp4");
        // The empty file can be read, but the server refuses the upload.
        String refused = queue("empty.mp4", new byte[0], 2000, null);
        String ok = queue("good.mp4", CLIP, 2000, null);
        host.launch(); // gets the upload urls and starts the upload service
        assertTrue(settled(ok, 1));
        assertEquals(-1, row(noFile).getStatus()); // the video can't be read
        assertEquals(-1, row(noPicture).getStatus()); // no thumbnail to make
        assertEquals(-1, row(refused).getStatus()); // the server refuses the upload
        assertNull(row(noDuration));
    }

    @Test
    public void uploadsWaitForATokenAndTheNetwork() throws Exception {
        String video = queue("v.mp4", CLIP, 2000, null);
        // The device is offline when the app launches, so the service's first start can't upload.
        host.network(false);
        host.launch(); // starts the upload service: no network
        shows(MainActivityV2.class);
        // Saved over the stored user, so the next start of the service finds Bob signed out.
        ContentValues signedOut = new ContentValues();
        signedOut.put("token", "");
        DbUtils.saveBean(new UserInfo(), signedOut);
        host.network(true); // NetStatusChangeReciver starts it: no token
        host.run(300);
        // No videoUrl means nothing was uploaded while signed out.
        assertNull(row(video).getVideoUrl());
        user = storedSignIn();
        // Turning the network on again restarts the service, which now finds the new token.
        host.network(true);
        assertTrue(settled(video, 1));
    }

    @Test
    public void aQueuedClipIsSentAgainWithoutTheDialog() throws Exception {
        ContentUploadQueue row = failedRow();
        // The dialog count before the resend; it must not grow.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Opening the send screen on a queued path loads that row, so the intro "first" comes
        // back.
        VideoSendActivity send = open(VideoSendActivity.class, row.getVideoPath());
        assertEquals("first", ((TextView) send.findViewById(R.id.edt_intro)).getText().toString());
        send.findViewById(R.id.btn_send).performClick();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // Sending again updates the row's time.
        assertTrue(row(row.getVideoPath()).getTime() > row.getTime());
        assertTrue(settled(row.getVideoPath(), 1));
        assertEquals(row.getVideoUrl(), uploaded().getString("url")); // the video was not sent twice
    }

    @Test
    public void localVideosRetryAndPlay() throws Exception {
        ContentUploadQueue row = failedRow();
        // A null extra means no video; the screen lists the queue.
        LocalVideoActivity local = open(LocalVideoActivity.class, null);
        ListView list = list(R.id.listview);
        assertEquals(1, items(list));
        View item = list.getChildAt(0);
        assertNotNull(find(item, "first"));
        // The item shows the intro and the row's time as AppUtils.formatDateTime formats it.
        assertNotNull(find(item, AppUtils.formatDateTime(row.getTime())));
        // A failed row shows the retry button and hides the status icon.
        assertTrue(item.findViewById(R.id.retry_button).isShown());
        assertFalse(item.findViewById(R.id.status_icon).isShown());

        item.findViewById(R.id.retry_button).performClick();
        assertTrue(settled(row.getVideoPath(), 1)); // then the upload broadcast reloads the list
        // After the reload, the icon must be created from ic_video_success.
        assertTrue(host.until(() -> shadowOf(((ImageView) list.getChildAt(0).findViewById(R.id.status_icon))
                .getDrawable()).getCreatedFromResId() == R.drawable.ic_video_success, 5000));

        // Clicking the item plays it inline in this screen instead of opening another one.
        list.performItemClick(list.getChildAt(0), 0, 0);
        View player = local.findViewById(R.id.video_view_container);
        assertTrue(player.isShown());
        // The player's height follows the 720x1280 clip at screen width; for example, 1080 px wide
        // gives 1920 px high.
        assertEquals((int) (local.screenWidth * 1280 / 720), local.videoView.getLayoutParams().height);
        assertTrue(host.until(() -> !local.previewImage.isShown(), 5000)); // playing
        // Back closes the inline player first and keeps the screen.
        host.back();
        assertFalse(player.isShown());
        assertSame(local, host.front());
    }

    @Test
    public void swipeDeletesARowAndItsFiles() throws Exception {
        ContentUploadQueue gone = send(record(), "gone");
        ContentUploadQueue kept = send(record(), "kept");
        // With its file gone, this row is left out of the list.
        new File(gone.getVideoPath()).delete();
        open(LocalVideoActivity.class, null);
        ListView list = list(R.id.listview);
        assertEquals(1, items(list)); // only rows whose file exists
        // Drags from the right edge to the left across the middle of the first row to reveal its
        // Delete action.
        float y = list.getChildAt(0).getHeight() / 2f;
        drag(list, list.getWidth() - 5, y, 0, y);
        View delete = find(list, "Delete");
        // Delete must actually be visible on screen, not only present in the view tree.
        assertTrue(delete.getGlobalVisibleRect(new Rect()));
        delete.performClick();
        assertNull(row(kept.getVideoPath()));
        // Deleting removes the row, its video file and its thumbnail.
        assertFalse(new File(kept.getVideoPath()).exists() || new File(kept.getImagePath()).exists());
        assertTrue(host.front().findViewById(R.id.empty_view).isShown());
    }

    @Test
    public void testInputShowsItsInputScreen() {
        host.launch();
        shows(MainActivityV2.class);
        // find with empty text returns the first TextView with no text, and it must be an
        // EditText.
        assertTrue(find(open(TestInputActivity.class, null).getWindow().getDecorView(), "") instanceof EditText);
    }
}
