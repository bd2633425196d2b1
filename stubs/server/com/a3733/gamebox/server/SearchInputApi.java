// The stand-in for the app's API server: what the search box shows before a search (suggestions while typing, "guess you like").
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Locale;

/**
 * getSearchSug: the classes (kind "cate" of data/game_class_names.json) and the activities of data/search_input.json
 * running now whose titles hold the keyword. getSearchGuessLike: the "guess you like" chips of data/search_input.json;
 * a word (type 402) only while it finds a game, a game chip only while its game is listed (the game goes with it).
 */
final class SearchInputApi {

    static final int GUESS_WORD = 402;

    private static final List<JsonObject> CLASS_NAMES = Store.load("game_class_names");

    private static final List<JsonObject> RECORDS = Store.load("search_input");

    private SearchInputApi() {
    }

    static void register(StubServer server) {
        server.route("getSearchSug", SearchInputApi::getSearchSug)
                .route("getSearchGuessLike", SearchInputApi::getSearchGuessLike);
    }

    static JsonObject getSearchSug(ApiRequest r) {
        String keyword = r.param("keyword", "").trim().toLowerCase(Locale.ROOT);
        if (keyword.isEmpty()) {
            return error("请输入搜索内容");
        }
        JsonArray cate = new JsonArray();
        for (JsonObject record : CLASS_NAMES) {
            if ("cate".equals(Store.text(record, "kind")) && holds(Store.text(record, "title"), keyword)) {
                JsonObject item = new JsonObject();
                item.addProperty("id", Store.text(record, "id"));
                item.addProperty("big_id", "");
                item.addProperty("title", Store.text(record, "title"));
                cate.add(item);
            }
        }
        long now = System.currentTimeMillis() / 1000;
        JsonArray topAct = new JsonArray();
        for (JsonObject record : RECORDS) {
            if ("act".equals(Store.text(record, "kind")) && holds(Store.text(record, "title"), keyword)
                    && Store.number(record, "active_st_time") <= now && now <= Store.number(record, "active_ed_time")) {
                JsonObject act = record.deepCopy();
                act.remove("kind");
                topAct.add(act);
            }
        }
        JsonObject data = new JsonObject();
        data.add("cate", cate);
        data.add("top_act", topAct);
        return ok(data);
    }

    static JsonObject getSearchGuessLike(ApiRequest r) {
        JsonArray list = new JsonArray();
        for (JsonObject record : RECORDS) {
            if (!"guess".equals(Store.text(record, "kind"))) {
                continue;
            }
            JsonObject item = record.deepCopy();
            item.remove("kind");
            if ((int) Store.number(record, "type") == GUESS_WORD) {
                if (!findsGame(r, Store.text(record, "title"))) {
                    continue;
                }
            } else if (record.has("extra_id")) {
                JsonObject game = r.store().findGame(Store.text(record, "extra_id"));
                if (game == null) {
                    continue;
                }
                item.add("game", game.deepCopy());
            }
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return ok(data);
    }

    /** Whether a game's name or type tags hold the word. */
    private static boolean findsGame(ApiRequest r, String word) {
        String keyword = word == null ? "" : word.trim().toLowerCase(Locale.ROOT);
        if (keyword.isEmpty()) {
            return false;
        }
        for (JsonObject game : r.store().games()) {
            if (holds(Store.text(game, "title"), keyword) || holds(Store.text(game, "main_title"), keyword)) {
                return true;
            }
            JsonElement type = game.get("type");
            if (type != null && type.isJsonArray()) {
                for (JsonElement tag : type.getAsJsonArray()) {
                    if (holds(tag.getAsString(), keyword)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static boolean holds(String text, String keyword) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(keyword);
    }
}
