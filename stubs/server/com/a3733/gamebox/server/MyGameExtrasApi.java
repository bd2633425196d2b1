// The stand-in for the app's API server: a my-game row's extras (a game's rebate news).
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * getNewsList: the records of data/my_game_rebates.json of the game (game_id) and kind (type, 1 its rebate
 * activities), the latest (newstime) first, the page'th page of list_rows records ({@value #PAGE_SIZE} when
 * not given).
 */
final class MyGameExtrasApi {

    static final int PAGE_SIZE = 10;

    private MyGameExtrasApi() {
    }

    static void register(StubServer server) {
        List<JsonObject> news = Store.load("my_game_rebates");
        server.route("getNewsList", r -> newsList(r, news));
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
}
