// The stand-in for the app's API server: the home page's start-up pop-ups, newbie guides and game updates.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Set;

/**
 * getUserInfo (the caller), or (saves a newbie guide's step into the user's {@code mem_guide}),
 * getIndexAdPop (the pop-ups of data/index_ad_pops.json configured for the asked box_position, with the
 * caller's {@code user_data} that their conditions test), reportAdPop (counted per pop_id), checkGameUpdate
 * (the games whose package the posted apks hold in an older version_code).
 */
final class IndexApi {

    /** The guides a user's mem_guide keeps a step for. */
    static final Set<String> GUIDE_TYPES = Set.of("game_detail", "home", "my", "my_message", "welfare_center");

    private IndexApi() {
    }

    static void register(StubServer server) {
        List<JsonObject> pops = Store.load("index_ad_pops");
        server.route("getUserInfo", IndexApi::getUserInfo)
                .route("or", IndexApi::saveGuideStep)
                .route("getIndexAdPop", r -> getIndexAdPop(r, pops))
                .route("reportAdPop", r -> reportAdPop(r, pops))
                .route("checkGameUpdate", IndexApi::checkGameUpdate);
    }

    static JsonObject getUserInfo(ApiRequest r) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        return ok(Store.publicUser(user));
    }

    static JsonObject saveGuideStep(ApiRequest r) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        String type = r.param("type", null);
        int step = r.intParam("step", -1);
        if (type == null || !GUIDE_TYPES.contains(type) || step < 0) {
            return error("参数错误");
        }
        JsonObject guide = user.has("mem_guide") && user.get("mem_guide").isJsonObject()
                ? user.getAsJsonObject("mem_guide") : new JsonObject();
        guide.addProperty(type, step);
        user.add("mem_guide", guide);
        return ok("保存成功", guide.deepCopy());
    }

    static JsonObject getIndexAdPop(ApiRequest r, List<JsonObject> pops) {
        String position = r.param("box_position", null);
        if (position == null) {
            return error("缺少弹窗位置");
        }
        String systemId = r.param("system_id", null);
        JsonArray config = new JsonArray();
        for (JsonObject pop : pops) {
            if (!position.equals(Store.text(pop, "box_position"))) {
                continue;
            }
            String popSystem = Store.text(pop, "system_id");
            if (systemId != null && popSystem != null && !systemId.equals(popSystem)) {
                continue;
            }
            config.add(pop.deepCopy());
        }
        JsonObject data = new JsonObject();
        JsonObject user = r.user();
        data.add("user_data", user == null ? null : userData(user, r.param("gameId", "")));
        data.add("popup_config", config);
        return ok(data);
    }

    /** What the pop-ups' conditions test about the user (BeanUserData's fields). */
    private static JsonObject userData(JsonObject user, String gameId) {
        JsonObject data = new JsonObject();
        data.addProperty("is_money_card", flag(user, "is_money_card"));
        data.addProperty("is_svip", flag(user, "is_svip"));
        data.addProperty("is_sign", flag(user, "is_sign"));
        data.addProperty("game_type", "");
        data.addProperty("game_id", gameId);
        long regTime = number(user, "reg_time");
        long days = regTime <= 0 ? 0 : (System.currentTimeMillis() / 1000 - regTime) / 86400;
        data.addProperty("reg_time_days", days);
        data.addProperty("is_activate_svip", flag(user, "is_svip"));
        data.addProperty("is_activate_money_card", flag(user, "is_money_card"));
        data.addProperty("pay_count", number(user, "pay_count"));
        data.addProperty("is_pay_ptb", number(user, "pay_sum") > 0);
        return data;
    }

    static JsonObject reportAdPop(ApiRequest r, List<JsonObject> pops) {
        String popId = r.param("pop_id", null);
        boolean known = false;
        for (JsonObject pop : pops) {
            known |= popId != null && popId.equals(Store.text(pop, "pop_id"));
        }
        if (!known) {
            return error("弹窗不存在");
        }
        String kind = r.intParam("is_click", 0) == 1 ? "adPopClick" : "adPopShow";
        JsonObject data = new JsonObject();
        data.addProperty("pop_id", popId);
        data.addProperty("count", r.store().count(kind, popId));
        return ok(data);
    }

    static JsonObject checkGameUpdate(ApiRequest r) {
        return newerGames(r, "versionCode");
    }

    /**
     * The store's games whose package one of the posted apks holds in an older version; an apk's installed
     * version is the first of codeFields that is set.
     */
    static JsonObject newerGames(ApiRequest r, String... codeFields) {
        JsonArray apks;
        try {
            apks = JsonParser.parseString(r.param("apks", "[]")).getAsJsonArray();
        } catch (JsonParseException | IllegalStateException e) {
            return error("参数错误");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : apks) {
            JsonObject apk = e.getAsJsonObject();
            String packageName = Store.text(apk, "packageName");
            long installed = 0;
            for (int i = 0; i < codeFields.length && installed == 0; i++) {
                installed = number(apk, codeFields[i]);
            }
            for (JsonObject game : r.store().games()) {
                if (packageName != null && packageName.equals(Store.text(game, "package_name"))
                        && number(game, "version_code") > installed) {
                    list.add(game.deepCopy());
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return ok(data);
    }

    private static boolean flag(JsonObject record, String field) {
        JsonElement e = record.get(field);
        return e != null && e.isJsonPrimitive() && e.getAsBoolean();
    }

    private static long number(JsonObject record, String field) {
        JsonElement e = record.get(field);
        try {
            return e == null || e.isJsonNull() ? 0 : Long.parseLong(e.getAsString().trim());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }
}
