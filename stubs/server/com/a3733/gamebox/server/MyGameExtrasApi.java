// The stand-in for the app's API server: a my-game row's extras (a game's rebate news) and taking a game out of my games.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * getNewsList: the records of data/my_game_rebates.json of the game (game_id) and kind (type, 1 its rebate
 * activities), the latest (newstime) first, the page'th page of list_rows records ({@value #PAGE_SIZE} when
 * not given). deleteMyGame: takes the game out of the signed-in caller's my games, the records of
 * data/my_game_records.json (user_id, game_id), kept while the server runs.
 */
final class MyGameExtrasApi {

    static final int PAGE_SIZE = 10;

    private MyGameExtrasApi() {
    }

    static void register(StubServer server) {
        List<JsonObject> news = Store.load("my_game_rebates");
        server.route("getNewsList", r -> newsList(r, news))
                .route("deleteMyGame", MyGameExtrasApi::deleteMyGame);
    }

    static JsonObject newsList(ApiRequest r, List<JsonObject> news) {
        String gameId = r.param("game_id", "");
        String type = r.param("type", "");
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject record : news) {
            if (gameId.equals(Store.text(record, "game_id")) && type.equals(Store.text(record, "type"))) {
                matching.add(record);
            }
        }
        matching.sort(Comparator.comparingDouble((JsonObject record) -> Store.number(record, "newstime")).reversed());
        int size = r.intParam("list_rows", PAGE_SIZE);
        JsonObject data = new JsonObject();
        data.add("list", Store.page(matching, r.intParam("page", 1), size > 0 ? size : PAGE_SIZE));
        return ok(data);
    }

    static JsonObject deleteMyGame(ApiRequest r) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        String userId = Store.text(user, "user_id");
        String gameId = r.param("game_id", "");
        List<JsonObject> records = r.store().records("my_game_records");
        synchronized (records) {
            boolean removed = records.removeIf(record -> userId.equals(Store.text(record, "user_id"))
                    && gameId.equals(Store.text(record, "game_id")));
            if (!removed) {
                return error("该游戏不在我的游戏中");
            }
        }
        return ok("删除成功", null);
    }
}
