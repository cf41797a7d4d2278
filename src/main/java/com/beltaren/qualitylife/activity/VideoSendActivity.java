/*
 * Screen for publishing a recorded video. It loads or creates the upload record for the video
 * path, loops the video in a TextureView, lets the user pick a privacy level and then sends the
 * upload. The surface listener feeds the MediaPlayer, whose prepared, completion and info
 * listeners start, loop and resize playback, and the radio listener writes the auth code into the
 * record. Sending either updates an existing record and starts the upload service, or, for a new
 * record, opens a loading dialog whose listener takes over.
 */
package com.beltaren.qualitylife.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.TextureView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.beltaren.qualitylife.R;
import com.beltaren.qualitylife.activity.v2.VideoPreviewActivity;
import com.beltaren.qualitylife.dialog.ConfirmDialog;
import com.beltaren.qualitylife.dialog.LoadingDialog;
import com.beltaren.qualitylife.model.ContentUploadQueue;
import com.beltaren.qualitylife.model.UserInfo;
import com.beltaren.qualitylife.service.ContentUploadService;
import com.beltaren.qualitylife.util.AppUtils;
import com.beltaren.qualitylife.util.DbUtils;
import com.beltaren.qualitylife.util.ViewFinder;

/**
 * 视频发布界面.
 *
 *
 */
public class VideoSendActivity extends BaseActivity {

	/**
	 * Found by video path or built fresh in onCreate; the auth radio listener and the send button
	 * both change it.
	 */
	ContentUploadQueue contentUploadQueue;
	String videoPath;

	MediaPlayer mediaPlayer;
	TextureView textureView;
	TextView titleView;
	String[] authOptions;

	/**
	 * True when the record already existed in the database, which decides which send path runs.
	 */
	boolean isSaved;

	LoadingDialog exitDialog;
	ConfirmDialog confirmDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_send);

		// The video path must arrive in the bundle_params extra.
		videoPath = extras.getString("bundle_params");
		authOptions = getResources().getStringArray(R.array.auth_options);
		
		contentUploadQueue = DbUtils.findUploadQueueByPath(videoPath);
		// A new record starts with status 0 and auth 1 and is not written to the database here.
		if (contentUploadQueue == null) {
			
			contentUploadQueue = new ContentUploadQueue();
			contentUploadQueue.setId(AppUtils.generateUuid());
			contentUploadQueue.setVideoPath(videoPath);
			contentUploadQueue.setStatus(0);
			contentUploadQueue.setAuth(1);
			
			UserInfo user = DbUtils.saveBean(new UserInfo());
			contentUploadQueue.setUserId(user.getUserId());
			contentUploadQueue.setTime(System.currentTimeMillis());
		}else {
			isSaved = true;
			((TextView) findViewById(R.id.edt_intro)).setText(contentUploadQueue.getIntro());
		}

		textureView = (TextureView) ViewFinder.findView(this, R.id.video_texture);
		textureView.setSurfaceTextureListener(new VideoSendSurfaceListener(this));

		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(new VideoSendPreparedListener(this));
		mediaPlayer.setOnCompletionListener(new VideoSendCompletionListener(this));
		mediaPlayer.setOnInfoListener(new VideoSendInfoListener(this));

		RadioGroup authGroup = (RadioGroup) ViewFinder.findView(this, R.id.radioGroup);
		titleView = (TextView) ViewFinder.findView(this, R.id.txt_title);

		authGroup.setOnCheckedChangeListener(new AuthRadioListener(this));
		findViewById(R.id.btn_send).setOnClickListener(this);
		findViewById(R.id.btn_play).setOnClickListener(this);

	}

	@Override
	public void onBackPressed() {
		// Back goes through the same confirmation as the exit button.
		onClick(findViewById(R.id.btn_exit));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_play:

			startActivity(new Intent(context, VideoPreviewActivity.class).putExtra("bundle_params", videoPath));
			break;

		case R.id.btn_exit:

			// The dialog is built once and reused on later exits.
			if (confirmDialog == null) {
				confirmDialog = new ConfirmDialog(context);
				confirmDialog.setMessage(R.string.leave_without_sending);
				confirmDialog.setListener(new ConfirmDialogListener(this));
			}
			AppUtils.showDialog(confirmDialog);
			break;

		case R.id.btn_send:

			if (isSaved) {
				// 如果已经保存过，则直接更新上传状态并开始上传。
				contentUploadQueue.setStatus(0);
				contentUploadQueue.setTime(System.currentTimeMillis());
				// The update is saved before the upload service is started.
				DbUtils.updateBean(contentUploadQueue);

				Intent service = new Intent(context, ContentUploadService.class);
				startService(service);
				
				// The incoming intent is handed back as the result data.
				setResult(RESULT_OK,getIntent());

				finish();

			} else {

				if (exitDialog == null) {
					exitDialog = new LoadingDialog(context, new VideoSendDialogListener(this));
				}
				AppUtils.showDialog(exitDialog);
			}

			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A failure in any step is printed and skips the steps after it.
		try {
			mediaPlayer.stop();
			mediaPlayer.reset();
			mediaPlayer.release();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * This is set in onPause only when playback was running, and onResume clears it, so onResume
	 * restarts only what pause stopped.
	 */
	boolean wasPlaying;

	@Override
	protected void onPause() {
		super.onPause();
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			wasPlaying = true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (wasPlaying) {
			mediaPlayer.start();
		}
		wasPlaying = false;
	}

}
