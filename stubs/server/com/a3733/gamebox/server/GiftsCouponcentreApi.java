// The stand-in for the app's API server: the coupon centre (the games that hand out coupons, and the SVIP coupons).
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * getCouponCenter: the coupons of data/common_utils.json that data/gifts_couponcentre.json puts in the
 * centre (svip: kept for SVIP members; period_title: how long a taken coupon lasts). type 0 answers the
 * games that have such coupons, each with their count and the sum of their money (data.list); type 1 the
 * coupons themselves with their game, each saying whether the caller took it with getCoupon
 * (data.coupon_list). svip 1 keeps the SVIP coupons alone. A page holds PAGE_SIZE rows.
 */
final class GiftsCouponcentreApi {

    static final int PAGE_SIZE = 10;

    private GiftsCouponcentreApi() {
    }

    static void register(StubServer server) {
        List<JsonObject> welfare = Store.load("common_utils");
        List<JsonObject> centre = Store.load("gifts_couponcentre");
        server.route("getCouponCenter", r -> couponCenter(r, welfare, centre));
    }

    static JsonObject couponCenter(ApiRequest r, List<JsonObject> welfare, List<JsonObject> centre) {
        int type = r.intParam("type", 0);
        boolean svipOnly = r.intParam("svip", 0) == 1;
        int page = r.intParam("page", 1);
        List<JsonObject> coupons = new ArrayList<>();
        for (JsonObject entry : centre) {
            if (svipOnly && !entry.get("svip").getAsBoolean()) {
                continue;
            }
            JsonObject record = find(welfare, Store.text(entry, "coupon_id"));
            JsonObject game = record == null ? null : r.store().findGame(Store.text(record, "game_id"));
            if (game != null) {
                coupons.add(coupon(r, welfare, record, entry, game));
            }
        }
        JsonObject data = new JsonObject();
        if (type == 0) {
            data.add("list", Store.page(byGame(coupons), page, PAGE_SIZE));
        } else if (type == 1) {
            data.add("coupon_list", Store.page(coupons, page, PAGE_SIZE));
        } else {
            return error("参数错误");
        }
        return ok(data);
    }

    /** The coupon as the app reads it, with its game and whether the caller has taken it. */
    private static JsonObject coupon(ApiRequest r, List<JsonObject> welfare, JsonObject record, JsonObject entry, JsonObject game) {
        String gameId = Store.text(record, "game_id");
        JsonObject coupon = new JsonObject();
        coupon.addProperty("id", Integer.parseInt(Store.text(record, "id")));
        coupon.addProperty("game_id", Integer.parseInt(gameId));
        coupon.add("title", record.get("title"));
        coupon.add("money", record.get("money"));
        coupon.add("reach_money", record.get("reach_money"));
        coupon.add("period_title", entry.get("period_title"));
        boolean taken = false;
        JsonObject user = r.user();
        if (user != null) {
            String userId = Store.text(user, "user_id");
            List<String> xhIds = new ArrayList<>();
            xhIds.add("0");
            for (JsonObject x : welfare) {
                if ("xiaohao".equals(Store.text(x, "kind")) && userId.equals(Store.text(x, "user_id"))
                        && gameId.equals(Store.text(x, "game_id"))) {
                    xhIds.add(Store.text(x, "id"));
                }
            }
            for (String xhId : xhIds) {
                taken |= r.store().countOf("couponTaken", userId + "|" + xhId + "|" + Store.text(record, "id")) > 0;
            }
        }
        coupon.addProperty("take_status", taken);
        // the seed coupons have no stock limit: each is always there to take
        coupon.addProperty("remain_percent", 100);
        coupon.add("game", game.deepCopy());
        return coupon;
    }

    /** One row per game, in the coupons' order: the game and its coupons' count and sum. */
    private static List<JsonObject> byGame(List<JsonObject> coupons) {
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        Map<String, BigDecimal> sums = new LinkedHashMap<>();
        for (JsonObject coupon : coupons) {
            String gameId = Store.text(coupon, "game_id");
            JsonObject row = rows.get(gameId);
            if (row == null) {
                row = new JsonObject();
                row.add("game_info", coupon.get("game"));
                JsonObject info = new JsonObject();
                info.addProperty("count", 0);
                row.add("coupon_info", info);
                rows.put(gameId, row);
                sums.put(gameId, BigDecimal.ZERO);
            }
            JsonObject info = row.getAsJsonObject("coupon_info");
            info.addProperty("count", info.get("count").getAsInt() + 1);
            sums.put(gameId, sums.get(gameId).add(new BigDecimal(Store.text(coupon, "money"))));
            info.addProperty("sum_money", sums.get(gameId).toPlainString());
        }
        return new ArrayList<>(rows.values());
    }

    private static JsonObject find(List<JsonObject> welfare, String couponId) {
        for (JsonObject record : welfare) {
            if ("coupon".equals(Store.text(record, "kind")) && couponId != null && couponId.equals(Store.text(record, "id"))) {
                return record;
            }
        }
        return null;
    }
}
