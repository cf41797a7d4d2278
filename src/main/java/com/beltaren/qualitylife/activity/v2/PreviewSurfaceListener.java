/*
 * Feeds VideoPreviewActivity's MediaPlayer once the TextureView's surface exists. It wraps the
 * surface, sets the path from the bundle_params extra as the data source and calls prepareAsync.
 * PreviewPreparedListener handles the completion of that prepare.
 */
package com.beltaren.qualitylife.activity.v2;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

final class PreviewSurfaceListener implements TextureView.SurfaceTextureListener {
	final VideoPreviewActivity activity;

	PreviewSurfaceListener(VideoPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		try {
			// Skipped once the activity has finished, since onDestroy releases the player.
			if(activity.finished) {
				return;
			}
			this.activity.mediaPlayer.setSurface(new Surface(surface));
			this.activity.mediaPlayer.setDataSource(this.activity.extras.getString("bundle_params"));
			this.activity.mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		// Returning false leaves releasing the SurfaceTexture to the caller rather than the
		// TextureView.
		return false;
	}

	@Override
	public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

	}

	@Override
	public final void onSurfaceTextureUpdated(SurfaceTexture surface) {

	}
}
