/*
 * Non-cancelable progress dialog whose spinner starts when the dialog appears and stops when it
 * goes away. Each time it is shown, it also calls the DialogListener given at construction, if
 * there is one, passing itself.
 */
package com.beltaren.qualitylife.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.widget.ContentLoadingProgressBar;

import com.beltaren.qualitylife.R;
import com.beltaren.qualitylife.dialog.callback.DialogListener;
import com.beltaren.qualitylife.util.ViewFinder;

public final class LoadingDialog extends BaseDialog {
    DialogListener callback;
    ContentLoadingProgressBar progressBar;

    public LoadingDialog(Context context, DialogListener callback) {
        super(context);
        this.callback = callback;
        this.contentView = inflater.inflate(R.layout.dia_loading, null);
        setDialogWidth();
        setContentView(this.contentView);
        this.progressBar = (ContentLoadingProgressBar) ViewFinder.findView(this, R.id.id_progress_bar);
        // The back key cannot close it, so whoever shows it must dismiss it.
        setCancelable(false);
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // ContentLoadingProgressBar's hide and show apply minimum delay and display times, so a
        // very short load may never show the spinner.
        this.progressBar.hide();
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        super.onShow(dialog);
        this.progressBar.show();
        // Called on every show, after the spinner has started, not only on the first.
        if (callback != null)
            callback.onAction(this);
    }
}
