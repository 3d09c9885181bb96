// Backend stand-in for the app's server (a stand-in, not the real server): an HTTPS server on
// localhost that answers the app's main API and delivery API from its own state, loaded from
// resources/backend/seed.json. Written from the app's callers (app/api/DriverApi.java,
// DeliveryApi.java, ResponseDeserializer and the models).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Start with {@link #start()} (once per JVM), {@link #reset()} to reload the seed, {@link #state()}
 * to read what the server now holds, {@link #stop()} to close it.
 */
public final class BackendStandIn {
    public static final int DEFAULT_PORT = 18443;
    static final String COOKIE = "standin_session";
    private static final String KEYSTORE = "backend/localhost.p12";
    private static final char[] PASSWORD = "standin".toCharArray();
    private static final String OWNER = "backend.standin.instance";
    private static BackendStandIn instance;

    /** Who must be signed in for a route. */
    enum Auth { NONE, PENDING, SESSION, BEARER }

    interface Handler { Resp handle(Req r) throws Exception; }

    private static final class Route {
        final String method; final String[] segments; final Auth auth; final Handler handler;
        Route(String method, String pattern, Auth auth, Handler handler) {
            this.method = method; this.segments = pattern.toLowerCase(Locale.ROOT).split("/");
            this.auth = auth; this.handler = handler;
        }
    }

    private final int port;
    private final State state = new State();
    private final List<Route> routes = new ArrayList<>();
    private HttpsServer server;
    private ExecutorService executor;

    private BackendStandIn(int port) {
        this.port = port;
        AuthRoutes.register(this);
        TripRoutes.register(this);
        OrderRoutes.register(this);
        OfficeRoutes.register(this);
        MessageRoutes.register(this);
    }

    public static synchronized BackendStandIn start() { return start(DEFAULT_PORT); }

    /** Starts the stand-in on 127.0.0.1:port unless one already runs in this JVM. */
    public static synchronized BackendStandIn start(int port) {
        if (instance == null || instance.server == null) {
            BackendStandIn b = new BackendStandIn(port);
            b.open();
            instance = b;
        }
        return instance;
    }

    public static synchronized BackendStandIn running() { return instance; }

    public synchronized void stop() {
        if (System.getProperties().get(OWNER) == this) System.getProperties().remove(OWNER);
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdownNow();
        server = null;
        synchronized (BackendStandIn.class) { if (instance == this) instance = null; }
    }

    /** Reloads the seed data: drivers, trips, messages ... and drops every session and token. */
    public void reset() { synchronized (state) { state.load(); } }

    public State state() { return state; }

    public int port() { return port; }

    /** Base URL of both APIs, e.g. https://localhost:18443/ */
    public String baseUrl() { return "https://localhost:" + port + "/"; }

    /** Signs the driver in without a request; returns the Set-Cookie value the app would store. */
    public String sessionCookie(String login) {
        synchronized (state) { return state.cookieHeader(state.newSession(login, false)); }
    }

    /** Issues a delivery API bearer token for the driver without a request. */
    public String deliveryToken(String login) {
        synchronized (state) { return state.newDeliveryToken(login); }
    }

    void route(String method, String pattern, Auth auth, Handler handler) {
        routes.add(new Route(method, pattern, auth, handler));
    }

    /**
     * Robolectric may load this class once per sandbox class loader; the port belongs to the
     * newest instance, so one left by another loader in this JVM is stopped first.
     */
    private void open() {
        Object other = System.getProperties().get(OWNER);
        if (other != null) {
            try { other.getClass().getMethod("stop").invoke(other); } catch (Exception ignored) { }
        }
        try {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = keystore()) { ks.load(in, PASSWORD); }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, PASSWORD);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            server = bind();
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            });
            server.setExecutor(executor);
            server.createContext("/", this::exchange);
            server.start();
            System.getProperties().put(OWNER, this);
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in could not start on port " + port, e);
        }
    }

    /**
     * The port is fixed (the app's api_url names it); another test JVM on this machine may hold it, so wait for it
     * (at most 20 minutes) rather than fail.
     */
    private HttpsServer bind() throws Exception {
        long end = System.currentTimeMillis() + 20 * 60_000L;
        while (true) {
            try {
                return HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(1000);
            }
        }
    }

    private static InputStream keystore() throws Exception {
        InputStream in = BackendStandIn.class.getClassLoader().getResourceAsStream(KEYSTORE);
        if (in != null) return in;
        File f = new File("stubs/backend/resources/" + KEYSTORE);
        if (!f.exists()) f = new File(System.getProperty("javax.net.ssl.trustStore", f.getPath()));
        return new FileInputStream(f);
    }

    private void exchange(HttpExchange ex) {
        Resp resp;
        try {
            Req r = new Req(this, ex);
            synchronized (state) {
                state.requests.add(r.method + " " + r.rawPath);
                resp = dispatch(r);
            }
        } catch (Throwable t) {
            resp = Resp.error(500, "Ошибка сервера: " + t);
        }
        try {
            Headers h = ex.getResponseHeaders();
            h.set("Content-Type", resp.type);
            for (Map.Entry<String, String> e : resp.headers.entrySet()) h.add(e.getKey(), e.getValue());
            ex.sendResponseHeaders(resp.code, resp.body.length == 0 ? -1 : resp.body.length);
            try (OutputStream out = ex.getResponseBody()) { out.write(resp.body); }
        } catch (Exception ignored) {
        } finally {
            ex.close();
        }
    }

    private Resp dispatch(Req r) throws Exception {
        String[] segs = r.path.toLowerCase(Locale.ROOT).split("/");
        for (Route route : routes) {
            if (!route.method.equals(r.method) || route.segments.length != segs.length) continue;
            List<String> args = new ArrayList<>();
            boolean match = true;
            for (int i = 0; i < segs.length && match; i++) {
                if (route.segments[i].equals("*")) args.add(r.path.split("/")[i]);
                else match = route.segments[i].equals(segs[i]);
            }
            if (!match) continue;
            r.args = args;
            if (!authorize(r, route.auth)) {
                return route.auth == Auth.BEARER ? Resp.json(401, Json.obj("message", "Unauthenticated."))
                        : Resp.error(401, "Требуется авторизация");
            }
            return route.handler.handle(r);
        }
        return Resp.error(404, "Нет такого метода: " + r.method + " " + r.path);
    }

    private boolean authorize(Req r, Auth auth) {
        if (auth == Auth.NONE) return true;
        if (auth == Auth.BEARER) {
            String h = r.header("Authorization");
            r.login = h != null && h.startsWith("Bearer ") ? state.deliveryTokens.get(h.substring(7).trim()) : null;
        } else {
            State.Session s = state.sessions.get(r.cookie(COOKIE));
            if (s == null || s.pending != (auth == Auth.PENDING)) return false;
            r.session = s;
            r.login = s.login;
        }
        if (r.login == null) return false;
        r.driver = state.driver(r.login);
        return r.driver != null;
    }

    /** One request as the handlers see it. */
    static final class Req {
        final BackendStandIn server;
        final State state;
        final String method, path, rawPath;
        final Map<String, String> query = new LinkedHashMap<>();
        final Headers headers;
        final byte[] body;
        List<String> args = new ArrayList<>();
        State.Session session;
        String login;
        JsonObject driver;
        private Map<String, Multipart.Part> parts;

        Req(BackendStandIn server, HttpExchange ex) throws Exception {
            this.server = server;
            this.state = server.state;
            this.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            this.rawPath = ex.getRequestURI().toString();
            String p = ex.getRequestURI().getPath();
            this.path = p.replaceAll("^/+|/+$", "");
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String pair : q.split("&")) {
                    if (pair.isEmpty()) continue;
                    int i = pair.indexOf('=');
                    String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
                    String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
                    query.put(k.toLowerCase(Locale.ROOT), v);
                }
            }
            this.headers = ex.getRequestHeaders();
            try (InputStream in = ex.getRequestBody()) { this.body = in.readAllBytes(); }
        }

        String header(String name) { return headers.getFirst(name); }

        /** A cookie value from the Cookie header; the app sends back the raw Set-Cookie text. */
        String cookie(String name) {
            List<String> all = headers.get("Cookie");
            if (all == null) return null;
            for (String line : all) {
                for (String part : line.split(";")) {
                    String[] kv = part.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].trim().equals(name)) return kv[1].trim();
                }
            }
            return null;
        }

        String q(String name) { return query.get(name.toLowerCase(Locale.ROOT)); }

        Long qLong(String name) {
            String v = q(name);
            try { return v == null || v.isEmpty() ? null : Long.parseLong(v.trim()); } catch (NumberFormatException e) { return null; }
        }

        String text() { return new String(body, StandardCharsets.UTF_8); }

        JsonElement json() { return Json.parse(text()); }

        JsonObject jsonObject() {
            JsonElement e = json();
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        Map<String, Multipart.Part> parts() {
            if (parts == null) parts = Multipart.parse(header("Content-Type"), body);
            return parts;
        }

        String part(String name) {
            Multipart.Part p = parts().get(name);
            return p == null ? null : p.text();
        }
    }

    /** One answer. */
    static final class Resp {
        final int code; final String type; final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Resp(int code, String type, byte[] body) { this.code = code; this.type = type; this.body = body; }

        static Resp json(int code, JsonElement e) {
            return new Resp(code, "application/json; charset=utf-8", Json.write(e).getBytes(StandardCharsets.UTF_8));
        }

        /** The CommonResponse envelope with status true; data goes under both key cases the app reads. */
        static Resp ok(JsonElement data) {
            JsonObject o = Json.obj("status", true, "Success", true, "message", null);
            o.add("Data", data == null ? com.google.gson.JsonNull.INSTANCE : data);
            o.add("data", data == null ? com.google.gson.JsonNull.INSTANCE : data);
            return json(200, o);
        }

        /** The CommonResponse envelope with status false and the message to show. */
        static Resp fail(String message) {
            return json(200, Json.obj("status", false, "Success", false, "message", message, "Message", message));
        }

        /** A plain success body for endpoints the app reads as Object. */
        static Resp done() { return json(200, Json.obj("Success", true)); }

        /** An HTTP error whose body carries the message under "Message". */
        static Resp error(int code, String message) { return json(code, Json.obj("Message", message)); }

        static Resp bytes(String type, byte[] body) { return new Resp(200, type, body); }

        Resp header(String name, String value) { headers.put(name, value); return this; }
    }
}
