package cn.luhaoming.libraries.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/** Sizes: dp to px, screen size, status bar height. */
public class DisplayUtils {

    public static int dp2px(float dp) {
        // Uses the system density, not the context's. Adding 0.5 rounds instead of truncating: 10
        // dp at density 2.75 is 27.5, which becomes 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Resources resources) {
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // 0 when the platform defines no such dimen.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** {width, height} of the screen in px. */
    public static int[] getScreenSize(Context context) {
        // A null context falls back to the system display metrics.
        DisplayMetrics dm = (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /** Whether the activity shows a navigation bar. */
    public static boolean hasNavigationBar(Activity activity) {
        if (activity == null || activity.getWindow() == null) return false;
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(activity.getWindow().getDecorView());
        // Null while the decor view isn't attached, so an activity not yet shown reports false.
        if (insets == null) return false;
        Insets bar = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
        return bar.bottom > 0 || bar.left > 0 || bar.right > 0;
    }

    public static void setHeight(View view, int height) {
        if (view == null) return;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            // A view without layout params gets MATCH_PARENT width.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        } else {
            lp.height = height;
            view.setLayoutParams(lp);
        }
    }
}
