// The stand-in for the app's API server: the games a user may clock in for instead.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * getClockInMoreGames: the games of games.json but the QQ and WeChat mini games (class 120, 130), those
 * whose names or type tags hold the keyword when one is sent, {@value #PAGE_SIZE} a page.
 */
final class WelfareClockinApi {

    static final int PAGE_SIZE = 20;

    private WelfareClockinApi() {
    }

    static void register(StubServer server) {
        server.route("getClockInMoreGames", WelfareClockinApi::clockInMoreGames);
    }

    static JsonObject clockInMoreGames(ApiRequest r) {
        String keyword = r.param("keyword", "").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject game : r.store().games()) {
            String classId = Store.text(game, "classid");
            boolean playable = !"120".equals(classId) && !"130".equals(classId);
            if (playable && (keyword.isEmpty() || SearchBarApi.matches(game, keyword))) {
                found.add(game);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", Store.page(found, r.intParam("page", 1), PAGE_SIZE));
        return ok(data);
    }
}
