// The stand-in for the app's API server: binding and changing the account's e-mail with a code sent to it.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Pattern;

/**
 * sendEmailCode, bindEmail, changeEmail. No mail leaves the machine: the code "sent" is kept by the
 * store ({@link Store#sendCode}), per user, purpose and address, and {@link #sentEmailCode} tells it. type 1 is the
 * check of the address already bound (or, for bindEmail, of the security question), type 2 the address being bound;
 * a signed-out caller's type 1 resets the password of the account bound to the address, type 2 registers it.
 */
public final class AccountApi {

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    /** Per store: "userId" -> the bound address just checked. */
    private static final Map<Store, Map<String, String>> CHECKED = new WeakHashMap<>();

    private AccountApi() {
    }

    static void register(StubServer server) {
        server.route("sendEmailCode", AccountApi::sendEmailCode)
                .route("bindEmail", AccountApi::bindEmail)
                .route("changeEmail", AccountApi::changeEmail);
    }

    /** The last code sent to email for the signed-in user of this id and purpose (type), or null. */
    public static String sentEmailCode(Store store, String userId, String type, String email) {
        return store.sentCode(address(userId, type, email));
    }

    /** Where the store keeps the code sent to email for the user of this id (empty: signed out) and purpose. */
    static String address(String userId, String type, String email) {
        return userId + "|" + type + "|" + email;
    }

    static JsonObject sendEmailCode(ApiRequest r) {
        JsonObject user = r.user();
        String email = r.param("email", "").trim();
        String type = r.param("type", "2");
        if (user == null && "1".equals(type) && EMAIL.matcher(email).matches()) {
            // signed out: the code to reset the password of the account this address is bound to
            user = r.store().findUser("email", email);
            if (user == null) {
                return error("该邮箱未绑定账号");
            }
        }
        if (user == null && "2".equals(type) && EMAIL.matcher(email).matches()) {
            // signed out: the code to register the address as a new account
            if (r.store().findUser("username", email) != null || r.store().findUser("email", email) != null) {
                return error("该邮箱已被注册");
            }
            r.store().sendCode(address("", type, email));
            return ok("验证码已发送至" + email, null);
        }
        if (user == null) {
            return error("请先登录");
        }
        if (!EMAIL.matcher(email).matches()) {
            return error("请输入正确的邮箱地址");
        }
        if ("1".equals(type)) {
            if (!email.equalsIgnoreCase(boundEmail(user))) {
                return error("该邮箱不是当前绑定的邮箱");
            }
        } else {
            String taken = usedBy(r.store(), email, user);
            if (taken != null) {
                return error(taken);
            }
        }
        r.store().sendCode(address(Store.text(user, "user_id"), type, email));
        return ok("验证码已发送至" + email, null);
    }

    static JsonObject bindEmail(ApiRequest r) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        if ("1".equals(r.param("type", "2"))) {
            String questionId = r.param("question_id", null);
            if (questionId == null || !questionId.equals(Store.text(user, "question_id"))
                    || !r.param("answer", "").equals(Store.text(user, "answer"))) {
                return error("密保答案错误");
            }
            return ok("验证成功", null);
        }
        if (!boundEmail(user).isEmpty()) {
            return error("账号已绑定邮箱");
        }
        String email = r.param("email", "").trim();
        if (!takeCode(r, user, "2", email)) {
            return error("验证码错误");
        }
        String taken = usedBy(r.store(), email, user);
        if (taken != null) {
            return error(taken);
        }
        String password = r.param("password", "");
        if (!password.isEmpty() && Store.number(user, "is_pwd") != 1) {
            if (password.length() < 6 || !password.equals(r.param("password_again", ""))) {
                return error("两次输入的密码不一致");
            }
            user.addProperty("password", password);
            user.addProperty("is_pwd", 1);
        }
        return bound(user, email, "绑定成功");
    }

    static JsonObject changeEmail(ApiRequest r) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        String userId = Store.text(user, "user_id");
        String email = r.param("email", "").trim();
        if ("1".equals(r.param("type", "1"))) {
            if (!email.equalsIgnoreCase(boundEmail(user)) || !takeCode(r, user, "1", email)) {
                return error("验证码错误");
            }
            checked(r.store()).put(userId, boundEmail(user));
            return ok("验证成功", null);
        }
        String oldEmail = r.param("old_email", "");
        String checked = checked(r.store()).get(userId);
        if (checked == null || !checked.equalsIgnoreCase(boundEmail(user)) || !checked.equalsIgnoreCase(oldEmail)) {
            return error("请先验证原邮箱");
        }
        if (!takeCode(r, user, "2", email)) {
            return error("验证码错误");
        }
        String taken = usedBy(r.store(), email, user);
        if (taken != null) {
            return error(taken);
        }
        checked(r.store()).remove(userId);
        return bound(user, email, "更换成功");
    }

    private static JsonObject bound(JsonObject user, String email, String msg) {
        user.addProperty("email", email);
        user.addProperty("bang_email", true);
        return ok(msg, Store.publicUser(user));
    }

    /** Whether code is the code sent to email for the password reset (type 1) of the account bound to it; used up then. */
    public static boolean takeResetCode(ApiRequest r, JsonObject user, String email) {
        return takeCode(r, user, "1", email);
    }

    /** Whether code is the one sent to email for this purpose; a matching code is used up. */
    private static boolean takeCode(ApiRequest r, JsonObject user, String type, String email) {
        return r.store().takeCode(address(Store.text(user, "user_id"), type, email), r.param("code", ""));
    }

    /** Why email can't be bound to user (another account has it, or it is user's own already), or null. */
    private static String usedBy(Store store, String email, JsonObject user) {
        if (email.equalsIgnoreCase(boundEmail(user))) {
            return "该邮箱已绑定当前账号";
        }
        JsonObject other = store.findUser("email", email);
        return other != null && other != user ? "该邮箱已被其他账号绑定" : null;
    }

    private static String boundEmail(JsonObject user) {
        String email = Store.text(user, "email");
        return email == null ? "" : email;
    }

    private static Map<String, String> checked(Store store) {
        return CHECKED.computeIfAbsent(store, s -> new HashMap<>());
    }
}
