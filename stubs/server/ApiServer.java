// Stand-in for the app's server (api.example: the api calls, uploads, files) and for WeChat's
// sns/userinfo (api.weixin.qq.com). Replies are {retcode, retmsg, data}; state is kept in memory, empty at start.
package server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiServer implements HttpHandler {
    static final String BASE = "http://api.example/";
    static final int BAD_REQUEST = 1001, BAD_TOKEN = 1005;
    /** The accounts the WeChat stand-in can sign in: openid, nickname, headimgurl. */
    static final String[][] WX_ACCOUNTS = {
            {"wx_openid_alice", "Alice", "https://api.weixin.qq.com/headimg/alice.png"},
            {"wx_openid_bob", "Bob", ""}};
    static final Map<String, String> TYPES = Map.of("mp4", "video/mp4", "png", "image/png", "jpg", "image/jpeg");

    /** A call that fails with this retcode and message. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static class User {
        int userId;
        String openid, nickName, headUrl, intro = "";
        final Set<Integer> favs = new HashSet<>(); // the authors this user favoured
    }

    static class Video {
        int cid, userId, auth;
        String url, picUrl, intro, color, shopUrl;
        long duration;
        float width, height;
        final Set<Integer> likes = new HashSet<>(); // the users who like it
        final List<Reply> replies = new ArrayList<>();
    }

    static class Reply {
        int id, userId;
        long cTime;
        String content;
    }

    final Map<String, Map<String, String>> devices = new HashMap<>();
    final List<User> users = new ArrayList<>();   // userId = index + 1
    final List<Video> videos = new ArrayList<>(); // cid = index + 1
    final Map<String, User> tokens = new HashMap<>();
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    final Set<String> wxCodes = new HashSet<>();
    final Map<String, String> wxTokens = new HashMap<>(); // access_token -> openid
    final byte[] alicePicture = picture();
    int replyIds;
    HttpServer http;
    HttpsServer https;
    ExecutorService pool = Executors.newCachedThreadPool();

    /** Starts HTTP on 127.0.0.1:80 and, when server.keystore is set, HTTPS on 443. */
    public static ApiServer start() {
        System.setProperty("sun.net.httpserver.nodelay", "true"); // no 40 ms wait per reply
        ApiServer s = new ApiServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            s.serve(s.http);
            String keystore = System.getProperty("server.keystore");
            if (keystore != null) {
                char[] password = System.getProperty("server.storepass", "").toCharArray();
                KeyStore store = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(keystore)) {
                    store.load(in, password);
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(store, password);
                SSLContext tls = SSLContext.getInstance("TLS");
                tls.init(kmf.getKeyManagers(), null, null);
                s.https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
                s.https.setHttpsConfigurator(new HttpsConfigurator(tls));
                s.serve(s.https);
            }
        } catch (IOException | GeneralSecurityException e) {
            s.stop();
            throw new IllegalStateException("server did not start: " + e, e);
        }
        return s;
    }

    void serve(HttpServer server) {
        server.createContext("/", this);
        server.setExecutor(pool);
        server.start();
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
        pool.shutdownNow();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> p = form(ex.getRequestURI().getRawQuery());
            String r = p.getOrDefault("r", "");
            boolean upload = r.equals("api/upload");
            if (!upload) p.putAll(form(new String(body, UTF_8)));
            System.out.println(ex.getRequestMethod() + " " + (ex instanceof HttpsExchange ? "https" : "http") + " "
                    + ex.getRequestURI() + " " + p.keySet() + (upload ? " " + body.length + " bytes" : ""));
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (path.startsWith("/files/") && files.containsKey(name)) {
                send(ex, 200, TYPES.get(name.substring(name.lastIndexOf('.') + 1)), files.get(name));
            } else if (path.equals("/headimg/alice.png")) {
                send(ex, 200, "image/png", alicePicture);
            } else if (path.equals("/sns/userinfo")) {
                send(ex, 200, "application/json", wxUserInfo(p).getBytes(UTF_8));
            } else if (path.equals("/index.php") && r.startsWith("api/")) {
                send(ex, 200, "application/json", api(r.substring(4), p, body).getBytes(UTF_8));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    String api(String name, Map<String, String> p, byte[] body) {
        try {
            Object data;
            synchronized (this) {
                data = call(name, p, body);
            }
            return new JSONObject(true).fluentPut("retcode", 0).fluentPut("retmsg", "ok").fluentPut("data", data).toJSONString();
        } catch (Fail f) {
            return new JSONObject(true).fluentPut("retcode", f.code).fluentPut("retmsg", f.getMessage()).toJSONString();
        }
    }

    Object call(String name, Map<String, String> p, byte[] body) {
        switch (name) {
            case "getConfig": {
                devices.put(need(p, "imei"), p);
                return new JSONObject(true).fluentPut("appver", number(p, "appver", 1)).fluentPut("imei", p.get("imei"))
                        .fluentPut("downUrl", "").fluentPut("shareUrl", BASE + "index.php?r=share/video")
                        .fluentPut("uploadUrl", BASE + "index.php?r=api/upload&type=")
                        .fluentPut("subOnOff", 0).fluentPut("isAllert", 0).fluentPut("minTime", 3).fluentPut("maxTime", 60)
                        .fluentPut("redirectPort", 80).fluentPut("upStatus", 1).fluentPut("redirectUrl", BASE + "index.php?r=");
            }
            case "get_wx_access_token": {
                String code = need(p, "code"), openid = code.split(":")[0];
                if (!code.contains(":") || account(openid) == null) throw new Fail(BAD_REQUEST, "invalid code");
                // As with WeChat, each code works only once, but unlike WeChat's codes it never
                // expires and stays usable until its first exchange.
                if (!wxCodes.add(code)) throw new Fail(BAD_REQUEST, "code already used");
                String token = UUID.randomUUID().toString().replace("-", "");
                // WeChat's sns access_token expires after 7200 seconds. An entry in wxTokens lasts
                // until the server stops, so sns/userinfo keeps accepting it.
                wxTokens.put(token, openid);
                return new JSONObject(true).fluentPut("access_token", token).fluentPut("openid", openid);
            }
            case "Thirdpartlogin": {
                String openid = need(p, "userName");
                User u = users.stream().filter(x -> x.openid.equals(openid)).findFirst().orElse(null);
                if (u == null) {
                    u = new User();
                    u.userId = users.size() + 1;
                    u.openid = openid;
                    u.nickName = p.getOrDefault("nickName", openid);
                    u.headUrl = p.getOrDefault("headUrl", "");
                    users.add(u);
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, u);
                return profile(u).fluentPut("token", token);
            }
            case "logOut":
                me(p, true);
                tokens.remove(p.get("token"));
                return null;
            case "getUserInfo":
                return profile(user(p));
            case "editUserInfo": {
                User u = me(p, true);
                if (p.containsKey("userId") && number(p, "userId", 0) != u.userId)
                    throw new Fail(BAD_REQUEST, "userId does not match the token");
                if (!p.containsKey("nickName") && !p.containsKey("intro") && !p.containsKey("headUrl"))
                    throw new Fail(BAD_REQUEST, "nothing to change");
                u.nickName = p.getOrDefault("nickName", u.nickName);
                u.intro = p.getOrDefault("intro", u.intro);
                u.headUrl = p.getOrDefault("headUrl", u.headUrl);
                return profile(u);
            }
            case "upload": {
                String type = p.getOrDefault("type", "");
                if (!TYPES.containsKey(type)) throw new Fail(BAD_REQUEST, "type must be mp4, png or jpg");
                if (body.length == 0) throw new Fail(BAD_REQUEST, "empty file");
                String file = UUID.randomUUID() + "." + type;
                files.put(file, body);
                return BASE + "files/" + file;
            }
            case "saveVideo": {
                Video v = new Video();
                v.userId = me(p, true).userId;
                v.url = need(p, "url");
                v.picUrl = p.getOrDefault("picUrl", "");
                v.intro = p.getOrDefault("intro", "");
                v.auth = number(p, "auth", 0);
                v.color = p.getOrDefault("color", "");
                v.shopUrl = p.getOrDefault("shopUrl", "");
                v.duration = (long) decimal(p, "duration");
                v.width = (float) decimal(p, "width");
                v.height = (float) decimal(p, "height");
                v.cid = videos.size() + 1;
                videos.add(v);
                return video(v, users.get(v.userId - 1));
            }
            case "getVideoList": {
                User viewer = me(p, false);
                return page(videos, x -> true, p, v -> video(v, viewer));
            }
            case "getMyVideoList": {
                User caller = me(p, false), owner = caller != null ? caller : user(p);
                int type = number(p, "type", 0);
                if (type != 1 && type != 2) throw new Fail(BAD_REQUEST, "type must be 1 or 2");
                Predicate<Video> mine = v -> type == 1 ? v.userId == owner.userId : v.likes.contains(owner.userId);
                return page(videos, mine, p, v -> video(v, owner));
            }
            case "likeVideo": {
                User u = me(p, true);
                Video v = video(p);
                int type = number(p, "type", 0);
                if (type == 2) v.likes.add(u.userId);
                else if (type == 1) v.likes.remove(u.userId);
                else throw new Fail(BAD_REQUEST, "type must be 1 or 2");
                return video(v, u);
            }
            case "favUser": {
                User u = me(p, true), author = user(p);
                u.favs.add(author.userId);
                return profile(author);
            }
            case "getComments":
                return page(video(p).replies, x -> true, p, this::reply);
            case "writeComment": {
                User u = me(p, true);
                Video v = video(p);
                Reply c = new Reply();
                c.id = ++replyIds;
                c.userId = u.userId;
                c.content = need(p, "content");
                c.cTime = System.currentTimeMillis() / 1000;
                v.replies.add(c);
                return reply(c);
            }
            default:
                throw new Fail(BAD_REQUEST, "unknown call " + name);
        }
    }

    /** The token's user; a missing or stale token fails with 1005 when the call needs one, else gives null. */
    User me(Map<String, String> p, boolean needed) {
        User u = tokens.get(p.getOrDefault("token", ""));
        if (u == null && needed)
            throw new Fail(BAD_TOKEN, p.containsKey("token") ? "login expired, please log in again" : "please log in");
        return u;
    }

    User user(Map<String, String> p) {
        int id = number(p, "userId", 0);
        if (id < 1 || id > users.size()) throw new Fail(BAD_REQUEST, "no such user");
        return users.get(id - 1);
    }

    Video video(Map<String, String> p) {
        int cid = number(p, "cid", 0);
        if (cid < 1 || cid > videos.size()) throw new Fail(BAD_REQUEST, "no such video");
        return videos.get(cid - 1);
    }

    /** The items that pass, newest first, from start, at most num. */
    static <T> List<Object> page(List<T> items, Predicate<T> keep, Map<String, String> p, Function<T, Object> json) {
        int start = number(p, "start", 0), num = number(p, "num", 20);
        if (start < 0 || num < 1) throw new Fail(BAD_REQUEST, "bad start or num");
        List<T> kept = items.stream().filter(keep).collect(Collectors.toList());
        Collections.reverse(kept);
        return kept.stream().skip(start).limit(num).map(json).collect(Collectors.toList());
    }

    JSONObject profile(User u) {
        return new JSONObject(true).fluentPut("userId", u.userId).fluentPut("userName", u.openid)
                .fluentPut("nickName", u.nickName).fluentPut("headUrl", u.headUrl).fluentPut("intro", u.intro);
    }

    /** A video as VideoInfo, with isLike/isFav for the viewer (null: not signed in). */
    JSONObject video(Video v, User viewer) {
        User a = users.get(v.userId - 1);
        return new JSONObject(true).fluentPut("id", String.valueOf(v.cid)).fluentPut("cid", v.cid)
                .fluentPut("userId", a.userId).fluentPut("headUrl", a.headUrl).fluentPut("nickName", a.nickName)
                .fluentPut("userName", a.openid).fluentPut("url", v.url)
                .fluentPut("isFav", viewer != null && viewer.favs.contains(a.userId) ? 1 : 0)
                .fluentPut("picUrl", v.picUrl).fluentPut("intro", v.intro).fluentPut("viewNum", 0).fluentPut("auth", v.auth)
                .fluentPut("isLike", viewer != null && v.likes.contains(viewer.userId) ? 1 : 0)
                .fluentPut("color", v.color).fluentPut("shopUrl", v.shopUrl).fluentPut("status", 1)
                .fluentPut("duration", v.duration).fluentPut("width", v.width).fluentPut("height", v.height)
                .fluentPut("likeNum", v.likes.size()).fluentPut("commentNum", v.replies.size());
    }

    JSONObject reply(Reply c) {
        User u = users.get(c.userId - 1);
        return new JSONObject(true).fluentPut("id", String.valueOf(c.id)).fluentPut("headUrl", u.headUrl)
                .fluentPut("nickName", u.nickName).fluentPut("cTime", c.cTime).fluentPut("content", c.content);
    }

    /** WeChat's sns/userinfo: the account of a valid access_token, else WeChat's error. */
    synchronized String wxUserInfo(Map<String, String> p) {
        String openid = wxTokens.get(p.getOrDefault("access_token", ""));
        if (openid == null || !openid.equals(p.get("openid")))
            return new JSONObject(true).fluentPut("errcode", 40001)
                    .fluentPut("errmsg", "invalid credential, access_token is invalid or not latest").toJSONString();
        String[] a = account(openid);
        // WeChat's sns/userinfo also returns sex, province, city, country and privilege, and
        // unionid where the app has one. This stub returns only openid, nickname and headimgurl.
        return new JSONObject(true).fluentPut("openid", a[0]).fluentPut("nickname", a[1]).fluentPut("headimgurl", a[2]).toJSONString();
    }

    static String[] account(String openid) {
        for (String[] a : WX_ACCOUNTS) if (a[0].equals(openid)) return a;
        return null;
    }

    static String need(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.isEmpty()) throw new Fail(BAD_REQUEST, "missing " + key);
        return v;
    }

    static int number(Map<String, String> p, String key, int absent) {
        try {
            return p.containsKey(key) ? Integer.parseInt(p.get(key).trim()) : absent;
        } catch (NumberFormatException e) {
            throw new Fail(BAD_REQUEST, "bad " + key);
        }
    }

    static double decimal(Map<String, String> p, String key) {
        try {
            return Double.parseDouble(p.getOrDefault(key, "0").trim());
        } catch (NumberFormatException e) {
            throw new Fail(BAD_REQUEST, "bad " + key);
        }
    }

    /** "k=v&k2=v2" as the app sends it (values url-encoded): split on '&', then the first '='. */
    static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null) return m;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
        }
        return m;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    /** Alice's WeChat picture: a figure on green. */
    static byte[] picture() {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x3daa5c));
        g.fillRect(0, 0, 96, 96);
        g.setColor(Color.WHITE);
        g.fillOval(28, 12, 40, 40);
        g.fillOval(12, 58, 72, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
