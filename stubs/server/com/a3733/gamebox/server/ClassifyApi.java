// The stand-in for the app's API server: the game categories with their classes, and the games of chosen classes.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * getClassifyCateAll: the categories, first 全部 (all games, no classes), then 版本 (the game types, classid) and
 * 类型 (the categories a game's cate lists), from data/game_class_names.json, with the sort orders and size
 * filters of data/game_list_filters.json as sort_list and size_list. ey and hd: a page (page, 20 a page) of the
 * games of the classes {@code ids} (comma separated; a game of any chosen type and of any chosen category; an
 * unknown id leaves none), kept to size filter {@code size_id} and ordered by sort order {@code sort_id}.
 */
final class ClassifyApi {

    static final int ROWS = 20;

    private static final List<JsonObject> CLASS_NAMES = Store.load("game_class_names");

    private static final List<JsonObject> FILTERS = Store.load("game_list_filters");

    private ClassifyApi() {
    }

    static void register(StubServer server) {
        server.route("getClassifyCateAll", ClassifyApi::getClassifyCateAll)
                .route("ey", ClassifyApi::getClassGames)
                .route("hd", ClassifyApi::getClassGames);
    }

    static JsonObject getClassifyCateAll(ApiRequest r) {
        JsonArray list = new JsonArray();
        list.add(category(0, "全部", "", new JsonArray()));
        list.add(category(1, "版本", "classid", classes("class", "classid", "classname", 1)));
        list.add(category(2, "类型", "cate", classes("cate", "id", "title", 2)));
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.add("sort_list", titles("sort"));
        data.add("size_list", titles("size"));
        return ok(data);
    }

    static JsonObject getClassGames(ApiRequest r) {
        Set<String> typeIds = new HashSet<>();
        Set<String> cateIds = new HashSet<>();
        boolean unknown = false;
        for (String id : r.param("ids", "").split(",")) {
            String trimmed = id.trim();
            if (trimmed.isEmpty()) {
                continue;
            }
            if (record("class", "classid", trimmed) != null) {
                typeIds.add(trimmed);
            } else if (record("cate", "id", trimmed) != null) {
                cateIds.add(trimmed);
            } else {
                unknown = true;
            }
        }
        JsonObject size = record("size", "id", r.param("size_id", ""));
        List<JsonObject> kept = new ArrayList<>();
        if (!unknown) {
            for (JsonObject game : r.store().games()) {
                if ((typeIds.isEmpty() || typeIds.contains(Store.text(game, "classid")))
                        && (cateIds.isEmpty() || hasCate(game, cateIds))
                        && (size == null || fits(game, size))) {
                    kept.add(game);
                }
            }
        }
        JsonObject sort = record("sort", "id", r.param("sort_id", ""));
        if (sort != null) {
            String field = Store.text(sort, "field");
            kept.sort(Comparator.comparingDouble((JsonObject g) -> Store.number(g, field)).reversed());
        }
        JsonObject data = new JsonObject();
        data.add("list", Store.page(kept, r.intParam("page", 1), ROWS));
        return ok(data);
    }

    private static JsonObject category(int id, String title, String key, JsonArray items) {
        JsonObject category = new JsonObject();
        category.addProperty("id", id);
        category.addProperty("name", title);
        category.addProperty("title", title);
        category.addProperty("key", key);
        category.add("list", items);
        return category;
    }

    /** The classes of this kind of game_class_names.json as items of category pid. */
    private static JsonArray classes(String kind, String idField, String titleField, int pid) {
        JsonArray items = new JsonArray();
        for (JsonObject record : CLASS_NAMES) {
            if (kind.equals(Store.text(record, "kind"))) {
                JsonObject item = new JsonObject();
                item.addProperty("id", Integer.parseInt(Store.text(record, idField)));
                item.addProperty("title", Store.text(record, titleField));
                item.addProperty("pid", String.valueOf(pid));
                JsonArray pids = new JsonArray();
                pids.add(pid);
                item.add("pid_list", pids);
                items.add(item);
            }
        }
        return items;
    }

    /** The record of this kind whose field is value, from game_class_names.json or game_list_filters.json. */
    private static JsonObject record(String kind, String field, String value) {
        List<JsonObject> records = "class".equals(kind) || "cate".equals(kind) ? CLASS_NAMES : FILTERS;
        for (JsonObject record : records) {
            if (kind.equals(Store.text(record, "kind")) && value.equals(Store.text(record, field))) {
                return record;
            }
        }
        return null;
    }

    private static JsonArray titles(String kind) {
        JsonArray array = new JsonArray();
        for (JsonObject record : FILTERS) {
            if (kind.equals(Store.text(record, "kind"))) {
                JsonObject item = new JsonObject();
                item.addProperty("id", Store.text(record, "id"));
                item.addProperty("title", Store.text(record, "title"));
                array.add(item);
            }
        }
        return array;
    }

    private static boolean hasCate(JsonObject game, Set<String> cateIds) {
        String cate = Store.text(game, "cate");
        if (cate == null) {
            return false;
        }
        for (String id : cate.split(",")) {
            if (cateIds.contains(id.trim())) {
                return true;
            }
        }
        return false;
    }

    /** Whether the game's size (size_a) is within the filter's min_mb (inclusive) and max_mb; no bounds: any game. */
    private static boolean fits(JsonObject game, JsonObject size) {
        if (!size.has("min_mb") && !size.has("max_mb")) {
            return true;
        }
        double mb = GameListApi.megabytes(Store.text(game, "size_a"));
        return mb >= 0
                && (!size.has("min_mb") || mb >= size.get("min_mb").getAsDouble())
                && (!size.has("max_mb") || mb < size.get("max_mb").getAsDouble());
    }

}
