/*
 * Screen for editing one profile field. onCreate reads the field key (bundle_params), the title
 * (bundle_params1) and the current value (bundle_params2) from the extras. Save sends token,
 * userId and key=value to editUserInfoUrl. A reply with retcode 0 shows a toast and finishes with
 * RESULT_OK.
 */
package com.beltaren.qualitylife.activity.v2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.net.http.HttpClient;
import com.net.http.HttpResponse;
import com.beltaren.qualitylife.AppConfig;
import com.beltaren.qualitylife.R;
import com.beltaren.qualitylife.activity.BaseActivity;
import com.beltaren.qualitylife.model.BaseRsp;
import com.beltaren.qualitylife.model.UserInfo;
import com.beltaren.qualitylife.util.AppUtils;
import com.beltaren.qualitylife.util.DbUtils;

public class EditInfoV2Activity extends BaseActivity {
	/**
	 * Request parameter name for the edited field, such as "nickName" or "intro" as passed by
	 * UsrInfoV2Activity.
	 */
	String key;
	TextView valueView;

	@Override
	public final void onRequestSuccess(HttpResponse response) {
		super.onRequestSuccess(response);
		try {
			BaseRsp rsp = JSON.parseObject(response.getBody(), BaseRsp.class);
			// A nonzero retcode leaves the screen open and shows no message here.
			if (rsp.getRetcode() == 0) {
				AppUtils.showToast(context, getString(R.string.edit_user_info_success));
				setResult(RESULT_OK);
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_save: {
			try {
				String value = valueView.getText().toString();
				// An empty value sends nothing and shows no loading dialog.
				if (TextUtils.isEmpty(value)) {
					return;
				}
				// The UserInfo returned by saveBean supplies the token and userId for the request.
				UserInfo userInfo = DbUtils.saveBean(new UserInfo());
				JSONObject params = new JSONObject();
				params.put("token", userInfo.getToken());
				params.put("userId", userInfo.getUserId());
				params.put(this.key, value);
				HttpClient.getInstance().request(AppConfig.editUserInfoUrl, AppUtils.buildQueryString(params), httpHandler);
				showLoadingDialog();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info_edit);
		this.key = this.extras.getString("bundle_params");
		((TextView) findViewById(R.id.header_title)).setText(this.extras.getString("bundle_params1"));
		this.valueView = (TextView) findViewById(R.id.edt_value);
		this.valueView.setText(this.extras.getString("bundle_params2"));
		findViewById(R.id.btn_save).setOnClickListener(this);
	}

}
