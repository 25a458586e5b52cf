/*
 * Part of the backend stand-in: the live service (L01-L05, envelope {code, message, data}; code 200 = success) and
 * its socket.io chat (L06, endpoints.md §5), which runs on a second loopback port with netty-socketio (engine.io
 * protocol 3, as the app's socket.io-client 1.0.0 speaks); the server's one origin hands /socket.io/ connections
 * on to it. The chat knows the user by the cookie `authorization` that
 * L01/L02 set (its value is the session id). Live times are relative to now (seed: startOffsetMin, durationMin);
 * streaming (the host's stream is up, L02), disabled and resting make the other channel states (L01).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static stubserver.StudyRoutes.nick;
import static stubserver.StudyRoutes.nz;
import static stubserver.StudyRoutes.seg;

public class LiveRoutes {

    public static void register(StubServer s) {
        // L01 频道信息，L02 直播状态（两者都种下 authorization cookie 给聊天室用）
        s.route("/live/api/channel/*", r -> {
            JSONObject ch = channel(s, seg(r, 0));
            Object err = check(s, r, ch);
            if (err != null) {
                return err;
            }
            long start = start(ch), end = end(ch);
            int author = ch.getIntValue("authorId");
            JSONObject d = new JSONObject(true);
            d.put("cid", ch.getString("cid"));
            d.put("name", ch.getString("name"));
            d.put("status", status(ch));
            d.put("type", 0);
            d.put("chatroom", ch.getString("chatroom"));
            d.put("startTime", time(start));
            d.put("endTime", time(end));
            d.put("createdTime", time(start - 86_400_000L));
            d.put("updatedTime", time(start - 86_400_000L));
            d.put("isfee", false);
            d.put("fee", 0);
            d.put("clazzId", ch.getString("clazzId"));
            d.put("filename", ch.getString("cid") + ".mp4");
            d.put("format", 0);
            d.put("duration", ch.getIntValue("durationMin") * 60);
            d.put("needRecord", 1);
            d.put("showRecord", true);
            d.put("repeatable", false);
            d.put("repeatDate", new JSONObject(Map.of("start", time(start), "end", time(end), "frequency", 0, "type", "none",
                    "times", List.of(), "tilltype", 0)));
            String media = s.origin() + "/live/media/" + ch.getString("cid");
            d.put("httpPullUrl", media + ".flv");
            d.put("rtmpPullUrl", media + ".flv");
            d.put("hlsPullUrl", media + ".m3u8");
            d.put("author", new JSONObject(Map.of("id", String.valueOf(author), "nick", nick(s, author), "zhubo", true,
                    "avatar", s.origin() + "/cas/web/account/head/" + author, "createdTime", time(start - 86_400_000L))));
            JSONArray recs = new JSONArray();
            for (Object o : ch.getJSONArray("records") == null ? new JSONArray() : ch.getJSONArray("records")) {
                JSONObject x = (JSONObject) o;
                recs.add(new JSONObject(Map.of("_id", x.getString("id"), "title", x.getString("title"), "usePlayer", true,
                        "url", s.origin() + "/live/media/" + x.getString("id") + ".mp4", "cover", s.origin() + "/live/media/" + x.getString("id") + ".jpg")));
            }
            d.put("records", recs);
            JSONObject c = s.find("studyClasses", "clazzId", ch.getString("clazzId"));
            d.put("clazz", new JSONObject(Map.of("type", String.valueOf(c.getIntValue("clazzType")), "code", c.getString("clazzId"),
                    "title", c.getString("clazzName"), "description", nz(c.getString("category")))));
            return live(200, "", d);
        });
        s.route("/live/api/channel/*/status", r -> {
            JSONObject ch = channel(s, seg(r, 1));
            Object err = check(s, r, ch);
            if (err != null) {
                return err;
            }
            long start = start(ch);
            boolean on = ch.getBooleanValue("streaming");
            JSONObject d = new JSONObject(true);
            d.put("status", on ? 1 : 0);
            d.put("id", ch.getString("cid") + "-" + start / 1000);
            d.put("type", 0);
            d.put("name", ch.getString("name"));
            d.put("ctime", start);
            d.put("cid", ch.getString("cid"));
            d.put("uid", ch.getIntValue("authorId"));
            d.put("format", 0);
            d.put("duration", ch.getIntValue("durationMin") * 60);
            d.put("filename", ch.getString("cid") + ".mp4");
            d.put("recordStatus", on ? 1 : 0);
            d.put("needRecord", 1);
            return live(200, on ? "" : "主播未推流", d);
        });
        // L03 在线观众，L04 心跳，L05 聊天记录
        s.route("/live/api/chatroom/*/users", r -> {
            JSONObject ch = channel(s, seg(r, 1));
            Object err = check(s, r, ch);
            if (err != null) {
                return err;
            }
            JSONArray list = new JSONArray();
            long since = System.currentTimeMillis() - 120_000;
            presence(s, ch).forEach((uid, seen) -> {
                if (seen >= since) {
                    list.add(new JSONObject(Map.of("userId", String.valueOf(uid), "_id", String.valueOf(uid), "nick", nick(s, uid))));
                }
            });
            return live(200, "", list);
        });
        s.route("/live/api/chatroom/heartbeat", r -> {
            JSONObject ch = channel(s, r.p("cid"));
            Object err = check(s, r, ch);
            if (err != null) {
                return err;
            }
            presence(s, ch).put(r.userId(), System.currentTimeMillis());
            return live(200, "", null);
        });
        s.route("/live/api/chatroom/*/messages", r -> {
            JSONObject ch = channel(s, seg(r, 1));
            Object err = check(s, r, ch);
            if (err != null) {
                return err;
            }
            JSONArray list = new JSONArray();
            for (Object o : messages(ch)) {
                list.add(message((JSONObject) o));
            }
            return live(200, "", list);
        });
        s.route("/live/media/*", r -> StudyRoutes.media(seg(r, 0), 64 * 1024));
        s.route("/live/room/*/cas", r -> {
            JSONObject ch = channel(s, seg(r, 1));
            return ch == null ? StudyRoutes.html("直播", "直播不存在")
                    : StudyRoutes.html(ch.getString("name"), "<video src=\"/live/media/" + ch.getString("cid") + ".m3u8\" controls></video>");
        });
        try {
            Chat.start(s);
        } catch (LinkageError e) {
            System.err.println("live chat (socket.io) not started, netty-socketio is missing: " + e);
        }
    }

    /** socket.io 聊天室：join / newMessage / refresh，广播 newMessage、userEntry、userLeave */
    static class Chat {
        static void start(StubServer s) throws LinkageError {
            int port;
            try (ServerSocket free = new ServerSocket(0)) {
                port = free.getLocalPort();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            Configuration cfg = new Configuration();
            cfg.setHostname("127.0.0.1");
            cfg.setPort(port);
            SocketIOServer io = new SocketIOServer(cfg);
            Map<SocketIOClient, String> rooms = new ConcurrentHashMap<>();
            io.addEventListener("join", String.class, (client, room, ack) -> {
                JSONObject ch = channel(s, room);
                Integer uid = user(s, client);
                if (ch == null || uid == null || !StudyRoutes.inClass(s, ch.getString("clazzId"), uid)) {
                    client.disconnect();
                    return;
                }
                client.joinRoom(ch.getString("chatroom"));
                rooms.put(client, ch.getString("chatroom"));
                presence(s, ch).put(uid, System.currentTimeMillis());
                io.getRoomOperations(ch.getString("chatroom")).sendEvent("userEntry", client, person(s, uid));
            });
            io.addEventListener("refresh", String.class, (client, room, ack) -> {
                JSONObject ch = channel(s, room);
                Integer uid = user(s, client);
                if (ch != null && uid != null && ch.getString("chatroom").equals(rooms.get(client))) {
                    presence(s, ch).put(uid, System.currentTimeMillis());
                }
            });
            io.addMultiTypeEventListener("newMessage", (client, args, ack) -> {
                JSONObject ch = channel(s, args.get(0));
                Integer uid = user(s, client);
                Object body = args.size() > 1 ? args.get(1) : null;
                String text = body instanceof Map ? nz((String) ((Map<?, ?>) body).get("text")).trim() : "";
                if (ch == null || uid == null || !ch.getString("chatroom").equals(rooms.get(client)) || text.isEmpty()
                        || text.length() > 140) {
                    return;
                }
                JSONObject m = new JSONObject(true);
                m.put("fromId", uid);
                m.put("from", nick(s, uid));
                m.put("time", System.currentTimeMillis());
                m.put("text", text);
                messages(ch).add(m);
                io.getRoomOperations(ch.getString("chatroom")).sendEvent("newMessage", client, new HashMap<>(message(m)));
            }, String.class, Map.class);
            io.addDisconnectListener(client -> {
                String room = rooms.remove(client);
                Integer uid = user(s, client);
                JSONObject ch = room == null ? null : channel(s, room);
                if (ch != null && uid != null) {
                    presence(s, ch).remove(uid);
                    io.getRoomOperations(room).sendEvent("userLeave", client, person(s, uid));
                }
            });
            io.start();
            s.socketPort = port;
            s.onStop.add(() -> {
                Thread t = new Thread(io::stop, "live-chat-stop"); // netty 的优雅关闭要几秒，不必等
                t.setDaemon(true);
                t.start();
            });
        }

        private static Integer user(StubServer s, SocketIOClient client) {
            String cookie = nz(client.getHandshakeData().getHttpHeaders().get("Cookie"));
            for (String c : cookie.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("authorization")) {
                    Integer uid = s.sessions.get(kv[1]);
                    return uid == null || uid < 0 ? null : uid;
                }
            }
            return null;
        }

        private static Map<String, Object> person(StubServer s, int uid) {
            Map<String, Object> m = new HashMap<>();
            m.put("nick", nick(s, uid));
            m.put("id", String.valueOf(uid));
            m.put("userId", String.valueOf(uid));
            return m;
        }
    }

    /** 频道状态：0 直播中，2 被禁用，4 不在开播时间，1 主播休息（L02 另报推流状态 streaming） */
    static int status(JSONObject ch) {
        long now = System.currentTimeMillis();
        return ch.getBooleanValue("disabled") ? 2 : now < start(ch) || now >= end(ch) ? 4 : ch.getBooleanValue("resting") ? 1 : 0;
    }

    static long start(JSONObject ch) {
        return System.currentTimeMillis() / 60_000 * 60_000 + ch.getLongValue("startOffsetMin") * 60_000;
    }

    static long end(JSONObject ch) {
        return start(ch) + ch.getLongValue("durationMin") * 60_000;
    }

    /** 按频道 id 或聊天室 id 找 */
    static JSONObject channel(StubServer s, String id) {
        JSONObject ch = s.find("liveChannels", "cid", id);
        return ch != null ? ch : s.find("liveChannels", "chatroom", id);
    }

    private static Object check(StubServer s, Req r, JSONObject ch) {
        Integer me = r.userId();
        if (me == null) {
            return live(401, "请先登录", null);
        }
        if (ch == null || !StudyRoutes.inClass(s, ch.getString("clazzId"), me)) {
            return live(ch == null ? 404 : 403, ch == null ? "频道不存在" : "您不在该直播的班级中", null);
        }
        r.setCookies.add("authorization=" + r.cookies.get("sid") + "; Path=/");
        return null;
    }

    private static JSONObject live(int code, String message, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("message", message);
        o.put("data", data);
        return o;
    }

    private static JSONArray messages(JSONObject ch) {
        JSONArray m = ch.getJSONArray("messages");
        if (m == null) {
            ch.put("messages", m = new JSONArray());
        }
        return m;
    }

    private static JSONObject message(JSONObject m) {
        JSONObject o = new JSONObject(true);
        o.put("from", m.getString("from"));
        o.put("fromId", m.getString("fromId"));
        o.put("time", time(m.getLongValue("time")));
        o.put("content", new JSONObject(Map.of("type", "text", "text", m.getString("text"))));
        return o;
    }

    private static Map<Integer, Long> presence(StubServer s, JSONObject ch) {
        Map<String, Map<Integer, Long>> all = StudyRoutes.state(s, "_livePresence", ConcurrentHashMap::new);
        return all.computeIfAbsent(ch.getString("chatroom"), k -> new ConcurrentHashMap<>());
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }
}
