/*
 * Startup screen. Each resume posts device details to the config URL. A retcode 0 reply is stored
 * as the system config; then the upload service starts and the main screen replaces this one. A
 * failed request still opens the main screen and starts the service, after the base error toast. A
 * non-zero retcode only shows the server message and keeps this screen.
 */
package com.beltaren.qualitylife.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.net.http.HttpClient;
import com.net.http.HttpResponse;
import com.beltaren.qualitylife.AppConfig;
import com.beltaren.qualitylife.R;
import com.beltaren.qualitylife.activity.v2.MainActivityV2;
import com.beltaren.qualitylife.model.BaseRsp;
import com.beltaren.qualitylife.model.SystemConfig;
import com.beltaren.qualitylife.service.ContentUploadService;
import com.beltaren.qualitylife.util.AppUtils;
import com.beltaren.qualitylife.util.DbUtils;

public class LoadingActivity extends BaseActivity {

    @Override
    public final void onRequestError(HttpResponse response) {
        super.onRequestError(response);
        startActivity(new Intent(context, MainActivityV2.class));
        startService(new Intent(this, ContentUploadService.class));
        finish();
    }

    @Override
    public final void onRequestSuccess(HttpResponse response) {
        // The base parse runs first, so retcode 1005 also opens login alongside the toast below.
        super.onRequestSuccess(response);
        final String url = response.getUrl();
        try {
            BaseRsp resp = JSON.parseObject(response.getBody(),
                    BaseRsp.class);
            if (resp.getRetcode() == 0) {
                // Only the config reply is acted on; other URLs with retcode 0 change nothing.
                if (url.equals(AppConfig.configUrl)) {
                    SystemConfig config = JSON.parseObject(resp.getData(),
                            SystemConfig.class);
                    DbUtils.saveBean(config, DbUtils.toContentValues(config));
                    AppConfig.refreshConfig();
                    startService(new Intent(this, ContentUploadService.class));
                    startActivity(new Intent(context, MainActivityV2.class));
                    finish();
                }
            } else {
                AppUtils.showToast(context, resp.getRetmsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An unreadable reply goes on as a failed request does.
            onRequestError(response);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume sends a fresh request, so coming back to this screen after a non-zero
        // retcode tries again. appver carries the package versionCode.
        JSONObject obj = new JSONObject();
        obj.put("imei", AppUtils.getImei());
        obj.put("brand", Build.BRAND);
        obj.put("osver", Build.VERSION.RELEASE);
        obj.put("imsi", AppUtils.getSubscriberId(context));
        obj.put("appver", AppUtils.getPackageInfo(context).versionCode);
        HttpClient.getInstance().post(AppConfig.configUrl,
                AppUtils.buildQueryString(obj), httpHandler);
    }
}
