package android.support.v4.content;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** Stands in for the support library's ContextCompat (startActivity only). */
public class ContextCompat {

    public static void startActivity(Context context, Intent intent, Bundle options) {
        if (!(context instanceof Activity)) {
            // The support library adds no NEW_TASK flag here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent, options);
    }
}
