/*
 * Gets the WeChat SDK's result intent, passes it to the SDK with this activity as the handler, and
 * closes at once. A successful reply becomes an EventBus post of a WXModel.
 */
package com.beltaren.qualitylife.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.beltaren.qualitylife.R;
import com.beltaren.qualitylife.model.WXModel;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat calls back here. A successful sign-in posts a WXModel with the auth code, a successful
 * share posts an empty WXModel; then the screen closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id comes from the we_chat_app_id string resource. The SDK parses the intent and
        // reports through onReq or onResp below.
        WXAPIFactory.createWXAPI(this, getString(R.string.we_chat_app_id), false)
                .handleIntent(getIntent(), this);
        // The activity sets no layout and closes straight after handling, so the user never sees
        // it.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any code other than OK, such as a cancelled or denied request, posts nothing at all.
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            return;
        }
        WXModel model = new WXModel();
        // Only an auth reply carries a code. Other successful replies are posted with a null code.
        if (resp instanceof SendAuth.Resp) {
            model.setCode(((SendAuth.Resp) resp).code);
        }
        EventBus.getDefault().post(model);
    }
}
