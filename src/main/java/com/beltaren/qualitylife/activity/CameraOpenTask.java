/*
 * Runs off the UI thread to open a camera if none is held, choose picture and preview sizes, and
 * start the preview on the given texture. The chosen preview size is posted back through the
 * activity's handler so the view can be resized. The camera stays in the activity's camera field,
 * where the switch button, the shutter and the surface listener also use it.
 */
package com.beltaren.qualitylife.activity;

import android.annotation.SuppressLint;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import java.io.IOException;
import java.util.List;

final class CameraOpenTask  implements Runnable {
	
	final TakepictureActiviy activity;
	final SurfaceTexture texture;

	CameraOpenTask(TakepictureActiviy activity, SurfaceTexture texture) {
		
		this.activity = activity;
		this.texture = texture;
	}

	@SuppressLint("UseCheckPermission")
	@Override
	public final void run() {
		try {
			try {
				// When the switch button has already opened a camera, this task only reconfigures
				// it.
				if (activity.camera == null) {
					activity.camera = Camera.open(1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// If opening failed, nothing else can run, so the task ends here.
			if (activity.camera == null) {
				return;
			}

			Camera.Parameters parameters = activity.camera.getParameters();
			
			//拍照尺寸
			List<Camera.Size> sizeList = parameters.getSupportedPictureSizes();
			// Takes the first size in the list that is at least 1000 px wide; if none is, the
			// camera keeps its default size.
			for (Camera.Size size : sizeList) {
				
				if (size.width >= 1000) {
					parameters.setPictureSize(size.width, size.height);
					break;
				}
			}
			
			//预览尺寸
			sizeList = parameters.getSupportedPreviewSizes();
			// Same rule with an 800 px floor for the preview.
			for (Camera.Size size : sizeList) {
				
				if (size.width >= 800) {
					parameters.setPreviewSize(size.width, size.height);
					break;
				}
			}
			
			//重新计算预览视图尺寸
			activity.httpHandler.post(new CameraPreviewSizeTask(this, parameters));
			
			parameters.setJpegQuality(100);
			
			try {
				// If the camera rejects the parameters, the error is printed and the preview still
				// starts with the camera's previous settings.
				activity.camera.setParameters(parameters);
			} catch (Exception e) {
				e.printStackTrace();
			}
			//统一将相机畫面顺时钟旋转九十度显示。
			activity.camera.setDisplayOrientation(90);
			// setPreviewTexture can throw IOException, which the outer catch prints.
			activity.camera.setPreviewTexture(texture);
			activity.camera.startPreview();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
