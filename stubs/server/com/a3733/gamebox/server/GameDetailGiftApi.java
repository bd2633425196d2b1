// The stand-in for the app's API server: the game detail's welfare dialog (a game's gifts, coupons and rebate activities) and the play card's page.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * getAllCoupons (a game's coupons, each saying whether the caller took it with getCoupon),
 * getGameRebateList (the rebate activities of data/game_detail_gift.json that have not ended) and the
 * play card's web page.
 */
final class GameDetailGiftApi {

    private GameDetailGiftApi() {
    }

    static void register(StubServer server) {
        List<JsonObject> welfare = Store.load("common_utils");
        List<JsonObject> rebates = Store.load("game_detail_gift");
        server.route("getAllCoupons", r -> allCoupons(r, welfare))
                .route("getGameRebateList", r -> rebateList(r, rebates))
                .page("h5/webapp/playCard", r -> WebApi.html("畅玩卡", "持卡期间可免费畅玩支持畅玩卡的游戏。"));
    }

    static JsonObject allCoupons(ApiRequest r, List<JsonObject> welfare) {
        String gameId = r.param("game_id");
        JsonObject user = r.user();
        JsonArray list = new JsonArray();
        for (JsonObject record : welfare) {
            if (!"coupon".equals(Store.text(record, "kind")) || gameId == null || !gameId.equals(Store.text(record, "game_id"))) {
                continue;
            }
            JsonObject coupon = new JsonObject();
            coupon.addProperty("id", Integer.parseInt(Store.text(record, "id")));
            coupon.addProperty("game_id", Integer.parseInt(gameId));
            coupon.add("title", record.get("title"));
            coupon.add("money", record.get("money"));
            coupon.add("reach_money", record.get("reach_money"));
            boolean taken = false;
            if (user != null) {
                for (String xhId : xiaoHaoIds(welfare, user, gameId, r.param("xh_id"))) {
                    String key = Store.text(user, "user_id") + "|" + xhId + "|" + Store.text(record, "id");
                    taken |= r.store().countOf("couponTaken", key) > 0;
                }
            }
            coupon.addProperty("take_status", taken);
            // the seed coupons have no stock limit: each is always there to take
            coupon.addProperty("remain_percent", 100);
            list.add(coupon);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        GiftpicsApi.addCouponCounts(r, welfare, gameId, data);
        return ok(data);
    }

    static JsonObject rebateList(ApiRequest r, List<JsonObject> rebates) {
        String gameId = r.param("game_id");
        long now = System.currentTimeMillis() / 1000;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        JsonArray list = new JsonArray();
        for (JsonObject record : rebates) {
            if (gameId == null || !gameId.equals(Store.text(record, "game_id")) || record.get("end_time").getAsLong() < now) {
                continue;
            }
            JsonObject rebate = new JsonObject();
            rebate.add("id", record.get("id"));
            rebate.add("title", record.get("title"));
            rebate.add("desc", record.get("desc"));
            rebate.addProperty("time_text", format.format(new Date(record.get("start_time").getAsLong() * 1000))
                    + " 至 " + format.format(new Date(record.get("end_time").getAsLong() * 1000)));
            list.add(rebate);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return ok(data);
    }

    /** xhId alone when given, else "0" and each xiaohao user has in game gameId. */
    private static List<String> xiaoHaoIds(List<JsonObject> welfare, JsonObject user, String gameId, String xhId) {
        List<String> ids = new ArrayList<>();
        if (xhId != null) {
            ids.add(xhId);
            return ids;
        }
        ids.add("0");
        for (JsonObject x : welfare) {
            if ("xiaohao".equals(Store.text(x, "kind")) && Store.text(user, "user_id").equals(Store.text(x, "user_id"))
                    && gameId != null && gameId.equals(Store.text(x, "game_id"))) {
                ids.add(Store.text(x, "id"));
            }
        }
        return ids;
    }
}
