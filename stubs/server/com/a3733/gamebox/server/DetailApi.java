// The stand-in for the app's API server: a game's detail page, its comments and its recommendations.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

/**
 * getGameDetail (the game of {@code game_id}, else of {@code package_name}, from games.json or, for a simulator
 * game, from data/simulator_zone.json, with is_favorite
 * for the caller (a signed-in caller's view is recorded in the browse records), and its extra_info and tab_control
 * from data/game_details.json, extra_info completed with the game's comment count and top comments from the
 * comment store, its servers' seconds to the opening and the caller's 648 pack; code 0 when there is no such game),
 * getGameDetailExtraInfo (the bottom button's flag: a new-rebates title while the game's rebates changed after
 * {@code click_time}), getCommentList (a page of the comments of kind {@code type}, CommentSumApi's kinds, all by
 * default, on object {@code source_id} of class {@code class_id}, a game by default, only those posted from phone model
 * {@code device} when given, the most supported first unless {@code order} is 1 or 2, newest first) and getDetailRecommend (other games of the same type, the same company's games and, for
 * an UP's upload, the UP's other uploads) and ne (a signed-in caller sets, status 1, or cancels, status 0, the
 * reminder of server {@code server_id}'s opening; setting one needs a bound WeChat account, code -16 otherwise; the
 * detail's server_info carries the caller's reminder status).
 */
final class DetailApi {

    /** The store's collection class of the servers whose opening a user is reminded of. */
    static final String REMIND = "server_remind";

    private final List<JsonObject> details;
    private final List<JsonObject> comments;

    private DetailApi(List<JsonObject> details, List<JsonObject> comments) {
        this.details = details;
        this.comments = comments;
    }

    static void register(StubServer server) {
        DetailApi api = new DetailApi(Store.load("game_details"), server.getStore().records("comments"));
        server.route("getGameDetail", r -> api.detail(r, server))
                .route("getGameDetailExtraInfo", api::extraInfo)
                .route("getCommentList", api::commentList)
                .route("getDetailRecommend", api::recommend)
                .route("ne", DetailApi::remind);
    }

    JsonObject detail(ApiRequest r, StubServer server) {
        JsonObject game = findGame(r);
        if (game == null) {
            return error("该游戏已下架");
        }
        String id = Store.text(game, "id");
        JsonObject detail = game.deepCopy();
        JsonObject user = r.user();
        if (user != null) {
            Set<String> collected = r.store().collected(user, Store.text(game, "classid"));
            synchronized (collected) {
                detail.addProperty("is_favorite", collected.contains(id));
            }
            recordBrowse(r.store().records("account_browse_records"), Store.text(user, "user_id"), id);
        }
        if (detail.has("morepic")) {
            JsonArray big = new JsonArray();
            for (JsonElement pic : detail.getAsJsonObject("morepic").getAsJsonArray("big")) {
                String url = pic.getAsString();
                big.add(url.startsWith("http") ? url : server.getBaseUrl() + url);
            }
            detail.getAsJsonObject("morepic").add("big", big);
        }
        JsonObject seed = seedOf(id);
        JsonObject extra = seed != null && seed.has("extra_info") ? seed.getAsJsonObject("extra_info").deepCopy()
                : new JsonObject();
        if (!extra.has("score")) {
            extra.addProperty("score", Store.text(game, "score"));
        }
        List<JsonObject> gameComments = commentsOf(id, 2);
        extra.addProperty("comment_count", String.valueOf(gameComments.size()));
        JsonArray top = new JsonArray();
        for (JsonObject comment : gameComments.subList(0, Math.min(3, gameComments.size()))) {
            top.add(CommentApi.show(r, comment, user));
        }
        extra.add("top_comment", top);
        if (extra.has("server_info")) {
            Set<String> reminded = user == null ? Set.of() : r.store().collected(user, REMIND);
            long now = System.currentTimeMillis() / 1000;
            synchronized (reminded) {
                for (JsonElement serverInfo : extra.getAsJsonArray("server_info")) {
                    JsonObject item = serverInfo.getAsJsonObject();
                    item.addProperty("countdown_second", (long) Store.number(item, "newstime") - now);
                    item.addProperty("status", reminded.contains(Store.text(item, "id")) ? 1 : 0);
                }
            }
        }
        if (extra.has("card648_info")) {
            String cardId = Store.text(extra.getAsJsonObject("card648_info"), "id");
            extra.add("card648_info", CommonUtilsApi.card648(r, cardId));
        }
        JsonObject data = new JsonObject();
        data.add("detail", detail);
        data.add("extra_info", extra);
        data.add("tab_control", seed != null && seed.has("tab_control") ? seed.get("tab_control").deepCopy()
                : defaultTabs());
        data.add("ad_list", new JsonArray());
        return ok(data);
    }

    /** The user's view of the game, now, in place of their earlier record of it (put first: the latest of a second). */
    static void recordBrowse(List<JsonObject> browse, String userId, String gameId) {
        JsonObject record = new JsonObject();
        record.addProperty("user_id", userId);
        record.addProperty("game_id", gameId);
        record.addProperty("browse_time", System.currentTimeMillis() / 1000);
        synchronized (browse) {
            browse.removeIf(b -> userId.equals(Store.text(b, "user_id")) && gameId.equals(Store.text(b, "game_id")));
            browse.add(0, record);
        }
    }

    JsonObject extraInfo(ApiRequest r) {
        JsonObject game = r.store().findGame(r.param("game_id", ""));
        if (game == null) {
            return error("该游戏已下架");
        }
        JsonObject seed = seedOf(Store.text(game, "id"));
        JsonObject btn = new JsonObject();
        long rebatesTime = seed == null ? 0 : (long) Store.number(seed, "rebates_time");
        long clickTime = 0;
        try {
            clickTime = Long.parseLong(r.param("click_time", "0"));
        } catch (NumberFormatException e) {
            // never clicked
        }
        btn.addProperty("title", rebatesTime > clickTime ? "新返利" : "");
        JsonObject data = new JsonObject();
        data.add("btn", btn);
        return ok(data);
    }

    JsonObject commentList(ApiRequest r) {
        int classId = r.intParam("class_id", CommentApi.GAME_CLASS_ID);
        String sourceId = r.param("source_id", "");
        if (sourceId.isEmpty() || (classId == CommentApi.GAME_CLASS_ID && r.store().findGame(sourceId) == null)) {
            return error("评论对象不存在");
        }
        List<JsonObject> list;
        synchronized (comments) {
            list = CommentSumApi.ofKind(comments, classId, sourceId, r.intParam("type", CommentSumApi.KIND_ALL));
        }
        String device = r.param("device", "");
        if (!device.isEmpty()) {
            list.removeIf(c -> !device.equals(Store.text(c, "model")));
        }
        sort(list, r.intParam("order", 2));
        int rows = Math.max(1, r.intParam("list_rows", 10));
        JsonArray page = new JsonArray();
        int from = (Math.max(1, r.intParam("page", 1)) - 1) * rows;
        JsonObject caller = r.user();
        for (JsonObject comment : list.subList(Math.min(from, list.size()), Math.min(from + rows, list.size()))) {
            page.add(CommentApi.show(r, comment, caller));
        }
        JsonObject data = new JsonObject();
        data.add("list", page);
        data.add("comments", page.deepCopy());
        synchronized (comments) {
            data.add("sum", CommentSumApi.sums(comments, classId, sourceId));
        }
        data.addProperty("cmt_sum", list.size());
        return ok(data);
    }

    JsonObject recommend(ApiRequest r) {
        JsonObject game = r.store().findGame(r.param("game_id", ""));
        if (game == null) {
            return error("该游戏已下架");
        }
        String id = Store.text(game, "id");
        JsonObject seed = seedOf(id);
        String company = seed == null ? null : Store.text(seed, "company");
        JsonArray sameType = new JsonArray();
        JsonArray sameCompany = new JsonArray();
        for (JsonObject other : r.store().games()) {
            String otherId = Store.text(other, "id");
            if (otherId.equals(id)) {
                continue;
            }
            if (Store.text(game, "classid").equals(Store.text(other, "classid"))) {
                sameType.add(other.deepCopy());
            }
            JsonObject otherSeed = seedOf(otherId);
            if (company != null && otherSeed != null && company.equals(Store.text(otherSeed, "company"))) {
                sameCompany.add(other.deepCopy());
            }
        }
        JsonObject data = new JsonObject();
        data.add("recommend_game", section("猜你喜欢", sameType));
        data.add("same_cp_game", section("厂商其他游戏", sameCompany));
        if ("40".equals(Store.text(game, "classid"))) {
            data.add("up_owner_game", section("UP主其他资源", sameCompany));
            data.add("same_name_game", section("同名游戏", sameType));
        }
        return ok(data);
    }

    static JsonObject remind(ApiRequest r) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        String serverId = r.param("server_id", "");
        if (serverId.isEmpty()) {
            return error("区服不存在");
        }
        boolean open = r.intParam("status", 1) == 1;
        String wx = Store.text(user, "wx_info_id");
        if (open && (wx == null || wx.isEmpty())) {
            return ApiHandler.answer(-16, "请先绑定微信", null);
        }
        Set<String> reminded = r.store().collected(user, REMIND);
        synchronized (reminded) {
            if (open) {
                reminded.add(serverId);
            } else {
                reminded.remove(serverId);
            }
        }
        return ok(open ? "已添加提醒" : "已取消提醒", null);
    }

    private static JsonObject section(String title, JsonArray games) {
        JsonObject section = new JsonObject();
        section.addProperty("title", title);
        section.add("list", games);
        return section;
    }

    private JsonObject findGame(ApiRequest r) {
        String id = r.param("game_id", "");
        if (!id.isEmpty()) {
            return r.store().findGame(id);
        }
        String packageName = r.param("package_name", "");
        for (JsonObject game : r.store().games()) {
            if (!packageName.isEmpty() && packageName.equals(Store.text(game, "package_name"))) {
                return game;
            }
        }
        return null;
    }

    private JsonObject seedOf(String gameId) {
        for (JsonObject seed : details) {
            if (gameId.equals(Store.text(seed, "game_id"))) {
                return seed;
            }
        }
        return null;
    }

    /** A game's comments (not the replies), ordered as sort orders them. */
    private List<JsonObject> commentsOf(String gameId, int order) {
        List<JsonObject> list;
        synchronized (comments) {
            list = CommentSumApi.ofKind(comments, CommentApi.GAME_CLASS_ID, gameId, CommentSumApi.KIND_ALL);
        }
        sort(list, order);
        return list;
    }

    /** The most supported first, or with order 1 the newest first. */
    private static void sort(List<JsonObject> list, int order) {
        if (order == 1 || order == 2) {
            list.sort(Comparator.comparingLong((JsonObject c) -> c.get("create_time").getAsLong()).reversed());
        } else {
            list.sort(Comparator.comparingInt((JsonObject c) -> c.getAsJsonArray("support").size()).reversed());
        }
    }

    private static JsonObject defaultTabs() {
        JsonObject tabs = new JsonObject();
        tabs.addProperty("is_info", true);
        tabs.addProperty("is_comment", true);
        return tabs;
    }
}
