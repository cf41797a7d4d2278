package com.beltaren.qualitylife.dialog.callback;

import android.app.Dialog;

/**
 * Callback for a dialog with an on/off choice; isToggled carries the chosen state.
 */
public interface ToggleDialogListener {
    void onResult(Dialog dialog, boolean isToggled);
}
