// The stand-in for the app's API server: a game's introduction (the 24112 variant's game page) and the SVIP page.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * getGameDetail24112 (the game {@code id} of games.json as the 24112 variant shows it: its screenshots
 * as photos, its tags joined by "|", its heat from totaldown, the age, record number, networking flag and
 * licence of its record in data/game_infos.json, and as news the articles of data/vest2411_news.json
 * that name it, in the order of the records). An unknown game is an error.
 */
final class GameIntroApi {

    private final List<JsonObject> infos;
    private final List<JsonObject> articles;

    private GameIntroApi(List<JsonObject> infos, List<JsonObject> articles) {
        this.infos = infos;
        this.articles = articles;
    }

    static void register(StubServer server) {
        GameIntroApi api = new GameIntroApi(Store.load("game_infos"), Store.load("vest2411_news"));
        server.route("getGameDetail24112", api::gameDetail24112)
                .page("h5/webapp/svip", r -> WebApi.html("SVIP会员", "开通SVIP，享受专属折扣、每日金币与会员礼包。"));
    }

    JsonObject gameDetail24112(ApiRequest r) {
        Store store = r.store();
        JsonObject record = store.findGame(r.param("id", ""));
        if (record == null) {
            return error("游戏不存在");
        }
        String id = Store.text(record, "id");
        JsonObject info = info(id);

        JsonObject game = new JsonObject();
        for (String field : new String[] {"id", "classid", "title", "titlepic", "package_name", "down_a", "newstext", "version"}) {
            game.addProperty(field, Store.text(record, field));
        }
        game.add("photos", photos(record));
        game.addProperty("type", tags(record));
        game.addProperty("hot", heat(Store.number(record, "totaldown")));
        game.addProperty("age_appropriate", info == null ? "" : Store.text(info, "age_appropriate"));
        game.addProperty("record_number", info == null ? "" : Store.text(info, "record_number"));
        game.addProperty("is_networking", info == null ? 0 : (int) Store.number(info, "is_networking"));
        game.addProperty("license_md5", info == null ? "" : Store.text(info, "license_md5"));

        JsonArray news = new JsonArray();
        for (JsonObject article : articles) {
            if (id.equals(Store.text(article, "game_id"))) {
                JsonObject copy = article.deepCopy();
                copy.addProperty("titlegame", Store.text(record, "main_title"));
                news.add(copy);
            }
        }

        JsonObject data = new JsonObject();
        data.add("game", game);
        data.add("news", news);
        return ok(data);
    }

    private JsonObject info(String gameId) {
        for (JsonObject info : infos) {
            if (gameId.equals(Store.text(info, "game_id"))) {
                return info;
            }
        }
        return null;
    }

    private static JsonArray photos(JsonObject game) {
        JsonArray photos = new JsonArray();
        if (game.has("morepic") && game.getAsJsonObject("morepic").has("big")) {
            for (JsonElement pic : game.getAsJsonObject("morepic").getAsJsonArray("big")) {
                photos.add(pic.getAsString());
            }
        }
        return photos;
    }

    private static String tags(JsonObject game) {
        StringBuilder text = new StringBuilder();
        if (game.has("type") && game.get("type").isJsonArray()) {
            for (JsonElement tag : game.getAsJsonArray("type")) {
                if (text.length() > 0) {
                    text.append('|');
                }
                text.append(tag.getAsString());
            }
        }
        return text.toString();
    }

    /** The heat shown on the page: the downloads, in 万 from ten thousand on. */
    private static String heat(double downloads) {
        if (downloads >= 10000) {
            return String.format("%.1f万热度", downloads / 10000);
        }
        return (long) downloads + "热度";
    }
}
