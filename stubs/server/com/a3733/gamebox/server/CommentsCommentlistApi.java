// The stand-in for the app's API server: searching the comments of one game or collection.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * getUpCommentSearchList: the comments (not the replies) of data/comments.json, and those posted since, on object
 * source_id of class class_id whose text holds keyword (case ignored), newest first, {@value #PAGE_SIZE} a page,
 * each with its reply count and its first {@value CommentApi#PREVIEW_COUNT} replies, as the comment list shows them.
 */
final class CommentsCommentlistApi {

    static final int PAGE_SIZE = 10;

    private CommentsCommentlistApi() {
    }

    static void register(StubServer server) {
        List<JsonObject> records = server.getStore().records("comments");
        server.route("getUpCommentSearchList", r -> search(r, records));
    }

    static JsonObject search(ApiRequest r, List<JsonObject> records) {
        int classId = r.intParam("class_id", CommentApi.GAME_CLASS_ID);
        String sourceId = r.param("source_id", "");
        if (sourceId.isEmpty()) {
            return error("评论对象不存在");
        }
        String keyword = r.param("keyword", "").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        synchronized (records) {
            for (JsonObject comment : CommentSumApi.ofKind(records, classId, sourceId, CommentSumApi.KIND_ALL)) {
                String content = Store.text(comment, "content");
                if (!keyword.isEmpty() && content != null && content.toLowerCase(Locale.ROOT).contains(keyword)) {
                    found.add(comment);
                }
            }
        }
        found.sort(Comparator.comparingLong((JsonObject c) -> c.get("create_time").getAsLong()).reversed());
        JsonObject caller = r.user();
        int from = (Math.max(1, r.intParam("page", 1)) - 1) * PAGE_SIZE;
        JsonArray page = new JsonArray();
        for (JsonObject comment : found.subList(Math.min(from, found.size()), Math.min(from + PAGE_SIZE, found.size()))) {
            JsonObject shown = CommentApi.show(r, comment, caller);
            List<JsonObject> replies;
            synchronized (records) {
                replies = CommentApi.repliesOf(records, Store.text(comment, "comment_id"));
            }
            JsonArray preview = new JsonArray();
            for (JsonObject reply : replies.subList(0, Math.min(CommentApi.PREVIEW_COUNT, replies.size()))) {
                preview.add(CommentApi.show(r, reply, caller));
            }
            shown.addProperty("reply_count", replies.size());
            shown.add("replies", preview);
            page.add(shown);
        }
        JsonObject data = new JsonObject();
        data.add("comments", page);
        data.addProperty("cmt_sum", found.size());
        return ok(data);
    }
}
