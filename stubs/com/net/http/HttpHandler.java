package com.net.http;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the app's HTTP library (com.net.http): a main-thread Handler that hands replies to its
 * listener. HttpClient.cancel drops the replies it still waits for.
 */
public class HttpHandler extends Handler {
    final HttpListener listener;
    /** Raised by HttpClient.cancel; a reply from an earlier generation is dropped. */
    volatile int generation;

    public HttpHandler(HttpListener listener) {
        super(Looper.getMainLooper());
        this.listener = listener;
    }

    /** Called on a worker thread when a request started in generation gen has its reply. */
    final void deliver(final int gen, final HttpResponse r) {
        post(new Runnable() {
            @Override
            public void run() {
                if (gen != generation || listener == null) {
                    return;
                }
                if (r.status == 200) {
                    listener.onRequestSuccess(r);
                } else {
                    listener.onRequestError(r);
                }
                listener.onRequestFinished(r);
            }
        });
    }
}
