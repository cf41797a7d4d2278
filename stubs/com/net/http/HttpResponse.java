package com.net.http;

/**
 * Stand-in for the app's HTTP library (com.net.http): one finished request, its url as the caller
 * passed it, the reply status (-1 when no reply came) and body.
 */
public class HttpResponse {
    final String url;
    final Object tag;
    int status = -1;
    byte[] body = new byte[0];

    HttpResponse(String url, Object tag) {
        this.url = url;
        this.tag = tag;
    }

    public String getUrl() {
        return url;
    }

    public byte[] getBody() {
        return body;
    }

    public int getStatus() {
        return status;
    }

    public Object getTag() {
        return tag;
    }
}
