// The stand-in for the app's API server: the latest version of the simulator plugin.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * getSimulatorPlugin (by {@code type}) answers the plugin of that type from data/simulator_plugins.json as
 * BeanSimulatorPackage reads it: {@code data: {simulatorInfo: {version, down_url}}}.
 */
final class SimulatorPluginApi {

    private static final List<JsonObject> PLUGINS = Store.load("simulator_plugins");

    private SimulatorPluginApi() {
    }

    static void register(StubServer server) {
        server.route("getSimulatorPlugin", SimulatorPluginApi::getSimulatorPlugin);
    }

    static JsonObject getSimulatorPlugin(ApiRequest r) {
        String type = r.param("type", null);
        if (type == null) {
            return error("缺少插件类型");
        }
        for (JsonObject plugin : PLUGINS) {
            if (type.equals(Store.text(plugin, "type"))) {
                JsonObject info = new JsonObject();
                info.add("version", plugin.get("version"));
                info.add("down_url", plugin.get("down_url"));
                JsonObject data = new JsonObject();
                data.add("simulatorInfo", info);
                return ok(data);
            }
        }
        return error("暂无该模拟器插件");
    }
}
