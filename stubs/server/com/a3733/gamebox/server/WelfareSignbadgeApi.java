// The stand-in for the app's API server: the achievement badges (the badge wall, a user's badge records, a badge's
// series, wearing a badge).
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * From data/welfare_badges.json (groups, badges, and the users' records of the badges they got):
 * getBadgeInfo (the groups with their badges, each marked got or not for the caller; a signed-in caller's badges
 * got lately first, as group "new", and the badge worn; a notice of the badges got since the last look, once),
 * g0 (the caller's records, newest first, ten to a page), ep (a user's badge, with that user),
 * getBadgeDetail (the series of a badge by level, or just the badge of one of the caller's records),
 * wearBadge (wear one of the caller's badges, or take it off; an expired badge can't be worn).
 */
final class WelfareSignbadgeApi {

    private static final int PAGE_SIZE = 10;
    private static final String DATA = "welfare_badges";

    private WelfareSignbadgeApi() {
    }

    static void register(StubServer server) {
        server.route("getBadgeInfo", WelfareSignbadgeApi::badgeInfo)
                .route("g0", WelfareSignbadgeApi::records)
                .route("ep", WelfareSignbadgeApi::userBadge)
                .route("getBadgeDetail", WelfareSignbadgeApi::badgeDetail)
                .route("wearBadge", WelfareSignbadgeApi::wear);
    }

    static JsonObject badgeInfo(ApiRequest r) {
        JsonObject user = r.user();
        List<JsonObject> all = r.store().records(DATA);
        JsonObject data = new JsonObject();
        JsonArray groups = new JsonArray();
        synchronized (all) {
            if (user != null) {
                List<JsonObject> mine = recordsOf(all, user);
                if (!mine.isEmpty()) {
                    JsonObject group = new JsonObject();
                    group.addProperty("key", "new");
                    group.addProperty("title", "最近获得");
                    group.add("list", Store.page(items(all, mine), 1, PAGE_SIZE));
                    groups.add(group);
                }
                for (JsonObject record : mine) {
                    if (Store.number(record, "is_wear") == 1) {
                        data.add("wear", item(all, badge(all, Store.text(record, "badge_id")), record));
                    }
                }
                data.add("popup", popup(all, mine));
            }
            for (JsonObject g : all) {
                if (!"group".equals(Store.text(g, "kind"))) {
                    continue;
                }
                JsonArray list = new JsonArray();
                for (JsonObject badge : all) {
                    if ("badge".equals(Store.text(badge, "kind")) && Store.text(g, "key").equals(Store.text(badge, "group"))) {
                        list.add(item(all, badge, user == null ? null : recordOf(all, user, Store.text(badge, "id"))));
                    }
                }
                JsonObject group = new JsonObject();
                group.addProperty("key", Store.text(g, "key"));
                group.addProperty("title", Store.text(g, "title"));
                group.add("list", list);
                groups.add(group);
            }
        }
        data.add("list", groups);
        return ok(data);
    }

    static JsonObject records(ApiRequest r) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        List<JsonObject> all = r.store().records(DATA);
        JsonObject data = new JsonObject();
        synchronized (all) {
            data.add("list", Store.page(items(all, recordsOf(all, user)), r.intParam("page", 1), PAGE_SIZE));
        }
        data.addProperty("bg_image", "");
        return ok(data);
    }

    static JsonObject userBadge(ApiRequest r) {
        JsonObject owner = r.store().findUser("user_id", r.param("user_id"));
        if (owner == null) {
            return error("用户不存在");
        }
        List<JsonObject> all = r.store().records(DATA);
        synchronized (all) {
            JsonObject badge = badge(all, r.param("id"));
            if (badge == null) {
                return error("徽章不存在");
            }
            JsonObject record = recordOf(all, owner, Store.text(badge, "id"));
            String recordId = r.param("record_id", "");
            if (!recordId.isEmpty() && (record == null || !recordId.equals(Store.text(record, "record_id")))) {
                return error("该用户没有这枚徽章");
            }
            JsonObject data = new JsonObject();
            data.add("badge", item(all, badge, record));
            data.add("user", Store.publicUser(owner));
            return ok(data);
        }
    }

    static JsonObject badgeDetail(ApiRequest r) {
        JsonObject user = r.user();
        List<JsonObject> all = r.store().records(DATA);
        JsonArray list = new JsonArray();
        JsonObject data = new JsonObject();
        synchronized (all) {
            JsonObject badge = badge(all, r.param("id"));
            if (badge == null) {
                return error("徽章不存在");
            }
            String recordId = r.param("record_id", "");
            if (!recordId.isEmpty()) {
                if (user == null) {
                    return error("请先登录");
                }
                JsonObject record = null;
                for (JsonObject mine : recordsOf(all, user)) {
                    if (recordId.equals(Store.text(mine, "record_id"))) {
                        record = mine;
                    }
                }
                if (record == null || !Store.text(badge, "id").equals(Store.text(record, "badge_id"))) {
                    return error("徽章记录不存在");
                }
                list.add(item(all, badge, record));
            } else {
                List<JsonObject> series = new ArrayList<>();
                for (JsonObject other : all) {
                    if ("badge".equals(Store.text(other, "kind"))
                            && Store.text(badge, "type_id").equals(Store.text(other, "type_id"))) {
                        series.add(other);
                    }
                }
                series.sort(Comparator.comparingDouble(b -> Store.number(b, "level")));
                for (JsonObject other : series) {
                    list.add(item(all, other, user == null ? null : recordOf(all, user, Store.text(other, "id"))));
                }
            }
            data.addProperty("bg_image", Store.text(badge, "bg_image"));
        }
        data.add("list", list);
        return ok(data);
    }

    static JsonObject wear(ApiRequest r) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        boolean wear = r.intParam("wear", 1) == 1;
        List<JsonObject> all = r.store().records(DATA);
        synchronized (all) {
            List<JsonObject> mine = recordsOf(all, user);
            JsonObject record = null;
            for (JsonObject candidate : mine) {
                if (r.param("record_id", "").equals(Store.text(candidate, "record_id"))) {
                    record = candidate;
                }
            }
            if (record == null) {
                return error("徽章记录不存在");
            }
            if (wear && Store.number(record, "is_expire") == 1) {
                return error("徽章已过期，不能佩戴");
            }
            if (wear) {
                mine.forEach(other -> other.addProperty("is_wear", 0));
            }
            record.addProperty("is_wear", wear ? 1 : 0);
        }
        return ok(wear ? "佩戴成功" : "已取消佩戴", new JsonObject());
    }

    /** The badges got since the caller last looked at the wall, told once: their "new" mark stays on the records. */
    private static JsonObject popup(List<JsonObject> all, List<JsonObject> mine) {
        JsonObject popup = new JsonObject();
        StringBuilder names = new StringBuilder();
        for (JsonObject record : mine) {
            if (Store.number(record, "is_new") == 1 && !record.has("announced")) {
                record.addProperty("announced", true);
                JsonObject badge = badge(all, Store.text(record, "badge_id"));
                names.append(names.length() == 0 ? "" : "、").append(Store.text(badge, "name"));
            }
        }
        popup.addProperty("is_show", names.length() > 0 ? 1 : 0);
        if (names.length() > 0) {
            popup.addProperty("title", "恭喜获得");
            popup.addProperty("content", "您已获得徽章" + names + "，快去徽章墙查看吧~");
        }
        return popup;
    }

    /** The caller's records, newest first. */
    private static List<JsonObject> recordsOf(List<JsonObject> all, JsonObject user) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject record : all) {
            if ("record".equals(Store.text(record, "kind")) && Store.text(user, "user_id").equals(Store.text(record, "user_id"))) {
                mine.add(record);
            }
        }
        mine.sort((a, b) -> Double.compare(Store.number(b, "create_time"), Store.number(a, "create_time")));
        return mine;
    }

    private static JsonObject recordOf(List<JsonObject> all, JsonObject user, String badgeId) {
        for (JsonObject record : recordsOf(all, user)) {
            if (badgeId.equals(Store.text(record, "badge_id"))) {
                return record;
            }
        }
        return null;
    }

    private static JsonObject badge(List<JsonObject> all, String id) {
        for (JsonObject badge : all) {
            if ("badge".equals(Store.text(badge, "kind")) && id != null && id.equals(Store.text(badge, "id"))) {
                return badge;
            }
        }
        return null;
    }

    private static List<JsonObject> items(List<JsonObject> all, List<JsonObject> records) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject record : records) {
            items.add(item(all, badge(all, Store.text(record, "badge_id")), record));
        }
        return items;
    }

    /** The badge as the app reads it; with the record of it (the caller's or the user's), as got. */
    private static JsonObject item(List<JsonObject> all, JsonObject badge, JsonObject record) {
        JsonObject item = new JsonObject();
        for (String field : new String[]{"id", "type_id", "icon_url", "name", "subtitle", "arrive_text"}) {
            item.addProperty(field, Store.text(badge, field));
        }
        int haveNum = 0;
        for (JsonObject other : all) {
            if ("record".equals(Store.text(other, "kind")) && Store.text(badge, "id").equals(Store.text(other, "badge_id"))) {
                haveNum++;
            }
        }
        item.addProperty("have_num", haveNum);
        item.addProperty("is_did", record == null ? 0 : 1);
        if (record != null) {
            item.addProperty("record_id", Store.text(record, "record_id"));
            item.addProperty("create_time", (long) Store.number(record, "create_time"));
            item.addProperty("is_expire", (int) Store.number(record, "is_expire"));
            item.addProperty("is_wear", (int) Store.number(record, "is_wear"));
            item.addProperty("is_new", (int) Store.number(record, "is_new"));
        }
        return item;
    }
}
