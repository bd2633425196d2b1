// The stand-in for the app's API server: what the search bar's screens ask for (game search, the message list).
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * searchGames: the games of games.json (of the game class class_id when sent) whose names or type tags hold
 * the keyword, {@value #SEARCH_PAGE_SIZE} a page. getMessageList: the signed-in caller's messages of data/messages.json, newest first,
 * {@value #MESSAGE_PAGE_SIZE} a page.
 */
final class SearchBarApi {

    static final int SEARCH_PAGE_SIZE = 10;
    static final int MESSAGE_PAGE_SIZE = 20;

    private SearchBarApi() {
    }

    static void register(StubServer server) {
        List<JsonObject> messages = Store.load("messages");
        server.route("searchGames", SearchBarApi::searchGames)
                .route("getMessageList", r -> getMessageList(r, messages));
    }

    static JsonObject searchGames(ApiRequest r) {
        String keyword = r.param("keyword", "").trim().toLowerCase(Locale.ROOT);
        if (keyword.isEmpty()) {
            return error("请输入搜索内容");
        }
        String classId = r.param("class_id", null);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject game : r.store().games()) {
            if ((classId == null || classId.equals(Store.text(game, "classid"))) && matches(game, keyword)) {
                found.add(game);
            }
        }
        return ok(page(found, r.intParam("page", 1), SEARCH_PAGE_SIZE));
    }

    static boolean matches(JsonObject game, String keyword) {
        for (String field : new String[]{"title", "main_title", "subtitle"}) {
            String text = Store.text(game, field);
            if (text != null && text.toLowerCase(Locale.ROOT).contains(keyword)) {
                return true;
            }
        }
        JsonElement type = game.get("type");
        if (type != null && type.isJsonArray()) {
            for (JsonElement tag : type.getAsJsonArray()) {
                if (tag.getAsString().toLowerCase(Locale.ROOT).contains(keyword)) {
                    return true;
                }
            }
        }
        return false;
    }

    static JsonObject getMessageList(ApiRequest r, List<JsonObject> messages) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        String userId = Store.text(user, "user_id");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject message : messages) {
            if (userId != null && userId.equals(Store.text(message, "user_id"))) {
                mine.add(message);
            }
        }
        mine.sort(Comparator.comparingLong((JsonObject m) -> id(m)).reversed());
        return ok(page(mine, r.intParam("page", 1), MESSAGE_PAGE_SIZE));
    }

    private static long id(JsonObject message) {
        try {
            return Long.parseLong(Store.text(message, "id"));
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    /** {"list": [...]} with the page'th group of size records (copies). */
    private static JsonObject page(List<JsonObject> records, int page, int size) {
        JsonArray list = Store.page(records, page, size);
        for (JsonElement copy : list) {
            copy.getAsJsonObject().remove("user_id");
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }
}
