// The stand-in for the app's API server: the xiaohao trade market, the user's trades and orders, and paying for a game.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.answer;
import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Seeded from data/trade.json (the users' own trades, their xiaohao orders, the games sold for money) and the
 * trades of data/game_detail_tabs.json. Orders live in the store's "tradeOrders" table: status 1 unpaid, 2 paid.
 * The pay pages are this server's own pages; only {@link #markPaid} (the provider's notice) or platform coins pay an order.
 */
public final class TradeApi {

    static final String ORDERS = "tradeOrders";
    static final int PAGE_SIZE = 10;
    static final BigDecimal COINS_PER_YUAN = BigDecimal.TEN;
    static final Map<Integer, String> MY_SALES = Map.of(5, "review", 6, "selling", 7, "sold", 8, "off");

    private TradeApi() {
    }

    static void register(StubServer server) {
        List<JsonObject> seed = Store.load("trade");
        List<JsonObject> trades = new ArrayList<>(GameDetailTabsApi.of(Store.load("game_detail_tabs"), "trade", null, null));
        trades.addAll(GameDetailTabsApi.of(seed, "trade", null, null));
        List<JsonObject> orders = server.getStore().table(ORDERS);
        for (JsonObject order : GameDetailTabsApi.of(seed, "order", null, null)) {
            orders.add(order.deepCopy());
        }
        server.route("getXiaoHaoTradeList", r -> list(r, trades))
                .route("getXiaoHaoTradeDetail", r -> detail(r, trades))
                .route("getMyTradeList", r -> myTrades(r, trades))
                .route("getXiaoHaoPayUrl", r -> payUrl(r, server))
                .route("cancelPayOrder", TradeApi::cancel)
                .route("createBuyGameOrder", r -> createBuyGameOrder(r, seed))
                .page("pay/page", r -> payPage(r));
    }

    /** The payment provider's notice that order orderId is paid. */
    public static void markPaid(Store store, String orderId) {
        JsonObject order = order(store, orderId);
        if (order != null) {
            order.addProperty("status", 2);
            order.addProperty("pay_time", System.currentTimeMillis() / 1000);
        }
    }

    /** The order orderId, or null. */
    public static JsonObject order(Store store, String orderId) {
        for (JsonObject order : store.table(ORDERS)) {
            if (orderId != null && orderId.equals(Store.text(order, "order_id"))) {
                return order;
            }
        }
        return null;
    }

    private static JsonObject shown(ApiRequest r, JsonObject trade) {
        JsonObject shown = trade.deepCopy();
        shown.remove("kind");
        shown.remove("user_id");
        JsonObject game = r.store().findGame(Store.text(trade, "game_id"));
        if (game != null) {
            shown.add("game", game.deepCopy());
        }
        return shown;
    }

    private static JsonObject page(ApiRequest r, List<JsonObject> found) {
        found.sort(Comparator.comparingDouble((JsonObject t) -> Store.number(t, "show_time")).reversed());
        JsonObject data = new JsonObject();
        data.add("list", Store.page(found, r.intParam("page", 1), PAGE_SIZE));
        return ok(data);
    }

    static JsonObject list(ApiRequest r, List<JsonObject> trades) {
        String gameId = r.param("game_id", null);
        String status = r.param("status", "selling");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject trade : trades) {
            if (status.equals(Store.text(trade, "status"))
                    && (gameId == null || gameId.equals(Store.text(trade, "game_id")))) {
                found.add(shown(r, trade));
            }
        }
        return page(r, found);
    }

    static JsonObject detail(ApiRequest r, List<JsonObject> trades) {
        for (JsonObject trade : trades) {
            if (r.param("trade_id").equals(Store.text(trade, "id"))) {
                return ok(shown(r, trade));
            }
        }
        return error("小号不存在");
    }

    static JsonObject myTrades(ApiRequest r, List<JsonObject> trades) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        String userId = Store.text(user, "user_id");
        int type = r.intParam("type", 1);
        List<JsonObject> found = new ArrayList<>();
        if (type <= 3) {
            for (JsonObject order : r.store().table(ORDERS)) {
                int status = (int) Store.number(order, "status");
                if (userId.equals(Store.text(order, "user_id")) && order.has("trade_id")
                        && (type == 1 || status == type - 1)) {
                    for (JsonObject trade : trades) {
                        if (Store.text(order, "trade_id").equals(Store.text(trade, "id"))) {
                            found.add(shown(r, trade));
                        }
                    }
                }
            }
        } else {
            for (JsonObject trade : trades) {
                if (userId.equals(Store.text(trade, "user_id"))
                        && (type == 4 || MY_SALES.get(type).equals(Store.text(trade, "status")))) {
                    found.add(shown(r, trade));
                }
            }
        }
        return page(r, found);
    }

    private static JsonObject ownOrder(ApiRequest r, JsonObject user) {
        JsonObject order = order(r.store(), r.param("order_id", null));
        return order != null && Store.text(user, "user_id").equals(Store.text(order, "user_id")) ? order : null;
    }

    static JsonObject payUrl(ApiRequest r, StubServer server) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        JsonObject order = ownOrder(r, user);
        if (order == null || Store.number(order, "status") != 1 || Store.number(order, "closed") == 1) {
            return error("订单不存在或已支付");
        }
        JsonObject data = new JsonObject();
        data.addProperty("pay_url", server.getBaseUrl() + "pay/page?order_id=" + Store.text(order, "order_id"));
        return ok(data);
    }

    static JsonObject cancel(ApiRequest r) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        JsonObject order = ownOrder(r, user);
        if (order == null || Store.number(order, "status") != 1 || Store.number(order, "closed") == 1) {
            return error("订单不能取消");
        }
        order.addProperty("closed", 1);
        return ok("订单已取消", null);
    }

    static JsonObject createBuyGameOrder(ApiRequest r, List<JsonObject> seed) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        String gameId = r.param("game_id", null);
        String payway = r.param("payway", "");
        for (JsonObject sold : GameDetailTabsApi.of(seed, "buy_game", "game_id", gameId)) {
            if (!sold.getAsJsonArray("payways").toString().contains("\"" + payway + "\"")) {
                return error("不支持的支付方式");
            }
            BigDecimal amount = new BigDecimal(Store.text(sold, "amount"));
            if ("ptb".equals(payway) && freeCoins(user).compareTo(amount.multiply(COINS_PER_YUAN)) < 0) {
                return answer(-33, "平台币不足", null);
            }
            List<JsonObject> orders = r.store().table(ORDERS);
            JsonObject order = new JsonObject();
            order.addProperty("id", orders.size() + 1);
            order.addProperty("order_id", "G" + (30000 + orders.size()));
            order.addProperty("game_id", Integer.parseInt(gameId));
            order.addProperty("user_id", Store.text(user, "user_id"));
            order.addProperty("amount", Store.text(sold, "amount"));
            order.addProperty("payway", payway);
            order.addProperty("status", 1);
            order.addProperty("closed", 0);
            order.addProperty("create_time", System.currentTimeMillis() / 1000);
            orders.add(order);
            JsonObject data = new JsonObject();
            data.addProperty("orderType", 1);
            data.addProperty("orderId", Store.text(order, "order_id"));
            JsonObject info = order.deepCopy();
            info.remove("user_id");
            data.add("orderInfo", info);
            return ok(data);
        }
        return error("该游戏无需购买");
    }

    private static BigDecimal freeCoins(JsonObject user) {
        return new BigDecimal(String.valueOf(Store.number(user, "ptb")))
                .subtract(new BigDecimal(String.valueOf(Store.number(user, "ptb_fake"))));
    }

    static JsonObject payBuyGameOrder(ApiRequest r, StubServer server) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        JsonObject order = ownOrder(r, user);
        if (order == null || Store.number(order, "status") != 1 || Store.number(order, "closed") == 1) {
            return error("订单不存在或已支付");
        }
        String payway = r.param("payway", "");
        String page = server.getBaseUrl() + "pay/page?order_id=" + Store.text(order, "order_id") + "&payway=" + payway;
        JsonObject data = new JsonObject();
        switch (payway) {
            case "zfb_dmf_ewm":
            case "wx_ewm":
                data.addProperty("qrCode", page);
                break;
            case "zfb":
                data.addProperty("alipay_url", page);
                data.addProperty("html", payPage(order));
                break;
            case "wx":
                data.addProperty("url", page);
                break;
            case "ptb":
                BigDecimal cost = new BigDecimal(Store.text(order, "amount")).multiply(COINS_PER_YUAN);
                synchronized (user) {
                    if (freeCoins(user).compareTo(cost) < 0) {
                        return answer(-33, "平台币不足", null);
                    }
                    BigDecimal ptb = new BigDecimal(String.valueOf(Store.number(user, "ptb")));
                    user.addProperty("ptb", ptb.subtract(cost).stripTrailingZeros().toPlainString());
                }
                markPaid(r.store(), Store.text(order, "order_id"));
                break;
            default:
                return error("不支持的支付方式");
        }
        return ok(data);
    }

    static JsonObject status(ApiRequest r) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        JsonObject order = ownOrder(r, user);
        if (order == null || Store.number(order, "status") != 2) {
            return error("订单未支付");
        }
        return ok("支付成功", new JsonObject());
    }

    static String payPage(ApiRequest r) {
        JsonObject order = order(r.store(), r.param("order_id", null));
        return order == null ? "<html><body>订单不存在</body></html>" : payPage(order);
    }

    /** The provider's page for the order: what is to be paid; paying happens at the provider. */
    static String payPage(JsonObject order) {
        return "<html><body><h3>支付订单 " + Store.text(order, "order_id") + "</h3><p>金额 ¥"
                + Store.text(order, "amount") + "</p><p>" + (Store.number(order, "status") == 2 ? "已支付" : "待支付")
                + "</p></body></html>";
    }
}
