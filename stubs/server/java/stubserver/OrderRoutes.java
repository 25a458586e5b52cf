/*
 * Part of the backend stand-in: cart (O01-O04), orders (O05-O09), payment (O10, O11 and OrderPayHelper's pay-order
 * calls), balance (O12), learning cards (O13, O14), coupons (O15-O18, A16).
 * Payment never completes here: the pay-order answers leave the order unpaid; a test pays it with markPaid().
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import static stubserver.AuthRoutes.userRoute;
import static stubserver.CatalogRoutes.base;
import static stubserver.CatalogRoutes.blank;
import static stubserver.CatalogRoutes.college;
import static stubserver.CatalogRoutes.csv;
import static stubserver.CatalogRoutes.gifts;
import static stubserver.CatalogRoutes.now;
import static stubserver.CatalogRoutes.num;
import static stubserver.CatalogRoutes.obj;
import static stubserver.CatalogRoutes.page;
import static stubserver.CatalogRoutes.pick;
import static stubserver.CatalogRoutes.product;
import static stubserver.CatalogRoutes.round;
import static stubserver.CatalogRoutes.rows;
import static stubserver.CatalogRoutes.sale;
import static stubserver.CatalogRoutes.schoolCourses;
import static stubserver.CatalogRoutes.yuan;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.flat;
import static stubserver.StubServer.ok;

public class OrderRoutes {
    /** Test hook: the payment of an unpaid order arrives. False if there is no such unpaid order. */
    public static boolean markPaid(StubServer s, String orderId) {
        JSONObject o = s.find("orders", "Id", orderId);
        if (o == null || o.getIntValue("State") != 1) {
            return false;
        }
        o.put("State", 2);
        if (blank(o.getString("PayPatternName"))) {
            o.put("PayPatternName", "在线支付");
        }
        return true;
    }

    public static void register(StubServer s) {
        userRoute(s, "/Order/OrderCartApp/ShoppingCarAdd", (r, u) -> {
            List<String> ids = new ArrayList<>();
            for (String cg : csv(r.p("classId"))) {
                JSONObject p = product(s, cg);
                if (p == null) {
                    return fail("课程不存在");
                }
                String school = "";
                List<String> sel = List.of();
                if (p.containsKey("Colleges")) { // classTypeId = school, selIds = courses
                    JSONObject college = college(p, r.p("classTypeId"));
                    sel = csv(r.p("selIds"));
                    if (college == null || sel.isEmpty() || !schoolCourses(college).containsAll(sel)) {
                        return fail("请选择院校和课程");
                    }
                    school = r.p("classTypeId");
                } else if (bought(s, u, cg)) {
                    return fail("您已购买过该课程");
                }
                JSONObject cart = null;
                for (JSONObject c : rows(s, "carts", "UserId", u.get("Id"))) {
                    cart = cg.equals(c.getString("ClassGradeId")) && school.equals(c.getString("SchoolId")) ? c : cart;
                }
                if (cart == null) {
                    s.db.put("cartSeq", s.db.getIntValue("cartSeq") + 1); // ids are never reused: rows leave the cart
                    cart = obj("Id", s.db.getIntValue("cartSeq"), "UserId", u.get("Id"), "ClassGradeId", cg, "SchoolId", school, "Courses", new JSONArray());
                    s.table("carts").add(cart);
                }
                for (String c : sel) {
                    if (!cart.getJSONArray("Courses").contains(c)) {
                        cart.getJSONArray("Courses").add(c);
                    }
                }
                ids.add(cart.getString("Id"));
            }
            return ids.isEmpty() ? fail("请选择课程") : ok(String.join(",", ids));
        });
        userRoute(s, "/Order/OrderCartApp/ShoppingCarCount", (r, u) -> ok(rows(s, "carts", "UserId", u.get("Id")).size()));
        userRoute(s, "/Order/OrderCartApp/ShoppingCarList", (r, u) -> { // 空购物车: the app shows its empty view on a failure only
            List<JSONObject> carts = rows(s, "carts", "UserId", u.get("Id"));
            return carts.isEmpty() ? fail("购物车为空") : ok(carts.stream().map(c -> cartView(s, c)).toList());
        });
        userRoute(s, "/Order/OrderCartApp/ShoppingCarDelete", (r, u) -> {
            JSONArray items = r.json == null ? null : r.json.getJSONArray("Data");
            if (items == null || items.isEmpty()) {
                return fail("请选择要删除的课程");
            }
            for (Object o : items) {
                JSONObject d = (JSONObject) o, cart = cart(s, u, d.getString("OrderCartId"));
                if (cart == null) {
                    return fail("购物车中没有该课程");
                }
                JSONArray drop = d.getJSONArray("CourseList"), courses = cart.getJSONArray("Courses");
                if (drop != null) {
                    courses.removeAll(drop);
                }
                if (drop == null || drop.isEmpty() || courses.isEmpty()) {
                    s.table("carts").remove(cart);
                }
            }
            return ok(null);
        });
        userRoute(s, "/Order/OrderInfo/GetPreCommitInfo", (r, u) -> {
            List<JSONObject> views = selected(s, u, r);
            if (views == null) {
                return fail("请选择要购买的课程");
            }
            double total = total(views);
            return ok(obj("PayTotal", total, "Balance", wallet(s, u).getDoubleValue("Balance"), "LearnCardBalance",
                    round(cards(s, u).stream().mapToDouble(c -> c.getDoubleValue("Remain")).sum()),
                    "lstCouponRet", coupons(s, u).stream().filter(c -> usable(s, c, total)).map(c -> discount(s, c)).toList(),
                    "lstOrderCartRet", views));
        });
        userRoute(s, "/Order/OrderInfo/CreateOrder", (r, u) -> {
            List<JSONObject> views = selected(s, u, r);
            if (views == null) {
                return fail("请选择要购买的课程");
            }
            double total = total(views), card = round(r.json.getDoubleValue("discountLearnCard")),
                    pay = round(r.json.getDoubleValue("discountBalance"));
            JSONObject coupon = blank(r.p("couponId")) ? null : s.find("coupons", "Id", r.p("couponId"));
            if (!blank(r.p("couponId")) && (coupon == null || !u.getString("Id").equals(coupon.getString("UserId")) || !usable(s, coupon, total))) {
                return fail("优惠券不可用");
            }
            double couponPay = coupon == null ? 0 : couponValue(s, coupon, total);
            if (card < 0 || card > cards(s, u).stream().mapToDouble(c -> c.getDoubleValue("Remain")).sum() + 0.001) {
                return fail("学习卡余额不足");
            }
            if (pay < 0 || pay > wallet(s, u).getDoubleValue("Balance")) {
                return fail("账户余额不足");
            }
            double need = round(total - couponPay - card - pay);
            if (need < 0) {
                return fail("抵扣金额超过订单金额");
            }
            int id = s.nextId("orders");
            String no = "E" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + id;
            if (coupon != null) {
                coupon.put("UseState", 2);
            }
            JSONArray cardUse = new JSONArray();
            double left = card;
            for (JSONObject c : cards(s, u)) { // 学习卡按顺序抵扣
                double take = Math.min(left, c.getDoubleValue("Remain"));
                if (take > 0) {
                    c.put("Remain", round(c.getDoubleValue("Remain") - take));
                    cardUse.add(obj("CardNo", c.get("CardNo"), "Amount", take));
                    left = round(left - take);
                }
            }
            if (pay > 0) {
                trade(s, u, -pay, "消费", "订单" + no);
            }
            JSONArray items = new JSONArray(), gifts = new JSONArray(), classes = new JSONArray();
            for (JSONObject v : views) {
                items.add(obj("Price", v.get("Price"), "ClassName", v.get("ClassName"), "SubName", v.get("roomTypeName"),
                        "CourseName", v.getJSONArray("lstCourse").stream().map(c -> ((JSONObject) c).get("CourseName")).toList()));
                gifts.addAll(v.getJSONArray("GiftProductsList"));
            }
            for (Object c : r.json.getJSONArray("lstOrderCart")) {
                classes.add(cart(s, u, String.valueOf(c)).get("ClassGradeId"));
            }
            JSONObject order = obj("Id", id, "OrderNo", no, "UserId", u.get("Id"), "State", need == 0 ? 2 : 1,
                    "TotalPrice", total, "CouponPay", couponPay, "CardPay", card, "BalancePay", pay, "NeedPay", need,
                    "Phone", blank(r.p("phone")) ? u.getString("Mobile") : r.p("phone"), "ValidTime", "30",
                    "CreatedTime", now(), "PayPatternName", need == 0 ? "余额/学习卡" : "", "CouponId", coupon == null ? null : coupon.get("Id"),
                    "CardUse", cardUse, "ClassGradeIds", classes, "lstOrderItems", items, "GiftProductsList", gifts);
            s.table("orders").add(order);
            for (Object c : r.json.getJSONArray("lstOrderCart")) { // 已下单的移出购物车
                s.table("carts").remove(cart(s, u, String.valueOf(c)));
            }
            return ok(obj("OrderId", String.valueOf(id), "OrderState", order.get("State"), "OrderTotal", total, "AddDateTime", order.get("CreatedTime")));
        });
        userRoute(s, "/Order/OrderInfo/OrderDetail", (r, u) -> {
            JSONObject o = order(s, u, r.p("orderId"));
            if (o == null) {
                return fail("订单不存在");
            }
            JSONObject d = pick(o, "State", "NeedPay", "TotalPrice", "CouponPay", "CardPay", "BalancePay", "Phone",
                    "ValidTime", "PayPatternName", "CreatedTime", "GiftProductsList", "lstOrderItems");
            d.put("orderNo", o.get("OrderNo"));
            return ok(d);
        });
        userRoute(s, "/Order/OrderInfo/OrderList", (r, u) -> {
            List<JSONObject> all = new ArrayList<>(rows(s, "orders", "UserId", u.get("Id")));
            Collections.reverse(all);
            return ok(page(all, num(r, "page", 1), num(r, "limit", 10)).stream().map(o -> obj("Id", o.getString("Id"),
                    "OrderNo", o.get("OrderNo"), "State", o.get("State"), "TotalPriceName", yuan(o.getDoubleValue("TotalPrice")),
                    "CreatedTime", o.get("CreatedTime"), "PayPatternName", o.get("PayPatternName"))).toList());
        });
        userRoute(s, "/Order/OrderInfo/OrderCancel", (r, u) -> {
            JSONObject o = order(s, u, r.p("orderId"));
            if (o == null || o.getIntValue("State") != 1) {
                return fail("该订单不能取消");
            }
            o.put("State", -1);
            if (o.get("CouponId") != null) {
                s.find("coupons", "Id", o.get("CouponId")).put("UseState", 1);
            }
            for (Object x : o.getJSONArray("CardUse")) {
                JSONObject use = (JSONObject) x, c = s.find("learnCards", "CardNo", use.get("CardNo"));
                c.put("Remain", round(c.getDoubleValue("Remain") + use.getDoubleValue("Amount")));
            }
            if (o.getDoubleValue("BalancePay") > 0) {
                trade(s, u, o.getDoubleValue("BalancePay"), "退款", "取消订单" + o.get("OrderNo"));
            }
            return ok(null);
        });
        userRoute(s, "/sale/home/user/my/orders/pay/pattern/mobile", (r, u) -> !blank(r.p("orderId")) && order(s, u, r.p("orderId")) == null
                ? flat(false, "订单不存在") : flat(true, "", "paySetting", s.table("paySettings")));
        userRoute(s, "/sale/home/user/my/orders/change/paytype", (r, u) -> {
            JSONObject o = order(s, u, r.p("_orderId")), setting = s.find("paySettings", "id", r.p("_paySettingId"));
            if (o == null || o.getIntValue("State") != 1 || setting == null) {
                return flat(false, o == null || setting == null ? "订单或支付方式不存在" : "订单已支付或已关闭");
            }
            o.put("PaySettingId", setting.get("id"));
            o.put("PayPatternName", setting.get("payPatternName"));
            return flat(true, "");
        });
        // OrderPayHelper: the pay order for the Alipay / WeChat SDK; the order stays unpaid (see markPaid)
        userRoute(s, "/Order/OrderPay/AliPay", (r, u) -> {
            JSONObject o = order(s, u, r.p("orderId"));
            if (o == null || o.getIntValue("State") != 1) {
                return fail("订单不存在或不能支付");
            }
            o.put("PayPatternName", "支付宝");
            // The app-pay string Alipay expects also carries timestamp, version and sign_type, and
            // its sign is made with the merchant's key; here the app_id and sign are fixed, so no
            // Alipay payment can be completed with this string.
            return ok("app_id=YOUR_ALIPAY_APP_ID&method=alipay.trade.app.pay&charset=utf-8&biz_content="
                    + obj("out_trade_no", o.get("OrderNo"), "total_amount", String.format("%.2f", o.getDoubleValue("NeedPay")),
                    "subject", "订单" + o.get("OrderNo")) + "&sign=stand-in");
        });
        userRoute(s, "/Order/OrderPay/WeChatPay", (r, u) -> {
            JSONObject o = order(s, u, r.p("orderId"));
            if (o == null || o.getIntValue("State") != 1) {
                return fail("订单不存在或不能支付");
            }
            o.put("PayPatternName", "微信支付");
            // The partnerid and sign are fixed, and the prepayid is not one that WeChat issued, so
            // the WeChat SDK cannot complete a payment with these fields.
            JSONObject res = ok(obj("appid", "YOUR_WECHAT_APP_ID", "partnerid", "stand-in", "prepayid", "wx" + o.get("OrderNo"),
                    "pkg", "Sign=WXPay", "noncestr", UUID.randomUUID().toString().replace("-", ""),
                    "timestamp", String.valueOf(Instant.now().getEpochSecond()), "sign", "stand-in"));
            res.put("errCode", 0);
            return res;
        });

        userRoute(s, "/BaseUser/BaseUser/BalanceList", (r, u) -> {
            List<JSONObject> trades = new ArrayList<>(rows(s, "trades", "UserId", u.get("Id")));
            Collections.reverse(trades);
            return ok(obj("Balance", String.format("%.2f", wallet(s, u).getDoubleValue("Balance")), "tradeList",
                    page(trades, num(r, "page", 1), num(r, "limit", 10)).stream()
                            .map(t -> pick(t, "TradeValue", "TradeTime", "TradeTypeName", "TradeSourceAlias")).toList()));
        });
        userRoute(s, "/LearnCard/LearnCard/LearnCardList", (r, u) -> ok(rows(s, "learnCards", "UserId", u.get("Id")).stream()
                .map(c -> obj("CardNo", c.get("CardNo"), "DueTime", c.get("DueTime"), "Remain", String.format("%.2f", c.getDoubleValue("Remain")))).toList()));
        userRoute(s, "/LearnCard/LearnCard/LearnCardSave", (r, u) -> {
            JSONObject c = s.find("learnCards", "CardNo", r.p("cardNumber"));
            if (c == null || !c.getString("Password").equals(r.p("password"))) {
                return fail("学习卡号或密码错误");
            }
            if (c.get("UserId") != null) {
                return fail("该学习卡已被激活");
            }
            if (expired(c.getString("DueTime"))) {
                return fail("该学习卡已过期");
            }
            c.put("UserId", u.get("Id"));
            return ok(null);
        });
        userRoute(s, "/Coupon/Coupon/MyCouponsList", (r, u) -> ok(coupons(s, u).stream().map(c -> discount(s, c)).toList()));
        userRoute(s, "/Coupon/Coupon/OrderCouponsList", (r, u) ->
                ok(coupons(s, u).stream().filter(c -> usable(s, c, Double.MAX_VALUE)).map(c -> discount(s, c)).toList()));
        userRoute(s, "/sale/home/user/my/coupons/data/*/*/json", (r, u) -> { // .../data/{?}/{page}/json?pageCount=N, rows/columns
            String[] seg = r.path.split("/");
            List<JSONObject> body = new ArrayList<>();
            for (JSONObject c : page(coupons(s, u), Integer.parseInt(seg[seg.length - 2]), num(r, "pageCount", 10))) {
                JSONObject d = discount(s, c);
                body.add(obj("id", d.get("CouponId"), "columns", d.entrySet().stream().map(e -> obj("name", e.getKey(), "value", e.getValue())).toList()));
            }
            return flat(true, "", "body", body);
        });
        userRoute(s, "/Coupon/Coupon/CouponsSave", (r, u) -> {
            JSONObject info = s.find("couponInfos", "Id", r.p("couponInfoId"));
            if (info == null || info.getBooleanValue("Register") || expired(info.getString("DueTime"))) {
                return fail("优惠券不存在或已过期");
            }
            for (JSONObject c : coupons(s, u)) {
                if (info.getString("Id").equals(c.getString("InfoId"))) {
                    return fail("您已领取过该优惠券");
                }
            }
            newCoupon(s, u.get("Id"), info);
            return ok(null);
        });
        s.route("/Coupon/Coupon/GetRegisterCoupon", r -> {
            JSONObject u = s.find("users", "Id", r.p("userId"));
            if (u == null || !AuthRoutes.token(u).getString("UserToken").equals(r.p("userToken"))) {
                return fail("请先登录");
            }
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : coupons(s, u)) {
                JSONObject info = s.find("couponInfos", "Id", c.get("InfoId"));
                if (info.getBooleanValue("Register")) {
                    out.add(obj("EndTime", info.get("DueTime"), "Coupon", obj("DiscountCondTitle", condition(info),
                            "Title", info.get("Title"), "DiscountType", info.get("DiscountType"), "ParValue", info.get("ParValue"))));
                }
            }
            return ok(out);
        });
    }

    /** Gives a new user the register coupons; answers how many. */
    static int grantRegisterCoupons(StubServer s, int userId) {
        int n = 0;
        for (JSONObject info : rows(s, "couponInfos", "Register", true)) {
            newCoupon(s, userId, info);
            n++;
        }
        return n;
    }

    /** A cart row as the app shows it (ProductShoppingCar): Type 3 = courses of a major at a school, else 1. */
    private static JSONObject cartView(StubServer s, JSONObject c) {
        JSONObject p = product(s, c.getString("ClassGradeId")), college = college(p, c.getString("SchoolId"));
        List<JSONObject> courses = new ArrayList<>();
        double base = base(s, p), service = 0;
        if (college != null) {
            service = college.getDoubleValue("sereviceCharge");
            for (Object id : c.getJSONArray("Courses")) {
                JSONObject course = s.find("courses", "courseId", id);
                courses.add(obj("CourseID", id, "CourseName", course.get("name"), "Price", course.get("price"),
                        "PriceName", yuan(course.getDoubleValue("price"))));
            }
            base = round(courses.stream().mapToDouble(x -> x.getDoubleValue("Price")).sum() + service);
        }
        double price = sale(p, base);
        JSONObject project = s.find("projects", "Id", p.get("ProjectId"));
        return obj("OrderCartId", c.getString("Id"), "ClassName", p.get("ClassName"),
                "Level", college != null ? college.get("LevelName") : project.get("ProjectName"), "Type", college != null ? 3 : 1,
                "Price", price, "PriceName", yuan(price), "OldPrice", base, "OldPriceName", yuan(base), "ServicePrice", service,
                "roomTypeName", college != null ? college.get("schoolName") : p.get("TypeName"), "lstCourse", courses,
                "GiftProductsList", gifts(s, p));
    }

    /** The views of the user's cart rows named in lstOrderCart, or null if none or one is not in the cart. */
    private static List<JSONObject> selected(StubServer s, JSONObject u, Req r) {
        JSONArray ids = r.json == null ? null : r.json.getJSONArray("lstOrderCart");
        List<JSONObject> out = new ArrayList<>();
        for (Object id : ids == null ? List.of() : ids) {
            JSONObject c = cart(s, u, String.valueOf(id));
            if (c == null) {
                return null;
            }
            out.add(cartView(s, c));
        }
        return out.isEmpty() ? null : out;
    }

    private static double total(List<JSONObject> views) {
        return round(views.stream().mapToDouble(v -> v.getDoubleValue("Price")).sum());
    }

    private static JSONObject cart(StubServer s, JSONObject u, String id) {
        JSONObject c = s.find("carts", "Id", id);
        return c != null && u.getString("Id").equals(c.getString("UserId")) ? c : null;
    }

    private static JSONObject order(StubServer s, JSONObject u, String id) {
        JSONObject o = s.find("orders", "Id", id);
        return o != null && u.getString("Id").equals(o.getString("UserId")) ? o : null;
    }

    private static boolean bought(StubServer s, JSONObject u, String classGradeId) {
        return rows(s, "orders", "UserId", u.get("Id")).stream()
                .anyMatch(o -> o.getIntValue("State") == 2 && o.getJSONArray("ClassGradeIds").contains(classGradeId));
    }

    private static JSONObject wallet(StubServer s, JSONObject u) {
        JSONObject w = s.find("balances", "UserId", u.get("Id"));
        if (w == null) {
            s.table("balances").add(w = obj("UserId", u.get("Id"), "Balance", 0));
        }
        return w;
    }

    private static void trade(StubServer s, JSONObject u, double value, String type, String source) {
        JSONObject w = wallet(s, u);
        w.put("Balance", round(w.getDoubleValue("Balance") + value));
        s.table("trades").add(obj("UserId", u.get("Id"), "TradeValue", String.format("%+.2f", value), "TradeTime", now(),
                "TradeTypeName", type, "TradeSourceAlias", source));
    }

    /** The user's learning cards that can still pay. */
    private static List<JSONObject> cards(StubServer s, JSONObject u) {
        return rows(s, "learnCards", "UserId", u.get("Id")).stream()
                .filter(c -> !expired(c.getString("DueTime")) && c.getDoubleValue("Remain") > 0).toList();
    }

    private static List<JSONObject> coupons(StubServer s, JSONObject u) {
        return rows(s, "coupons", "UserId", u.get("Id"));
    }

    private static void newCoupon(StubServer s, Object userId, JSONObject info) {
        int id = s.nextId("coupons");
        s.table("coupons").add(obj("Id", id, "CouponNo", String.format("CP%06d", id), "InfoId", info.get("Id"),
                "UserId", userId, "UseState", 1));
    }

    /** UseState: 1 usable, 2 used, 5 expired. */
    private static int state(StubServer s, JSONObject c) {
        int state = c.getIntValue("UseState");
        return state == 1 && expired(s.find("couponInfos", "Id", c.get("InfoId")).getString("DueTime")) ? 5 : state;
    }

    private static boolean usable(StubServer s, JSONObject c, double total) {
        return state(s, c) == 1 && s.find("couponInfos", "Id", c.get("InfoId")).getDoubleValue("MinAmount") <= total;
    }

    /** What a coupon takes off a total (DiscountType 1: pay ParValue tenths, else ParValue yuan). */
    private static double couponValue(StubServer s, JSONObject c, double total) {
        JSONObject info = s.find("couponInfos", "Id", c.get("InfoId"));
        return info.getIntValue("DiscountType") == 1 ? round(total * (10 - info.getDoubleValue("ParValue")) / 10)
                : Math.min(total, info.getDoubleValue("ParValue"));
    }

    /** A coupon as the app shows it (Discount). */
    private static JSONObject discount(StubServer s, JSONObject c) {
        JSONObject info = s.find("couponInfos", "Id", c.get("InfoId"));
        boolean rate = info.getIntValue("DiscountType") == 1;
        return obj("CouponId", c.getString("Id"), "CouponNo", c.get("CouponNo"), "CouponTitle", info.get("Title"),
                "DiscountType", info.get("DiscountType"), "FaceValue", rate ? info.get("ParValue") + "折" : yuan(info.getDoubleValue("ParValue")),
                "ParValue", info.get("ParValue"), "UseRange", info.get("UseRange"), "DiscountCondTitle", condition(info),
                "DueTime", info.get("DueTime"), "UseState", state(s, c));
    }

    private static String condition(JSONObject info) {
        double min = info.getDoubleValue("MinAmount");
        return min > 0 ? String.format("满%.0f元可用", min) : "无门槛";
    }

    private static boolean expired(String day) {
        return LocalDate.parse(day).isBefore(LocalDate.now());
    }
}
