// The stand-in for the app's API server: finding a forgotten account and resetting its password with a code
// sent to its bound e-mail or mobile.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonObject;

/**
 * checkAccount, resetPasswordByEmail, resetPasswordByMobile. The account bound to the address takes the new
 * password when the code is the one {@code sendEmailCode} (type 1) or {@code sendSmsCode} (type 4) sent to it;
 * the account's sign-in tokens stay as they are.
 */
public final class AccountLoginApi {

    /** sendSmsCode's purpose for a password reset. */
    private static final String SMS_TYPE_RESET = "4";

    private AccountLoginApi() {
    }

    static void register(StubServer server) {
        server.route("checkAccount", AccountLoginApi::checkAccount)
                .route("resetPasswordByEmail", AccountLoginApi::resetPasswordByEmail)
                .route("resetPasswordByMobile", AccountLoginApi::resetPasswordByMobile);
    }

    /** The account named (user name, bound e-mail or mobile): the e-mail and mobile a code can be sent to. */
    static JsonObject checkAccount(ApiRequest r) {
        String account = r.param("account", "").trim();
        if (account.isEmpty()) {
            return error("请输入账号");
        }
        JsonObject user = r.store().findUser("username", account);
        if (user == null) {
            user = r.store().findUser("email", account);
        }
        if (user == null) {
            user = r.store().findUser("mobile", account);
        }
        if (user == null) {
            return error("账号不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("email", text(user, "email"));
        data.addProperty("mobile", text(user, "mobile"));
        return ok("", data);
    }

    static JsonObject resetPasswordByEmail(ApiRequest r) {
        String email = r.param("email", "").trim();
        String password = r.param("password", "");
        JsonObject user = email.isEmpty() ? null : r.store().findUser("email", email);
        if (user == null) {
            return error("该邮箱未绑定账号");
        }
        if (password.length() < 6) {
            return error("密码不能少于6位");
        }
        if (!AccountApi.takeResetCode(r, user, email)) {
            return error("验证码错误");
        }
        return reset(user, password);
    }

    static JsonObject resetPasswordByMobile(ApiRequest r) {
        String mobile = r.param("mobile", "").trim();
        String countryCode = r.param("country_code", "86");
        String password = r.param("password", "");
        JsonObject user = mobile.isEmpty() ? null : r.store().findUser("mobile", mobile);
        if (user == null) {
            return error("该手机号未绑定账号");
        }
        if (password.length() < 6) {
            return error("密码不能少于6位");
        }
        if (!r.store().takeCode(PhoneApi.key("", SMS_TYPE_RESET, countryCode, mobile), r.param("code", ""))) {
            return error("验证码错误");
        }
        return reset(user, password);
    }

    private static JsonObject reset(JsonObject user, String password) {
        user.addProperty("password", password);
        user.addProperty("is_pwd", 1);
        return ok("密码重置成功，请使用新密码登录", null);
    }

    private static String text(JsonObject user, String field) {
        String value = Store.text(user, field);
        return value == null ? "" : value;
    }
}
