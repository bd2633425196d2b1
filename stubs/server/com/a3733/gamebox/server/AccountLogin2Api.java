// The stand-in for the app's API server: the sign-in form's e-mail suffixes, quick-register names and SMS sign-in.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;

/**
 * getEmailSuffix (the suffixes offered, and registering asks for the code sent to the address:
 * {@link UserApi#register}),
 * getQuickRegisterAccount (a user name nobody has), loginByCode (the account of the mobile, with the
 * code sendSmsCode sent for signing in, type 1).
 */
final class AccountLogin2Api {

    private static final String[] SUFFIXES = {"qq.com", "163.com", "126.com", "gmail.com", "outlook.com"};

    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountLogin2Api() {
    }

    static void register(StubServer server) {
        server.route("getEmailSuffix", AccountLogin2Api::getEmailSuffix)
                .route("getQuickRegisterAccount", AccountLogin2Api::getQuickRegisterAccount)
                .route("loginByCode", AccountLogin2Api::loginByCode);
    }

    static JsonObject getEmailSuffix(ApiRequest r) {
        JsonArray suffixes = new JsonArray();
        for (String s : SUFFIXES) {
            suffixes.add(s);
        }
        JsonObject data = new JsonObject();
        data.add("email_suffix", suffixes);
        data.addProperty("user_email_code", 1);
        return ok("", data);
    }

    static JsonObject getQuickRegisterAccount(ApiRequest r) {
        String username;
        do {
            username = "hw" + String.format("%08d", RANDOM.nextInt(100_000_000));
        } while (r.store().findUser("username", username) != null);
        JsonObject data = new JsonObject();
        data.addProperty("username", username);
        return ok("", data);
    }

    static JsonObject loginByCode(ApiRequest r) {
        String mobile = r.param("mobile", "").trim();
        String code = r.param("code", "");
        if (!r.store().takeCode(PhoneApi.key("", "1", "86", mobile), code)) {
            return error("验证码错误");
        }
        JsonObject user = r.store().findUser("mobile", mobile);
        if (user == null) {
            return error("该手机号未注册");
        }
        r.store().issueToken(user);
        return ok("登录成功", Store.publicUser(user));
    }
}
