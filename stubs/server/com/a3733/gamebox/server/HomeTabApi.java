// The stand-in for the app's API server: the home page's tabs and the lists of its category and weekly-welfare tabs.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * getHomeTabs (the tabs of data/home_tabs.json, in order), getHomeCateGames (a page of the games whose
 * {@code cate} holds the asked cate_id), getWeekWealGames (a page of the games the weekly-welfare tab lists
 * in its {@code week_games}).
 */
final class HomeTabApi {

    static final int PAGE_SIZE = 10;

    /** The id of the weekly-welfare tab. */
    static final String WEEK_WEAL_TAB = "4";

    /** The field of the weekly-welfare tab that only the server reads: the ids of its games. */
    static final String WEEK_GAMES = "week_games";

    private HomeTabApi() {
    }

    static void register(StubServer server) {
        List<JsonObject> tabs = Store.load("home_tabs");
        server.route("getHomeTabs", r -> getHomeTabs(tabs))
                .route("getHomeCateGames", HomeTabApi::getHomeCateGames)
                .route("getWeekWealGames", r -> getWeekWealGames(r, tabs));
    }

    static JsonObject getHomeTabs(List<JsonObject> tabs) {
        JsonArray list = new JsonArray();
        for (JsonObject tab : tabs) {
            JsonObject copy = tab.deepCopy();
            copy.remove(WEEK_GAMES);
            list.add(copy);
        }
        return ok(list);
    }

    static JsonObject getHomeCateGames(ApiRequest r) {
        String cateId = r.param("cate_id", null);
        if (cateId == null) {
            return error("缺少分类id");
        }
        List<JsonObject> games = new ArrayList<>();
        for (JsonObject game : r.store().games()) {
            String cate = Store.text(game, "cate");
            if (cate != null && List.of(cate.split(",")).contains(cateId)) {
                games.add(game);
            }
        }
        return page(games, r.intParam("page", 1));
    }

    static JsonObject getWeekWealGames(ApiRequest r, List<JsonObject> tabs) {
        List<JsonObject> games = new ArrayList<>();
        for (JsonObject tab : tabs) {
            if (!WEEK_WEAL_TAB.equals(Store.text(tab, "id")) || !tab.has(WEEK_GAMES)) {
                continue;
            }
            for (JsonElement id : tab.getAsJsonArray(WEEK_GAMES)) {
                JsonObject game = r.store().findGame(id.getAsString());
                if (game != null) {
                    games.add(game);
                }
            }
        }
        return page(games, r.intParam("page", 1));
    }

    /** The page'th ({@value #PAGE_SIZE} a page, from 1) of games, as {@code data.list}. */
    static JsonObject page(List<JsonObject> games, int page) {
        JsonObject data = new JsonObject();
        data.add("list", Store.page(games, page, PAGE_SIZE));
        return ok(data);
    }
}
