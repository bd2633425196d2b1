// The stand-in for the app's API server: the "more games" pages (a list's sort tabs, size filters and pages of games).
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * The "more games" lists, each a set of games picked from games.json: getMoreNewGames / getUpGameListForAction43
 * (the released games, state 1), getMoreTestGames / ...44 (the games not yet released), getMoreSlgGames / ...45
 * (the games of type 策略), getMoreCompanyGames / ...49 / getMoreGameListById (the games of company {@code id}),
 * getMoreColumnGames / ...53 / getUpGameListById (the games of column {@code id}), getMoreUpGames /
 * getUpGameMoreList / getGameListById (the games of home section {@code id}, else of column {@code id}; no id:
 * all games) and getGameListByPage (all games). Companies, columns, sort tabs and size filters come from
 * data/game_list_filters.json. The games are kept to size filter {@code size_id} (by their size_a), ordered
 * by sort tab {@code sort_id} (its field, highest first; no tab: the list's own order) and paged by
 * {@code page} and {@code list_rows} (default 20); data holds them as game_list and list, and for the
 * "more" pages (the UpGameMoreData answers) the tabs and filters as sort_list and size_list.
 */
final class GameListApi {

    static final int DEFAULT_ROWS = 20;

    private final List<JsonObject> filters;

    private GameListApi(List<JsonObject> filters) {
        this.filters = filters;
    }

    static void register(StubServer server) {
        GameListApi api = new GameListApi(Store.load("game_list_filters"));
        server.route("getMoreNewGames", r -> api.more(r, api.released(r), true))
                .route("getUpGameListForAction43", r -> api.more(r, api.released(r), true))
                .route("getMoreTestGames", r -> api.more(r, api.unreleased(r), true))
                .route("getUpGameListForAction44", r -> api.more(r, api.unreleased(r), true))
                .route("getMoreSlgGames", r -> api.more(r, api.strategy(r), true))
                .route("getUpGameListForAction45", r -> api.more(r, api.strategy(r), true))
                .route("getMoreCompanyGames", r -> api.more(r, api.listed(r, "company"), true))
                .route("getUpGameListForAction49", r -> api.more(r, api.listed(r, "company"), true))
                .route("getMoreGameListById", r -> api.more(r, api.listed(r, "company"), false))
                .route("getMoreColumnGames", r -> api.more(r, api.listed(r, "column"), true))
                .route("getUpGameListForAction53", r -> api.more(r, api.listed(r, "column"), true))
                .route("getUpGameListById", r -> api.more(r, api.listed(r, "column"), false))
                .route("getMoreUpGames", r -> api.more(r, api.section(r), true))
                .route("getUpGameMoreList", r -> api.more(r, api.section(r), true))
                .route("getGameListById", r -> api.more(r, api.section(r), false))
                .route("getGameListByPage", r -> api.more(r, r.store().games(), false));
    }

    /** One page of games (null: the list asked for does not exist), with the tabs and filters when withFilters. */
    JsonObject more(ApiRequest r, List<JsonObject> games, boolean withFilters) {
        if (games == null) {
            return error("列表不存在");
        }
        JsonObject size = filter("size", r.param("size_id", ""));
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject game : games) {
            if (size == null || fits(game, size)) {
                kept.add(game);
            }
        }
        JsonObject sort = filter("sort", r.param("sort_id", ""));
        if (sort != null) {
            String field = Store.text(sort, "field");
            kept.sort(Comparator.comparingDouble((JsonObject g) -> Store.number(g, field)).reversed());
        }
        int rows = Math.max(1, r.intParam("list_rows", DEFAULT_ROWS));
        JsonArray list = Store.page(kept, r.intParam("page", 1), rows);
        JsonObject data = new JsonObject();
        if (withFilters) {
            data.add("sort_list", titles("sort"));
            data.add("size_list", titles("size"));
        }
        data.add("game_list", list);
        data.add("list", list.deepCopy());
        return ok(data);
    }

    List<JsonObject> released(ApiRequest r) {
        return select(r.store(), g -> "1".equals(Store.text(g, "state")));
    }

    List<JsonObject> unreleased(ApiRequest r) {
        return select(r.store(), g -> !"1".equals(Store.text(g, "state")));
    }

    List<JsonObject> strategy(ApiRequest r) {
        return select(r.store(), g -> {
            JsonElement type = g.get("type");
            if (type != null && type.isJsonArray()) {
                for (JsonElement tag : type.getAsJsonArray()) {
                    if ("策略".equals(tag.getAsString())) {
                        return true;
                    }
                }
            }
            return false;
        });
    }

    /** The games of the company or column (kind) named by the request's id, in its order; null: no such one. */
    List<JsonObject> listed(ApiRequest r, String kind) {
        JsonObject record = filter(kind, r.param("id", ""));
        if (record == null || !record.has("game_ids")) {
            return null;
        }
        List<JsonObject> games = new ArrayList<>();
        for (JsonElement id : record.getAsJsonArray("game_ids")) {
            JsonObject game = r.store().findGame(id.getAsString());
            if (game != null) {
                games.add(game);
            }
        }
        return games;
    }

    /** The games of the home section named by the request's id, else of that column; no id: all games. */
    List<JsonObject> section(ApiRequest r) {
        String id = r.param("id", "");
        if (id.isEmpty()) {
            return r.store().games();
        }
        List<JsonObject> games = HomeIndexApi.sectionGames(r.store(), id);
        return games != null ? games : listed(r, "column");
    }

    /** The record of this kind and id, or null (no id, or none such). */
    private JsonObject filter(String kind, String id) {
        for (JsonObject record : filters) {
            if (kind.equals(Store.text(record, "kind")) && id.equals(Store.text(record, "id"))) {
                return record;
            }
        }
        return null;
    }

    /** The id and title of every record of this kind. */
    private JsonArray titles(String kind) {
        JsonArray array = new JsonArray();
        for (JsonObject record : filters) {
            if (kind.equals(Store.text(record, "kind"))) {
                JsonObject item = new JsonObject();
                item.addProperty("id", Store.text(record, "id"));
                item.addProperty("title", Store.text(record, "title"));
                array.add(item);
            }
        }
        return array;
    }

    /** Whether the game's size (size_a) is within the size filter's min_mb (inclusive) and max_mb; no bounds: any game. */
    private static boolean fits(JsonObject game, JsonObject size) {
        boolean bounded = size.has("min_mb") || size.has("max_mb");
        if (!bounded) {
            return true;
        }
        double mb = megabytes(Store.text(game, "size_a"));
        if (mb < 0) {
            return false;
        }
        return (!size.has("min_mb") || mb >= size.get("min_mb").getAsDouble())
                && (!size.has("max_mb") || mb < size.get("max_mb").getAsDouble());
    }

    /** "512MB" -> 512, "1.2GB" -> 1228.8; -1 when the size is not given. */
    static double megabytes(String size) {
        if (size == null) {
            return -1;
        }
        String s = size.trim().toUpperCase();
        double factor = 1;
        if (s.endsWith("GB") || s.endsWith("G")) {
            factor = 1024;
        } else if (s.endsWith("KB") || s.endsWith("K")) {
            factor = 1 / 1024.0;
        }
        try {
            return Double.parseDouble(s.replaceAll("[^0-9.]", "")) * factor;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static List<JsonObject> select(Store store, Predicate<JsonObject> filter) {
        List<JsonObject> games = new ArrayList<>();
        for (JsonObject game : store.games()) {
            if (filter.test(game)) {
                games.add(game);
            }
        }
        return games;
    }

}
