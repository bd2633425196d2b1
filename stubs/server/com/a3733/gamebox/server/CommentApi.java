// The stand-in for the app's API server: posting and supporting comments and paging the replies to a comment.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * postComment (a signed-in caller's comment on object source_id of class class_id, or, with comment_id, a
 * reply to that comment, optionally answering its reply reply_comment_id; content and/or images, a JSON
 * array of addresses, a path given by uploadImage standing for the address the stand-in serves it at; it carries
 * the poster's ip_location, "未知" when the store has none),
 * supportComment (a signed-in caller supports a comment of data/comments.json, type 1, or takes the
 * support back, type -1; each caller supports a comment once) and getChildComments (the comment with
 * page {@code page} of its replies, {@value #PAGE_SIZE} a page after the {@value #PREVIEW_COUNT} that the
 * comment list already shows, page 0 being those; order 1 oldest first, otherwise newest first).
 */
final class CommentApi {

    static final int PREVIEW_COUNT = 3;
    static final int PAGE_SIZE = 10;
    static final int GAME_CLASS_ID = 103;

    /** How a comment's time reads (new_evaluation_time). */
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
            .withZone(ZoneId.of("Asia/Shanghai"));

    private CommentApi() {
    }

    static void register(StubServer server) {
        List<JsonObject> records = server.getStore().records("comments");
        server.route("postComment", r -> postComment(r, records, server))
                .route("supportComment", r -> supportComment(r, records))
                .route("getChildComments", r -> childComments(r, records))
                .route("getCommentSum", r -> CommentSumApi.commentSum(r, records));
    }

    static JsonObject postComment(ApiRequest r, List<JsonObject> records, StubServer server) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        JsonArray images = new JsonArray();
        for (JsonElement e : JsonParser.parseString(r.param("images", "[]")).getAsJsonArray()) {
            String image = e.getAsString();
            images.add(image.startsWith("http") ? image : server.getBaseUrl() + image.replaceFirst("^/+", ""));
        }
        String content = r.param("content", "").trim();
        if (content.isEmpty() && images.isEmpty()) {
            return error("请输入评论内容");
        }
        int classId = r.intParam("class_id", 0);
        String sourceId = r.param("source_id", "");
        String parentId = r.param("comment_id", "");
        String replyTo = "";
        if (!parentId.isEmpty()) {
            JsonObject parent = find(records, parentId);
            if (parent == null || !"".equals(Store.text(parent, "parent_id"))) {
                return error("评论不存在");
            }
            sourceId = Store.text(parent, "source_id");
            classId = parent.get("class_id").getAsInt();
            String replyId = r.param("reply_comment_id", "");
            if (!replyId.isEmpty()) {
                JsonObject reply = find(records, replyId);
                if (reply == null || !parentId.equals(Store.text(reply, "parent_id"))) {
                    return error("评论不存在");
                }
                replyTo = Store.text(reply, "user_id");
            }
        } else if (sourceId.isEmpty() || (classId == GAME_CLASS_ID && r.store().findGame(sourceId) == null)) {
            return error("评论对象不存在");
        }
        JsonObject record = new JsonObject();
        synchronized (records) {
            int id = 0;
            for (JsonObject c : records) {
                id = Math.max(id, Integer.parseInt(Store.text(c, "comment_id")));
            }
            record.addProperty("comment_id", String.valueOf(id + 1));
            record.addProperty("class_id", classId);
            record.addProperty("source_id", sourceId);
            record.addProperty("parent_id", parentId);
            record.addProperty("reply_user_id", replyTo);
            record.addProperty("user_id", Store.text(user, "user_id"));
            record.addProperty("content", content);
            record.add("images", images);
            record.addProperty("score", parentId.isEmpty() ? Math.max(0, Math.min(5, r.intParam("score", 0))) : 0);
            if (r.param("model") != null) {
                record.addProperty("model", r.param("model"));
            }
            record.addProperty("create_time", System.currentTimeMillis() / 1000);
            String location = Store.text(user, "ip_location");
            record.addProperty("ip_location", location == null ? "未知" : location);
            record.add("support", new JsonArray());
            records.add(record);
        }
        return ok(parentId.isEmpty() ? "评论成功" : "回复成功", null);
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
        int page = Math.max(0, r.intParam("page", 1));
        int from = page == 0 ? 0 : Math.min(replies.size(), PREVIEW_COUNT + (page - 1) * PAGE_SIZE);
        int to = Math.min(replies.size(), from + (page == 0 ? PREVIEW_COUNT : PAGE_SIZE));
        JsonArray list = new JsonArray();
        for (JsonObject reply : replies.subList(from, to)) {
            list.add(show(r, reply, caller));
        }
        JsonObject data = show(r, comment, caller);
        data.addProperty("reply_count", replies.size());
        data.add("replies", list);
        return ok(data);
    }

    /** The comment text as the rich-text field carries it: escaped, line breaks as {@code <br>}. */
    static String html(String content) {
        if (content == null) {
            return "";
        }
        return content.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>");
    }

    /** The comment as the API shows it to caller (null for an anonymous one). */
    static JsonObject show(ApiRequest r, JsonObject record, JsonObject caller) {
        JsonObject item = new JsonObject();
        item.add("comment_id", record.get("comment_id"));
        item.add("source_id", record.get("source_id"));
        item.add("content", record.get("content"));
        item.addProperty("html_content", html(Store.text(record, "content")));
        item.add("create_time", record.get("create_time"));
        item.addProperty("new_evaluation_time",
                TIME.format(Instant.ofEpochSecond(record.get("create_time").getAsLong())));
        item.add("ip_location", record.get("ip_location"));
        if (record.has("play_time")) {
            item.add("play_time", record.get("play_time"));
        }
        if (record.has("model")) {
            item.add("model", record.get("model"));
        }
        if (record.has("images")) {
            JsonArray images = new JsonArray();
            for (JsonElement e : record.getAsJsonArray("images")) {
                JsonObject image = new JsonObject();
                image.add("imgUrl", e);
                image.add("thumbUrl", e);
                images.add(image);
            }
            item.add("images", images);
        }
        JsonObject user = r.store().findUser("user_id", Store.text(record, "user_id"));
        if (user != null) {
            JsonObject shown = Store.publicUser(user);
            shown.remove("token");
            item.add("user", shown);
        }
        String replyUserId = Store.text(record, "reply_user_id");
        JsonObject replyUser = replyUserId == null || replyUserId.isEmpty() ? null
                : r.store().findUser("user_id", replyUserId);
        if (replyUser != null) {
            JsonObject shown = Store.publicUser(replyUser);
            shown.remove("token");
            item.add("reply_user", shown);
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
