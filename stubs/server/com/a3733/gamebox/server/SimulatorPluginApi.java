// The stand-in for the app's API server: the latest version of the simulator plugin, and the plugin's file.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * getSimulatorPlugin (by {@code type}) answers the plugin of that type from data/simulator_plugins.json as
 * BeanSimulatorPackage reads it: {@code data: {simulatorInfo: {version, down_url}}}. Each plugin's file is served
 * at {@code down/simulator/<file_name>} (a package naming the plugin, as the games' packages are), and
 * {@code down_url} points at it on the running server.
 */
final class SimulatorPluginApi {

    private static final List<JsonObject> PLUGINS = Store.load("simulator_plugins");

    private SimulatorPluginApi() {
    }

    static void register(StubServer server) {
        server.route("getSimulatorPlugin", r -> getSimulatorPlugin(r, server.getBaseUrl()));
        for (JsonObject plugin : PLUGINS) {
            server.file(filePath(plugin), new ApiRequest.Upload(Store.text(plugin, "file_name"),
                    "application/vnd.android.package-archive", DownloadFollowApi.packageBytes(
                            Store.text(plugin, "package_name"), (int) Store.number(plugin, "size"))));
        }
    }

    private static String filePath(JsonObject plugin) {
        return "down/simulator/" + Store.text(plugin, "file_name");
    }

    static JsonObject getSimulatorPlugin(ApiRequest r, String baseUrl) {
        String type = r.param("type", null);
        if (type == null) {
            return error("缺少插件类型");
        }
        for (JsonObject plugin : PLUGINS) {
            if (type.equals(Store.text(plugin, "type"))) {
                JsonObject info = new JsonObject();
                info.add("version", plugin.get("version"));
                info.addProperty("down_url", baseUrl + filePath(plugin));
                JsonObject data = new JsonObject();
                data.add("simulatorInfo", info);
                return ok(data);
            }
        }
        return error("暂无该模拟器插件");
    }
}
