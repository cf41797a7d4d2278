package com.beltaren.qualitylife.service;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;

import com.net.http.HttpClient;
import com.beltaren.qualitylife.AppConfig;
import com.beltaren.qualitylife.util.AppUtils;
import com.beltaren.qualitylife.util.DbUtils;

/**
 * Runs after palette extraction. It stores the first swatch's colour if there is one, then uploads
 * the thumbnail as PNG either way.
 */
final class ColorExtractCallback implements Palette.PaletteAsyncListener {
    final ContentUploadService service;
    final Bitmap bitmap;

    ColorExtractCallback(ContentUploadService service, Bitmap bitmap) {
        this.service = service;
        this.bitmap = bitmap;
    }

    @Override
    public final void onGenerated(Palette palette) {
        // With no swatch, the item keeps its current colour, "#cccccc" by default.
        if (!palette.getSwatches().isEmpty()) {
            Palette.Swatch swatch = palette.getSwatches().get(0);
            if (swatch != null) {
                int rgb = swatch.getRgb();
                String hexColor = AppUtils.toHexColor(rgb);
                service.currentItem.setColor(hexColor);
                DbUtils.updateBean(service.currentItem);
            }
        }
        byte[] data = AppUtils.bitmapToPngBytes(bitmap);
        HttpClient.getInstance().upload(AppConfig.uploadPngUrl, data, service.requestManager);
    }
}
