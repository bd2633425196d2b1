// The stand-in for the app's API server: the name tables that event tracking maps ids with.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/** getGameClassName: the names of the game types (classid) and categories (cate ids), from data/game_class_names.json. */
final class TrackApi {

    private static final List<JsonObject> CLASS_NAMES = Store.load("game_class_names");

    private TrackApi() {
    }

    static void register(StubServer server) {
        server.route("getGameClassName", TrackApi::getGameClassName);
    }

    static JsonObject getGameClassName(ApiRequest r) {
        JsonArray classIds = new JsonArray();
        JsonArray cateIds = new JsonArray();
        for (JsonObject record : CLASS_NAMES) {
            JsonObject item = record.deepCopy();
            item.remove("kind");
            if ("class".equals(Store.text(record, "kind"))) {
                classIds.add(item);
            } else {
                cateIds.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("class_ids", classIds);
        data.add("cate_ids", cateIds);
        return ok(data);
    }
}
