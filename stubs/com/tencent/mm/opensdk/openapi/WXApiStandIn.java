package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.util.UUID;

/**
 * Stand-in for the WeChat app on the phone (a sign-in and share service): sendReq answers at once
 * through the calling app's <package>.wxapi.WXEntryActivity, the response in the intent's extras.
 * The signed-in account is the system property "wechat.account" (an openid).
 */
final class WXApiStandIn implements IWXAPI {
    static final String TAG = "WeChat";
    static final String KEY_TYPE = "_wxapi_command_type";
    static final String KEY_ERR_CODE = "_wxapi_baseresp_errcode";
    static final String KEY_ERR_STR = "_wxapi_baseresp_errstr";
    static final String KEY_TRANSACTION = "_wxapi_baseresp_transaction";
    static final String KEY_CODE = "_wxapi_sendauth_resp_token";
    static final String KEY_STATE = "_wxapi_sendauth_resp_state";

    final Context context;
    String appId;

    WXApiStandIn(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return false;
        }
        this.appId = appId;
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        BaseResp resp;
        if (req instanceof SendAuth.Req) {
            SendAuth.Req auth = (SendAuth.Req) req;
            SendAuth.Resp r = new SendAuth.Resp();
            r.state = auth.state;
            if (TextUtils.isEmpty(auth.scope)) {
                r.errCode = BaseResp.ErrCode.ERR_COMM;
                r.errStr = "scope is empty";
            } else {
                // WeChat asks the user to confirm and hands back an opaque code, but this stub
                // confirms at once. It builds the code from the openid, a colon and a random UUID,
                // which ApiServer's get_wx_access_token splits to find the account.
                String openid = System.getProperty("wechat.account", "wx_openid_alice");
                r.code = openid + ":" + UUID.randomUUID();
                r.errCode = BaseResp.ErrCode.ERR_OK;
                Log.i(TAG, "sign in " + openid + " for " + appId);
            }
            resp = r;
        } else if (req instanceof SendMessageToWX.Req) {
            SendMessageToWX.Req share = (SendMessageToWX.Req) req;
            SendMessageToWX.Resp r = new SendMessageToWX.Resp();
            WXMediaMessage msg = share.message;
            if (msg == null || !(msg.mediaObject instanceof WXWebpageObject)
                    || TextUtils.isEmpty(((WXWebpageObject) msg.mediaObject).webpageUrl)) {
                r.errCode = BaseResp.ErrCode.ERR_COMM;
                r.errStr = "no web page to share";
            } else {
                Log.i(TAG, "share scene=" + share.scene
                        + " url=" + ((WXWebpageObject) msg.mediaObject).webpageUrl
                        + " title=" + msg.title
                        + " description=" + msg.description
                        + " thumbData=" + (msg.thumbData == null ? 0 : msg.thumbData.length) + " bytes");
                // Unlike the WeChat app, no share is made and no user can back out: a page with a
                // URL is only logged and answered with ERR_OK, so this stub never sends
                // ERR_USER_CANCEL.
                r.errCode = BaseResp.ErrCode.ERR_OK;
            }
            resp = r;
        } else {
            return false;
        }
        resp.transaction = req.transaction;

        String pkg = context.getPackageName();
        Intent intent = new Intent().setClassName(pkg, pkg + ".wxapi.WXEntryActivity");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(KEY_TYPE, resp.getType());
        intent.putExtra(KEY_ERR_CODE, resp.errCode);
        intent.putExtra(KEY_ERR_STR, resp.errStr);
        intent.putExtra(KEY_TRANSACTION, resp.transaction);
        if (resp instanceof SendAuth.Resp) {
            intent.putExtra(KEY_CODE, ((SendAuth.Resp) resp).code);
            intent.putExtra(KEY_STATE, ((SendAuth.Resp) resp).state);
        }
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra(KEY_TYPE)) {
            return false;
        }
        BaseResp resp;
        int type = intent.getIntExtra(KEY_TYPE, 0);
        if (type == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Resp r = new SendAuth.Resp();
            r.code = intent.getStringExtra(KEY_CODE);
            r.state = intent.getStringExtra(KEY_STATE);
            resp = r;
        } else if (type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            resp = new SendMessageToWX.Resp();
        } else {
            return false;
        }
        resp.errCode = intent.getIntExtra(KEY_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
        resp.errStr = intent.getStringExtra(KEY_ERR_STR);
        resp.transaction = intent.getStringExtra(KEY_TRANSACTION);
        handler.onResp(resp);
        return true;
    }
}
