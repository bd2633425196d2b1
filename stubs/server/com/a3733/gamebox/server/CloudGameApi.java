// The stand-in for the app's API server: the PC cloud-game home tab and the user's cloud-game membership.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * getUpHomeSelectIndex for the cloud-game tab (tab_id 9; tab_id 20 is NewOrReturnIndexApi's): the sections of data/cloud_sections.json, their
 * games from the store with the cloud-game fields of data/cloud_games.json, the member section computed
 * for the caller from data/cloud_members.json; page 1 holds every section, later pages only the next
 * games of the paged list section (view_type 6). getHmyUserInfo: the signed-in caller's membership and
 * play time. The pages h5/cloud/member and h5/cloud/duration that the member section links to.
 */
final class CloudGameApi {

    static final String CLOUD_TAB = "9";
    static final int VIEW_TYPE_MEMBER = 1;
    static final int VIEW_TYPE_PAGED_LIST = 6;
    /** A membership ending within this many seconds counts as about to expire. */
    static final long EXPIRING_SECONDS = 7 * 86400L;

    private CloudGameApi() {
    }

    static void register(StubServer server) {
        List<JsonObject> sections = Store.load("cloud_sections");
        List<JsonObject> cloudGames = Store.load("cloud_games");
        List<JsonObject> members = Store.load("cloud_members");
        server.route("getUpHomeSelectIndex", r -> getUpHomeSelectIndex(r, server, sections, cloudGames, members))
                .route("getHmyUserInfo", r -> getHmyUserInfo(r, members))
                .page("h5/cloud/member", r -> memberPage(r, members))
                .page("h5/cloud/duration", r -> durationPage(r, members));
    }

    static JsonObject getUpHomeSelectIndex(ApiRequest r, StubServer server, List<JsonObject> sections,
                                           List<JsonObject> cloudGames, List<JsonObject> members) {
        if (NewOrReturnIndexApi.TAB.equals(r.param("tab_id", null))) {
            return NewOrReturnIndexApi.getUpHomeSelectIndex(r);
        }
        if (!CLOUD_TAB.equals(r.param("tab_id", null))) {
            return error("栏目不存在");
        }
        int page = Math.max(1, r.intParam("page", 1));
        JsonArray data = new JsonArray();
        for (JsonObject section : sections) {
            int viewType = section.get("view_type").getAsInt();
            List<String> ids = gameIds(section);
            if (viewType == VIEW_TYPE_PAGED_LIST) {
                int size = section.has("page_size") ? section.get("page_size").getAsInt() : 10;
                int from = (page - 1) * size;
                if (from >= ids.size()) {
                    continue;
                }
                ids = ids.subList(from, Math.min(ids.size(), from + size));
            } else if (page > 1) {
                continue;
            }
            JsonObject item = section.deepCopy();
            item.remove("game_ids");
            item.remove("page_size");
            if (viewType == VIEW_TYPE_MEMBER) {
                item.add("cloud_member_info", memberInfo(r, server, members));
            } else {
                item.add("game_list", games(r.store(), ids, cloudGames));
            }
            data.add(item);
        }
        return ok(data);
    }

    static JsonObject getHmyUserInfo(ApiRequest r, List<JsonObject> members) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        JsonObject member = member(user, members);
        JsonObject data = new JsonObject();
        data.addProperty("is_hmy_vip", isVip(member));
        data.addProperty("play_time", minutes(member) * 60);
        return ok(data);
    }

    static JsonObject memberInfo(ApiRequest r, StubServer server, List<JsonObject> members) {
        JsonObject user = r.user();
        JsonObject member = user == null ? null : member(user, members);
        boolean vip = isVip(member);
        long expire = member == null || !member.has("expiretime") ? 0 : member.get("expiretime").getAsLong();
        JsonObject info = new JsonObject();
        info.addProperty("is_login", user != null);
        info.addProperty("is_vip", vip);
        info.addProperty("expiretime", expire);
        info.addProperty("expirestatus", vip && expire - System.currentTimeMillis() / 1000 < EXPIRING_SECONDS ? 0 : 1);
        info.addProperty("is_show_task", user != null);
        String query = user == null ? "" : "?token=" + r.param("token", "");
        info.addProperty("durationlink", server.getBaseUrl() + "h5/cloud/duration" + query);
        info.addProperty("userlink", server.getBaseUrl() + "h5/cloud/member" + query);
        JsonObject duration = new JsonObject();
        duration.addProperty("duration", minutes(member));
        info.add("user", user == null ? null : duration);
        return info;
    }

    private static JsonArray games(Store store, List<String> ids, List<JsonObject> cloudGames) {
        JsonArray list = new JsonArray();
        for (String id : ids) {
            JsonObject game = store.findGame(id);
            if (game == null) {
                continue;
            }
            JsonObject copy = game.deepCopy();
            for (JsonObject extra : cloudGames) {
                if (id.equals(Store.text(extra, "id"))) {
                    for (String field : extra.keySet()) {
                        copy.add(field, extra.get(field).deepCopy());
                    }
                }
            }
            copy.addProperty("game_id", id);
            if (!copy.has("vertical_pic")) {
                copy.add("vertical_pic", copy.get("titlepic"));
            }
            list.add(copy);
        }
        return list;
    }

    private static List<String> gameIds(JsonObject section) {
        List<String> ids = new ArrayList<>();
        if (section.has("game_ids")) {
            for (JsonElement e : section.getAsJsonArray("game_ids")) {
                ids.add(e.getAsString());
            }
        }
        return ids;
    }

    private static JsonObject member(JsonObject user, List<JsonObject> members) {
        String userId = Store.text(user, "user_id");
        for (JsonObject member : members) {
            if (userId != null && userId.equals(Store.text(member, "user_id"))) {
                return member;
            }
        }
        return null;
    }

    private static boolean isVip(JsonObject member) {
        return member != null && member.has("is_vip") && member.get("is_vip").getAsBoolean()
                && member.get("expiretime").getAsLong() > System.currentTimeMillis() / 1000;
    }

    private static int minutes(JsonObject member) {
        return member == null || !member.has("duration") ? 0 : member.get("duration").getAsInt();
    }

    static String memberPage(ApiRequest r, List<JsonObject> members) {
        JsonObject user = r.user();
        if (user == null) {
            return WebApi.html("云游戏会员", "请先登录。");
        }
        return WebApi.html("云游戏会员", isVip(member(user, members)) ? "您已是云游戏会员，可续费延长会员期。"
                : "开通会员送免费时长，排队优先、高画质、低延迟。");
    }

    static String durationPage(ApiRequest r, List<JsonObject> members) {
        JsonObject user = r.user();
        int minutes = user == null ? 0 : minutes(member(user, members));
        return WebApi.html("云游戏时长", user == null ? "请先登录。"
                : "剩余时长 " + minutes / 60 + " 小时 " + minutes % 60 + " 分。");
    }
}
