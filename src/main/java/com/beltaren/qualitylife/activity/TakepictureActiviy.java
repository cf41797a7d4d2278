/*
 * Camera screen that previews into a TextureView, takes one photo and returns its file path as the
 * result. The surface listener starts CameraOpenTask on a pool thread, the shutter goes through
 * PictureTakenCallback and PictureSaveTask, and PictureSavedTask updates the UI. These tasks share
 * the camera, photoPath, cameraFacing and isUpright fields kept here, and the orientation listener
 * keeps isUpright current so the save step knows whether to rotate.
 */
package com.beltaren.qualitylife.activity;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.view.OrientationEventListener;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;

import com.beltaren.qualitylife.R;
import com.beltaren.qualitylife.ThreadPools;
import com.beltaren.qualitylife.util.AppUtils;
import com.werb.mediautilsdemo.widget.SendView;

import java.io.File;

@SuppressWarnings("deprecation")
public class TakepictureActiviy extends BaseActivity{

	TextureView textureView;
	SendView sendView;

	float screenWidth;
	/**
	 * Kept from the surface listener so the switch button can restart the camera on the same
	 * texture.
	 */
	SurfaceTexture surfaceTexture;

	/**
	 * Set once in onCreate, so a retake overwrites the same file.
	 */
	String photoPath;
	long lastShotTime;

	/**
	 * Opened by CameraOpenTask or the switch button and released by the surface listener or the
	 * switch button; null when no camera is held.
	 */
	Camera camera;
	// 0：使用前置摄像头；1：使用后置摄像头
	int cameraFacing = 0;
	private OrientationEventListener orientationListener;
	/**
	 * Written by the orientation listener and read by PictureSaveTask to decide on rotation.
	 */
	boolean isUpright;

	void startCamera(final SurfaceTexture surface) {

		ThreadPools.cachedThreadPool.execute(new CameraOpenTask(this, surface));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		setContentView(R.layout.activity_take_picture);

		textureView = (TextureView) findViewById(R.id.textureView);
		textureView.setKeepScreenOn(true);
		textureView.setSurfaceTextureListener(new TakepictureSurfaceListener(this));

		findViewById(R.id.btn_camera_shutter).setOnClickListener(this);

		File pictureDir = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name));
		pictureDir = new File(pictureDir, "image");
		// The path is external storage / app name / image / a new UUID with .png.
		photoPath = new File(pictureDir, AppUtils.generateUuid() + ".png").getAbsolutePath();

		orientationListener = new TakepictureOrientationListener(this, this);
		orientationListener.enable();

		screenWidth = displayMetrics.widthPixels;

		sendView = (SendView) findViewById(R.id.sendView);
		sendView.a.setOnClickListener(this);
		sendView.b.setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_turn_camera).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		orientationListener.disable();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_turn_camera:

			try {
				Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
				int count = Camera.getNumberOfCameras();
				// Looks for the first camera facing the other way; if none is found, the current
				// camera is kept.
				for (int i = 0; i < count; i++) {
					Camera.getCameraInfo(i, cameraInfo);
					if (cameraFacing == 1) {
						if (cameraInfo.facing != Camera.CameraInfo.CAMERA_FACING_FRONT) {
							continue;
						}
						
						// The old camera is released before another is opened. CameraOpenTask then
						// only reconfigures the new camera, because the field is no longer null.
						camera.stopPreview();
						camera.release();
						camera = null;
						camera = Camera.open(i);
						cameraFacing = 0;
						startCamera(surfaceTexture);
						break;
						
					} else {
						if (cameraInfo.facing != Camera.CameraInfo.CAMERA_FACING_BACK) {
							continue;
						}
						
						camera.stopPreview();
						camera.release();
						camera = null;
						camera = Camera.open(i);
						cameraFacing = 1;
						startCamera(surfaceTexture);
						break;
					}
				}
			} catch (Exception e1) {
				// With no camera held, stopPreview throws, and the switch ends here.
				e1.printStackTrace();
			}

			break;

		case R.id.btn_back:

			finish();
			break;
			
		default:
			
			// All remaining buttons are ignored while no camera is held.
			if (camera == null) {
				return;
			}
			
			super.onClick(v);

			int viewId = v.getId();
			switch (viewId) {
			case R.id.btn_camera_shutter:

				// A tap within 1000 ms of the previous one is ignored and still resets the timer:
				// taps at 0, 600 and 1400 ms fire only the first, because each gap is under a
				// second.
				if ((System.currentTimeMillis() - lastShotTime) < 1000) {
					lastShotTime = System.currentTimeMillis();
					return;
				}
				lastShotTime = System.currentTimeMillis();

				try {
					camera.takePicture(null, null, new PictureTakenCallback(this));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case R.id.img_cancel:

				// Retake: the preview resumes and the shutter button returns.
				camera.startPreview();
				findViewById(R.id.btn_camera_shutter).setVisibility(View.VISIBLE);
				sendView.b();
				break;

			case R.id.img_sure:

				Intent data = new Intent();
				// The caller reads the saved file path from the bundle_params extra.
				data.putExtra("bundle_params", photoPath);
				setResult(RESULT_OK, data);
				finish();
				break;
			}
			break;
		}

	}

}
