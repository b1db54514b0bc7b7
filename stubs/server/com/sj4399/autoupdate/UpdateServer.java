/*
 * Stand-in for the 4399 update server (update.example/update/update, the APK/patch host and
 * dev.update-api.example/update/downloadCount); protocol of notes/autoupdate.md §2a.
 * It offers the APK it is given (optionally as a delta made with `xdelta3 -e -s` against a base APK)
 * on 127.0.0.1, port 0, and sets yj.update.url / yj.update.count.url to itself.
 */
package com.sj4399.autoupdate;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UpdateServer {
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final String appKey;
    private final String base;
    private volatile byte[] apk;
    private volatile byte[] patch;
    private volatile int versionCode;
    private volatile String version, desc;
    private volatile int count;
    private volatile int holdAt = -1;
    private final CountDownLatch gate = new CountDownLatch(1);
    /** Form of the last version check. */
    public volatile Map<String, String> lastCheck;
    /** Range header of each download request ("" when none). */
    public final List<String> ranges = Collections.synchronizedList(new ArrayList<>());
    /** Bodies sent in place of the check's or the count's own reply, by path. */
    public final Map<String, String> replies = new ConcurrentHashMap<>();
    /** Status the downloads answer with, sending the whole file whatever the Range (0: 200, or 206 to a Range). */
    public volatile int status;
    /** Downloads are sent chunked, with no Content-Length. */
    public volatile boolean chunked;
    /** Query added to the APK's URL. */
    public volatile String query = "";

    public UpdateServer(String appKey) throws IOException {
        this.appKey = appKey;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/update/update", this::check);
        http.createContext("/update/downloadCount", this::downloadCount);
        http.createContext("/files/", this::download);
        http.setExecutor(pool);
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        System.setProperty("yj.update.url", base + "/update/update");
        System.setProperty("yj.update.count.url", base + "/update/downloadCount");
    }

    /** Offers {@code apk} as version {@code versionCode}. */
    public void offer(byte[] apk, int versionCode, String version, String desc) {
        this.apk = apk;
        this.versionCode = versionCode;
        this.version = version;
        this.desc = desc;
        this.patch = null;
    }

    /** Also offers the APK as a delta against {@code installed}, made by xdelta3. */
    public void offerDelta(File installed) throws Exception {
        File dir = Files.createTempDirectory("yjpatch").toFile();
        File target = new File(dir, "new.apk"), diff = new File(dir, "new.xd3");
        Files.write(target.toPath(), apk);
        Process p = new ProcessBuilder("xdelta3", "-e", "-f", "-s", installed.getPath(), target.getPath(),
                diff.getPath()).inheritIO().start();
        if (p.waitFor() != 0) throw new IOException("xdelta3 -e failed");
        patch = Files.readAllBytes(diff.toPath());
    }

    /** The first download stalls after {@code bytes} bytes until {@link #release()}. */
    public void holdAt(int bytes) {
        holdAt = bytes;
    }

    public void release() {
        gate.countDown();
    }

    public int count() {
        return count;
    }

    public void stop() {
        gate.countDown();
        http.stop(0);
        pool.shutdown();
    }

    private void check(HttpExchange ex) throws IOException {
        Map<String, String> form = form(ex);
        lastCheck = form;
        String reply;
        if (!appKey.equals(form.get("appkey"))) {
            reply = "{\"code\":\"10001\"}";
        } else if (apk == null || Integer.parseInt(form.get("versionCode")) >= versionCode) {
            reply = "{\"code\":\"10005\"}";
        } else {
            String name = "/files/game-" + versionCode;
            reply = "{\"code\":\"10000\",\"data\":{\"md5\":\"" + md5(apk) + "\",\"package_name\":\"com.cydeLio.game\""
                    + ",\"version\":\"" + json(version) + "\",\"versionCode\":\"" + versionCode + "\""
                    + ",\"update_desc\":\"" + json(desc) + "\",\"apk_full\":\"" + base + name + ".apk" + query + "\""
                    + ",\"size_full\":\"" + mb(apk.length) + "\""
                    + ",\"apk_incremental\":\"" + (patch == null ? "" : base + name + ".xd3") + "\""
                    + ",\"size_incremental\":\"" + (patch == null ? "0" : mb(patch.length)) + "\"}}";
        }
        send(ex, 200, replies.getOrDefault("/update/update", reply).getBytes(StandardCharsets.UTF_8));
    }

    private void downloadCount(HttpExchange ex) throws IOException {
        boolean known = appKey.equals(form(ex).get("appkey"));
        if (known) count++;
        send(ex, 200, replies.getOrDefault("/update/downloadCount", known ? "1" : "0").getBytes(StandardCharsets.UTF_8));
    }

    private void download(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), name = "/files/game-" + versionCode;
        byte[] body = path.equals(name + ".apk") ? apk : path.equals(name + ".xd3") ? patch : null;
        String range = ex.getRequestHeaders().getFirst("Range");
        ranges.add(range == null ? "" : range);
        if (body == null) {
            send(ex, 404, new byte[0]);
            return;
        }
        int from = range == null || status != 0 ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
        int hold = holdAt;
        holdAt = -1;
        ex.sendResponseHeaders(status != 0 ? status : range == null ? 200 : 206,
                chunked ? 0 : body.length - from == 0 ? -1 : body.length - from);
        try (OutputStream out = ex.getResponseBody()) {
            if (hold > from) {
                out.write(body, from, hold - from);
                out.flush();
                gate.await();
                from = hold;
            }
            out.write(body, from, body.length - from);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Size in MB, rounded up to 0.01 so a small file never reads as none. */
    static String mb(int bytes) {
        return String.format(java.util.Locale.ROOT, "%.2f", Math.ceil(bytes / 10485.76) / 100);
    }

    /** JSON string body with non-ASCII as \\uXXXX. */
    private static String json(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c > 126 || c < 32) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.toString();
    }

    public static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
