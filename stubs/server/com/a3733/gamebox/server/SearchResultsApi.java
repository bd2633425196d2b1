// The stand-in for the app's API server: the search screen's result tabs (combined results, classes,
// collections, coupons) for a keyword.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The games a keyword finds are those of searchGames (name, main name, subtitle or a type tag holds it).
 * getSearchComprehensive: the combined results as data.list of sections (view_type): on page 1 the games whose
 * name begins with the keyword (1, game_top_list), the categories of data/game_class_names.json whose name holds
 * it with their games (2, type_top_list), the other categories of the found games (4, type_list), the collections
 * of data/up_collections.json whose title, description or themes hold it or that hold a found game (5,
 * collect_list), then the other found games one row each (6, game), {@value #PAGE_SIZE} rows a page; a keyword
 * that finds nothing gives one section -3 with empty_msg.
 * getSearchClassify: the categories named by the keyword or holding a found game, each with its games (data.list).
 * getSearchCollect: those collections (data.list). getSearchCoupon: the coupons of data/common_utils.json of the
 * found games (data.list). All paged by page.
 */
final class SearchResultsApi {

    static final int PAGE_SIZE = 10;
    /** How many of a category's or a collection's games a result shows. */
    static final int PREVIEW_GAMES = 4;
    static final String EMPTY_MSG = "没有找到相关内容，换个关键词试试吧";

    private final List<JsonObject> classNames;
    private final List<JsonObject> collections;
    private final List<JsonObject> welfare;

    private SearchResultsApi(List<JsonObject> classNames, List<JsonObject> collections, List<JsonObject> welfare) {
        this.classNames = classNames;
        this.collections = collections;
        this.welfare = welfare;
    }

    static void register(StubServer server) {
        SearchResultsApi api = new SearchResultsApi(Store.load("game_class_names"), Store.load("up_collections"),
                Store.load("common_utils"));
        server.route("getSearchComprehensive", api::comprehensive)
                .route("getSearchClassify", api::classify)
                .route("getSearchCollect", api::collect)
                .route("getSearchCoupon", api::coupon);
    }

    private static String keyword(ApiRequest r) {
        return r.param("keyword", "").trim().toLowerCase(Locale.ROOT);
    }

    private static boolean holds(String text, String keyword) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(keyword);
    }

    private static List<JsonObject> foundGames(ApiRequest r, String keyword) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject game : r.store().games()) {
            if (SearchBarApi.matches(game, keyword)) {
                found.add(game);
            }
        }
        return found;
    }

    private static boolean inCate(JsonObject game, String cateId) {
        String cate = Store.text(game, "cate");
        if (cate == null) {
            return false;
        }
        for (String id : cate.split(",")) {
            if (id.trim().equals(cateId)) {
                return true;
            }
        }
        return false;
    }

    private static JsonArray copies(List<JsonObject> games, int max) {
        JsonArray list = new JsonArray();
        for (JsonObject game : games) {
            if (list.size() < max) {
                list.add(game.deepCopy());
            }
        }
        return list;
    }

    /** A category as a result shows it: id, title, a description and its first games. */
    private static JsonObject cateRow(ApiRequest r, JsonObject cate) {
        String id = Store.text(cate, "id");
        List<JsonObject> games = new ArrayList<>();
        for (JsonObject game : r.store().games()) {
            if (inCate(game, id)) {
                games.add(game);
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.add("title", cate.get("title"));
        row.addProperty("desc", games.size() + "款游戏");
        row.addProperty("is_filter", 0);
        row.add("game_list", copies(games, PREVIEW_GAMES));
        return row;
    }

    private List<JsonObject> cates() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject record : classNames) {
            if ("cate".equals(Store.text(record, "kind"))) {
                list.add(record);
            }
        }
        return list;
    }

    /** The categories whose name holds the keyword. */
    private List<JsonObject> namedCates(String keyword) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject cate : cates()) {
            if (holds(Store.text(cate, "title"), keyword)) {
                list.add(cate);
            }
        }
        return list;
    }

    /** The categories that one of the found games belongs to, not among those named. */
    private List<JsonObject> relatedCates(List<JsonObject> found, List<JsonObject> named) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject cate : cates()) {
            if (named.contains(cate)) {
                continue;
            }
            for (JsonObject game : found) {
                if (inCate(game, Store.text(cate, "id"))) {
                    list.add(cate);
                    break;
                }
            }
        }
        return list;
    }

    private List<JsonObject> foundCollections(String keyword, List<JsonObject> found) {
        Set<String> foundIds = new LinkedHashSet<>();
        for (JsonObject game : found) {
            foundIds.add(Store.text(game, "id"));
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : collections) {
            boolean hit = holds(Store.text(c, "title"), keyword) || holds(Store.text(c, "desc"), keyword);
            JsonArray themes = c.getAsJsonArray("theme_list");
            if (themes != null) {
                for (JsonElement theme : themes) {
                    hit |= holds(theme.getAsString(), keyword);
                }
            }
            JsonArray ids = c.getAsJsonArray("game_ids");
            if (ids != null) {
                for (JsonElement id : ids) {
                    hit |= foundIds.contains(id.getAsString());
                }
            }
            if (hit) {
                list.add(c);
            }
        }
        return list;
    }

    /** A collection as a result shows it, with its first games. */
    private static JsonObject collectRow(ApiRequest r, JsonObject c) {
        JsonObject row = new JsonObject();
        row.add("id", c.get("id"));
        row.add("title", c.get("title"));
        row.add("desc", c.get("desc"));
        row.add("list_banner", c.get("list_banner"));
        row.add("clicks", c.get("clicks"));
        row.add("collects", c.get("collects"));
        row.add("up_id", c.get("up_id"));
        JsonArray games = new JsonArray();
        JsonArray ids = c.getAsJsonArray("game_ids");
        if (ids != null) {
            for (JsonElement id : ids) {
                JsonObject game = r.store().findGame(id.getAsString());
                if (game != null && games.size() < PREVIEW_GAMES) {
                    games.add(game.deepCopy());
                }
            }
        }
        row.add("game_list", games);
        return row;
    }

    private static JsonObject section(int viewType) {
        JsonObject section = new JsonObject();
        section.addProperty("view_type", viewType);
        return section;
    }

    private static JsonObject listData(JsonArray list) {
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    JsonObject comprehensive(ApiRequest r) {
        String keyword = keyword(r);
        if (keyword.isEmpty()) {
            return error("请输入搜索内容");
        }
        int page = r.intParam("page", 1);
        List<JsonObject> found = foundGames(r, keyword);
        List<JsonObject> top = new ArrayList<>();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject game : found) {
            String title = Store.text(game, "title");
            String mainTitle = Store.text(game, "main_title");
            boolean begins = (title != null && title.toLowerCase(Locale.ROOT).startsWith(keyword))
                    || (mainTitle != null && mainTitle.toLowerCase(Locale.ROOT).startsWith(keyword));
            (begins ? top : rows).add(game);
        }
        List<JsonObject> sections = new ArrayList<>();
        List<JsonObject> named = namedCates(keyword);
        if (page == 1) {
            if (!top.isEmpty()) {
                JsonObject s = section(1);
                s.add("game_top_list", copies(top, Integer.MAX_VALUE));
                sections.add(s);
            }
            if (!named.isEmpty()) {
                JsonArray list = new JsonArray();
                for (JsonObject cate : named) {
                    list.add(cateRow(r, cate));
                }
                JsonObject s = section(2);
                s.add("type_top_list", list);
                sections.add(s);
            }
            List<JsonObject> related = relatedCates(found, named);
            if (!related.isEmpty()) {
                JsonArray list = new JsonArray();
                for (JsonObject cate : related) {
                    list.add(cateRow(r, cate));
                }
                JsonObject s = section(4);
                s.addProperty("title", r.param("keyword", "").trim());
                s.add("type_list", list);
                sections.add(s);
            }
            List<JsonObject> collects = foundCollections(keyword, found);
            if (!collects.isEmpty()) {
                JsonArray list = new JsonArray();
                for (JsonObject c : collects) {
                    list.add(collectRow(r, c));
                }
                JsonObject s = section(5);
                s.addProperty("title", r.param("keyword", "").trim());
                s.add("collect_list", list);
                sections.add(s);
            }
        }
        for (JsonElement game : Store.page(rows, page, PAGE_SIZE)) {
            JsonObject s = section(6);
            s.add("game", game);
            sections.add(s);
        }
        if (page == 1 && sections.isEmpty()) {
            JsonObject s = section(-3);
            s.addProperty("empty_msg", EMPTY_MSG);
            sections.add(s);
        }
        JsonArray list = new JsonArray();
        sections.forEach(list::add);
        return ok(listData(list));
    }

    JsonObject classify(ApiRequest r) {
        String keyword = keyword(r);
        if (keyword.isEmpty()) {
            return error("请输入搜索内容");
        }
        List<JsonObject> named = namedCates(keyword);
        List<JsonObject> cates = new ArrayList<>(named);
        cates.addAll(relatedCates(foundGames(r, keyword), named));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject cate : cates) {
            rows.add(cateRow(r, cate));
        }
        return ok(listData(Store.page(rows, r.intParam("page", 1), PAGE_SIZE)));
    }

    JsonObject collect(ApiRequest r) {
        String keyword = keyword(r);
        if (keyword.isEmpty()) {
            return error("请输入搜索内容");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : foundCollections(keyword, foundGames(r, keyword))) {
            rows.add(collectRow(r, c));
        }
        return ok(listData(Store.page(rows, r.intParam("page", 1), PAGE_SIZE)));
    }

    JsonObject coupon(ApiRequest r) {
        String keyword = keyword(r);
        if (keyword.isEmpty()) {
            return error("请输入搜索内容");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject game : foundGames(r, keyword)) {
            String gameId = Store.text(game, "id");
            for (JsonObject record : welfare) {
                if ("coupon".equals(Store.text(record, "kind")) && gameId.equals(Store.text(record, "game_id"))) {
                    JsonObject coupon = new JsonObject();
                    coupon.addProperty("id", Integer.parseInt(Store.text(record, "id")));
                    coupon.addProperty("game_id", Integer.parseInt(gameId));
                    coupon.add("title", record.get("title"));
                    coupon.add("money", record.get("money"));
                    coupon.add("reach_money", record.get("reach_money"));
                    coupon.addProperty("game_title", Store.text(game, "title"));
                    coupon.addProperty("period_title", Store.text(game, "title") + "可用");
                    rows.add(coupon);
                }
            }
        }
        return ok(listData(Store.page(rows, r.intParam("page", 1), PAGE_SIZE)));
    }
}
