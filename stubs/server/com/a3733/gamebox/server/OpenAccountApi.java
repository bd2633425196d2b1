// The stand-in for the app's API server: a game's starter accounts (开局号), buying them and the trade records.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Seeded from data/open_accounts.json: per game its categories (cate), their sub-categories (sub_cate, pid the
 * category), its rules (rule_document) and its starter accounts (status 0 on sale, 1 sold).
 * <ul>
 * <li>getOpenAccountClassicInfo (game_id): the categories and sub-categories with the number of accounts on sale
 * in each (cate_count), the servers the accounts on sale are on (area_text) and the rules.</li>
 * <li>getOpenAccountList (game_id, page, cate, sub_cate, area_text; each filter empty for all): the accounts on
 * sale, {@link #PAGE_SIZE} a page, each with its game's name and icon.</li>
 * <li>buyOpenAccount (id): a signed-in caller buys an account on sale for its current price times ten in
 * platform coins, paid from the coins that are not bound ({@code ptb} less {@code ptb_fake}); a caller short of
 * them gets "平台币不足". The account leaves the list and a trade record is kept; data is its game.</li>
 * <li>getOpenAccountTransRecord (game_id, page): the caller's trade records of that game, the latest first.</li>
 * </ul>
 */
final class OpenAccountApi {

    static final String SEED = "open_accounts";
    static final String TRADES = "openAccountTrades";
    static final int PAGE_SIZE = 10;
    /** Platform coins per yuan. */
    static final BigDecimal COINS_PER_YUAN = BigDecimal.TEN;

    private OpenAccountApi() {
    }

    static void register(StubServer server) {
        server.route("getOpenAccountClassicInfo", OpenAccountApi::classicInfo)
                .route("getOpenAccountList", OpenAccountApi::list)
                .route("buyOpenAccount", OpenAccountApi::buy)
                .route("getOpenAccountTransRecord", OpenAccountApi::records);
    }

    private static JsonObject gameEntry(Store store, String gameId) {
        for (JsonObject entry : store.records(SEED)) {
            if (gameId != null && gameId.equals(Store.text(entry, "game_id"))) {
                return entry;
            }
        }
        return null;
    }

    private static boolean onSale(JsonObject account) {
        return account.get("status").getAsInt() == 0;
    }

    static JsonObject classicInfo(ApiRequest r) {
        JsonObject data = new JsonObject();
        JsonObject entry = gameEntry(r.store(), r.param("game_id"));
        JsonArray cates = new JsonArray();
        JsonArray subCates = new JsonArray();
        JsonArray areas = new JsonArray();
        if (entry != null) {
            synchronized (entry) {
                JsonArray accounts = entry.getAsJsonArray("accounts");
                for (JsonElement e : entry.getAsJsonArray("cate")) {
                    JsonObject cate = e.getAsJsonObject().deepCopy();
                    cate.addProperty("cate_count", String.valueOf(count(accounts, "cate", Store.text(cate, "id"))));
                    cates.add(cate);
                }
                for (JsonElement e : entry.getAsJsonArray("sub_cate")) {
                    JsonObject sub = e.getAsJsonObject().deepCopy();
                    sub.addProperty("cate_count", String.valueOf(count(accounts, "sub_cate", Store.text(sub, "id"))));
                    subCates.add(sub);
                }
                Set<String> names = new LinkedHashSet<>();
                for (JsonElement e : accounts) {
                    if (onSale(e.getAsJsonObject())) {
                        names.add(Store.text(e.getAsJsonObject(), "area_text"));
                    }
                }
                for (String name : names) {
                    JsonObject area = new JsonObject();
                    area.addProperty("area_text", name);
                    areas.add(area);
                }
                data.add("rule_document", entry.get("rule_document").deepCopy());
            }
        }
        data.add("cate", cates);
        data.add("sub_cate", subCates);
        data.add("area_text", areas);
        return ok(data);
    }

    private static int count(JsonArray accounts, String field, String value) {
        int n = 0;
        for (JsonElement e : accounts) {
            JsonObject account = e.getAsJsonObject();
            if (onSale(account) && value.equals(Store.text(account, field))) {
                n++;
            }
        }
        return n;
    }

    static JsonObject list(ApiRequest r) {
        String gameId = r.param("game_id");
        JsonObject entry = gameEntry(r.store(), gameId);
        List<JsonObject> found = new ArrayList<>();
        if (entry != null) {
            String cate = r.param("cate", "");
            String subCate = r.param("sub_cate", "");
            String area = r.param("area_text", "");
            JsonObject game = r.store().findGame(gameId);
            synchronized (entry) {
                for (JsonElement e : entry.getAsJsonArray("accounts")) {
                    JsonObject account = e.getAsJsonObject();
                    if (onSale(account)
                            && (cate.isEmpty() || cate.equals(Store.text(account, "cate")))
                            && (subCate.isEmpty() || subCate.equals(Store.text(account, "sub_cate")))
                            && (area.isEmpty() || area.equals(Store.text(account, "area_text")))) {
                        found.add(withGame(account, gameId, game));
                    }
                }
            }
        }
        JsonArray page = Store.page(found, r.intParam("page", 1), PAGE_SIZE);
        return ok(page);
    }

    private static JsonObject withGame(JsonObject account, String gameId, JsonObject game) {
        JsonObject item = account.deepCopy();
        item.addProperty("game_id", Integer.parseInt(gameId));
        item.addProperty("game_name", game == null ? "" : Store.text(game, "title"));
        item.addProperty("game_icon", game == null ? "" : Store.text(game, "titlepic"));
        return item;
    }

    static JsonObject buy(ApiRequest r) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        String id = r.param("id", "");
        for (JsonObject entry : r.store().records(SEED)) {
            synchronized (entry) {
                for (JsonElement e : entry.getAsJsonArray("accounts")) {
                    JsonObject account = e.getAsJsonObject();
                    if (!id.equals(Store.text(account, "id"))) {
                        continue;
                    }
                    if (!onSale(account)) {
                        return error("该开局号已售出");
                    }
                    return pay(r, user, entry, account);
                }
            }
        }
        return error("开局号不存在");
    }

    private static JsonObject pay(ApiRequest r, JsonObject user, JsonObject entry, JsonObject account) {
        BigDecimal cost = new BigDecimal(Store.text(account, "current_price")).multiply(COINS_PER_YUAN);
        synchronized (user) {
            BigDecimal ptb = new BigDecimal(String.valueOf(Store.number(user, "ptb")));
            BigDecimal free = ptb.subtract(new BigDecimal(String.valueOf(Store.number(user, "ptb_fake"))));
            if (free.compareTo(cost) < 0) {
                return error("平台币不足");
            }
            user.addProperty("ptb", ptb.subtract(cost).stripTrailingZeros().toPlainString());
        }
        long now = System.currentTimeMillis();
        account.addProperty("status", 1);
        account.addProperty("update_time", now);

        String gameId = Store.text(entry, "game_id");
        JsonObject game = r.store().findGame(gameId);
        List<JsonObject> trades = r.store().table(TRADES);
        JsonObject trade = new JsonObject();
        synchronized (trades) {
            trade.addProperty("id", trades.size() + 1);
            trade.addProperty("mem_id", Integer.parseInt(Store.text(user, "user_id")));
            trade.addProperty("oa_id", account.get("id").getAsInt());
            trade.addProperty("order_id", "OA" + now + Store.text(account, "id"));
            trade.addProperty("game_id", Integer.parseInt(gameId));
            trade.addProperty("game_name", game == null ? "" : Store.text(game, "title"));
            trade.addProperty("game_icon", game == null ? "" : Store.text(game, "titlepic"));
            trade.addProperty("role_name", Store.text(account, "role_name"));
            trade.addProperty("area_text", Store.text(account, "area_text"));
            trade.addProperty("amount", Store.text(account, "current_price"));
            trade.addProperty("create_time", now);
            trade.addProperty("updatee_time", now);
            trades.add(trade);
        }
        return ok("购买成功，角色「" + Store.text(account, "role_name") + "」已转入您的小号，登录游戏即可查看",
                game == null ? null : game.deepCopy());
    }

    static JsonObject records(ApiRequest r) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        String userId = Store.text(user, "user_id");
        String gameId = r.param("game_id", "");
        List<JsonObject> trades = r.store().table(TRADES);
        List<JsonObject> mine = new ArrayList<>();
        synchronized (trades) {
            for (int i = trades.size() - 1; i >= 0; i--) {
                JsonObject trade = trades.get(i);
                if (userId.equals(Store.text(trade, "mem_id"))
                        && (gameId.isEmpty() || gameId.equals(Store.text(trade, "game_id")))) {
                    mine.add(trade);
                }
            }
        }
        return ok(Store.page(mine, r.intParam("page", 1), PAGE_SIZE));
    }
}
