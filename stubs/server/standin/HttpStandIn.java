/*
 * Stands in for the web servers of every host the app calls over HTTP (app-api, tms,
 * tms.logistics, server, portal, cloud, auth, api, pictures, app, tracking:9501): one
 * com.sun.net.httpserver server on 127.0.0.1 port 80 and port 9501, a small router on
 * (host, path), and the request parsing (query, url-encoded and multipart forms) the routes share.
 * Unknown routes answer 404 and are logged; a path in the store's errorPages answers that HTML page
 * instead of its JSON.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Routes must be registered with on() before start(), since serve() reads the exact and prefix
 * maps from up to four pool threads and both ports share one router. serve() strips the port from
 * Host, collapses repeated slashes, then fills one Req from the query string and the body
 * (url-encoded, multipart or raw text). It tries the exact host-and-path key first, then the
 * longest matching prefix, whose leftover segments go into tail. A handler runs while holding the
 * lock on the store array, so handlers never overlap. A result that is not a Reply is turned into
 * JSON with nulls kept, an IllegalArgumentException becomes a failure envelope with status 200,
 * and any other exception becomes a 500.
 */
final class HttpStandIn {

    interface Route { Object handle(Req r) throws Exception; }

    /** A parsed request: host without port, normalised path, form/query fields and uploaded files. */
    static final class Req {
        String host, method, path, body = "";
        String[] tail = new String[0];               // path segments after a prefix route
        final Map<String, String> params = new LinkedHashMap<>();
        final List<Store.Upload> files = new ArrayList<>();
        HttpExchange ex;
        String p(String k) { return params.get(k); }
        int i(String k) {
            try { return Integer.parseInt(params.get(k).trim()); } catch (RuntimeException e) { throw new IllegalArgumentException("参数错误:" + k + "=" + params.get(k)); }
        }
        String header(String k) { return ex.getRequestHeaders().getFirst(k); }
    }

    static final class Reply {
        final int status; final String type; final byte[] body; final Map<String, String> headers = new LinkedHashMap<>();
        Reply(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final Store[] store;
    private final Map<String, Route> exact = new LinkedHashMap<>(), prefix = new LinkedHashMap<>();
    private final List<HttpServer> servers = new ArrayList<>();
    private ExecutorService pool;

    HttpStandIn(Store[] store) { this.store = store; }

    /** Registers a route for the given hosts (comma separated); a path ending in "/*" takes any rest. */
    void on(String hosts, String path, Route r) {
        for (String h : hosts.split(","))
            if (path.endsWith("/*")) prefix.put(h + path.substring(0, path.length() - 1), r);
            else exact.put(h + path, r);
    }

    void start(int... ports) throws IOException {
        pool = Executors.newFixedThreadPool(4);
        for (int port : ports) {
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
            s.createContext("/", this::serve);
            s.setExecutor(pool);
            s.start();
            servers.add(s);
        }
    }

    void stop() {
        for (HttpServer s : servers) s.stop(0);
        servers.clear();
        if (pool != null) pool.shutdownNow();
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        Req r = new Req();
        try {
            r.ex = ex;
            r.method = ex.getRequestMethod();
            String host = ex.getRequestHeaders().getFirst("Host");
            r.host = host == null ? "" : host.replaceAll(":\\d+$", "").toLowerCase();
            // "/tms//waybill/x?" and "/tms/waybill/x" are the same route
            r.path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            parseQuery(ex.getRequestURI().getRawQuery(), r.params);
            readBody(ex, r);
            Route route = exact.get(r.host + r.path);
            if (route == null) {
                String best = null;
                for (String k : prefix.keySet())
                    if ((r.host + r.path).startsWith(k) && (best == null || k.length() > best.length())) best = k;
                if (best != null) {
                    route = prefix.get(best);
                    r.tail = (r.host + r.path).substring(best.length()).split("/");
                }
            }
            if (route == null) {
                String line = r.method + " http://" + r.host + r.path + " " + r.params.keySet();
                System.err.println("[standin] 404 no route: " + line);
                synchronized (store) { store[0].unknownRoutes.add(line); }
                reply = new Reply(404, "text/plain; charset=UTF-8", ("no route " + r.path).getBytes(StandardCharsets.UTF_8));
            } else {
                Object out;
                synchronized (store) {
                    String page = store[0].errorPages.get(r.path);
                    out = page != null ? new Reply(200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8)) : route.handle(r);
                }
                reply = out instanceof Reply ? (Reply) out
                        : new Reply(200, "application/json;charset=UTF-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
            }
        } catch (IllegalArgumentException e) {   // a missing or malformed field: the back end's error envelope
            System.err.println("[standin] refused " + r.method + " " + r.host + r.path + " " + r.params + ": " + e.getMessage());
            reply = json(200, fail(String.valueOf(e.getMessage())));
        } catch (Exception e) {
            System.err.println("[standin] 500 " + r.method + " " + r.host + r.path + " " + r.params + ": " + e);
            e.printStackTrace();
            reply = json(500, fail("服务器内部错误:" + e, -1));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        for (Map.Entry<String, String> h : reply.headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(reply.body); }
    }

    private static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void readBody(HttpExchange ex, Req r) throws IOException {
        byte[] data;
        try (InputStream in = ex.getRequestBody()) { data = in.readAllBytes(); }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(data, StandardCharsets.ISO_8859_1), r.params);
        } else if (type.startsWith("multipart/form-data")) {
            String boundary = ex.getRequestHeaders().getFirst("Content-Type").replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
            parseMultipart(data, boundary, r);
        } else {
            r.body = new String(data, StandardCharsets.UTF_8);
        }
    }

    /** Splits a multipart body: plain parts become fields, parts with a filename become uploads. */
    private static void parseMultipart(byte[] data, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(data, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') break;
            start += 2;
            int next = indexOf(data, delim, start), headEnd = indexOf(data, blank, start);
            if (next < 0 || headEnd < 0) break;
            String head = new String(data, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(data, headEnd + 4, next - 2);
            String name = head.replaceAll("(?is).*\\bname=\"([^\"]*)\".*", "$1");
            if (head.matches("(?is).*\\bfilename=\".*")) {
                Store.Upload u = new Store.Upload();
                u.field = name;
                u.fileName = head.replaceAll("(?is).*\\bfilename=\"([^\"]*)\".*", "$1");
                u.size = content.length;
                u.data = content;
                r.files.add(u);
            } else {
                r.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = from; i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (data[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- replies

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** The back end's envelope: both flags (screens read one or the other), ireturn, errorinfo, obj. */
    static Map<String, Object> ok(Object obj, String info) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", true); m.put("breturn", true); m.put("ireturn", 0); m.put("errorinfo", info); m.put("obj", obj);
        return m;
    }

    static Map<String, Object> ok(Object obj) { return ok(obj, ""); }

    static Map<String, Object> fail(String info, int ireturn) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", false); m.put("breturn", false); m.put("ireturn", ireturn); m.put("errorinfo", info); m.put("obj", null);
        return m;
    }

    static Map<String, Object> fail(String info) { return fail(info, -1); }

    static Reply json(int status, Object body) {
        return new Reply(status, "application/json;charset=UTF-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** 401 with a Basic challenge: the app's client sends its credentials only when challenged. */
    static Reply challenge(String realm) {
        Reply r = json(401, map("error", "unauthorized", "error_description", "Full authentication is required"));
        r.headers.put("WWW-Authenticate", "Basic realm=\"" + realm + "\"");
        return r;
    }

    /** "user:password" of a Basic Authorization header, or null. */
    static String basicAuth(Req r) {
        String h = r.header("Authorization");
        if (h == null || !h.regionMatches(true, 0, "Basic ", 0, 6)) return null;
        return new String(Base64.getDecoder().decode(h.substring(6).trim()), StandardCharsets.UTF_8);
    }

    /** The token of a Bearer Authorization header (RFC 6750), or null. */
    static String bearer(Req r) {
        String h = r.header("Authorization");
        return h == null || !h.regionMatches(true, 0, "Bearer ", 0, 7) ? null : h.substring(7).trim();
    }

    /** 1x1 PNG served for a picture whose bytes the store does not hold (seed pictures). */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");
}
