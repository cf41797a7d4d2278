/*
 * Profile screen; onCreate fetches the user's info and shows the head image, nickname and intro.
 * Changing the avatar is a chain: a picked image path comes back through onActivityResult and
 * AvatarUploadTask uploads it. The upload reply's data is then sent as headUrl to editUserInfoUrl,
 * and that reply triggers a fresh fetchUserInfo. Tapping nickname or intro opens
 * EditInfoV2Activity with request code 1, and its RESULT_OK also refetches.
 */
package com.beltaren.qualitylife.activity.v2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.net.http.HttpClient;
import com.net.http.HttpResponse;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.beltaren.qualitylife.AppConfig;
import com.beltaren.qualitylife.R;
import com.beltaren.qualitylife.ThreadPools;
import com.beltaren.qualitylife.activity.BaseActivity;
import com.beltaren.qualitylife.dialog.ConfirmDialog;
import com.beltaren.qualitylife.dialog.UserChooseImageDialog;
import com.beltaren.qualitylife.model.BaseRsp;
import com.beltaren.qualitylife.model.UserInfo;
import com.beltaren.qualitylife.util.AppUtils;
import com.beltaren.qualitylife.util.DbUtils;
import com.beltaren.qualitylife.util.UriUtils;

import java.io.File;

/**
 * Profile screen. Every server reply arrives in onRequestSuccess and is routed by its request URL.
 */
public class UsrInfoV2Activity extends BaseActivity {
	/**
	 * Last profile parsed from a userInfoUrl reply; it stays null until one arrives, and the edit
	 * taps are ignored while it is null.
	 */
	UserInfo userInfo;
	/**
	 * Both dialogs are created on first tap and reused on later taps.
	 */
	ConfirmDialog confirmDialog;
	UserChooseImageDialog imageDialog;

	/**
	 * A null or empty path, or one naming no existing file, is dropped silently; otherwise the
	 * loading dialog is shown before the upload starts on the pool.
	 */
	private final void handlePickedImage(String filePath) {
		if (TextUtils.isEmpty(filePath)) {
			return;
		}
		File file = new File(filePath);
		if (!file.exists()) {
			return;
		}
		showLoadingDialog();
		ThreadPools.cachedThreadPool.execute(new AvatarUploadTask(this, filePath));
	}

	/**
	 * The reply is handled in onRequestSuccess under userInfoUrl.
	 */
	private final void fetchUserInfo() {
		// Only userId from the stored UserInfo is sent, together with the device IMEI; no token is
		// included.
		UserInfo userInfo = DbUtils.saveBean(new UserInfo());
		JSONObject params = new JSONObject();
		params.put("userId", userInfo.getUserId());
		params.put("imei", AppUtils.getImei());
		HttpClient.getInstance().request(AppConfig.userInfoUrl, AppUtils.buildQueryString(params), httpHandler);
	}

	@Override
	public final void onRequestSuccess(HttpResponse response) {
		super.onRequestSuccess(response);
		try {
			BaseRsp rsp = JSONObject.parseObject(response.getBody(), BaseRsp.class);
			String url = response.getUrl();
			// A nonzero retcode, or a URL matching none of the three branches, is ignored.
			if (rsp.getRetcode() == 0) {
				if (url.equals(AppConfig.userInfoUrl)) {
					// data is parsed a second time as a UserInfo; if that yields null, the views
					// keep their old text.
					this.userInfo = JSON.parseObject(rsp.getData(), UserInfo.class);
					if (this.userInfo != null) {
						ImageView headImage = (ImageView) findViewById(R.id.img_head);
						ImageLoader.getInstance().displayImage(this.userInfo.getHeadUrl(), headImage);
						((TextView) findViewById(R.id.tv_nick_name)).setText(this.userInfo.getNickName());
						((TextView) findViewById(R.id.tv_intro)).setText(this.userInfo.getIntro());
					}
				} else if (url.equals(AppConfig.uploadPngUrl)) {
					UserInfo userInfo = DbUtils.saveBean(new UserInfo());
					JSONObject params = new JSONObject();
					params.put("token", userInfo.getToken());
					params.put("userId", userInfo.getUserId());
					params.put("headUrl", rsp.getData());
					HttpClient.getInstance().request(AppConfig.editUserInfoUrl, AppUtils.buildQueryString(params), httpHandler);
				} else if (url.equals(AppConfig.editUserInfoUrl)) {
					fetchUserInfo();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored for every request code.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		// 209 carries a Uri in data that is resolved to a file path, while 210 carries the path
		// directly in the bundle_params extra; a null data throws and is only logged.
		case 209: {
			try {
				handlePickedImage(UriUtils.getFilePathFromUri(this.context, data.getData()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		case 210: {
			try {
				handlePickedImage(data.getStringExtra("bundle_params"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		// Both EditInfoV2Activity launches use code 1, so a saved edit refreshes the profile.
		case 1:
			fetchUserInfo();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_image:
			if (this.imageDialog == null) {
				this.imageDialog = new UserChooseImageDialog(this.context);
			}
			AppUtils.showDialog(this.imageDialog);
			break;
		case R.id.btn_logout: {
			if (this.confirmDialog == null) {
				this.confirmDialog = new ConfirmDialog(this.context);
				this.confirmDialog.setMessage(R.string.confirm_logout);
				this.confirmDialog.setListener(new LogoutConfirmListener(this));
			}
			AppUtils.showDialog(this.confirmDialog);
			break;
		}
		case R.id.tv_nick_name: {
			// Without a loaded profile there is no current value to prefill, so the tap is
			// ignored.
			if (this.userInfo == null) {
				return;
			}
			// bundle_params is the request key, bundle_params1 the title and bundle_params2 the
			// current value, matching what EditInfoV2Activity reads.
			startActivityForResult(new Intent(this.context, EditInfoV2Activity.class).putExtra("bundle_params", "nickName")
					.putExtra("bundle_params1", getString(R.string.main_usr_name)).putExtra("bundle_params2", this.userInfo.getNickName()), 1);
			break;
		}
		case R.id.tv_intro: {
			if (this.userInfo == null) {
				return;
			}
			startActivityForResult(new Intent(this.context, EditInfoV2Activity.class).putExtra("bundle_params", "intro")
					.putExtra("bundle_params1", getString(R.string.usr_intro_title)).putExtra("bundle_params2", this.userInfo.getIntro()), 1);
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usr_info_v2);
		findViewById(R.id.btn_logout).setOnClickListener(this);
		findViewById(R.id.tv_intro).setOnClickListener(this);
		findViewById(R.id.tv_nick_name).setOnClickListener(this);
		findViewById(R.id.btn_image).setOnClickListener(this);
		// Runs on every create; the views keep their layout defaults until the reply arrives.
		fetchUserInfo();
	}
}
