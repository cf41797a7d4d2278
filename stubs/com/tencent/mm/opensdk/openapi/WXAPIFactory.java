package com.tencent.mm.opensdk.openapi;

import android.content.Context;

/**
 * Stand-in for the WeChat SDK (com.tencent.mm.opensdk): makes the IWXAPI handle.
 */
public final class WXAPIFactory {
    public static IWXAPI createWXAPI(Context ctx, String appId) {
        return new WXApiStandIn(ctx, appId);
    }

    public static IWXAPI createWXAPI(Context ctx, String appId, boolean checkSignature) {
        return new WXApiStandIn(ctx, appId);
    }
}
