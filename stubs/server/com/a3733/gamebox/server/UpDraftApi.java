// The stand-in for the app's API server: the comment drafts of the comment posting screen and its drafts list.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * saveUpDraft (a signed-in caller keeps a comment draft on object source_id of class class_id, 103 a game of
 * the store: its content and its images, comma-separated addresses, a path given by uploadImage standing for
 * the address the stand-in serves it at; each save is a new draft), getUpDrafts (the caller's comment drafts on
 * that object, the latest first, as data.list with their number data.count, and the publish screen's draft on
 * it as data.info, see {@link PublishApi}) and deleteUpDrafts (the caller's drafts of class class_id with the
 * comma-separated ids; refused when none of them is the caller's).
 */
final class UpDraftApi {

    private UpDraftApi() {
    }

    static void register(StubServer server) {
        List<JsonObject> drafts = new ArrayList<>();
        List<JsonObject> publishDrafts = server.getStore().table(PublishApi.DRAFTS);
        server.route("saveUpDraft", r -> save(r, drafts, server))
                .route("getUpDrafts", r -> list(r, drafts, publishDrafts))
                .route("deleteUpDrafts", r -> delete(r, drafts));
    }

    static JsonObject save(ApiRequest r, List<JsonObject> drafts, StubServer server) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        String classId = r.param("class_id", "103");
        String sourceId = r.param("source_id", "");
        if (sourceId.isEmpty()
                || (String.valueOf(CommentApi.GAME_CLASS_ID).equals(classId) && r.store().findGame(sourceId) == null)) {
            return error("评论对象不存在");
        }
        JsonArray images = new JsonArray();
        for (String image : r.param("images", "").split(",")) {
            image = image.trim();
            if (!image.isEmpty()) {
                images.add(image.startsWith("http") ? image : server.getBaseUrl() + image.replaceFirst("^/+", ""));
            }
        }
        String content = r.param("content", "").trim();
        if (content.isEmpty() && images.isEmpty()) {
            return error("草稿内容为空");
        }
        int id = 0;
        for (JsonObject d : drafts) {
            id = Math.max(id, Integer.parseInt(Store.text(d, "id")));
        }
        JsonObject draft = new JsonObject();
        draft.addProperty("id", String.valueOf(id + 1));
        draft.addProperty("user_id", Store.text(user, "user_id"));
        draft.addProperty("class_id", Integer.parseInt(classId));
        draft.addProperty("draft_id", sourceId);
        draft.addProperty("content", content);
        draft.add("imgs", images);
        draft.addProperty("create_time", System.currentTimeMillis() / 1000);
        drafts.add(draft);
        return ok("已保存到草稿箱", null);
    }

    static JsonObject list(ApiRequest r, List<JsonObject> drafts, List<JsonObject> publishDrafts) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        String userId = Store.text(user, "user_id");
        String classId = r.param("class_id", "103");
        String sourceId = r.param("source_id", "");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject d : drafts) {
            if (userId.equals(Store.text(d, "user_id")) && classId.equals(Store.text(d, "class_id"))
                    && (sourceId.isEmpty() || sourceId.equals(Store.text(d, "draft_id")))) {
                mine.add(d);
            }
        }
        mine.sort(Comparator.comparingLong((JsonObject d) -> d.get("create_time").getAsLong())
                .thenComparingInt(d -> Integer.parseInt(Store.text(d, "id"))).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject d : mine) {
            JsonObject item = d.deepCopy();
            item.remove("user_id");
            JsonObject game = String.valueOf(CommentApi.GAME_CLASS_ID).equals(classId)
                    ? r.store().findGame(Store.text(d, "draft_id")) : null;
            if (game != null) {
                item.add("game", game);
            }
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("count", list.size());
        data.add("info", sourceId.isEmpty() ? null : PublishApi.draftInfo(r, user, publishDrafts));
        return ok(data);
    }

    static JsonObject delete(ApiRequest r, List<JsonObject> drafts) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        Set<String> ids = new HashSet<>(Arrays.asList(r.param("ids", "").split(",")));
        String userId = Store.text(user, "user_id");
        String classId = r.param("class_id", "103");
        boolean removed = drafts.removeIf(d -> ids.contains(Store.text(d, "id"))
                && userId.equals(Store.text(d, "user_id")) && classId.equals(Store.text(d, "class_id")));
        if (!removed) {
            return error("请选择要删除的草稿");
        }
        return ok("删除成功", null);
    }
}
