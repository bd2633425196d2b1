// The stand-in for the app's API server: an administrator's deletes of a user's avatar and of a comment.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * deleteUserAvatar (the avatar of user uid is cleared) and deleteComment (comment cid of data/comments.json
 * is removed with its replies): both only for a signed-in official account.
 */
final class AccountSettingsApi {

    private AccountSettingsApi() {
    }

    static void register(StubServer server) {
        List<JsonObject> comments = server.getStore().records("comments");
        server.route("deleteUserAvatar", AccountSettingsApi::deleteUserAvatar)
                .route("deleteComment", r -> deleteComment(r, comments));
    }

    private static String checkAdmin(ApiRequest r) {
        JsonObject user = r.user();
        if (user == null) {
            return "请先登录";
        }
        if (!user.has("is_official") || !user.get("is_official").getAsBoolean()) {
            return "没有管理权限";
        }
        return null;
    }

    static JsonObject deleteUserAvatar(ApiRequest r) {
        String denied = checkAdmin(r);
        if (denied != null) {
            return error(denied);
        }
        JsonObject target = r.store().findUser("user_id", r.param("uid", ""));
        if (target == null) {
            return error("用户不存在");
        }
        target.addProperty("avatar", "");
        return ok("头像已删除", JsonNull.INSTANCE);
    }

    static JsonObject deleteComment(ApiRequest r, List<JsonObject> comments) {
        String denied = checkAdmin(r);
        if (denied != null) {
            return error(denied);
        }
        String cid = r.param("cid", "");
        synchronized (comments) {
            boolean removed = comments.removeIf(c -> cid.equals(Store.text(c, "comment_id")));
            if (!removed) {
                return error("评论不存在");
            }
            comments.removeIf(c -> cid.equals(Store.text(c, "parent_id")));
        }
        return ok("评论已删除", JsonNull.INSTANCE);
    }
}
