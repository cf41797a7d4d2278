package com.beltaren.qualitylife.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.net.http.HttpClient;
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
		// If no PNG bytes come back, the login goes on with the plain parameters. Otherwise the
		// image is uploaded first and its url signs in. Both replies reach the same handler.
		if (data == null) {
			HttpClient.getInstance().post(AppConfig.thirdPartLoginUrl, AppUtils.buildQueryString(activity.requestParams), activity.httpHandler);
		}else {
			HttpClient.getInstance().upload(AppConfig.uploadPngUrl, data, activity.httpHandler);
		}
	}
}
