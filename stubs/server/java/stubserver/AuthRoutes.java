/*
 * Part of the backend stand-in: log-in (password, SMS code, third party), SMS codes, register, passwords, user info,
 * phone binding and log-out (endpoints A01-A15, A17; A16 is in OrderRoutes with the coupons).
 * SMS: GetValidityCode2 keeps the code it "sends" in db "smsCodes" {phone: code}; a test reads it there (smsCode()).
 * Phone and third-party log-in: LoginUtil clears the app's cookies between the log-in answer and GetUserInfo, and
 * sends nothing else that names the user. So such a log-in leaves its session in db "loginHandoff"; the next
 * GetUserInfo that comes without a session claims it and the answer sets the session cookie again.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.Random;
import java.util.UUID;

import static stubserver.CatalogRoutes.blank;
import static stubserver.CatalogRoutes.obj;
import static stubserver.CatalogRoutes.rows;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.flat;
import static stubserver.StubServer.ok;

public class AuthRoutes {
    /** The two salts the app signs SMS requests with (RegisterAndBindModel, LoginFragment). */
    static final String[] SMS_SALTS = {"YOUR_SMS_SIGN_SALT", "SMS_SIGN_SALT_PLACEHOLDER"};
    static final String[] PLATFORMS = {"weixin", "qq", "weibo"};
    private static final Random RANDOM = new Random();

    public interface UserRoute {
        Object handle(Req r, JSONObject user) throws Exception;
    }

    /** Registers a route for logged-in users; without a session it answers Success:false "请先登录". */
    static void userRoute(StubServer s, String path, UserRoute h) {
        s.route(path, r -> {
            JSONObject u = r.user();
            return u == null ? fail("请先登录") : h.handle(r, u);
        });
    }

    /** The SMS code last sent to a phone (what the user reads on the phone), or null. */
    public static String smsCode(StubServer s, String phone) {
        return map(s, "smsCodes").getString(phone);
    }

    /** True while the user has a live session (logged in and not logged out). */
    public static boolean online(StubServer s, int userId) {
        String sid = s.currentSession.get(userId);
        return sid != null && Integer.valueOf(userId).equals(s.sessions.get(sid));
    }

    public static void register(StubServer s) {
        s.route("/BaseUser/Login/Login", r -> {
            JSONObject u = account(s, r.p("userName"));
            if (u == null || !u.getString("PassWord").equals(r.p("password"))) {
                return fail("账号或密码错误");
            }
            return login(r, u, false);
        });
        s.route("/BaseUser/Login/PhoneLogin", r -> {
            JSONObject u = s.find("users", "Mobile", r.p("phone"));
            if (u == null) {
                return fail("该手机号未注册");
            }
            return useCode(s, r.p("phone"), r.p("captcha")) ? login(r, u, true) : fail("验证码错误");
        });
        s.route("/BaseUser/Login/GetValidityCode2", r -> {
            String phone = r.p("phone"), type = r.p("type");
            if (phone == null || !phone.matches("^1[3-9]\\d{9}$")) {
                return fail("手机号格式不正确");
            }
            boolean signed = false;
            for (String salt : SMS_SALTS) {
                signed |= md5(r.p("time") + salt + phone).equalsIgnoreCase(String.valueOf(r.p("code")));
            }
            if (!signed) {
                return fail("非法请求");
            }
            boolean known = s.find("users", "Mobile", phone) != null;
            if ("0".equals(type) && known) {
                return fail("该手机号已注册");
            }
            if ("1".equals(type) && !known) {
                return fail("该手机号未注册");
            }
            map(s, "smsCodes").put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
            return ok(null);
        });
        s.route("/BaseUser/Login/RegisterUser", r -> {
            String phone = r.p("phone");
            if (s.find("users", "Mobile", phone) != null) {
                return fail("该手机号已注册");
            }
            if (blank(r.p("password")) || r.p("password").length() < 5) {
                return fail("密码不得少于5位");
            }
            if (!useCode(s, phone, r.p("captcha"))) {
                return fail("验证码错误");
            }
            JSONObject u = newUser(s, phone, phone, r.p("password"));
            JSONObject res = login(r, u, false);
            if (OrderRoutes.grantRegisterCoupons(s, u.getIntValue("Id")) > 0) {
                res.put("ErrorCode", 1088); // 注册送券
            }
            return res;
        });
        s.route("/BaseUser/Login/ResetPassWord", r -> {
            JSONObject u = s.find("users", "Mobile", r.p("phone"));
            if (u == null) {
                return fail("该手机号未注册");
            }
            if (blank(r.p("password")) || !r.p("password").equals(r.p("repassword"))) {
                return fail("两次输入的密码不一致");
            }
            if (!useCode(s, r.p("phone"), r.p("captcha"))) {
                return fail("验证码错误");
            }
            u.put("PassWord", r.p("password"));
            return ok(null);
        });
        s.route("/BaseUser/BaseUser/GetUserInfo", r -> {
            String handoff = s.db.getString("loginHandoff");
            if (r.cookies.get("sid") == null && handoff != null) {
                s.db.remove("loginHandoff");
                r.cookies.put("sid", handoff);
                r.newSession = handoff;
            }
            JSONObject u = r.user();
            if (u == null) {
                return fail("请先登录");
            }
            JSONObject info = new JSONObject(new LinkedHashMap<>(u)); // a copy: JSONObject(map) would share the row
            info.remove("PassWord");
            info.put("Id", u.getString("Id"));
            info.put("id", u.getString("Id"));
            info.put("UserToken", token(u).get("UserToken"));
            return ok(info);
        });
        String[][] fields = {{"NickName", "NickName"}, {"Email", "Email"}, {"RealName", "RealName"}, {"Birthday", "Birthday"},
                {"Occupation", "Occupation"}, {"Sex", "Sex"}, {"name", "RealName"}, {"gendar", "Sex"}, {"birthday", "Birthday"},
                {"location", "location"}, {"career", "Occupation"}, {"introduce", "Description"}};
        userRoute(s, "/BaseUser/BaseUser/UpdateUserInfo", (r, u) -> {
            for (String[] f : fields) { // the phone changes only with an SMS code (A13-A15)
                if (r.p(f[0]) != null) {
                    u.put(f[1], f[1].equals("Sex") ? (Object) Integer.parseInt(r.p(f[0])) : r.p(f[0]));
                }
            }
            return ok(null);
        });
        userRoute(s, "/BaseUser/BaseUser/ChangePassWord", (r, u) -> {
            if (!u.getString("PassWord").equals(r.p("oldPW"))) {
                return fail("原密码错误");
            }
            if (blank(r.p("newPW")) || !r.p("newPW").equals(r.p("confirmPW"))) {
                return fail("新密码和确认密码不一致");
            }
            u.put("PassWord", r.p("newPW"));
            return ok(null);
        });
        userRoute(s, "/cas/home/my/account/upload/head/form", (r, u) -> r.body.length == 0 ? flat(false, "请选择图片")
                : flat(true, "", "tmpFileName", "head_" + u.get("Id") + "_" + UUID.randomUUID() + ".jpg", "field", "file"));
        for (String platform : PLATFORMS) {
            s.route("/cas/client/" + platform + "/get_tgt", r -> {
                if (blank(r.p("openid")) || blank(r.p("accessToken"))) {
                    return fail("授权失败");
                }
                JSONObject bound = bound(s, platform, r.p("openid"));
                return bound == null ? fail("该账号未绑定", 403) : login(r, s.find("users", "Id", bound.get("UserId")), true);
            });
            s.route("/cas/client/" + platform + "/bind", r -> {
                if (blank(r.p("openid")) || blank(r.p("accessToken"))) {
                    return fail("授权失败");
                }
                if (bound(s, platform, r.p("openid")) != null) {
                    return fail("该第三方账号已绑定");
                }
                JSONObject u;
                if (blank(r.p("userid"))) { // 快速创建新账号
                    u = newUser(s, platform + "_" + r.p("openid"), "", UUID.randomUUID().toString());
                } else {
                    u = account(s, r.p("userid"));
                    if (u == null || !u.getString("PassWord").equals(r.p("password"))) {
                        return fail("账号或密码错误");
                    }
                }
                s.table("oauthBindings").add(obj("platform", platform, "openid", r.p("openid"), "UserId", u.get("Id")));
                return login(r, u, false);
            });
        }
        s.route("/cas/client/logout", r -> {
            JSONObject u = byTicket(s, r.p("tgt")); // the ticket names the user, also without the cookie
            Integer id = u != null ? u.getInteger("Id") : r.userId();
            if (id != null) {
                s.sessions.remove(r.cookies.get("sid"));
                s.sessions.remove(s.currentSession.remove(id));
            }
            return ok(null);
        });
        s.route("/cas/web/phone/bind/save/json", r -> {
            JSONObject u = byTicket(s, r.p("tgt"));
            return u == null ? flat(false, "请先登录") : changePhone(s, u, r);
        });
        userRoute(s, "/cas/web/phone/bind/verify/original/json", (r, u) -> {
            if (!String.valueOf(r.p("phone")).equals(u.getString("Mobile"))) {
                return flat(false, "手机号与绑定的手机号不一致");
            }
            if (!useCode(s, r.p("phone"), r.p("phoneCaptcha"))) {
                return flat(false, "验证码错误");
            }
            String verifyCode = UUID.randomUUID().toString();
            map(s, "phoneVerifyCodes").put(u.getString("Id"), verifyCode);
            return flat(true, "", "verifyCode", verifyCode);
        });
        userRoute(s, "/cas/web/phone/bind/edit/json", (r, u) -> blank(r.p("verifyCode")) || !r.p("verifyCode").equals(map(s, "phoneVerifyCodes").remove(u.getString("Id")))
                ? flat(false, "请先验证原手机号") : changePhone(s, u, r));
        s.route("/sale/home/index", r -> {
            JSONObject u = r.user();
            return StubServer.Raw.text("text/html;charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>龙学惠</title></head><body>"
                    + (u == null ? "请先登录" : "欢迎，" + u.getString("NickName")) + "</body></html>");
        });
    }

    static JSONObject token(JSONObject u) {
        JSONObject t = new JSONObject();
        t.put("Id", u.getString("Id"));
        t.put("UserToken", "TGT-" + u.getString("Id") + "-" + Integer.toHexString(u.getString("UserName").hashCode()));
        return t;
    }

    /** The user whose ticket (UserToken) this is, or null. */
    private static JSONObject byTicket(StubServer s, String tgt) {
        JSONObject u = null;
        for (JSONObject x : rows(s, "users", null, null)) {
            u = token(x).getString("UserToken").equals(tgt) ? x : u;
        }
        return u;
    }

    /** Starts a session (its cookie goes with the answer) and answers the token; handoff: see the file comment. */
    private static JSONObject login(Req r, JSONObject u, boolean handoff) {
        r.startSession(u.getIntValue("Id"));
        if (handoff) {
            r.server.db.put("loginHandoff", r.newSession);
        }
        return ok(token(u));
    }

    private static JSONObject account(StubServer s, String name) {
        JSONObject u = s.find("users", "UserName", name);
        return u != null ? u : s.find("users", "Mobile", name);
    }

    private static JSONObject newUser(StubServer s, String userName, String mobile, String password) {
        int id = s.nextId("users");
        JSONObject u = obj("Id", id, "UserName", userName, "PassWord", password, "RealName", "", "NickName",
                mobile.isEmpty() ? "用户" + id : mobile.substring(0, 3) + "****" + mobile.substring(7), "Sex", 1,
                "Mobile", mobile, "Email", "", "Birthday", "", "HeadImage", "", "location", "", "Occupation", "",
                "Description", "", "UserToken", "");
        s.table("users").add(u);
        return u;
    }

    private static JSONObject bound(StubServer s, String platform, String openid) {
        for (JSONObject b : rows(s, "oauthBindings", "openid", openid)) {
            if (platform.equals(b.getString("platform"))) {
                return b;
            }
        }
        return null;
    }

    /** Binds a new phone to the user: phone, phoneCaptcha (E2 answer). */
    private static JSONObject changePhone(StubServer s, JSONObject u, Req r) {
        JSONObject other = s.find("users", "Mobile", r.p("phone"));
        if (other != null && other != u) {
            return flat(false, "该手机号已绑定其他账号");
        }
        if (!useCode(s, r.p("phone"), r.p("phoneCaptcha"))) {
            return flat(false, "验证码错误");
        }
        u.put("Mobile", r.p("phone"));
        return flat(true, "");
    }

    /** A key-value object of the state (smsCodes, phoneVerifyCodes). */
    private static JSONObject map(StubServer s, String name) {
        JSONObject m = s.db.getJSONObject(name);
        if (m == null) {
            s.db.put(name, m = new JSONObject());
        }
        return m;
    }

    /** True if the code is the one sent to the phone; a code serves once. */
    private static boolean useCode(StubServer s, String phone, String code) {
        if (phone == null || code == null || !code.equals(map(s, "smsCodes").getString(phone))) {
            return false;
        }
        map(s, "smsCodes").remove(phone);
        return true;
    }

    private static String md5(String text) throws Exception {
        return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
    }
}
