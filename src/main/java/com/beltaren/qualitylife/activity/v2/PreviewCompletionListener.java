/*
 * Restarts the MediaPlayer each time playback completes, so VideoPreviewActivity's preview loops
 * until the player is released.
 */
package com.beltaren.qualitylife.activity.v2;

import android.media.MediaPlayer;

final class PreviewCompletionListener implements MediaPlayer.OnCompletionListener {
	final VideoPreviewActivity activity;

	PreviewCompletionListener(VideoPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		mp.start();
	}
}
