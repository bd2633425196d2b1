// The stand-in for the app's API server: the special index pages that UpIndexActivity opens by action code.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

/**
 * getUpOnlineIndex (action 1), getUpMiniGameIndex (18), getUpIndex19, getUpGiftBagIndex (10), getUpIndex1042
 * and getUpIndex1043: each page of data/lists_index.json lists its sections in order, answered
 * {@value HomeIndexApi#SECTIONS_PER_PAGE} a page like the home's: an image-text entry section
 * ({@code tab_view_type}, its {@code tabs} as the section's tab_action_list), a recommended-topic banner
 * ({@value #VIEW_TYPE_RECOMMEND_TOPIC_BANNER}, each topic carrying the game of its game_id, with the game's
 * pictures and name where the topic has none), the gift-bag card when {@code gift} is set, then a
 * section of game cards ({@value #VIEW_TYPE_GAME_CARDS}) for each of its {@code rows}: the online games (not mini games) or the mini games
 * (class 120 QQ, 130 WeChat) by most played or newest, or a home section id that getUpIndexMoreGames pages on.
 * The entry marked {@code home} is the home's last section: the entries to these pages.
 */
final class ListsIndexApi {

    static final int VIEW_TYPE_RECOMMEND_TOPIC_BANNER = 41;

    /** A row of game cards under the section's title (the page shows a section's game_list as it comes). */
    static final int VIEW_TYPE_GAME_CARDS = 28;

    /** The classes of mini games: QQ (120) and WeChat (130). */
    static final Set<String> MINI_GAME_CLASSES = Set.of("120", "130");

    private ListsIndexApi() {
    }

    static void register(StubServer server) {
        for (JsonObject page : Store.load("lists_index")) {
            if (page.has("path")) {
                server.route(Store.text(page, "path"), r -> HomeIndexApi.page(r, sections(r.store(), page)));
            }
        }
    }

    /** The home's entry section to the special index pages (the entry of lists_index.json marked home). */
    static List<JsonObject> homeEntries(Store store) {
        for (JsonObject page : Store.load("lists_index")) {
            if (page.has("home") && page.get("home").getAsBoolean()) {
                page.addProperty("path", "home");
                return sections(store, page);
            }
        }
        return new ArrayList<>();
    }

    static List<JsonObject> sections(Store store, JsonObject page) {
        List<JsonObject> sections = new ArrayList<>();
        String path = Store.text(page, "path");
        JsonArray tabs = page.has("tabs") ? page.getAsJsonArray("tabs") : new JsonArray();
        if (!tabs.isEmpty()) {
            JsonObject section = new JsonObject();
            section.addProperty("id", path + "_tabs");
            section.addProperty("view_type", page.get("tab_view_type").getAsInt());
            section.add("tab_action_list", tabs.deepCopy());
            sections.add(section);
        }
        JsonArray topics = topics(store, page);
        if (!topics.isEmpty()) {
            JsonObject section = new JsonObject();
            section.addProperty("id", path + "_topics");
            section.addProperty("view_type", VIEW_TYPE_RECOMMEND_TOPIC_BANNER);
            section.add("tab_action_list", topics);
            sections.add(section);
        }
        if (page.has("gift") && page.get("gift").getAsBoolean()) {
            for (JsonObject section : HomeIndexApi.giftSections(store)) {
                if (section.get("view_type").getAsInt() == HomeIndexApi.VIEW_TYPE_GIFT_BAG) {
                    sections.add(section);
                }
            }
        }
        if (page.has("rows")) {
            for (JsonElement e : page.getAsJsonArray("rows")) {
                JsonObject row = e.getAsJsonObject();
                List<JsonObject> games = rowGames(store, row);
                if (games == null || games.isEmpty()) {
                    continue;
                }
                JsonObject section = new JsonObject();
                section.addProperty("id", Store.text(row, "id"));
                section.addProperty("view_type", VIEW_TYPE_GAME_CARDS);
                section.addProperty("header_title", Store.text(row, "title"));
                section.addProperty("is_show_btn", true);
                JsonArray list = new JsonArray();
                for (int i = 0; i < Math.min(games.size(), HomeIndexApi.GAMES_PER_SECTION); i++) {
                    list.add(games.get(i).deepCopy());
                }
                section.add("game_list", list);
                sections.add(section);
            }
        }
        return sections;
    }

    /** The page's topics whose game the store has, each with its game. */
    private static JsonArray topics(Store store, JsonObject page) {
        JsonArray topics = new JsonArray();
        if (!page.has("topics")) {
            return topics;
        }
        for (JsonElement e : page.getAsJsonArray("topics")) {
            JsonObject topic = e.getAsJsonObject().deepCopy();
            JsonObject game = store.findGame(Store.text(topic, "game_id"));
            if (game == null) {
                continue;
            }
            topic.add("game", game.deepCopy());
            if (!topic.has("icon_url")) {
                topic.addProperty("icon_url", Store.text(game, "titlepic"));
            }
            if (!topic.has("bg_img_url")) {
                topic.addProperty("bg_img_url", Store.text(game, "titleimg"));
            }
            topics.add(topic);
        }
        return topics;
    }

    /** The games of a row: online or mini games in its order, else the home section of its id. */
    private static List<JsonObject> rowGames(Store store, JsonObject row) {
        String kind = Store.text(row, "games");
        if (kind == null) {
            return HomeIndexApi.sectionGames(store, Store.text(row, "id"));
        }
        boolean mini = "mini".equals(kind);
        List<JsonObject> games = new ArrayList<>();
        for (JsonObject game : store.games()) {
            if (mini == MINI_GAME_CLASSES.contains(Store.text(game, "classid"))) {
                games.add(game);
            }
        }
        String field = "new".equals(Store.text(row, "order")) ? "newstime" : "totaldown";
        games.sort(Comparator.comparingDouble((JsonObject g) -> Store.number(g, field)).reversed());
        return games;
    }
}
