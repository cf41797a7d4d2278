/*
 * On each MediaPlayer info event, resizes VideoPreviewActivity's TextureView, centered, to the
 * full screen width and a height that matches the video's aspect ratio.
 */
package com.beltaren.qualitylife.activity.v2;

import android.media.MediaPlayer;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.net.http.Logger;

final class PreviewInfoListener implements MediaPlayer.OnInfoListener {
	final VideoPreviewActivity activity;

	PreviewInfoListener(VideoPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onInfo(MediaPlayer mp, int what, int extra) {
		float videoWidth = mp.getVideoWidth();
		float videoHeight = mp.getVideoHeight();
		Logger.log(String.valueOf(videoWidth) + "," + String.valueOf(videoHeight));
		// full width, height scaled to keep the video's aspect ratio
		FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				(int) (this.activity.displayMetrics.widthPixels / (videoWidth / videoHeight)));
		// With a 1280x720 video on a 1080 px wide screen, the height above is 1080 / 1.78, about
		// 607 px.
		fl.gravity = Gravity.CENTER;
		this.activity.textureView.setLayoutParams(fl);
		// Returning false tells MediaPlayer the event was not handled here.
		return false;
	}
}
