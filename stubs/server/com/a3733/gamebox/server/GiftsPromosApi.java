// The stand-in for the app's API server: the money card's (省钱卡) page.
package com.a3733.gamebox.server;

import com.google.gson.JsonObject;

/**
 * Page h5/webapp/moneyCard: the money card's offer; for a signed-in caller (its token) whether the user holds
 * the card and its days left (the user's is_sqk_member, sqk_remain_days).
 */
final class GiftsPromosApi {

    private GiftsPromosApi() {
    }

    static void register(StubServer server) {
        server.page("h5/webapp/moneyCard", GiftsPromosApi::moneyCard);
    }

    static String moneyCard(ApiRequest r) {
        String offer = "开通省钱卡，充值享折扣，每日领取代金券。";
        JsonObject user = r.user();
        if (user == null) {
            return WebApi.html("省钱卡", offer);
        }
        int days = user.has("sqk_remain_days") && !user.get("sqk_remain_days").isJsonNull()
                ? user.get("sqk_remain_days").getAsInt() : 0;
        boolean member = user.has("is_sqk_member") && !user.get("is_sqk_member").isJsonNull()
                && user.get("is_sqk_member").getAsInt() == 1;
        return WebApi.html("省钱卡", member && days > 0 ? "您的省钱卡剩余 " + days + " 天，可续费延长。" : offer);
    }
}
