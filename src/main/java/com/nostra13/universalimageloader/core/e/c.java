/*
 * Implementation of interface a whose method does nothing with its arguments.
 */
package com.nostra13.universalimageloader.core.e;

import android.graphics.Bitmap;
import android.view.View;

public class c implements a {
    @Override
    public void a(String imageUri, View view, Bitmap loadedBitmap) {
        // do nothing
    }
}
