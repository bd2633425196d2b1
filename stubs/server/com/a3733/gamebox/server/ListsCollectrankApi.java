// The stand-in for the app's API server: more collections of a home section, a UP user's collections,
// the online-game rankings and the toolbox (seeds in data/lists_collectrank.json and data/up_collections.json).
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * getMoreCollectList (the collections of "more" group {@code id}, in its order, paged, as data.collect_list),
 * getUpUserCollections (the collections UP user {@code user_id} made, the newest first, paged, as data.list,
 * each with its first games), getUpOnlineRankList (the online games, those of a game version class:
 * {@code type} "1" the newest online first, "2" the most downloaded first; paged, as data.game_list) and iu
 * (the toolbox: each category with the store's games it names and its banners, as data).
 */
final class ListsCollectrankApi {

    static final int ROWS = 20;
    static final int PAGE_SIZE = 10;
    /** How many of a collection's games a list row shows. */
    static final int PREVIEW_GAMES = 4;

    private final List<JsonObject> seeds;
    private final List<JsonObject> collections;

    private ListsCollectrankApi(List<JsonObject> seeds, List<JsonObject> collections) {
        this.seeds = seeds;
        this.collections = collections;
    }

    static void register(StubServer server) {
        ListsCollectrankApi api = new ListsCollectrankApi(Store.load("lists_collectrank"), Store.load("up_collections"));
        server.route("getMoreCollectList", api::moreCollects)
                .route("getUpUserCollections", api::userCollections)
                .route("getUpOnlineRankList", ListsCollectrankApi::onlineRank)
                .route("iu", api::toolbox);
    }

    private List<JsonObject> ofKind(String kind) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject seed : seeds) {
            if (kind.equals(Store.text(seed, "kind"))) {
                list.add(seed);
            }
        }
        return list;
    }

    private JsonObject collection(String id) {
        for (JsonObject c : collections) {
            if (id.equals(Store.text(c, "id"))) {
                return c;
            }
        }
        return null;
    }

    private static JsonArray games(ApiRequest r, JsonArray ids, int max) {
        JsonArray list = new JsonArray();
        if (ids == null) {
            return list;
        }
        for (JsonElement id : ids) {
            JsonObject game = r.store().findGame(id.getAsString());
            if (game != null && list.size() < max) {
                list.add(game.deepCopy());
            }
        }
        return list;
    }

    /** A collection as a list row shows it. */
    private static JsonObject row(ApiRequest r, JsonObject c) {
        JsonObject item = new JsonObject();
        item.add("id", c.get("id"));
        item.add("title", c.get("title"));
        item.add("desc", c.get("desc"));
        item.add("list_banner", c.get("list_banner"));
        item.addProperty("click_id", "collection_" + Store.text(c, "id"));
        item.add("game_list", games(r, c.getAsJsonArray("game_ids"), PREVIEW_GAMES));
        return item;
    }

    JsonObject moreCollects(ApiRequest r) {
        String id = r.param("id", "");
        JsonObject group = null;
        for (JsonObject g : ofKind("more_collect")) {
            if (id.equals(Store.text(g, "id"))) {
                group = g;
            }
        }
        if (group == null) {
            return error("合集不存在");
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement cid : group.getAsJsonArray("collection_ids")) {
            JsonObject c = collection(cid.getAsString());
            if (c != null) {
                items.add(row(r, c));
            }
        }
        JsonObject data = new JsonObject();
        data.add("collect_list", Store.page(items, r.intParam("page", 1), ROWS));
        return ok(data);
    }

    JsonObject userCollections(ApiRequest r) {
        String userId = r.param("user_id", "");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject c : collections) {
            if (userId.equals(Store.text(c, "up_id"))) {
                mine.add(c);
            }
        }
        mine.sort(Comparator.comparingDouble(c -> -Store.number(c, "create_time")));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : mine) {
            items.add(row(r, c));
        }
        JsonObject data = new JsonObject();
        data.add("list", Store.page(items, r.intParam("page", 1), ROWS));
        return ok(data);
    }

    static JsonObject onlineRank(ApiRequest r) {
        String type = r.param("type", "1");
        String sort;
        if ("1".equals(type)) {
            sort = "newstime";
        } else if ("2".equals(type)) {
            sort = "totaldown";
        } else {
            return error("榜单不存在");
        }
        Set<String> versions = new HashSet<>();
        for (JsonObject c : Store.load("game_class_names")) {
            if ("class".equals(Store.text(c, "kind"))) {
                versions.add(Store.text(c, "classid"));
            }
        }
        List<JsonObject> ranked = new ArrayList<>();
        for (JsonObject game : r.store().games()) {
            if (versions.contains(Store.text(game, "classid")) && Store.number(game, sort) > 0) {
                ranked.add(game);
            }
        }
        ranked.sort(Comparator.comparingDouble((JsonObject g) -> Store.number(g, sort)).reversed());
        JsonObject data = new JsonObject();
        data.add("game_list", Store.page(ranked, r.intParam("page", 1), PAGE_SIZE));
        return ok(data);
    }

    JsonObject toolbox(ApiRequest r) {
        JsonArray list = new JsonArray();
        for (JsonObject cate : ofKind("toolbox")) {
            JsonObject item = new JsonObject();
            item.add("title", cate.get("title"));
            item.add("game_list", games(r, cate.getAsJsonArray("game_ids"), Integer.MAX_VALUE));
            item.add("banner", cate.get("banner"));
            list.add(item);
        }
        return ok(list);
    }
}
