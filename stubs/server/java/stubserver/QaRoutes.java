/*
 * Part of the backend stand-in: the classes' Q&A rooms (Q01-Q21): questions and follow-ups, answers, replies, votes,
 * recommended answers, featured questions with a teacher's remark, attachments (multipart uploads kept in memory,
 * seeded ones generated). A room is a class (roomId = clazzId); who may do what follows the app's calls: members ask,
 * answer and reply; the owner deletes and follows up on a question; teachers and admins recommend, feature and delete.
 * /QuestionRoom/* answers with the {Success, Msg, Data} envelope, /qa/home/* with the flat {success, ...} one.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.flat;
import static stubserver.StubServer.ok;
import static stubserver.StudyRoutes.nick;
import static stubserver.StudyRoutes.nz;
import static stubserver.StudyRoutes.rows;
import static stubserver.StudyRoutes.seg;
import static stubserver.StudyRoutes.trim;

public class QaRoutes {
    private static final String QR = "/QuestionRoom/QuestionRoom/";
    private static final String QA = "/qa/home/room/question/";

    /** One part of a multipart body (file is null for a plain field). */
    public record Part(String name, String file, String type, byte[] data) {
    }

    public static void register(StubServer s) {
        // Q01 问题列表（which：all / my / classic / unanswered 等标签；keywords 搜索）
        s.route(QR + "QuestionList", r -> {
            Integer me = r.userId();
            if (me == null || !StudyRoutes.inClass(s, r.p("clazzId"), me)) {
                return fail(me == null ? "请先登录" : "暂无权限进入答疑室");
            }
            String which = nz(r.p("which")).toLowerCase(), kw = trim(r.p("keywords"));
            List<JSONObject> list = rows(s, "qaQuestions", q -> q.getString("roomId").equals(r.p("clazzId"))
                    && !q.containsKey("parentId")
                    && (!which.contains("my") || q.getIntValue("creatorId") == me)
                    && (!which.contains("classic") || q.getBooleanValue("classic"))
                    && (!which.contains("unanswer") || answersOf(s, q).isEmpty())
                    && (kw.isEmpty() || (q.getString("title") + nz(q.getString("description"))).contains(kw)));
            list.sort(Comparator.comparingLong((JSONObject q) -> q.getLongValue("lastUpdateTime")).reversed());
            int limit = Math.max(1, num(r.p("limit"), 10)), from = (Math.max(1, num(r.p("page"), 1)) - 1) * limit;
            List<Object> page = new ArrayList<>();
            for (JSONObject q : list.subList(Math.min(from, list.size()), Math.min(from + limit, list.size()))) {
                page.add(question(s, q, me));
            }
            return ok(page);
        });
        // Q02 问题详情（投票题带选项和结果）；不在班级时 403
        s.route(QR + "QuestionDetail", r -> {
            JSONObject q = s.find("qaQuestions", "Id", r.p("questionId"));
            Integer me = r.userId();
            if (me == null || q == null) {
                return fail(me == null ? "请先登录" : "问题不存在或已删除");
            }
            int role = StudyRoutes.role(s, q.getString("roomId"), me);
            if (role == 0) {
                throw new StubServer.HttpError(403);
            }
            q.put("viewNum", q.getIntValue("viewNum") + 1);
            JSONObject res = ok(question(s, q, me));
            JSONObject votes = votes(q);
            if (q.getIntValue("type") == 0) {
                JSONArray choices = new JSONArray(), result = new JSONArray();
                JSONArray cs = q.getJSONArray("choices");
                for (int i = 0; i < cs.size(); i++) {
                    JSONObject c = cs.getJSONObject(i);
                    String id = c.getString("id");
                    JSONObject o = new JSONObject(true);
                    o.put("id", id);
                    o.put("questionId", q.getIntValue("Id"));
                    o.put("createTime", q.getLongValue("createTime"));
                    o.put("orderIndex", i + 1);
                    o.put("contentIndex", i + 1);
                    o.put("order", i + 1);
                    o.put("shortContent", c.getString("content"));
                    o.put("content", c.getString("content"));
                    choices.add(o);
                    long n = votes.values().stream().filter(v -> Arrays.asList(v.toString().split(",")).contains(id)).count();
                    JSONObject v = new JSONObject(true);
                    v.put("id", id);
                    v.put("count", n);
                    v.put("orderIndex", i + 1);
                    v.put("content", c.getString("content"));
                    v.put("ratio", votes.isEmpty() ? 0 : Math.round(n * 100f / votes.size()));
                    result.add(v);
                }
                res.put("questionChoice", choices);
                res.put("voteResult", result);
                if (votes.containsKey(String.valueOf(me))) {
                    JSONObject a = new JSONObject(true);
                    a.put("questionId", q.getIntValue("Id"));
                    a.put("roomId", q.getIntValue("roomId"));
                    a.put("creatorId", me);
                    a.put("creatorAlias", nick(s, me));
                    a.put("content", votes.getString(String.valueOf(me)));
                    res.put("answer", a);
                }
            }
            res.put("isVote", votes.containsKey(String.valueOf(me)));
            JSONObject parent = q.containsKey("parentId") ? s.find("qaQuestions", "Id", q.getString("parentId")) : null;
            if (parent != null) {
                res.put("parentQuestion", question(s, parent, me));
            }
            res.put("appendQuestionsCount", appends(s, q).size());
            res.put("isCreater", q.getIntValue("creatorId") == me);
            res.put("userType", role);
            if (q.getJSONObject("remark") != null) {
                JSONObject rm = q.getJSONObject("remark");
                JSONObject o = new JSONObject(true);
                o.put("id", q.getIntValue("Id"));
                o.put("questionId", q.getIntValue("Id"));
                o.put("accountId", rm.getIntValue("accountId"));
                o.put("accountAlias", nick(s, rm.getIntValue("accountId")));
                o.put("createTime", rm.getLongValue("createTime"));
                o.put("content", rm.getString("content"));
                res.put("remark", o);
            }
            String t = q.getString("title");
            res.put("shortTitle", t.length() > 20 ? t.substring(0, 20) + "…" : t);
            return res;
        });
        // Q03 提问 / 追问（追问时 targetQuestionId 为原问题）
        s.route(QR + "QuestionSave", r -> {
            Integer me = r.userId();
            String room = nz(r.p("clazzId")), pid = r.p("targetQuestionId");
            JSONObject parent = pid == null ? null : s.find("qaQuestions", "Id", pid);
            if (me == null || !StudyRoutes.inClass(s, room, me)) {
                return fail(me == null ? "请先登录" : "暂无权限进入答疑室");
            }
            if (pid != null && (parent == null || parent.getIntValue("creatorId") != me)) {
                return fail(parent == null ? "原问题不存在" : "只有提问者可以追问");
            }
            if (trim(r.p("title")).isEmpty()) {
                return fail("请输入问题内容");
            }
            JSONObject q = new JSONObject(true);
            q.put("Id", s.nextId("qaQuestions"));
            q.put("roomId", room);
            q.put("creatorId", me);
            q.put("type", 1);
            q.put("title", trim(r.p("title")));
            q.put("description", nz(r.p("description")));
            q.put("createTime", System.currentTimeMillis());
            q.put("lastUpdateTime", System.currentTimeMillis());
            if (parent != null) {
                q.put("parentId", parent.getIntValue("Id"));
                parent.put("lastUpdateTime", System.currentTimeMillis());
            }
            q.put("files", fileIds(s, r, me));
            s.table("qaQuestions").add(q);
            JSONObject res = ok(q.getString("Id"));
            res.put("id", q.getString("Id"));
            return res;
        });
        // Q04 删除问题：提问者（尚无回答和追问时）或老师、管理员
        s.route(QR + "QuestionDel", r -> {
            JSONObject q = s.find("qaQuestions", "Id", r.p("questionId"));
            Integer me = r.userId();
            if (me == null || q == null) {
                return fail(me == null ? "请先登录" : "问题不存在或已删除");
            }
            boolean manager = StudyRoutes.role(s, q.getString("roomId"), me) >= 2;
            if (!manager && q.getIntValue("creatorId") != me) {
                return fail("只能删除自己的问题");
            }
            if (!manager && (!answersOf(s, q).isEmpty() || !appends(s, q).isEmpty())) {
                return fail("该问题已有回答或追问，不能删除");
            }
            deleteQuestion(s, q);
            return ok(null);
        });
        // Q05 回答列表（推荐答案在前）
        s.route(QR + "QuestionAnswer", r -> {
            JSONObject q = s.find("qaQuestions", "Id", r.p("questionId"));
            Integer me = r.userId();
            if (me == null || q == null || !StudyRoutes.inClass(s, q.getString("roomId"), me)) {
                return fail(me == null ? "请先登录" : q == null ? "问题不存在或已删除" : "暂无权限进入答疑室");
            }
            List<JSONObject> list = answersOf(s, q);
            list.sort(Comparator.comparing((JSONObject a) -> !a.getBooleanValue("good")).thenComparingLong(a -> a.getLongValue("createTime")));
            int limit = Math.max(1, num(r.p("limit"), 500)), from = (Math.max(1, num(r.p("page"), 1)) - 1) * limit;
            List<Object> page = new ArrayList<>();
            for (JSONObject a : list.subList(Math.min(from, list.size()), Math.min(from + limit, list.size()))) {
                JSONObject o = new JSONObject(true);
                o.put("id", a.getString("Id"));
                o.put("AnswerId", a.getString("Id"));
                o.put("AvatarUrl", avatar(s, a.getIntValue("creatorId")));
                o.put("UserName", nick(s, a.getIntValue("creatorId")));
                o.put("Content", a.getString("content"));
                o.put("CreateTime", time(a.getLongValue("createTime")));
                o.put("IsGoodAnswer", a.getBooleanValue("good"));
                o.put("IsMySelf", a.getIntValue("creatorId") == me);
                int role = StudyRoutes.role(s, q.getString("roomId"), a.getIntValue("creatorId"));
                o.put("answerType", role == 3 ? 1 : role == 2 ? 2 : 0); // 1 老师、2 管理员的回答带标记，学员 0
                o.put("File", files(s, a));
                page.add(o);
            }
            return ok(page);
        });
        // Q06 回答，Q07 删除回答（回答者或老师、管理员）
        s.route(QR + "AnswerSave", r -> {
            JSONObject q = s.find("qaQuestions", "Id", r.p("questionId"));
            Integer me = r.userId();
            if (me == null || q == null || !StudyRoutes.inClass(s, q.getString("roomId"), me)) {
                return fail(me == null ? "请先登录" : q == null ? "问题不存在或已删除" : "暂无权限进入答疑室");
            }
            JSONArray files = fileIds(s, r, me);
            if (q.getIntValue("type") == 0 || trim(r.p("description")).isEmpty() && files.isEmpty()) {
                return fail(q.getIntValue("type") == 0 ? "投票问题请直接投票" : "请输入回答内容");
            }
            JSONObject a = new JSONObject(true);
            a.put("Id", s.nextId("qaAnswers"));
            a.put("questionId", q.getIntValue("Id"));
            a.put("creatorId", me);
            a.put("content", nz(r.p("description")));
            a.put("createTime", System.currentTimeMillis());
            a.put("good", false);
            a.put("files", files);
            s.table("qaAnswers").add(a);
            q.put("lastUpdateTime", System.currentTimeMillis());
            JSONObject res = ok(a.getString("Id"));
            res.put("id", a.getString("Id"));
            return res;
        });
        s.route(QR + "AnswerDel", r -> {
            JSONObject a = s.find("qaAnswers", "Id", r.p("answerId"));
            Integer me = r.userId();
            if (me == null || a == null) {
                return fail(me == null ? "请先登录" : "回答不存在或已删除");
            }
            if (a.getIntValue("creatorId") != me && StudyRoutes.role(s, roomOf(s, a), me) < 2) {
                return fail("只能删除自己的回答");
            }
            s.table("qaReplies").removeIf(x -> ((JSONObject) x).getString("answerId").equals(a.getString("Id")));
            s.table("qaAnswers").remove(a);
            return ok(null);
        });
        // Q08 上传附件（multipart：type=question, file=1..n 个）
        s.route("/Base_SysManage/Common/UploadFileQuestionAPP", r -> {
            Integer me = r.userId();
            List<Part> parts = parts(r);
            if (me == null || parts.stream().noneMatch(p -> p.file() != null)) {
                return fail(me == null ? "请先登录" : "没有上传文件");
            }
            JSONArray list = new JSONArray();
            for (Part p : parts) {
                if (p.file() == null) {
                    continue;
                }
                JSONObject f = new JSONObject(true);
                f.put("Id", s.nextId("qaFiles"));
                f.put("name", p.file());
                f.put("size", p.data().length);
                f.put("ownerId", me);
                s.table("qaFiles").add(f);
                blobs(s).put(f.getString("Id"), p);
                JSONObject o = new JSONObject(true);
                o.put("url", fileUrl(s, f));
                o.put("name", p.file());
                o.put("type", p.type());
                o.put("size", p.data().length);
                list.add(o);
            }
            return ok(list);
        });
        // Q09 相似问题（输入时），Q19 关键字提示
        s.route(QA + "new/sames/json", r -> {
            Integer me = r.userId();
            String kw = trim(r.p("_keyword"));
            if (me == null || !StudyRoutes.inClass(s, r.p("_roomId"), me)) {
                return flat(false, me == null ? "请先登录" : "暂无权限进入答疑室");
            }
            JSONArray list = new JSONArray();
            for (JSONObject q : rows(s, "qaQuestions", q -> q.getString("roomId").equals(r.p("_roomId"))
                    && !q.containsKey("parentId") && similar(q.getString("title"), kw))) {
                list.add(question(s, q, me));
            }
            return flat(true, "", "questions", list);
        });
        s.route("/qa/home/room/questions/keywords", r -> {
            Integer me = r.userId();
            String kw = trim(r.p("_keyword"));
            if (me == null || kw.isEmpty() || !StudyRoutes.inClass(s, r.p("_roomId"), me)) {
                return flat(false, me == null ? "请先登录" : "没有提示");
            }
            JSONArray list = new JSONArray();
            for (JSONObject q : rows(s, "qaQuestions", q -> q.getString("roomId").equals(r.p("_roomId")) && !q.containsKey("parentId")
                    && q.getString("title").contains(kw))) {
                list.add(new JSONObject(Map.of("value", q.getString("title"))));
            }
            return flat(true, "", "options", list);
        });
        // Q10 追问列表
        s.route(QA + "*/appendquestions/list/*", r -> {
            JSONObject q = s.find("qaQuestions", "Id", seg(r, 3));
            Integer me = r.userId();
            if (me == null || q == null || !StudyRoutes.inClass(s, q.getString("roomId"), me)) {
                return flat(false, me == null ? "请先登录" : "问题不存在或无权查看");
            }
            JSONArray list = new JSONArray();
            for (JSONObject x : appends(s, q)) {
                list.add(question(s, x, me));
            }
            return flat(true, "", "appendQuestions", list);
        });
        // Q11 投票（路径里有双斜杠），Q12 某选项的投票人
        StubServer.Route vote = r -> {
            JSONObject q = s.find("qaQuestions", "Id", seg(r, 0));
            Integer me = r.userId();
            if (me == null || q == null || q.getIntValue("type") != 0 || !StudyRoutes.inClass(s, q.getString("roomId"), me)) {
                return flat(false, me == null ? "请先登录" : "投票不存在或无权参与");
            }
            List<String> picked = Arrays.stream(nz(r.p("_choices")).split(",")).map(String::trim).filter(x -> !x.isEmpty()).distinct().toList();
            List<String> valid = q.getJSONArray("choices").stream().map(c -> ((JSONObject) c).getString("id")).toList();
            if (votes(q).containsKey(String.valueOf(me))) {
                return flat(false, "您已经投过票了");
            }
            if (picked.isEmpty() || !valid.containsAll(picked)) {
                return flat(false, "请选择投票选项");
            }
            if (!q.getBooleanValue("multiSelect") && picked.size() > 1
                    || q.getIntValue("checkNum") > 0 && picked.size() > q.getIntValue("checkNum")) {
                return flat(false, q.getBooleanValue("multiSelect") ? "最多可以选择" + q.getIntValue("checkNum") + "个选项" : "只能选择一个选项");
            }
            votes(q).put(String.valueOf(me), String.join(",", picked));
            q.put("lastUpdateTime", System.currentTimeMillis());
            return flat(true, "");
        };
        s.route("/qa//home/room/question/answer/vote/*", vote);
        s.route(QA + "answer/vote/*", vote);
        s.route(QA + "choice/users/*/*/json", r -> {
            JSONObject q = s.find("qaQuestions", "Id", seg(r, 2));
            Integer me = r.userId();
            if (me == null || q == null || !StudyRoutes.inClass(s, q.getString("roomId"), me)) {
                return flat(false, "投票不存在或无权查看");
            }
            if (q.getBooleanValue("anonymousSurvey") || !q.getBooleanValue("viewResults") && q.getIntValue("creatorId") != me) {
                return flat(false, "该投票不公开投票人");
            }
            JSONArray names = new JSONArray();
            for (Map.Entry<String, Object> e : votes(q).entrySet()) {
                if (Arrays.asList(e.getValue().toString().split(",")).contains(seg(r, 1))) {
                    names.add(nick(s, Integer.parseInt(e.getKey())));
                }
            }
            return flat(true, "", "userInfo", names);
        });
        // Q13-Q16 回复：数量、列表（rows/columns）、发表、删除
        s.route(QA + "answer/replys/count", r -> flat(true, "", "count", replies(s, r.p("_parentId")).size()));
        s.route(QA + "answer/replys/list/*", r -> {
            JSONObject a = s.find("qaAnswers", "Id", r.p("_parentId"));
            if (r.userId() == null || a == null || !StudyRoutes.inClass(s, roomOf(s, a), r.userId())) {
                return flat(false, "回答不存在或无权查看");
            }
            List<JSONObject> all = replies(s, r.p("_parentId"));
            int size = Math.max(1, num(r.p("pageCount"), 100)), from = (Math.max(1, num(seg(r, 0), 1)) - 1) * size;
            List<JSONObject> page = new ArrayList<>();
            for (JSONObject x : all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()))) {
                JSONObject o = new JSONObject(true);
                o.put("id", x.getString("Id"));
                o.put("replyAccountId", nz(x.getString("replyAccountId")));
                o.put("replyAccountAlias", nz(x.getString("replyAccountAlias")));
                o.put("content", x.getString("content"));
                o.put("createTime", time(x.getLongValue("createTime")));
                o.put("creatorId", x.getString("creatorId"));
                o.put("creatorAlias", nick(s, x.getIntValue("creatorId")));
                page.add(o);
            }
            return StudyRoutes.rowsColumns(page);
        });
        s.route(QA + "answer/replys/save", r -> {
            JSONObject a = s.find("qaAnswers", "Id", r.p("replyId"));
            Integer me = r.userId();
            if (me == null || a == null || !StudyRoutes.inClass(s, roomOf(s, a), me)) {
                return flat(false, me == null ? "请先登录" : "回答不存在或无权回复");
            }
            if (trim(r.p("content")).isEmpty()) {
                return flat(false, "请输入回复内容");
            }
            JSONObject x = new JSONObject(true);
            x.put("Id", s.nextId("qaReplies"));
            x.put("answerId", a.getIntValue("Id"));
            x.put("creatorId", me);
            x.put("replyAccountId", r.p("replyAccountId"));
            x.put("replyAccountAlias", r.p("replyAccountAlias"));
            x.put("content", trim(r.p("content")));
            x.put("createTime", System.currentTimeMillis());
            s.table("qaReplies").add(x);
            return flat(true, "", "id", x.getString("Id"));
        });
        s.route(QA + "answer/replys/del/*", r -> {
            JSONObject x = s.find("qaReplies", "Id", seg(r, 0));
            Integer me = r.userId();
            JSONObject a = x == null ? null : s.find("qaAnswers", "Id", x.getString("answerId"));
            if (me == null || a == null) {
                return flat(false, me == null ? "请先登录" : "回复不存在或已删除");
            }
            if (x.getIntValue("creatorId") != me && StudyRoutes.role(s, roomOf(s, a), me) < 2) {
                return flat(false, "只能删除自己的回复");
            }
            s.table("qaReplies").remove(x);
            return flat(true, "");
        });
        // Q17 推荐答案，Q18 精选问题（附点评）：老师、管理员
        s.route(QA + "answer/update2good/*", r -> {
            JSONObject a = s.find("qaAnswers", "Id", seg(r, 0));
            Integer me = r.userId();
            if (me == null || a == null || StudyRoutes.role(s, roomOf(s, a), me) < 2) {
                return flat(false, a == null ? "回答不存在或已删除" : "只有老师或管理员可以推荐答案");
            }
            for (JSONObject o : rows(s, "qaAnswers", o -> o.getString("questionId").equals(a.getString("questionId")))) {
                o.put("good", o == a);
            }
            return flat(true, "");
        });
        s.route(QA + "updateclassic/*", r -> {
            JSONObject q = s.find("qaQuestions", "Id", seg(r, 0));
            Integer me = r.userId();
            if (me == null || q == null || StudyRoutes.role(s, q.getString("roomId"), me) < 2) {
                return flat(false, q == null ? "问题不存在或已删除" : "只有老师或管理员可以精选问题");
            }
            q.put("classic", true);
            JSONObject rm = new JSONObject(true);
            rm.put("accountId", me);
            rm.put("content", trim(r.p("content")));
            rm.put("createTime", System.currentTimeMillis());
            q.put("remark", rm);
            return flat(true, "");
        });
        // Q20 问题的音视频附件，Q21 回答的第 n 个附件（n 为回答 id 时取第一个），以及附件地址
        s.route("/qa/home/room/attach/question/image/*", r -> {
            JSONObject q = s.find("qaQuestions", "Id", seg(r, 0));
            JSONObject f = q == null ? null : media(s, q);
            return download(s, r, q == null ? null : q.getString("roomId"), f);
        });
        s.route("/qa/home/room/attach/answer/image/*/*", r -> {
            JSONObject a = s.find("qaAnswers", "Id", seg(r, 1));
            List<JSONObject> fs = a == null ? List.of() : fileRows(s, a);
            int i = seg(r, 0).equals(seg(r, 1)) || seg(r, 0).isEmpty() ? 0 : num(seg(r, 0), -1);
            return download(s, r, a == null ? null : roomOf(s, a), i >= 0 && i < fs.size() ? fs.get(i) : null);
        });
        s.route("/qa/home/room/attach/file/*/*", r -> {
            JSONObject f = s.find("qaFiles", "Id", seg(r, 1));
            return download(s, r, null, f);
        });
    }

    private static StubServer.Raw download(StubServer s, Req r, String room, JSONObject f) {
        if (r.userId() == null || f == null || room != null && !StudyRoutes.inClass(s, room, r.userId())) {
            throw new StubServer.HttpError(f == null ? 404 : 403);
        }
        Part p = blobs(s).get(f.getString("Id"));
        return p != null ? new StubServer.Raw(200, p.type(), p.data()) : StudyRoutes.media(f.getString("name"), f.getIntValue("size"));
    }

    private static JSONObject question(StubServer s, JSONObject q, int me) {
        int creator = q.getIntValue("creatorId"), role = StudyRoutes.role(s, q.getString("roomId"), me);
        JSONObject o = new JSONObject(true);
        o.put("id", q.getString("Id"));
        o.put("QuestionId", q.getString("Id"));
        o.put("type", q.getIntValue("type"));
        o.put("QuestionTitle", q.getString("title"));
        o.put("Description", nz(q.getString("description")));
        o.put("AnswerCount", q.getIntValue("type") == 0 ? votes(q).size() : answersOf(s, q).size());
        o.put("QuestionAnswerNum", answersOf(s, q).size());
        o.put("UserName", nick(s, creator));
        o.put("StudentUserName", nick(s, creator));
        o.put("AvatarUrl", avatar(s, creator));
        o.put("CreateTime", time(q.getLongValue("createTime")));
        o.put("LastUpdateTime", time(q.getLongValue("lastUpdateTime")));
        o.put("IsClassic", q.getBooleanValue("classic"));
        o.put("IsMySelf", creator == me);
        o.put("isAdmin", role == 2);
        o.put("isTeacher", role == 3);
        o.put("roomId", q.getString("roomId"));
        o.put("creatorId", String.valueOf(creator));
        o.put("ownerUserid", nick(s, creator));
        o.put("checkNum", q.getIntValue("checkNum"));
        o.put("multiSelect", q.getBooleanValue("multiSelect"));
        o.put("anonymousSurvey", q.getBooleanValue("anonymousSurvey"));
        o.put("viewResults", q.getBooleanValue("viewResults"));
        o.put("viewNum", q.getIntValue("viewNum"));
        o.put("targetQuestionId", q.containsKey("parentId") ? q.getIntValue("parentId") : -1);
        o.put("tags", "");
        JSONObject av = media(s, q);
        if (av != null) {
            o.put("file", av.getString("Id"));
            o.put("fileName", av.getString("name"));
            o.put("fileExtension", ext(av.getString("name")));
            o.put("filePath", fileUrl(s, av));
        }
        o.put("File", files(s, q));
        return o;
    }

    /** 问题里第一个音频/视频附件（Q20 下载的那个） */
    private static JSONObject media(StubServer s, JSONObject q) {
        return fileRows(s, q).stream().filter(f -> ext(f.getString("name")).matches("mp3|amr|wav|aac|mp4|3gp|avi|mov"))
                .findFirst().orElse(null);
    }

    private static List<JSONObject> fileRows(StubServer s, JSONObject owner) {
        List<JSONObject> list = new ArrayList<>();
        for (Object id : owner.getJSONArray("files") == null ? new JSONArray() : owner.getJSONArray("files")) {
            JSONObject f = s.find("qaFiles", "Id", id);
            if (f != null) {
                list.add(f);
            }
        }
        return list;
    }

    private static JSONArray files(StubServer s, JSONObject owner) {
        JSONArray list = new JSONArray();
        for (JSONObject f : fileRows(s, owner)) {
            JSONObject o = new JSONObject(true);
            o.put("Id", f.getString("Id"));
            o.put("Title", f.getString("name"));
            o.put("Path", fileUrl(s, f));
            o.put("Ext", ext(f.getString("name")));
            o.put("Size", f.getLongValue("size"));
            list.add(o);
        }
        return list;
    }

    /** fileList 里的地址（Q08 返回的）换成附件 id；只收自己上传的 */
    private static JSONArray fileIds(StubServer s, Req r, int me) {
        JSONArray ids = new JSONArray();
        JSONArray urls = r.json == null ? null : r.json.getJSONArray("fileList");
        for (Object u : urls == null ? new JSONArray() : urls) {
            String[] p = String.valueOf(u).split("/");
            JSONObject f = p.length > 1 ? s.find("qaFiles", "Id", p[p.length - 2]) : null;
            if (f != null && f.getIntValue("ownerId") == me) {
                ids.add(f.getIntValue("Id"));
            }
        }
        return ids;
    }

    private static String fileUrl(StubServer s, JSONObject f) {
        return s.origin() + "/qa/home/room/attach/file/" + f.getString("Id") + "/" + StudyRoutes.enc(f.getString("name"));
    }

    private static String avatar(StubServer s, int userId) {
        return s.origin() + "/cas/web/account/head/" + userId;
    }

    private static List<JSONObject> answersOf(StubServer s, JSONObject q) {
        return rows(s, "qaAnswers", a -> a.getString("questionId").equals(q.getString("Id")));
    }

    private static List<JSONObject> appends(StubServer s, JSONObject q) {
        return rows(s, "qaQuestions", x -> q.getString("Id").equals(x.getString("parentId")));
    }

    private static List<JSONObject> replies(StubServer s, String answerId) {
        return rows(s, "qaReplies", x -> x.getString("answerId").equals(answerId));
    }

    private static String roomOf(StubServer s, JSONObject a) {
        JSONObject q = s.find("qaQuestions", "Id", a.getString("questionId"));
        return q == null ? "" : q.getString("roomId");
    }

    private static JSONObject votes(JSONObject q) {
        JSONObject v = q.getJSONObject("votes");
        if (v == null) {
            q.put("votes", v = new JSONObject(true));
        }
        return v;
    }

    private static void deleteQuestion(StubServer s, JSONObject q) {
        for (JSONObject x : appends(s, q)) {
            deleteQuestion(s, x);
        }
        for (JSONObject a : answersOf(s, q)) {
            s.table("qaReplies").removeIf(x -> ((JSONObject) x).getString("answerId").equals(a.getString("Id")));
            s.table("qaAnswers").remove(a);
        }
        s.table("qaQuestions").remove(q);
    }

    /** 两段文字有两个以上相同的二字词，或互相包含 */
    private static boolean similar(String title, String kw) {
        if (kw.length() < 2) {
            return false;
        }
        if (title.contains(kw) || kw.contains(title)) {
            return true;
        }
        int n = 0;
        for (int i = 0; i + 2 <= kw.length(); i++) {
            n += title.contains(kw.substring(i, i + 2)) ? 1 : 0;
        }
        return n >= 2;
    }

    private static Map<String, Part> blobs(StubServer s) {
        return StudyRoutes.state(s, "_qaUploads", java.util.concurrent.ConcurrentHashMap::new);
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms));
    }

    private static String ext(String name) {
        return name.substring(name.lastIndexOf('.') + 1).toLowerCase();
    }

    private static int num(String v, int def) {
        try {
            return Integer.parseInt(v.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** multipart/form-data 的各部分（边界取自正文第一行）；普通字段也放进 r.params */
    static List<Part> parts(Req r) {
        List<Part> list = new ArrayList<>();
        byte[] b = r.body;
        int eol = indexOf(b, "\r\n".getBytes(), 0);
        if (eol < 3 || b[0] != '-' || b[1] != '-') {
            return list;
        }
        byte[] delim = ("\r\n" + new String(b, 0, eol, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = eol + 2;
        while (pos < b.length) {
            int head = indexOf(b, "\r\n\r\n".getBytes(), pos), end = head < 0 ? -1 : indexOf(b, delim, head + 4);
            if (end < 0) {
                break;
            }
            String h = new String(b, pos, head - pos, StandardCharsets.UTF_8);
            String name = h.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
            String file = h.contains("filename=\"") ? h.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1") : null;
            String type = h.matches("(?is).*content-type:.*") ? h.replaceAll("(?is).*content-type:\\s*([^\\r\\n]*).*", "$1")
                    : "application/octet-stream";
            Part p = new Part(name, file, type, Arrays.copyOfRange(b, head + 4, end));
            list.add(p);
            if (file == null) {
                r.params.put(name, new String(p.data(), StandardCharsets.UTF_8));
            }
            pos = end + delim.length + 2;
        }
        return list;
    }

    private static int indexOf(byte[] b, byte[] x, int from) {
        outer:
        for (int i = from; i + x.length <= b.length; i++) {
            for (int j = 0; j < x.length; j++) {
                if (b[i + j] != x[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
