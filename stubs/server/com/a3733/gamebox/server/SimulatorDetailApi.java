// The stand-in for the app's API server: the simulator game detail screen's save list and the games of a UP resource.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * getSimulatorArchiveList (game_id): a signed-in caller's saves of that game kept in the account
 * (data/simulator_archives.json), the latest first, each with the caller's nickname and avatar, as
 * SimulatorConfigBean.SaveDataBean reads them: {@code data: {simulator_archive: [...]}}.
 * getUpResDetailsGameList (id, page): the games of UP resource id (data/up_res_games.json), looked up in the
 * store, {@value #PAGE_SIZE} a page, as BeanGameList reads them: {@code data: {list: [...]}}.
 */
final class SimulatorDetailApi {

    static final int PAGE_SIZE = 10;

    private SimulatorDetailApi() {
    }

    static void register(StubServer server) {
        List<JsonObject> archives = Store.load("simulator_archives");
        List<JsonObject> upResources = Store.load("up_res_games");
        server.route("getSimulatorArchiveList", r -> archiveList(r, archives))
                .route("getUpResDetailsGameList", r -> upResGames(r, upResources));
    }

    static JsonObject archiveList(ApiRequest r, List<JsonObject> archives) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        String gameId = r.param("game_id", "");
        if (r.store().findGame(gameId) == null) {
            return error("游戏不存在");
        }
        String userId = Store.text(user, "user_id");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject archive : archives) {
            if (gameId.equals(Store.text(archive, "game_id")) && userId.equals(Store.text(archive, "user_id"))) {
                mine.add(archive);
            }
        }
        mine.sort(Comparator.comparing((JsonObject a) -> Store.text(a, "create_time")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject archive : mine) {
            JsonObject item = archive.deepCopy();
            item.add("nickname", user.get("nickname"));
            item.add("avatar", user.get("avatar"));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("simulator_archive", list);
        return ok(data);
    }

    static JsonObject upResGames(ApiRequest r, List<JsonObject> upResources) {
        String id = r.param("id", "");
        JsonObject resource = null;
        for (JsonObject candidate : upResources) {
            if (id.equals(Store.text(candidate, "res_id"))) {
                resource = candidate;
            }
        }
        if (resource == null && r.store().findGame(id) == null) {
            return error("资源不存在");
        }
        List<JsonObject> games = new ArrayList<>();
        if (resource != null) {
            for (JsonElement gameId : resource.getAsJsonArray("game_ids")) {
                JsonObject game = r.store().findGame(gameId.getAsString());
                if (game != null) {
                    games.add(game);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", Store.page(games, r.intParam("page", 1), PAGE_SIZE));
        return ok(data);
    }
}
