// The stand-in for the app's API server: supporting comments and paging the replies to a comment.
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
 * supportComment (a signed-in caller supports a comment of data/comments.json, type 1, or takes the
 * support back, type -1; each caller supports a comment once) and getChildComments (the comment with
 * page {@code page} of its replies, {@value #PAGE_SIZE} a page after the {@value #PREVIEW_COUNT} that the
 * comment list already shows; order 1 oldest first, otherwise newest first).
 */
final class CommentApi {

    static final int PREVIEW_COUNT = 3;
    static final int PAGE_SIZE = 10;

    private CommentApi() {
    }

    static void register(StubServer server) {
        List<JsonObject> records = Store.load("comments");
        server.route("supportComment", r -> supportComment(r, records))
                .route("getChildComments", r -> childComments(r, records));
    }

    static JsonObject supportComment(ApiRequest r, List<JsonObject> records) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        JsonObject comment = find(records, r.param("comment_id", ""));
        if (comment == null) {
            return error("评论不存在");
        }
        String userId = Store.text(user, "user_id");
        JsonArray support = comment.getAsJsonArray("support");
        synchronized (records) {
            JsonElement mine = null;
            for (JsonElement e : support) {
                if (userId.equals(e.getAsString())) {
                    mine = e;
                }
            }
            if (r.intParam("type", 1) == -1) {
                if (mine != null) {
                    support.remove(mine);
                }
                return ok("已取消点赞", null);
            }
            if (mine == null) {
                support.add(userId);
            }
        }
        return ok("点赞成功", null);
    }

    static JsonObject childComments(ApiRequest r, List<JsonObject> records) {
        JsonObject comment = find(records, r.param("comment_id", ""));
        if (comment == null || !"".equals(Store.text(comment, "parent_id"))
                || !r.param("source_id", "").equals(Store.text(comment, "source_id"))) {
            return error("评论不存在");
        }
        JsonObject caller = r.user();
        List<JsonObject> replies = repliesOf(records, Store.text(comment, "comment_id"));
        if (r.intParam("order", 2) != 1) {
            replies.sort(Comparator.comparingLong((JsonObject c) -> c.get("create_time").getAsLong()).reversed());
        }
        int page = Math.max(1, r.intParam("page", 1));
        int from = Math.min(replies.size(), PREVIEW_COUNT + (page - 1) * PAGE_SIZE);
        int to = Math.min(replies.size(), from + PAGE_SIZE);
        JsonArray list = new JsonArray();
        for (JsonObject reply : replies.subList(from, to)) {
            list.add(show(r, reply, caller));
        }
        JsonObject data = show(r, comment, caller);
        data.addProperty("reply_count", replies.size());
        data.add("replies", list);
        return ok(data);
    }

    /** The comment as the API shows it to caller (null for an anonymous one). */
    static JsonObject show(ApiRequest r, JsonObject record, JsonObject caller) {
        JsonObject item = new JsonObject();
        item.add("comment_id", record.get("comment_id"));
        item.add("source_id", record.get("source_id"));
        item.add("content", record.get("content"));
        item.add("create_time", record.get("create_time"));
        item.add("ip_location", record.get("ip_location"));
        if (record.has("play_time")) {
            item.add("play_time", record.get("play_time"));
        }
        JsonObject user = r.store().findUser("user_id", Store.text(record, "user_id"));
        if (user != null) {
            JsonObject shown = Store.publicUser(user);
            shown.remove("token");
            item.add("user", shown);
        }
        JsonArray support = record.getAsJsonArray("support");
        item.addProperty("support_count", support.size());
        boolean supported = false;
        if (caller != null) {
            for (JsonElement e : support) {
                supported |= Store.text(caller, "user_id").equals(e.getAsString());
            }
        }
        item.addProperty("is_support", supported ? 1 : 0);
        return item;
    }

    static List<JsonObject> repliesOf(List<JsonObject> records, String commentId) {
        List<JsonObject> replies = new ArrayList<>();
        for (JsonObject record : records) {
            if (commentId.equals(Store.text(record, "parent_id"))) {
                replies.add(record);
            }
        }
        return replies;
    }

    static JsonObject find(List<JsonObject> records, String commentId) {
        for (JsonObject record : records) {
            if (commentId.equals(Store.text(record, "comment_id"))) {
                return record;
            }
        }
        return null;
    }
}
