package com.beltaren.qualitylife.service;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;
import android.text.TextUtils;

import com.net.http.HttpResponse;
import com.beltaren.qualitylife.App;
import com.beltaren.qualitylife.ThreadPools;
import com.beltaren.qualitylife.db.DbHelper;
import com.beltaren.qualitylife.model.ContentUploadQueue;
import com.beltaren.qualitylife.model.UserInfo;
import com.beltaren.qualitylife.util.DbUtils;
import com.beltaren.qualitylife.util.NetworkUtils;

import java.util.Vector;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Uploads queued items one at a time: video, then thumbnail, then the save call. currentItem is
 * the item in flight.
 */
public class ContentUploadService extends BaseService {
    Vector<ContentUploadQueue> pendingQueue = new Vector<ContentUploadQueue>();

    Future<?> uploadTask;

    ContentUploadQueue currentItem;

    /**
     * Rebuilds the queue from the current user's rows with status 0 and starts one UploadTask.
     * Without a network or a token, the queue is cleared and nothing starts.
     */
    final void loadPendingUploads() {
        if (!NetworkUtils.isNetworkConnected(context)) {
            pendingQueue.clear();
            return;
        }
        UserInfo user = DbUtils.saveBean(new UserInfo());
        if(user == null || TextUtils.isEmpty(user.getToken())) {
            pendingQueue.clear();
            return;
        }
        SQLiteDatabase database = App.getDbHelper().getWritableDatabase();
        Cursor cursor = database.rawQuery("select * from " + DbHelper.contentUploadQueueName + " where status=0 and userId=?", new String[]{String.valueOf(user.getUserId())});
        pendingQueue.clear();
        while (cursor.moveToNext()) {
            ContentUploadQueue queueItem = DbUtils.fillFromCursor(new ContentUploadQueue(), cursor);
            pendingQueue.add(queueItem);
        }
        cursor.close();
        if (pendingQueue.isEmpty()) {
            return;
        }
        // Each UploadTask handles one item. The next one is taken only when the success, failure
        // or delete path calls this method again.
        ThreadPools.cachedThreadPool.execute(new UploadTask(this));
    }


    @Override
    public final void onRequestError(HttpResponse response) {
        super.onRequestError(response);
        // Clearing lets onStartCommand or the periodic check reload the queue later.
        pendingQueue.clear();
    }

    @Override
    public final void onRequestSuccess(HttpResponse response) {
        super.onRequestSuccess(response);
        // The result is processed on the cached pool, not inside this callback.
        ThreadPools.cachedThreadPool.execute(new UploadResultHandler(this, response));
    }

    @Override
    public final void onRequestFinished(HttpResponse response) {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Checks every 10 minutes (10*60*1000 = 600000 ms), with the first run 10 minutes after
        // creation.
        uploadTask = ThreadPools.scheduledThreadPool.scheduleWithFixedDelay(new PendingUploadChecker(this), 10*60*1000, 10*60*1000, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (uploadTask != null) uploadTask.cancel(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated starts while items are still queued do not reload.
        if (pendingQueue.isEmpty()) loadPendingUploads();
        return super.onStartCommand(intent, flags, startId);
    }
}
