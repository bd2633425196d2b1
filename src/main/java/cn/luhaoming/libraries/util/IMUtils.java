package cn.luhaoming.libraries.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/** Soft keyboard. */
public class IMUtils {

    public static void showSoftInput(Context context, View view) {
        if (context == null || view == null) return;
        // A view that can't take focus won't get the keyboard, so focus is enabled first.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftInput(Context context, View view) {
        if (context == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        // Without a view, the activity's focused view supplies the window token. With neither,
        // nothing happens.
        if (view == null && context instanceof Activity) view = ((Activity) context).getCurrentFocus();
        if (view != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Lets go of the views of a closing activity that the input method manager still holds. */
    public static void fixInputMethodLeak(Activity activity) {
        if (activity == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        // Internal fields are read by reflection. One that is absent or blocked throws and is
        // skipped, so on such platforms this does nothing.
        for (String name : new String[]{"mCurRootView", "mServedView", "mNextServedView"}) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(imm);
                // Only views of this activity are cleared; another window's focus is left alone.
                if (value instanceof View && ((View) value).getContext() == activity) field.set(imm, null);
            } catch (Throwable ignored) {
            }
        }
    }
}
