/* Part of the backend stand-in: one request as the routes see it (parameters from query, form or JSON body). */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Req {
    public final StubServer server;
    public final String method;
    public final String path;
    public final Map<String, String> params = new HashMap<>();
    public final Map<String, String> cookies = new HashMap<>();
    public final byte[] body;
    public JSONObject json;
    String newSession;
    /** Set-Cookie values the answer carries. */
    public final List<String> setCookies = new ArrayList<>();

    Req(StubServer server, HttpExchange ex) throws IOException {
        this.server = server;
        method = ex.getRequestMethod();
        path = ex.getRequestURI().getPath();
        body = ex.getRequestBody().readAllBytes();
        parse(ex.getRequestURI().getRawQuery());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, StandardCharsets.UTF_8);
        if (type.contains("json") && !text.isEmpty()) {
            json = JSON.parseObject(text);
            for (Map.Entry<String, Object> e : json.entrySet()) {
                params.putIfAbsent(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
            }
        } else if (type.contains("x-www-form-urlencoded")) {
            parse(text);
        }
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String c : cookie.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2) {
                    cookies.put(kv[0], kv[1]);
                }
            }
        }
    }

    private void parse(String q) {
        if (q == null || q.isEmpty()) {
            return;
        }
        for (String p : q.split("&")) {
            if (p.isEmpty()) {
                continue;
            }
            String[] kv = p.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    public String p(String name) {
        return params.get(name);
    }

    /** Starts a new session for the user; the answer sets its cookie. */
    public void startSession(int userId) {
        newSession = server.login(userId);
    }

    /** The logged-in user's id, or null; a session that a newer log-in replaced answers HTTP 530. */
    public Integer userId() {
        Integer id = server.sessions.get(cookies.get("sid"));
        if (id != null && id < 0) {
            throw new StubServer.HttpError(530);
        }
        return id;
    }

    /** The logged-in user's row, or null. */
    public JSONObject user() {
        Integer id = userId();
        return id == null ? null : server.find("users", "Id", id);
    }
}
