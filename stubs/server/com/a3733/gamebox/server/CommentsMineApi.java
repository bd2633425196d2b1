// The stand-in for the app's API server: the comments a user collected.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * pb: a signed-in caller's page {@code page} of the objects of collection class {@code class_id} (103, comments)
 * collected with m3, the latest collected first, ten a page; a collected comment that is no longer in the
 * comment store (its author deleted it) is listed with only its comment_id and delete_status 1, and data.del_count
 * counts those. me: gives up every collected comment that is no longer in the store.
 */
final class CommentsMineApi {

    static final String COMMENT_CLASS_ID = "103";
    static final int PAGE_SIZE = 10;

    private CommentsMineApi() {
    }

    static void register(StubServer server) {
        List<JsonObject> comments = server.getStore().records("comments");
        server.route("pb", r -> collectedComments(r, comments))
                .route("me", r -> clearDeleted(r, comments));
    }

    static JsonObject collectedComments(ApiRequest r, List<JsonObject> comments) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        List<String> ids;
        Set<String> mine = r.store().collected(user, r.param("class_id", COMMENT_CLASS_ID));
        synchronized (mine) {
            ids = new ArrayList<>(mine);
        }
        Collections.reverse(ids);
        int delCount = 0;
        List<JsonObject> shown = new ArrayList<>();
        synchronized (comments) {
            for (String id : ids) {
                JsonObject record = CommentApi.find(comments, id);
                if (record == null) {
                    delCount++;
                    JsonObject gone = new JsonObject();
                    gone.addProperty("comment_id", id);
                    gone.addProperty("delete_status", 1);
                    shown.add(gone);
                } else {
                    JsonObject item = CommentApi.show(r, record, user);
                    item.addProperty("collection_status", 1);
                    item.addProperty("delete_status", 0);
                    shown.add(item);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", Store.page(shown, Math.max(1, r.intParam("page", 1)), PAGE_SIZE));
        data.addProperty("del_count", delCount);
        return ok(data);
    }

    static JsonObject clearDeleted(ApiRequest r, List<JsonObject> comments) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        Set<String> mine = r.store().collected(user, COMMENT_CLASS_ID);
        synchronized (mine) {
            synchronized (comments) {
                mine.removeIf(id -> CommentApi.find(comments, id) == null);
            }
        }
        return ok("已删除", null);
    }
}
