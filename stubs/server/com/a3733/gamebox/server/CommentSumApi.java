// The stand-in for the app's API server: how many comments of each kind an object (a game) has, for the tabs of its community page.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * getCommentSum (class_id, source_id): the answer's data.sum lists the kinds of comments the community page
 * shows as tabs, each with its key, name and count (a string): 0 all the comments on the object, 1 the hot
 * ones (supported at least once), 2 those with pictures. Replies don't count; comments posted since count.
 * The comments are those of {@link CommentApi}, which registers this route on its store.
 */
final class CommentSumApi {

    static final int KIND_ALL = 0;
    static final int KIND_HOT = 1;
    static final int KIND_PICTURES = 2;
    static final String[] KIND_NAMES = {"全部", "热门", "图文"};

    private CommentSumApi() {
    }

    static JsonObject commentSum(ApiRequest r, List<JsonObject> records) {
        int classId = r.intParam("class_id", 0);
        String sourceId = r.param("source_id", "");
        if (sourceId.isEmpty() || (classId == CommentApi.GAME_CLASS_ID && r.store().findGame(sourceId) == null)) {
            return error("评论对象不存在");
        }
        JsonObject data = new JsonObject();
        data.add("sum", sums(records, classId, sourceId));
        return ok(data);
    }

    /** The tabs' kinds with their counts of the comments on object sourceId of class classId. */
    static JsonArray sums(List<JsonObject> records, int classId, String sourceId) {
        JsonArray sum = new JsonArray();
        for (int kind = KIND_ALL; kind <= KIND_PICTURES; kind++) {
            JsonObject item = new JsonObject();
            item.addProperty("key", kind);
            item.addProperty("name", KIND_NAMES[kind]);
            item.addProperty("count", String.valueOf(ofKind(records, classId, sourceId, kind).size()));
            sum.add(item);
        }
        return sum;
    }

    /** The comments (not the replies) of this kind on object sourceId of class classId, in the store's order. */
    static List<JsonObject> ofKind(List<JsonObject> records, int classId, String sourceId, int kind) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject record : records) {
            if (!"".equals(Store.text(record, "parent_id")) || !sourceId.equals(Store.text(record, "source_id"))
                    || record.get("class_id").getAsInt() != classId) {
                continue;
            }
            if (kind == KIND_HOT && record.getAsJsonArray("support").isEmpty()) {
                continue;
            }
            if (kind == KIND_PICTURES && !hasPictures(record)) {
                continue;
            }
            list.add(record);
        }
        return list;
    }

    private static boolean hasPictures(JsonObject record) {
        JsonElement images = record.get("images");
        return images != null && images.isJsonArray() && !images.getAsJsonArray().isEmpty();
    }
}
