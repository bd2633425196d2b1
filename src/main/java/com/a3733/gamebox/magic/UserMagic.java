package com.a3733.gamebox.magic;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.luhaoming.libraries.magic.RxBus;
import cn.luhaoming.libraries.util.ToastUtils;

import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.BeanUser;
import com.a3733.gamebox.bean.JBeanUser;
import com.a3733.gamebox.ui.account.LoginActivity;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;

import io.reactivex.disposables.Disposable;

/**
 * The signed-in user, kept in SharedPreferences as JSON so that it survives restarts. A
 * {@link UserEvent} is posted on the RxBus whenever the signed-in account changes (sign-in, sign-out,
 * another account).
 */
public class UserMagic {

    private static final String PREFS_NAME = "user_magic";
    private static final String KEY_USER = "user";

    /** BeanUser's authStatus once the real-name verification has passed. */
    private static final int AUTH_STATUS_VERIFIED = 2;

    private static final UserMagic INSTANCE = new UserMagic();

    private final Gson gson = new Gson();

    private BeanUser user;

    /**
     * Set once the stored user has been read or replaced. From then on, getUser never reads
     * SharedPreferences again, even when user is null.
     */
    private boolean loaded;

    /** Waits for the sign-in started by {@link #login(Activity, boolean, Runnable)}. */
    private Disposable pendingLogin;

    public static UserMagic getInstance() {
        return INSTANCE;
    }

    private SharedPreferences getPreferences() {
        return Utils.getApp().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // ---- the user ----

    public synchronized BeanUser getUser() {
        // Only the first call reads the stored JSON. JSON that cannot be parsed counts as nobody
        // signed in, and it is not read again because loaded is already true.
        if (!loaded) {
            loaded = true;
            String json = getPreferences().getString(KEY_USER, null);
            if (!TextUtils.isEmpty(json)) {
                try {
                    user = gson.fromJson(json, BeanUser.class);
                } catch (RuntimeException e) {
                    user = null;
                }
            }
        }
        return user;
    }

    /** Keeps this user as the signed-in one (null: nobody is signed in). */
    public void setUser(BeanUser user) {
        // The id is read before the user is replaced, so an event is posted only when the account
        // changes. Saving the same account again, for example with a new token, posts nothing. A
        // user without an id reads as "", the same as nobody.
        String oldUserId = getUserId();
        synchronized (this) {
            loaded = true;
            this.user = user;
            save();
        }
        String newUserId = getUserId();
        if (!TextUtils.equals(oldUserId, newUserId)) {
            RxBus.getDefault().post(new UserEvent(isLoggedIn()));
        }
    }

    private synchronized void save() {
        SharedPreferences.Editor editor = getPreferences().edit();
        if (user == null) {
            editor.remove(KEY_USER);
        } else {
            editor.putString(KEY_USER, gson.toJson(user));
        }
        // apply() updates the preferences at once and writes to disk in the background. A null
        // user removes the key, so the next start finds nobody.
        editor.apply();
    }

    public boolean isLoggedIn() {
        BeanUser u = getUser();
        // A stored user without a token is not signed in, even though getUser returns it.
        return u != null && !TextUtils.isEmpty(u.getToken());
    }


    /** The signed-in user's id; empty when nobody is signed in. */
    public String getUserId() {
        BeanUser u = getUser();
        return u == null || u.getUserId() == null ? "" : u.getUserId();
    }

    /** The signed-in user's token; empty when nobody is signed in. */
    public String getToken() {
        BeanUser u = getUser();
        return u == null || u.getToken() == null ? "" : u.getToken();
    }

    public String getUsername() {
        BeanUser u = getUser();
        return u == null || u.getUsername() == null ? "" : u.getUsername();
    }

    public String getEmail() {
        BeanUser u = getUser();
        // Unlike the getters above, this returns null when nobody is signed in.
        return u == null ? null : u.getEmail();
    }

    /** The email just bound to the account. */
    public void updateEmail(String email) {
        BeanUser u = getUser();
        if (u == null) {
            return;
        }
        // This changes the same object that getUser returns. No UserEvent is posted, because the
        // id does not change. An empty or null email also clears the bound flag.
        synchronized (this) {
            u.setEmail(email);
            u.setBangEmail(!TextUtils.isEmpty(email));
            save();
        }
    }

    /** The country code of the mobile number just bound to the account. */
    public void setCountryCode(int countryCode) {
        BeanUser u = getUser();
        if (u == null) {
            return;
        }
        synchronized (this) {
            u.setCountryCode(countryCode);
            save();
        }
    }

    public void setHmyVip(boolean hmyVip) {
        BeanUser u = getUser();
        if (u == null) {
            return;
        }
        synchronized (this) {
            u.setIsHmyVip(hmyVip);
            save();
        }
    }

    // ---- what the signed-in user is ----

    /** Whether the account has a password (accounts made by SMS or third-party sign-in may have none). */
    public boolean hasPassword() {
        BeanUser u = getUser();
        // Only an isPwd of 1 counts as having a password.
        return u != null && u.getIsPwd() == 1;
    }

    public boolean isOfficial() {
        BeanUser u = getUser();
        return u != null && u.getIsOfficial();
    }

    /** Whether the user may manage others' comments and avatars: the official accounts. */
    public boolean isAdmin() {
        // An admin needs a token as well, while isOfficial only needs a stored user.
        return isLoggedIn() && isOfficial();
    }

    public boolean isSvip() {
        BeanUser u = getUser();
        return u != null && u.getIsSvip();
    }

    /** Whether the user's real-name verification has passed. */
    public boolean isVerified() {
        BeanUser u = getUser();
        return u != null && u.getAuthStatus() == AUTH_STATUS_VERIFIED;
    }

    /** Whether an email is bound to the account. */
    public boolean isBindFlag() {
        BeanUser u = getUser();
        return u != null && u.getBangEmail();
    }

    /** Whether a WeChat account is bound to the account. */
    public boolean isBindWeChat() {
        BeanUser u = getUser();
        return u != null && !TextUtils.isEmpty(u.getWxInfoId());
    }

    // ---- signing in and out ----

    /** Signs in with account and password; the user is kept and handed to the listener. */
    public void login(Activity activity, String account, String password, boolean savePassword, LoginListener listener) {
        // The choice is stored before the request, so it holds even when the sign-in fails.
        SharedPreferMagic.getInstance().setSavePassword(savePassword);
        HttpApi.getInstance().login(activity, account, password, new UserResponseListener(activity, listener));
    }

    /** Registers the account with the verification code sent to it, then signs in as it. */
    public void register(Activity activity, String account, String code, String password, boolean savePassword,
                         LoginListener listener) {
        HttpApi.getInstance().register(activity, account, code, password, new UserResponseListener(activity, listener));
    }

    /** Registers the account with a security question and its answer, then signs in as it. */
    public void quickRegister(Activity activity, String account, String questionId, String answer, String password,
                              LoginListener listener) {
        HttpApi.getInstance().quickRegister(activity, account, questionId, answer, password,
                new UserResponseListener(activity, listener));
    }

    /** Signs in with the SMS code sent to mobile. */
    public void loginByCode(Activity activity, String mobile, String code, LoginListener listener) {
        HttpApi.getInstance().loginByCode(activity, mobile, code, new UserResponseListener(activity, listener));
    }

    /** Signs in as the account a game's SDK is signed in with (its token). */
    public void loginBySdkToken(Activity activity, String sdkToken, LoginListener listener) {
        HttpApi.getInstance().loginBySdkToken(activity, sdkToken, new UserResponseListener(activity, listener));
    }

    /**
     * Opens the sign-in screen (for a result, when forResult) and runs onLoggedIn once the user has
     * signed in, if the activity is still there.
     */
    public void login(Activity activity, boolean forResult, Runnable onLoggedIn) {
        // A new call drops the earlier waiter, so only the latest onLoggedIn can ever run.
        if (pendingLogin != null) {
            pendingLogin.dispose();
        }
        // Sign-out events are ignored, and the subscription ends at the first sign-in. The event
        // is posted only when the account id changes, so signing in again as the account already
        // signed in never runs onLoggedIn. Until a sign-in comes, the waiter stays subscribed,
        // whenever that sign-in happens.
        pendingLogin = RxBus.getDefault().toObservable(UserEvent.class)
                .filter(UserEvent::isLogin)
                .take(1)
                .subscribe(event -> {
                    pendingLogin = null;
                    // When the activity is finishing, the callback is skipped but the wait still
                    // ends.
                    if (onLoggedIn != null && activity != null && !activity.isFinishing()) {
                        onLoggedIn.run();
                    }
                });
        if (forResult) {
            LoginActivity.startForResult(activity);
        } else {
            LoginActivity.start(activity);
        }
    }

    public void logout() {
        logout(null);
    }

    /** Signs out: forgets the user, then tells the listener. */
    public void logout(LogoutListener listener) {
        // An event (login false) is posted only when someone with an id was signed in.
        setUser(null);
        if (listener != null) {
            listener.onLogout();
        }
    }

    /** Keeps the user the server answered with and tells the listener; shows the server's message on failure. */
    private class UserResponseListener extends ResponseListener<JBeanUser> {

        private final Activity activity;

        private final LoginListener listener;

        UserResponseListener(Activity activity, LoginListener listener) {
            this.activity = activity;
            this.listener = listener;
        }

        @Override
        public void onOk(JBeanUser bean) {
            // An ok answer without a user is handled as a network failure with no message.
            BeanUser user = bean == null ? null : bean.getData();
            if (user == null) {
                onNg(HttpApi.CODE_NETWORK, null);
                return;
            }
            // The user is stored, and its UserEvent posted, before the listener hears of it, so
            // the listener already sees the new user through getInstance().
            setUser(user);
            if (listener != null) {
                listener.onSuccess(user);
            }
        }

        @Override
        public void onNg(int errCode, String errMsg) {
            ToastUtils.show(activity, errMsg);
            if (listener != null) {
                listener.onFailure(errMsg);
            }
        }
    }

    public interface LoginListener {

        void onSuccess(BeanUser user);

        void onFailure(String msg);
    }

    public interface LogoutListener {

        void onLogout();
    }

    /** Posted when the signed-in account changes. */
    public static class UserEvent {

        private final boolean login;

        public UserEvent(boolean login) {
            this.login = login;
        }

        /** Whether someone is signed in now. */
        public boolean isLogin() {
            return login;
        }
    }
}
