// The stand-in for the app's API server: the app version, the home's launch dialogs (newcomer gift, coupon inflation) and floating ads.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * From data/home_dialogs.json: checkAppVersion (the newest version record), getIndexDialog (the launch
 * dialogs in order; the newcomer gift only for a signed-in user who has not taken it), reportIndexDialog
 * (counted per position and action_url), getNewUserPop (takes the newcomer gift once: the user's
 * coupons grow), getCouponDilate (inflates the taken gift's coupon once, naming the game it is for) and
 * getFloatingImageAd (the ads of the asked position, with the server time).
 */
final class DialogApi {

    private DialogApi() {
    }

    static void register(StubServer server) {
        List<JsonObject> records = Store.load("home_dialogs");
        server.route("checkAppVersion", r -> checkAppVersion(records))
                .route("getIndexDialog", r -> getIndexDialog(r, records))
                .route("reportIndexDialog", DialogApi::reportIndexDialog)
                .route("getNewUserPop", r -> getNewUserPop(r, records))
                .route("getCouponDilate", r -> getCouponDilate(r, records))
                .route("getFloatingImageAd", r -> getFloatingImageAd(r, records));
    }

    static JsonObject checkAppVersion(List<JsonObject> records) {
        JsonObject version = first(records, "app_version");
        if (version == null) {
            return error("暂无版本信息");
        }
        JsonObject data = version.deepCopy();
        data.remove("kind");
        return ok(data);
    }

    static JsonObject getIndexDialog(ApiRequest r, List<JsonObject> records) {
        JsonObject user = r.user();
        JsonArray list = new JsonArray();
        for (JsonObject record : records) {
            if (!"index_dialog".equals(Store.text(record, "kind"))) {
                continue;
            }
            if (record.has("new_user_info") && (user == null || flag(user, "new_user_gift_received"))) {
                continue;
            }
            JsonObject dialog = record.deepCopy();
            dialog.remove("kind");
            list.add(dialog);
        }
        return ok(list);
    }

    static JsonObject reportIndexDialog(ApiRequest r) {
        String position = r.param("position", null);
        if (position == null) {
            return error("参数错误");
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", r.store().count("indexDialogClick", position + "|" + r.param("action_url", "")));
        return ok(data);
    }

    static JsonObject getNewUserPop(ApiRequest r, List<JsonObject> records) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        if (flag(user, "new_user_gift_received")) {
            return error("你已领取该礼包~");
        }
        JsonObject gift = first(records, "new_user_gift");
        if (gift == null) {
            return error("礼包已领完");
        }
        user.addProperty("new_user_gift_received", true);
        int coupons = user.has("coupon") ? user.get("coupon").getAsInt() : 0;
        user.addProperty("coupon", coupons + gift.get("coupons").getAsInt());
        JsonObject info = null;
        for (JsonObject record : records) {
            if (record.has("new_user_info")) {
                info = record.getAsJsonObject("new_user_info").deepCopy();
            }
        }
        return ok("领取成功", info);
    }

    static JsonObject getCouponDilate(ApiRequest r, List<JsonObject> records) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        if (!flag(user, "new_user_gift_received")) {
            return error("请先领取新人礼包");
        }
        if (flag(user, "new_user_coupon_dilated")) {
            return error("代金券已膨胀");
        }
        JsonObject gift = first(records, "new_user_gift");
        JsonObject game = r.store().findGame(Store.text(gift, "game_id"));
        String available = game == null ? "" : "适用于《" + Store.text(game, "title") + "》";
        user.addProperty("new_user_coupon_dilated", true);
        JsonObject data = new JsonObject();
        data.add("money", money(Store.text(gift, "money"), available));
        data.add("money_after", money(Store.text(gift, "money_after"), available));
        data.addProperty("couponIds", Store.text(gift, "coupon_ids"));
        data.addProperty("image", Store.text(gift, "image"));
        return ok("膨胀成功", data);
    }

    static JsonObject getFloatingImageAd(ApiRequest r, List<JsonObject> records) {
        String position = r.param("position", null);
        JsonArray list = new JsonArray();
        for (JsonObject record : records) {
            if ("floating_ad".equals(Store.text(record, "kind")) && position != null
                    && position.equals(Store.text(record, "position"))) {
                JsonObject ad = record.deepCopy();
                ad.remove("kind");
                list.add(ad);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        JsonObject answer = ok(data);
        answer.addProperty("time", System.currentTimeMillis() / 1000);
        return answer;
    }

    private static JsonObject money(String amount, String available) {
        JsonObject money = new JsonObject();
        money.addProperty("money", amount);
        money.addProperty("game_available", available);
        return money;
    }

    private static JsonObject first(List<JsonObject> records, String kind) {
        for (JsonObject record : records) {
            if (kind.equals(Store.text(record, "kind"))) {
                return record;
            }
        }
        return null;
    }

    private static boolean flag(JsonObject record, String field) {
        JsonElement e = record.get(field);
        return e != null && e.isJsonPrimitive() && e.getAsBoolean();
    }
}
