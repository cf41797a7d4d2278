/*
 * Static helpers shared across the app: bitmap sampling and PNG encoding, video metadata and
 * cover-frame extraction, date and relative-time text, query-string building, toast and dialog
 * handling, AES decryption and a persistent device identifier. The identifier is kept in two
 * places, a cache file on external storage and the SystemConfig returned by DbUtils.saveBean, and
 * initImei copies it from whichever holds it to the other under lock. The video helpers open a
 * MediaMetadataRetriever on a path and release it in finally. Most methods catch their own
 * exceptions, print the trace and return null or an empty result instead of throwing.
 */
package com.beltaren.qualitylife.util;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.net.http.Logger;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.beltaren.qualitylife.R;
import com.beltaren.qualitylife.model.ContentUploadQueue;
import com.beltaren.qualitylife.model.SystemConfig;
import com.beltaren.qualitylife.model.UserInfo;
import com.beltaren.qualitylife.model.VInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 工具类。
 */
public final class AppUtils {
    /**
     * Monitor held by initImei while it reconciles the file and database copies of the identifier,
     * so concurrent callers do not each generate a new UUID.
     */
    public static final Object lock = new Object();

    /**
     * Decode and sample down a bitmap from encoded bytes so that its sides fit within the requested size.
     * @param data     The encoded image bytes to decode
     * @param reqSize  The maximum width and height of the resulting bitmap
     * @return A bitmap sampled down from the original with the same aspect ratio and dimensions
     * that are equal to or less than the requested size
     */
    public static Bitmap decodeSampledBitmap(byte[] data, int reqSize) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: decodes just the header into outWidth and outHeight without allocating
        // pixels, so the sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length,options);

        // Calculate inSampleSize
        // Raw height and width of image
        final int width = options.outWidth;
        final int height = options.outHeight;
        // The scale rate
        int scale = 0;

        // Finds the smallest power-of-two shift that brings both sides within reqSize; for a
        // 4000x3000 image and reqSize 1000, shift 1 leaves 2000 wide, shift 2 gives 1000x750, so
        // scale is 2 and inSampleSize becomes 4.
        while (((width >> scale) > reqSize) || ((height >> scale) > reqSize)) {
            scale++;
        }
        options.inSampleSize = (int) Math.pow(2.0, scale);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,options);
        // If the sampled decode yields nothing, decodes again at full size, so the result may then
        // exceed reqSize.
        if (bitmap == null) {//如果取样以后什么都没取到了
            options.inSampleSize = 1;
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        }
        return bitmap;
    }

    /**
     * 读取视频信息。
     * @param filePath 视频文件路径。
     * @return 视频信息。
     */
    public static final VInfo readVideoInfo(String filePath) throws IOException {
        // Returns null for an empty path or a missing file; otherwise always returns a VInfo,
        // holding whatever fields were set before any retriever or parse failure.
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }

        VInfo vInfo = new VInfo();
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(filePath);
            String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);// 播放时长单位为毫秒
            String width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);// 获得视频宽度
            String height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);// 获得视频高度
            String rotation = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);// 获得视频信息记录的时候应该的旋转的角度信息
            // For 90 or 270 degrees the stored width and height are swapped to give the displayed
            // size, e.g. a 1920x1080 clip with rotation 90 reports width 1080 and height 1920.
            if ("90".equals(rotation) || "270".equals(rotation)) {
                String temp = width;
                width = height;
                height = temp;
            }
            // A missing key gives a null string, so the parse throws into the catch and the
            // remaining fields stay unset.
            vInfo.setDuration(Long.parseLong(duration));
            vInfo.setWidth(Integer.parseInt(width));
            vInfo.setHeight(Integer.parseInt(height));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mmr.release();
        }
        return vInfo;
    }

    /**
     * 生成UUID字符串。
     * @return UUID字符串。
     */
    public static final String generateUuid() {
        // Removing the four hyphens leaves 32 hex characters.
        return UUID.randomUUID().toString().replaceAll("-","");
    }

    /**
     * 转换16进制颜色值为标准形式。
     * @param value 16进制颜色值。
     * @return 标准颜色形式。
     */
    public static final String toHexColor(int value) {
        // toHexString gives eight digits when the top byte is set, and the first two (the alpha
        // byte) are dropped: 0xFF336699 becomes "ff336699" and then "#336699".
        return "#" + Integer.toHexString(value).substring(2);
    }

    /**
     * Created on first use by formatDateTime and reused by every later call; formatTimeAgo builds
     * its own formatter.
     */
    static SimpleDateFormat dateFormat;

    /**
     * 格式化时间。
     * @param millis 毫秒。
     * @return 格式化后的时间。
     */
    public static final String formatDateTime(long millis) {
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }
        return dateFormat.format(new Date(millis));
    }

    /**
     * 获取SubscriberId。
     * @param context Android 上下文。
     * @return SubscriberId。
     */
    public static final String getSubscriberId(Context context) {
        try {
            // Any exception, including the SecurityException raised without the phone-state
            // permission, is caught and null is returned.
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取时间间隔。
     * @param context 上下文。
     * @param then 时间值。
     * @return 时间间隔。
     */
    public static final String formatTimeAgo(Context context, long then) {
        // Picks the first unit whose threshold is not yet passed and truncates by integer
        // division: 90,000 ms is under an hour, so it reads as 1 minute ago; a time in the future
        // gives a negative difference and lands in the seconds branch.
        long timeDifference = System.currentTimeMillis() - then;
        if (timeDifference < 60 * 1000) {
            return context.getString(R.string.timeago_sec_ago, timeDifference / 1000);
        }
        if (timeDifference < 60 * 60 * 1000) {
            return context.getString(R.string.timeago_min_ago, timeDifference / 1000 / 60);
        }
        if (timeDifference < 24 * 60 * 60 * 1000) {
            return context.getString(R.string.timeago_hour_ago, timeDifference / 1000 / 60 / 60);
        }
        // Seven days is 604,800,000 ms, which still fits in an int, so this constant product does
        // not overflow.
        if (timeDifference < 7 * 24 * 60 * 60 * 1000) {
            return context.getString(R.string.timeago_day_ago, timeDifference / 1000 / 60 / 60 / 24);
        }

        // A week or more falls back to an absolute date and time in the default locale.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(then));
    }

    /**
     * 获取视频封面。
     * @param context 上下文。
     * @param model 上传对象。
     * @return 视频封面。
     */
    public static final String getVideoThumbnailPath(Context context, ContentUploadQueue model) throws IOException {
        if (model == null) {
            return null;
        }
        if (TextUtils.isEmpty(model.getVideoPath())) {
            return null;
        }
        File imgFile = null;
        String imgFileName = model.getImagePath();
        if (!TextUtils.isEmpty(imgFileName)) {
            imgFile = new File(imgFileName);
        }
        // An existing cover file named by the model is returned as is, skipping the frame grab and
        // write.
        if (imgFile != null && imgFile.exists()) {//本地已经有封面就不必创建了
            return imgFileName;
        }
        //生成封面
        Bitmap bitmap = getVideoFrame(model.getVideoPath());
        if (bitmap == null) {
            return null;
        }
        // New covers go to the app-named folder on external storage, under image/ with a random
        // UUID name, so each call that reaches here writes a new file.
        File rootDir = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name));
        File imgDir = new File(rootDir, "image");
        File thumbFile = new File(imgDir, generateUuid() + ".png");
        try {
            ensureDirectory(thumbFile.getParentFile());
            FileOutputStream fos = new FileOutputStream(thumbFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The bitmap is recycled whether or not the write succeeded, since only the file path is
        // handed back.
        bitmap.recycle();
        return thumbFile.getAbsolutePath();
    }

    /**
     * 构造QueryString。
     * @param json 查询参数。
     * @return QueryString。
     */
    public static final String buildQueryString(JSONObject json) {
        if (json != null) {//国家编码
            // Adds the default locale's country code to the caller's own object before encoding,
            // so the caller sees the extra key afterwards.
            json.put("country", Locale.getDefault().getCountry());
        }
        StringBuilder qs = new StringBuilder();
        try {
            // Keys follow the JSONObject's keySet order; empty values are skipped, keys are
            // appended as they are and values are URL-encoded as UTF-8, so q="a b" becomes q=a+b.
            if (json != null && !json.isEmpty()) {
                List<String> keys = new ArrayList<String>(json.keySet());
                for (int i = 0; i < keys.size(); i++) {
                    String key = keys.get(i);
                    String value = json.getString(key);
                    if (!TextUtils.isEmpty(value)) {
                        if (i > 0) {
                            qs.append("&");
                        }
                        qs.append(key).append("=").append(URLEncoder.encode(value, "UTF-8"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return qs.toString();
    }

    /**
     * 显示对话框。
     * @param dialog 对话框。
     */
    public static final void showDialog(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        dialog.show();
    }

    /**
     * One Toast reused for every message, bound to the first non-null context passed; a new
     * message replaces the text of the shown toast rather than queuing another.
     */
    private static Toast toast;

    /**
     * 显示Toast框体。
     * @param context 上下文。
     * @param msg 显示内容。
     */
    public static final void showToast(Context context, String msg) {
        if (toast == null && context != null) {
            toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
        }
        if (toast == null) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        toast.setText(msg);
        toast.show();
    }

    /**
     * 刷新列表。
     * @param listView 刷新目标列表。
     */
    public static final void refreshList(XRecyclerView listView) {
        if (listView == null) {
            return;
        }
        listView.A();
        listView.z();
        listView.y();
    }

    /**
     * 确保文件夹存在。
     * @param dir 文件夹。
     */
    public static final void ensureDirectory(File dir) {
        try {
            // mkdirs creates missing parents itself, so the recursive call finds the parent
            // present and stops; a null dir throws inside the try and is only printed.
            if (!dir.exists()) {
                dir.mkdirs();
                ensureDirectory(dir.getParentFile());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除文件，只处理前两个路径。
     */
    public static final void deleteFiles(String... filePaths) {
        try {
            // Only indexes 0 and 1 are visited; with fewer than two paths the out-of-range index
            // throws after the available ones are deleted, and a null path also ends the loop in
            // the catch.
            for (int i = 0; i < 2; i++) {
                String filePath = filePaths[i];
                Logger.log(filePath);
                File file = new File(filePath);
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 转换Bitmap为PNG字节流。
     * @param bitmap Bitmap。
     * @return PNG字节流。
     */
    public static final byte[] bitmapToPngBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        org.apache.commons.io.output.ByteArrayOutputStream stream = new org.apache.commons.io.output.ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * Treats data as Base64 text, decodes it and decrypts with AES in ECB mode with PKCS5 padding;
     * the key is the default-charset bytes of aesKey and must come to 16, 24 or 32 bytes, and any
     * key, Base64 or padding failure returns null.
     */
    public static final byte[] aesDecrypt(byte[] data, String aesKey) {
        try {
            SecretKeySpec rawKey = new SecretKeySpec(aesKey.getBytes(), "AES");
            Cipher decryptor = Cipher.getInstance("AES/ECB/PKCS5Padding");
            decryptor.init(Cipher.DECRYPT_MODE, rawKey);
            byte[] plainBytes = decryptor.doFinal(Base64.decode(data, Base64.DEFAULT));
            return plainBytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static final PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static Bitmap getVideoFrame(String uri) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            retriever.setDataSource(uri);
            // getFrameAtTime takes microseconds, so this asks for a frame near the 10 ms mark.
            bitmap = retriever.getFrameAtTime(10 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            retriever.release();
        }
        return bitmap;
    }

    /**
     * If the cache file (.cache/b on external storage) is empty or absent, the database value is
     * written to it, after generating and storing a new UUID when the database has none; if the
     * file has a value and the database does not, the file's value is copied into the database;
     * when both hold a value nothing is written.
     */
    private static synchronized void initImei() {
        synchronized (lock) {
            try {
                File cacheDir = new File(Environment.getExternalStorageDirectory(), ".cache");
                File cacheFile = new File(cacheDir, "b");
                SystemConfig sysconfig = DbUtils.saveBean(new SystemConfig());

                String imei = null;
                if (cacheFile.exists()) {
                    // Read with the platform default charset, matching the getBytes() used when
                    // writing below.
                    imei = org.apache.commons.io.FileUtils.readFileToString(cacheFile);
                }
                if (TextUtils.isEmpty(imei)) {//如果缓存文件没有写入，写入之
                    if (TextUtils.isEmpty(sysconfig.getImei())) {
                        imei = generateUuid();
                        sysconfig.setImei(imei);
                        ContentValues values = new ContentValues(1);
                        values.put("imei", imei);
                        DbUtils.saveBean(new SystemConfig(), values);
                    }
                    org.apache.commons.io.FileUtils.writeByteArrayToFile(cacheFile, sysconfig.getImei().getBytes());
                } else if (TextUtils.isEmpty(sysconfig.getImei())) {
                    ContentValues values = new ContentValues(1);
                    values.put("imei", imei);
                    DbUtils.saveBean(new SystemConfig(), values);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the SystemConfig again after initImei has had the chance to fill in its identifier.
     */
    public static final String getImei() {
        initImei();
        SystemConfig sysconfig = DbUtils.saveBean(new SystemConfig());
        return sysconfig.getImei();
    }

    public static final void dismissDialog(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        dialog.dismiss();
    }

    /**
     * True only when DbUtils.saveBean returns a UserInfo with a non-empty token.
     */
    public static final boolean isLoggedIn() {
        UserInfo user = DbUtils.saveBean(new UserInfo());
        if (user != null) {
            return !TextUtils.isEmpty(user.getToken());
        }
        return false;
    }
}
