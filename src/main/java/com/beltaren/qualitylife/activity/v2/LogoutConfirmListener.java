/*
 * Handles the answer to the logout confirmation; the dialog is dismissed for both answers. On OK
 * it calls App.finishAll, sends a logout request with token and IMEI through the profile
 * activity's httpHandler, stores an empty token and starts the login screen.
 */
package com.beltaren.qualitylife.activity.v2;

import android.app.Dialog;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.net.http.HttpClient;
import com.beltaren.qualitylife.App;
import com.beltaren.qualitylife.AppConfig;
import com.beltaren.qualitylife.activity.LoginActivityV2;
import com.beltaren.qualitylife.dialog.callback.ToggleDialogListener;
import com.beltaren.qualitylife.model.UserInfo;
import com.beltaren.qualitylife.util.AppUtils;
import com.beltaren.qualitylife.util.DbUtils;

final class LogoutConfirmListener implements ToggleDialogListener {
	final UsrInfoV2Activity activity;

	LogoutConfirmListener(UsrInfoV2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(Dialog dialog, boolean ok) {
		dialog.dismiss();
		if (ok) {
			App.finishAll();
			{
				// The logout request is built before the token is cleared, so it carries the
				// current token.
				UserInfo userInfo = DbUtils.saveBean(new UserInfo());
				JSONObject params = new JSONObject();
				params.put("token", userInfo.getToken());
				params.put("imei", AppUtils.getImei());
				HttpClient.getInstance().request(AppConfig.logoutUrl, AppUtils.buildQueryString(params), activity.httpHandler);
			}
			UserInfo userInfo = DbUtils.saveBean(new UserInfo());
			// The token is cleared on the same object that is then passed to updateBean.
			userInfo.setToken("");
			DbUtils.updateBean(userInfo);
			// Started from the profile activity's context after App.finishAll has been called.
			activity.startActivity(new Intent(activity.context, LoginActivityV2.class));
		}
	}
}
