// The stand-in for the app's API server: the game rankings (tabs from data/rank_tabs.json, lists computed from the games).
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * getUpRankingTab (the ranking tabs: order, title, click_id) and getUpBtRankList (one page of a tab's
 * ranking: the games whose value of the tab's {@code sort} field - totaldown, score or newstime - is above
 * zero, highest first; as data.list and data.game_list).
 */
final class RankApi {

    static final int PAGE_SIZE = 10;

    private RankApi() {
    }

    static void register(StubServer server) {
        List<JsonObject> tabs = Store.load("rank_tabs");
        server.route("getUpRankingTab", r -> getUpRankingTab(tabs))
                .route("getUpBtRankList", r -> getUpBtRankList(r, tabs));
    }

    static JsonObject getUpRankingTab(List<JsonObject> tabs) {
        JsonArray list = new JsonArray();
        for (JsonObject tab : tabs) {
            JsonObject copy = tab.deepCopy();
            copy.remove("sort");
            list.add(copy);
        }
        JsonObject data = new JsonObject();
        data.add("tab_list", list);
        return ok(data);
    }

    static JsonObject getUpBtRankList(ApiRequest r, List<JsonObject> tabs) {
        String order = r.param("order", null);
        JsonObject tab = null;
        for (JsonObject t : tabs) {
            if (order != null && order.equals(Store.text(t, "order"))) {
                tab = t;
            }
        }
        if (tab == null) {
            return error("榜单不存在");
        }
        String sort = Store.text(tab, "sort");
        List<JsonObject> ranked = new ArrayList<>();
        for (JsonObject game : r.store().games()) {
            if (Store.number(game, sort) > 0) {
                ranked.add(game);
            }
        }
        ranked.sort(Comparator.comparingDouble((JsonObject g) -> Store.number(g, sort)).reversed());
        JsonObject data = new JsonObject();
        JsonArray page = Store.page(ranked, r.intParam("page", 1), PAGE_SIZE);
        data.add("list", page);
        data.add("game_list", page.deepCopy()); // the rank screen's tabs read game_list
        return ok(data);
    }

}
