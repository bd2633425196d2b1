// The stand-in for the app's API server: sign-in, registration and account binding.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonObject;

/**
 * login, register (with the code sent to the user name, an e-mail or mobile), quickRegister, loginBySdkToken,
 * bindWeChat: each answers the user (BeanUser's fields).
 */
final class UserApi {

    private UserApi() {
    }

    static void register(StubServer server) {
        server.route("login", UserApi::login)
                .route("register", UserApi::register)
                .route("quickRegister", UserApi::quickRegister)
                .route("loginBySdkToken", UserApi::loginBySdkToken)
                .route("bindWeChat", UserApi::bindWeChat);
    }

    static JsonObject login(ApiRequest r) {
        String username = r.param("username", null);
        String password = r.param("password", null);
        if (username == null || password == null) {
            return error("请输入账号和密码");
        }
        JsonObject user = r.store().findUser("username", username);
        if (user == null || !password.equals(Store.text(user, "password"))) {
            return error("账号或密码错误");
        }
        return signedIn(r, user, "登录成功");
    }

    static JsonObject register(ApiRequest r) {
        String username = r.param("username", null);
        String password = r.param("password", null);
        if (username == null || password == null) {
            return error("请输入账号和密码");
        }
        if (r.store().findUser("username", username) != null) {
            return error("该账号已被注册");
        }
        // the code sendEmailCode or sendSmsCode sent to the signed-out caller for registering (type 2)
        String sentTo = username.contains("@") ? AccountApi.address("", "2", username)
                : PhoneApi.key("", "2", "86", username);
        if (!r.store().takeCode(sentTo, r.param("code", ""))) {
            return error("验证码错误");
        }
        JsonObject user = r.store().addUser(username, password);
        if (username.matches("1\\d{10}")) {
            user.addProperty("mobile", username);
        } else if (username.contains("@")) {
            user.addProperty("email", username);
            user.addProperty("bang_email", true);
        }
        return signedIn(r, user, "注册成功");
    }

    static JsonObject quickRegister(ApiRequest r) {
        String username = r.param("username", null);
        String password = r.param("password", null);
        String questionId = r.param("question_id", null);
        String answer = r.param("answer", null);
        if (username == null || password == null) {
            return error("请输入账号和密码");
        }
        if (questionId == null || answer == null) {
            return error("请选择密保问题并填写答案");
        }
        if (r.store().findUser("username", username) != null) {
            return error("该账号已被注册");
        }
        JsonObject user = r.store().addUser(username, password);
        user.addProperty("question_id", questionId);
        user.addProperty("answer", answer);
        return signedIn(r, user, "注册成功");
    }

    static JsonObject loginBySdkToken(ApiRequest r) {
        JsonObject user = r.store().findUser("sdk_token", r.param("sdk_token", null));
        if (user == null) {
            return error("登录已失效，请重新登录");
        }
        return signedIn(r, user, "登录成功");
    }

    /** Binds the WeChat account of the authorization code to the caller; HttpApi sends no token yet. */
    static JsonObject bindWeChat(ApiRequest r) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        String code = r.param("code", null);
        if (code == null) {
            return error("微信授权失败");
        }
        user.addProperty("wx_info_id", "wx" + Integer.toHexString(code.hashCode()));
        user.addProperty("wx_nickname", "微信用户");
        return ok("绑定成功", Store.publicUser(user));
    }

    private static JsonObject signedIn(ApiRequest r, JsonObject user, String msg) {
        r.store().issueToken(user);
        return ok(msg, Store.publicUser(user));
    }
}
