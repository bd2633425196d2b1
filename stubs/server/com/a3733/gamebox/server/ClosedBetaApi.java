// The stand-in for the app's API server: the closed-beta recruiting page and the gift-code usage note.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * getClosedBetaList (the recruitments of data/closed_beta.json whose game is in the store, each with its
 * game), getClosedBetaMemberList (the testers of data/closed_beta.json, the newest first) and
 * getGiftCodeCopyInfo (the asked game with the usage note of its gift codes from data/closed_beta.json).
 */
final class ClosedBetaApi {

    private ClosedBetaApi() {
    }

    static void register(StubServer server) {
        List<JsonObject> records = Store.load("closed_beta");
        server.route("getClosedBetaList", r -> closedBetaList(r, records))
                .route("getClosedBetaMemberList", r -> memberList(records))
                .route("getGiftCodeCopyInfo", r -> giftCodeCopyInfo(r, records));
    }

    static JsonObject closedBetaList(ApiRequest r, List<JsonObject> records) {
        JsonArray list = new JsonArray();
        for (JsonObject record : records) {
            if (!"beta".equals(Store.text(record, "kind"))) {
                continue;
            }
            JsonObject game = r.store().findGame(Store.text(record, "game_id"));
            if (game == null) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.add("id", record.get("id"));
            item.add("title", record.get("title"));
            item.add("desc", record.get("desc"));
            item.add("game", game);
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return ok(data);
    }

    static JsonObject memberList(List<JsonObject> records) {
        JsonArray list = new JsonArray();
        for (int i = records.size() - 1; i >= 0; i--) {
            JsonObject record = records.get(i);
            if ("member".equals(Store.text(record, "kind"))) {
                JsonObject item = new JsonObject();
                item.add("nickname", record.get("nickname"));
                list.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return ok(data);
    }

    static JsonObject giftCodeCopyInfo(ApiRequest r, List<JsonObject> records) {
        String gameId = r.param("game_id", "");
        JsonObject game = r.store().findGame(gameId);
        if (game == null) {
            return error("游戏不存在");
        }
        String usage = null;
        String defaultUsage = null;
        for (JsonObject record : records) {
            if ("usage".equals(Store.text(record, "kind"))) {
                if (gameId.equals(Store.text(record, "game_id"))) {
                    usage = Store.text(record, "cardtext");
                } else if ("".equals(Store.text(record, "game_id"))) {
                    defaultUsage = Store.text(record, "cardtext");
                }
            }
        }
        if (usage == null) {
            usage = defaultUsage;
        }
        JsonObject data = new JsonObject();
        data.add("game", game);
        data.addProperty("game_id", gameId);
        data.addProperty("cardtext", usage);
        return ok(data);
    }
}
