// The stand-in for the app's API server: the users' requests for a game's update.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * requestUpdate: a signed-in user asks for a newer version of a store game (app_id), in their own words
 * (content). One request a user and game is kept (asking again replaces its words); the answer names the
 * game and how many users have asked for it.
 */
final class UpgradeApi {

    static final String REQUESTS = "update_requests";

    private UpgradeApi() {
    }

    static void register(StubServer server) {
        server.route("requestUpdate", UpgradeApi::requestUpdate);
    }

    static JsonObject requestUpdate(ApiRequest r) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        String content = r.param("content", "").trim();
        if (content.isEmpty()) {
            return error("请输入内容");
        }
        String appId = r.param("app_id", null);
        JsonObject game = appId == null ? null : r.store().findGame(appId);
        if (game == null) {
            return error("游戏不存在");
        }
        String userId = Store.text(user, "user_id");
        List<JsonObject> requests = r.store().records(REQUESTS);
        boolean again = false;
        int askers = 0;
        synchronized (r.store()) {
            for (JsonObject request : requests) {
                if (!appId.equals(Store.text(request, "app_id"))) {
                    continue;
                }
                askers++;
                if (userId != null && userId.equals(Store.text(request, "user_id"))) {
                    request.addProperty("content", content);
                    request.addProperty("time", System.currentTimeMillis() / 1000);
                    again = true;
                }
            }
            if (!again) {
                JsonObject request = new JsonObject();
                request.addProperty("user_id", userId);
                request.addProperty("app_id", appId);
                request.addProperty("content", content);
                request.addProperty("time", System.currentTimeMillis() / 1000);
                requests.add(request);
                askers++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("app_id", appId);
        data.addProperty("count", askers);
        String title = Store.text(game, "title");
        String msg = again ? "已更新您对《" + title + "》的求更新" : "已收到您对《" + title + "》的求更新，共" + askers + "人在求";
        return ok(msg, data);
    }
}
