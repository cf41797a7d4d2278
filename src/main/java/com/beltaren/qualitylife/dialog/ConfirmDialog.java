/*
 * Non-cancelable confirm-or-cancel dialog at screen width. On a click it passes itself and the
 * choice to a ToggleDialogListener: true for confirm, false for cancel. The setters return this so
 * they can be chained, and the dialog does not dismiss itself on a click.
 */
package com.beltaren.qualitylife.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.beltaren.qualitylife.R;
import com.beltaren.qualitylife.dialog.callback.ToggleDialogListener;
import com.beltaren.qualitylife.util.ViewFinder;

public class ConfirmDialog extends BaseDialog {
    ToggleDialogListener listener;

    public ConfirmDialog(Context context) {
        super(context);
        this.contentView = inflater.inflate(R.layout.dia_confirm, null);
        setDialogWidth();
        setContentView(this.contentView);
        // Both buttons route to onClick below through the listener BaseDialog implements.
        findViewById(R.id.id_btn_confirm).setOnClickListener(this);
        findViewById(R.id.id_btn_cancel).setOnClickListener(this);
        // The back key cannot close it, so the buttons and the listener are the only way out shown
        // here.
        setCancelable(false);
    }

    public final ConfirmDialog setMessage(int resId) {
        // If the hint view is not found, the text is skipped silently and the dialog is still
        // returned.
        TextView t = (TextView) ViewFinder.findView(this, R.id.id_confirm_dialog_hint);
        if (t != null)
            t.setText(resId);
        return this;
    }

    public final ConfirmDialog setListener(ToggleDialogListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.id_btn_cancel: {
                // With no listener set, a click does nothing at all, and the dialog stays open.
                if (listener != null) {
                    listener.onResult(this, false);
                }
                break;
            }
            case R.id.id_btn_confirm: {
                if (listener != null) {
                    listener.onResult(this, true);
                }
                break;
            }
        }
    }
}
