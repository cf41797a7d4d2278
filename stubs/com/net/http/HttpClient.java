package com.net.http;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the app's HTTP library (com.net.http): runs each request with HttpURLConnection on a
 * small worker pool and answers on the main thread through the caller's HttpHandler.
 */
public class HttpClient {
    static final int TIMEOUT = 10000;
    static final String FORM = "application/x-www-form-urlencoded";
    static final String OCTET = "application/octet-stream";

    private static final HttpClient instance = new HttpClient();

    final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "http-client");
            t.setDaemon(true);
            return t;
        }
    });

    public static HttpClient getInstance() {
        return instance;
    }

    public void post(String url, String params, HttpHandler h) {
        request(url, params, h, null);
    }

    public void request(String url, String params, HttpHandler h) {
        request(url, params, h, null);
    }

    public void request(String url, String params, HttpHandler h, Object tag) {
        byte[] body = (params == null ? "" : params).getBytes(StandardCharsets.UTF_8);
        send(url, body, FORM, h, tag);
    }

    public void get(String url, HttpHandler h) {
        send(url, null, null, h, null);
    }

    public void upload(String url, byte[] data, HttpHandler h) {
        send(url, data == null ? new byte[0] : data, OCTET, h, null);
    }

    /** Drops every reply h still waits for. */
    public void cancel(HttpHandler h) {
        if (h != null) {
            h.generation++;
        }
    }

    void send(final String url, final byte[] body, final String type, final HttpHandler h, Object tag) {
        final int gen = h.generation;
        final HttpResponse r = new HttpResponse(url, tag);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                execute(r, body, type);
                h.deliver(gen, r);
            }
        });
    }

    static void execute(HttpResponse r, byte[] body, String type) {
        HttpLog.log((body == null ? "GET " : "POST ") + r.url
                + (body == null ? "" : " (" + type + ", " + body.length + " bytes)"
                + (FORM.equals(type) ? " " + new String(body, StandardCharsets.UTF_8) : "")));
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(r.url).openConnection();
            c.setConnectTimeout(TIMEOUT);
            c.setReadTimeout(TIMEOUT);
            if (body != null) {
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", type);
                c.setFixedLengthStreamingMode(body.length);
                OutputStream out = c.getOutputStream();
                out.write(body);
                out.close();
            }
            r.status = c.getResponseCode();
            r.body = readAll(r.status < 400 ? c.getInputStream() : c.getErrorStream());
        } catch (Exception e) {
            r.status = -1;
            r.body = (e.getMessage() != null ? e.getMessage() : e.toString()).getBytes(StandardCharsets.UTF_8);
        } finally {
            if (c != null) {
                c.disconnect();
            }
        }
        HttpLog.log(r.status + " " + r.url + " " + new String(r.body, StandardCharsets.UTF_8));
    }

    static byte[] readAll(InputStream in) throws IOException {
        if (in == null) {
            return new byte[0];
        }
        try (InputStream stream = in) {
            return IOUtils.toByteArray(stream);
        }
    }
}
