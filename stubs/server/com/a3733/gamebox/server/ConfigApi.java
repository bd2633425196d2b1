// The stand-in for the app's API server: the app's start-up configuration.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonObject;

/**
 * getIndexExtra: the configuration of data/index_extra.json (its one record), the same for every caller, with the
 * addresses of this server's gold page (gold_url) and platform-currency recharge page (blank_url_value), which it
 * serves: for a signed-in caller (its token) they show the user's gold and platform currency.
 */
final class ConfigApi {

    private static final String GOLD_PAGE = "h5/webapp/gold";
    private static final String RECHARGE_PAGE = "h5/webapp/recharge";

    private ConfigApi() {
    }

    static void register(StubServer server) {
        JsonObject config = Store.load("index_extra").get(0);
        server.route("getIndexExtra", r -> {
            JsonObject answer = config.deepCopy();
            answer.addProperty("gold_url", server.getBaseUrl() + GOLD_PAGE);
            answer.addProperty("blank_url_value", server.getBaseUrl() + RECHARGE_PAGE);
            return ok(answer);
        }).page(GOLD_PAGE, r -> r.user() == null ? WebApi.html("金币", "登录后查看您的金币。")
                : WebApi.html("金币", "您有 " + r.user().get("gold").getAsInt() + " 金币，可在金币商城兑换。"))
                .page(RECHARGE_PAGE, r -> r.user() == null ? WebApi.html("平台币充值", "登录后充值平台币。")
                        : WebApi.html("平台币充值", "平台币余额 " + r.user().get("ptb").getAsString() + "，1元可充1平台币。"));
    }
}
