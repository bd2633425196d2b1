package cn.luhaoming.libraries.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Plain system alert dialogs: a message, a confirmation, a choice from a list.
 */
public class AlertDialogUtils {

    /**
     * Showing a dialog on a finishing or destroyed activity throws a BadTokenException, so every
     * method checks this first.
     */
    private static boolean canShow(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** A message with an OK button. */
    public static AlertDialog showMessage(Activity activity, String message) {
        // Shown without a title.
        return showMessage(activity, null, message);
    }

    public static AlertDialog showMessage(Activity activity, String title, String message) {
        // Returns null when nothing is shown; callers must check before using the dialog.
        if (!canShow(activity)) return null;
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** A question with OK and Cancel; OK runs {@code listener}. */
    public static AlertDialog showConfirmDialog(Activity activity, String message, DialogInterface.OnClickListener listener) {
        // Cancelable, so back or an outside tap closes it without running listener.
        return showConfirmCancel(activity, message, listener, null);
    }

    public static AlertDialog showConfirmCancel(Activity activity, String message,
                                                DialogInterface.OnClickListener okListener,
                                                DialogInterface.OnClickListener cancelListener) {
        // A null cancelListener makes Cancel just dismiss.
        return showDialog(activity, null, message, okListener, cancelListener, true);
    }

    public static AlertDialog showDialog(Activity activity, String message, DialogInterface.OnClickListener okListener) {
        return showDialog(activity, null, message, okListener, null, true);
    }

    public static AlertDialog showDialog(Activity activity, String title, String message,
                                         DialogInterface.OnClickListener okListener,
                                         DialogInterface.OnClickListener cancelListener, boolean cancelable) {
        // Checked before getString, which would fail on a null activity.
        if (!canShow(activity)) return null;
        return showDialog(activity, title, message, activity.getString(android.R.string.ok), okListener,
                activity.getString(android.R.string.cancel), cancelListener, cancelable);
    }

    public static AlertDialog showDialog(Activity activity, String title, String message,
                                         String okText, DialogInterface.OnClickListener okListener,
                                         String cancelText, DialogInterface.OnClickListener cancelListener,
                                         boolean cancelable) {
        // Checked again because this overload can be called directly.
        if (!canShow(activity)) return null;
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okText, okListener)
                .setNegativeButton(cancelText, cancelListener)
                .setCancelable(cancelable)
                .show();
    }

    /**
     * The listener's which argument is the index of the chosen item; there are no buttons.
     */
    public static AlertDialog showListDialog(Activity activity, String[] items, DialogInterface.OnClickListener listener) {
        if (!canShow(activity)) return null;
        return new AlertDialog.Builder(activity)
                .setItems(items, listener)
                .show();
    }
}
