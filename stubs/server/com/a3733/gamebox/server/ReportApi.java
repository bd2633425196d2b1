// The stand-in for the app's API server: statistics reports, counted in memory.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonObject;

/** reportGameClick (per game id) and reportEvent (per event id): each answers the count so far. */
final class ReportApi {

    private ReportApi() {
    }

    static void register(StubServer server) {
        server.route("reportGameClick", ReportApi::reportGameClick)
                .route("reportEvent", ReportApi::reportEvent);
    }

    static JsonObject reportGameClick(ApiRequest r) {
        String gameId = r.param("game_id", null);
        if (gameId == null || r.store().findGame(gameId) == null) {
            return error("游戏不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("game_id", gameId);
        data.addProperty("count", r.store().count("gameClick", gameId));
        return ok(data);
    }

    static JsonObject reportEvent(ApiRequest r) {
        String eventId = r.param("event_id", null);
        if (eventId == null) {
            return error("缺少事件id");
        }
        JsonObject data = new JsonObject();
        data.addProperty("event_id", eventId);
        data.addProperty("count", r.store().count("event", eventId));
        return ok(data);
    }
}
