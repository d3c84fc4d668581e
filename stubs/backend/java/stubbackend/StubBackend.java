package stubbackend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the app's REST backend (IApi, https://backend.example/) and its file storage
 * (https://storage.example/ + file name) in tests: a small in-process server on 127.0.0.1 with
 * fresh seed data (stubbackend/seed.json) for each instance. JDK HttpServer and Gson only.
 *
 * Public API:
 *   StubBackend b = StubBackend.start();   // a free port, fresh data, dates relative to today
 *   b.url()          "http://127.0.0.1:PORT/"          base for eventmanagement.backend.url
 *   b.storageUrl()   "http://127.0.0.1:PORT/storage/"  base for eventmanagement.storage.url
 *   b.data()         the live Data (users, events, attendees, messages, answers, notInterested,
 *                    resetRequests, firebaseTokens, files, uploads, tokens ...) to read or change
 *   b.requests       "METHOD /path" of every request received, in order
 *   b.signIn(email, password)  what login issues: {jwToken, refreshToken, userId}, null if wrong
 *   b.setTokenLifetimeSeconds(n)  access tokens older than n seconds answer 401 (default 3600;
 *                    applies to tokens already issued too)
 *   b.dropConnections = true    requests are recorded, then their connections closed unanswered
 *   b.stop()
 *
 * Seeded accounts (all in chamber 1): u1 ana@example.com / Ana12345! and u2 marko@example.com /
 * Marko12345! (role "Employee"), u3 admin@example.com / Admin12345! ("CIF Administrator"); u4..u12
 * are further attendees (password Guest12345!). Events 1-11 run today, 12-13 have not started,
 * 14-15 are finished. Login takes {"email","password"} and answers 400 when they do not match.
 * Calls that send Authorization answer 401 when the bearer token is missing, unknown or expired.
 * Errors answer a plain text body (check-event-qr-code: "Scanned" when already present).
 */
public final class StubBackend {

    interface Handler {
        Object handle(Call c) throws Exception;
    }

    /** Ends a call with a status other than 200 and a plain text body. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String body) {
            super(body);
            this.code = code;
        }
    }

    /** One request as a handler sees it: caller, path values, JSON body or form fields. */
    static final class Call {
        final StubBackend backend;
        final Data data;
        final Data.User user;
        final List<String> params;
        final JsonObject body;
        final Map<String, String> form;
        final byte[] raw;
        final String contentType;

        Call(StubBackend backend, Data.User user, List<String> params, byte[] raw, String contentType) {
            this.backend = backend;
            this.data = backend.data;
            this.user = user;
            this.params = params;
            this.raw = raw;
            this.contentType = contentType == null ? "" : contentType;
            String text = new String(raw, StandardCharsets.UTF_8);
            JsonElement json = this.contentType.contains("json") && !text.isBlank() ? JsonParser.parseString(text) : null;
            this.body = json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
            this.form = new HashMap<>();
            if (this.contentType.contains("x-www-form-urlencoded")) {
                for (String pair : text.split("&")) {
                    String[] kv = pair.split("=", 2);
                    if (kv.length == 2) form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
                }
            }
        }

        String p(int i) {
            return params.get(i);
        }

        int pi(int i) {
            try {
                return Integer.parseInt(params.get(i));
            } catch (NumberFormatException e) {
                throw new Fail(400, "Not a number: " + params.get(i));
            }
        }

        /** A body string; blank counts as absent. */
        String s(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() || e.getAsString().isBlank() ? null : e.getAsString();
        }

        Integer i(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsInt();
        }

        Boolean b(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsBoolean();
        }

        /** The page the body's pageNum (1-based) and pageSize ask for; all rows without them. */
        <T> List<T> page(List<T> all) {
            int size = i("pageSize") == null ? Math.max(all.size(), 1) : i("pageSize");
            int from = Math.min(all.size(), ((i("pageNum") == null ? 1 : i("pageNum")) - 1) * size);
            return new ArrayList<>(all.subList(Math.max(from, 0), Math.min(all.size(), Math.max(from, 0) + size)));
        }
    }

    private static final class Route {
        String method;
        String[] parts;
        boolean auth;
        Handler handler;
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final Data data;
    private final HttpServer server;
    private final List<Route> routes = new ArrayList<>();
    private volatile long tokenLifetimeSeconds = 3600;
    /** While true, each request is recorded and its connection closed unanswered, as a dead network would. */
    public volatile boolean dropConnections;

    private StubBackend() throws IOException {
        data = Data.load(LocalDate.now());
        AccountRoutes.register(this);
        EventRoutes.register(this);
        MessageRoutes.register(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static StubBackend start() {
        try {
            return new StubBackend();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public String storageUrl() {
        return url() + "storage/";
    }

    public Data data() {
        return data;
    }

    public void setTokenLifetimeSeconds(long seconds) {
        tokenLifetimeSeconds = seconds;
    }

    public void stop() {
        server.stop(0);
    }

    public String[] signIn(String email, String password) {
        synchronized (data) {
            Data.User u = data.userByEmail(email);
            return u == null || !u.password.equals(password) ? null : issue(u.id);
        }
    }

    /** New access and refresh tokens for a user: {jwToken, refreshToken, userId}. */
    String[] issue(String userId) {
        Data.Token t = new Data.Token();
        t.userId = userId;
        t.issuedAtMillis = System.currentTimeMillis();
        String jwToken = UUID.randomUUID().toString(), refreshToken = UUID.randomUUID().toString();
        data.tokens.put(jwToken, t);
        data.refreshTokens.put(refreshToken, userId);
        return new String[]{jwToken, refreshToken, userId};
    }

    /** Registers a handler; "{}" in the path matches one segment, handed over as a param. */
    void on(String method, String path, boolean auth, Handler handler) {
        Route r = new Route();
        r.method = method;
        r.parts = path.split("/");
        r.auth = auth;
        r.handler = handler;
        routes.add(r);
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    static JsonObject tree(Object row) {
        return GSON.toJsonTree(row).getAsJsonObject();
    }

    static boolean contains(String text, String part) {
        return part == null || (text != null && text.toLowerCase().contains(part.toLowerCase()));
    }

    static String encode(String segment) {
        return URLEncoder.encode(segment, StandardCharsets.UTF_8).replace("+", "%20");
    }

    private static String decode(String segment) {
        return URLDecoder.decode(segment.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private Data.User authorize(String header) {
        Data.Token t = header == null || !header.startsWith("Bearer ") ? null : data.tokens.get(header.substring(7).trim());
        if (t == null || System.currentTimeMillis() - t.issuedAtMillis >= tokenLifetimeSeconds * 1000) throw new Fail(401, "");
        return data.user(t.userId);
    }

    private void handle(HttpExchange ex) throws IOException {
        if (dropConnections) {
            requests.add(ex.getRequestMethod() + " " + ex.getRequestURI().getRawPath());
            ex.close();
            return;
        }
        int code = 200;
        byte[] out = null;
        String type = "application/json; charset=utf-8";
        try {
            String[] segs = ex.getRequestURI().getRawPath().replaceFirst("^/+", "").split("/");
            byte[] raw = ex.getRequestBody().readAllBytes();
            requests.add(ex.getRequestMethod() + " /" + String.join("/", segs));
            synchronized (data) {
                if (segs.length == 2 && segs[0].equals("storage")) {
                    out = data.files.get(decode(segs[1]));
                    if (out == null) throw new Fail(404, "No such file");
                    String guessed = URLConnection.guessContentTypeFromName(decode(segs[1]));
                    type = guessed == null ? "application/octet-stream" : guessed;
                } else {
                    Route route = null;
                    List<String> params = new ArrayList<>();
                    for (Route r : routes) {
                        if (!r.method.equals(ex.getRequestMethod()) || r.parts.length != segs.length) continue;
                        params.clear();
                        boolean match = true;
                        for (int i = 0; i < segs.length && match; i++) {
                            if (r.parts[i].equals("{}")) params.add(decode(segs[i]));
                            else match = r.parts[i].equalsIgnoreCase(segs[i]);
                        }
                        if (match) {
                            route = r;
                            break;
                        }
                    }
                    if (route == null) throw new Fail(404, "No such endpoint");
                    Data.User user = route.auth ? authorize(ex.getRequestHeaders().getFirst("Authorization")) : null;
                    Object result = route.handler.handle(new Call(this, user, params, raw, ex.getRequestHeaders().getFirst("Content-Type")));
                    if (result != null) out = GSON.toJson(result).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Fail f) {
            code = f.code;
            out = f.getMessage().getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out == null || out.length == 0 ? -1 : out.length);
        if (out != null && out.length > 0) ex.getResponseBody().write(out);
        ex.close();
    }
}
