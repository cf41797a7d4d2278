/*
 * Restarts the player whenever the video ends, so the preview on the send screen keeps looping.
 */
package com.beltaren.qualitylife.activity;

import android.media.MediaPlayer;

final class VideoSendCompletionListener implements MediaPlayer.OnCompletionListener {
	
	final VideoSendActivity activity;

	VideoSendCompletionListener(VideoSendActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {

		mp.start();
	}
	
}
