package com.a3733.gamebox.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

/**
 * The rules that differ in the app's variant skins (a variant is picked by {@link AppUtils#getVariant()}):
 * a variant shows its legal pages, asks for an explicit privacy tick and has no quick-login pop-up.
 */
public class MjUtils {

    /** Whether the app runs as one of its variant skins rather than the game box itself. */
    public static boolean isMj(Context context) {
        // Any non-empty variant name means a variant. A null or empty name means the game box
        // itself.
        return !TextUtils.isEmpty(AppUtils.getVariant());
    }

    /** A variant lists its legal pages (disclaimer, licence, agreements) whatever the remote setting says. */
    public static void setupItems(Activity activity, View... items) {
        // In the game box the items keep whatever visibility they had. They are never hidden here.
        if (!isMj(activity) || items == null) {
            return;
        }
        for (View item : items) {
            if (item != null) {
                item.setVisibility(View.VISIBLE);
            }
        }
    }

    /** The privacy box starts unticked in a variant, ticked in the game box. */
    public static void setupPrivacyCheckBox(Activity activity, CheckBox checkBox) {
        if (checkBox != null) {
            // Set on every call, so it also overrides any tick the user gave before.
            checkBox.setChecked(!isMj(activity));
        }
    }

    /** Only the game box itself lets a sign-in go on without the privacy box ticked. */
    public static boolean shouldSkipPrivacyCheck(Activity activity) {
        return !isMj(activity);
    }

    /** The quick-login pop-up is the game box's own. */
    public static boolean isQuickLoginPop(Context context) {
        return !isMj(context);
    }
}
