/*
 * Lists the current user's upload queue rows whose video file still exists. The list is rebuilt
 * from the database on every resume, with an empty view when no rows remain. Row clicks and the
 * video view's prepared and completion listeners work with an overlay container that holds the
 * video, a preview image and a progress bar. The close button or the back key hides that overlay,
 * and back leaves the screen only once it is hidden. A receiver for the upload success and error
 * actions stays registered from onCreate to onDestroy.
 */
package com.beltaren.qualitylife.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.beltaren.qualitylife.App;
import com.beltaren.qualitylife.R;
import com.beltaren.qualitylife.adapter.LocalVideoAdapter;
import com.beltaren.qualitylife.db.DbHelper;
import com.beltaren.qualitylife.model.ContentUploadQueue;
import com.beltaren.qualitylife.model.UserInfo;
import com.beltaren.qualitylife.util.DbUtils;
import com.beltaren.qualitylife.util.ViewFinder;

import java.io.File;

public class LocalVideoActivity extends BaseActivity {
    LocalVideoAdapter adapter;
    /**
     * Starts with the success action; onCreate adds the error action before registering, so the
     * receiver gets both.
     */
    IntentFilter uploadFilter = new IntentFilter("ql.upload_success_action");
    BroadcastReceiver uploadReceiver = new LocalVideoResumeReceiver(this);
    VideoView videoView;
    ContentLoadingProgressBar progressBar;
    ImageView previewImage;
    /**
     * Width in pixels from the base display metrics, read in onCreate.
     */
    float screenWidth;

    @Override
    public void onClick(View v) {
        // The base handler runs first, so R.id.back still finishes the screen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.close:
                // Playback is paused, and the video, progress bar and preview are hidden, before
                // the container collapses with the slide-out animation.
                if (videoView.isPlaying()) {
                    videoView.pause();
                }
                videoView.clearFocus();
                videoView.setVisibility(View.INVISIBLE);
                progressBar.hide();
                previewImage.setVisibility(View.INVISIBLE);
                findViewById(R.id.video_view_container).setVisibility(View.GONE);
                findViewById(R.id.video_view_container).startAnimation(hideAnimation);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_video);
        uploadFilter.addAction("ql.upload_err_action");
        // showAnimation is loaded in the base onCreate, so this call must follow super.onCreate.
        showAnimation.setAnimationListener(new LocalVideoAnimationListener(this));
        screenWidth = displayMetrics.widthPixels;
        SwipeMenuListView listView = (SwipeMenuListView) ViewFinder
                .findView(this, R.id.listview);
        listView.setMenuCreator(new SwipeMenuCreatorListener(this));
        listView.setOnMenuItemClickListener(new SwipeItemDeleteListener(this));
        adapter = new LocalVideoAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new LocalVideoItemClickListener(this));
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(uploadReceiver, uploadFilter);
        findViewById(R.id.close).setOnClickListener(this);
        videoView = (VideoView) ViewFinder.findView(this, R.id.videoview);
        videoView.setOnPreparedListener(new LocalVideoPreparedListener(this));
        videoView.setOnCompletionListener(new LocalVideoCompletionListener(this));
        progressBar = (ContentLoadingProgressBar) ViewFinder.findView(this, R.id.progressbar);
        previewImage = (ImageView) ViewFinder.findView(this, R.id.preview_img);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(uploadReceiver);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with the overlay open closes it through the close button's handler instead of
        // leaving. Repeats from a held key, or back with the overlay hidden, fall through to the
        // base handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
                && findViewById(R.id.video_view_container).getVisibility() == View.VISIBLE) {
            onClick(findViewById(R.id.close));
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Its user id selects the queue rows read below.
        UserInfo u = DbUtils.saveBean(new UserInfo());
        try {
            Cursor cursor = App
                    .getDbHelper()
                    .getWritableDatabase()
                    .rawQuery(
                            "select * from " + DbHelper.contentUploadQueueName + " where userId=?",
                            new String[]{String.valueOf(u.getUserId())});
            // The adapter is refilled from scratch on each resume, so queue changes made while the
            // screen was away are picked up.
            adapter.clear();
            while (cursor.moveToNext()) {
                ContentUploadQueue c = DbUtils.fillFromCursor(new ContentUploadQueue(), cursor);
                // Rows whose video file is no longer on storage are left out.
                if (new File(c.getVideoPath()).exists()) {
                    adapter.add(c);
                }
            }
            cursor.close();
            adapter.notifyDataSetChanged();
            if (adapter.getCount() <= 0) {
                findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.empty_view).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // A failure is only printed, and the list keeps whatever was added before it.
            e.printStackTrace();
        }
    }
}
