// The stand-in for the app's API server: entering the box from a game's SDK.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonObject;

/**
 * checkSdkLogin: the user the game's SDK signed in ({@code sdk_token}) against the box's caller ({@code token}):
 * {@code data: {status, mem_info}}, status 2 when the box has no user, 1 when it has another one, 0 when it is the same.
 * A token no user holds is refused.
 */
final class AccountSdkApi {

    private AccountSdkApi() {
    }

    static void register(StubServer server) {
        server.route("checkSdkLogin", AccountSdkApi::checkSdkLogin);
    }

    static JsonObject checkSdkLogin(ApiRequest r) {
        JsonObject sdkUser = r.store().findUser("sdk_token", r.param("sdk_token", null));
        if (sdkUser == null) {
            return error("登录已失效，请重新登录");
        }
        JsonObject caller = r.user();
        JsonObject data = new JsonObject();
        data.addProperty("status", caller == null ? 2 : caller == sdkUser ? 0 : 1);
        JsonObject memInfo = Store.publicUser(sdkUser);
        memInfo.remove("token");
        data.add("mem_info", memInfo);
        return ok(data);
    }
}
