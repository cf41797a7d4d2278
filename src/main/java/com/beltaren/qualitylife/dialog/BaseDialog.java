/*
 * Base for the app's custom dialogs. It applies CustomDialogTheme, keeps the context, activity,
 * inflater and display metrics for subclasses, and registers itself as the show, dismiss, click
 * and HTTP listener, leaving most of those callbacks empty to override. A subclass inflates a
 * layout into contentView and calls setContentView, which passes whatever layoutParams holds at
 * that moment: MATCH_PARENT both ways from the constructor, or the window attributes a sizing
 * helper last stored. Requests made through requestHelper report back here, and on success a
 * retcode of 1005 opens the login screen.
 */
package com.beltaren.qualitylife.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.alibaba.fastjson.JSON;
import com.net.http.HttpHandler;
import com.net.http.HttpListener;
import com.net.http.HttpResponse;
import com.beltaren.qualitylife.R;
import com.beltaren.qualitylife.activity.LoginActivityV2;
import com.beltaren.qualitylife.model.BaseRsp;

public class BaseDialog extends Dialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener, View.OnClickListener, HttpListener {
    protected HttpHandler requestHelper;
    protected Context context;
    protected Activity activity;
    protected DisplayMetrics displayMetrics;
    protected ViewGroup.LayoutParams layoutParams;
    public View contentView;
    protected LayoutInflater inflater;

    public BaseDialog(Context context) {
        super(context, R.style.CustomDialogTheme);
        this.layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The handler wraps this dialog, so responses to requests sent through requestHelper
        // arrive in this class's HttpListener methods.
        this.requestHelper = new HttpHandler(this);
        this.context = context;
        this.displayMetrics = context.getResources().getDisplayMetrics();
        this.inflater = LayoutInflater.from(context);
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        this.activity = (Activity) context;
        this.setOnShowListener(this);
        this.setOnDismissListener(this);
    }

    /**
     * Points layoutParams at the window's own attributes object, then sets the width to the
     * screen's full pixel width and the height to wrap content.
     */
    protected final void setDialogWidth() {
        layoutParams = getWindow().getAttributes();
        Rect visibleFrame = new Rect();
        Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.getWindowVisibleDisplayFrame(visibleFrame);
        layoutParams.width = displayMetrics.widthPixels;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Same sizing as setDialogWidth, plus bottom gravity and the Translucent_NoTitle window
     * animation, so the dialog sits along the bottom edge at full width.
     */
    protected final void setBottomWindow() {
        layoutParams = getWindow().getAttributes();
        Rect visibleFrame = new Rect();
        Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.getWindowVisibleDisplayFrame(visibleFrame);
        layoutParams.width = displayMetrics.widthPixels;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.Translucent_NoTitle);
    }

    /**
     * Makes the window fill the screen both ways and uses the Translucent_NoTitle animation.
     */
    protected final void setFullScreen() {
        layoutParams = getWindow().getAttributes();
        Rect visibleFrame = new Rect();
        Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.getWindowVisibleDisplayFrame(visibleFrame);
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setWindowAnimations(R.style.Translucent_NoTitle);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    @Override
    public void onShow(DialogInterface dialog) {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Passes the shared layoutParams instead of the view's own, so the constructor's default or
     * the last sizing helper decides the size.
     */
    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView, layoutParams);
    }

    /**
     * Final with an empty body, so no subclass can react to a failed request through this
     * callback.
     */
    @Override
    public final void onRequestError(HttpResponse request) {

    }

    /**
     * Every successful response body is parsed as BaseRsp. Retcode 1005 opens LoginActivityV2 from
     * the dialog's context, and other codes do nothing here. Subclasses call super first, so the
     * redirect runs before their own handling. Exceptions from parsing or from reading the code
     * are caught and printed.
     */
    @Override
    public void onRequestSuccess(HttpResponse response) {
        try {
            BaseRsp rsp = JSON.parseObject(response.getBody(), BaseRsp.class);
            int retCode = rsp.getRetcode();
            switch (retCode) {
                //跳转登录
                case 1005: {
                    context.startActivity(new Intent(context, LoginActivityV2.class));
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestFinished(HttpResponse request) {

    }
}
