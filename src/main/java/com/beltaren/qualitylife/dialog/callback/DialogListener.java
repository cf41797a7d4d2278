package com.beltaren.qualitylife.dialog.callback;

import android.app.Dialog;

/**
 * Single-action callback that receives the dialog the action came from.
 */
public interface DialogListener {
    public void onAction(Dialog dialog);
}
