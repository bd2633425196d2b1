// Part of the stand-in for the app's API server: the sandbox's companion apps and their latest versions.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * getSandboxSdkInfo (by {@code package_name}) and getAdPluginInfo answer the latest version of a companion
 * app of the sandbox (extension, float window, ad plugin) from the seed file sandbox_apps.json, as
 * BeanSandboxSdkInfo reads it: {@code data: {version, url, info: {version, url, update_msg}}}.
 */
final class SandboxApi {

    private static final List<JsonObject> APPS = Store.load("sandbox_apps");

    private SandboxApi() {
    }

    static void register(StubServer server) {
        server.route("getSandboxSdkInfo", SandboxApi::getSandboxSdkInfo)
                .route("getAdPluginInfo", SandboxApi::getAdPluginInfo);
    }

    static JsonObject getSandboxSdkInfo(ApiRequest r) {
        String packageName = r.param("package_name", null);
        if (packageName == null) {
            return error("缺少包名");
        }
        for (JsonObject app : APPS) {
            if (packageName.equals(Store.text(app, "package_name"))) {
                return ok(versionInfo(app));
            }
        }
        return error("暂无该应用的版本信息");
    }

    static JsonObject getAdPluginInfo(ApiRequest r) {
        for (JsonObject app : APPS) {
            if (app.has("ad_plugin") && app.get("ad_plugin").getAsBoolean()) {
                return ok(versionInfo(app));
            }
        }
        return error("暂无广告插件");
    }

    private static JsonObject versionInfo(JsonObject app) {
        JsonObject info = new JsonObject();
        info.add("version", app.get("version"));
        info.add("url", app.get("url"));
        info.add("update_msg", app.get("update_msg"));
        JsonObject data = new JsonObject();
        data.add("version", app.get("version"));
        data.add("url", app.get("url"));
        data.add("info", info);
        return data;
    }
}
