/*
 * Callback interface whose single method receives an image URI, the target view and the loaded
 * bitmap.
 */
package com.nostra13.universalimageloader.core.e;

import android.graphics.Bitmap;
import android.view.View;

public interface a {
    void a(String imageUri, View view, Bitmap loadedBitmap);
}
