/*
 * Opens the app's SQLite database "init.db" at version 1 and, when the database is first created,
 * creates one table each for SystemConfig, UserInfo and ContentUploadQueue. Each table's SQL comes
 * from DbUtils, built from a fresh instance of its model. The public name constants hold each
 * model's simple class name.
 */
package com.beltaren.qualitylife.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.beltaren.qualitylife.util.DbUtils;
import com.beltaren.qualitylife.model.ContentUploadQueue;
import com.beltaren.qualitylife.model.SystemConfig;
import com.beltaren.qualitylife.model.UserInfo;

public class DbHelper extends SQLiteOpenHelper {
    //表名
    public static final String systemConfigName = SystemConfig.class.getSimpleName();
    public static final String userInfoName = UserInfo.class.getSimpleName();
    public static final String contentUploadQueueName = ContentUploadQueue.class.getSimpleName();
    //版本
    private static final int DATABASE_VERSION = 1;
    //数据库名
    private static final String DATABASE_NAME = "init.db";

    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs once, only when the database file does not yet exist. Each statement comes from a new,
     * empty model object, so DbUtils must derive the columns from the class and not from field
     * values.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //创建表
        db.execSQL(DbUtils.buildCreateTableSql(new SystemConfig()));
        db.execSQL(DbUtils.buildCreateTableSql(new UserInfo()));
        db.execSQL(DbUtils.buildCreateTableSql(new ContentUploadQueue()));
    }

    /**
     * SQLiteOpenHelper calls this when DATABASE_VERSION is raised above the stored version. The
     * body is empty, so no existing table is altered here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
