// The stand-in for the app's API server: the signed-in user's messages.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/** getUnReadCount: how many of the caller's messages in data/messages.json are unread (0 for a visitor). */
final class MessageApi {

    private MessageApi() {
    }

    static void register(StubServer server) {
        List<JsonObject> messages = Store.load("messages");
        server.route("getUnReadCount", r -> getUnReadCount(r, messages));
    }

    static JsonObject getUnReadCount(ApiRequest r, List<JsonObject> messages) {
        JsonObject user = r.user();
        int sum = 0;
        if (user != null) {
            String userId = Store.text(user, "user_id");
            for (JsonObject message : messages) {
                JsonElement read = message.get("read");
                boolean unread = read == null || read.isJsonNull() || !read.getAsBoolean();
                if (unread && userId != null && userId.equals(Store.text(message, "user_id"))) {
                    sum++;
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("sum", sum);
        return ok(data);
    }
}
