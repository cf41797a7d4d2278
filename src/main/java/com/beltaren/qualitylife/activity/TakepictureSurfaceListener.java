/*
 * Ties the camera to the preview surface. When the texture becomes available it is stored and the
 * camera is started; when the texture is destroyed, the camera is released and cleared so the next
 * start opens a new one.
 */
package com.beltaren.qualitylife.activity;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

final class TakepictureSurfaceListener implements TextureView.SurfaceTextureListener {
	
	final TakepictureActiviy activity;

	TakepictureSurfaceListener(TakepictureActiviy activity) {
		
		this.activity = activity;
	}

	@Override
	public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

		activity.surfaceTexture = surface;
		activity.startCamera(surface);
	}

	@Override
	public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {

		if (activity.camera != null) {
			activity.camera.release();
			activity.camera = null;
		}
		
		// False tells TextureView not to release the SurfaceTexture itself.
		return false;
	}

	@Override
	public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
	}

	@Override
	public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
		
	}
}
