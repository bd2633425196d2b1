// The stand-in for the app's API server: the game detail's gift and coupon tabs (taking all of them at once) and the game's picture wall.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * allGetCards (takes for the caller's xiaohao every gift of data/common_utils.json of the game that still has some
 * left and that the xiaohao has not taken, the same records takeGift keeps), takeAllCoupons (likewise for the
 * game's coupons, the records getCoupon keeps) and getGamePics (the game's screenshots, then its pictures of
 * data/game_pics.json, a page at a time). A guest, or a xiaohao that is not the caller's in that game, is refused.
 * A gift or coupon with a "condition" asks for something the stand-in keeps no record of (a payment), so it is never
 * taken at once and is counted among those that wait on a condition.
 */
final class GiftpicsApi {

    static final int PICS_PAGE_SIZE = 10;

    private GiftpicsApi() {
    }

    static void register(StubServer server) {
        List<JsonObject> welfare = Store.load("common_utils");
        List<JsonObject> pics = Store.load("game_pics");
        server.route("allGetCards", r -> allGetCards(r, welfare))
                .route("takeAllCoupons", r -> takeAllCoupons(r, welfare))
                .route("getGamePics", r -> getGamePics(r, pics));
    }

    static JsonObject allGetCards(ApiRequest r, List<JsonObject> welfare) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        String gameId = r.param("game_id");
        String userId = Store.text(user, "user_id");
        String xhId = r.param("xh_id", "");
        if (!ownsXiaoHao(welfare, userId, gameId, xhId)) {
            return error("小号不存在");
        }
        int taken = 0;
        int waiting = 0;
        for (JsonObject card : of(welfare, "card", gameId)) {
            if (card.has("condition")) {
                waiting++;
            } else if (cardTakeable(r, card, userId, xhId)) {
                r.store().count("giftTakenTotal", Store.text(card, "id"));
                r.store().count("giftTaken", userId + "|" + xhId + "|" + Store.text(card, "id"));
                taken++;
            }
        }
        if (taken == 0 && waiting == 0) {
            return error("暂无可领取的礼包");
        }
        JsonObject data = new JsonObject();
        data.addProperty("success_count", taken);
        data.addProperty("condition_count", waiting);
        return ok("领取成功", data);
    }

    static JsonObject takeAllCoupons(ApiRequest r, List<JsonObject> welfare) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        String gameId = r.param("game_id");
        String userId = Store.text(user, "user_id");
        String xhId = r.param("xh_id", "");
        if (!ownsXiaoHao(welfare, userId, gameId, xhId)) {
            return error("小号不存在");
        }
        int taken = 0;
        int waiting = 0;
        for (JsonObject coupon : of(welfare, "coupon", gameId)) {
            if (coupon.has("condition")) {
                waiting++;
            } else if (couponTakeable(r, coupon, userId, xhId)) {
                r.store().count("couponTaken", userId + "|" + xhId + "|" + Store.text(coupon, "id"));
                taken++;
            }
        }
        if (taken == 0 && waiting == 0) {
            return error("暂无可领取的代金券");
        }
        JsonObject data = new JsonObject();
        data.addProperty("success_count", taken);
        data.addProperty("number", waiting);
        return ok("领取成功", data);
    }

    static JsonObject getGamePics(ApiRequest r, List<JsonObject> pics) {
        String gameId = r.param("game_id");
        JsonObject game = r.store().findGame(gameId);
        if (game == null) {
            return error("游戏不存在");
        }
        List<String> all = new ArrayList<>();
        if (game.has("morepic") && game.getAsJsonObject("morepic").has("big")) {
            for (JsonElement pic : game.getAsJsonObject("morepic").getAsJsonArray("big")) {
                all.add(pic.getAsString());
            }
        }
        for (JsonObject pic : pics) {
            if (gameId.equals(Store.text(pic, "game_id"))) {
                all.add(Store.text(pic, "url"));
            }
        }
        int page = Math.max(1, r.intParam("page", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PICS_PAGE_SIZE; i < Math.min(all.size(), page * PICS_PAGE_SIZE); i++) {
            list.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return ok(data);
    }

    /**
     * How many gifts of game gameId xiaohao xhId of the caller can take now (trueCount) and how many wait on a
     * condition (notMetCount), as the gift tab shows them beside getCardList's page; both 0 for a guest.
     */
    static void addCardCounts(ApiRequest r, List<JsonObject> welfare, String gameId, JsonObject data) {
        int takeable = 0;
        int waiting = 0;
        JsonObject user = r.user();
        String xhId = r.param("xh_id", null);
        if (user != null && gameId != null && xhId != null) {
            String userId = Store.text(user, "user_id");
            for (JsonObject card : of(welfare, "card", gameId)) {
                if (card.has("condition")) {
                    waiting++;
                } else if (cardTakeable(r, card, userId, xhId)) {
                    takeable++;
                }
            }
        }
        data.addProperty("trueCount", takeable);
        data.addProperty("notMetCount", waiting);
    }

    /** The same counts for the coupons of game gameId, as the coupon tab shows them beside getAllCoupons' list. */
    static void addCouponCounts(ApiRequest r, List<JsonObject> welfare, String gameId, JsonObject data) {
        int takeable = 0;
        int waiting = 0;
        JsonObject user = r.user();
        String xhId = r.param("xh_id", null);
        if (user != null && gameId != null && xhId != null) {
            String userId = Store.text(user, "user_id");
            for (JsonObject coupon : of(welfare, "coupon", gameId)) {
                if (coupon.has("condition")) {
                    waiting++;
                } else if (couponTakeable(r, coupon, userId, xhId)) {
                    takeable++;
                }
            }
        }
        data.addProperty("trueCount", takeable);
        data.addProperty("notMetCount", waiting);
    }

    private static boolean cardTakeable(ApiRequest r, JsonObject card, String userId, String xhId) {
        String id = Store.text(card, "id");
        return r.store().countOf("giftTaken", userId + "|" + xhId + "|" + id) == 0
                && r.store().countOf("giftTakenTotal", id) < card.get("remain").getAsInt();
    }

    private static boolean couponTakeable(ApiRequest r, JsonObject coupon, String userId, String xhId) {
        return r.store().countOf("couponTaken", userId + "|" + xhId + "|" + Store.text(coupon, "id")) == 0;
    }

    private static List<JsonObject> of(List<JsonObject> records, String kind, String gameId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : records) {
            if (kind.equals(Store.text(record, "kind")) && gameId != null && gameId.equals(Store.text(record, "game_id"))) {
                found.add(record);
            }
        }
        return found;
    }

    private static boolean ownsXiaoHao(List<JsonObject> welfare, String userId, String gameId, String xhId) {
        for (JsonObject x : of(welfare, "xiaohao", gameId)) {
            if (userId.equals(Store.text(x, "user_id")) && xhId.equals(Store.text(x, "id"))) {
                return true;
            }
        }
        return false;
    }
}
