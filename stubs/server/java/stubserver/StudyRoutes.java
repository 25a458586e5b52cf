/*
 * Part of the backend stand-in: the study centre (S01-S10: classes, sub-classes, lives, materials, finished classes,
 * scores) and the user-info form a class may ask for before it opens (Urls.URL_STATUS_INFORMATION).
 * Also holds the small helpers the study areas share (Courseware, Exam, Qa, Live, Distribution routes).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.flat;
import static stubserver.StubServer.ok;

public class StudyRoutes {
    static final String[] CLASS_FIELDS = {"clazzId", "classGradeId", "CourseID", "clazzName", "clazzType", "authSourceType",
            "cuId", "clazzHasRule", "clazzOption", "enterEditRequired", "expireTime", "plugins"};

    public static void register(StubServer s) {
        // S01 我的班级（在学）
        s.route("/App_Study/App_Study/GetClassRoomList", r -> {
            Integer me = r.userId();
            if (me == null) {
                return fail("请先登录");
            }
            return ok(classData(s, me, c -> !c.containsKey("parentId") && !c.getBooleanValue("closed")));
        });
        // S02 项目班的科目
        s.route("/App_Study/App_Study/GetCourseList", r -> {
            Integer me = r.userId();
            JSONObject parent = first(s, "studyClasses", c -> !c.containsKey("parentId")
                    && c.getString("classGradeId").equals(r.p("classGradeId")));
            if (me == null || parent == null) {
                return fail(me == null ? "请先登录" : "班级不存在");
            }
            return ok(classData(s, me, c -> parent.getString("clazzId").equals(c.getString("parentId"))));
        });
        // S03 直播列表
        s.route("/App_Study/App_Study/GetLiveList", r -> {
            Integer me = r.userId();
            if (me == null) {
                return fail("请先登录");
            }
            long now = System.currentTimeMillis();
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject ch : rows(s, "liveChannels", ch -> inClass(s, ch.getString("clazzId"), me))) {
                long start = LiveRoutes.start(ch), end = LiveRoutes.end(ch);
                boolean living = start <= now && now < end;
                JSONObject o = new JSONObject(true);
                o.put("name", ch.getString("name"));
                o.put("watchUrl", s.origin() + "/live/room/" + ch.getString("cid") + "/cas");
                o.put("startDate", start);
                o.put("endDate", end);
                o.put("teacherName", nick(s, ch.getIntValue("authorId")));
                o.put("isLiving", living);
                o.put("buttonTitle", living ? "进入直播" : now < start ? "未开始" : "观看回放");
                o.put("message", living ? "" : now < start ? "课程未开始" : "直播已结束");
                o.put("cws_param", ch.getJSONArray("records").isEmpty() ? null : cwsParam(s, me, ch.getString("clazzId"), ch.getString("cid"))); // 无录像则无回放
                list.add(o);
            }
            list.sort((a, b) -> a.getBooleanValue("isLiving") != b.getBooleanValue("isLiving")
                    ? (a.getBooleanValue("isLiving") ? -1 : 1) : Long.compare(a.getLongValue("startDate"), b.getLongValue("startDate")));
            JSONObject res = ok(list);
            res.put("currentTime", now);
            return res;
        });
        // S06 课程资料（文件夹）
        s.route("/App_Study/App_Study/MaterialList", r -> {
            Integer me = r.userId();
            if (me == null || !inClass(s, r.p("clazzId"), me)) {
                return fail(me == null ? "请先登录" : "您不在该班级中");
            }
            String parent = r.p("parentId") == null || r.p("parentId").isEmpty() ? "0" : r.p("parentId");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject m : rows(s, "materials", m -> m.getString("clazzId").equals(r.p("clazzId"))
                    && m.getString("ParentId").equals(parent))) {
                JSONObject o = (JSONObject) m.clone();
                o.remove("clazzId");
                o.remove("Size");
                o.put("Id", m.getString("Id"));
                if (m.getBooleanValue("IsFolder")) {
                    o.put("FileCount", rows(s, "materials", c -> m.getString("Id").equals(c.getString("ParentId"))).size());
                } else {
                    o.put("FileSizeName", sizeName(m.getLongValue("Size")));
                    o.put("Url", s.origin() + "/lms/files/material/" + m.getString("Id") + "/" + enc(m.getString("Name")));
                }
                list.add(o);
            }
            return ok(list);
        });
        s.route("/lms/files/material/*/*", r -> {
            JSONObject m = s.find("materials", "Id", seg(r, 1));
            if (m == null || r.userId() == null || !inClass(s, m.getString("clazzId"), r.userId())) {
                throw new StubServer.HttpError(m == null ? 404 : 403);
            }
            return media(m.getString("Name"), m.getIntValue("Size"));
        });
        // S07 已结课班级（rows/columns）
        s.route("/lms/home/my/clazzes/list/1", r -> {
            Integer me = r.userId();
            if (me == null) {
                return flat(false, "请先登录");
            }
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject c : rows(s, "studyClasses", c -> !c.containsKey("parentId") && c.getBooleanValue("closed")
                    && inClass(s, c.getString("clazzId"), me))) {
                JSONObject o = new JSONObject(true);
                o.put("id", c.getIntValue("cuId"));
                o.put("clazzName", c.getString("clazzName"));
                o.put("clazzCategoryName", c.getString("category"));
                o.put("hasRule", c.getBooleanValue("clazzHasRule"));
                o.put("clazzId", c.getIntValue("clazzId"));
                o.put("expireTime", c.getString("expireTime"));
                o.put("score", c.getIntValue("clazzType") == 2 ? subAverage(s, c, me) : total(s, c, me));
                o.put("clazzType", c.getIntValue("clazzType"));
                o.put("experience", c.getIntValue("authSourceType") == 5);
                o.put("remarkCount", false);
                list.add(o);
            }
            return rowsColumns(list);
        });
        // S08 已结课项目班的科目
        s.route("/lms/home/my/clazzes/subclazzes/*/json", r -> {
            Integer me = r.userId();
            if (me == null || !inClass(s, seg(r, 1), me)) {
                return flat(false, me == null ? "请先登录" : "您不在该班级中");
            }
            JSONArray list = new JSONArray();
            for (JSONObject c : rows(s, "studyClasses", c -> seg(r, 1).equals(c.getString("parentId")))) {
                JSONObject o = pick(c, "clazzName", "clazzId", "cuId", "clazzOption", "clazzHasRule", "expireTime");
                o.put("status", expired(c) ? "2" : "1");
                o.put("score", total(s, c, me));
                list.add(o);
            }
            return flat(true, "", "clazzes", list);
        });
        // S09 成绩
        s.route("/lms/home/my/clazz/*/scores/json", r -> {
            Integer me = r.userId();
            JSONObject c = s.find("studyClasses", "clazzId", seg(r, 2));
            if (me == null || c == null || !inClass(s, c.getString("clazzId"), me)) {
                return flat(false, me == null ? "请先登录" : "您不在该班级中");
            }
            JSONArray list = new JSONArray();
            for (JSONObject m : modules(s, c)) {
                JSONObject o = pick(m, "moduleName", "refId", "weight");
                o.put("max", String.valueOf(m.getIntValue("weight")));
                o.put("score", round(moduleScore(s, m, me)));
                list.add(o);
            }
            return flat(true, "", "totalScore", total(s, c, me), "scores", list);
        });
        // S10 成绩模块明细
        s.route("/lms/home/my/clazz/*/score/module/details/*/json", r -> {
            Integer me = r.userId();
            JSONObject c = s.find("studyClasses", "clazzId", seg(r, 5));
            JSONObject m = c == null ? null : modules(s, c).stream()
                    .filter(x -> x.getString("refId").equals(seg(r, 1))).findFirst().orElse(null);
            if (me == null || m == null || !inClass(s, c.getString("clazzId"), me)) {
                return flat(false, me == null ? "请先登录" : "没有该成绩模块");
            }
            JSONObject res = new JSONObject(true);
            res.put("name", m.getString("moduleName"));
            res.put("description", m.getString("description"));
            res.put("accountId", me);
            res.put("score", round(moduleScore(s, m, me)));
            res.put("scoreRules", moduleRules(s, m, me));
            return flat(true, "", "result", res);
        });
        // 进班前完善学籍信息（Urls.URL_STATUS_INFORMATION）
        s.route("/lms/home/my/userinfo/clzz/base/form/*", r -> {
            JSONObject u = r.user();
            if (u == null) {
                throw new StubServer.HttpError(401);
            }
            return infoForm(seg(r, 0), u, "");
        });
        s.route("/lms/home/my/userinfo/clzz/base/success", r -> {
            JSONObject u = r.user();
            JSONObject c = s.find("studyClasses", "clazzId", r.p("clazzId"));
            if (u == null || c == null) {
                throw new StubServer.HttpError(u == null ? 401 : 404);
            }
            String name = trim(r.p("realName")), mobile = trim(r.p("mobile")), idCard = trim(r.p("idCard"));
            if (name.isEmpty() || !mobile.matches("1\\d{10}") || !idCard.matches("\\d{17}[\\dXx]")) {
                return infoForm(c.getString("clazzId"), u, "请填写真实姓名、11 位手机号和 18 位身份证号");
            }
            u.put("RealName", name);
            u.put("Mobile", mobile);
            u.put("IDCard", idCard);
            if (c.getJSONArray("infoRequired") != null) {
                c.getJSONArray("infoRequired").remove(r.userId());
            }
            return html("提交成功", "<p>学籍信息已保存，即将进入班级。</p>");
        });
    }

    static List<JSONObject> classData(StubServer s, int me, Predicate<JSONObject> which) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : rows(s, "studyClasses", c -> which.test(c) && inClass(s, c.getString("clazzId"), me))) {
            JSONObject o = pick(c, CLASS_FIELDS);
            long expire = expireAt(c);
            o.put("expireTimestamp", expire);
            o.put("status", expired(c) ? 2 : 1);
            o.put("statusMsg", expired(c) ? "班级已过期" : "");
            o.put("studentId", "S" + c.getString("clazzId") + "-" + me);
            o.put("score", c.getIntValue("clazzType") == 2 ? subAverage(s, c, me) : total(s, c, me));
            o.put("requiresUserInfo", c.getJSONArray("infoRequired") != null && c.getJSONArray("infoRequired").contains(me));
            list.add(o);
        }
        return list;
    }

    /** 学员、老师或管理员 */
    static boolean inClass(StubServer s, String clazzId, int userId) {
        return role(s, clazzId, userId) > 0;
    }

    /** 0 不在班级，1 学员，2 管理员，3 老师（答疑室 userType 同此） */
    static int role(StubServer s, String clazzId, int userId) {
        JSONObject c = s.find("studyClasses", "clazzId", clazzId);
        if (c == null) {
            return 0;
        }
        JSONObject top = c.containsKey("parentId") ? s.find("studyClasses", "clazzId", c.getString("parentId")) : c;
        for (JSONObject x : new JSONObject[]{c, top}) {
            if (has(x, "teachers", userId)) {
                return 3;
            }
            if (has(x, "admins", userId)) {
                return 2;
            }
            if (has(x, "students", userId)) {
                return 1;
            }
        }
        return 0;
    }

    private static boolean has(JSONObject c, String list, int userId) {
        return c != null && c.getJSONArray(list) != null && c.getJSONArray(list).contains(userId);
    }

    static long expireAt(JSONObject c) {
        return LocalDate.parse(c.getString("expireTime")).plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static boolean expired(JSONObject c) {
        return System.currentTimeMillis() >= expireAt(c);
    }

    // 成绩：模块 source = exam（本班试卷最高分折算百分制）、cws（课件完成比例）、manual（录入的分数）
    static List<JSONObject> modules(StubServer s, JSONObject c) {
        return rows(s, "scoreModules", m -> m.getString("clazzId").equals(c.getString("clazzId")));
    }

    static double moduleScore(StubServer s, JSONObject m, int me) {
        JSONArray rules = moduleRules(s, m, me);
        double sum = 0;
        for (Object o : rules) {
            sum += ((JSONObject) o).getDoubleValue("hundredMarkScore");
        }
        return rules.isEmpty() ? 0 : sum / rules.size();
    }

    static JSONArray moduleRules(StubServer s, JSONObject m, int me) {
        JSONArray list = new JSONArray();
        String clazzId = m.getString("clazzId");
        if ("exam".equals(m.getString("source"))) {
            for (JSONObject p : rows(s, "examPapers", p -> p.getString("clazzId").equals(clazzId))) {
                double max = ExamRoutes.total(p), best = ExamRoutes.best(s, p, me);
                list.add(rule(p.getString("title"), "exam-" + p.getString("examId"), max, best, m));
            }
        } else if ("cws".equals(m.getString("source"))) {
            for (JSONObject cw : rows(s, "coursewares", cw -> cw.getString("clazzId").equals(clazzId)
                    && !CoursewareRoutes.items(cw).isEmpty())) {
                list.add(rule(cw.getString("coursewareName"), "cws-" + cw.getString("coursewareId"), 100,
                        CoursewareRoutes.progress(s, cw, me), m));
            }
        } else {
            for (Object o : m.getJSONArray("rules")) {
                JSONObject x = (JSONObject) o;
                JSONObject got = x.getJSONObject("scores");
                list.add(rule(x.getString("name"), x.getString("code"), x.getDoubleValue("maxScore"),
                        got == null ? 0 : got.getDoubleValue(String.valueOf(me)), m));
            }
        }
        return list;
    }

    private static JSONObject rule(String name, String code, double max, double score, JSONObject m) {
        JSONObject o = new JSONObject(true);
        o.put("name", name);
        o.put("code", code);
        o.put("description", m.getString("description"));
        o.put("maxScore", max);
        o.put("score", round(score));
        o.put("hundredMarkScore", max <= 0 ? 0 : round(score * 100 / max));
        o.put("weight", m.getDoubleValue("weight"));
        o.put("scoreDetails", round(score) + "/" + round(max));
        return o;
    }

    /** 加权总分（权重合计 100） */
    static double total(StubServer s, JSONObject c, int me) {
        double sum = 0;
        for (JSONObject m : modules(s, c)) {
            sum += moduleScore(s, m, me) * m.getDoubleValue("weight") / 100;
        }
        return round(sum);
    }

    static double subAverage(StubServer s, JSONObject c, int me) {
        List<JSONObject> subs = rows(s, "studyClasses", x -> c.getString("clazzId").equals(x.getString("parentId")));
        return subs.isEmpty() ? 0 : round(subs.stream().mapToDouble(x -> total(s, x, me)).sum() / subs.size());
    }

    private static Object infoForm(String clazzId, JSONObject u, String error) {
        String v = "<form method=\"post\" action=\"/lms/home/my/userinfo/clzz/base/success\">"
                + "<input type=\"hidden\" name=\"clazzId\" value=\"" + clazzId + "\"/>"
                + (error.isEmpty() ? "" : "<p class=\"error\">" + error + "</p>")
                + "<label>真实姓名<input name=\"realName\" value=\"" + u.getString("RealName") + "\"/></label>"
                + "<label>手机号<input name=\"mobile\" value=\"" + u.getString("Mobile") + "\"/></label>"
                + "<label>身份证号<input name=\"idCard\" value=\"" + nz(u.getString("IDCard")) + "\"/></label>"
                + "<button type=\"submit\">提交</button></form>";
        return html("完善学籍信息", v);
    }

    // ---- 各区共用的小工具 ----

    static StubServer.Raw html(String title, String body) {
        return StubServer.Raw.text("text/html;charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body>" + body + "</body></html>");
    }

    /** 路径中倒数第 n 段（0 为最后一段） */
    static String seg(Req r, int n) {
        String[] p = r.path.split("/", -1);
        return p[p.length - 1 - n];
    }

    static List<JSONObject> rows(StubServer s, String table, Predicate<JSONObject> which) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : s.table(table)) {
            if (which.test((JSONObject) o)) {
                list.add((JSONObject) o);
            }
        }
        return list;
    }

    static JSONObject first(StubServer s, String table, Predicate<JSONObject> which) {
        List<JSONObject> list = rows(s, table, which);
        return list.isEmpty() ? null : list.get(0);
    }

    static JSONObject pick(JSONObject row, String... keys) {
        JSONObject o = new JSONObject(true);
        for (String k : keys) {
            o.put(k, row.get(k));
        }
        return o;
    }

    /** E5 rows/columns：{success, body:[{id, columns:[{name, value}]}]} */
    static JSONObject rowsColumns(List<JSONObject> list) {
        JSONArray body = new JSONArray();
        for (JSONObject o : list) {
            JSONArray cols = new JSONArray();
            for (Map.Entry<String, Object> e : o.entrySet()) {
                JSONObject col = new JSONObject(true);
                col.put("name", e.getKey());
                col.put("value", e.getValue());
                cols.add(col);
            }
            JSONObject row = new JSONObject(true);
            row.put("id", o.get("id"));
            row.put("columns", cols);
            body.add(row);
        }
        return flat(true, "", "body", body);
    }

    /** 运行期状态（上传的文件、会话里的当前课件、在线名单…），随 reset() 一起清空 */
    @SuppressWarnings("unchecked")
    static <T> T state(StubServer s, String key, Supplier<T> make) {
        synchronized (s) {
            Object o = s.db.get(key);
            if (o == null) {
                o = make.get();
                s.db.put(key, o);
            }
            return (T) o;
        }
    }

    static String nick(StubServer s, int userId) {
        JSONObject u = s.find("users", "Id", userId);
        if (u != null) {
            return u.getString(u.getString("NickName") == null || u.getString("NickName").isEmpty() ? "RealName" : "NickName");
        }
        JSONObject m = s.find("distMembers", "userId", userId);
        return m != null ? m.getString("nick") : "用户" + userId;
    }

    /** hxdd_player 的参数对象（播放器自己联网，app 不读其字段） */
    static JSONObject cwsParam(StubServer s, int me, String clazzId, String code) {
        JSONObject o = new JSONObject(true);
        o.put("serverUrl", s.origin() + "/cws");
        o.put("clazzId", clazzId);
        o.put("coursewareCode", code);
        o.put("userId", String.valueOf(me));
        o.put("userName", nick(s, me));
        return o;
    }

    /** 生成的媒体/文档文件：按扩展名给类型，内容为可重复生成的字节 */
    static StubServer.Raw media(String name, int size) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = switch (ext) {
            case "mp4" -> "video/mp4";
            case "flv" -> "video/x-flv";
            case "m3u8" -> "application/vnd.apple.mpegurl";
            case "mp3" -> "audio/mpeg";
            case "pdf" -> "application/pdf";
            case "jpg", "jpeg" -> "image/jpeg";
            case "png" -> "image/png";
            case "txt" -> "text/plain;charset=utf-8";
            case "doc" -> "application/msword";
            case "ppt" -> "application/vnd.ms-powerpoint";
            default -> "application/octet-stream";
        };
        byte[] head = ("stand-in file " + name + "\n").getBytes(StandardCharsets.UTF_8);
        byte[] b = Arrays.copyOf(head, Math.max(head.length, size <= 0 ? 1024 : size));
        for (int i = head.length; i < b.length; i++) {
            b[i] = (byte) ('a' + Math.floorMod(name.hashCode() + i, 26));
        }
        return new StubServer.Raw(200, type, b);
    }

    static String sizeName(long size) {
        return size >= 1 << 20 ? round(size / 1048576.0) + "MB" : size >= 1024 ? round(size / 1024.0) + "KB" : size + "B";
    }

    static String enc(String v) {
        return java.net.URLEncoder.encode(v, StandardCharsets.UTF_8).replace("+", "%20");
    }

    static double round(double v) {
        return Math.round(v * 10) / 10.0;
    }

    static String trim(String v) {
        return v == null ? "" : v.trim();
    }

    static String nz(String v) {
        return v == null ? "" : v;
    }
}
