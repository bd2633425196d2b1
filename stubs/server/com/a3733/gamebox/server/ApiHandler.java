// The stand-in for the app's API server: one path's handler and the answers it gives.
package com.a3733.gamebox.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * Answers one path of the API: {@code {"code": N, "msg": "...", "data": ...}}, code &gt; 0 for success,
 * code &lt;= 0 for an error whose msg the app shows.
 */
@FunctionalInterface
public interface ApiHandler {

    JsonObject handle(ApiRequest request);

    static JsonObject ok(JsonElement data) {
        return answer(1, "success", data);
    }

    static JsonObject ok(String msg, JsonElement data) {
        return answer(1, msg, data);
    }

    static JsonObject error(String msg) {
        return answer(0, msg, null);
    }

    static JsonObject answer(int code, String msg, JsonElement data) {
        JsonObject jo = new JsonObject();
        jo.addProperty("code", code);
        jo.addProperty("msg", msg);
        jo.add("data", data == null ? JsonNull.INSTANCE : data);
        return jo;
    }
}
