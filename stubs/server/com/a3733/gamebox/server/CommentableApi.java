// The stand-in for the app's API server: whether the caller may post a comment on a game.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * checkCommentable (by {@code game_id}): a signed-in caller may comment on a game the store knows; the answer's
 * data is the list of tags (data/comment_tags.json) that the post screen offers, as JBeanClickCommentData reads it.
 * An anonymous caller or an unknown game is refused with the message the app shows.
 */
final class CommentableApi {

    private static final List<JsonObject> TAGS = Store.load("comment_tags");

    private CommentableApi() {
    }

    static void register(StubServer server) {
        server.route("checkCommentable", CommentableApi::checkCommentable);
    }

    static JsonObject checkCommentable(ApiRequest r) {
        if (r.user() == null) {
            return error("请先登录");
        }
        String gameId = r.param("game_id", null);
        if (gameId == null) {
            return error("缺少游戏id");
        }
        if (r.store().findGame(gameId) == null) {
            return error("游戏不存在");
        }
        JsonArray tags = new JsonArray();
        for (JsonObject tag : TAGS) {
            tags.add(Store.text(tag, "tag"));
        }
        return ok(tags);
    }
}
