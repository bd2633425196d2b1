// The stand-in for the app's API server: the gift centre's list of the gifts of the games a user has played.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * getPlayedCardList: with {@code type} 1, a page of the gifts (data/common_utils.json) of the games the signed-in
 * user has played (their my-game records other than reservations, data/my_games.json), the most recently played
 * game's first, each shown as getCardList shows it (share left, the caller's code once taken).
 */
final class GiftsGiftbagApi {

    static final int PAGE_SIZE = 10;

    private GiftsGiftbagApi() {
    }

    static void register(StubServer server) {
        List<JsonObject> welfare = Store.load("common_utils");
        List<JsonObject> lists = server.getStore().records("my_games");
        server.route("getPlayedCardList", r -> playedCardList(r, welfare, lists));
    }

    static JsonObject playedCardList(ApiRequest r, List<JsonObject> welfare, List<JsonObject> lists) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        if (r.intParam("type", 1) != 1) {
            return error("参数错误");
        }
        List<JsonObject> cards = new ArrayList<>();
        for (JsonObject game : PlaylistsApi.listOf(r, lists, user, "played")) {
            cards.addAll(GameDetailTabsApi.of(welfare, "card", "game_id", Store.text(game, "id")));
        }
        int page = Math.max(1, r.intParam("page", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(cards.size(), page * PAGE_SIZE); i++) {
            list.add(GameDetailTabsApi.shownCard(r, welfare, cards.get(i)));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return ok(data);
    }
}
