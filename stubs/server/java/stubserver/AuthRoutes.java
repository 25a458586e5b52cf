/* Part of the backend stand-in: log-in, user info and log-out (endpoints A01, A06, A12). */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

public class AuthRoutes {
    public static void register(StubServer s) {
        s.route("/BaseUser/Login/Login", r -> {
            JSONObject u = s.find("users", "UserName", r.p("userName"));
            if (u == null) {
                u = s.find("users", "Mobile", r.p("userName"));
            }
            if (u == null || !u.getString("PassWord").equals(r.p("password"))) {
                return fail("账号或密码错误");
            }
            r.startSession(u.getIntValue("Id"));
            return ok(token(u));
        });
        s.route("/BaseUser/BaseUser/GetUserInfo", r -> {
            JSONObject u = r.user();
            if (u == null) {
                return fail("请先登录");
            }
            JSONObject info = new JSONObject(u);
            info.remove("PassWord");
            info.put("Id", u.getString("Id"));
            info.put("id", u.getString("Id"));
            return ok(info);
        });
        s.route("/cas/client/logout", r -> {
            Integer id = r.userId();
            if (id != null) {
                s.sessions.remove(r.cookies.get("sid"));
                s.currentSession.remove(id);
            }
            return ok(null);
        });
    }

    static JSONObject token(JSONObject u) {
        JSONObject t = new JSONObject();
        t.put("Id", u.getString("Id"));
        t.put("UserToken", "TGT-" + u.getString("Id") + "-" + Integer.toHexString(u.getString("UserName").hashCode()));
        return t;
    }
}
