// The stand-in for the app's API server: the account-rental (zuhao) variant's home and list pages.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * Rentable game accounts of data/zuhao.json (kind "account", each naming a game of games.json, whose
 * title and pictures it shows) and the users' rentals (kind "rental": a running one lasts its hours from
 * the server's start, an older one ended ended_hours_ago before it). getZhHomeData (banners, recommended accounts, the caller's current rental; with a
 * type: 5 recommended, 4 hot, 6 newest accounts a page at a time), getZhHome (newest accounts a page at
 * a time, hot accounts, the caller's rental), getZhList (order_type: 6 newest, 5 cheapest first, 4 dearest
 * first), getZhSearch (the accounts whose game title, server or description holds the keyword),
 * getMyZhList (the caller's rentals, the latest first, with the rented account's sign-in), collect (type 3:
 * the caller collects an account, status 1, or uncollects it, status -1; kind "collect" records are the
 * collections), getZhCollectList (the caller's collected accounts, the latest first), getZhDetail (one
 * account, isCollected for the caller and, while the caller rents it, create_time: the rental's end).
 */
final class ZuHaoApi {

    static final int PAGE_SIZE = 10;

    private ZuHaoApi() {
    }

    static void register(StubServer server) {
        List<JsonObject> records = Store.load("zuhao");
        long started = System.currentTimeMillis() / 1000;
        List<JsonObject> accounts = new ArrayList<>();
        List<JsonObject> rentals = new ArrayList<>();
        List<JsonObject> collects = new ArrayList<>();
        for (JsonObject record : records) {
            String kind = Store.text(record, "kind");
            ("rental".equals(kind) ? rentals : "collect".equals(kind) ? collects : accounts).add(record);
        }
        server.route("getZhHomeData", r -> getZhHomeData(r, accounts, rentals, started))
                .route("getZhHome", r -> getZhHome(r, accounts, rentals, started))
                .route("getZhList", r -> getZhList(r, accounts))
                .route("getZhSearch", r -> getZhSearch(r, accounts))
                .route("getMyZhList", r -> getMyZhList(r, accounts, rentals, started))
                .route("collect", r -> collect(r, accounts, collects))
                .route("getZhCollectList", r -> getZhCollectList(r, accounts, collects))
                .route("getZhDetail", r -> getZhDetail(r, accounts, rentals, collects, started));
    }

    static JsonObject getZhHomeData(ApiRequest r, List<JsonObject> accounts, List<JsonObject> rentals, long started) {
        JsonObject data = new JsonObject();
        String type = r.param("type", null);
        if (type == null) {
            data.add("gameList", items(r, select(accounts, a -> a.has("banner") && a.get("banner").getAsBoolean()), 1, Integer.MAX_VALUE));
            data.add("tjGame", items(r, recommended(accounts), 1, Integer.MAX_VALUE));
        } else {
            List<JsonObject> list;
            switch (type) {
                case "4":
                    list = hot(accounts);
                    break;
                case "6":
                    list = newest(accounts);
                    break;
                default:
                    list = recommended(accounts);
                    break;
            }
            data.add("gameImg", banners(r, accounts));
            data.add("gameList", items(r, list, r.intParam("page", 1), PAGE_SIZE));
        }
        data.add("zhOrder", rental(r, accounts, rentals, started));
        return ok(data);
    }

    static JsonObject getZhHome(ApiRequest r, List<JsonObject> accounts, List<JsonObject> rentals, long started) {
        JsonObject data = new JsonObject();
        data.add("gameList", items(r, newest(accounts), r.intParam("page", 1), PAGE_SIZE));
        data.add("rmGame", items(r, hot(accounts), 1, 6));
        data.add("zhOrder", rental(r, accounts, rentals, started));
        return ok(data);
    }

    static JsonObject getZhList(ApiRequest r, List<JsonObject> accounts) {
        List<JsonObject> list;
        switch (r.param("order_type", "6")) {
            case "5":
                list = new ArrayList<>(accounts);
                list.sort(Comparator.comparingDouble(a -> Store.number(a, "price")));
                break;
            case "4":
                list = new ArrayList<>(accounts);
                list.sort(Comparator.comparingDouble((JsonObject a) -> Store.number(a, "price")).reversed());
                break;
            default:
                list = newest(accounts);
                break;
        }
        return ok(items(r, list, r.intParam("page", 1), PAGE_SIZE));
    }

    static JsonObject getZhSearch(ApiRequest r, List<JsonObject> accounts) {
        String keyword = r.param("keyword", "").trim();
        if (keyword.isEmpty()) {
            return error("请输入游戏名称");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject a : newest(accounts)) {
            JsonObject item = item(r, a);
            for (String field : new String[]{"title", "server", "newstext"}) {
                String text = Store.text(item, field);
                if (text != null && text.contains(keyword)) {
                    found.add(a);
                    break;
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", items(r, found, r.intParam("page", 1), PAGE_SIZE));
        return ok(data);
    }

    static List<JsonObject> select(List<JsonObject> accounts, Predicate<JsonObject> test) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : accounts) {
            if (test.test(a)) {
                list.add(a);
            }
        }
        return list;
    }

    static List<JsonObject> recommended(List<JsonObject> accounts) {
        return select(accounts, a -> a.has("recommend") && a.get("recommend").getAsBoolean());
    }

    static List<JsonObject> hot(List<JsonObject> accounts) {
        List<JsonObject> list = select(accounts, a -> a.has("hot") && a.get("hot").getAsBoolean());
        list.sort(Comparator.comparingDouble((JsonObject a) -> Store.number(a, "num")).reversed());
        return list;
    }

    static List<JsonObject> newest(List<JsonObject> accounts) {
        List<JsonObject> list = new ArrayList<>(accounts);
        list.sort(Comparator.comparingDouble((JsonObject a) -> Store.number(a, "newstime")).reversed());
        return list;
    }

    /** The page'th group of size accounts, each as the app shows it. */
    static JsonArray items(ApiRequest r, List<JsonObject> accounts, int page, int size) {
        JsonArray list = new JsonArray();
        for (JsonElement account : Store.page(accounts, page, size)) {
            list.add(item(r, account.getAsJsonObject()));
        }
        return list;
    }

    static JsonObject item(ApiRequest r, JsonObject account) {
        JsonObject game = r.store().findGame(Store.text(account, "game_id"));
        JsonObject item = new JsonObject();
        item.addProperty("id", Store.text(account, "id"));
        item.addProperty("title", game == null ? "" : Store.text(game, "title"));
        item.addProperty("titlepic", game == null ? "" : Store.text(game, "titlepic"));
        item.addProperty("titleimg", game == null ? "" : Store.text(game, "titleimg"));
        String type = "";
        if (game != null && game.has("type") && game.get("type").isJsonArray() && game.getAsJsonArray("type").size() > 0) {
            type = game.getAsJsonArray("type").get(0).getAsString();
        }
        item.addProperty("type", type);
        item.addProperty("newstext", Store.text(account, "newstext"));
        item.addProperty("price", Store.text(account, "price"));
        item.addProperty("server", Store.text(account, "server"));
        item.addProperty("num", (int) Store.number(account, "num"));
        item.add("photos", account.has("photos") ? account.get("photos").deepCopy() : new JsonArray());
        return item;
    }

    static JsonArray banners(ApiRequest r, List<JsonObject> accounts) {
        JsonArray list = new JsonArray();
        for (JsonObject a : select(accounts, a -> a.has("banner") && a.get("banner").getAsBoolean())) {
            JsonObject item = item(r, a);
            JsonObject banner = new JsonObject();
            banner.add("id", item.get("id"));
            banner.add("titleimg", item.get("titleimg"));
            list.add(banner);
        }
        return list;
    }

    static JsonObject getMyZhList(ApiRequest r, List<JsonObject> accounts, List<JsonObject> rentals, long started) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject rental : rentals) {
            JsonObject account = find(accounts, Store.text(rental, "account_id"));
            if (account == null || !Store.text(user, "user_id").equals(Store.text(rental, "user_id"))) {
                continue;
            }
            JsonObject item = item(r, account);
            JsonObject record = new JsonObject();
            record.addProperty("id", Store.text(rental, "id"));
            for (String field : new String[]{"title", "titlepic", "newstext", "server"}) {
                record.add(field, item.get(field));
            }
            int hours = (int) Store.number(rental, "hours");
            record.addProperty("time", hours);
            record.addProperty("price", String.format(java.util.Locale.ROOT, "%.2f", Store.number(account, "price") * hours));
            record.addProperty("create_time", end(rental, started));
            record.addProperty("account", Store.text(rental, "account"));
            record.addProperty("password", Store.text(rental, "password"));
            mine.add(record);
        }
        mine.sort(Comparator.comparingDouble((JsonObject o) -> Store.number(o, "create_time")).reversed());
        return ok(Store.page(mine, r.intParam("page", 1), PAGE_SIZE));
    }

    static JsonObject getZhDetail(ApiRequest r, List<JsonObject> accounts, List<JsonObject> rentals,
                                  List<JsonObject> collects, long started) {
        String id = r.param("id", "");
        JsonObject account = find(accounts, id);
        if (account == null) {
            return error("该账号已下架");
        }
        JsonObject game = item(r, account);
        JsonObject user = r.user();
        boolean collected = false;
        if (user != null) {
            String userId = Store.text(user, "user_id");
            for (JsonObject c : collects) {
                collected |= userId.equals(Store.text(c, "user_id")) && id.equals(Store.text(c, "account_id"));
            }
            long now = System.currentTimeMillis() / 1000;
            for (JsonObject rental : rentals) {
                if (userId.equals(Store.text(rental, "user_id")) && id.equals(Store.text(rental, "account_id"))
                        && end(rental, started) > now) {
                    game.addProperty("create_time", end(rental, started));
                }
            }
        }
        game.addProperty("isCollected", collected);
        JsonObject data = new JsonObject();
        data.add("game", game);
        return ok(data);
    }

    static JsonObject collect(ApiRequest r, List<JsonObject> accounts, List<JsonObject> collects) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        if (!"3".equals(r.param("type", null)) || find(accounts, r.param("id", "")) == null) {
            return error("参数错误");
        }
        String userId = Store.text(user, "user_id");
        String id = r.param("id");
        collects.removeIf(c -> userId.equals(Store.text(c, "user_id")) && id.equals(Store.text(c, "account_id")));
        boolean collected = !"-1".equals(r.param("status", "1"));
        if (collected) {
            JsonObject record = new JsonObject();
            record.addProperty("kind", "collect");
            record.addProperty("user_id", userId);
            record.addProperty("account_id", id);
            collects.add(record);
        }
        return ok(collected ? "收藏成功" : "已取消收藏", new JsonPrimitive(collected));
    }

    static JsonObject getZhCollectList(ApiRequest r, List<JsonObject> accounts, List<JsonObject> collects) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        List<JsonObject> mine = new ArrayList<>();
        for (int i = collects.size() - 1; i >= 0; i--) {
            JsonObject c = collects.get(i);
            JsonObject account = find(accounts, Store.text(c, "account_id"));
            if (account != null && Store.text(user, "user_id").equals(Store.text(c, "user_id"))) {
                mine.add(account);
            }
        }
        return ok(items(r, mine, r.intParam("page", 1), PAGE_SIZE));
    }

    /** When the rental ends (or ended), in seconds. */
    static long end(JsonObject rental, long started) {
        return started + (long) ((Store.number(rental, "hours") - Store.number(rental, "ended_hours_ago")) * 3600);
    }

    static JsonObject find(List<JsonObject> accounts, String id) {
        for (JsonObject a : accounts) {
            if (Store.text(a, "id").equals(id)) {
                return a;
            }
        }
        return null;
    }

    /** The caller's running rental (create_time: its end, in seconds), or null. */
    static JsonElement rental(ApiRequest r, List<JsonObject> accounts, List<JsonObject> rentals, long started) {
        JsonObject user = r.user();
        if (user == null) {
            return JsonNull.INSTANCE;
        }
        long now = System.currentTimeMillis() / 1000;
        for (JsonObject rental : rentals) {
            long end = end(rental, started);
            JsonObject account = find(accounts, Store.text(rental, "account_id"));
            if (account == null || !Store.text(user, "user_id").equals(Store.text(rental, "user_id")) || end <= now) {
                continue;
            }
            JsonObject item = item(r, account);
            item.addProperty("create_time", end);
            return item;
        }
        return JsonNull.INSTANCE;
    }
}
