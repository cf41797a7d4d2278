package com.beltaren.qualitylife.service;

import android.app.Service;
import android.content.Context;

import com.net.http.HttpHandler;
import com.net.http.HttpListener;
import com.net.http.HttpResponse;
import com.beltaren.qualitylife.util.AppUtils;

/**
 * Base for services that send requests through requestManager, which is built with this service as
 * its listener.
 */
public abstract class BaseService extends Service implements HttpListener {
    protected Context context;
    protected HttpHandler requestManager = new HttpHandler(this);

    @Override
    public void onRequestError(HttpResponse response) {
        // Decodes the body with the platform default charset and shows the text.
        AppUtils.showToast(context, new String(response.getBody()));
    }

    @Override
    public void onRequestSuccess(HttpResponse response) {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // context is set only here, so it is null until onCreate runs, while requestManager
        // already exists from field initialisation.
        context = this;
    }
}
