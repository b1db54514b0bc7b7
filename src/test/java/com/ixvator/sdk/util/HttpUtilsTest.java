/*
 * Tests HttpUtils against a local HttpServer on a free port. Its handlers echo the method and URI,
 * return 404, serve DATA while ignoring Range, and serve a requested byte range with status 206.
 * The download tests cover progress, resuming from a .tmp file, restarting when the .tmp is too
 * long or the range is ignored, an already finished file, and cancellation.
 */
package com.ixvator.sdk.util;

import static org.junit.Assert.*;

import android.os.Bundle;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {
    private static final byte[] DATA = new byte[20000];
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private HttpServer server;
    private String base;
    private volatile String range;

    @Before
    public void startServer() throws IOException {
        // Seed 4 makes the 20000 bytes the same on every run.
        new Random(4).nextBytes(DATA);
        // Port 0 lets the system choose a free port, which is read back to build base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/echo", ex -> send(ex, 200,
                (ex.getRequestMethod() + " " + ex.getRequestURI()).getBytes(StandardCharsets.UTF_8)));
        server.createContext("/missing", ex -> send(ex, 404, new byte[0]));
        server.createContext("/norange", ex -> send(ex, 200, DATA));
        server.createContext("/file", ex -> {
            String r = ex.getRequestHeaders().getFirst("Range");
            if (r == null) {
                send(ex, 200, DATA);
                return;
            }
            // Keeps the last Range header so a test can check what a resume asked for.
            range = r;
            // Parses "bytes=S-E" by dropping the six-character prefix. The end is clamped to the
            // last index, so bytes=12345-20000 returns bytes 12345 to 19999, which is 7655 bytes.
            String[] se = r.substring(6).split("-");
            int end = Math.min(Integer.parseInt(se[1]), DATA.length - 1);
            send(ex, 206, Arrays.copyOfRange(DATA, Integer.parseInt(se[0]), end + 1));
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        // A length of -1 tells HttpServer there is no body, which the empty 404 response needs.
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static class Recorder implements DownloadListener {
        final List<String> events = new ArrayList<>();
        final boolean cancel;
        Recorder(boolean cancel) { this.cancel = cancel; }
        public void onRedirect(String url) { events.add("redirect"); }
        public void onProgress(int percent, int total) { events.add("" + percent); }
        public boolean isCancelled() { return cancel; }
        public void onCancel() { events.add("cancel"); }
        public void onComplete(String path) { events.add("complete"); }
        public void onFailed(int code) { events.add("failed"); }
    }

    @Test
    public void httpGetReturnsBody() {
        // Params are appended after ?, and the space goes out percent-encoded as %20.
        assertEquals("GET /echo?a=1&b=x%20y", HttpUtils.httpGet(base + "/echo", "a=1&b=x y"));
    }

    @Test
    public void httpGetFailuresAndStrictVariant() throws IOException {
        assertNull(HttpUtils.httpGet(base + "/missing", null));
        // httpGetStrict returns the status, a comma and the body. Here the echoed URI ends at ?,
        // without q=1.
        assertEquals("200, GET /echo?", HttpUtils.httpGetStrict(base + "/echo", "q=1"));
        int closed;
        // Binding and then closing a socket gives a port with nothing listening, so the connection
        // fails and httpGet returns null.
        try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            closed = s.getLocalPort();
        }
        assertNull(HttpUtils.httpGet("http://127.0.0.1:" + closed + "/echo", null));
    }

    @Test
    public void downloadFileReportsProgressAndResumes() throws IOException {
        File target = new File(tmp.getRoot(), "a.bin");
        Recorder rec = new Recorder(false);
        assertTrue(HttpUtils.downloadFile(base + "/file", target.getPath(), rec));
        assertArrayEquals(DATA, Files.readAllBytes(target.toPath()));
        List<String> ev = rec.events;
        assertEquals("redirect", ev.get(0));
        // Events must start with redirect and end with 100 and then complete, and every percentage
        // in between must be strictly greater than the one before it.
        assertEquals(Arrays.asList("100", "complete"), ev.subList(ev.size() - 2, ev.size()));
        for (int i = 2; i < ev.size() - 1; i++)
            assertTrue(ev.toString(), Integer.parseInt(ev.get(i)) > Integer.parseInt(ev.get(i - 1)));

        File resumed = new File(tmp.getRoot(), "b.bin");
        // A 12345-byte .tmp beside the target is resumed. The request must ask for
        // bytes=12345-20000, and the joined file must equal DATA.
        Files.write(new File(resumed.getPath() + ".tmp").toPath(), Arrays.copyOf(DATA, 12345));
        assertTrue(HttpUtils.downloadFile(base + "/file", resumed.getPath(), null));
        assertEquals("bytes=12345-20000", range);
        assertArrayEquals(DATA, Files.readAllBytes(resumed.toPath()));
    }

    @Test
    public void downloadFileRestartsOverLongTmpOrIgnoredRange() throws IOException {
        File target = new File(tmp.getRoot(), "d.bin");
        // A 25000-byte .tmp is longer than the 20000 bytes served, so the download must start over
        // and still give exactly DATA.
        Files.write(new File(target.getPath() + ".tmp").toPath(), new byte[25000]);
        assertTrue(HttpUtils.downloadFile(base + "/file", target.getPath(), null));
        assertArrayEquals(DATA, Files.readAllBytes(target.toPath()));

        File whole = new File(tmp.getRoot(), "e.bin");
        Files.write(new File(whole.getPath() + ".tmp").toPath(), Arrays.copyOf(DATA, 12345));
        // /norange answers 200 with the whole body, so the 12345 bytes already in the .tmp must
        // not stay in front of it.
        assertTrue(HttpUtils.downloadFile(base + "/norange", whole.getPath(), null));
        assertArrayEquals(DATA, Files.readAllBytes(whole.toPath()));
    }

    @Test
    public void downloadFileAlreadyDoneReturnsTrue() throws IOException {
        File target = new File(tmp.getRoot(), "f.bin");
        Files.write(target.toPath(), DATA);
        Recorder rec = new Recorder(false);
        assertTrue(HttpUtils.downloadFile(base + "/file", target.getPath(), rec));
        // A target that already exists reports only complete, with no redirect or progress.
        assertEquals(Arrays.asList("complete"), rec.events);

        File done = new File(tmp.getRoot(), "g.bin");
        Files.write(new File(done.getPath() + ".tmp").toPath(), DATA);
        assertTrue(HttpUtils.downloadFile(base + "/file", done.getPath(), null));
        assertArrayEquals(DATA, Files.readAllBytes(done.toPath()));
    }

    @Test
    public void downloadFileCancelledKeepsTmp() {
        File target = new File(tmp.getRoot(), "c.bin");
        Recorder rec = new Recorder(true);
        // With isCancelled true the download returns false and ends on cancel, leaving the .tmp
        // but no target.
        assertFalse(HttpUtils.downloadFile(base + "/file", target.getPath(), rec));
        assertEquals("cancel", rec.events.get(rec.events.size() - 1));
        assertFalse(target.exists());
        assertTrue(new File(target.getPath() + ".tmp").exists());
    }

    @Test
    public void queryRoundTripWithEmptyValue() {
        Bundle bundle = new Bundle();
        bundle.putString("a", "");
        bundle.putString("b", "x y&z");
        String query = HttpUtils.buildQuery(bundle);
        // Spaces become + and & becomes %26. An empty value is written as a=, but parseQuery drops
        // it.
        assertEquals("a=&b=x+y%26z", query);
        Bundle parsed = HttpUtils.parseQuery("http://h/ad?" + query);
        assertEquals("x y&z", parsed.getString("b"));
        assertFalse(parsed.containsKey("a"));
    }
}
