// The stand-in for the app's API server: the app's start-up configuration.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonObject;

/** getIndexExtra: the configuration of data/index_extra.json (its one record), the same for every caller. */
final class ConfigApi {

    private ConfigApi() {
    }

    static void register(StubServer server) {
        JsonObject config = Store.load("index_extra").get(0);
        server.route("getIndexExtra", r -> ok(config.deepCopy()));
    }
}
