// The stand-in for the app's API server: collecting comments.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonObject;

import java.util.Set;

/**
 * m3: a signed-in caller collects (type 1) or gives up collecting (type -1) the objects {@code ids}
 * (comma-separated) of collection class {@code class_id}; the answer's data.status is 1 when collected.
 * The collections are kept in the store, per user and class.
 */
final class CommentCollectApi {

    private CommentCollectApi() {
    }

    static void register(StubServer server) {
        server.route("m3", CommentCollectApi::collect);
    }

    static JsonObject collect(ApiRequest r) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        String ids = r.param("ids", "").trim();
        if (ids.isEmpty()) {
            return error("请选择要收藏的内容");
        }
        boolean collect = r.intParam("type", 1) == 1;
        Set<String> mine = r.store().collected(user, r.param("class_id", ""));
        synchronized (mine) {
            for (String id : ids.split(",")) {
                if (!id.trim().isEmpty()) {
                    if (collect) {
                        mine.add(id.trim());
                    } else {
                        mine.remove(id.trim());
                    }
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("status", collect ? 1 : 0);
        return ok(collect ? "收藏成功" : "已取消收藏", data);
    }
}
