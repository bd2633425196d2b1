// The stand-in for the app's API server: the games a user has played and reserved, and how reserved games remind them.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Each user's lists are the my-game records (data/my_games.json, kept by PlaycoreApi): the reserved games
 * ("subscribed") and the played ones (every other kind), latest first. getGameList pages the games (all of them, or with
 * {@code played=1} the signed-in user's played ones) kept to class {@code classid} (empty: every class) and, with
 * {@code need_download=0}, to the ones that play without a download (an h5_url, class 120 QQ or 130 WeChat mini
 * games), {@code list_rows} a page; getSubscribeGameList pages the user's reserved games; getGameSubscribeInfo
 * answers whether the user's WeChat official account is bound (wx_status 0, with its nickname; 1: not bound),
 * from the user's wx_info_id and wx_nickname. Lists of a user need a signed-in caller. Page h5/webapp/wechatRemind
 * is where the account is bound.
 */
final class PlaylistsApi {

    static final int DEFAULT_ROWS = 20;

    static void register(StubServer server) {
        List<JsonObject> lists = server.getStore().records("my_games");
        server.route("getGameList", r -> gameList(r, lists))
                .route("getSubscribeGameList", r -> subscribed(r, lists))
                .route("getGameSubscribeInfo", PlaylistsApi::subscribeInfo)
                .page("h5/webapp/wechatRemind", r -> WebApi.html("微信提醒", "关注公众号并绑定账号，预约的游戏上线时会通过微信提醒你。"));
    }

    static JsonObject gameList(ApiRequest r, List<JsonObject> lists) {
        List<JsonObject> games;
        if ("1".equals(r.param("played", "0"))) {
            JsonObject user = r.user();
            if (user == null) {
                return error("请先登录");
            }
            games = listOf(r, lists, user, "played");
        } else {
            games = r.store().games();
        }
        String classId = r.param("classid", "");
        boolean needDownload = !"0".equals(r.param("need_download", "1"));
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject game : games) {
            if (!classId.isEmpty() && !classId.equals(str(game, "classid"))) {
                continue;
            }
            if (!needDownload && !playsOnline(game)) {
                continue;
            }
            kept.add(game);
        }
        return page(r, kept);
    }

    static JsonObject subscribed(ApiRequest r, List<JsonObject> lists) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        return page(r, listOf(r, lists, user, "subscribed"));
    }

    static JsonObject subscribeInfo(ApiRequest r) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        boolean bound = !str(user, "wx_info_id").isEmpty();
        JsonObject data = new JsonObject();
        data.addProperty("wx_status", bound ? 0 : 1);
        data.addProperty("nickname", bound ? str(user, "wx_nickname") : "");
        return ok(data);
    }

    /** Whether the game plays without a download: an H5 game, a QQ (120) or WeChat (130) mini game. */
    static boolean playsOnline(JsonObject game) {
        String classId = str(game, "classid");
        return !str(game, "h5_url").isEmpty() || "120".equals(classId) || "130".equals(classId);
    }

    /**
     * The games of the user's list of this kind, latest first (ids of missing games are passed over): "subscribed"
     * the reservations of the user's my-game records, "played" the games of the others.
     */
    static List<JsonObject> listOf(ApiRequest r, List<JsonObject> lists, JsonObject user, String kind) {
        List<JsonObject> mine = new ArrayList<>();
        String userId = str(user, "user_id");
        synchronized (lists) {
            for (JsonObject record : lists) {
                if (userId.equals(str(record, "user_id"))
                        && "subscribed".equals(kind) == PlaycoreApi.KIND_SUBSCRIBE.equals(str(record, "kind"))) {
                    mine.add(record);
                }
            }
        }
        mine.sort(Comparator.comparingDouble((JsonObject record) -> Store.number(record, "time")).reversed());
        Set<String> ids = new LinkedHashSet<>();
        for (JsonObject record : mine) {
            ids.add(str(record, "game_id"));
        }
        List<JsonObject> games = new ArrayList<>();
        for (String id : ids) {
            JsonObject game = r.store().findGame(id);
            if (game != null) {
                games.add(game);
            }
        }
        return games;
    }

    /** The record's field as text; empty when it is missing. */
    static String str(JsonObject record, String field) {
        String text = Store.text(record, field);
        return text == null ? "" : text;
    }

    static JsonObject page(ApiRequest r, List<JsonObject> games) {
        int rows = Math.max(1, r.intParam("list_rows", DEFAULT_ROWS));
        JsonArray list = Store.page(games, r.intParam("page", 1), rows);
        JsonObject data = new JsonObject();
        data.add("list", list);
        return ok(data);
    }
}
