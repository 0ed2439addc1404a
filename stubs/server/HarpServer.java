// Stand-in for the app's own server (the real one cannot be had): a small in-memory replacement
// that answers the endpoints the app calls, for development and tests.
// This file: transport (JDK HttpServer on 127.0.0.1), request parsing, JSON envelope, file serving.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in server. Start with {@link #start(int)} (0 = a free port) or {@code main [port]}; the app
 * is pointed at {@link #baseUrl()}. Every answer is HTTP 200 with the envelope
 * {returnCode, requestStatus, returnTip, body}. State is in memory, seeded from
 * {@code stubs/server/data.json} (relative to the working directory, or the path in the system
 * property {@code harp.server.data}). Run from the repo root:
 * <pre>
 * javac -cp GSON_JAR -d /tmp/srv-out stubs/server/*.java
 * java -cp /tmp/srv-out:GSON_JAR server.HarpServer 8080
 * </pre>
 * Verify codes are not sent anywhere: they are printed to stdout and kept for {@link #lastCode}.
 */
public class HarpServer {

    static final String OK = "PR0000";
    static final String FAIL = "ER1111";
    static final String EXPIRED = "ER9999";

    /** Who may call a route: anyone; anyone but a given token must be valid; a logged-in student. */
    enum Auth { NONE, OPTIONAL, STUDENT }

    interface Handler {
        Object handle(Req r) throws Fail;
    }

    /** A refused call, answered with a failure code and a readable tip. */
    static final class Fail extends Exception {
        private static final long serialVersionUID = 1L;
        final String code;

        Fail(String tip) {
            this(FAIL, tip);
        }

        Fail(String code, String tip) {
            super(tip);
            this.code = code;
        }
    }

    /** A success answer carrying its own tip (the default tip is "操作成功"). */
    static final class Ok {
        final Object body;
        final String tip;

        Ok(Object body, String tip) {
            this.body = body;
            this.tip = tip;
        }
    }

    /** An uploaded multipart file part. */
    static final class Upload {
        String filename;
        String contentType;
        byte[] data;
    }

    /** One parsed request: parameters from query, form body and multipart text parts. */
    static final class Req {
        String method;
        String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, Upload> files = new LinkedHashMap<>();
        /** The calling student, set when a valid token + userid came with the call. */
        JsonObject student;

        String param(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        boolean has(String key) {
            return params.containsKey(key);
        }

        int intParam(String key, int def) {
            try {
                return Integer.parseInt(param(key));
            } catch (NumberFormatException e) {
                try {
                    return (int) Double.parseDouble(param(key));
                } catch (NumberFormatException e2) {
                    return def;
                }
            }
        }
    }

    private static final class Route {
        final Auth auth;
        final Handler handler;

        Route(Auth auth, Handler handler) {
            this.auth = auth;
            this.handler = handler;
        }
    }

    /** Latest verify code per telephone (any type), for tests; see {@link #lastCode(String)}. */
    private static final Map<String, String> LAST_CODES = new ConcurrentHashMap<>();

    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Route> routes = new HashMap<>();
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final String base;
    final Store store;
    /** Uploaded files by name (the part after "files/"). */
    final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

    private HarpServer(int port) throws IOException {
        store = Store.load();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        new Endpoints(this, store).register();
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        http.start();
    }

    // ------------------------------------------------------------------ public API

    /** Starts a server on 127.0.0.1:port (0 = any free port). */
    public static HarpServer start(int port) {
        try {
            return new HarpServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HarpServer s = start(port);
        System.out.println("Harp stand-in server listening at " + s.baseUrl());
    }

    /** e.g. "http://127.0.0.1:8080/". */
    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last verify code made for this telephone (any type), or null. */
    public static String lastCode(String telephone) {
        return LAST_CODES.get(telephone);
    }

    /** The last verify code made for this telephone and type (1 login, 2 password), or null. */
    public static String lastCode(String telephone, int type) {
        return LAST_CODES.get(telephone + "|" + type);
    }

    // ------------------------------------------------------------------ for the endpoints

    void on(Auth auth, String path, Handler handler) {
        routes.put(path, new Route(auth, handler));
    }

    static void rememberCode(String telephone, int type, String code) {
        LAST_CODES.put(telephone, code);
        LAST_CODES.put(telephone + "|" + type, code);
    }

    // ------------------------------------------------------------------ transport

    private void exchange(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            path = path == null ? "" : path.replaceAll("^/+", "");
            if (path.startsWith("appserver/")) {
                path = path.substring("appserver/".length());
            }
            if (path.startsWith("files/")) {
                serveFile(ex, path.substring("files/".length()));
            } else if (path.endsWith(".html")) {
                send(ex, 200, "text/html; charset=utf-8", Media.page(path));
            } else {
                Req r = parse(ex, path);
                send(ex, 200, "application/json;charset=UTF-8", answer(r).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                send(ex, 200, "application/json;charset=UTF-8",
                        envelope(FAIL, "服务器内部错误: " + t, null).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // the client is gone
            }
        } finally {
            ex.close();
        }
    }

    private String answer(Req r) {
        Route route = routes.get(r.path);
        if (route == null) {
            return envelope(FAIL, "未知接口: " + r.path, null);
        }
        synchronized (store) {
            try {
                if (route.auth != Auth.NONE) {
                    String token = r.param("token");
                    String userid = r.param("userid");
                    if (route.auth == Auth.STUDENT || !token.isEmpty() || !userid.isEmpty()) {
                        r.student = store.studentBySession(token, userid);
                        if (r.student == null) {
                            return envelope(EXPIRED, "登录过期，请重新登录", null);
                        }
                    }
                }
                Object result = route.handler.handle(r);
                if (result instanceof Ok) {
                    return envelope(OK, ((Ok) result).tip, ((Ok) result).body);
                }
                return envelope(OK, "操作成功", result);
            } catch (Fail f) {
                return envelope(f.code, f.getMessage(), null);
            }
        }
    }

    private String envelope(String code, String tip, Object body) {
        JsonObject e = new JsonObject();
        e.addProperty("returnCode", code);
        e.addProperty("requestStatus", OK.equals(code) ? "success" : "error");
        e.addProperty("returnTip", tip == null ? "" : tip);
        e.add("body", body == null ? JsonNull.INSTANCE : publish(gson.toJsonTree(body)));
        return gson.toJson(e);
    }

    /** Copy for the wire: drops server-internal keys ("_..."), prefixes "files/..." with the base. */
    private JsonElement publish(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return JsonNull.INSTANCE;
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                if (!en.getKey().startsWith("_")) {
                    o.add(en.getKey(), publish(en.getValue()));
                }
            }
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                a.add(publish(x));
            }
            return a;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        return p.isString() && p.getAsString().contains("files/") ? new JsonPrimitive(absolute(p.getAsString())) : p;
    }

    /** Prefixes every "files/..." piece of a plain, ','- or '#'-joined URL list with the base. */
    String absolute(String s) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            boolean pieceStart = i == 0 || s.charAt(i - 1) == ',' || s.charAt(i - 1) == '#';
            if (pieceStart && s.startsWith("files/", i)) {
                b.append(base);
            }
            b.append(s.charAt(i));
        }
        return b.toString();
    }

    /** The stored form of a URL the client sends back: our own base is cut off again. */
    String relative(String url) {
        return url.replace(base, "");
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] data = uploads.get(name);
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
        if (data != null) {
            send(ex, 200, Media.contentType(ext), data);
        } else if (Media.isImage(ext)) {
            send(ex, 200, "image/png", Media.png(name));
        } else if (Media.isSound(ext)) {
            send(ex, 200, "audio/wav", Media.wav(name));
        } else {
            send(ex, 404, "text/plain; charset=utf-8", ("no such file: " + name).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : data.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
    }

    // ------------------------------------------------------------------ request parsing

    private static Req parse(HttpExchange ex, String path) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = path;
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.toLowerCase().startsWith("multipart/form-data")) {
            parseMultipart(body, boundary(type), r);
        } else if (body.length > 0 && !type.toLowerCase().contains("json")) {
            parseForm(new String(body, StandardCharsets.UTF_8), r.params);
        }
        return r;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s;
        }
    }

    private static String boundary(String contentType) {
        Matcher m = Pattern.compile("boundary=(\"?)([^\";]+)\\1").matcher(contentType);
        return m.find() ? m.group(2) : "";
    }

    private static final Pattern NAME = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");
    private static final Pattern PART_TYPE = Pattern.compile("(?im)^content-type:\\s*(\\S+)");

    private static void parseMultipart(byte[] body, String boundary, Req r) {
        if (boundary.isEmpty()) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, blank, start);
            if (headEnd >= 0 && headEnd < next) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int dataEnd = Math.max(headEnd + 4, next - 2); // drop the CRLF before the delimiter
                byte[] data = Arrays.copyOfRange(body, headEnd + 4, dataEnd);
                Matcher name = NAME.matcher(head);
                Matcher file = FILENAME.matcher(head);
                if (name.find()) {
                    if (file.find()) {
                        Upload u = new Upload();
                        u.filename = file.group(1);
                        Matcher t = PART_TYPE.matcher(head);
                        u.contentType = t.find() ? t.group(1) : "application/octet-stream";
                        u.data = data;
                        r.files.put(name.group(1), u);
                    } else {
                        r.params.put(name.group(1), new String(data, StandardCharsets.UTF_8));
                    }
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
