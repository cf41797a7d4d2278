/*
 * Signs the user in through WeChat as a chain of requests. All of them return to onRequestSuccess
 * and are told apart by URL. The login button sends an authorization request, and the resulting
 * code arrives as a WXModel event. That code is exchanged at the app's token URL, whose openid and
 * access token build a WeChat user-info URL. The profile fills requestParams; the login post goes
 * out at once, or else the avatar is loaded through LoginImageLoadListener. An upload-URL reply
 * then supplies headUrl before posting. A final success stores the UserInfo, broadcasts the login
 * and closes the screen.
 */
package com.beltaren.qualitylife.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.net.http.HttpClient;
import com.net.http.HttpResponse;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.beltaren.qualitylife.App;
import com.beltaren.qualitylife.AppConfig;
import com.beltaren.qualitylife.R;
import com.beltaren.qualitylife.activity.v2.MainActivityV2;
import com.beltaren.qualitylife.model.BaseRsp;
import com.beltaren.qualitylife.model.UserInfo;
import com.beltaren.qualitylife.model.WXModel;
import com.beltaren.qualitylife.model.WXUser;
import com.beltaren.qualitylife.util.AppUtils;
import com.beltaren.qualitylife.util.DbUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivityV2 extends BaseActivity {

    IWXAPI wxApi;
    /**
     * Shared across steps: filled from the WeChat profile, given headUrl after the avatar upload,
     * then posted to the third-party login URL.
     */
    JSONObject requestParams = new JSONObject();
    /**
     * Kept so the user-info reply can be recognised by its URL.
     */
    String userInfoUrl;

    @Override
    public final void onRequestSuccess(HttpResponse response) {
        super.onRequestSuccess(response);
        try {
            final String url = response.getUrl();
            // The WeChat user-info body is not a BaseRsp, so it is handled here and the method
            // returns before the generic parse.
            if (url.equals(userInfoUrl)) {
                WXUser u = JSON.parseObject(response.getBody(), WXUser.class);
                // Cleared so values such as headUrl from an earlier attempt are not sent again.
                requestParams.clear();
                requestParams.put("imei", AppUtils.getImei());
                // The openid becomes the login user name.
                requestParams.put("userName", u.getOpenid());
                requestParams.put("nickName", u.getNickname());
                if (TextUtils.isEmpty(u.getHeadimgurl())) {
                    HttpClient.getInstance().post(AppConfig.thirdPartLoginUrl,
                            AppUtils.buildQueryString(requestParams),
                            httpHandler);
                } else {
                    ImageLoader.getInstance().loadImage(u.getHeadimgurl(), new LoginImageLoadListener(this));
                }
                return;
            }
            BaseRsp resp = JSON.parseObject(response.getBody(),
                    BaseRsp.class);
            // A non-zero retcode at any step ends with the login-failed toast.
            if (resp.getRetcode() == 0) {
                if (url.equals(AppConfig.uploadPngUrl)) {
                    requestParams.put("headUrl", resp.getData());
                    HttpClient.getInstance().post(AppConfig.thirdPartLoginUrl,
                            AppUtils.buildQueryString(requestParams),
                            httpHandler);
                } else if (url.equals(AppConfig.wxAccessTokenUrl)) {
                    // The token reply's data is JSON holding access_token and openid, which are
                    // placed into the user-info URL.
                    JSONObject obj = JSON.parseObject(resp.getData());
                    userInfoUrl =
                            String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s",
                                    obj.getString("access_token"),
                                    obj.getString("openid"));
                    HttpClient.getInstance().get(userInfoUrl, httpHandler);
                } else {
                    // Any other URL reaching here, such as the login or register post, carries the
                    // signed-in user, which is stored before the toast.
                    UserInfo u = JSONObject.parseObject(
                            resp.getData(), UserInfo.class);
                    DbUtils.saveBean(u, DbUtils.toContentValues(u));
                    AppUtils
                            .showToast(
                                    context,
                                    url.equals(AppConfig.registerUrl) ? getString(R.string.register_success)
                                            : getString(R.string.login_success));
                    // The login_success action is broadcast before this screen closes.
                    sendBroadcast(new Intent("ql.login_success_action"));
                    if (App.isLastActivity()) {
                        startActivity(new Intent(context, MainActivityV2.class));
                    }
                    finish();
                }
            } else {
                AppUtils.showToast(context, getString(R.string.login_failed));
            }
        } catch (Exception e) {
            // A parse error at any step is also reported as a failed login.
            e.printStackTrace();
            AppUtils.showToast(context, getString(R.string.login_failed));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_bar_wx_login:
                SendAuth.Req req = new SendAuth.Req();
                // The snsapi_userinfo scope is requested so the profile can be fetched later with
                // the access token; state is the current time in milliseconds.
                req.scope = "snsapi_userinfo";
                req.state = String.valueOf(System.currentTimeMillis());
                wxApi.sendReq(req);
                break;
            case R.id.login_close:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Registered here and unregistered in onDestroy, so WXModel events are delivered only
        // while this screen exists.
        EventBus.getDefault().register(this);
        // The WeChat API is created and registered with the app id from resources before the
        // button can send a request.
        wxApi = WXAPIFactory.createWXAPI(this, getString(R.string.we_chat_app_id),
                true);
        wxApi.registerApp(getString(R.string.we_chat_app_id));
        findViewById(R.id.login_close).setOnClickListener(this);
        findViewById(R.id.title_bar_wx_login).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subEventBus(WXModel subModel) {
        if (null == subModel)
            return;
        JSONObject requestParam = new JSONObject();
        requestParam.put("code", subModel.getCode());
        HttpClient.getInstance().post(AppConfig.wxAccessTokenUrl,
                AppUtils.buildQueryString(requestParam), httpHandler);
        // Shown after posting; the base onRequestFinished closes it when a request ends.
        showLoadingDialog();
    }

}
