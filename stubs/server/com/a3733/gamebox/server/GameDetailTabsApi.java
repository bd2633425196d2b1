// The stand-in for the app's API server: the lists of the game detail's tabs (tool box, gifts, UP resources, trade).
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * getGameToolBox (a game's tools of data/game_detail_tabs.json, in seed order), getCardList / getCardDetail
 * (the gifts of data/common_utils.json, a game's or all, with the share of each gift still left and the
 * caller's code once taken with takeGift) and getGameXiaoHaoTradeList (a game's xiaohao accounts on sale, the latest first).
 */
final class GameDetailTabsApi {

    static final int PAGE_SIZE = 10;

    private GameDetailTabsApi() {
    }

    static void register(StubServer server) {
        List<JsonObject> records = Store.load("game_detail_tabs");
        List<JsonObject> welfare = Store.load("common_utils");
        server.route("getGameToolBox", r -> getGameToolBox(r, records))
                .route("getCardList", r -> getCardList(r, welfare))
                .route("getCardDetail", r -> getCardDetail(r, welfare))
                .route("getGameXiaoHaoTradeList", r -> getGameXiaoHaoTradeList(r, records));
    }

    static JsonObject getGameToolBox(ApiRequest r, List<JsonObject> records) {
        String gameId = r.param("game_id");
        if (r.store().findGame(gameId) == null) {
            return error("游戏不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonObject record : of(records, "toolbox", "game_id", gameId)) {
            JsonObject tool = record.deepCopy();
            tool.remove("kind");
            tool.remove("game_id");
            list.add(tool);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return ok(data);
    }

    static JsonObject getCardList(ApiRequest r, List<JsonObject> welfare) {
        String gameId = r.param("game_id", null);
        String classId = r.param("class_id", null);
        List<JsonObject> cards = new ArrayList<>();
        for (JsonObject card : of(welfare, "card", null, null)) {
            if ((gameId == null || gameId.equals(Store.text(card, "game_id")))
                    && (classId == null || classId.equals(Store.text(card, "classid")))) {
                cards.add(card);
            }
        }
        int size = Math.max(1, r.intParam("list_rows", PAGE_SIZE));
        int page = Math.max(1, r.intParam("page", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(cards.size(), page * size); i++) {
            list.add(shownCard(r, welfare, cards.get(i)));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        GiftpicsApi.addCardCounts(r, welfare, gameId, data);
        return ok(data);
    }

    static JsonObject getCardDetail(ApiRequest r, List<JsonObject> welfare) {
        String cardId = r.param("card_id");
        for (JsonObject card : of(welfare, "card", "id", cardId)) {
            return ok(shownCard(r, welfare, card));
        }
        return error("礼包不存在");
    }

    /**
     * The gift as a list shows it: its game, the share (percent) of its stock not yet taken, and the code the
     * caller took it with (for the xiaohao xh_id when sent, else for any of theirs), as takeGift hands it out.
     */
    static JsonObject shownCard(ApiRequest r, List<JsonObject> welfare, JsonObject card) {
        JsonObject shown = card.deepCopy();
        shown.remove("kind");
        shown.remove("code_prefix");
        String id = Store.text(card, "id");
        String gameId = Store.text(card, "game_id");
        int stock = card.get("remain").getAsInt();
        int left = Math.max(0, stock - r.store().countOf("giftTakenTotal", id));
        shown.addProperty("remain", stock <= 0 ? 0 : left * 100 / stock);
        JsonObject game = r.store().findGame(gameId);
        if (game != null) {
            shown.add("game", game.deepCopy());
            shown.addProperty("titlegame", Store.text(game, "title"));
        }
        JsonObject user = r.user();
        if (user != null) {
            String userId = Store.text(user, "user_id");
            List<String> xiaoHaoIds = new ArrayList<>();
            String xhId = r.param("xh_id", null);
            if (xhId != null) {
                xiaoHaoIds.add(xhId);
            } else {
                xiaoHaoIds.add("0");
                for (JsonObject xiaohao : of(welfare, "xiaohao", "game_id", gameId)) {
                    if (userId.equals(Store.text(xiaohao, "user_id"))) {
                        xiaoHaoIds.add(Store.text(xiaohao, "id"));
                    }
                }
            }
            for (String xh : xiaoHaoIds) {
                if (r.store().countOf("giftTaken", userId + "|" + xh + "|" + id) > 0) {
                    shown.addProperty("cardpass", Store.text(card, "code_prefix") + "-" + userId + "-" + xh);
                    break;
                }
            }
        }
        return shown;
    }

    static JsonObject getGameXiaoHaoTradeList(ApiRequest r, List<JsonObject> records) {
        String gameId = r.param("game_id");
        JsonObject game = r.store().findGame(gameId);
        if (game == null) {
            return error("游戏不存在");
        }
        List<JsonObject> trades = new ArrayList<>();
        for (JsonObject trade : of(records, "trade", "game_id", gameId)) {
            if ("selling".equals(Store.text(trade, "status"))) {
                JsonObject shown = trade.deepCopy();
                shown.remove("kind");
                shown.remove("status");
                shown.add("game", game.deepCopy());
                trades.add(shown);
            }
        }
        trades.sort(Comparator.comparingDouble((JsonObject t) -> Store.number(t, "show_time")).reversed());
        JsonObject data = new JsonObject();
        data.add("list", Store.page(trades, r.intParam("page", 1), PAGE_SIZE));
        return ok(data);
    }

    /** The records of this kind whose field equals value (every one of the kind when field is null). */
    static List<JsonObject> of(List<JsonObject> records, String kind, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : records) {
            if (kind.equals(Store.text(record, "kind"))
                    && (field == null || (value != null && value.equals(Store.text(record, field))))) {
                found.add(record);
            }
        }
        return found;
    }
}
