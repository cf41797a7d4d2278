package com.beltaren.qualitylife.service;

import android.app.Service;
import android.content.Context;

import com.a.a.f;
import com.a.a.i;
import com.a.a.j;
import com.beltaren.qualitylife.util.AppUtils;

/**
 * Base for services that send requests through requestManager, which is built with this service as
 * its listener.
 */
public abstract class BaseService extends Service implements i {
    protected Context context;
    protected f requestManager = new f(this);

    @Override
    public void a(j response) {
        // Decodes response.b() with the platform default charset and shows the text.
        AppUtils.showToast(context, new String(response.b()));
    }

    @Override
    public void b(j response) {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // context is set only here, so it is null until onCreate runs, while requestManager
        // already exists from field initialisation.
        context = this;
    }
}
