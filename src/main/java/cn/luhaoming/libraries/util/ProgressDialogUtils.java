package cn.luhaoming.libraries.util;

import android.app.Activity;
import android.app.ProgressDialog;

/** One waiting dialog at a time. */
@SuppressWarnings("deprecation")
public class ProgressDialogUtils {

    private static final String DEFAULT_MESSAGE = "请稍等…";
    /**
     * The one dialog showing. Each show replaces it.
     */
    private static ProgressDialog dialog;

    public static void show(Activity activity) {
        show(activity, null, DEFAULT_MESSAGE, true, true);
    }

    public static void show(Activity activity, CharSequence message) {
        show(activity, null, message, true, true);
    }

    public static void show(Activity activity, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable) {
        if (ActivityUtils.isInvalid(activity)) return;
        // Closes the dialog of an earlier show first, so only one is on screen.
        dismiss();
        dialog = new ProgressDialog(activity);
        dialog.setTitle(title);
        dialog.setMessage(message == null ? DEFAULT_MESSAGE : message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        // Outside touches never cancel. cancelable only governs the back key.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void show(Activity activity, boolean cancelable) {
        show(activity, null, DEFAULT_MESSAGE, true, cancelable);
    }

    public static void dismiss() {
        ProgressDialog d = dialog;
        // Cleared before dismissing, so a later call finds nothing even when this one returns
        // early.
        dialog = null;
        if (d == null || !d.isShowing()) return;
        // A dialog whose activity is no longer valid is dropped without calling dismiss.
        if (ActivityUtils.isInvalid(d.getContext())) return;
        try {
            d.dismiss();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
