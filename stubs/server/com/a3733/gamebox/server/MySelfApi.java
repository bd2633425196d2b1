// The stand-in for the app's API server: the entries of the mine tab.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * getMySelfChipList: the entries of data/my_self_chips.json in order, their page addresses (url, web_url)
 * made absolute on this server; the svip card and the assets filled from the caller (a guest sees "-"
 * and the offer to open SVIP); the my_game entry, the games its {@code game_ids} name, only for a
 * signed-in caller.
 */
final class MySelfApi {

    private MySelfApi() {
    }

    static void register(StubServer server) {
        List<JsonObject> chips = Store.load("my_self_chips");
        server.route("getMySelfChipList", r -> getMySelfChipList(r, chips, server.getBaseUrl()));
    }

    static JsonObject getMySelfChipList(ApiRequest r, List<JsonObject> chips, String baseUrl) {
        JsonObject user = r.user();
        JsonArray list = new JsonArray();
        for (JsonObject chip : chips) {
            JsonObject item = chip.deepCopy();
            String type = Store.text(item, "type");
            if ("my_game".equals(type)) {
                if (user == null) {
                    continue;
                }
                item.add("game_list", games(r.store(), item.remove("game_ids").getAsJsonArray()));
            } else if ("svip".equals(type)) {
                fillSvip(item, user);
            } else if ("my_asset".equals(type)) {
                fillAssets(item, user);
            }
            absolute(item, baseUrl);
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return ok(data);
    }

    private static JsonArray games(Store store, JsonArray ids) {
        JsonArray games = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject game = store.findGame(id.getAsString());
            if (game != null) {
                games.add(game.deepCopy());
            }
        }
        return games;
    }

    private static void fillSvip(JsonObject item, JsonObject user) {
        boolean svip = user != null && user.has("is_svip") && user.get("is_svip").getAsBoolean();
        item.addProperty("is_vip", svip);
        item.addProperty("button_text", svip ? "立即续费" : "立即开通");
        if (svip) {
            long time = (long) Store.number(user, "sviptime");
            item.addProperty("expiration_time",
                    new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time * 1000L)) + "到期");
        }
    }

    private static void fillAssets(JsonObject item, JsonObject user) {
        if (user == null) {
            item.addProperty("ptb", "-");
            item.addProperty("ptb_fake", "-");
            item.addProperty("gold", "-");
            item.addProperty("coupon_count", "-");
            return;
        }
        item.addProperty("ptb", Store.text(user, "ptb"));
        item.addProperty("ptb_fake", Store.text(user, "ptb_fake"));
        item.addProperty("gold", Store.text(user, "gold"));
        item.addProperty("coupon_count", Store.text(user, "coupon"));
    }

    /** Makes the url and web_url of an entry and of its sub-entries and info absolute. */
    private static void absolute(JsonObject item, String baseUrl) {
        for (String field : new String[]{"url", "web_url"}) {
            String value = Store.text(item, field);
            if (value != null && !value.isEmpty() && !value.startsWith("http")) {
                item.addProperty(field, baseUrl + value);
            }
        }
        if (item.has("info") && item.get("info").isJsonObject()) {
            absolute(item.getAsJsonObject("info"), baseUrl);
        }
        if (item.has("list") && item.get("list").isJsonArray()) {
            for (JsonElement sub : item.getAsJsonArray("list")) {
                if (sub.isJsonObject()) {
                    absolute(sub.getAsJsonObject(), baseUrl);
                }
            }
        }
    }
}
