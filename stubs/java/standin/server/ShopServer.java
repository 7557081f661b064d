/*
 * Runs a local HTTP server on 127.0.0.1. start sets Store's root, loads the data and has each
 * route group register before the server starts, so no request can arrive before the routes exist.
 * Every request goes through handle, which dispatches by path to the JSON API routes, a fixed PNG,
 * the ping and reset endpoints, or the registered pages. It answers 404 when nothing matches and
 * 500 with the exception text on any failure. API handlers and page rendering run under the
 * Store.class lock, so state changes happen one at a time. running and reset work over HTTP, so
 * they can also reach a server in another process.
 */
package standin.server;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * A stand-in for the shop's server, which cannot be had: not the real server. It serves the paths
 * under /deliciousfruit/api/v1 that the app's Processor calls, with JSON in and out (the api.v1.bo
 * classes), from the data in Store. It also serves a placeholder picture for every path under
 * /deliciousfruit/pic/ and the pages registered with Routes.page. It listens on 127.0.0.1 at the
 * port of setting standin.port (default 8080).
 *
 * Start: mvn -B -q compile exec:java -Dexec.mainClass=standin.server.ShopServer
 */
public final class ShopServer {

    public static final String API = "/deliciousfruit/api/v1/";
    public static final String SITE = "/deliciousfruit/";

    /** A small PNG: one orange disc on white. */
    private static final byte[] PICTURE = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAMAAABg3Am1AAAABlBMVEX////yjChBAQt9AAAAWElEQVR42u3VMQoAMAgEwez/P50mnRCygpLCq51Oz7UmyXDiph8NIXL8TsAJcAKcACksACksACnKAUgxoAR8uBoN99Bw075mfJH5qvRl7Os+8VASL2sSswFX3gP9SAI+PAAAAABJRU5ErkJggg==");

    private static final ObjectMapper IN = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    private static final ObjectMapper OUT = new ObjectMapper();

    private static HttpServer server;

    private ShopServer() {
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.getInteger("standin.port", 8080);
        start(port);
        System.out.println("Stand-in shop server on " + Store.root() + API + " (data " + Store.DATA_FILE + ")");
    }

    /** Binds 127.0.0.1:port, loads the data and registers every path group. */
    public static synchronized void start(int port) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        Store.setRoot("http://127.0.0.1:" + port);
        Store.load();
        CatalogueRoutes.register();
        AccountRoutes.register();
        OrderRoutes.register();
        s.createContext("/", ShopServer::handle);
        s.start();
        server = s;
    }

    /** Whether a stand-in answers on that port (in any class loader of this JVM, or another process). */
    public static boolean running(int port) {
        try {
            return "standin".equals(call(port, "GET", "/standin/ping"));
        } catch (IOException e) {
            return false;
        }
    }

    /** Asks the stand-in on that port to reload its data. */
    public static void reset(int port) throws IOException {
        call(port, "POST", "/standin/reset");
    }

    private static String call(int port, String method, String path) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        c.setRequestMethod(method);
        c.setConnectTimeout(2000);
        c.setReadTimeout(10000);
        try (InputStream in = c.getInputStream()) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } finally {
            c.disconnect();
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String method = ex.getRequestMethod();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith(API)) {
                Routes.Route<?> route = Routes.find(method, path.substring(API.length()));
                if (route == null) {
                    send(ex, 404, "text/plain", "no such path: " + method + " " + path);
                } else {
                    send(ex, 200, "application/json;charset=UTF-8", OUT.writeValueAsString(answer(route, body, ex)));
                }
            } else if (path.startsWith(SITE + "pic/") && method.equals("GET")) {
                send(ex, 200, "image/png", PICTURE);
            } else if (path.equals("/standin/ping")) {
                send(ex, 200, "text/plain", "standin");
            } else if (path.equals("/standin/reset") && method.equals("POST")) {
                synchronized (Store.class) {
                    Store.load();
                }
                send(ex, 200, "text/plain", "ok");
            } else {
                String html = null;
                if (path.startsWith(SITE) && method.equals("GET")) {
                    synchronized (Store.class) {
                        html = Routes.page(path.substring(SITE.length()), Store.get());
                    }
                }
                if (html == null) {
                    send(ex, 404, "text/plain", "not found: " + path);
                } else {
                    send(ex, 200, "text/html;charset=UTF-8", html);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private static <Q> Object answer(Routes.Route<Q> route, byte[] body, HttpExchange ex) throws Exception {
        Q request = route.requestType == Void.class || body.length == 0 ? null : IN.readValue(body, route.requestType);
        synchronized (Store.class) {
            return route.handler.handle(new Call<Q>(request, ex, Store.get()));
        }
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
