// The stand-in for the app's API server: the WeChat mini game service HttpApiWeChatGame posts JSON to.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * getWeChatGameInfo ({@code {"appIDList": [...]}}) answers {@code appInfoList} at the top level, as
 * WeChatGameInfoBean reads it; the click and exposure reports ({@code {"appList": [{appID, time,
 * recommendID}]}}) are counted per appID.
 */
final class WeChatGameApi {

    private WeChatGameApi() {
    }

    static void register(StubServer server) {
        server.route("getWeChatGameInfo", WeChatGameApi::getWeChatGameInfo)
                .route("dlwxgame/api/reportclick", r -> report(r, "weChatClick"))
                .route("dlwxgame/api/reportexposure", r -> report(r, "weChatExposure"));
    }

    static JsonObject getWeChatGameInfo(ApiRequest r) {
        JsonArray appInfoList = new JsonArray();
        for (JsonElement id : array(r.json(), "appIDList")) {
            JsonObject game = r.store().findWeChatGame(id.getAsString());
            if (game != null) {
                JsonObject info = game.deepCopy();
                int shown = r.store().count("weChatInfo", id.getAsString());
                info.addProperty("recommendID", id.getAsString() + "-" + shown);
                appInfoList.add(info);
            }
        }
        JsonObject answer = ok(null);
        answer.add("appInfoList", appInfoList);
        return answer;
    }

    static JsonObject report(ApiRequest r, String kind) {
        JsonArray appList = array(r.json(), "appList");
        if (appList.isEmpty()) {
            return error("appList is empty");
        }
        for (JsonElement app : appList) {
            String appId = Store.text(app.getAsJsonObject(), "appID");
            if (appId != null) {
                r.store().count(kind, appId);
            }
        }
        JsonObject answer = ok(null);
        answer.add("appInfoList", new JsonArray());
        return answer;
    }

    private static JsonArray array(JsonObject body, String field) {
        JsonElement e = body.get(field);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }
}
