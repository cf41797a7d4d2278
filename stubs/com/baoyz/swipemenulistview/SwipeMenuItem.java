package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.Color;

/** Stands in for the swipe menu library's SwipeMenuItem: a red "Delete" item of a given width. */
public class SwipeMenuItem {
    final Context context;
    int background = Color.TRANSPARENT;
    int width;
    String title;
    int titleColor;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    /** Red background. */
    public void g() {
        background = Color.rgb(0xf9, 0x3f, 0x25);
    }

    /** Width in px. */
    public void setWidth(int width) {
        this.width = width;
    }

    /** The title "Delete" in white. */
    public void e() {
        title = "Delete";
        titleColor = Color.WHITE;
    }
}
