package cn.luhaoming.libraries.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/** Short toasts on the main thread; a new one replaces the one showing. */
public class ToastUtils {

    /**
     * Lets show() be called from any thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast toast;

    public static void show(Context context, CharSequence msg) {
        // Null or empty messages are dropped.
        if (context == null || TextUtils.isEmpty(msg)) return;
        // The application context keeps the toast from holding an activity.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) showNow(app, msg);
        else MAIN.post(() -> showNow(app, msg));
    }

    private static void showNow(Context context, CharSequence msg) {
        // Cancelling the previous toast stops rapid calls from queuing toasts. This field is only
        // touched on the main thread.
        if (toast != null) toast.cancel();
        toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
