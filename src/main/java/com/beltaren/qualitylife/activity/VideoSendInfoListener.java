/*
 * On every player info event, resizes the video view's width to match the video's aspect ratio at
 * the view's current height.
 */
package com.beltaren.qualitylife.activity;

import android.media.MediaPlayer;
import android.widget.FrameLayout;

final class VideoSendInfoListener implements MediaPlayer.OnInfoListener {
	
	final VideoSendActivity activity;
	
	VideoSendInfoListener(VideoSendActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public final boolean onInfo(MediaPlayer mp, int what, int extra) {
		
		//剪切黑边
		float videoWidth = mp.getVideoWidth();
		float videoHeight = mp.getVideoHeight();
		// A 1920 px tall view and a 720x1280 video give 1920*720/1280 = 1080 px wide; float values
		// keep the ratio from being cut to a whole number.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int)(activity.textureView.getHeight()*videoWidth/videoHeight), FrameLayout.LayoutParams.MATCH_PARENT);
		
		activity.textureView.setLayoutParams(lp);
		return false;
	}
}
