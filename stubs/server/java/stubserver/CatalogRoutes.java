/*
 * Part of the backend stand-in: catalogue (C01-C17 and the course detail ClassGradeDetail) and news (N01, N02),
 * plus the row and price helpers the other areas share. Products are the seed's "classGrades": Type 1 a class,
 * 2 a self-study major (courses chosen per school: "Colleges"), 3 several classes ("Classes"); "courses" hold the
 * lesson catalogues.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.flat;
import static stubserver.StubServer.ok;

public class CatalogRoutes {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** The page the app opens for an article (N01 FileName); served below. */
    static final String ARTICLE_URL = "http://m.school-site.example/news/_detail/article_%s/index.html";
    /** The trial video of a lesson (C13). */
    static final String MEDIA_URL = "https://media.studyhub.example/trial/%s.mp4";

    public static void register(StubServer s) {
        s.route("/APP/HomePage/GetProjectList", r -> {
            Map<String, JSONObject> groups = new LinkedHashMap<>();
            for (JSONObject p : rows(s, "projects", null, null)) {
                groups.computeIfAbsent(p.getString("ClassifyName"), k -> obj("ClassifyName", k, "lstAPPProject", new JSONArray()))
                        .getJSONArray("lstAPPProject").add(pick(p, "Id", "ProjectName", "IsSelf", "NewsClassify"));
            }
            return ok(groups.values());
        });
        s.route("/App/HomePage/GetPicTryCourseTimeNote", r -> {
            JSONObject project = s.find("projects", "Id", r.p("projectId"));
            if (project == null) {
                return fail("请先选择考试项目");
            }
            List<JSONObject> tries = new ArrayList<>();
            Set<Object> seen = new LinkedHashSet<>();
            for (JSONObject p : rows(s, "classGrades", "ProjectId", project.get("Id"))) {
                for (JSONObject c : courses(s, p)) {
                    for (JSONObject l : lessons(c)) {
                        if (l.getIntValue("isCanListen") == 1 && seen.add(l.get("catalogIds"))) {
                            tries.add(obj("CatalogName", l.get("catalogName"), "CatalogId", l.get("catalogIds"),
                                    "CoverUrl", l.get("coverUrl"), "CourseName", c.get("name"), "ClassGradeId",
                                    p.get("ClassGradeId"), "Type", p.get("Type"), "ClassTypeID", p.get("RoomTypeId")));
                        }
                    }
                }
            }
            String name = project.getString("ProjectName");
            long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(project.getString("ExamDate")));
            return ok(obj("timeData", days >= 0 ? "距" + name + "考试还有" + days + "天" : name + "考试已结束",
                    "Pic", banners(s, r.p("projectId"), r.p("ShowPosition")), "tryCourse", tries));
        });
        s.route("/APP/HomePage/GetPic", r -> ok(banners(s, r.p("projectId"), r.p("ShowPosition"))));
        s.route("/HomePage/HomePage/GetCarouselMap", r -> ok(banners(s, null, null)));
        s.route("/APP/CourseCentres/GetCourseCentersParam", r -> {
            List<JSONObject> areas = params(s, "areas", null, null);
            return ok(obj("Levels", params(s, "levels", null, null), "Areas", areas,
                    "Majors", areas.isEmpty() ? areas : params(s, "majors", "AreaId", areas.get(0).get("Id"))));
        });
        s.route("/APP/CourseCentres/GetHandoverParamByLevel", r -> ok(params(s, "majors", "AreaId", r.p("areaCode"))));
        s.route("/APP/CourseCentres/GetClassSelfList", r -> ok(list(s, r, p -> p.getIntValue("Type") == 2
                && is(p, "AreaId", r.p("areaId")) && is(p, "LevelId", r.p("levelId")) && is(p, "MajorId", r.p("majorId"))
                && named(p, r.p("keyWords")))));
        s.route("/APP/CourseCentres/GetClassProjects", r -> ok(list(s, r, p -> is(p, "ProjectId", r.p("projectId")))));
        s.route("/APP/CourseCentres/GetClassGradeByKeyWord", r -> ok(list(s, r, p -> !blank(r.p("keyword")) && named(p, r.p("keyword")))));
        s.route("/sale/public/products/search/title/byKeyword/*/*/json", r -> {
            String[] seg = r.path.split("/"); // .../byKeyword/{pageIndex from 0}/{pageSize}/json
            List<JSONObject> names = new ArrayList<>();
            for (JSONObject p : rows(s, "classGrades", null, null)) {
                if (!blank(r.p("keyword")) && named(p, r.p("keyword"))) {
                    names.add(obj("name", p.get("ClassName")));
                }
            }
            return flat(true, "", "products", page(names, Integer.parseInt(seg[seg.length - 3]) + 1, Integer.parseInt(seg[seg.length - 2])));
        });
        s.route("/HomePage/HomePage/GetHotSearchKeyWords", r ->
                ok(s.table("hotKeywords").stream().map(k -> obj("Keyword", k)).toList()));
        s.route("/ClassGrade/ClassGrade/ClassGradeDetail", r -> {
            JSONObject p = product(s, r.p("ClassRoomId"));
            if (p == null) {
                return fail("课程不存在");
            }
            JSONObject o = ok(detail(s, p));
            o.put("comments", rows(s, "comments", "target", p.get("ClassGradeId")));
            return o;
        });
        s.route("/ClassGrade/ClassGrade/MajorCourseSelect", r -> {
            JSONObject p = product(s, r.p("ClassRoomId"));
            if (p == null) {
                return fail("课程不存在");
            }
            if (!p.containsKey("Colleges")) { // SingleClassBean
                return ok(obj("name", p.get("ClassName"), "courseId", courseIds(s, p).get(0), "classType", List.of(obj(
                        "classTypeId", p.get("RoomTypeId"), "classTypeName", p.get("TypeName"), "price", sale(p, base(s, p))))));
            }
            List<JSONObject> colleges = new ArrayList<>();
            for (Object c : p.getJSONArray("Colleges")) {
                JSONObject college = (JSONObject) c;
                JSONObject o = pick(college, "provinceId", "provinceName", "schoolId", "schoolName", "LevelName",
                        "SelectExplain", "sereviceCharge", "majorCredit");
                o.put("totalPrice", collegeTotal(s, college));
                o.put("courseType", courseTypes(s, college));
                colleges.add(o);
            }
            return ok(colleges);
        });
        s.route("/App/CourseDetail/GetPlayUrl", r -> {
            String id = new String(Base64.getMimeDecoder().decode(String.valueOf(r.p("catalogId"))), StandardCharsets.UTF_8).trim();
            for (Object c : s.table("courses")) {
                for (JSONObject l : lessons((JSONObject) c)) {
                    if (id.equals(l.getString("catalogIds"))) {
                        return l.getIntValue("isCanListen") == 1 ? ok(obj("videoUrl", String.format(MEDIA_URL, id))) : fail("该课时不能试听");
                    }
                }
            }
            return fail("课时不存在");
        });
        s.route("/APP/CourseDetail/GetCosPeriodInfo", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (String id : csv(r.p("classGradeIds"))) {
                JSONObject p = product(s, id);
                if (p != null) {
                    out.add(obj("classGradeId", id, "cosPeriod", courses(s, p).stream().map(c -> classItem(c, id)).toList()));
                }
            }
            return ok(out);
        });
        s.route("/APP/CourseDetail/GetCosPeriodInfoByWhere", r -> {
            JSONObject p = product(s, r.p("classGradeId"));
            JSONObject college = p == null ? null : college(p, r.p("schoolId"));
            List<JSONObject> out = new ArrayList<>();
            if (college != null && schoolCourses(college).contains(r.p("courseId"))) {
                out.add(classItem(s.find("courses", "courseId", r.p("courseId")), r.p("classGradeId")));
            }
            return ok(out);
        });
        AuthRoutes.userRoute(s, "/ClassGrade/ClassGrade/MyLike", (r, u) -> {
            JSONObject p = product(s, r.p("ClassRoomId"));
            if (p == null) {
                return fail("课程不存在");
            }
            JSONArray likes = p.getJSONArray("Likes");
            if (likes == null) {
                p.put("Likes", likes = new JSONArray());
            }
            if (!likes.contains(u.get("Id"))) {
                likes.add(u.get("Id"));
            }
            return ok(obj("likeCount", likes.size()));
        });
        // 免费体验 (C17): the caller supplies the URL; this is the one the stand-in offers
        AuthRoutes.userRoute(s, "/sale/home/user/my/experience/apply", (r, u) -> {
            for (String code : csv(r.p("_pcIds"))) {
                if (s.find("classGrades", "CourseCode", code) == null) {
                    return flat(false, "课程不存在");
                }
                for (JSONObject e : rows(s, "experiences", "UserId", u.get("Id"))) {
                    if (code.equals(e.getString("Code"))) {
                        return flat(false, "您已经申请过此课程", "errCode", -2);
                    }
                }
            }
            for (String code : csv(r.p("_pcIds"))) {
                s.table("experiences").add(obj("UserId", u.get("Id"), "Code", code, "Time", now()));
            }
            return flat(true, "");
        });

        s.route("/cms/cms/GetPageNews", r -> ok(obj("Data", page(articles(s, r.p("classId")), num(r, "pageIndex", 1),
                num(r, "pageSize", 10)).stream().map(a -> obj("Title", a.get("title"), "AddDate", a.get("AddDate"),
                "FileName", String.format(ARTICLE_URL, a.get("id")))).toList())));
        // ChannelEntity.url of a channel (its host is missing): .../cms/public/articles/json?columnId=N&page=%d
        s.route("/cms/public/articles/json", r -> flat(true, "", "articles", page(articles(s, r.p("columnId")),
                num(r, "page", 1), 10).stream().map(a -> {
                    JSONObject o = pick(a, "id", "title", "titleImage", "columnId", "categoryName");
                    o.put("publishTime", LocalDateTime.parse(a.getString("AddDate"), TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
                    return o;
                }).toList()));
        Pattern article = Pattern.compile("article_(\\w+)");
        for (String site : new String[]{"/news/_detail/*/index.html", "/edu/editor/_detail/*/index.html", "/career/editor/_detail/*/index.html"}) {
            s.route(site, r -> {
                Matcher m = article.matcher(r.path);
                JSONObject a = m.find() ? s.find("articles", "id", m.group(1)) : null;
                if (a == null) {
                    throw new StubServer.HttpError(404);
                }
                return StubServer.Raw.text("text/html;charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>"
                        + a.getString("title") + "</title></head><body><h1>" + a.getString("title") + "</h1><p>"
                        + a.getString("AddDate") + " " + a.getString("categoryName") + "</p>" + a.getString("content") + "</body></html>");
            });
        }
    }

    // ---- products

    static JSONObject product(StubServer s, String id) {
        return s.find("classGrades", "ClassGradeId", id);
    }

    /** A course-list item (NewCourseBean). */
    static JSONObject listItem(StubServer s, JSONObject p) {
        double base = base(s, p);
        JSONObject pr = promotion(p);
        JSONObject o = pick(p, "ClassGradeId", "CourseCode", "ClassName", "Type", "TypeName", "Crowd", "RoomTypeId",
                "ValidPeriod", "Pledges", "SpecialServices", "TeachMaterial");
        o.put("Title", p.get("ClassName"));
        o.put("Price", String.format("%.2f", sale(p, base)));
        o.put("OldPrice", String.format("%.2f", base));
        o.put("Activity", pr != null);
        o.put("ActivityName", pr == null ? "" : pr.get("ActiveTag"));
        o.put("Countdown", seconds(pr));
        o.put("ClassTeachers", teachers(s, p));
        return o;
    }

    /** The course detail (ProductNew). */
    static JSONObject detail(StubServer s, JSONObject p) {
        double base = base(s, p), price = sale(p, base);
        JSONObject pr = promotion(p);
        int type = p.getIntValue("Type");
        JSONObject d = obj("type", type, "classGradeId", p.get("ClassGradeId"), "classGradeName", p.get("ClassName"),
                "typeName", p.get("TypeName"), "code", p.get("CourseCode"), "crowd", p.get("Crowd"), "roomTypeId",
                p.get("RoomTypeId"), "isNewRoomType", p.getIntValue("isNewRoomType"), "teachMaterial", p.get("TeachMaterial"),
                "validPeriod", p.get("ValidPeriod"), "notes", p.get("Notes"), "content", p.get("Content"),
                "pledge", p.get("Pledges"), "specialService", p.get("SpecialServices"), "price", price, "oldPrice", base,
                "showPrice", yuan(price), "showOldPrice", yuan(base), "isActive", pr == null ? 0 : 1, "seconds", seconds(pr),
                "shareUrl", "http://m.school-site.example/product/" + p.get("ClassGradeId") + ".html",
                "teacher", teachers(s, p));
        List<JSONObject> grades = classGrades(s, p);
        if (!grades.isEmpty()) { // a single class has none: the app then hides the class list
            d.put("classGrade", grades);
        }
        if (pr != null) {
            d.putAll(pick(pr, "DiscountType", "DisCount", "FullMoney", "CutMoney"));
            d.put("activeTag", pr.get("ActiveTag"));
            d.put("activeTypeName", pr.get("ActiveTag"));
            d.put("DiscountTypeName", pr.getIntValue("DiscountType") == 1 ? "折扣" : "满减");
        }
        List<JSONObject> gifts = gifts(s, p);
        d.put("gift", gifts.isEmpty() ? gifts : List.of(obj("classGradeId", p.get("ClassGradeId"), "giftList", gifts)));
        if (p.containsKey("Colleges")) {
            List<JSONObject> areas = new ArrayList<>();
            for (Object c : p.getJSONArray("Colleges")) {
                JSONObject college = (JSONObject) c;
                areas.add(obj("areaId", college.get("provinceId"), "areaName", college.get("provinceName"),
                        "majorId", p.get("MajorId"), "SchoolId", college.get("schoolId")));
                d.put("serviceCharge", college.get("sereviceCharge"));
            }
            d.put("areas", areas);
        }
        for (JSONObject c : courses(s, p)) { // the first trial lesson is the cover video
            for (JSONObject l : lessons(c)) {
                if (l.getIntValue("isCanListen") == 1 && !d.containsKey("videoCover")) {
                    d.put("videoCover", obj("catalogId", l.get("catalogIds"), "coverUrl", l.get("coverUrl"),
                            "videoUrl", String.format(MEDIA_URL, l.get("catalogIds")), "title", l.get("catalogName"), "type", 1));
                }
            }
        }
        return d;
    }

    /** ProductNew.classGrade: the classes of a multi-class product, or the courses of a major. */
    static List<JSONObject> classGrades(StubServer s, JSONObject p) {
        List<JSONObject> out = new ArrayList<>();
        for (Object id : p.getJSONArray("Classes") == null ? List.of() : p.getJSONArray("Classes")) {
            JSONObject c = product(s, (String) id);
            double base = base(s, c), price = sale(c, base);
            List<JSONObject> ls = courses(s, c).stream().flatMap(x -> lessons(x).stream()).toList();
            double minutes = ls.stream().mapToDouble(l -> {
                String[] t = l.getString("mediaDuration").split(":");
                return Integer.parseInt(t[0]) + Integer.parseInt(t[1]) / 60.0;
            }).sum();
            out.add(obj("Id", id, "title", c.get("ClassName"), "oldTitle", c.get("ClassName"), "code", c.get("CourseCode"),
                    "price", price, "oldPrice", base, "showPrice", yuan(price), "showOldPrice", yuan(base),
                    "isActive", promotion(c) == null ? 0 : 1, "activeTypeName", promotion(c) == null ? "" : promotion(c).get("ActiveTag"),
                    "cosPeriodNum", String.valueOf(ls.size()), "durationH", String.format("%.1f", minutes / 60)));
        }
        for (Object c : p.getJSONArray("Colleges") == null ? List.of() : p.getJSONArray("Colleges")) {
            JSONObject college = (JSONObject) c;
            for (Object t : courseTypes(s, college)) {
                JSONObject ct = (JSONObject) t;
                for (Object x : ct.getJSONArray("courseList")) {
                    JSONObject course = (JSONObject) x;
                    out.add(obj("Id", course.get("courseId"), "SchoolId", college.get("schoolId"), "title", course.get("code")
                            + " | " + course.get("name") + " | " + ct.get("courseTypeName"), "oldTitle", course.get("name"),
                            "code", course.get("code"), "kcxz", ct.get("courseTypeName"), "credit", course.getString("credit"),
                            "price", course.get("price"), "service", college.get("sereviceCharge"), "SelectExplain", college.get("SelectExplain")));
                }
            }
        }
        return out;
    }

    static List<JSONObject> teachers(StubServer s, JSONObject p) {
        List<JSONObject> out = new ArrayList<>();
        for (Object id : p.getJSONArray("TeacherIds") == null ? List.of() : p.getJSONArray("TeacherIds")) {
            out.add(pick(s.find("teachers", "Id", id), "Name", "Title", "Photo", "Synopsis", "Introduce"));
        }
        return out;
    }

    /** The classes given with a product (GiftItem / GiftClass). */
    static List<JSONObject> gifts(StubServer s, JSONObject p) {
        List<JSONObject> out = new ArrayList<>();
        for (Object id : p.getJSONArray("Gifts") == null ? List.of() : p.getJSONArray("Gifts")) {
            out.add(obj("ClassGradeId", id, "productId", id, "PresentSourceId", p.get("ClassGradeId"),
                    "Title", product(s, (String) id).get("ClassName"), "GivenType", 1, "GivenTypeName", "赠送课程"));
        }
        return out;
    }

    /** The course rows a product teaches. */
    static List<JSONObject> courses(StubServer s, JSONObject p) {
        return courseIds(s, p).stream().map(id -> s.find("courses", "courseId", id)).toList();
    }

    static List<String> courseIds(StubServer s, JSONObject p) {
        Set<String> ids = new LinkedHashSet<>();
        for (Object id : p.getJSONArray("Classes") == null ? List.of() : p.getJSONArray("Classes")) {
            ids.addAll(courseIds(s, product(s, (String) id)));
        }
        for (Object c : p.getJSONArray("Colleges") == null ? List.of() : p.getJSONArray("Colleges")) {
            ids.addAll(schoolCourses((JSONObject) c));
        }
        for (Object id : p.getJSONArray("Courses") == null ? List.of() : p.getJSONArray("Courses")) {
            ids.add((String) id);
        }
        return new ArrayList<>(ids);
    }

    static JSONObject college(JSONObject p, String schoolId) {
        for (Object c : p.getJSONArray("Colleges") == null ? List.of() : p.getJSONArray("Colleges")) {
            if (((JSONObject) c).getString("schoolId").equals(schoolId)) {
                return (JSONObject) c;
            }
        }
        return null;
    }

    static List<String> schoolCourses(JSONObject college) {
        List<String> ids = new ArrayList<>();
        for (Object t : college.getJSONArray("courseType")) {
            ids.addAll(((JSONObject) t).getJSONArray("courseIds").toJavaList(String.class));
        }
        return ids;
    }

    static JSONArray courseTypes(StubServer s, JSONObject college) {
        JSONArray out = new JSONArray();
        for (Object t : college.getJSONArray("courseType")) {
            JSONObject ct = (JSONObject) t;
            out.add(obj("courseTypeName", ct.get("courseTypeName"), "courseList", ct.getJSONArray("courseIds").stream()
                    .map(id -> pick(s.find("courses", "courseId", id), "courseId", "code", "name", "price", "credit")).toList()));
        }
        return out;
    }

    /** NewClassBean.ClassItem: one course's lesson catalogue. */
    static JSONObject classItem(JSONObject course, String classGradeId) {
        return obj("courseName", course.get("name"), "cwCode", course.get("cwCode"), "classGradeId", classGradeId,
                "c_courseId", course.get("courseId"), "modulesInfo", course.get("modules"));
    }

    /** The playable lessons of a course, at any depth. */
    static List<JSONObject> lessons(JSONObject course) {
        List<JSONObject> out = new ArrayList<>();
        for (Object m : course.getJSONArray("modules")) {
            walk(((JSONObject) m).getJSONArray("cosPeriodList"), out);
        }
        return out;
    }

    private static void walk(JSONArray items, List<JSONObject> out) {
        for (Object o : items == null ? List.of() : items) {
            JSONObject it = (JSONObject) o;
            if (it.getIntValue("isMedia") == 1) {
                out.add(it);
            }
            walk(it.getJSONArray("childPeriod"), out);
        }
    }

    // ---- prices

    /** A product's price before promotion: its own, the sum of its classes, or a major's full price at its first school. */
    static double base(StubServer s, JSONObject p) {
        if (p.containsKey("Classes")) {
            return round(p.getJSONArray("Classes").stream().mapToDouble(id -> base(s, product(s, (String) id))).sum());
        }
        return p.containsKey("Colleges") ? collegeTotal(s, p.getJSONArray("Colleges").getJSONObject(0)) : p.getDoubleValue("Price");
    }

    static double collegeTotal(StubServer s, JSONObject college) {
        return round(schoolCourses(college).stream().mapToDouble(id -> s.find("courses", "courseId", id).getDoubleValue("price")).sum()
                + college.getDoubleValue("sereviceCharge"));
    }

    /** The running promotion of a product, or null. */
    static JSONObject promotion(JSONObject p) {
        JSONObject pr = p.getJSONObject("Promotion");
        return pr != null && LocalDateTime.parse(pr.getString("EndTime"), TIME).isAfter(LocalDateTime.now()) ? pr : null;
    }

    /** An amount after the product's promotion (DiscountType 1: DisCount tenths; 2: CutMoney off from FullMoney). */
    static double sale(JSONObject p, double amount) {
        JSONObject pr = promotion(p);
        if (pr == null) {
            return amount;
        }
        if (pr.getIntValue("DiscountType") == 1) {
            return round(amount * pr.getDoubleValue("DisCount") / 10);
        }
        return amount >= pr.getDoubleValue("FullMoney") ? round(amount - pr.getDoubleValue("CutMoney")) : amount;
    }

    static long seconds(JSONObject promotion) {
        return promotion == null ? 0 : Math.max(0, ChronoUnit.SECONDS.between(LocalDateTime.now(),
                LocalDateTime.parse(promotion.getString("EndTime"), TIME)));
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String yuan(double v) {
        return String.format("¥%.2f", v);
    }

    // ---- rows

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    /** A copy of some fields of a row. */
    static JSONObject pick(JSONObject row, String... keys) {
        JSONObject o = new JSONObject(true);
        for (String k : keys) {
            if (row.containsKey(k)) {
                o.put(k, row.get(k));
            }
        }
        return o;
    }

    /** The rows of a table whose field equals the value (as text); all rows when field is null. */
    static List<JSONObject> rows(StubServer s, String table, String field, Object value) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : s.table(table)) {
            JSONObject row = (JSONObject) o;
            if (field == null || String.valueOf(value).equals(row.getString(field))) {
                out.add(row);
            }
        }
        return out;
    }

    /** One page (from 1) of a list. */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + size));
    }

    static int num(Req r, String name, int def) {
        return blank(r.p(name)) ? def : Integer.parseInt(r.p(name));
    }

    static List<String> csv(String v) {
        return blank(v) ? List.of() : List.of(v.split(","));
    }

    static boolean blank(String v) {
        return v == null || v.isBlank();
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static boolean is(JSONObject p, String field, String v) {
        return blank(v) || v.equals(p.getString(field));
    }

    private static boolean named(JSONObject p, String keyword) {
        return blank(keyword) || p.getString("ClassName").contains(keyword.trim())
                || String.valueOf(p.get("Keywords")).contains(keyword.trim());
    }

    /** One page (page, limit) of the products that pass, as list items. */
    private static List<JSONObject> list(StubServer s, Req r, Predicate<JSONObject> test) {
        List<JSONObject> hits = rows(s, "classGrades", null, null).stream().filter(test).toList();
        return page(hits, num(r, "page", 1), num(r, "limit", 10)).stream().map(p -> listItem(s, p)).toList();
    }

    private static List<JSONObject> params(StubServer s, String table, String field, Object value) {
        return rows(s, table, field, value).stream().map(x -> pick(x, "Id", "Title", "LevelId")).toList();
    }

    private static List<JSONObject> banners(StubServer s, String project, String position) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject b : rows(s, "banners", null, null)) {
            if (project != null && !project.equals(b.getString("ProjectId")) || position != null && !position.equals(b.getString("ShowPosition"))) {
                continue;
            }
            JSONObject o = pick(b, "DefaultPic", "SkipType", "LinkUrl", "ClassGradeId");
            JSONObject p = product(s, b.getString("ClassGradeId"));
            if (p != null) {
                o.put("RoomTypeId", p.get("RoomTypeId"));
                o.put("Type", p.get("Type"));
            }
            out.add(o);
        }
        return out;
    }

    private static List<JSONObject> articles(StubServer s, String column) {
        List<JSONObject> out = new ArrayList<>(rows(s, "articles", "columnId", column));
        out.sort((a, b) -> b.getString("AddDate").compareTo(a.getString("AddDate")));
        return out;
    }
}
