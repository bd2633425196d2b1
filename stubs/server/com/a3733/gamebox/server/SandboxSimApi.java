// The stand-in for the app's API server: the simulator zone.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The simulator zone from data/simulator_zone.json (each game with its zone_id / zone_title):
 * getSimulatorZoneIndex answers the signed-in user's recently played games (view_type 71, the games of
 * the user's saves, latest first) and the zones (view_type 74, cate_list) as UpHomeSelectIndex reads them;
 * getSimulatorZoneGameList answers the games of zone {@code id}, newest first, {@value #PAGE_SIZE} a page.
 */
final class SandboxSimApi {

    static final int PAGE_SIZE = 10;

    private SandboxSimApi() {
    }

    static void register(StubServer server) {
        List<JsonObject> games = Store.load("simulator_zone");
        server.route("getSimulatorZoneIndex", r -> index(r, games))
                .route("getSimulatorZoneGameList", r -> gameList(r, games));
    }

    static JsonObject index(ApiRequest r, List<JsonObject> games) {
        JsonArray data = new JsonArray();
        JsonObject user = r.user();
        if (user != null) {
            JsonArray recent = recentGames(r, Store.text(user, "user_id"));
            if (!recent.isEmpty()) {
                JsonObject section = new JsonObject();
                section.addProperty("id", "recent");
                section.addProperty("view_type", 71);
                section.addProperty("header_title", "最近在玩");
                section.add("game_list", recent);
                data.add(section);
            }
        }
        Map<String, String> zones = new LinkedHashMap<>();
        for (JsonObject game : games) {
            zones.putIfAbsent(Store.text(game, "zone_id"), Store.text(game, "zone_title"));
        }
        JsonArray cates = new JsonArray();
        zones.forEach((id, title) -> {
            JsonObject cate = new JsonObject();
            cate.addProperty("id", id);
            cate.addProperty("title", title);
            cates.add(cate);
        });
        JsonObject section = new JsonObject();
        section.addProperty("id", "zones");
        section.addProperty("view_type", 74);
        section.add("cate_list", cates);
        data.add(section);
        return ok(data);
    }

    /** The games of the user's saves, the latest save first, each once. */
    static JsonArray recentGames(ApiRequest r, String userId) {
        List<JsonObject> saves = new ArrayList<>();
        for (JsonObject save : Store.load("simulator_archives")) {
            if (userId.equals(Store.text(save, "user_id"))) {
                saves.add(save);
            }
        }
        saves.sort(Comparator.comparing((JsonObject s) -> Store.text(s, "create_time")).reversed());
        JsonArray list = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonObject save : saves) {
            String id = Store.text(save, "game_id");
            JsonObject game = r.store().findGame(id);
            if (game != null && !seen.contains(id)) {
                seen.add(id);
                list.add(game.deepCopy());
            }
        }
        return list;
    }

    static JsonObject gameList(ApiRequest r, List<JsonObject> games) {
        String zone = r.param("id", "");
        List<JsonObject> inZone = new ArrayList<>();
        for (JsonObject game : games) {
            if (zone.equals(Store.text(game, "zone_id"))) {
                inZone.add(game);
            }
        }
        if (inZone.isEmpty()) {
            return error("分类不存在");
        }
        inZone.sort(Comparator.comparing((JsonObject g) -> g.get("newstime").getAsLong()).reversed());
        int page = Math.max(1, r.intParam("page", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(inZone.size(), page * PAGE_SIZE); i++) {
            list.add(inZone.get(i).deepCopy());
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return ok(data);
    }
}
