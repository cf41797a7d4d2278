/*
 * Starts playback as soon as the asynchronous prepare begun by the surface listener finishes.
 */
package com.beltaren.qualitylife.activity;

import android.media.MediaPlayer;

final class VideoSendPreparedListener implements MediaPlayer.OnPreparedListener {
	
	final VideoSendActivity activity;

	VideoSendPreparedListener(VideoSendActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {

		mp.start();
	}
}
