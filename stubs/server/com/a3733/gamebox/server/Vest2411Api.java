// The stand-in for the app's API server: the 2411 variant's news and strategies (home page, likes, search).
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The records of data/vest2411_news.json: classid 1 news, 2 strategies, each about a game of games.json
 * (game_id, shown as titlegame). getVest2411HomeList: the banner records (dtlist) and hot news (rmlist)
 * with the page'th page of strategies (gllist, {@value #PAGE_SIZE} a page). likeNews: the signed-in caller
 * likes (num 1) or withdraws the like (num -1). getVest2411Search: the news and the strategies whose title
 * or game holds the keyword, one group each. Each record carries like_count (seed plus likes) and is_like
 * (whether the caller likes it). getVest2411CollectLike: for the signed-in caller, type 0 the records they
 * collected (data/vest2411_collects.json), type 1 those they like, {@value #PAGE_SIZE} a page.
 */
final class Vest2411Api {

    static final int PAGE_SIZE = 10;
    static final String CLASS_NEWS = "1";
    static final String CLASS_STRATEGY = "2";

    private Vest2411Api() {
    }

    static void register(StubServer server) {
        List<JsonObject> news = Store.load("vest2411_news");
        Map<String, Set<String>> likers = new HashMap<>();
        server.route("getVest2411HomeList", r -> homeList(r, news, likers))
                .route("likeNews", r -> like(r, news, likers))
                .route("getVest2411Search", r -> search(r, news, likers))
                .route("getVest2411CollectLike", r -> collectLike(r, news, Store.load("vest2411_collects"), likers));
    }

    static JsonObject homeList(ApiRequest r, List<JsonObject> news, Map<String, Set<String>> likers) {
        JsonArray banner = new JsonArray();
        JsonArray hot = new JsonArray();
        List<JsonObject> strategies = new ArrayList<>();
        for (JsonObject record : news) {
            if (Store.number(record, "banner") > 0) {
                banner.add(shown(r, record, likers));
            }
            if (CLASS_NEWS.equals(Store.text(record, "classid")) && Store.number(record, "hot") > 0) {
                hot.add(shown(r, record, likers));
            }
            if (CLASS_STRATEGY.equals(Store.text(record, "classid"))) {
                strategies.add(record);
            }
        }
        JsonArray page = new JsonArray();
        for (JsonElement e : Store.page(strategies, r.intParam("page", 1), PAGE_SIZE)) {
            page.add(shown(r, e.getAsJsonObject(), likers));
        }
        JsonObject data = new JsonObject();
        data.add("dtlist", banner);
        data.add("rmlist", hot);
        data.add("gllist", page);
        return ok(data);
    }

    static JsonObject like(ApiRequest r, List<JsonObject> news, Map<String, Set<String>> likers) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        String id = r.param("news_id", null);
        JsonObject record = null;
        for (JsonObject candidate : news) {
            if (id != null && id.equals(Store.text(candidate, "id"))) {
                record = candidate;
            }
        }
        if (record == null) {
            return error("内容不存在");
        }
        int num = r.intParam("num", 0);
        if (num != 1 && num != -1) {
            return error("参数错误");
        }
        Set<String> ids = likers.computeIfAbsent(id, k -> new HashSet<>());
        String userId = Store.text(user, "user_id");
        if (num > 0) {
            ids.add(userId);
        } else {
            ids.remove(userId);
        }
        return ok(num > 0 ? "点赞成功" : "已取消点赞", shown(r, record, likers));
    }

    static JsonObject search(ApiRequest r, List<JsonObject> news, Map<String, Set<String>> likers) {
        String keyword = r.param("keyword", "").trim().toLowerCase(Locale.ROOT);
        if (keyword.isEmpty()) {
            return error("请输入关键词搜索");
        }
        JsonArray groups = new JsonArray();
        addGroup(groups, "资讯", matches(r, news, likers, CLASS_NEWS, keyword));
        addGroup(groups, "攻略", matches(r, news, likers, CLASS_STRATEGY, keyword));
        return ok(groups);
    }

    private static JsonArray matches(ApiRequest r, List<JsonObject> news, Map<String, Set<String>> likers,
                                     String classId, String keyword) {
        JsonArray list = new JsonArray();
        for (JsonObject record : news) {
            if (!classId.equals(Store.text(record, "classid"))) {
                continue;
            }
            JsonObject shown = shown(r, record, likers);
            String title = Store.text(shown, "title");
            String game = Store.text(shown, "titlegame");
            if ((title != null && title.toLowerCase(Locale.ROOT).contains(keyword))
                    || (game != null && game.toLowerCase(Locale.ROOT).contains(keyword))) {
                list.add(shown);
            }
        }
        return list;
    }

    private static void addGroup(JsonArray groups, String title, JsonArray list) {
        if (list.isEmpty()) {
            return;
        }
        JsonObject group = new JsonObject();
        group.addProperty("title", title);
        group.add("list", list);
        groups.add(group);
    }

    /** The record as the app gets it: with its game's name, its like count and whether the caller likes it. */
    private static JsonObject shown(ApiRequest r, JsonObject record, Map<String, Set<String>> likers) {
        JsonObject copy = record.deepCopy();
        JsonObject game = r.store().findGame(Store.text(record, "game_id"));
        copy.addProperty("titlegame", game == null ? "" : Store.text(game, "title"));
        Set<String> ids = likers.getOrDefault(Store.text(record, "id"), Set.of());
        JsonObject user = r.user();
        copy.addProperty("like_count", (int) Store.number(record, "like_count") + ids.size());
        copy.addProperty("is_like", user != null && ids.contains(Store.text(user, "user_id")) ? 1 : 0);
        copy.remove("banner");
        copy.remove("hot");
        return copy;
    }
    static JsonObject collectLike(ApiRequest r, List<JsonObject> news, List<JsonObject> collects,
                                  Map<String, Set<String>> likers) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        String userId = Store.text(user, "user_id");
        Set<String> ids = new HashSet<>();
        if (r.intParam("type", 0) == 0) {
            for (JsonObject collect : collects) {
                if (userId.equals(Store.text(collect, "user_id"))) {
                    ids.add(Store.text(collect, "news_id"));
                }
            }
        } else {
            likers.forEach((id, users) -> {
                if (users.contains(userId)) {
                    ids.add(id);
                }
            });
        }
        List<JsonObject> picked = new ArrayList<>();
        for (JsonObject record : news) {
            if (ids.contains(Store.text(record, "id"))) {
                picked.add(shown(r, record, likers));
            }
        }
        return ok(Store.page(picked, r.intParam("page", 1), PAGE_SIZE));
    }
}
