/*
 * Screen-width yes-or-no prompt about a URL set through setUrl. "No" logs an i_hate analytics
 * event with the URL. "Yes" opens the URL in a Custom Tab with a dark toolbar and logs i_want.
 * Either button then dismisses the dialog.
 */
package com.beltaren.qualitylife.dialog;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.beltaren.qualitylife.R;
import com.umeng.analytics.MobclickAgent;

public class FavBuyDialog extends BaseDialog {
    String url;

    public FavBuyDialog(Context context) {
        super(context);
        this.contentView = inflater.inflate(R.layout.dia_fav_buy, null);
        setDialogWidth();
        setContentView(contentView);
        findViewById(R.id.id_no).setOnClickListener(this);
        findViewById(R.id.id_yes).setOnClickListener(this);
    }

    /**
     * The URL is both the analytics event value and the address opened on yes, so it needs to be
     * set before the dialog is shown.
     */
    public final void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.id_no: {
                MobclickAgent.onEvent(context, "i_hate", this.url);
                break;
            }
            case R.id.id_yes: {
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

                int colorInt = Color.parseColor("#181241");
                builder.setToolbarColor(colorInt);
                builder.a();

                // and launch the desired Url with CustomTabsIntent
                CustomTabsIntent customTabsIntent = builder.build();

                Uri uriUrl = Uri.parse(this.url);
                customTabsIntent.intent.setData(uriUrl);
                // Launched through ContextCompat so the Custom Tab's start animation bundle is
                // applied along with its intent.
                ContextCompat.startActivity(context, customTabsIntent.intent, customTabsIntent.startAnimationBundle);
                MobclickAgent.onEvent(context, "i_want", this.url);
                break;
            }
            // Clicks from any other view return here without dismissing.
            default:
                return;
        }
        // Reached only after the no or yes case, so both close the dialog once their work is done.
        dismiss();
    }
}
