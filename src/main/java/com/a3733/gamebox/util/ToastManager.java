package com.a3733.gamebox.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/** Toasts of the app: a reward message, short or long. */
public class ToastManager {

    private static final ToastManager INSTANCE = new ToastManager();

    public static ToastManager getInstance() {
        return INSTANCE;
    }

    /** Shows msg; longTime keeps it up longer. */
    public void showToast(Context context, String msg, boolean longTime) {
        // A null context or an empty message shows nothing.
        if (context != null && !TextUtils.isEmpty(msg)) {
            // On Android a long toast lasts about 3.5 s and a short one about 2 s.
            Toast.makeText(context, msg, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }
}
