package com.beltaren.qualitylife.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.graphics.Palette;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.net.http.HttpClient;
import com.beltaren.qualitylife.AppConfig;
import com.beltaren.qualitylife.model.SystemConfig;
import com.beltaren.qualitylife.model.UserInfo;
import com.beltaren.qualitylife.util.AppUtils;
import com.beltaren.qualitylife.util.DbUtils;

import java.io.File;

/**
 * Takes the next queued item and runs the first step it still needs: video upload, thumbnail
 * upload or the final save. Each response continues in UploadResultHandler.
 */
final class UploadTask implements Runnable {
    final ContentUploadService service;

    UploadTask(ContentUploadService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        try {
            service.currentItem = service.pendingQueue.remove(0);

            // Items with duration 0 or below are deleted instead of uploaded, and the next item is
            // loaded.
            if (service.currentItem.getDuration() <= 0) {
                DbUtils.deleteBean(service.currentItem);
                service.loadPendingUploads();
                return;
            }

            if (TextUtils.isEmpty(service.currentItem.getVideoUrl())) {//上传视频
                try {
                    byte[] data = org.apache.commons.io.FileUtils.readFileToByteArray(new File(service.currentItem.getVideoPath()));
                    HttpClient.getInstance().upload(AppConfig.uploadMp4Url, data, service.requestManager);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Status -1 differs from the 0 that loadPendingUploads selects, so the item
                    // drops out of later loads.
                    service.currentItem.setStatus(-1);
                    DbUtils.updateBean(service.currentItem);
                    service.loadPendingUploads();
                }
                return;
            }

            if (TextUtils.isEmpty(service.currentItem.getImageUrl())) {//上传图片
                try {
                    // The video URL already exists: build a thumbnail, take a palette colour from
                    // it, then upload it from ColorExtractCallback.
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
            // Both URLs are present, so only the save request is left.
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

                // Unset width, height or duration would be sent as their -1 defaults.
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
        } catch (Exception e) {
            // Covers failures outside the step blocks, including remove(0) on an empty queue.
            e.printStackTrace();
            service.currentItem.setStatus(-1);
            DbUtils.updateBean(service.currentItem);
            service.loadPendingUploads();
        }
    }
}
