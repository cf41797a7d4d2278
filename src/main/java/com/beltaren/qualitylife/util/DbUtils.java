/*
 * Maps model objects to SQLite tables by reflection. Each class's simple name is its table name,
 * and each field of the class and its direct superclass is a column of the same name.
 * buildCreateTableSql creates the table from an instance. toContentValues and fillFromCursor copy
 * String, byte[], boolean, int, byte, short, long, float and double fields to and from a row.
 * saveBean, updateBean and deleteBean write through App.getDbHelper(). The three reflection loops
 * skip the same fields, so the columns, the written values and the read values stay in step. A
 * failure inside a public method's try block prints a stack trace and yields null or the object as
 * filled so far.
 */
package com.beltaren.qualitylife.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.net.http.Logger;
import com.beltaren.qualitylife.App;
import com.beltaren.qualitylife.model.BaseBean;
import com.beltaren.qualitylife.model.ContentUploadQueue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 数据库访问助手类。
 */
public final class DbUtils {
    /**
     * 实体对象转换为ContentValues。
     * @param obj 实体对象。
     * @return ContentValues。
     */
    public static final <T> ContentValues toContentValues(T obj) {
        // A null object gives null, not an empty set of values.
        if (obj == null) {
            return null;
        }
        try {
            List<Field> fields = getAllFields(obj);
            // Sized by the field count, which includes the fields that the loop later skips.
            ContentValues values = new ContentValues(fields.size());
            for (Field field : fields) {
                field.setAccessible(true);
                // The same two skips appear in fillFromCursor and buildCreateTableSql, so no
                // column is created, written or read for these fields.
                if (field.getType().getSimpleName().equals("IncrementalChange")) {//跳过这个字段
                    continue;
                }
                if (field.getName().equals("serialVersionUID")) {//跳过这个字段
                    continue;
                }
                String key = field.getName();
                // Only the listed type names are copied. A boxed Integer has the simple name
                // "Integer", not "int", so a field of that type is silently left out.
                switch (field.getType().getSimpleName()) {
                    case "String":
                        values.put(key, (String) field.get(obj));
                        break;
                    case "boolean":
                        // Put as a Boolean, which SQLite stores as 1 or 0. fillFromCursor turns
                        // the value back into a boolean with == 1.
                        values.put(key, field.getBoolean(obj));
                        break;
                    case "int":
                        values.put(key, field.getInt(obj));
                        break;
                    case "byte":
                        values.put(key, field.getByte(obj));
                        break;
                    case "short":
                        values.put(key, field.getShort(obj));
                        break;
                    case "long":
                        values.put(key, field.getLong(obj));
                        break;
                    case "float":
                        values.put(key, field.getFloat(obj));
                        break;
                    case "double":
                        values.put(key, field.getDouble(obj));
                        break;
                    case "byte[]":
                        values.put(key, (byte[]) field.get(obj));
                        break;
                }
            }
            return values;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 保存实体对象。
     * @param item 实体对象。
     * @param values ContentValues。
     */
    public static final <T extends BaseBean> T saveBean(T item, ContentValues... values) {
        try {
            // An empty varargs array marks a read-only call: the method only loads the stored row
            // into item.
            if (values.length == 0) {
                values = null;
            }

            // Uses the same simple class name that buildCreateTableSql uses for the table.
            String tableName = item.getClass().getSimpleName();
            SQLiteDatabase db = App.getDbHelper().getWritableDatabase();

            // There is no where clause, so this reads the first row of the whole table. It suits
            // one-row tables such as UserInfo; with more rows it loads whichever row SQLite
            // returns first.
            Cursor cursor = db.rawQuery("select * from " + tableName, null);
            if (cursor.moveToNext()) {
                // Overwrites item's fields with the stored row, including id. That id then decides
                // below between an insert and an update. For example, passing a new UserInfo over
                // an empty table leaves id empty and inserts; over a stored row it updates that
                // row.
                item = fillFromCursor(item, cursor);
            }
            cursor.close();

            if (values != null) {//保存数据
                if (TextUtils.isEmpty(item.getId())) {
                    // Only values[0] is written; any further ContentValues passed in are ignored.
                    // A fresh id is put in because the table has no default for its text key.
                    values[0].put("id", AppUtils.generateUuid());
                    db.insert(tableName, null, values[0]);
                } else {//更改已有
                // Drops any id in the values, so the update cannot change the row's key.
                values[0].remove("id");
                db.update(tableName, values[0], "id=?", new String[]{item.getId()});
                }

                //再查一次
                cursor = db.rawQuery("select * from " + tableName, null);
                if (cursor.moveToNext()) {
                    item = fillFromCursor(item, cursor);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * 通过URL查找上传信息。
     * @param videoUrl 视频URL。
     * @return 视频上传信息。
     */
    public static final ContentUploadQueue findUploadQueueByUrl(String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            return null;
        }
        // Starts from an empty object, so a URL with no match returns an empty queue, not null.
        // findUploadQueueByPath returns null in that case.
        ContentUploadQueue queue = new ContentUploadQueue();
        try {
            SQLiteDatabase db = App.getDbHelper().getWritableDatabase();

            Cursor cursor = db.rawQuery("select * from " + ContentUploadQueue.class.getSimpleName()
                    + " where videoUrl=?", new String[] {videoUrl});

            // The loop breaks after its first pass, so only the first matching row is read.
            while (cursor.moveToNext()) {
                queue = fillFromCursor(queue, cursor);
                break;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return queue;
    }

    /**
     * 填充实体。
     * @param item 实体对象。
     * @param cursor Cursor。
     */
    public static final <T> T fillFromCursor(T item, Cursor cursor) {
        // The cursor must already sit on a row. This reads the current row only and never moves
        // the cursor.
        if (item == null || cursor == null) {
            return item;
        }
        if (cursor.isClosed()) {
            return item;
        }
        try {
            List<Field> fields = getAllFields(item);
            for (Field field : fields) {
                field.setAccessible(true);
                if (field.getType().getSimpleName().equals("IncrementalChange")) {//跳过这个字段
                    continue;
                }
                if (field.getName().equals("serialVersionUID")) {//跳过这个字段
                    continue;
                }
                String key = field.getName();
                switch (field.getType().getSimpleName()) {
                    case "String":
                        // If the row lacks a column named like the field, getColumnIndex gives -1
                        // and the read throws. The catch below then leaves this field and all
                        // later fields as they were.
                        field.set(item, cursor.getString(cursor.getColumnIndex(key)));
                        break;
                    case "boolean":
                        // A stored 1 gives true; every other value gives false.
                        field.set(item, cursor.getInt(cursor.getColumnIndex(key)) == 1);
                        break;
                    case "int":
                        field.set(item, cursor.getInt(cursor.getColumnIndex(key)));
                        break;
                    case "byte":
                        // Read as an int and narrowed, so a stored 300 comes back as 44.
                        field.set(item, (byte) cursor.getInt(cursor.getColumnIndex(key)));
                        break;
                    case "short":
                        field.set(item, cursor.getShort(cursor.getColumnIndex(key)));
                        break;
                    case "long":
                        field.set(item, cursor.getLong(cursor.getColumnIndex(key)));
                        break;
                    case "float":
                        field.set(item, cursor.getFloat(cursor.getColumnIndex(key)));
                        break;
                    case "double":
                        field.set(item, cursor.getDouble(cursor.getColumnIndex(key)));
                        break;
                    case "byte[]":
                        field.set(item, cursor.getBlob(cursor.getColumnIndex(key)));
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * 删除实体。
     */
    public static final <T extends BaseBean> void deleteBean(T item) {
        if (item == null) {
            return;
        }
        try {
            String tableName = item.getClass().getSimpleName();
            SQLiteDatabase db = App.getDbHelper().getWritableDatabase();

            // Removes only the row whose id equals item's id. If no row matches, nothing is
            // removed and no error is raised.
            db.delete(tableName, "id=?", new String[]{item.getId()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过文件路径查找上传信息。
     * @param filePath 文件路径。
     * @return 视频上传信息。
     */
    public static final ContentUploadQueue findUploadQueueByPath(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        // Stays null when the path matches no row.
        ContentUploadQueue queue = null;
        try {
            SQLiteDatabase db = App.getDbHelper().getWritableDatabase();

            Cursor cursor = db.rawQuery("select * from " + ContentUploadQueue.class.getSimpleName()
                    + " where videoPath=?", new String[] {filePath});

            while (cursor.moveToNext()) {
                queue = fillFromCursor(new ContentUploadQueue(), cursor);
                break;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return queue;
    }

    /**
     * 生成数据库建表语句。
     * @param obj 实体对象。
     * @return 建表语句。
     */
    public static final <T> String buildCreateTableSql(T obj) {
        StringBuilder sb = new StringBuilder("create table if not exists ");
        sb.append(obj.getClass().getSimpleName());
        sb.append(" (");
        try {
            List<Field> fields = getAllFields(obj);
            // 第一个写入的列作为主键
            int column = 0;
            for (Field field : fields) {
                field.setAccessible(true);

                if (field.getType().getSimpleName().equals("IncrementalChange")) {//跳过这个字段
                    continue;
                }
                if (field.getName().equals("serialVersionUID")) {//跳过这个字段
                    continue;
                }

                // The name is appended before the type. A field of a type not listed below still
                // gets a column, with no declared type.
                sb.append(field.getName());
                switch (field.getType().getSimpleName()) {
                    case "String":
                        sb.append(" text");
                        break;
                    case "boolean":
                    case "int":
                    case "byte":
                    case "short":
                    case "long":
                    case "float":
                    case "double":
                        // All seven primitive kinds, float and double included, are declared
                        // integer.
                        sb.append(" integer");
                        break;
                    case "byte[]":
                        sb.append(" blob");
                        break;
                }
                // The first written column becomes the key. Superclass fields come first and
                // serialVersionUID is skipped, so BaseBean's id comes first for its subclasses.
                // For UserInfo this gives "create table if not exists UserInfo (id text primary
                // key,userId integer,...)".
                if (column == 0) {
                    sb.append(" primary key");
                }
                sb.append(",");
                column++;
            }
            // Removes the comma left after the last column before closing the list.
            sb.setLength(sb.length() - 1);
            sb.append(")");
            String sql = sb.toString();
            Logger.log(sql);
            return sql;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 更新实体。
     */
    public static final <T extends BaseBean> void updateBean(T item) {
        if (item == null) {
            return;
        }
        try {
            SQLiteDatabase db = App.getDbHelper().getWritableDatabase();
            ContentValues values = toContentValues(item);
            // The row is located by item's id, and id is taken out of the values so the key itself
            // is never rewritten.
            values.remove("id");
            db.update(item.getClass().getSimpleName(), values, "id=?", new String[]{item.getId()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取对象的所有字段。
     * @param entity 实体对象。
     * @return 对象类及其父类声明的所有字段。
     */
    private static <T> List<Field> getAllFields(T entity) {
        if (entity == null) {
            return null;
        }

        List<Field> fields = new ArrayList<Field>();
        Class<?> clazz = entity.getClass();
        // Only the direct superclass is read; fields declared further up the hierarchy are not
        // mapped.
        fields.addAll(Arrays.asList(clazz.getSuperclass().getDeclaredFields()));
        fields.addAll(Arrays.asList(clazz.getDeclaredFields()));

        return fields;
    }

    /**
     * 查找用户的一条未完成的上传。
     * @return 上传信息队列，最多包含一条。
     */
    public static final List<ContentUploadQueue> findUnfinishedByUser(String userId) {
        try {
            SQLiteDatabase db = App.getDbHelper().getWritableDatabase();
            // The filter keeps rows of this user whose status is not 1.
            Cursor cursor = db.rawQuery("select * from " + ContentUploadQueue.class.getSimpleName() + " where status!=1 " +
                    " and userId=?", new String[] {userId});
            List<ContentUploadQueue> items = new ArrayList<ContentUploadQueue>();
            while (cursor.moveToNext()) {
                items.add(fillFromCursor(new ContentUploadQueue(), cursor));
                // Breaking after one row keeps at most one entry in the list.
                break;
            }
            cursor.close();
            // Gives an empty list when nothing matches, and null only if the query or the fill
            // throws.
            return items;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
