// The stand-in for the app's API server: the play tab, my games and reserved games.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The play tab's channels and the user's games by kind, from data/play_tabs.json and data/my_games.json
 * (records {@code user_id, kind, game_id, time, play_time}; kinds: playing, subscribe, cloud, pc_cloud,
 * simulator, mini, h5).
 * <ul>
 * <li>getUpHomeTab: the channel tabs; getPlayTabs: those of online play (flag {@code online}).</li>
 * <li>getMyGame: the caller's counters (collected games, played games, play time), the banner and the sub-tabs.</li>
 * <li>getMyGameList: a page of a list (first_id the channel, second_id the my-games sub-tab): the installed
 * and updatable games come from the posted apks, the others from the caller's records (a guest's are empty);
 * page 1 also carries the list's header sections and the recommended games.</li>
 * <li>getMyGameRecommend: the next batch of games the caller has not in the list.</li>
 * <li>subscribeGame: reserves a coming game (state 2) for the caller, once, counting it in the game's subscribe_num;
 * the answer is the reminder info of getGameSubscribeInfo.</li>
 * <li>deleteMyGame / unsubscribeGames: remove the caller's records of a game / reservations of games.</li>
 * </ul>
 */
final class PlaycoreApi {

    static final int PAGE_SIZE = 10;
    static final int RECOMMEND_SIZE = 3;

    /** Section styles of a my-games list (the app's MyGameItemAdapter). */
    static final int TYPE_GAMES = 75;
    static final int TYPE_RECOMMEND = 76;
    static final int TYPE_SUBSCRIBE_HEADER = 80;
    static final int TYPE_CLOUD_MEMBER = 1;

    static final String KIND_PLAYING = "playing";
    static final String KIND_SUBSCRIBE = "subscribe";

    /** Kinds of the channels other than my games (first_id). */
    private static final Map<String, String> CHANNEL_KINDS = Map.of(
            "3", "cloud", "4", "pc_cloud", "5", "simulator", "6", "mini", "7", "h5");

    private PlaycoreApi() {
    }

    static void register(StubServer server) {
        List<JsonObject> tabs = Store.load("play_tabs");
        List<JsonObject> members = Store.load("cloud_members");
        server.route("getUpHomeTab", r -> tabs(tabs, false))
                .route("getPlayTabs", r -> tabs(tabs, true))
                .route("getMyGame", r -> getMyGame(r, tabs))
                .route("getMyGameList", r -> getMyGameList(r, server, members))
                .route("getMyGameRecommend", PlaycoreApi::getMyGameRecommend)
                .route("deleteMyGame", PlaycoreApi::deleteMyGame)
                .route("subscribeGame", PlaycoreApi::subscribeGame)
                .route("unsubscribeGames", PlaycoreApi::unsubscribeGames);
    }

    static JsonObject tabs(List<JsonObject> tabs, boolean onlineOnly) {
        JsonArray list = new JsonArray();
        for (JsonObject tab : group(tabs, "channel")) {
            if (onlineOnly && !flag(tab, "online")) {
                continue;
            }
            JsonObject copy = tab.deepCopy();
            copy.remove("group");
            copy.remove("online");
            if (!onlineOnly) {
                copy.remove("is_select");
            }
            list.add(copy);
        }
        return ok(list);
    }

    static JsonObject getMyGame(ApiRequest r, List<JsonObject> tabs) {
        JsonObject user = r.user();
        JsonObject top = new JsonObject();
        int playSeconds = 0;
        List<JsonObject> played = user == null ? List.of() : records(r, user, KIND_PLAYING);
        for (JsonObject record : played) {
            playSeconds += (int) Store.number(record, "play_time");
        }
        top.addProperty("collect_count", user == null ? 0 : favorites(r, user).size());
        top.addProperty("play_game", played.size());
        if (playSeconds >= 3600) {
            top.addProperty("play_times", String.format(java.util.Locale.ROOT, "%.1f", playSeconds / 3600.0));
            top.addProperty("unit", "小时");
        } else {
            top.addProperty("play_times", String.valueOf(playSeconds / 60));
            top.addProperty("unit", "分钟");
        }
        JsonObject data = new JsonObject();
        data.add("top", top);
        data.add("banner", strip(group(tabs, "banner")));
        data.add("tab_list", strip(group(tabs, "mine")));
        return ok(data);
    }

    static JsonObject getMyGameList(ApiRequest r, StubServer server, List<JsonObject> members) {
        String firstId = r.param("first_id", "1");
        String secondId = r.param("second_id", "0");
        int page = r.intParam("page", 1);
        JsonObject user = r.user();
        List<JsonObject> games;
        int upgradeCount = 0;
        if ("1".equals(firstId) && ("1".equals(secondId) || "2".equals(secondId))) {
            JsonArray apks;
            try {
                apks = JsonParser.parseString(r.param("apks", "[]")).getAsJsonArray();
            } catch (JsonParseException | IllegalStateException e) {
                return error("参数错误");
            }
            games = installed(r, apks, "2".equals(secondId));
            upgradeCount = "2".equals(secondId) ? games.size() : 0;
        } else if ("1".equals(firstId) && "3".equals(secondId)) {
            games = List.of(); // the download tasks are the device's own
        } else {
            games = user == null ? List.of() : userGames(r, user, firstId, secondId);
        }

        JsonArray sections = new JsonArray();
        JsonArray pageGames = Store.page(games, page, PAGE_SIZE);
        if (page <= 1) {
            if ("1".equals(firstId) && "4".equals(secondId)) {
                JsonObject header = section(TYPE_SUBSCRIBE_HEADER);
                header.addProperty("header_title", "已预约的游戏(" + games.size() + ")");
                sections.add(header);
            }
            if ("4".equals(firstId)) {
                JsonObject member = section(TYPE_CLOUD_MEMBER);
                member.add("cloud_member_info", CloudGameApi.memberInfo(r, server, members));
                sections.add(member);
            }
        }
        if (page <= 1 || pageGames.size() > 0) {
            JsonObject list = section(TYPE_GAMES);
            list.addProperty("upgrade_count", upgradeCount);
            list.add("game_list", pageGames);
            sections.add(list);
        }
        if (page <= 1 && !("1".equals(firstId) && "3".equals(secondId))) {
            JsonObject recommend = section(TYPE_RECOMMEND);
            recommend.add("game_list", recommend(r, games, 0));
            sections.add(recommend);
        }
        return ok(sections);
    }

    static JsonObject getMyGameRecommend(ApiRequest r) {
        String firstId = r.param("first_id", "1");
        String secondId = r.param("second_id", "0");
        JsonObject user = r.user();
        List<JsonObject> games = user == null ? List.of() : userGames(r, user, firstId, secondId);
        String key = (user == null ? "guest" : Store.text(user, "user_id")) + "/" + firstId + "/" + secondId;
        int batch = r.store().count("myGameRecommend", key);
        JsonObject data = new JsonObject();
        data.add("list", recommend(r, games, batch));
        return ok(data);
    }

    static JsonObject deleteMyGame(ApiRequest r) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        String gameId = r.param("game_id", "");
        List<JsonObject> records = r.store().records("my_games");
        boolean removed;
        synchronized (records) {
            removed = records.removeIf(record -> mine(record, user)
                    && gameId.equals(Store.text(record, "game_id"))
                    && !KIND_SUBSCRIBE.equals(Store.text(record, "kind")));
        }
        return removed ? ok("已删除", null) : error("该游戏不在我的游戏中");
    }

    static JsonObject subscribeGame(ApiRequest r) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        String gameId = r.param("game_id", "");
        JsonObject game = r.store().findGame(gameId);
        if (game == null || !"2".equals(Store.text(game, "state"))) {
            return error("该游戏不可预约");
        }
        List<JsonObject> records = r.store().records("my_games");
        synchronized (records) {
            boolean reserved = records.stream().anyMatch(record -> mine(record, user)
                    && KIND_SUBSCRIBE.equals(Store.text(record, "kind")) && gameId.equals(Store.text(record, "game_id")));
            if (!reserved) {
                JsonObject record = new JsonObject();
                record.addProperty("user_id", Store.text(user, "user_id"));
                record.addProperty("kind", KIND_SUBSCRIBE);
                record.addProperty("game_id", gameId);
                record.addProperty("time", Instant.now().getEpochSecond());
                records.add(record);
                game.addProperty("subscribe_num", (long) Store.number(game, "subscribe_num") + 1);
            }
        }
        return PlaylistsApi.subscribeInfo(r);
    }

    static JsonObject unsubscribeGames(ApiRequest r) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        Set<String> ids = new HashSet<>();
        for (String id : r.param("game_ids", "").split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        List<JsonObject> records = r.store().records("my_games");
        boolean removed;
        synchronized (records) {
            removed = records.removeIf(record -> mine(record, user)
                    && KIND_SUBSCRIBE.equals(Store.text(record, "kind"))
                    && ids.contains(Store.text(record, "game_id")));
        }
        return removed ? ok("已取消预约", null) : error("没有预约这些游戏");
    }

    // ---- lists ----

    /** The games whose package is among the apks; updatable: only those with a newer version than the installed one. */
    private static List<JsonObject> installed(ApiRequest r, JsonArray apks, boolean updatable) {
        List<JsonObject> games = new ArrayList<>();
        for (JsonElement e : apks) {
            JsonObject apk = e.getAsJsonObject();
            String packageName = Store.text(apk, "packageName");
            for (JsonObject game : r.store().games()) {
                if (packageName == null || !packageName.equals(Store.text(game, "package_name"))) {
                    continue;
                }
                if (!updatable || Store.number(game, "version_code") > Store.number(apk, "versionCode")) {
                    games.add(game);
                }
            }
        }
        return games;
    }

    /** The caller's games of the list, newest first (the play-time list: longest played first). */
    static List<JsonObject> userGames(ApiRequest r, JsonObject user, String firstId, String secondId) {
        if ("1".equals(firstId) && "6".equals(secondId)) {
            return favorites(r, user);
        }
        String kind;
        boolean byPlayTime = false;
        if ("1".equals(firstId)) {
            switch (secondId) {
                case "4":
                    kind = KIND_SUBSCRIBE;
                    break;
                case "7":
                    kind = KIND_PLAYING;
                    byPlayTime = true;
                    break;
                default:
                    kind = KIND_PLAYING;
                    break;
            }
        } else {
            kind = CHANNEL_KINDS.get(firstId);
            if (kind == null) {
                return List.of();
            }
        }
        List<JsonObject> records = new ArrayList<>(records(r, user, kind));
        String order = byPlayTime ? "play_time" : "time";
        records.sort(Comparator.comparingDouble((JsonObject record) -> Store.number(record, order)).reversed());
        List<JsonObject> games = new ArrayList<>();
        for (JsonObject record : records) {
            JsonObject game = r.store().findGame(Store.text(record, "game_id"));
            if (game != null) {
                games.add(game);
            }
        }
        return games;
    }

    /** The games the user collected (each game is collected under its own class id). */
    private static List<JsonObject> favorites(ApiRequest r, JsonObject user) {
        List<JsonObject> games = new ArrayList<>();
        for (JsonObject game : r.store().games()) {
            String classId = Store.text(game, "classid");
            if (classId != null && r.store().collected(user, classId).contains(Store.text(game, "id"))) {
                games.add(game);
            }
        }
        return games;
    }

    private static List<JsonObject> records(ApiRequest r, JsonObject user, String kind) {
        List<JsonObject> records = r.store().records("my_games");
        List<JsonObject> mine = new ArrayList<>();
        synchronized (records) {
            for (JsonObject record : records) {
                if (mine(record, user) && kind.equals(Store.text(record, "kind"))) {
                    mine.add(record);
                }
            }
        }
        return mine;
    }

    /** The batch'th group of the games not in the list (wrapping round). */
    private static JsonArray recommend(ApiRequest r, List<JsonObject> inList, int batch) {
        Set<String> ids = new HashSet<>();
        for (JsonObject game : inList) {
            ids.add(Store.text(game, "id"));
        }
        List<JsonObject> others = new ArrayList<>();
        for (JsonObject game : r.store().games()) {
            if (!ids.contains(Store.text(game, "id"))) {
                others.add(game);
            }
        }
        JsonArray list = new JsonArray();
        if (others.isEmpty()) {
            return list;
        }
        int from = (batch * RECOMMEND_SIZE) % others.size();
        for (int i = 0; i < Math.min(RECOMMEND_SIZE, others.size()); i++) {
            list.add(others.get((from + i) % others.size()).deepCopy());
        }
        return list;
    }

    // ---- helpers ----

    private static JsonObject section(int viewType) {
        JsonObject section = new JsonObject();
        section.addProperty("view_type", viewType);
        return section;
    }

    private static boolean mine(JsonObject record, JsonObject user) {
        String userId = Store.text(user, "user_id");
        return userId != null && userId.equals(Store.text(record, "user_id"));
    }

    private static List<JsonObject> group(List<JsonObject> tabs, String group) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject tab : tabs) {
            if (group.equals(Store.text(tab, "group"))) {
                list.add(tab);
            }
        }
        return list;
    }

    private static JsonArray strip(List<JsonObject> records) {
        JsonArray list = new JsonArray();
        for (JsonObject record : records) {
            JsonObject copy = record.deepCopy();
            copy.remove("group");
            list.add(copy);
        }
        return list;
    }

    private static boolean flag(JsonObject record, String field) {
        JsonElement e = record.get(field);
        return e != null && e.isJsonPrimitive() && e.getAsBoolean();
    }
}
