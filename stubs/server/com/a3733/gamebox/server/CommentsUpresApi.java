// The stand-in for the app's API server: the UP resources page (its tabs, lists, selection and categories).
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * From data/comments_upres.json (records of kind tab, cate, res and selection):
 * getUpResTabs (the tabs, as BeanUpTab reads them: {@code data: [{tab_id, title, extra, is_select}]});
 * getUpResGameList (tab_id 1: the resources newest first, 3: the most downloaded first; {@value #PAGE_SIZE}
 * a page, as game_list); getUpResSelectData (tab_id: the selection named by that tab's extra: the games of
 * its two banners as game_list and its orders as order); getUpResSelectGameList (extra_id, order 1: newest
 * first, 2: most downloaded first; paged, as list); getUpResCateList and getUpCateList (the categories, as
 * JBeanUpCate reads them: {@code data: {list: [{id, title, img}]}}). Games are the store's, each with its
 * resource's up_id and downloads.
 */
final class CommentsUpresApi {

    static final int PAGE_SIZE = 10;

    private final List<JsonObject> records;

    private CommentsUpresApi(List<JsonObject> records) {
        this.records = records;
    }

    static void register(StubServer server) {
        CommentsUpresApi api = new CommentsUpresApi(Store.load("comments_upres"));
        server.route("getUpResTabs", api::tabs)
                .route("getUpResGameList", api::tabGames)
                .route("getUpResSelectData", api::selectData)
                .route("getUpResSelectGameList", api::selectGames)
                .route("getUpResCateList", api::cates)
                .route("getUpCateList", api::cates);
    }

    private List<JsonObject> of(String kind) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject record : records) {
            if (kind.equals(Store.text(record, "kind"))) {
                list.add(record);
            }
        }
        return list;
    }

    private JsonObject find(String kind, String field, String value) {
        for (JsonObject record : of(kind)) {
            if (value.equals(Store.text(record, field))) {
                return record;
            }
        }
        return null;
    }

    JsonObject tabs(ApiRequest r) {
        JsonArray data = new JsonArray();
        for (JsonObject tab : of("tab")) {
            JsonObject item = tab.deepCopy();
            item.remove("kind");
            data.add(item);
        }
        return ok(data);
    }

    /** The store's game of the resource, with the resource's UP and downloads; null when the store lacks it. */
    private JsonObject game(ApiRequest r, JsonObject res) {
        JsonObject game = r.store().findGame(Store.text(res, "game_id"));
        if (game == null) {
            return null;
        }
        JsonObject copy = game.deepCopy();
        copy.add("up_id", res.get("up_id"));
        copy.add("downloads", res.get("downloads"));
        return copy;
    }

    /** The resources of these games (all when gameIds is null) in the order: 1 newest first, 2 most downloaded. */
    private List<JsonObject> games(ApiRequest r, JsonArray gameIds, int order) {
        List<JsonObject> resources = new ArrayList<>();
        for (JsonObject res : of("res")) {
            if (gameIds == null || gameIds.contains(res.get("game_id"))) {
                resources.add(res);
            }
        }
        String field = order == 2 ? "downloads" : "create_time";
        resources.sort(Comparator.comparingDouble((JsonObject res) -> Store.number(res, field)).reversed());
        List<JsonObject> games = new ArrayList<>();
        for (JsonObject res : resources) {
            JsonObject game = game(r, res);
            if (game != null) {
                games.add(game);
            }
        }
        return games;
    }

    JsonObject tabGames(ApiRequest r) {
        String tabId = r.param("tab_id", "");
        int order;
        if ("1".equals(tabId)) {
            order = 1;
        } else if ("3".equals(tabId)) {
            order = 2;
        } else {
            return error("标签不存在");
        }
        JsonObject data = new JsonObject();
        data.add("game_list", Store.page(games(r, null, order), r.intParam("page", 1), PAGE_SIZE));
        return ok(data);
    }

    JsonObject selectData(ApiRequest r) {
        JsonObject tab = find("tab", "tab_id", r.param("tab_id", ""));
        JsonObject selection = tab == null ? null : find("selection", "extra_id", Store.text(tab, "extra"));
        if (selection == null) {
            return error("精选不存在");
        }
        JsonArray banners = new JsonArray();
        for (JsonElement id : selection.getAsJsonArray("banner_game_ids")) {
            JsonObject game = r.store().findGame(id.getAsString());
            if (game != null) {
                banners.add(game.deepCopy());
            }
        }
        JsonObject data = new JsonObject();
        data.add("game_list", banners);
        data.add("order", selection.get("order").deepCopy());
        return ok(data);
    }

    JsonObject selectGames(ApiRequest r) {
        JsonObject selection = find("selection", "extra_id", r.param("extra_id", ""));
        if (selection == null) {
            return error("精选不存在");
        }
        int order = r.intParam("order", 1);
        boolean known = false;
        for (JsonElement o : selection.getAsJsonArray("order")) {
            known |= o.getAsJsonObject().get("order_type").getAsInt() == order;
        }
        if (!known) {
            return error("排序不存在");
        }
        JsonObject data = new JsonObject();
        data.add("list", Store.page(games(r, selection.getAsJsonArray("game_ids"), order),
                r.intParam("page", 1), PAGE_SIZE));
        return ok(data);
    }

    JsonObject cates(ApiRequest r) {
        JsonArray list = new JsonArray();
        for (JsonObject cate : of("cate")) {
            JsonObject item = cate.deepCopy();
            item.remove("kind");
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return ok(data);
    }
}
