// The stand-in for the app's API server: taking gifts, coupons and a game's 648 welfare for one of the caller's xiaohao accounts.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * getGameXiaoHaoAccounts / getCardXiaoHaoAccounts (the caller's xiaohao of data/common_utils.json in the game,
 * or in the gift's game), getGift / takeGift (hands out the gift's code, the same code again for the same
 * caller and xiaohao, while the gift has some left), getCoupon (once per caller, xiaohao and coupon) and
 * get648Welfare (the game's 648 gifts with their codes and 648 coupons, once per caller and xiaohao).
 */
final class CommonUtilsApi {

    private CommonUtilsApi() {
    }

    static void register(StubServer server) {
        List<JsonObject> records = Store.load("common_utils");
        server.route("getGameXiaoHaoAccounts", r -> xiaoHaoAccounts(r, records, r.param("game_id")))
                .route("getCardXiaoHaoAccounts", r -> cardXiaoHaoAccounts(r, records))
                .route("getGift", r -> takeGift(r, records))
                .route("takeGift", r -> takeGift(r, records))
                .route("getCoupon", r -> getCoupon(r, records))
                .route("get648Welfare", r -> get648Welfare(r, records));
    }

    static JsonObject cardXiaoHaoAccounts(ApiRequest r, List<JsonObject> records) {
        JsonObject card = find(records, "card", r.param("card_id"));
        if (card == null) {
            return error("礼包不存在");
        }
        return xiaoHaoAccounts(r, records, Store.text(card, "game_id"));
    }

    static JsonObject xiaoHaoAccounts(ApiRequest r, List<JsonObject> records, String gameId) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        JsonArray list = new JsonArray();
        for (JsonObject xiaohao : xiaoHaoOf(records, Store.text(user, "user_id"), gameId)) {
            JsonObject item = new JsonObject();
            item.add("id", xiaohao.get("id"));
            item.add("nickname", xiaohao.get("nickname"));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return ok(data);
    }

    static JsonObject takeGift(ApiRequest r, List<JsonObject> records) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        JsonObject card = find(records, "card", r.param("card_id"));
        if (card == null) {
            return error("礼包不存在");
        }
        String userId = Store.text(user, "user_id");
        String xhId = r.param("xh_id", "0");
        if (!"0".equals(xhId) && !ownsXiaoHao(records, userId, Store.text(card, "game_id"), xhId)) {
            return error("小号不存在");
        }
        String key = userId + "|" + xhId + "|" + Store.text(card, "id");
        if (r.store().countOf("giftTaken", key) == 0) {
            int taken = r.store().countOf("giftTakenTotal", Store.text(card, "id"));
            if (taken >= card.get("remain").getAsInt()) {
                return error("礼包已领完");
            }
            r.store().count("giftTakenTotal", Store.text(card, "id"));
            r.store().count("giftTaken", key);
        }
        return ok("领取成功", cardWithCode(r, card, userId, xhId));
    }

    static JsonObject getCoupon(ApiRequest r, List<JsonObject> records) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        JsonObject coupon = find(records, "coupon", r.param("coupon_id"));
        if (coupon == null) {
            return error("代金券不存在");
        }
        String userId = Store.text(user, "user_id");
        String xhId = r.param("xh_id", "0");
        if (!ownsXiaoHao(records, userId, Store.text(coupon, "game_id"), xhId)) {
            return error("小号不存在");
        }
        if (r.store().count("couponTaken", userId + "|" + xhId + "|" + Store.text(coupon, "id")) > 1) {
            return error("您已领取过该代金券");
        }
        return ok("领取成功", null);
    }

    static JsonObject get648Welfare(ApiRequest r, List<JsonObject> records) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        String gameId = r.param("game_id");
        String userId = Store.text(user, "user_id");
        String xhId = r.param("xh_id", "0");
        if (!ownsXiaoHao(records, userId, gameId, xhId)) {
            return error("小号不存在");
        }
        if (r.store().count("welfare648Taken", userId + "|" + xhId + "|" + gameId) > 1) {
            return error("该小号已领取过648福利");
        }
        JsonArray cards = new JsonArray();
        JsonArray coupons = new JsonArray();
        for (JsonObject record : records) {
            if (!gameId.equals(Store.text(record, "game_id"))) {
                continue;
            }
            String kind = Store.text(record, "kind");
            if ("card".equals(kind) && "23".equals(Store.text(record, "classid"))) {
                cards.add(cardWithCode(r, record, userId, xhId));
            } else if ("coupon".equals(kind) && record.get("is_648").getAsBoolean()) {
                JsonObject coupon = record.deepCopy();
                coupon.remove("kind");
                coupon.remove("is_648");
                coupons.add(coupon);
            }
        }
        JsonObject data = new JsonObject();
        data.add("card", cards);
        data.add("coupon", coupons);
        data.addProperty("status_card", cards.size() > 0);
        return ok("领取成功", data);
    }

    /**
     * The 648 pack cardId as the caller's game detail shows it (card648_info): taken, status 1 with its code, once
     * the caller took it there (no xiaohao), else to take, status 2; a guest sees it to take.
     */
    static JsonObject card648(ApiRequest r, String cardId) {
        JsonObject user = r.user();
        String userId = user == null ? null : Store.text(user, "user_id");
        JsonObject card = find(r.store().records("common_utils"), "card", cardId);
        boolean taken = card != null && userId != null
                && r.store().countOf("giftTaken", userId + "|0|" + cardId) > 0;
        JsonObject info = new JsonObject();
        info.addProperty("id", cardId);
        info.addProperty("status", taken ? 1 : 2);
        info.addProperty("cardpass", taken ? cardpass(card, userId, "0") : "");
        return info;
    }

    private static String cardpass(JsonObject card, String userId, String xhId) {
        return Store.text(card, "code_prefix") + "-" + userId + "-" + xhId;
    }

    private static JsonObject cardWithCode(ApiRequest r, JsonObject card, String userId, String xhId) {
        JsonObject data = card.deepCopy();
        data.remove("kind");
        data.remove("code_prefix");
        data.addProperty("cardpass", cardpass(card, userId, xhId));
        JsonObject game = r.store().findGame(Store.text(card, "game_id"));
        if (game != null) {
            data.add("game", game.deepCopy());
            data.addProperty("titlegame", Store.text(game, "title"));
        }
        return data;
    }

    private static List<JsonObject> xiaoHaoOf(List<JsonObject> records, String userId, String gameId) {
        return records.stream()
                .filter(x -> "xiaohao".equals(Store.text(x, "kind")))
                .filter(x -> userId.equals(Store.text(x, "user_id")) && gameId != null && gameId.equals(Store.text(x, "game_id")))
                .toList();
    }

    private static boolean ownsXiaoHao(List<JsonObject> records, String userId, String gameId, String xhId) {
        return xiaoHaoOf(records, userId, gameId).stream().anyMatch(x -> xhId.equals(Store.text(x, "id")));
    }

    private static JsonObject find(List<JsonObject> records, String kind, String id) {
        for (JsonObject record : records) {
            if (kind.equals(Store.text(record, "kind")) && id != null && id.equals(Store.text(record, "id"))) {
                return record;
            }
        }
        return null;
    }
}
