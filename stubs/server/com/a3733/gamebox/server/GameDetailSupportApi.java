// The stand-in for the app's API server: the lists a game's detail page opens (GM games, accelerated versions) and its share report.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * getGmGameList (a page of the games of class {@value #GM_CLASS_ID}, the GM games), getSpeedupGameList (a page
 * of the games that data/speedup_games.json names, in its order) and shareSuccess (a signed-in caller shared
 * the game game_id; data: how many times they shared it).
 */
final class GameDetailSupportApi {

    static final int PAGE_SIZE = 10;
    static final String GM_CLASS_ID = "43";

    private GameDetailSupportApi() {
    }

    static void register(StubServer server) {
        List<JsonObject> speedup = Store.load("speedup_games");
        server.route("getGmGameList", GameDetailSupportApi::getGmGameList)
                .route("getSpeedupGameList", r -> getSpeedupGameList(r, speedup))
                .route("shareSuccess", GameDetailSupportApi::shareSuccess);
    }

    static JsonObject getGmGameList(ApiRequest r) {
        List<JsonObject> games = new ArrayList<>();
        for (JsonObject game : r.store().games()) {
            if (GM_CLASS_ID.equals(Store.text(game, "classid"))) {
                games.add(game);
            }
        }
        return page(games, r.intParam("page", 1));
    }

    static JsonObject getSpeedupGameList(ApiRequest r, List<JsonObject> speedup) {
        List<JsonObject> games = new ArrayList<>();
        for (JsonObject entry : speedup) {
            JsonObject game = r.store().findGame(Store.text(entry, "game_id"));
            if (game != null) {
                games.add(game);
            }
        }
        return page(games, r.intParam("page", 1));
    }

    static JsonObject shareSuccess(ApiRequest r) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        String gameId = r.param("game_id", null);
        if (gameId == null || r.store().findGame(gameId) == null) {
            return error("游戏不存在");
        }
        int times = r.store().count("gameShare", Store.text(user, "user_id") + ":" + gameId);
        JsonObject data = new JsonObject();
        data.addProperty("times", times);
        return ok("分享成功", data);
    }

    /** The page'th ({@value #PAGE_SIZE} a page, from 1) of games, as {@code data.list}. */
    static JsonObject page(List<JsonObject> games, int page) {
        JsonObject data = new JsonObject();
        data.add("list", Store.page(games, page, PAGE_SIZE));
        return ok(data);
    }
}
