package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Routes of the me area: favourites, follows, coupons, orders, payment, balance, invitations.
 * Orders are kept as the order screens show them (id a string, user_id, order_name, order_price to pay,
 * good_price, course_id, order_status 1 待付款 2 已支付 3 已取消 4 已过期, order_type course_order or
 * group_order with group {id, cover_url}). Paying with the balance (理想币) or a coupon is done here: the
 * balance is debited, the coupon used, the order paid and its courses put into the user's schedule. Alipay and
 * WeChat only get a prepay order: their billing services are not here, so those payments stay unpaid.
 */
class Personal {

    static void register(Backend backend) {
        // the courses the user keeps as favourites
        backend.get(Backend.API, "/user/favorite-list", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return Reply.fail(401, "请先登录");
            }
            JsonArray rows = new JsonArray();
            for (JsonObject favorite : mine(req, "favorites", user)) {
                rows.add(req.store.courseRow(req.store.byId("courses", favorite.get("course_id").getAsInt())));
            }
            return Reply.ok(Reply.page(rows, req));
        });

        // the teachers the user follows, with how many courses each has
        backend.get(Backend.API, "/user/attention-list", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return Reply.fail(401, "请先登录");
            }
            JsonArray rows = new JsonArray();
            for (JsonObject attention : mine(req, "attentions", user)) {
                JsonObject teacher = req.store.byId("teachers", attention.get("teacher_id").getAsInt());
                JsonObject row = teacher.deepCopy();
                int courses = 0;
                for (JsonElement e : req.store.list("courses")) {
                    if (e.getAsJsonObject().get("teacher_id").getAsInt() == teacher.get("id").getAsInt()) {
                        courses++;
                    }
                }
                row.addProperty("course_numbers", courses);
                rows.add(row);
            }
            return Reply.ok(Reply.page(rows, req));
        });

        // the user's coupons; valid=1 keeps the ones that can still be used
        backend.get(Backend.API, "/user/coupon-list", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return Reply.fail(401, "请先登录");
            }
            JsonArray rows = new JsonArray();
            for (JsonObject coupon : mine(req, "coupons", user)) {
                if (!"1".equals(req.get("valid")) || usable(coupon)) {
                    JsonObject row = coupon.deepCopy();
                    row.remove("user_id");
                    rows.add(row);
                }
            }
            return Reply.ok(Reply.page(rows, req));
        });

        // how many friends registered with the user's invitation code, and the coupons that earned
        backend.get(Backend.API, "/user/invitation-info", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return Reply.fail(401, "请先登录");
            }
            int coupons = 0;
            for (JsonObject coupon : mine(req, "coupons", user)) {
                if ("邀请好友奖励".equals(coupon.get("source_desp").getAsString())) {
                    coupons++;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("coupon_number", coupons);
            data.addProperty("invitee_number", mine(req, "invitations", user).size());
            return Reply.ok(data);
        });

        // the user's orders, newest first
        backend.get(Backend.API, "/user/order-list", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return Reply.fail(401, "请先登录");
            }
            List<JsonObject> orders = mine(req, "orders", user);
            orders.sort((a, b) -> Long.compare(b.get("order_create_time").getAsLong(), a.get("order_create_time").getAsLong()));
            JsonArray rows = new JsonArray();
            for (JsonObject order : orders) {
                rows.add(order);
            }
            return Reply.ok(Reply.page(rows, req));
        });

        backend.get(Backend.API, "/order/detail", req -> {
            JsonObject order = req.store.find("orders", "id", req.get("order_id"));
            return order == null ? Reply.fail(404, "订单不存在") : Reply.ok(order);
        });

        backend.get(Backend.API, "/order/delete", req -> {
            JsonObject order = req.store.find("orders", "id", req.get("order_id"));
            if (order == null) {
                return Reply.fail(404, "订单不存在");
            }
            if (order.get("order_status").getAsInt() == 1) {
                return Reply.fail(409, "待付款的订单请先取消");
            }
            req.store.list("orders").remove(order);
            return Reply.ok(null, "删除成功");
        });

        backend.get(Backend.API, "/order/cancel", req -> {
            JsonObject order = req.store.find("orders", "id", req.get("order_id"));
            if (order == null) {
                return Reply.fail(404, "订单不存在");
            }
            if (order.get("order_status").getAsInt() != 1) {
                return Reply.fail(409, "该订单不能取消");
            }
            order.addProperty("order_status", 3);
            return Reply.ok(null, "取消成功");
        });

        // pay a pending order with the balance, or with a coupon that covers its price
        backend.get(Backend.API, "/order/complete", req -> {
            JsonObject order = req.store.find("orders", "id", req.get("order_id"));
            Object refused = refuse(req, order);
            if (refused != null) {
                return refused;
            }
            JsonObject user = req.store.byId("users", order.get("user_id").getAsInt());
            JsonObject coupon = coupon(req, order);
            double due = due(order, coupon);
            double balance = user.get("ideal_money").getAsDouble();
            if (balance < due) {
                return Reply.fail(402, "余额不足");
            }
            user.addProperty("ideal_money", Math.round((balance - due) * 100) / 100.0);
            if (coupon != null) {
                coupon.addProperty("used", true);
                order.addProperty("coupon", coupon.get("coupon_price").getAsDouble());
                order.addProperty("order_price", due); // the price paid, as the order screens show it
            }
            order.addProperty("order_status", 2);
            for (int courseId : courses(req, order)) {
                schedule(req, user, courseId);
            }
            return Reply.ok(null, "支付成功");
        });

        // Alipay and WeChat prepay orders for a pending order: the amount is worked out here, not taken from the app
        backend.get(Backend.API, "/pay/alipay", req -> {
            JsonObject order = req.store.find("orders", "id", req.get("order_id"));
            Object refused = refuse(req, order);
            return refused != null ? refused : Reply.ok(new JsonPrimitive(alipayOrder(order.get("id").getAsString(),
                    due(order, coupon(req, order)), order.get("order_name").getAsString())));
        });

        backend.get(Backend.API, "/pay/wechat", req -> {
            JsonObject order = req.store.find("orders", "id", req.get("order_id"));
            Object refused = refuse(req, order);
            return refused != null ? refused : Reply.ok(wechatOrder());
        });

        // recharging the balance: only the prepay order, as the billing services are not here
        backend.get(Backend.API, "/recharge/android/alipay", req -> {
            Object refused = refuseRecharge(req);
            return refused != null ? refused : Reply.ok(new JsonPrimitive(alipayOrder("R" + System.currentTimeMillis(),
                    Double.parseDouble(req.get("amount")), "理想币充值")));
        });

        backend.get(Backend.API, "/recharge/android/wechat", req -> {
            Object refused = refuseRecharge(req);
            return refused != null ? refused : Reply.ok(wechatOrder());
        });
    }

    /**
     * The rows of the list that belong to the user (user_id).
     */
    private static List<JsonObject> mine(Req req, String list, JsonObject user) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : req.store.list(list)) {
            if (e.getAsJsonObject().get("user_id").getAsInt() == user.get("id").getAsInt()) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    private static boolean usable(JsonObject coupon) {
        return !coupon.get("used").getAsBoolean() && coupon.get("expire").getAsLong() > System.currentTimeMillis() / 1000;
    }

    /**
     * Why a payment of the order cannot go on (a refusal reply), or null.
     */
    private static Object refuse(Req req, JsonObject order) {
        if (order == null) {
            return Reply.fail(404, "订单不存在");
        }
        int status = order.get("order_status").getAsInt();
        if (status == 2) {
            return Reply.fail(409, "该订单已支付");
        }
        if (status != 1) {
            return Reply.fail(409, "该订单已取消或已过期");
        }
        String couponId = req.get("coupon_id");
        if (couponId != null && !couponId.isEmpty()) {
            JsonObject coupon = req.store.find("coupons", "id", couponId);
            if (coupon == null || coupon.get("user_id").getAsInt() != order.get("user_id").getAsInt() || !usable(coupon)) {
                return Reply.fail(409, "优惠券不可用");
            }
        }
        return null;
    }

    private static JsonObject coupon(Req req, JsonObject order) {
        String couponId = req.get("coupon_id");
        return couponId == null || couponId.isEmpty() ? null : req.store.find("coupons", "id", couponId);
    }

    /**
     * The order's price less the coupon, never below 0.
     */
    private static double due(JsonObject order, JsonObject coupon) {
        double due = order.get("order_price").getAsDouble() - (coupon == null ? 0 : coupon.get("coupon_price").getAsDouble());
        return Math.max(0, Math.round(due * 100) / 100.0);
    }

    /**
     * The courses an order buys: its course, or every course of its group class.
     */
    private static List<Integer> courses(Req req, JsonObject order) {
        List<Integer> ids = new ArrayList<>();
        if (!order.has("group") || order.get("group").isJsonNull()) {
            ids.add(order.get("course_id").getAsInt());
        } else {
            JsonObject group = req.store.byId("groups", order.getAsJsonObject("group").get("id").getAsInt());
            for (JsonElement id : group.getAsJsonArray("course_ids")) {
                ids.add(id.getAsInt());
            }
        }
        return ids;
    }

    private static void schedule(Req req, JsonObject user, int courseId) {
        for (JsonObject s : mine(req, "schedules", user)) {
            if (s.get("course_id").getAsInt() == courseId) {
                return;
            }
        }
        JsonObject s = new JsonObject();
        s.add("user_id", user.get("id"));
        s.addProperty("course_id", courseId);
        s.addProperty("completed", 0);
        req.store.list("schedules").add(s);
    }

    private static Object refuseRecharge(Req req) {
        if (req.user() == null) {
            return Reply.fail(401, "请先登录");
        }
        String amount = req.get("amount");
        if (amount == null || !amount.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(amount) <= 0) {
            return Reply.fail(400, "请输入正确的充值金额");
        }
        return null;
    }

    /**
     * An Alipay app-pay order string, as the Alipay SDK takes it (not signed: no billing service is here).
     */
    private static String alipayOrder(String tradeNo, double amount, String subject) {
        return "app_id=YOUR_ALIPAY_APP_ID&biz_content={\"out_trade_no\":\"" + tradeNo + "\",\"total_amount\":\""
                + String.format("%.2f", amount) + "\",\"subject\":\"" + subject + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}"
                + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + System.currentTimeMillis() / 1000
                + "&version=1.0";
    }

    private static JsonObject wechatOrder() {
        JsonObject data = new JsonObject();
        data.addProperty("appid", "YOUR_WECHAT_APP_ID");
        data.addProperty("mch_id", "YOUR_MCH_ID");
        data.addProperty("prepay_id", "wx" + UUID.randomUUID().toString().replace("-", ""));
        data.addProperty("nonce_str", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        return data;
    }
}
