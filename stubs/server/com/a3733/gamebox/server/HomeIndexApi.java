// The stand-in for the app's API server: the section pages (home, game library, helper space, ...) built from the games.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

/**
 * The section pages that UpIndexFragment lists (UpHomeSelectIndex: {@code data} is a list of sections, each
 * with its {@code view_type}): getUpHomeIndex, getUpGameLibIndex, getUpEssentialIndex (extra_id "3" is the
 * game library tab), getUpSandboxIndex, getUpCreatorIndex, getUpGiftIndex and getUpIndexByType answer
 * {@value #SECTIONS_PER_PAGE} sections a page (an empty list past the last; getUpHomeIndex puts a signed-in
 * user's 最近在玩 section first); a game-row section (view_type
 * 18) shows the first {@value #GAMES_PER_SECTION} games of its ordering of games.json, and
 * getUpIndexMoreGames pages on through the rest of the section named by its id.
 */
final class HomeIndexApi {

    static final int SECTIONS_PER_PAGE = 3;
    static final int GAMES_PER_SECTION = 4;

    static final int VIEW_TYPE_RECENT_PLAY = 17;
    static final int VIEW_TYPE_GAME_ROWS = 18;
    static final int VIEW_TYPE_GIFT_BAG = 31;
    static final int VIEW_TYPE_SANDBOX = 34;

    private static final String TYPE_PREFIX = "type_";

    private HomeIndexApi() {
    }

    static void register(StubServer server) {
        server.route("getUpHomeIndex", r -> page(r, homeWithRecentPlay(r)))
                .route("getUpGameLibIndex", r -> page(r, librarySections(r.store())))
                .route("getUpEssentialIndex", r -> page(r, "3".equals(r.param("extra_id", ""))
                        ? librarySections(r.store()) : homeSections(r.store())))
                .route("getUpSandboxIndex", r -> page(r, sandboxSections(r.store())))
                .route("getUpCreatorIndex", r -> page(r, gameRows(r.store(), List.of("new", "hot"))))
                .route("getUpGiftIndex", r -> page(r, giftSections(r.store())))
                .route("getUpIndexByType", r -> page(r, homeSections(r.store())))
                .route("getUpIndexMoreGames", HomeIndexApi::moreGames);
    }

    /** The page'th group of {@value #SECTIONS_PER_PAGE} sections. */
    static JsonObject page(ApiRequest r, List<JsonObject> sections) {
        int page = Math.max(1, r.intParam("page", 1));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * SECTIONS_PER_PAGE; i < Math.min(sections.size(), page * SECTIONS_PER_PAGE); i++) {
            data.add(sections.get(i));
        }
        return ok(data);
    }

    /** The home: for a signed-in user with played games (my_games.json's playing records, latest first), 最近在玩 first. */
    static List<JsonObject> homeWithRecentPlay(ApiRequest r) {
        List<JsonObject> sections = homeSections(r.store());
        JsonObject user = r.user();
        List<JsonObject> played = user == null ? List.of() : PlaycoreApi.userGames(r, user, "1", "1");
        if (!played.isEmpty()) {
            JsonObject recent = new JsonObject();
            recent.addProperty("id", "recent");
            recent.addProperty("view_type", VIEW_TYPE_RECENT_PLAY);
            recent.addProperty("header_title", "最近在玩");
            recent.add("game_list", copies(played, 0, played.size()));
            sections.add(0, recent);
        }
        return sections;
    }

    static List<JsonObject> homeSections(Store store) {
        List<JsonObject> sections = gameRows(store, List.of("hot", "new", "648", "discount"));
        sections.addAll(ListsIndexApi.homeEntries(store));
        return sections;
    }

    /** The most played games first, then a section for each kind of game (the games' type tags). */
    static List<JsonObject> librarySections(Store store) {
        List<String> ids = new ArrayList<>();
        ids.add("hot");
        for (String tag : tags(store)) {
            ids.add(TYPE_PREFIX + tag);
        }
        return gameRows(store, ids);
    }

    /** The games in the user's helper space (filled in by the app), then the games to add to it. */
    static List<JsonObject> sandboxSections(Store store) {
        List<JsonObject> sections = new ArrayList<>();
        JsonObject sandbox = new JsonObject();
        sandbox.addProperty("id", "sandbox");
        sandbox.addProperty("view_type", VIEW_TYPE_SANDBOX);
        sandbox.addProperty("header_title", "我的辅助空间");
        sections.add(sandbox);
        sections.add(SandboxAppsApi.adSection(store));
        sections.addAll(gameRows(store, List.of("hot")));
        return sections;
    }

    /** A gift-bag card of the games with gift cards (common_utils.json), one row per card with its title, then the usual game rows. */
    static List<JsonObject> giftSections(Store store) {
        List<JsonObject> sections = new ArrayList<>();
        JsonArray cards = new JsonArray();
        List<JsonObject> welfare = store.records("common_utils");
        for (JsonObject game : sectionGames(store, "hot")) {
            for (JsonObject gift : GameDetailTabsApi.of(welfare, "card", "game_id", Store.text(game, "id"))) {
                JsonObject card = game.deepCopy();
                card.addProperty("card_content", Store.text(gift, "title"));
                cards.add(card);
            }
        }
        if (!cards.isEmpty()) {
            JsonObject gift = new JsonObject();
            gift.addProperty("id", "gift");
            gift.addProperty("view_type", VIEW_TYPE_GIFT_BAG);
            gift.addProperty("header_title", "热门礼包");
            gift.add("card_list", cards);
            sections.add(gift);
        }
        sections.addAll(gameRows(store, List.of("648", "hot")));
        return sections;
    }

    /** The game-row sections of these ids that hold games. */
    static List<JsonObject> gameRows(Store store, List<String> ids) {
        List<JsonObject> sections = new ArrayList<>();
        for (String id : ids) {
            List<JsonObject> games = sectionGames(store, id);
            if (games == null || games.isEmpty()) {
                continue;
            }
            JsonObject section = new JsonObject();
            section.addProperty("id", id);
            section.addProperty("view_type", VIEW_TYPE_GAME_ROWS);
            section.addProperty("header_title", title(id));
            section.addProperty("is_show_btn", true);
            section.add("game_list", copies(games, 0, GAMES_PER_SECTION));
            sections.add(section);
        }
        return sections;
    }

    /** More games of the section id: page 1 is what the section shows, each later page the next games. */
    static JsonObject moreGames(ApiRequest r) {
        String id = r.param("id", null);
        List<JsonObject> games = id == null ? null : sectionGames(r.store(), id);
        if (games == null) {
            return error("栏目不存在");
        }
        int page = Math.max(1, r.intParam("page", 1));
        JsonArray list = copies(games, (page - 1) * GAMES_PER_SECTION, GAMES_PER_SECTION);
        JsonObject data = new JsonObject();
        data.add("game_list", list);
        data.add("list", list.deepCopy());
        return ok(data);
    }

    /** The games of section id in its order, or null for an unknown id. */
    static List<JsonObject> sectionGames(Store store, String id) {
        Comparator<JsonObject> mostPlayed = Comparator.comparingLong((JsonObject g) -> number(g, "totaldown")).reversed();
        switch (id) {
            case "hot":
                return select(store, g -> true, mostPlayed);
            case "new":
                return select(store, g -> true, Comparator.comparingLong((JsonObject g) -> number(g, "newstime")).reversed());
            case "648":
                return select(store, g -> g.has("is_648") && g.get("is_648").getAsBoolean(), mostPlayed);
            case "discount":
                return select(store, g -> discount(g) < 1, Comparator.comparingDouble(HomeIndexApi::discount));
            default:
                if (id.startsWith(TYPE_PREFIX)) {
                    String tag = id.substring(TYPE_PREFIX.length());
                    return select(store, g -> tagsOf(g).contains(tag), mostPlayed);
                }
                return null;
        }
    }

    static String title(String id) {
        switch (id) {
            case "hot":
                return "热门游戏";
            case "new":
                return "新游上线";
            case "648":
                return "648充值卡";
            case "discount":
                return "超低折扣";
            default:
                return id.substring(TYPE_PREFIX.length());
        }
    }

    /** The games' type tags, in the order they first appear. */
    private static Set<String> tags(Store store) {
        Set<String> tags = new LinkedHashSet<>();
        for (JsonObject game : store.games()) {
            tags.addAll(tagsOf(game));
        }
        return tags;
    }

    private static List<String> tagsOf(JsonObject game) {
        List<String> tags = new ArrayList<>();
        JsonElement type = game.get("type");
        if (type != null && type.isJsonArray()) {
            for (JsonElement tag : type.getAsJsonArray()) {
                tags.add(tag.getAsString());
            }
        }
        return tags;
    }

    private static List<JsonObject> select(Store store, Predicate<JsonObject> filter, Comparator<JsonObject> order) {
        List<JsonObject> games = new ArrayList<>();
        for (JsonObject game : store.games()) {
            if (filter.test(game)) {
                games.add(game);
            }
        }
        games.sort(order);
        return games;
    }

    private static JsonArray copies(List<JsonObject> games, int from, int count) {
        JsonArray array = new JsonArray();
        for (int i = from; i < Math.min(games.size(), from + count); i++) {
            array.add(games.get(i).deepCopy());
        }
        return array;
    }

    private static double discount(JsonObject game) {
        try {
            String d = Store.text(game, "discount");
            return d == null || d.isEmpty() ? 1 : Double.parseDouble(d);
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static long number(JsonObject game, String field) {
        try {
            String value = Store.text(game, field);
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
