package com.a3733.gamebox.ui.account;

import android.app.Activity;
import android.content.Context;

import cn.luhaoming.libraries.util.ActivityUtils;

import com.a3733.cwbgamebox.ui.login.HwLoginActivity;

/** Opens the sign-in screen, {@link HwLoginActivity}, which finishes with RESULT_OK once signed in. */
public class LoginActivity {

    /**
     * Passed to startForResult; match it in onActivityResult.
     */
    public static final int REQUEST_CODE_LOGIN = 3733;

    /**
     * Opens without waiting for a result.
     */
    public static void start(Context context) {
        ActivityUtils.startActivity(context, HwLoginActivity.class);
    }

    public static void startForResult(Activity activity) {
        ActivityUtils.startActivityForResult(activity, HwLoginActivity.class, REQUEST_CODE_LOGIN);
    }
}
