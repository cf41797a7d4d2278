package com.beltaren.qualitylife.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.net.request.RequestClient;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.beltaren.qualitylife.AppConfig;
import com.beltaren.qualitylife.util.AppUtils;

final class LoginImageLoadListener extends SimpleImageLoadingListener {
	
	final LoginActivityV2 activity;

	LoginImageLoadListener(LoginActivityV2 activity) {
		
		this.activity = activity;
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		super.onLoadingComplete(imageUri, view, loadedImage);
		
		byte[] data = AppUtils.bitmapToPngBytes(loadedImage);
		// If no PNG bytes come back, the login falls back to plain parameters. Otherwise the image
		// bytes go to the image login URL. Both replies reach the same handler.
		if (data == null) {
			RequestClient.getInstance().sendParams(AppConfig.LOGIN_URL, AppUtils.buildQueryString(activity.requestParams), activity.httpHandler);
		}else {
			RequestClient.getInstance().sendData(AppConfig.IMAGE_LOGIN_URL, data, activity.httpHandler);
		}
	}
}
