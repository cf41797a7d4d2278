/*
 * Base screen for the app. It registers itself with App, draws under a transparent status bar, and
 * prepares shared helpers: extras, dividers, slide animations and display metrics. Every HTTP
 * callback made through its own httpHandler comes back to this class. Any successful reply with
 * retcode 1005 opens the login screen, and a loading dialog opened by showLoadingDialog is closed
 * when a request finishes. Thirty seconds after each resume, a task arms the analytics report that
 * the next onPause sends. The subclasses shown call super first and then setContentView, so the
 * back button is wired in onStart.
 */
package com.beltaren.qualitylife.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alibaba.fastjson.JSON;
import com.net.http.HttpClient;
import com.net.http.HttpHandler;
import com.net.http.HttpListener;
import com.net.http.HttpResponse;
import com.beltaren.qualitylife.App;
import com.beltaren.qualitylife.R;
import com.beltaren.qualitylife.dialog.LoadingDialog;
import com.beltaren.qualitylife.model.BaseRsp;
import com.beltaren.qualitylife.util.AppUtils;
import com.beltaren.qualitylife.util.ViewFinder;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener,
        HttpListener {

    public Context context;
    protected BaseActivity activity;

    /**
     * Set by finish(), so callers can check whether this screen has started finishing.
     */
    public boolean finished;
    public Bundle extras;
    /**
     * Created with this activity as its listener, so request results come back through the
     * HttpListener methods here. The delayed stats task is also posted on it, and onDestroy
     * cancels the requests tied to it.
     */
    public HttpHandler httpHandler = new HttpHandler(this);
    /**
     * Subclasses set this to require two back presses within 1500 ms before leaving.
     */
    protected boolean doubleBackToExit = false;
    protected FragmentManager fragmentManager;
    protected Animation showAnimation, hideAnimation;
    protected LoadingDialog loadingDialog;
    public DividerItemDecoration verticalDivider, horizontalDivider;
    public DisplayMetrics displayMetrics;
    long lastBackPressTime;
    private final Runnable idleTimeoutTask = new ActivityStatsTask(this);
    /**
     * Set by onActivityStats and cleared when onPause sends the report; while it is false, onPause
     * reports nothing.
     */
    boolean umengPending = false;

    @Override
    public void onRequestError(HttpResponse response) {
        // The response body itself becomes the toast text.
        AppUtils.showToast(context, new String(response.getBody()));
    }

    @Override
    public void onRequestSuccess(HttpResponse response) {
        // Parse failures are printed and ignored, so a body that is not JSON never leaves this
        // method as an exception.
        try {
            BaseRsp resp = JSON.parseObject(response.getBody(),
                    BaseRsp.class);
            // Retcode 1005 sends the user to the login screen.
            if (resp.getRetcode() == 1005) {
                startActivity(new Intent(context, LoginActivityV2.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onRequestFinished(HttpResponse response) {
        // Closes any dialog opened by showLoadingDialog once a request ends; because the method is
        // final, subclasses cannot replace this step.
        AppUtils.dismissDialog(loadingDialog);
    }

    protected final void showLoadingDialog() {
        // The dialog is created on first use and reused for later requests.
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(context, null);
        }
        AppUtils.showDialog(loadingDialog);
    }

    public void finish() {
        super.finish();
        finished = true;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.addActivity(this);
        // From API 21 the layout extends under a transparent status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        context = this;
        activity = this;
        extras = getIntent().getExtras();
        // After this, extras is never null: an intent without extras gets an empty Bundle.
        if (null == extras) {
            extras = new Bundle();
        }
        fragmentManager = getSupportFragmentManager();

        // One divider drawable is shared by the vertical and horizontal decorations that subclass
        // lists can use.
        Drawable drawable = getResources().getDrawable(R.drawable.divider);
        verticalDivider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        verticalDivider.setDrawable(drawable);
        horizontalDivider = new DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL);
        horizontalDivider.setDrawable(drawable);
        displayMetrics = getResources().getDisplayMetrics();

        hideAnimation = AnimationUtils.loadAnimation(context,
                R.anim.right_slide_out);
        showAnimation = AnimationUtils.loadAnimation(context,
                R.anim.right_slide_in);
    }

    protected void onDestroy() {
        super.onDestroy();
        App.removeActivity(this);
        // Drops a stats task still queued from a resume, closes the dialog, then cancels the
        // requests made through httpHandler.
        httpHandler.removeCallbacks(idleTimeoutTask);
        AppUtils.dismissDialog(loadingDialog);
        HttpClient.getInstance().cancel(httpHandler);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Example: with doubleBackToExit set, a press at t=0 only stores the time and shows the
        // toast. A second press at t=1000 ms is under 1500 and goes back, while one at t=2000 ms
        // restarts the wait. Repeats from a held key are ignored, and the key is consumed in both
        // cases.
        if (doubleBackToExit && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (System.currentTimeMillis() - lastBackPressTime < 1500) {
                onBackPressed();
            } else {
                lastBackPressTime = System.currentTimeMillis();
                AppUtils.showToast(context, getString(R.string.press_again_exit));
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs 30 s after a resume (ActivityStatsTask); arms the report that the next onPause sends.
     */
    void onActivityStats() {
        umengPending = true;
    }

    protected void onPause() {
        super.onPause();
        if (umengPending) {
            umengPending = false;
            MobclickAgent.onPause(context);
        }
    }

    protected void onResume() {
        super.onResume();
        // Each resume schedules the stats task 30 s later on httpHandler; only onDestroy removes
        // it.
        httpHandler.postDelayed(idleTimeoutTask, 30000);
    }

    protected void onStart() {
        super.onStart();
        // Done here rather than in onCreate because subclasses call setContentView after
        // super.onCreate, so the back view only exists by now. Layouts without it are skipped.
        View view = ViewFinder
                .findView(this,
                        R.id.back);
        if (null != view) {
            view.setOnClickListener(this);
        }
    }
}
