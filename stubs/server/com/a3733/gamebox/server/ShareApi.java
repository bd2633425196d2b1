// The stand-in for the app's API server: the share information of what the app shares, and the game share page its links open.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonObject;

/**
 * b8 (the share information of the object type/id: for type {@value #TYPE_GAME}, the game's title, one-line
 * intro, icon and share page link; share=1 counts the share, data.share_num says how many there were) and the
 * page h5/webapp/gameShare?id= (the game's card).
 */
final class ShareApi {

    static final String TYPE_GAME = "game";
    static final String GAME_SHARE_PAGE = "h5/webapp/gameShare";

    private ShareApi() {
    }

    static void register(StubServer server) {
        server.route("b8", r -> shareInfo(r, server.getBaseUrl()))
                .page(GAME_SHARE_PAGE, ShareApi::gameSharePage);
    }

    static JsonObject shareInfo(ApiRequest r, String baseUrl) {
        String type = r.param("type", "");
        String id = r.param("id", null);
        if (!TYPE_GAME.equals(type)) {
            return error("不支持分享该内容");
        }
        JsonObject game = r.store().findGame(id);
        if (game == null) {
            return error("游戏不存在");
        }
        int shares = r.intParam("share", 0) == 1
                ? r.store().count("shareInfo", type + ":" + id)
                : r.store().countOf("shareInfo", type + ":" + id);
        String title = Store.text(game, "title");
        String intro = Store.text(game, "yxftitle");
        JsonObject data = new JsonObject();
        data.addProperty("title", title);
        data.addProperty("text", intro == null || intro.isEmpty() ? title : intro);
        data.addProperty("url", baseUrl + GAME_SHARE_PAGE + "?id=" + id);
        data.addProperty("icon", Store.text(game, "titlepic"));
        data.addProperty("share_text", "我在玩《" + title + "》，一起来玩吧！");
        data.addProperty("share_num", shares);
        return ok(data);
    }

    static String gameSharePage(ApiRequest r) {
        JsonObject game = r.store().findGame(r.param("id", null));
        if (game == null) {
            return WebApi.html("游戏不存在", "该游戏已下架。");
        }
        String title = Store.text(game, "title");
        String intro = Store.text(game, "yxftitle");
        return WebApi.html(WebApi.escape(title == null ? "" : title), WebApi.escape(intro == null ? "" : intro));
    }
}
