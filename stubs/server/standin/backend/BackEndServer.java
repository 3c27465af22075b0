/*
 * Stand-in for the SDK's back end (game server, sign-in and billing), which cannot be had here.
 * Not the real service: a small local HTTP server that answers in the SDK's own protocol.
 */
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * One server on 127.0.0.1. With the header "X-EM: b4" the request body and the reply are Base64
 * of the JSON text (as WFHttpPostUtil sends and reads them); without it both are plain JSON.
 * Each area registers its paths with {@link #route}.
 */
public final class BackEndServer {

    /**
     * Answers one call; the returned JSON is sent back unless the call set a raw reply. A thrown
     * FileNotFoundException answers 404, a bad body 400, anything else 500.
     */
    public interface Endpoint {
        JsonElement answer(Call call) throws Exception;
    }

    /** One request: method, path, query, decoded JSON body (JsonNull when empty) and headers. */
    public static final class Call {
        public final String method, path, query, prefix, base;
        public final Map<String, String> params;
        public final JsonElement body;
        public final Headers headers;
        byte[] raw;
        String rawType;

        Call(String method, String path, String query, String prefix, String base, JsonElement body, Headers headers) {
            this.method = method;
            this.path = path;
            this.query = query == null ? "" : query;
            this.prefix = prefix;
            this.base = base;
            this.body = body;
            this.headers = headers;
            this.params = new LinkedHashMap<>();
            for (String kv : this.query.split("&")) {
                int i = kv.indexOf('=');
                if (!kv.isEmpty()) params.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
            }
        }

        /** The body as an object (an empty one when it is not an object). */
        public JsonObject obj() {
            return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }

        /** The path after the route prefix, without slashes at either end. */
        public String tail() {
            return path.substring(Math.min(prefix.length(), path.length())).replaceAll("^/+|/+$", "");
        }

        /** Sends these bytes as they are instead of JSON. */
        public void reply(String contentType, byte[] bytes) {
            rawType = contentType;
            raw = bytes;
        }

        private static String dec(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }
    }

    private static BackEndServer running;

    public final Store store = new Store();
    private final HttpServer http;
    private final Map<String, Endpoint> routes = new ConcurrentHashMap<>();

    private BackEndServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-standin");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
    }

    /** Starts the server once (port 0 = any free port) and returns the running one after that. */
    public static synchronized BackEndServer start(int port) {
        if (running != null) return running;
        try {
            BackEndServer s = new BackEndServer(port);
            CoreApi.register(s);
            AdApi.register(s);
            PayApi.register(s);
            AccountApi.register(s);
            // The dispatcher thread takes its daemon flag from the thread that starts it.
            Thread t = new Thread(s.http::start);
            t.setDaemon(true);
            t.start();
            t.join();
            running = s;
            return s;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("back-end stand-in did not start", e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:port, the value for OL_HOST, Event_URL, UserCenterUrl and UserCenterEventUrl. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** Routes a path and everything under it (split at '/') to e; the longest prefix wins. */
    public void route(String pathPrefix, Endpoint e) {
        routes.put(pathPrefix, e);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        boolean b4 = "b4".equals(ex.getRequestHeaders().getFirst("X-EM"));
        int status = 200;
        byte[] out;
        String type = "application/json;charset=UTF-8";
        try {
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (b4 && !text.isEmpty()) text = new String(Base64.getMimeDecoder().decode(text), StandardCharsets.UTF_8);
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            JsonElement body = text.isEmpty() ? JsonNull.INSTANCE : ct != null && ct.startsWith("application/x-www-form-urlencoded")
                    ? form(text) : JsonParser.parseString(text);
            store.requests.add(new Store.Logged(path + (query == null ? "" : "?" + query), body));
            String prefix = null;
            for (String p : routes.keySet()) {
                boolean hit = path.equals(p) || path.startsWith(p) && (p.endsWith("/") || path.charAt(p.length()) == '/');
                if (hit && (prefix == null || p.length() > prefix.length())) prefix = p;
            }
            if (prefix == null) {
                status = 404;
                out = ("no stand-in endpoint for " + path).getBytes(StandardCharsets.UTF_8);
                type = "text/plain;charset=UTF-8";
            } else {
                String host = ex.getRequestHeaders().getFirst("Host");
                Call call = new Call(ex.getRequestMethod(), path, query, prefix,
                        "http://" + (host == null ? "127.0.0.1:" + port() : host), body, ex.getRequestHeaders());
                JsonElement answer = routes.get(prefix).answer(call);
                if (call.raw != null) {
                    out = call.raw;
                    type = call.rawType;
                } else {
                    String json = answer == null ? "{}" : answer.toString();
                    out = (b4 ? Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8)) : json)
                            .getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            status = e instanceof java.io.FileNotFoundException ? 404
                    : e instanceof IllegalArgumentException || e instanceof com.google.gson.JsonParseException ? 400 : 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain;charset=UTF-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** A form body (a=1&b=2) as an object of strings. */
    private static JsonObject form(String text) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : new Call("POST", "", text, "", "", JsonNull.INSTANCE, null).params.entrySet()) {
            o.addProperty(e.getKey(), e.getValue());
        }
        return o;
    }

    /** Builds an object from key/value pairs; values are JsonElement, String, Number, Boolean or null. */
    public static JsonObject json(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : v instanceof Boolean
                    ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    /** A member as text ("" when absent or null; objects and arrays as JSON text). */
    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A member as a number, whether sent as a number or as text; def when absent or not numeric. */
    public static long num(JsonObject o, String key, long def) {
        try {
            return Long.parseLong(str(o, key).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A member object, also when it was sent as JSON text; an empty one otherwise. */
    public static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e != null && e.isJsonPrimitive()) {
            try {
                e = JsonParser.parseString(e.getAsString());
            } catch (RuntimeException ignored) {
                e = null;
            }
        }
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }
}
