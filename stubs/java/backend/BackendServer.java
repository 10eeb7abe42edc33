/*
 * Stand-in for the SDK's sign-in and billing backend (Constant.HOST + "/v1/..."), a service that is
 * not part of this project. A small HTTP server on 127.0.0.1 with in-memory state: each area of
 * the SDK registers the endpoints it calls with route(). Every answer is the envelope
 * {"code":0,"message":"","data":...}; a failure carries a non-zero code and its message.
 */
package backend;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BackendServer {

    /** Answers one endpoint: the returned value (JSONObject, JSONArray, String or null) becomes "data". */
    public interface Handler {
        Object handle(Map<String, String> params) throws Failure;
    }

    /** A refused request: code and message go back in the envelope. */
    public static class Failure extends Exception {
        public final int code;

        public Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final Map<String, Handler> ROUTES = new ConcurrentHashMap<>();
    private static HttpServer server;

    private BackendServer() {
    }

    public static void route(String path, Handler handler) {
        ROUTES.put(path, handler);
    }

    /** Starts the server once on 127.0.0.1:port with every area's endpoints. */
    public static synchronized void start(int port) throws java.io.IOException {
        if (server != null) {
            return;
        }
        SystemApi.register("http://127.0.0.1:" + port);
        AccountApi.register();
        PayApi.register();
        CenterApi.register();
        RunesApi.register();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String envelope;
            try {
                Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
                params.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
                Handler handler = ROUTES.get(exchange.getRequestURI().getPath());
                if (handler == null) {
                    throw new Failure(404, "no such endpoint: " + exchange.getRequestURI().getPath());
                }
                Object data = handler.handle(params);
                envelope = envelope(0, "", data);
            } catch (Failure f) {
                envelope = envelope(f.code, f.getMessage(), null);
            } catch (Exception e) {
                envelope = envelope(500, String.valueOf(e), null);
            }
            byte[] body = envelope.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static String envelope(int code, String message, Object data) {
        try {
            return new JSONObject().put("code", code).put("message", message)
                    .put("data", data == null ? JSONObject.NULL : data).toString();
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Parses an application/x-www-form-urlencoded string. */
    static Map<String, String> parse(String form) throws java.io.UnsupportedEncodingException {
        Map<String, String> map = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return map;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
