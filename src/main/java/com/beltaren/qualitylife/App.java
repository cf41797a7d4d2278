package com.beltaren.qualitylife;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;

import com.net.http.HttpLog;
import com.nostra13.universalimageloader.a.b.a.b;
import com.nostra13.universalimageloader.b.e;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.d_2;
import com.nostra13.universalimageloader.core.e_2;
import com.nostra13.universalimageloader.core.f_2;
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

        instance = this;

        initImageLoader();

        e.a();

        HttpLog.debug = false;    // 关闭调试
    }

    private void initImageLoader() {
        d_2 options = new e_2()
                .a(Bitmap.Config.RGB_565)
                .c()
                .a()
                .b()
                .d()
                .e();

        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this);
        builder.a();
        builder.c();
        builder.b();
        builder.a(new b(2 * 1024 * 1024));
        builder.a(options);

        f_2.a().a(builder.d());
    }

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
        return activities.size() == 1;
    }

    public static final DbHelper getDbHelper() {
        synchronized (dbLock) {
            if (dbHelper == null) {
                dbHelper = new DbHelper(instance);
            }
            return dbHelper;
        }
    }
}
