/*
 * Starts video loading once the TextureView surface exists. The player is pointed at the surface
 * and at the video path, then prepared asynchronously so that VideoSendPreparedListener can start
 * it.
 */
package com.beltaren.qualitylife.activity;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

final class VideoSendSurfaceListener implements TextureView.SurfaceTextureListener {

	final VideoSendActivity activity;
	
	VideoSendSurfaceListener(VideoSendActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public final void onSurfaceTextureAvailable(SurfaceTexture surface,
			int width, int height) {
		
		try {
			// A surface that arrives after the activity has finished is ignored.
			if (activity.finished) {
				return;
			}
			activity.mediaPlayer.setSurface(new Surface(surface));
			activity.mediaPlayer.setDataSource(activity.videoPath);
			// The data source must be set before prepareAsync; a failure in either step is
			// printed, and no playback starts.
			activity.mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {

		return false;
	}

	@Override
	public final void onSurfaceTextureSizeChanged(SurfaceTexture surface,
			int width, int height) {

	}

	@Override
	public final void onSurfaceTextureUpdated(SurfaceTexture surface) {

	}

}
