/*
 * Checks the app's start through Host in three cases: with no server, with ApiServer answering,
 * and with a plain HTML page on port 80 answering. setUp resets the app and builds a fresh Host
 * for every test. Each test launches and waits up to 10 s for feedShown, which needs
 * MainActivityV2 in front, the VideoFragment visible and the video tab button activated. Only the
 * server test starts ApiServer, so tearDown stops it only when it was set.
 */
package com.beltaren.qualitylife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.beltaren.qualitylife.activity.v2.MainActivityV2;
import com.beltaren.qualitylife.fragment.tab.VideoFragment;
import com.beltaren.qualitylife.model.SystemConfig;
import com.beltaren.qualitylife.service.ContentUploadService;
import com.beltaren.qualitylife.util.DbUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import host.Host;
import server.ApiServer;

/** The start, with and without the server. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    Host host;
    /**
     * Stays null in the tests that don't start the server, so tearDown checks it before stopping
     * it.
     */
    ApiServer server;

    @Before
    public void setUp() throws Exception {
        // The app is reset before the new Host is built, the same order ServerCalls uses.
        Host.resetApp();
        host = new Host(false);
    }

    @After
    public void tearDown() {
        host.close();
        if (server != null) {
            server.stop();
        }
    }

    /**
     * False for any other front activity, including null, since instanceof fails on null.
     * Otherwise all three must hold: the fragment tagged VideoFragment.TAG exists, it is visible,
     * and btn_video is activated.
     */
    boolean feedShown() {
        Activity front = host.front();
        if (!(front instanceof MainActivityV2)) {
            return false;
        }
        android.app.Fragment feed = front.getFragmentManager().findFragmentByTag(VideoFragment.TAG);
        return feed != null && feed.isVisible() && front.findViewById(R.id.btn_video).isActivated();
    }

    @Test
    public void withoutServerOpensTheFeed() {
        host.launch();
        assertTrue(host.until(this::feedShown, 10000));
        // Even with no server, the help overlay is shown over the feed.
        assertTrue(front().findViewById(R.id.help_bg).isShown());
    }

    @Test
    public void storesTheServersConfigThenOpensTheFeed() {
        server = ApiServer.start();
        host.launch();
        assertTrue(host.until(this::feedShown, 10000));
        // Relies on saveBean of an empty SystemConfig giving back the stored config, whose upload
        // url must point at the api host.
        SystemConfig config = DbUtils.saveBean(new SystemConfig());
        assertTrue(config.getUploadUrl().startsWith("http://api.example/"));
        // The mp4 upload url is the stored upload url with "mp4" appended.
        assertEquals(config.getUploadUrl() + "mp4", AppConfig.uploadMp4Url);
        // The upload service must be running once the config is stored.
        assertNotNull(host.service(ContentUploadService.class));
    }

    @Test
    public void anUnreadableConfigReplyStillOpensTheFeed() throws Exception {
        // Every path gets a 200 reply with an HTML body, like a wifi sign-in page, so whatever
        // request reaches it gets no JSON.
        HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        page.createContext("/", ex -> {
            // A length of 0 tells HttpServer to send a chunked body of any length, which is
            // written next.
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write("<html>sign in to the wifi</html>".getBytes());
            ex.close();
        });
        page.start();
        try {
            host.launch();
            assertTrue(host.until(this::feedShown, 10000));
        } finally {
            page.stop(0);
        }
    }

    Activity front() {
        return host.front();
    }
}
