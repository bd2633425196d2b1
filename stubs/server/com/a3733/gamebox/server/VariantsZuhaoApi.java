// The stand-in for the app's API server: the account-rental (zuhao) variant's real-name verification and rental orders.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * getUserEx (the caller's auth_status, 2 once verified, real_name, id_card), submitCertification (name and an
 * 18-character id card verify the caller), cn (the caller orders a rental of account id of data/zuhao.json for
 * amount yuan: order_type 3), payBuyGameOrder of order_type 3 (others: TradeApi) (the pay provider's page of the caller's order: url for WeChat,
 * alipay_url for Alipay; none over the provider's limit of 5000 yuan a payment), getBuyGameOrderStatus (code 1 once the order is paid, else 0), zhPayNotify (the
 * provider's notice that order_id is paid; the app never sends it). The provider's page is pay/zh.
 */
final class VariantsZuhaoApi {

    static final int ORDER_TYPE_RENTAL = 3;
    static final double PAY_LIMIT = 5000;
    private static final Pattern ID_CARD = Pattern.compile("\\d{17}[\\dXx]");

    private VariantsZuhaoApi() {
    }

    static void register(StubServer server) {
        List<JsonObject> accounts = Store.load("zuhao");
        List<JsonObject> orders = new ArrayList<>();
        server.route("getUserEx", VariantsZuhaoApi::getUserEx)
                .route("submitCertification", VariantsZuhaoApi::submitCertification)
                .route("cn", r -> placeOrder(r, accounts, orders))
                .route("payBuyGameOrder", r -> rental(r) ? payOrder(r, orders, server.getBaseUrl()) : TradeApi.payBuyGameOrder(r, server))
                .route("getBuyGameOrderStatus", r -> rental(r) ? orderStatus(r, orders) : TradeApi.status(r))
                .route("zhPayNotify", r -> notifyPaid(r, orders))
                .page("pay/zh", r -> payPage(r, orders));
    }

    /** A rental order (order_type 3) is this file's; the other orders are the trade market's. */
    private static boolean rental(ApiRequest r) {
        return String.valueOf(ORDER_TYPE_RENTAL).equals(r.param("order_type"));
    }

    static JsonObject getUserEx(ApiRequest r) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        return ok(userEx(user));
    }

    static JsonObject submitCertification(ApiRequest r) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        String name = r.param("name", "").trim();
        String idCard = r.param("id_card", "").trim();
        if (name.isEmpty()) {
            return error("请填写真实姓名~");
        }
        if (!ID_CARD.matcher(idCard).matches()) {
            return error("身份证号码格式不正确");
        }
        if (Store.number(user, "auth_status") == 2) {
            return error("已实名认证，不可更改");
        }
        user.addProperty("auth_status", 2);
        user.addProperty("real_name", name);
        user.addProperty("id_card", idCard);
        return ok(userEx(user));
    }

    static JsonObject placeOrder(ApiRequest r, List<JsonObject> accounts, List<JsonObject> orders) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        if (Store.number(user, "auth_status") != 2) {
            return error("请先实名认证");
        }
        String id = r.param("id", "");
        if (accounts.stream().noneMatch(a -> "account".equals(Store.text(a, "kind")) && id.equals(Store.text(a, "id")))) {
            return error("该账号已下架");
        }
        double amount;
        try {
            amount = Double.parseDouble(r.param("amount", ""));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            return error("金额不正确");
        }
        JsonObject order = new JsonObject();
        order.addProperty("orderId", "ZH" + (orders.size() + 1) + System.currentTimeMillis() % 100000);
        order.addProperty("orderType", ORDER_TYPE_RENTAL);
        order.addProperty("user_id", Store.text(user, "user_id"));
        order.addProperty("account_id", id);
        order.addProperty("amount", String.format("%.2f", amount));
        order.addProperty("wechat", "1".equals(r.param("is_wx")));
        order.addProperty("paid", false);
        orders.add(order);
        JsonObject created = new JsonObject();
        created.addProperty("code", 1);
        JsonObject data = new JsonObject();
        data.addProperty("orderId", Store.text(order, "orderId"));
        data.addProperty("orderType", ORDER_TYPE_RENTAL);
        created.add("data", data);
        return ok(created);
    }

    static JsonObject payOrder(ApiRequest r, List<JsonObject> orders, String baseUrl) {
        JsonObject order = callersOrder(r, orders);
        if (order == null) {
            return error("订单不存在");
        }
        JsonObject data = new JsonObject();
        if (Store.number(order, "amount") > PAY_LIMIT) {
            return ok("超出单笔支付限额", data);
        }
        String page = baseUrl + "pay/zh?order_id=" + Store.text(order, "orderId");
        if ("wx".equals(r.param("payway"))) {
            data.addProperty("url", page);
        } else if ("zfb_dmf".equals(r.param("payway"))) {
            data.addProperty("alipay_url", page);
        } else {
            return error("不支持的支付方式");
        }
        return ok(data);
    }

    static JsonObject orderStatus(ApiRequest r, List<JsonObject> orders) {
        JsonObject order = callersOrder(r, orders);
        if (order == null) {
            return error("订单不存在");
        }
        return order.get("paid").getAsBoolean() ? ok("支付成功", null) : error("订单未支付");
    }

    static JsonObject notifyPaid(ApiRequest r, List<JsonObject> orders) {
        JsonObject order = find(orders, r.param("order_id", ""));
        if (order == null) {
            return error("订单不存在");
        }
        order.addProperty("paid", true);
        return ok(null);
    }

    static String payPage(ApiRequest r, List<JsonObject> orders) {
        JsonObject order = find(orders, r.param("order_id", ""));
        if (order == null) {
            return WebApi.html("支付", "订单不存在");
        }
        return WebApi.html("支付", "订单 " + WebApi.escape(Store.text(order, "orderId")) + " 应付 ￥"
                + Store.text(order, "amount") + (order.get("paid").getAsBoolean() ? "，已支付" : "，待支付"));
    }

    private static JsonObject callersOrder(ApiRequest r, List<JsonObject> orders) {
        JsonObject user = r.user();
        JsonObject order = find(orders, r.param("order_id", ""));
        return user == null || order == null || !Store.text(user, "user_id").equals(Store.text(order, "user_id")) ? null : order;
    }

    private static JsonObject find(List<JsonObject> orders, String orderId) {
        return orders.stream().filter(o -> orderId.equals(Store.text(o, "orderId"))).findFirst().orElse(null);
    }

    private static JsonObject userEx(JsonObject user) {
        JsonObject ex = new JsonObject();
        ex.addProperty("auth_status", (int) Store.number(user, "auth_status"));
        ex.addProperty("real_name", Store.text(user, "real_name"));
        ex.addProperty("id_card", Store.text(user, "id_card"));
        return ex;
    }
}
