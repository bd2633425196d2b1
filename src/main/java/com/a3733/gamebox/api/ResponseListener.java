package com.a3733.gamebox.api;

import android.app.Activity;

import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.ui.account.LoginActivity;

import java.util.List;

/**
 * Answer of one API call, delivered on the main thread: {@link #onOk} with the parsed answer when
 * the server says so (code &gt; 0), {@link #onNg} with its code and message otherwise (a failed
 * request has code {@link HttpApi#CODE_NETWORK}), then {@link #onEnd} in both cases.
 */
public abstract class ResponseListener<T> {

    public abstract void onOk(T bean);

    public void onNg(int errCode, String errMsg) {
    }

    public void onEnd() {
    }

    /**
     * The server refused the caller's token ({@link HttpApi#CODE_TOKEN_ERROR}: the sign-in ended): the kept user is
     * signed out and asked to sign in again. Called before {@link #onNg}.
     */
    public void onTokenError(Activity activity) {
        // The user is signed out first, so the sign-in screen opens with no kept user. With a null
        // or finishing activity, only the sign-out happens.
        UserMagic.getInstance().logout();
        if (activity != null && !activity.isFinishing()) {
            LoginActivity.start(activity);
        }
    }

    /** Whether a refused call is to be told to the user as a toast. */
    public boolean isShowErrToast() {
        // Toasts are on by default; a listener that shows refusals another way overrides this to
        // return false.
        return true;
    }

    /** Whether the caller handles the refusal with this code itself (no toast then). */
    public boolean isSelfDealErr(int code) {
        return false;
    }

    /** The points a call earned the user (the answer's points list), for a listener that shows them. */
    public void onPoints(Activity activity, List<?> points) {
    }

    /** The text telling the user the points a call earned: one line per entry of the answer's points list. */
    public static String getPointsStr(List<?> points) {
        // A null or empty list gives "". Null entries are skipped, and a newline goes only between
        // kept entries, so [a, null, b] gives "a\nb".
        StringBuilder text = new StringBuilder();
        if (points != null) {
            for (Object point : points) {
                if (point == null) {
                    continue;
                }
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(point);
            }
        }
        return text.toString();
    }

    /** The key under which the answer may be kept for the next call; null: not kept. */
    public String getCacheKey() {
        return null;
    }
}
