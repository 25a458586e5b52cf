/*
 * Part of the backend stand-in: the distribution ("龙学惠") programme (D01-D13, flat envelope {success, msg, ...}).
 * Members are in distMembers (parentId = who invited them); a member's team is levels 1-3 below. Every paid order
 * (orders table: UserId, State 2 = paid, TotalPrice less CouponPay, lstOrderItems) of a team member earns the inviters
 * above it a share (level 1: 8 %, 2: 5 %, 3: 2 %) in distIncomes; seeded incomes stand for older orders.
 * Income settles (status 3) seven days after the order; settled income less withdrawals (distExchanges) is the balance.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.StubServer.flat;
import static stubserver.StudyRoutes.nz;
import static stubserver.StudyRoutes.rows;
import static stubserver.StudyRoutes.seg;
import static stubserver.StudyRoutes.trim;

public class DistributionRoutes {
    private static final String D = "/sale/home/user/my/distribution";
    private static final double[] SHARE = {0.08, 0.05, 0.02};
    private static final double MIN_EXCHANGE = 1.0;

    public static void register(StubServer s) {
        // D01 我的推广信息（非会员 success=false）
        s.route(D + "/myAccountInfo", r -> {
            JSONObject m = member(s, r);
            return m == null ? flat(false, "您还不是推广会员") : flat(true, "", "invitationCode", m.getString("invitationCode"),
                    "invitationURL", s.origin() + "/sale/public/distribution/invite?invitationCode=" + m.getString("invitationCode"),
                    "productId", nz(m.getString("productId")));
        });
        // D02 加入：填邀请码，或 apply=true 按条件自动加入
        s.route(D + "/save", r -> {
            Integer me = r.userId();
            if (me == null) {
                return flat(false, "请先登录");
            }
            if (member(s, r) != null) {
                return flat(false, "您已经是推广会员");
            }
            JSONObject inviter = null;
            if ("true".equals(r.p("apply"))) {
                if (!qualified(s, me)) {
                    return flat(false, "暂不满足自动加入的条件");
                }
            } else {
                inviter = s.find("distMembers", "invitationCode", trim(r.p("_invitationCode")).toUpperCase());
                if (inviter == null) {
                    return flat(false, "邀请码无效");
                }
            }
            JSONObject m = new JSONObject(true);
            m.put("userId", me);
            m.put("nick", StudyRoutes.nick(s, me));
            m.put("invitationCode", "U" + (100000 + me));
            if (inviter != null) {
                m.put("parentId", inviter.getIntValue("userId"));
            }
            m.put("joinTime", System.currentTimeMillis() / 1000);
            s.table("distMembers").add(m);
            return flat(true, "加入成功");
        });
        // D03 邀请码的主人，D04 是否可自动加入（有已支付的订单）
        s.route(D + "/invitationCode/accountInfo", r -> {
            JSONObject m = s.find("distMembers", "invitationCode", trim(r.p("invitationCode")).toUpperCase());
            return r.userId() == null || m == null ? flat(false, m == null ? "邀请码无效" : "请先登录") : flat(true, "", "nick", m.getString("nick"));
        });
        s.route(D + "/join/condition", r -> r.userId() != null && member(s, r) == null && qualified(s, r.userId())
                ? flat(true, "") : flat(false, "暂不满足自动加入的条件"));
        // D05 收益汇总，D06 最近收益，D07 邀请人数排行
        s.route(D + "/myIncomeInfo", r -> {
            JSONObject m = member(s, r);
            if (m == null) {
                return flat(false, "您还不是推广会员");
            }
            List<JSONObject> in = incomes(s, m.getIntValue("userId"));
            double settled = sum(in, 3), pending = sum(in, 1);
            return flat(true, "", "incomeBalance", money(settled - exchanged(s, m.getIntValue("userId"))),
                    "notTransferedIncome", money(pending), "totalIncome", money(settled + pending), "incomeCount", in.size());
        });
        StubServer.Route recent = r -> {
            JSONObject m = member(s, r);
            if (m == null) {
                return flat(false, "您还不是推广会员");
            }
            List<JSONObject> in = incomes(s, m.getIntValue("userId"));
            return flat(true, "", "incomes", beans(s, in.subList(0, Math.min(10, in.size()))));
        };
        s.route(D + "//order/income/recent", recent);
        s.route(D + "/order/income/recent", recent);
        s.route(D + "/subordinateCount/rank", r -> {
            if (member(s, r) == null) {
                return flat(false, "您还不是推广会员");
            }
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject x : rows(s, "distMembers", x -> true)) {
                JSONObject o = new JSONObject(true);
                o.put("accountId", x.getIntValue("userId"));
                o.put("nick", x.getString("nick"));
                o.put("subordinateCount", String.valueOf(level(s, x.getIntValue("userId"), 1).size()));
                list.add(o);
            }
            list.sort(Comparator.comparingInt((JSONObject o) -> Integer.parseInt(o.getString("subordinateCount"))).reversed());
            return flat(true, "", "rank", list.subList(0, Math.min(10, list.size())));
        });
        // D08 团队成员（按级、分页），D09 团队订单收益（按级、分页），D10 收益明细
        s.route(D + "/team/*", r -> {
            JSONObject m = member(s, r);
            if (m == null) {
                return flat(false, "您还不是推广会员");
            }
            int lv = num(r.p("level"), 1), me = m.getIntValue("userId");
            List<JSONObject> team = level(s, me, lv);
            JSONArray list = new JSONArray();
            for (JSONObject x : page(team, num(seg(r, 0), 1), num(r.p("pageCount"), 10))) {
                JSONObject o = new JSONObject(true);
                o.put("accountId", x.getString("userId"));
                o.put("nick", x.getString("nick"));
                o.put("incomeCount", (int) incomes(s, me).stream().filter(i -> i.getIntValue("buyerId") == x.getIntValue("userId")).count());
                o.put("subordinateCount", level(s, x.getIntValue("userId"), 1).size());
                list.add(o);
            }
            return flat(true, "", "totalCount", team.size(), "teamMember", list);
        });
        s.route(D + "/order/income/*", r -> {
            JSONObject m = member(s, r);
            if (m == null) {
                return flat(false, "您还不是推广会员");
            }
            int lv = num(r.p("teamLevel"), 1);
            List<JSONObject> in = incomes(s, m.getIntValue("userId")).stream().filter(i -> i.getIntValue("teamLevel") == lv).toList();
            return flat(true, "", "totalCount", in.size(), "incomes", beans(s, page(in, num(seg(r, 0), 1), num(r.p("pageCount"), 10))));
        });
        s.route(D + "/order/income/detail/*", r -> {
            JSONObject m = member(s, r);
            JSONObject i = m == null ? null : s.find("distIncomes", "Id", seg(r, 0));
            if (i == null || i.getIntValue("ownerId") != m.getIntValue("userId")) {
                return flat(false, m == null ? "您还不是推广会员" : "收益记录不存在");
            }
            int lv = i.getIntValue("teamLevel");
            return flat(true, "", "actualPay", i.getDoubleValue("actualPay"), "createTime", i.getLongValue("createTime"),
                    "income", i.getDoubleValue("income"), "percent", i.getDoubleValue("percent"), "remarks", nz(i.getString("remarks")),
                    "statusName", statusName(i), "tip", lv == 1 ? "直接邀请的学员购买课程获得收益" : "下" + lv + "级学员从返现团队中获取收益",
                    "totalPrice", i.getDoubleValue("totalPrice"), "user", StudyRoutes.nick(s, i.getIntValue("buyerId")),
                    "orderStatusName", i.getBooleanValue("canceled") ? "已退款" : "已支付", "courses", i.getJSONArray("courses"));
        });
        // D11 支付宝信息，D12 修改，D13 申请提现
        s.route(D + "/aliPayInfo", r -> {
            JSONObject m = member(s, r);
            return m == null ? flat(false, "您还不是推广会员") : flat(true, "", "aliPayAccountName", nz(m.getString("aliPayAccountName")),
                    "aliPayRealName", nz(m.getString("aliPayRealName")), "idCardNo", nz(m.getString("idCardNo")));
        });
        s.route(D + "/aliPayEdit", r -> {
            JSONObject m = member(s, r);
            String account = trim(r.p("aliPayAccountName")), name = trim(r.p("aliPayRealName")), id = trim(r.p("idCardNo"));
            if (m == null) {
                return flat(false, "您还不是推广会员");
            }
            if (account.isEmpty() || name.isEmpty() || !id.matches("\\d{17}[\\dXx]")) {
                return flat(false, account.isEmpty() || name.isEmpty() ? "请填写支付宝账号和真实姓名" : "身份证号格式不正确");
            }
            m.put("aliPayAccountName", account);
            m.put("aliPayRealName", name);
            m.put("idCardNo", id.toUpperCase());
            return flat(true, "保存成功");
        });
        s.route(D + "/exchange/apply", r -> {
            JSONObject m = member(s, r);
            if (m == null) {
                return flat(false, "您还不是推广会员");
            }
            double money;
            try {
                money = Double.parseDouble(trim(r.p("money")));
            } catch (NumberFormatException e) {
                return flat(false, "请输入正确的金额");
            }
            int me = m.getIntValue("userId");
            double balance = money(sum(incomes(s, me), 3) - exchanged(s, me));
            if (nz(m.getString("aliPayAccountName")).isEmpty()) {
                return flat(false, "请先设置支付宝账号");
            }
            if (money < MIN_EXCHANGE || money > balance) {
                return flat(false, money < MIN_EXCHANGE ? "提现金额不能少于" + MIN_EXCHANGE + "元" : "可提现余额不足（" + balance + "元）");
            }
            JSONObject x = new JSONObject(true);
            x.put("Id", s.nextId("distExchanges"));
            x.put("userId", me);
            x.put("exchangeMoney", money(money));
            x.put("applyTime", System.currentTimeMillis() / 1000);
            x.put("status", 1);
            x.put("statusName", "审核中");
            x.put("aliPayAccountName", m.getString("aliPayAccountName"));
            s.table("distExchanges").add(x);
            return flat(true, "申请成功");
        });
    }

    private static JSONObject member(StubServer s, Req r) {
        return r.userId() == null ? null : s.find("distMembers", "userId", r.userId());
    }

    /** 第 lv 级下线（1 = 直接邀请） */
    private static List<JSONObject> level(StubServer s, int userId, int lv) {
        List<JSONObject> cur = rows(s, "distMembers", x -> x.getIntValue("parentId") == userId);
        for (int i = 1; i < lv; i++) {
            List<JSONObject> prev = cur;
            cur = rows(s, "distMembers", x -> prev.stream().anyMatch(p -> p.getIntValue("userId") == x.getIntValue("parentId")));
        }
        return cur;
    }

    /** 某会员得到的收益（先把新支付的订单记上），新的在前 */
    private static List<JSONObject> incomes(StubServer s, int owner) {
        settleOrders(s);
        List<JSONObject> list = rows(s, "distIncomes", i -> i.getIntValue("ownerId") == owner);
        list.sort(Comparator.comparingLong((JSONObject i) -> i.getLongValue("createTime")).reversed());
        return list;
    }

    private static void settleOrders(StubServer s) {
        for (Object o : s.table("orders")) {
            JSONObject order = (JSONObject) o;
            String orderId = order.containsKey("Id") ? order.getString("Id") : order.getString("OrderId");
            int buyer = order.getIntValue("UserId");
            if (orderId == null || order.getIntValue("State") != 2 || s.find("distIncomes", "orderId", orderId) != null) {
                continue;
            }
            double paid = order.getDoubleValue("TotalPrice") - order.getDoubleValue("CouponPay");
            JSONObject up = s.find("distMembers", "userId", buyer);
            for (int lv = 1; lv <= 3 && up != null && up.containsKey("parentId"); lv++) {
                JSONObject i = new JSONObject(true);
                i.put("Id", s.nextId("distIncomes"));
                i.put("ownerId", up.getIntValue("parentId"));
                i.put("buyerId", buyer);
                i.put("teamLevel", lv);
                i.put("orderId", orderId);
                i.put("createTime", System.currentTimeMillis() / 1000);
                i.put("totalPrice", order.getDoubleValue("TotalPrice"));
                i.put("actualPay", paid);
                i.put("percent", SHARE[lv - 1]);
                i.put("income", money(paid * SHARE[lv - 1]));
                JSONArray courses = new JSONArray();
                for (Object it : order.getJSONArray("lstOrderItems") == null ? new JSONArray() : order.getJSONArray("lstOrderItems")) {
                    JSONObject c = new JSONObject(true);
                    c.put("courseName", ((JSONObject) it).getString("ClassName"));
                    c.put("isCanceled", false);
                    courses.add(c);
                }
                i.put("courses", courses);
                s.table("distIncomes").add(i);
                up = s.find("distMembers", "userId", up.getIntValue("parentId"));
            }
        }
    }

    /** 1 待结算（下单 7 天内），3 已结算 */
    private static int status(JSONObject i) {
        return i.getBooleanValue("canceled") ? 4 : System.currentTimeMillis() / 1000 - i.getLongValue("createTime") >= 7 * 86400 ? 3 : 1;
    }

    private static String statusName(JSONObject i) {
        return switch (status(i)) {
            case 3 -> "已结算";
            case 4 -> "已取消";
            default -> "待结算";
        };
    }

    private static double sum(List<JSONObject> in, int status) {
        return in.stream().filter(i -> status(i) == status).mapToDouble(i -> i.getDoubleValue("income")).sum();
    }

    private static double exchanged(StubServer s, int userId) {
        return rows(s, "distExchanges", x -> x.getIntValue("userId") == userId).stream().mapToDouble(x -> x.getDoubleValue("exchangeMoney")).sum();
    }

    private static JSONArray beans(StubServer s, List<JSONObject> in) {
        JSONArray list = new JSONArray();
        for (JSONObject i : in) {
            JSONObject o = new JSONObject(true);
            o.put("id", i.getString("Id"));
            o.put("accountId", i.getIntValue("buyerId"));
            o.put("nick", StudyRoutes.nick(s, i.getIntValue("buyerId")));
            o.put("teamLevel", String.valueOf(i.getIntValue("teamLevel")));
            o.put("createTime", i.getLongValue("createTime"));
            o.put("courseCount", i.getJSONArray("courses") == null ? 0 : i.getJSONArray("courses").size());
            o.put("income", i.getDoubleValue("income"));
            o.put("statusName", statusName(i));
            list.add(o);
        }
        return list;
    }

    /** 有已支付的订单即可自动加入 */
    private static boolean qualified(StubServer s, int userId) {
        return !rows(s, "orders", o -> o.getIntValue("UserId") == userId && o.getIntValue("State") == 2).isEmpty();
    }

    private static <T> List<T> page(List<T> list, int page, int size) {
        int from = (Math.max(1, page) - 1) * Math.max(1, size);
        return list.subList(Math.min(from, list.size()), Math.min(from + Math.max(1, size), list.size()));
    }

    private static int num(String v, int def) {
        try {
            return Integer.parseInt(v.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
