/*
 * Base fragment that caches the context, display metrics and hosting BaseActivity in onCreate, and
 * the root view in onViewCreated. It acts as its own click and HTTP listener. Requests are tied to
 * the requestHelper handler, which onDestroy cancels through HttpClient. Every successful response
 * is checked for return code 1005, which opens the login screen, and error bodies are shown as a
 * toast. Subclasses override onRequestSuccess and call super first to keep the login redirect.
 */
package com.beltaren.qualitylife.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.net.http.HttpClient;
import com.net.http.HttpHandler;
import com.net.http.HttpListener;
import com.net.http.HttpResponse;
import com.beltaren.qualitylife.R;
import com.beltaren.qualitylife.activity.BaseActivity;
import com.beltaren.qualitylife.activity.LoginActivityV2;
import com.beltaren.qualitylife.model.BaseRsp;
import com.beltaren.qualitylife.util.AppUtils;

public class BaseFragment extends Fragment
        implements View.OnClickListener, HttpListener {
    /**
     * Passed as the callback target for HttpClient requests; VideoFragment also posts delayed
     * runnables on it.
     */
    public HttpHandler requestHelper = new HttpHandler(this);
    protected Context context;
    protected BaseActivity activity;
    public DisplayMetrics displayMetrics;
    protected View rootView;
    public boolean shouldLoad = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        displayMetrics = getResources().getDisplayMetrics();
        // The cast throws ClassCastException if the host activity is not a BaseActivity.
        activity = (BaseActivity) getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rootView = view;
    }

    public final <T extends View> T findContentView() {
        // Unchecked cast to whatever type the caller expects; rootView is null until onViewCreated
        // has run.
        return (T) rootView.findViewById(R.id.fragment_root);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels the requests registered with this fragment's handler.
        HttpClient.getInstance().cancel(requestHelper);
    }

    @Override
    public void onRequestSuccess(HttpResponse response) {
        try {
            BaseRsp rsp = JSON.parseObject(response.getBody(), BaseRsp.class);
            // Return code 1005 opens the login screen; parse failures are only logged.
            if (rsp.getRetcode() == 1005) {
                startActivity(new Intent(context, LoginActivityV2.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onRequestError(HttpResponse response) {
        // Final, so subclasses cannot change error handling; the whole response body becomes the
        // toast text.
        AppUtils.showToast(context, new String(response.getBody()));
    }

    @Override
    public void onRequestFinished(HttpResponse response) {

    }
}
