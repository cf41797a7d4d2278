/*
 * Application subclass that, on start, stores itself in a static field, configures the shared
 * Universal Image Loader, and turns off the image loader's and HTTP layer's logging. It also keeps
 * a static list of open activities. Activities join and leave the list through addActivity and
 * removeActivity, so finishAll can close them and isLastActivity can tell when one remains.
 * getDbHelper lazily builds a single DbHelper from the stored instance, which is only set in
 * onCreate.
 */
package com.beltaren.qualitylife;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;

import com.net.http.HttpLog;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.L;
import com.beltaren.qualitylife.db.DbHelper;

import java.util.ArrayList;
import java.util.List;

public class App extends Application {
    private static DbHelper dbHelper;
    private static final Object dbLock = new Object();

    public static App instance;

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before anything else so static helpers such as getDbHelper can reach the application
        // context.
        instance = this;

        initImageLoader();

        L.disableLogging();

        HttpLog.debug = false;    // 关闭调试
    }

    private void initImageLoader() {
        // RGB_565 uses two bytes per pixel instead of four, halving bitmap memory but dropping the
        // alpha channel. resetViewBeforeLoading clears the target view so a reused view does not
        // show its previous image while loading.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .resetViewBeforeLoading(true)
                .build();

        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this);
        builder.denyCacheImageMultipleSizesInMemory();
        builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // LIFO runs the most recently queued load first, so views that just scrolled into sight
        // load before older requests.
        builder.tasksProcessingOrder(QueueProcessingType.LIFO);
        // Memory cache limit is 2 * 1024 * 1024 = 2097152 bytes of bitmaps.
        builder.memoryCache(new LruMemoryCache(2 * 1024 * 1024));
        builder.defaultDisplayImageOptions(options);

        ImageLoader.getInstance().init(builder.build());
    }

    /**
     * Plain list shared by the static methods below; addActivity does not check for duplicates,
     * and remove drops only the first match.
     */
    static List<Activity> activities = new ArrayList<>();

    public static final void finishAll() {
        for (Activity activity : activities) {
            if (activity != null) {
                activity.finish();
            }
        }
    }

    public static final void addActivity(Activity act) {
        if (act == null) {
            return;
        }
        activities.add(act);
    }

    public static final void removeActivity(Activity act) {
        if (act == null) {
            return;
        }
        activities.remove(act);
    }

    public static final boolean isLastActivity() {
        // True only when exactly one activity is registered; an empty list gives false.
        return activities.size() == 1;
    }

    public static final DbHelper getDbHelper() {
        // The lock makes the null check and the creation one step, so concurrent callers get the
        // same DbHelper.
        synchronized (dbLock) {
            if (dbHelper == null) {
                dbHelper = new DbHelper(instance);
            }
            return dbHelper;
        }
    }
}
