package com.net.http;

/**
 * Stand-in for the app's HTTP library (com.net.http): receives a request's outcome on the main thread.
 */
public interface HttpListener {
    void onRequestSuccess(HttpResponse r);

    void onRequestError(HttpResponse r);

    void onRequestFinished(HttpResponse r);
}
