// The stand-in for the app's API server: the online-game classes' category navigation and their game lists.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * getGameCateNav: the categories (data/game_class_names.json, kind cate) that at least one game of class
 * {@code class_id} belongs to, as type 1 entries (old_id the category's id) in the order of that file; an
 * unknown class is an error. getUpClassifyGameList: a page (page, 20 a page) of the games of class
 * {@code class_id} (empty: every class), kept to category id {@code category} and theme {@code type} (a name
 * of the game's type list) when given, ordered by {@code order} (a field such as totaldown, the largest first).
 * requestClassify: the classify tab's left menu (0 the collections, 1 the game types, 2 the categories) and an
 * empty list of action entries; requestClassifyCate: a page of what a left-menu class holds (the collections of
 * data/up_collections.json, or the types or categories of data/game_class_names.json).
 */
final class ListsClassifyApi {

    static final int ROWS = 20;

    private static final List<JsonObject> CLASS_NAMES = Store.load("game_class_names");

    private static final List<JsonObject> COLLECTIONS = Store.load("up_collections");

    private ListsClassifyApi() {
    }

    static void register(StubServer server) {
        server.route("getGameCateNav", ListsClassifyApi::getGameCateNav)
                .route("getUpClassifyGameList", ListsClassifyApi::getUpClassifyGameList)
                .route("requestClassify", ListsClassifyApi::requestClassify)
                .route("requestClassifyCate", ListsClassifyApi::requestClassifyCate);
    }

    static JsonObject getGameCateNav(ApiRequest r) {
        String classId = r.param("class_id", "");
        if (!classId.isEmpty() && !knownClass(classId)) {
            return error("该分类不存在");
        }
        Set<String> used = new LinkedHashSet<>();
        for (JsonObject game : gamesOf(r, classId)) {
            String cate = Store.text(game, "cate");
            if (cate != null) {
                for (String id : cate.split(",")) {
                    used.add(id.trim());
                }
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject record : CLASS_NAMES) {
            if ("cate".equals(Store.text(record, "kind")) && used.contains(Store.text(record, "id"))) {
                JsonObject item = new JsonObject();
                item.addProperty("old_id", Store.text(record, "id"));
                item.addProperty("title", Store.text(record, "title"));
                item.addProperty("type", 1);
                list.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("cate_theme_list", list);
        return ok(data);
    }

    static JsonObject getUpClassifyGameList(ApiRequest r) {
        String classId = r.param("class_id", "");
        String category = r.param("category", "");
        String theme = r.param("type", "");
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject game : gamesOf(r, classId)) {
            if ((category.isEmpty() || hasCate(game, category)) && (theme.isEmpty() || hasTheme(game, theme))) {
                kept.add(game);
            }
        }
        String order = r.param("order", "");
        if (!order.isEmpty()) {
            kept.sort(Comparator.comparingDouble((JsonObject g) -> Store.number(g, order)).reversed());
        }
        JsonObject data = new JsonObject();
        data.add("list", Store.page(kept, r.intParam("page", 1), ROWS));
        return ok(data);
    }

    private static List<JsonObject> gamesOf(ApiRequest r, String classId) {
        List<JsonObject> games = new ArrayList<>();
        for (JsonObject game : r.store().games()) {
            if (classId.isEmpty() || classId.equals(Store.text(game, "classid"))) {
                games.add(game);
            }
        }
        return games;
    }

    private static boolean knownClass(String classId) {
        for (JsonObject record : CLASS_NAMES) {
            if ("class".equals(Store.text(record, "kind")) && classId.equals(Store.text(record, "classid"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasCate(JsonObject game, String category) {
        String cate = Store.text(game, "cate");
        if (cate == null) {
            return false;
        }
        for (String id : cate.split(",")) {
            if (category.equals(id.trim())) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasTheme(JsonObject game, String theme) {
        if (!game.has("type") || !game.get("type").isJsonArray()) {
            return false;
        }
        for (JsonElement name : game.getAsJsonArray("type")) {
            if (theme.equals(name.getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** The left menu's classes: 0 the collections, then the kinds of game_class_names.json; no action entries. */
    static JsonObject requestClassify(ApiRequest r) {
        JsonArray classes = new JsonArray();
        classes.add(menuItem("0", "合集"));
        classes.add(menuItem("1", "版本"));
        classes.add(menuItem("2", "类型"));
        JsonArray lists = new JsonArray();
        lists.add(menu(1, classes));
        lists.add(menu(2, new JsonArray()));
        JsonObject data = new JsonObject();
        data.add("list", lists);
        return ok(data);
    }

    /** A page of what left-menu class id holds: 0 the collections, 1 the game types, 2 the categories. */
    static JsonObject requestClassifyCate(ApiRequest r) {
        String id = r.param("id", "");
        List<JsonObject> items = new ArrayList<>();
        if ("0".equals(id)) {
            for (JsonObject collection : COLLECTIONS) {
                items.add(cateItem(Store.text(collection, "id"), Store.text(collection, "title"),
                        Store.text(collection, "list_banner"), 0));
            }
        } else if ("1".equals(id) || "2".equals(id)) {
            String kind = "1".equals(id) ? "class" : "cate";
            for (JsonObject record : CLASS_NAMES) {
                if (kind.equals(Store.text(record, "kind"))) {
                    items.add(cateItem(Store.text(record, "1".equals(id) ? "classid" : "id"),
                            Store.text(record, "1".equals(id) ? "classname" : "title"), "", Integer.parseInt(id)));
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", Store.page(items, r.intParam("page", 1), ROWS));
        return ok(data);
    }

    private static JsonObject menuItem(String id, String name) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("name", name);
        return item;
    }

    private static JsonObject menu(int type, JsonArray items) {
        JsonObject menu = new JsonObject();
        menu.addProperty("type", type);
        menu.add("list", items);
        return menu;
    }

    private static JsonObject cateItem(String id, String title, String img, int bigId) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("title", title);
        item.addProperty("img", img == null ? "" : img);
        item.addProperty("big_id", bigId);
        return item;
    }
}
