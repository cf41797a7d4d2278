/*
 * Turns a content or file Uri into a file-system path: content Uris are resolved through the
 * content resolver's DATA column, file Uris give their path directly, and any other scheme returns
 * null.
 */
package com.beltaren.qualitylife.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public final class UriUtils {
    public static final String getFilePathFromUri(Context context, Uri uri) {
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] columns = { MediaStore.Images.Media.DATA };
            Cursor cursor = null;
            try {
                // A null cursor, a missing DATA column or an empty result all end in null, and the
                // finally block closes the cursor on every path.
                cursor = context.getContentResolver().query(uri, columns, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }
}
