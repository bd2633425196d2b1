// The stand-in for the app's API server: the UP users' pages, the permissions of a game and the SVIP centre page.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * getUpUserInfo (the UP user {@code user_id} of data/up_users.json: id, nickname and avatar), getUpUserGames
 * (that user's games, in the order of their game_ids, the ones the store holds, paged by {@code page}, 20 a
 * page, as game_list), getGamePermission (the permissions of data/game_permissions.json for {@code game_id},
 * the store's game; none listed: an empty list) and the page h5/webapp/svipCenter.
 */
final class UpUserApi {

    static final int ROWS = 20;

    private final List<JsonObject> upUsers;
    private final List<JsonObject> permissions;

    private UpUserApi(List<JsonObject> upUsers, List<JsonObject> permissions) {
        this.upUsers = upUsers;
        this.permissions = permissions;
    }

    static void register(StubServer server) {
        UpUserApi api = new UpUserApi(Store.load("up_users"), Store.load("game_permissions"));
        server.route("getUpUserInfo", api::info)
                .route("getUpUserGames", api::games)
                .route("getGamePermission", api::permissions)
                .page("h5/webapp/svipCenter", r -> WebApi.html("SVIP会员中心", "开通SVIP，尊享专属福利。"));
    }

    JsonObject find(String userId) {
        for (JsonObject up : upUsers) {
            if (Store.text(up, "user_id").equals(userId)) {
                return up;
            }
        }
        return null;
    }

    JsonObject info(ApiRequest r) {
        String userId = r.param("user_id", "");
        JsonObject up = find(userId);
        if (up == null) {
            return error("UP主不存在");
        }
        JsonObject data = new JsonObject();
        data.add("user_id", up.get("user_id"));
        data.add("nickname", up.get("nickname"));
        data.add("avatar", up.get("avatar"));
        return ok(data);
    }

    JsonObject games(ApiRequest r) {
        JsonObject up = find(r.param("user_id", ""));
        if (up == null) {
            return error("UP主不存在");
        }
        List<JsonObject> games = new ArrayList<>();
        for (JsonElement id : up.getAsJsonArray("game_ids")) {
            JsonObject game = r.store().findGame(id.getAsString());
            if (game != null) {
                games.add(game);
            }
        }
        JsonObject data = new JsonObject();
        data.add("game_list", Store.page(games, r.intParam("page", 1), ROWS));
        return ok(data);
    }

    JsonObject permissions(ApiRequest r) {
        String gameId = r.param("game_id", "");
        if (r.store().findGame(gameId) == null) {
            return error("游戏不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonObject permission : permissions) {
            if (Store.text(permission, "game_id").equals(gameId)) {
                JsonObject item = new JsonObject();
                item.add("title", permission.get("title"));
                item.add("desc", permission.get("desc"));
                list.add(item);
            }
        }
        return ok(list);
    }
}
