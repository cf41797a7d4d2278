package com.beltaren.qualitylife;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltaren.qualitylife.model.UserInfo;
import com.beltaren.qualitylife.util.DbUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Before;

import host.Host;
import server.ApiServer;

/**
 * Base of the tests that run the app against the server stand-in: a fresh app, host and server for
 * each test, and another client's calls to that server.
 */
public abstract class ServerCalls {
    protected Host host;
    protected ApiServer server;

    @Before
    public void startAppAndServer() throws Exception {
        Host.resetApp();
        host = new Host(false);
        server = ApiServer.start();
    }

    @After
    public void stopAppAndServer() {
        host.close();
        server.stop();
    }

    /** GET the url, or POST the form to it when there is one; gives the reply's body. */
    public static byte[] fetch(String url, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            if (form != null) {
                c.setDoOutput(true);
                c.getOutputStream().write(form.getBytes(UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return in.readAllBytes();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The whole {retcode, retmsg, data} reply of an api call. */
    public static JSONObject api(String name, String form) {
        return JSON.parseObject(new String(fetch("http://api.example/index.php?r=api/" + name, form), UTF_8));
    }

    /** Bob signed in on the server and stored as LoginActivityV2 stores a user. */
    public static UserInfo storedSignIn() {
        UserInfo u = JSON.parseObject(api("Thirdpartlogin", "userName=wx_openid_bob&nickName=Bob").getString("data"), UserInfo.class);
        return DbUtils.saveBean(u, DbUtils.toContentValues(u));
    }
}
