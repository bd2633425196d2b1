// The stand-in for the app's API server: SMS codes and binding a mobile number to the account.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonObject;

/**
 * sendSmsCode, ox (binds a mobile number with its SMS code). No SMS leaves the machine: the code "sent" is
 * kept by the store ({@link Store#sendCode}), per user, purpose (type; 5 binds the number, 2 registers it),
 * calling code and number, and {@link #sentSmsCode} tells it. A bound number is stored on the user
 * ({@code mobile}, {@code country_code}).
 */
public final class PhoneApi {

    /** The purpose of a code that binds the number to the signed-in account. */
    static final String TYPE_BIND = "5";

    private PhoneApi() {
    }

    static void register(StubServer server) {
        server.route("sendSmsCode", PhoneApi::sendSmsCode)
                .route("ox", PhoneApi::bindMobile);
    }

    /** The last code sent to mobile for the user of this id (empty: nobody signed in) and purpose, or null. */
    public static String sentSmsCode(Store store, String userId, String type, String countryCode, String mobile) {
        return store.sentCode(key(userId, type, countryCode, mobile));
    }

    static JsonObject sendSmsCode(ApiRequest r) {
        String type = r.param("type", "");
        String countryCode = r.param("country_code", "86");
        String mobile = r.param("mobile", "").trim();
        if (!isMobile(countryCode, mobile)) {
            return error("请输入正确的手机号");
        }
        JsonObject user = r.user();
        String userId = "";
        if (TYPE_BIND.equals(type)) {
            if (user == null) {
                return error("请先登录");
            }
            String taken = usedBy(r.store(), mobile, user);
            if (taken != null) {
                return error(taken);
            }
            userId = Store.text(user, "user_id");
        }
        r.store().sendCode(key(userId, type, countryCode, mobile));
        return ok("验证码已发送", null);
    }

    static JsonObject bindMobile(ApiRequest r) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        String countryCode = r.param("country_code", "86");
        String mobile = r.param("mobile", "").trim();
        if (!isMobile(countryCode, mobile)) {
            return error("请输入正确的手机号");
        }
        String key = key(Store.text(user, "user_id"), TYPE_BIND, countryCode, mobile);
        String code = r.param("code", "");
        if (code.isEmpty() || !code.equals(r.store().sentCode(key))) {
            return error("验证码错误");
        }
        String taken = usedBy(r.store(), mobile, user);
        if (taken != null) {
            return error(taken);
        }
        r.store().takeCode(key, code);
        user.addProperty("mobile", mobile);
        user.addProperty("country_code", Integer.parseInt(countryCode));
        return ok("绑定成功", Store.publicUser(user));
    }

    /** Mainland numbers are 11 digits starting with 1; others 5 to 15 digits. */
    private static boolean isMobile(String countryCode, String mobile) {
        if (!countryCode.matches("\\d{1,4}")) {
            return false;
        }
        return "86".equals(countryCode) ? mobile.matches("1\\d{10}") : mobile.matches("\\d{5,15}");
    }

    /** Why mobile can't be bound to user (another account has it, or it is user's own already), or null. */
    private static String usedBy(Store store, String mobile, JsonObject user) {
        if (mobile.equals(Store.text(user, "mobile"))) {
            return "该手机号已绑定当前账号";
        }
        JsonObject other = store.findUser("mobile", mobile);
        return other != null && other != user ? "该手机号已被其他账号绑定" : null;
    }

    /** Where the store keeps the code sent to mobile for the user of this id (empty: signed out) and purpose. */
    static String key(String userId, String type, String countryCode, String mobile) {
        return userId + "|" + type + "|" + countryCode + "|" + mobile;
    }
}
