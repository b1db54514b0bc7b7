// Stand-in for 4399's sign-in servers: the passport (ptlogin .../oauth2/authorize.do, OAuth2 implicit grant),
// which the login dialog's WebView would show, and the API server's token check (POST /Rest?ac=checkToken)
// behind the setting yj.api.url. The token check runs on 127.0.0.1 at a free port.
package com.sj4399.gamesdk.usercenter;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SignInServer implements HttpHandler {
    /** Lifetime of the tokens it issues, in seconds. */
    public long lifetime = 3600;
    private final Map<String, String> uids = new HashMap<String, String>();
    private final Map<String, Object[]> grants = new HashMap<String, Object[]>(); // token -> {uid, expires at (ms)}
    private final HttpServer server;

    public SignInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/Rest", this);
        server.start();
    }

    /** The token-check URL, for the setting yj.api.url. */
    public String checkTokenUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/Rest?ac=checkToken";
    }

    public void stop() {
        server.stop(0);
    }

    /** Passport: {@code name} signs in on the authorize page; returns the URL the page redirects to. */
    public synchronized String authorize(String authorizeUrl, String name) throws IOException {
        Map<String, String> query = parse(URI.create(authorizeUrl).getRawQuery());
        String redirect = query.get("redirect_uri");
        if (query.get("client_id") == null || !"token".equals(query.get("response_type"))) {
            return redirect + "#error=unsupported_response_type";
        }
        if (!uids.containsKey(name)) {
            uids.put(name, String.valueOf(1000 + uids.size()));
        }
        String uid = uids.get(name);
        String token = UUID.randomUUID().toString().replace("-", "");
        grants.put(token, new Object[]{uid, System.currentTimeMillis() + lifetime * 1000});
        String user = URLEncoder.encode(name, "UTF-8");
        return redirect + "#access_token=" + token + "&expires_in=" + lifetime + "&uid=" + uid
                + "&username=" + user + "&nickname=" + user;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())
                || !"checkToken".equals(parse(exchange.getRequestURI().getRawQuery()).get("ac"))) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        Map<String, String> form = parse(body.toString("UTF-8"));
        Object[] grant;
        synchronized (this) {
            grant = grants.get(form.get("access_token"));
        }
        boolean valid = grant != null && grant[0].equals(form.get("uid")) && System.currentTimeMillis() < (Long) grant[1];
        byte[] reply = ("{\"code\":\"" + (valid ? "10000" : "10001") + "\"}").getBytes("UTF-8");
        exchange.sendResponseHeaders(200, reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> values = new HashMap<String, String>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int index = pair.indexOf('=');
                if (index > 0) {
                    values.put(pair.substring(0, index), URLDecoder.decode(pair.substring(index + 1), "UTF-8"));
                }
            }
        }
        return values;
    }
}
