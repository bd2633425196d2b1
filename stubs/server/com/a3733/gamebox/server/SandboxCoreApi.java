// The stand-in for the app's API server: the platform's game of a package run in the sandbox.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;

import com.google.gson.JsonObject;

/**
 * getGameInfo: the game of games.json with package {@code package_name}, answered at the top level as SGameInfo
 * reads it ({@code game_id}, {@code title}, {@code floating_game_info: {class_id}} from the game's classid).
 */
final class SandboxCoreApi {

    private SandboxCoreApi() {
    }

    static void register(StubServer server) {
        server.route("getGameInfo", SandboxCoreApi::getGameInfo);
    }

    static JsonObject getGameInfo(ApiRequest r) {
        String packageName = r.param("package_name", "");
        if (packageName.isEmpty()) {
            return error("缺少包名");
        }
        for (JsonObject game : r.store().games()) {
            if (packageName.equals(Store.text(game, "package_name"))) {
                JsonObject answer = ApiHandler.answer(1, "success", null);
                answer.addProperty("game_id", Store.text(game, "id"));
                answer.addProperty("title", Store.text(game, "title"));
                JsonObject floating = new JsonObject();
                floating.addProperty("class_id", (int) Store.number(game, "classid"));
                answer.add("floating_game_info", floating);
                return answer;
            }
        }
        return error("游戏未在示例平台上架，启动失败");
    }
}
