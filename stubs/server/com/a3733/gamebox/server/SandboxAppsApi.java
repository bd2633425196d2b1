// Part of the stand-in for the app's API server: the games of the sandbox's apps and a sandboxed game's feedback.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.List;

/**
 * getGameListByApks: the games whose package one of the posted apks holds in an older version (the
 * sandbox strip sends the version code in {@code versionCode}, or in {@code versionName}); submitSandboxFeedback:
 * keeps a sandboxed game's feedback (content needed) in the table "sandboxFeedback", with the caller if signed in.
 * The sandbox page's picture entries (view type {@value #VIEW_TYPE_SANDBOX_AD}) come from data/sandbox_ads.json.
 */
final class SandboxAppsApi {

    static final int VIEW_TYPE_SANDBOX_AD = 35;

    private SandboxAppsApi() {
    }

    static void register(StubServer server) {
        server.route("getGameListByApks", r -> IndexApi.newerGames(r, "versionCode", "versionName"))
                .route("submitSandboxFeedback", SandboxAppsApi::submitFeedback);
    }

    /** The sandbox page's section of picture entries. */
    static JsonObject adSection(Store store) {
        JsonArray ads = new JsonArray();
        store.records("sandbox_ads").forEach(ads::add);
        JsonObject section = new JsonObject();
        section.addProperty("id", "sandbox_ads");
        section.addProperty("view_type", VIEW_TYPE_SANDBOX_AD);
        section.add("tab_action_list", ads);
        return section;
    }

    static JsonObject submitFeedback(ApiRequest r) {
        String content = r.param("content", "").trim();
        if (content.isEmpty()) {
            return error("请填写反馈内容");
        }
        JsonObject user = r.user();
        JsonObject record = new JsonObject();
        record.addProperty("user_id", user == null ? "" : Store.text(user, "user_id"));
        record.addProperty("type", r.param("type", ""));
        record.addProperty("content", content);
        record.addProperty("contact_way", r.param("contact_way", ""));
        record.addProperty("app_name", r.param("app_name", ""));
        record.addProperty("create_time", Instant.now().getEpochSecond());
        List<JsonObject> table = r.store().table("sandboxFeedback");
        synchronized (table) {
            table.add(record);
        }
        return ok("反馈提交成功", null);
    }
}
