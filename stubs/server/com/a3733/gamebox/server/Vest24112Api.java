// The stand-in for the app's API server: the 24112 variant's home, game library and news pages.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * getHomeList (page {@code game_page} of the recommended games and page {@code news_page} of the hot news, as
 * gamelist and rmlist; pages past the end wrap round, so "换一换" always has something to show),
 * getGameLibList (page {@code page} of the games of chart {@code order}: 3 hot by totaldown, 5 best rated by
 * score, 6 new by newstime) and getNewsStrategyList (page {@code page} of the news or, for {@code type}
 * strategy, the strategies; in the order of the records). Games come from games.json; the news (classid 1) and
 * strategies (classid 2) are the records of data/vest2411_news.json, each naming its game by game_id (shown as
 * titlegame, the game's main_title); the hot news are those marked hot, most liked first.
 */
final class Vest24112Api {

    static final int HOME_ROWS = 4;
    static final int LIST_ROWS = 10;
    static final String CLASS_NEWS = "1";
    static final String CLASS_STRATEGY = "2";

    private final List<JsonObject> articles;

    private Vest24112Api(List<JsonObject> articles) {
        this.articles = articles;
    }

    static void register(StubServer server) {
        Vest24112Api api = new Vest24112Api(Store.load("vest2411_news"));
        server.route("getHomeList", api::homeList)
                .route("getGameLibList", api::gameLibList)
                .route("getNewsStrategyList", api::newsStrategyList);
    }

    JsonObject homeList(ApiRequest r) {
        Store store = r.store();
        List<JsonObject> games = new ArrayList<>(store.games());
        games.sort(Comparator.comparingDouble((JsonObject g) -> Store.number(g, "score")).reversed());
        JsonObject data = new JsonObject();
        data.add("gamelist", wrappedPage(games, r.intParam("game_page", 1)));
        List<JsonObject> hot = new ArrayList<>();
        for (JsonObject article : articles(CLASS_NEWS)) {
            if (Store.number(article, "hot") > 0) {
                hot.add(withGameTitle(store, article));
            }
        }
        hot.sort(Comparator.comparingDouble((JsonObject a) -> Store.number(a, "like_count")).reversed());
        data.add("rmlist", wrappedPage(hot, r.intParam("news_page", 1)));
        return ok(data);
    }

    JsonObject gameLibList(ApiRequest r) {
        String field;
        switch (r.intParam("order", 3)) {
            case 3:
                field = "totaldown";
                break;
            case 5:
                field = "score";
                break;
            case 6:
                field = "newstime";
                break;
            default:
                return error("榜单不存在");
        }
        List<JsonObject> games = new ArrayList<>(r.store().games());
        games.sort(Comparator.comparingDouble((JsonObject g) -> Store.number(g, field)).reversed());
        return ok(Store.page(games, r.intParam("page", 1), LIST_ROWS));
    }

    JsonObject newsStrategyList(ApiRequest r) {
        String type = r.param("type", "news");
        if (!"news".equals(type) && !"strategy".equals(type)) {
            return error("参数错误");
        }
        JsonArray list = new JsonArray();
        List<JsonObject> kept = articles("news".equals(type) ? CLASS_NEWS : CLASS_STRATEGY);
        for (JsonElement article : Store.page(kept, r.intParam("page", 1), LIST_ROWS)) {
            list.add(withGameTitle(r.store(), article.getAsJsonObject()));
        }
        return ok(list);
    }

    private List<JsonObject> articles(String classId) {
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject article : articles) {
            if (classId.equals(Store.text(article, "classid"))) {
                kept.add(article);
            }
        }
        return kept;
    }

    /** A copy of the article with titlegame, the main title of its game. */
    private static JsonObject withGameTitle(Store store, JsonObject article) {
        JsonObject copy = article.deepCopy();
        JsonObject game = store.findGame(Store.text(article, "game_id"));
        if (game != null) {
            copy.addProperty("titlegame", Store.text(game, "main_title"));
        }
        return copy;
    }

    /** HOME_ROWS records from the page'th group on, starting over at the first record past the end. */
    private static JsonArray wrappedPage(List<JsonObject> records, int page) {
        JsonArray list = new JsonArray();
        if (records.isEmpty()) {
            return list;
        }
        int from = (Math.max(1, page) - 1) * HOME_ROWS;
        for (int i = 0; i < Math.min(HOME_ROWS, records.size()); i++) {
            list.add(records.get((from + i) % records.size()).deepCopy());
        }
        return list;
    }
}
