package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

/** The server's rules the app's jobs rest on. Run with -Djdk.net.hosts.file=stubs/hosts. */
public class ApiServerTest {
    static final String WX = (System.getProperty("server.keystore") != null ? "https" : "http") + "://api.weixin.qq.com";
    static ApiServer server;

    @BeforeClass
    public static void up() {
        server = ApiServer.start();
    }

    @AfterClass
    public static void down() {
        server.stop();
    }

    static byte[] fetch(String url, byte[] body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body);
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return in.readAllBytes();
        }
    }

    static JSONObject api(String name, String form) throws IOException {
        return JSON.parseObject(new String(fetch("http://api.example/index.php?r=api/" + name, form.getBytes(UTF_8)), UTF_8));
    }

    static JSONObject ok(String name, String form) throws IOException {
        JSONObject r = api(name, form);
        assertEquals(r.toString(), 0, r.getIntValue("retcode"));
        return r;
    }

    static int code(String name, String form) throws IOException {
        JSONObject r = api(name, form);
        assertFalse(r.toString(), r.getIntValue("retcode") != 0 && r.getString("retmsg").isEmpty());
        return r.getIntValue("retcode");
    }

    /** The app's sign-in: code -> access token -> WeChat profile -> Thirdpartlogin; gives the UserInfo. */
    static JSONObject login(String openid) throws IOException {
        JSONObject t = JSON.parseObject(ok("get_wx_access_token", "code=" + openid + ":" + UUID.randomUUID()).getString("data"));
        JSONObject wx = JSON.parseObject(new String(fetch(WX + "/sns/userinfo?access_token=" + t.getString("access_token") + "&openid=" + openid, null), UTF_8));
        String head = wx.getString("headimgurl").isEmpty() ? "" : "&headUrl=" + wx.getString("headimgurl");
        return ok("Thirdpartlogin", "imei=1&userName=" + wx.getString("openid") + "&nickName=" + wx.getString("nickname") + head + "&country=US").getJSONObject("data");
    }

    static int video(JSONObject user, String intro) throws IOException {
        return ok("saveVideo", "imei=1&token=" + user.getString("token") + "&url=http://api.example/files/v.mp4&intro=" + intro
                + "&auth=2&color=#cccccc&duration=3000&width=720.0&height=1280.0").getJSONObject("data").getIntValue("cid");
    }

    static JSONArray list(String name, String form) throws IOException {
        return ok(name, "imei=1&" + form).getJSONArray("data");
    }

    @Test
    public void signInAndTokens() throws IOException {
        String code = "wx_openid_bob:" + UUID.randomUUID();
        ok("get_wx_access_token", "code=" + code);
        assertNotEquals(0, code("get_wx_access_token", "code=" + code));
        assertNotEquals(0, code("get_wx_access_token", "code=wx_openid_eve:" + UUID.randomUUID()));
        assertEquals(40001, JSON.parseObject(new String(fetch(WX + "/sns/userinfo?access_token=x&openid=wx_openid_bob", null), UTF_8)).getIntValue("errcode"));

        JSONObject alice = login("wx_openid_alice"), again = login("wx_openid_alice"), bob = login("wx_openid_bob");
        assertEquals(alice.getIntValue("userId"), again.getIntValue("userId"));
        assertNotEquals(alice.getString("token"), again.getString("token"));
        assertEquals("", bob.getString("headUrl"));
        assertEquals("Bob", bob.getString("nickName"));
        byte[] png = fetch(WX + new URL(alice.getString("headUrl")).getPath(), null); // https in the build
        assertEquals("PNG", new String(png, 1, 3, UTF_8));

        ok("editUserInfo", "token=" + again.getString("token") + "&userId=" + again.getIntValue("userId") + "&intro=hello there");
        JSONObject info = ok("getUserInfo", "imei=1&userId=" + alice.getIntValue("userId")).getJSONObject("data");
        assertEquals("hello there", info.getString("intro"));
        assertNull(info.getString("token"));
        ok("logOut", "imei=1&token=" + again.getString("token"));
        assertEquals(1005, code("editUserInfo", "token=" + again.getString("token") + "&nickName=X"));
        assertEquals(1005, code("likeVideo", "imei=1&cid=1&type=2"));
        assertEquals(1005, code("saveVideo", "imei=1&url=x"));
        ok("editUserInfo", "token=" + alice.getString("token") + "&nickName=Alice");
    }

    @Test
    public void badRequests() throws IOException {
        JSONObject bob = login("wx_openid_bob");
        int code = code("saveVideo", "imei=1&token=" + bob.getString("token") + "&intro=no url");
        assertTrue(code != 0 && code != 1005);
        code = code("getMyVideoList", "imei=1&start=0&num=20&type=3&token=" + bob.getString("token"));
        assertTrue(code != 0 && code != 1005);
        assertNotEquals(0, code("likeVideo", "imei=1&cid=999999&type=2&token=" + bob.getString("token")));
        assertNotEquals(0, code("nosuchcall", "imei=1"));
    }

    @Test
    public void pagingLikesAndFavs() throws IOException {
        JSONObject alice = login("wx_openid_alice"), bob = login("wx_openid_bob");
        int[] cids = new int[5];
        for (int i = 0; i < 5; i++) cids[i] = video(alice, "v" + i);
        JSONArray first = list("getVideoList", "start=0&num=2"), next = list("getVideoList", "start=2&num=2&token=" + bob.getString("token"));
        assertEquals(2, first.size());
        assertEquals(cids[4], first.getJSONObject(0).getIntValue("cid"));
        assertEquals(String.valueOf(cids[3]), first.getJSONObject(1).getString("id"));
        assertEquals(cids[2], next.getJSONObject(0).getIntValue("cid"));
        assertEquals(cids[1], next.getJSONObject(1).getIntValue("cid"));

        String like = "imei=1&cid=" + cids[0] + "&token=";
        assertEquals(1, ok("likeVideo", like + bob.getString("token") + "&type=2").getJSONObject("data").getIntValue("likeNum"));
        assertEquals(1, ok("likeVideo", like + bob.getString("token") + "&type=2").getJSONObject("data").getIntValue("likeNum"));
        assertEquals(2, ok("likeVideo", like + alice.getString("token") + "&type=2").getJSONObject("data").getIntValue("likeNum"));
        JSONObject undone = ok("likeVideo", like + bob.getString("token") + "&type=1").getJSONObject("data");
        assertEquals(1, undone.getIntValue("likeNum"));
        assertEquals(0, undone.getIntValue("isLike"));
        ok("likeVideo", like + bob.getString("token") + "&type=2");
        ok("favUser", "imei=1&token=" + bob.getString("token") + "&userId=" + alice.getIntValue("userId"));

        JSONObject seen = list("getVideoList", "start=4&num=1&token=" + bob.getString("token")).getJSONObject(0);
        assertEquals(cids[0], seen.getIntValue("cid"));
        assertEquals(2, seen.getIntValue("likeNum"));
        assertEquals(1, seen.getIntValue("isLike"));
        assertEquals(1, seen.getIntValue("isFav"));
        JSONObject anon = list("getVideoList", "start=4&num=1").getJSONObject(0);
        assertEquals(0, anon.getIntValue("isLike") + anon.getIntValue("isFav"));
    }

    @Test
    public void myListsByType() throws IOException {
        JSONObject alice = login("wx_openid_alice"), bob = login("wx_openid_bob");
        int a1 = video(alice, "mine1"), b1 = video(bob, "bobs"), a2 = video(alice, "mine2");
        ok("likeVideo", "imei=1&type=2&cid=" + a1 + "&token=" + bob.getString("token"));
        JSONArray own = list("getMyVideoList", "start=0&num=20&type=1&token=" + alice.getString("token"));
        assertEquals(a2, own.getJSONObject(0).getIntValue("cid"));
        assertEquals(a1, own.getJSONObject(1).getIntValue("cid"));
        for (Object v : own) assertEquals(alice.getIntValue("userId"), ((JSONObject) v).getIntValue("userId"));
        JSONArray liked = list("getMyVideoList", "start=0&num=20&type=2&userId=" + bob.getIntValue("userId"));
        assertEquals(a1, liked.getJSONObject(0).getIntValue("cid"));
        for (Object v : liked) assertEquals(1, ((JSONObject) v).getIntValue("isLike"));
        assertEquals(b1, list("getMyVideoList", "start=0&num=1&type=1&userId=" + bob.getIntValue("userId")).getJSONObject(0).getIntValue("cid"));
    }

    @Test
    public void comments() throws IOException {
        JSONObject bob = login("wx_openid_bob");
        int cid = video(bob, "talk");
        long now = System.currentTimeMillis() / 1000;
        for (int i = 1; i <= 3; i++) ok("writeComment", "imei=1&cid=" + cid + "&content=c" + i + "&token=" + bob.getString("token"));
        assertEquals(1005, code("writeComment", "imei=1&cid=" + cid + "&content=x"));
        JSONArray page = list("getComments", "cid=" + cid + "&start=0&num=2");
        assertEquals("c3", page.getJSONObject(0).getString("content"));
        assertEquals("Bob", page.getJSONObject(0).getString("nickName"));
        assertTrue(Math.abs(page.getJSONObject(0).getLongValue("cTime") - now) < 5);
        assertEquals("c1", list("getComments", "cid=" + cid + "&start=2&num=2").getJSONObject(0).getString("content"));
        assertEquals(3, list("getVideoList", "start=0&num=1").getJSONObject(0).getIntValue("commentNum"));
    }

    @Test
    public void configUploadFilesAndShare() throws IOException {
        JSONObject config = ok("getConfig", "imei=864000&brand=robolectric&osver=15&appver=1").getJSONObject("data");
        assertEquals("864000", config.getString("imei"));
        assertEquals("http://api.example/index.php?r=", config.getString("redirectUrl"));
        byte[] bytes = {1, 2, 3, 4};
        String url = JSON.parseObject(new String(fetch(config.getString("uploadUrl") + "mp4", bytes), UTF_8)).getString("data");
        assertFalse(url.contains("&") || url.contains("="));
        assertArrayEquals(bytes, fetch(url, null));
        assertNotEquals(0, JSON.parseObject(new String(fetch(config.getString("uploadUrl") + "gif", bytes), UTF_8)).getIntValue("retcode"));
        int cid = video(login("wx_openid_alice"), "shared clip");
        String page = new String(fetch(config.getString("shareUrl") + "&cid=" + cid, null), UTF_8);
        assertTrue(page, page.contains("shared clip"));
    }
}
