/*
 * Full-screen preview of a video file. onCreate wires a TextureView and a MediaPlayer with
 * listener objects. Once the surface exists they load the path, then start on prepare, resize on
 * info events and loop on completion. onDestroy stops, resets and releases the player.
 */
package com.beltaren.qualitylife.activity.v2;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.TextureView;

import com.beltaren.qualitylife.R;
import com.beltaren.qualitylife.activity.BaseActivity;

public class VideoPreviewActivity extends BaseActivity {
	TextureView textureView;
	MediaPlayer mediaPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_preview_v2);
		this.textureView = (TextureView) findViewById(R.id.texture_view);
		this.textureView.setSurfaceTextureListener(new PreviewSurfaceListener(this));
		this.mediaPlayer = new MediaPlayer();
		this.mediaPlayer.setOnPreparedListener(new PreviewPreparedListener(this));
		this.mediaPlayer.setOnInfoListener(new PreviewInfoListener(this));
		this.mediaPlayer.setOnCompletionListener(new PreviewCompletionListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.mediaPlayer.stop();
		this.mediaPlayer.reset();
		this.mediaPlayer.release();
	}
}
