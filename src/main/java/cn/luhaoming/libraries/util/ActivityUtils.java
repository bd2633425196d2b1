package cn.luhaoming.libraries.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.core.view.WindowCompat;

/** Activity state checks, starting activities and status bar styling. */
public class ActivityUtils {

    /**
     * Unwraps ContextWrapper layers to the Activity; null for application or service contexts.
     */
    public static Activity getActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) return (Activity) context;
            if (!(context instanceof ContextWrapper)) return null;
            Context base = ((ContextWrapper) context).getBaseContext();
            // A wrapper that returns itself would loop forever, so it ends the search.
            if (base == context) return null;
            context = base;
        }
        return null;
    }

    // ---- state ----

    /** True when there is no context, or its activity is finishing or destroyed. */
    public static boolean isInvalid(Context context) {
        if (context == null) return true;
        Activity activity = getActivity(context);
        // A non-null context without an Activity (e.g. the application) counts as valid.
        return activity != null && (activity.isFinishing() || activity.isDestroyed());
    }

    public static boolean isFinishing(Context context) {
        // Null counts as finishing, so callers can treat null and finishing alike.
        if (context == null) return true;
        Activity activity = getActivity(context);
        return activity != null && activity.isFinishing();
    }

    public static boolean isDestroyed(Context context) {
        if (context == null) return true;
        Activity activity = getActivity(context);
        return activity != null && activity.isDestroyed();
    }

    // ---- start ----

    public static void startActivity(Context context, Intent intent) {
        if (isInvalid(context) || intent == null) return;
        // Android requires the new-task flag when starting from a context that is not an Activity.
        if (getActivity(context) == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void startActivity(Context context, Class<?> cls) {
        // Checked here because the Intent constructor needs a context.
        if (context == null) return;
        startActivity(context, new Intent(context, cls));
    }

    public static void startActivityForResult(Activity activity, Class<?> cls, int requestCode) {
        if (isInvalid(activity)) return;
        activity.startActivityForResult(new Intent(activity, cls), requestCode);
    }

    /** Opens a url (web page, or an app scheme such as weixin:// or mqq://) in the app that handles it. */
    public static void openUrl(Context context, String url) {
        // Empty urls open nothing; an unhandled scheme is caught by startActivity.
        if (TextUtils.isEmpty(url)) return;
        startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    // ---- status bar ----

    /** light = true: dark status bar icons and text, for a light background. */
    public static void setStatusBarLightMode(Activity activity, boolean light) {
        if (isInvalid(activity)) return;
        Window window = activity.getWindow();
        // Only the icon colour changes; the bar colour is left as it is.
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(light);
    }

    /** transparent = true: the layout draws under a transparent status bar; false restores the normal bar. */
    public static void setTranslucentStatus(Activity activity, boolean transparent) {
        if (isInvalid(activity)) return;
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        int layoutFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (transparent) {
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | layoutFlags);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            // false clears only the two layout flags; the status bar colour stays transparent.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~layoutFlags);
        }
    }
}
