package com.beltaren.qualitylife.service;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.graphics.Palette;

import com.net.http.HttpClient;
import com.net.http.HttpResponse;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltaren.qualitylife.AppConfig;
import com.beltaren.qualitylife.model.BaseRsp;
import com.beltaren.qualitylife.model.SystemConfig;
import com.beltaren.qualitylife.model.UserInfo;
import com.beltaren.qualitylife.util.AppUtils;
import com.beltaren.qualitylife.util.DbUtils;

/**
 * Routes a success response by the URL it answered and starts the next step. A non-zero retcode or
 * any exception marks the item -1 and moves on.
 */
final class UploadResultHandler implements Runnable {
    final ContentUploadService service;
    final HttpResponse response;

    UploadResultHandler(ContentUploadService service, HttpResponse response) {
        this.service = service;
        this.response = response;
    }

    @Override
    public final void run() {
        // The request URL alone decides which step finished, so the three AppConfig URLs must
        // differ.
        String requestUrl = response.getUrl();
        try {
            BaseRsp baseRsp = JSON.parseObject(response.getBody(), BaseRsp.class);
            if (baseRsp.getRetcode() == 0) {
                if (requestUrl.equals(AppConfig.uploadMp4Url)) {
                    // The returned data becomes videoUrl; a later UploadTask for this item then
                    // skips the video upload.
                    service.currentItem.setVideoUrl(baseRsp.getData());
                    DbUtils.updateBean(service.currentItem);
                    try {
                        // Same thumbnail step as in UploadTask, for items whose video was uploaded
                        // in this run.
                        String videoThumbnailPath = AppUtils.getVideoThumbnailPath(service.context, service.currentItem);
                        Bitmap bitmap = BitmapFactory.decodeFile(videoThumbnailPath);
                        service.currentItem.setImagePath(videoThumbnailPath);
                        DbUtils.updateBean(service.currentItem);

                        Palette.Builder paletteBuilder = new Palette.Builder(bitmap);
                        paletteBuilder.a();
                        paletteBuilder.generate(new ColorExtractCallback(service, bitmap));
                    } catch (Exception e) {
                        e.printStackTrace();
                        service.currentItem.setStatus(-1);
                        DbUtils.updateBean(service.currentItem);
                        service.loadPendingUploads();
                    }
                    return;
                }
                if (requestUrl.equals(AppConfig.uploadPngUrl)) {
                    // Both URLs are now set, so the save request follows at once.
                    service.currentItem.setImageUrl(baseRsp.getData());
                    DbUtils.updateBean(service.currentItem);
                    try {
                        SystemConfig config = DbUtils.saveBean(new SystemConfig());
                        UserInfo user = DbUtils.saveBean(new UserInfo());
                        JSONObject jsonParams = new JSONObject();
                        jsonParams.put("imei", config.getImei());
                        jsonParams.put("token", user.getToken());
                        jsonParams.put("url", service.currentItem.getVideoUrl());
                        jsonParams.put("picUrl", service.currentItem.getImageUrl());
                        jsonParams.put("intro", service.currentItem.getIntro());
                        jsonParams.put("auth", service.currentItem.getAuth());
                        jsonParams.put("color", service.currentItem.getColor());

                        jsonParams.put("duration", service.currentItem.getDuration());
                        jsonParams.put("width", service.currentItem.getWidth());
                        jsonParams.put("height", service.currentItem.getHeight());

                        HttpClient.getInstance().post(AppConfig.saveVideoUrl, AppUtils.buildQueryString(jsonParams), service.requestManager);
                    } catch (Exception e) {
                        e.printStackTrace();
                        service.currentItem.setStatus(-1);
                        DbUtils.updateBean(service.currentItem);
                        service.loadPendingUploads();
                    }
                    return;
                }
                if (requestUrl.equals(AppConfig.saveVideoUrl)) {
                    // Status 1 marks the item done, and it no longer matches the status=0 query.
                    service.currentItem.setStatus(1);
                    DbUtils.updateBean(service.currentItem);
                    // The next item is loaded before the success broadcast goes out.
                    service.loadPendingUploads();
                    Intent intent = new Intent("ql.upload_success_action");
                    // The save response data travels under "bundle_params".
                    intent.putExtra("bundle_params", baseRsp.getData());
                    service.sendBroadcast(intent);
                    return;
                }
            } else {
                // A non-zero retcode fails only this item; loading continues with the next.
                service.currentItem.setStatus(-1);
                DbUtils.updateBean(service.currentItem);
                service.loadPendingUploads();
            }
        } catch (Exception e) {
            e.printStackTrace();
            service.currentItem.setStatus(-1);
            DbUtils.updateBean(service.currentItem);
            service.loadPendingUploads();
        }
    }
}
