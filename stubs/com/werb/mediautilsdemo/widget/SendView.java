package com.werb.mediautilsdemo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stands in for the media demo's SendView: holds the cancel (a, id img_cancel) and confirm
 * (b, id img_sure) views from its layout; a() shows them, b() hides them. They start hidden.
 */
public class SendView extends FrameLayout {
    public View a;
    public View b;

    public SendView(Context context) {
        super(context);
    }

    public SendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        a = findViewById(getResources().getIdentifier("img_cancel", "id", getContext().getPackageName()));
        b = findViewById(getResources().getIdentifier("img_sure", "id", getContext().getPackageName()));
        b();
    }

    public void a() {
        a.setVisibility(VISIBLE);
        b.setVisibility(VISIBLE);
    }

    public void b() {
        a.setVisibility(GONE);
        b.setVisibility(GONE);
    }
}
