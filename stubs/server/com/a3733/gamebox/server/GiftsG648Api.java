// The stand-in for the app's API server: the free 648 recharge cards page (its games, takers and the caller's own).
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * From data/gifts_g648.json (the page's config, categories, games and older takers) and the 648 welfare taken
 * through get648Welfare (kept by {@link CommonUtilsApi} for each user, xiaohao of data/common_utils.json and game):
 * requestGift648Log (rules, colours, today's takers: the seeded count plus those taken here, the latest first),
 * getGift648List (the games of category cate_id, empty for all, ten to a page, each with its takers and whether
 * the caller took it; status_card: the caller holds a 648 card of one of them) and getMy648WelfareList (the
 * games the signed-in caller took, ten to a page).
 */
final class GiftsG648Api {

    private static final int PAGE_SIZE = 10;

    private GiftsG648Api() {
    }

    static void register(StubServer server) {
        List<JsonObject> records = Store.load("gifts_g648");
        List<JsonObject> welfare = Store.load("common_utils");
        server.route("requestGift648Log", r -> log(r, records, welfare))
                .route("getGift648List", r -> list(r, records, welfare))
                .route("getMy648WelfareList", r -> mine(r, records, welfare));
    }

    static JsonObject log(ApiRequest r, List<JsonObject> records, List<JsonObject> welfare) {
        JsonObject config = of(records, "config").get(0);
        JsonArray list = new JsonArray();
        int taken = 0;
        for (JsonObject game : of(records, "game")) {
            JsonObject found = r.store().findGame(Store.text(game, "game_id"));
            for (JsonObject xiaohao : takers(r, welfare, Store.text(game, "game_id"))) {
                taken++;
                JsonObject user = r.store().findUser("user_id", Store.text(xiaohao, "user_id"));
                JsonObject item = new JsonObject();
                item.addProperty("nickname", mask(user == null ? Store.text(xiaohao, "nickname") : Store.text(user, "nickname")));
                item.addProperty("game_title", found == null ? "" : Store.text(found, "title"));
                list.add(item);
            }
        }
        for (JsonObject log : of(records, "log")) {
            JsonObject item = new JsonObject();
            item.add("nickname", log.get("nickname"));
            item.add("game_title", log.get("game_title"));
            list.add(item);
        }
        JsonObject configs = new JsonObject();
        for (String field : new String[]{"titleimg", "bg_color", "get_game_color", "get_time_color"}) {
            configs.add(field, config.get(field));
        }
        JsonObject data = new JsonObject();
        data.add("rule_text", config.get("rule_text"));
        data.addProperty("num", config.get("num").getAsInt() + taken);
        data.add("configs", configs);
        data.add("list", list);
        return ok(data);
    }

    static JsonObject list(ApiRequest r, List<JsonObject> records, List<JsonObject> welfare) {
        String cateId = r.param("cate_id", "");
        JsonObject user = r.user();
        String userId = user == null ? null : Store.text(user, "user_id");
        List<JsonObject> rows = new ArrayList<>();
        boolean statusCard = false;
        for (JsonObject game : of(records, "game")) {
            String gameId = Store.text(game, "game_id");
            JsonObject found = r.store().findGame(gameId);
            if (found == null) {
                continue;
            }
            boolean mine = tookIt(r, welfare, userId, gameId);
            if (mine && hasCard(welfare, gameId)) {
                statusCard = true;
            }
            if (!cateId.isEmpty() && !cateId.equals(Store.text(game, "cate_id"))) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.add("id", game.get("id"));
            row.add("newstime", game.get("newstime"));
            row.addProperty("benefit_num", game.get("benefit_num").getAsInt() + takers(r, welfare, gameId).size());
            row.add("game", found.deepCopy());
            row.addProperty("status", mine ? 1 : 0);
            rows.add(row);
        }
        JsonArray cates = new JsonArray();
        for (JsonObject cate : of(records, "cate")) {
            JsonObject item = new JsonObject();
            item.add("id", cate.get("id"));
            item.add("title", cate.get("title"));
            cates.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("cate", cates);
        data.add("list", Store.page(rows, r.intParam("page", 1), PAGE_SIZE));
        data.addProperty("status_card", statusCard);
        return ok(data);
    }

    static JsonObject mine(ApiRequest r, List<JsonObject> records, List<JsonObject> welfare) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        String userId = Store.text(user, "user_id");
        List<JsonObject> games = new ArrayList<>();
        for (JsonObject game : of(records, "game")) {
            JsonObject found = r.store().findGame(Store.text(game, "game_id"));
            if (found != null && tookIt(r, welfare, userId, Store.text(game, "game_id"))) {
                games.add(found);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", Store.page(games, r.intParam("page", 1), PAGE_SIZE));
        return ok(data);
    }

    /** The xiaohao accounts that took the 648 welfare of the game. */
    private static List<JsonObject> takers(ApiRequest r, List<JsonObject> welfare, String gameId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject xiaohao : welfare) {
            if ("xiaohao".equals(Store.text(xiaohao, "kind")) && gameId.equals(Store.text(xiaohao, "game_id"))
                    && r.store().countOf("welfare648Taken", Store.text(xiaohao, "user_id") + "|"
                    + Store.text(xiaohao, "id") + "|" + gameId) > 0) {
                list.add(xiaohao);
            }
        }
        return list;
    }

    private static boolean tookIt(ApiRequest r, List<JsonObject> welfare, String userId, String gameId) {
        return userId != null && takers(r, welfare, gameId).stream().anyMatch(x -> userId.equals(Store.text(x, "user_id")));
    }

    private static boolean hasCard(List<JsonObject> welfare, String gameId) {
        return welfare.stream().anyMatch(x -> "card".equals(Store.text(x, "kind"))
                && "23".equals(Store.text(x, "classid")) && gameId.equals(Store.text(x, "game_id")));
    }

    /** The name with its middle hidden: 测试玩家 -> 测***家. */
    private static String mask(String name) {
        if (name == null || name.length() < 2) {
            return "***";
        }
        return name.charAt(0) + "***" + name.charAt(name.length() - 1);
    }

    private static List<JsonObject> of(List<JsonObject> records, String kind) {
        return records.stream().filter(x -> kind.equals(Store.text(x, "kind"))).toList();
    }
}
