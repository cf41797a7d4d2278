/*
 * Bottom sheet that shares the current video as a WeChat web page, either to a chat or to Moments,
 * through the WeChat Open SDK. The link is AppConfig.shareUrl formatted with the video's cid. The
 * title and description are the video's nickname and intro, and the thumbnail is the scaled
 * launcher icon. While shown, the sheet is registered on the default EventBus, and a WXModel event
 * on the main thread closes it with a success toast. setVideo must be called before a share button
 * is tapped, or reading the video throws NullPointerException.
 */
package com.beltaren.qualitylife.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.beltaren.qualitylife.AppConfig;
import com.beltaren.qualitylife.R;
import com.beltaren.qualitylife.model.VideoInfo;
import com.beltaren.qualitylife.model.WXModel;
import com.beltaren.qualitylife.util.AppUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShareV2Dialog extends BaseDialog {
    /**
     * Thumbnail edge in pixels, so the launcher icon is scaled to 150 by 150 before PNG encoding.
     */
    int thumbSize = 150;
    VideoInfo video;
    IWXAPI wxApi;

    public ShareV2Dialog(Context context) {
        super(context);
        this.wxApi = WXAPIFactory.createWXAPI(context, context.getString(R.string.we_chat_app_id));
        this.contentView = inflater.inflate(R.layout.dia_share_v2, null);
        setContentView(this.contentView);
        setBottomWindow();
        findViewById(R.id.id_share_v2_cancel).setOnClickListener(this);
        findViewById(R.id.id_w_chat_circle).setOnClickListener(this);
        findViewById(R.id.id_w_chat).setOnClickListener(this);
    }

    private final void shareToWeChat(int flag) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = String.format(AppConfig.shareUrl, this.video.getCid());
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = this.video.getNickName();
        msg.description = this.video.getIntro();
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        Bitmap bmp = Bitmap.createScaledBitmap(thumb, this.thumbSize, this.thumbSize, true);
        thumb.recycle();
        msg.thumbData = AppUtils.bitmapToPngBytes(bmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is the web page object's string form followed by a value from
        // AppUtils.generateUuid.
        req.transaction = webpage + AppUtils.generateUuid();
        req.message = msg;
        // The flag is the scene: WXSceneSession for a chat, WXSceneTimeline for Moments.
        req.scene = flag;
        this.wxApi.sendReq(req);
    }

    public final void setVideo(VideoInfo video) {
        this.video = video;
    }

    /**
     * Pairs with show: the sheet is subscribed only between show and dismiss, so WXModel events
     * reach it only while it is visible.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // A share keeps the sheet open, and subscribed, until WeChat's answer closes it.
            case R.id.id_w_chat: {
                shareToWeChat(SendMessageToWX.Req.WXSceneSession);
                return;
            }
            case R.id.id_w_chat_circle: {
                shareToWeChat(SendMessageToWX.Req.WXSceneTimeline);
                return;
            }
            // Cancel breaks out to the dismiss below, unlike the share cases, which return.
            case R.id.id_share_v2_cancel: {
                break;
            }
            default:
                return;
        }
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        // EventBus throws if the same object registers twice, so show must not be called again
        // without a dismiss in between.
        EventBus.getDefault().register(this);
    }

    /**
     * Any non-null WXModel counts as success, because its fields are never inspected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subEventBus(WXModel model) {
        if (model == null) {
            return;
        }
        dismiss();
        AppUtils.showToast(context, "share success");
    }
}
