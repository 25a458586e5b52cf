/*
 * Stand-in for the app's backend, which cannot be reached here: a small HTTP server on 127.0.0.1 whose state
 * lives in memory, seeded from data/seed.json. Every answer is computed from that state and the request.
 * The areas' endpoints are registered by the *Routes classes named in AREAS.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public class StubServer {
    /** The system property the app reads to send its requests here. */
    public static final String PROPERTY = "telnevan.server";
    static final String[] AREAS = {"AuthRoutes", "DistributionRoutes", "StudyRoutes", "CoursewareRoutes", "ExamRoutes", "QaRoutes", "LiveRoutes", "MiscRoutes", "CatalogRoutes", "OrderRoutes"};

    public interface Route {
        Object handle(Req r) throws Exception;
    }

    /** An answer with its own status, type and bytes (files, pages, HTTP errors). */
    public record Raw(int status, String type, byte[] body) {
        public static Raw text(String type, String s) {
            return new Raw(200, type, s.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Thrown by a route to answer with a bare HTTP status. */
    public static class HttpError extends RuntimeException {
        final int status;

        public HttpError(int status) {
            super("HTTP " + status);
            this.status = status;
        }
    }

    private static StubServer shared;
    public JSONObject db;
    private final Map<String, Route> routes = new HashMap<>();
    /** session id -> user id; a newer log-in of the same user replaces the older session. */
    final Map<String, Integer> sessions = new HashMap<>();
    final Map<Integer, String> currentSession = new HashMap<>();
    private HttpServer http;
    private ServerSocket front;
    /** The port of the socket.io side (live chat), set by LiveRoutes; 0 while it is not running. */
    volatile int socketPort;
    /** Run by stop() (areas that start servers of their own, e.g. the live chat's socket.io). */
    public final List<Runnable> onStop = new ArrayList<>();

    public StubServer() {
        reset();
        for (String area : AREAS) {
            try {
                Class.forName("stubserver." + area).getMethod("register", StubServer.class).invoke(null, this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(area, e);
            }
        }
    }

    /** Back to the seed state, with no sessions. */
    public synchronized void reset() {
        sessions.clear();
        currentSession.clear();
        try (InputStream in = StubServer.class.getResourceAsStream("/seed.json")) {
            db = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts the server on a free loopback port and points the app at it. One server serves the whole JVM (the app
     * keeps the origin it read): a later call resets its state to the seed and returns it.
     */
    public static synchronized StubServer start() {
        if (shared != null) {
            shared.reset();
            System.setProperty(PROPERTY, shared.origin());
            return shared;
        }
        StubServer s = new StubServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        s.http.createContext("/", s::serve);
        s.http.setExecutor(Executors.newSingleThreadExecutor());
        s.http.start();
        s.openFront();
        System.setProperty(PROPERTY, s.origin());
        shared = s;
        return s;
    }

    public static synchronized void stop() {
        if (shared != null) {
            shared.http.stop(0);
            try {
                shared.front.close();
            } catch (IOException ignored) {
                // closing anyway
            }
            shared.onStop.forEach(Runnable::run);
            shared = null;
            System.clearProperty(PROPERTY);
        }
    }

    public String origin() {
        return "http://127.0.0.1:" + front.getLocalPort();
    }

    /**
     * The one origin the app is pointed at: each connection goes on to the socket.io side when its first request is
     * for /socket.io/, else to the HTTP routes.
     */
    private void openFront() {
        try {
            front = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Thread accept = new Thread(() -> {
            while (!front.isClosed()) {
                try {
                    Socket client = front.accept();
                    new Thread(() -> forward(client), "stub-front").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "stub-accept");
        accept.setDaemon(true);
        accept.start();
    }

    private void forward(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            byte[] head = new byte[64];
            int n = 0;
            while (n < head.length) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                head[n++] = (byte) b;
                if (b == '\n') {
                    break;
                }
            }
            String line = new String(head, 0, n, StandardCharsets.US_ASCII);
            int port = line.contains(" /socket.io/") && socketPort > 0 ? socketPort : http.getAddress().getPort();
            try (Socket backend = new Socket(InetAddress.getLoopbackAddress(), port)) {
                backend.getOutputStream().write(head, 0, n);
                Thread back = new Thread(() -> pipe(backend, c), "stub-back");
                back.setDaemon(true);
                back.start();
                pipe(c, backend);
                back.join();
            }
        } catch (IOException | InterruptedException ignored) {
            // the connection ends
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException ignored) {
            // the other side closed
        }
    }

    /** Registers a route for a path (any host, any method). */
    public void route(String path, Route r) {
        routes.put(path, r);
    }

    public JSONArray table(String name) {
        JSONArray t = db.getJSONArray(name);
        if (t == null) {
            t = new JSONArray();
            db.put(name, t);
        }
        return t;
    }

    /** The first row of a table whose field equals the value (compared as text), or null. */
    public JSONObject find(String table, String field, Object value) {
        for (Object o : table(table)) {
            JSONObject row = (JSONObject) o;
            if (value != null && String.valueOf(value).equals(row.getString(field))) {
                return row;
            }
        }
        return null;
    }

    public int nextId(String table) {
        int max = 0;
        for (Object o : table(table)) {
            max = Math.max(max, ((JSONObject) o).getIntValue("Id"));
        }
        return max + 1;
    }

    /** Starts a session for the user, replacing any older one, and returns its id. */
    public String login(int userId) {
        String sid = UUID.randomUUID().toString();
        String old = currentSession.put(userId, sid);
        if (old != null) {
            sessions.put(old, -1);
        }
        sessions.put(sid, userId);
        return sid;
    }

    // envelopes
    public static JSONObject ok(Object data) {
        JSONObject o = new JSONObject(true);
        o.put("Success", true);
        o.put("Msg", "");
        o.put("ErrorCode", 0);
        o.put("Data", data);
        return o;
    }

    public static JSONObject fail(String msg) {
        return fail(msg, 0);
    }

    public static JSONObject fail(String msg, int code) {
        JSONObject o = new JSONObject(true);
        o.put("Success", false);
        o.put("Msg", msg);
        o.put("ErrorCode", code);
        return o;
    }

    /** The "Java" flat envelope: {success, msg, ...fields}. */
    public static JSONObject flat(boolean success, String msg, Object... kv) {
        JSONObject o = new JSONObject(true);
        o.put("success", success);
        o.put("msg", msg);
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    /** A route path with "*" segments matches any one segment there. */
    private static boolean matches(String pattern, String path) {
        String[] p = pattern.split("/", -1), q = path.split("/", -1);
        if (!pattern.contains("*") || p.length != q.length) {
            return false;
        }
        for (int i = 0; i < p.length; i++) {
            if (!p[i].equals("*") && !p[i].equals(q[i])) {
                return false;
            }
        }
        return true;
    }

    private void serve(HttpExchange ex) throws IOException {
        Raw out;
        try {
            Req r = new Req(this, ex);
            Route route = routes.get(r.path);
            for (Map.Entry<String, Route> e : routes.entrySet()) {
                if (route == null && matches(e.getKey(), r.path)) {
                    route = e.getValue();
                }
            }
            if (route == null) {
                out = new Raw(404, "text/plain", ("no route " + r.path).getBytes(StandardCharsets.UTF_8));
            } else {
                Object res = route.handle(r);
                if (res instanceof Raw) {
                    out = (Raw) res;
                } else if (res instanceof byte[]) {
                    out = new Raw(200, "application/octet-stream", (byte[]) res);
                } else if (res instanceof String) {
                    out = Raw.text("text/plain;charset=utf-8", (String) res);
                } else {
                    out = Raw.text("application/json;charset=utf-8", JSON.toJSONString(res));
                }
                if (r.newSession != null) {
                    ex.getResponseHeaders().add("Set-Cookie", "sid=" + r.newSession + "; Path=/");
                }
                for (String c : r.setCookies) {
                    ex.getResponseHeaders().add("Set-Cookie", c);
                }
            }
        } catch (HttpError e) {
            out = new Raw(e.status, "text/plain", new byte[0]);
        } catch (Exception e) {
            e.printStackTrace();
            out = new Raw(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", out.type());
        ex.sendResponseHeaders(out.status(), out.body().length == 0 ? -1 : out.body().length);
        if (out.body().length > 0) {
            ex.getResponseBody().write(out.body());
        }
        ex.close();
    }
}
