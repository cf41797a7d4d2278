// Stand-in for the support library's DividerItemDecoration: holds the orientation and divider drawable.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class DividerItemDecoration {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    final int orientation;
    Drawable drawable;

    public DividerItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }
}
