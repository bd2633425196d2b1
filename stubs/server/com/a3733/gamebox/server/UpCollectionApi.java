// The stand-in for the app's API server: the UP users' game collections and following a UP user.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The collections of data/up_collections.json (each a UP user's list of the store's games):
 * getUpCollectionDetail (collection {@code id} as data.info: its counts, whether the caller collected it, its UP
 * user from data/up_users.json with whether the caller follows them; each view counts one more click),
 * collectUpCollection ({@code collect} 1 or 0 for the signed-in caller), followUp ({@code status} "1" or "0" for
 * the signed-in caller and UP user {@code up_id}), getCollectionGameList (the collection's games the store holds,
 * in its order, paged by {@code page}, 20 a page, as data.list) and getUpCollectionList ({@code type} "1" by
 * clicks, or with {@code order} "2" by collectors; "3" the newest first; paged, 20 a page, as data.list).
 */
final class UpCollectionApi {

    static final int ROWS = 20;

    private final List<JsonObject> collections;
    private final List<JsonObject> upUsers;
    /** "userId/collectionId" of each collection a user collected. */
    private final Set<String> collected = new HashSet<>();
    /** "userId/upId" of each UP user a user follows. */
    private final Set<String> follows = new HashSet<>();

    private UpCollectionApi(List<JsonObject> collections, List<JsonObject> upUsers) {
        this.collections = collections;
        this.upUsers = upUsers;
    }

    static void register(StubServer server) {
        UpCollectionApi api = new UpCollectionApi(Store.load("up_collections"), Store.load("up_users"));
        server.route("getUpCollectionDetail", api::detail)
                .route("collectUpCollection", api::collect)
                .route("followUp", api::follow)
                .route("getCollectionGameList", api::games)
                .route("getUpCollectionList", api::list)
                .route("fv", api::ofTheme);
    }

    private JsonObject find(String id) {
        for (JsonObject c : collections) {
            if (Store.text(c, "id").equals(id)) {
                return c;
            }
        }
        return null;
    }

    private JsonObject findUp(String userId) {
        for (JsonObject up : upUsers) {
            if (Store.text(up, "user_id").equals(userId)) {
                return up;
            }
        }
        return null;
    }

    private static String userId(ApiRequest r) {
        JsonObject user = r.user();
        return user == null ? null : Store.text(user, "user_id");
    }

    private int collectors(String id) {
        int n = 0;
        for (String key : collected) {
            if (key.endsWith("/" + id)) {
                n++;
            }
        }
        return n;
    }

    private List<JsonObject> gamesOf(ApiRequest r, JsonObject collection) {
        List<JsonObject> games = new ArrayList<>();
        for (JsonElement id : collection.getAsJsonArray("game_ids")) {
            JsonObject game = r.store().findGame(id.getAsString());
            if (game != null) {
                games.add(game);
            }
        }
        return games;
    }

    /** The collection as the app shows it, for the caller (null: anonymous). */
    private JsonObject view(ApiRequest r, JsonObject c, String caller) {
        String id = Store.text(c, "id");
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.add("title", c.get("title"));
        item.add("desc", c.get("desc"));
        item.add("list_banner", c.get("list_banner"));
        item.addProperty("clicks", (int) Store.number(c, "clicks") + r.store().countOf("upCollectionClick", id));
        item.addProperty("collects", (int) Store.number(c, "collects") + collectors(id));
        item.addProperty("collect", caller != null && collected.contains(caller + "/" + id));
        item.add("theme_list", c.get("theme_list"));
        item.addProperty("game_count_str", String.valueOf(gamesOf(r, c).size()));
        String upId = Store.text(c, "up_id");
        item.addProperty("up_id", upId);
        JsonObject up = findUp(upId);
        if (up == null) {
            item.add("up_info", JsonNull.INSTANCE);
        } else {
            JsonObject info = new JsonObject();
            info.add("user_id", up.get("user_id"));
            info.add("nickname", up.get("nickname"));
            info.add("avatar", up.get("avatar"));
            info.addProperty("is_focus", caller != null && follows.contains(caller + "/" + upId) ? 1 : 0);
            item.add("up_info", info);
        }
        return item;
    }

    JsonObject detail(ApiRequest r) {
        JsonObject c = find(r.param("id", ""));
        if (c == null) {
            return error("合集不存在");
        }
        r.store().count("upCollectionClick", Store.text(c, "id"));
        JsonObject data = new JsonObject();
        data.add("info", view(r, c, userId(r)));
        return ok(data);
    }

    JsonObject collect(ApiRequest r) {
        String caller = userId(r);
        if (caller == null) {
            return error("请先登录");
        }
        JsonObject c = find(r.param("id", ""));
        if (c == null) {
            return error("合集不存在");
        }
        String key = caller + "/" + Store.text(c, "id");
        if ("1".equals(r.param("collect", "1"))) {
            collected.add(key);
            return ok("收藏成功", JsonNull.INSTANCE);
        }
        collected.remove(key);
        return ok("已取消收藏", JsonNull.INSTANCE);
    }

    JsonObject follow(ApiRequest r) {
        String caller = userId(r);
        if (caller == null) {
            return error("请先登录");
        }
        String upId = r.param("up_id", "");
        if (findUp(upId) == null) {
            return error("UP主不存在");
        }
        String key = caller + "/" + upId;
        if ("1".equals(r.param("status", "1"))) {
            follows.add(key);
            return ok("关注成功", JsonNull.INSTANCE);
        }
        follows.remove(key);
        return ok("已取消关注", JsonNull.INSTANCE);
    }

    JsonObject games(ApiRequest r) {
        JsonObject c = find(r.param("id", ""));
        if (c == null) {
            return error("合集不存在");
        }
        JsonObject data = new JsonObject();
        data.add("list", Store.page(gamesOf(r, c), r.intParam("page", 1), ROWS));
        return ok(data);
    }

    JsonObject list(ApiRequest r) {
        String caller = userId(r);
        List<JsonObject> seeds = new ArrayList<>(collections);
        seeds.sort(Comparator.comparingDouble(c -> -Store.number(c, "create_time")));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : seeds) {
            items.add(view(r, c, caller));
        }
        if (!"3".equals(r.param("type", "1"))) {
            String key = "2".equals(r.param("order", "1")) ? "collects" : "clicks";
            items.sort(Comparator.comparingDouble(c -> -Store.number(c, key)));
        }
        JsonObject data = new JsonObject();
        data.add("list", Store.page(items, r.intParam("page", 1), ROWS));
        return ok(data);
    }

    /**
     * fv: the collections a game's collections tab lists for its categories {@code theme} (the game's cate,
     * category ids separated by commas): those with a theme naming one of the categories, the most clicked first.
     */
    JsonObject ofTheme(ApiRequest r) {
        List<String> names = new ArrayList<>();
        for (String id : r.param("theme", "").split(",")) {
            for (JsonObject cate : Store.load("game_class_names")) {
                if ("cate".equals(Store.text(cate, "kind")) && id.trim().equals(Store.text(cate, "id"))) {
                    names.add(Store.text(cate, "title"));
                }
            }
        }
        String caller = userId(r);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : collections) {
            boolean matches = false;
            for (JsonElement theme : c.getAsJsonArray("theme_list")) {
                for (String name : names) {
                    matches |= theme.getAsString().contains(name);
                }
            }
            if (matches) {
                items.add(view(r, c, caller));
            }
        }
        items.sort(Comparator.comparingDouble(c -> -Store.number(c, "clicks")));
        JsonObject data = new JsonObject();
        data.add("list", Store.page(items, r.intParam("page", 1), ROWS));
        return ok(data);
    }
}
