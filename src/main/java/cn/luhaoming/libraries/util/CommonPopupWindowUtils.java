package cn.luhaoming.libraries.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.LayoutRes;

/**
 * A popup window built from a layout: {@link Builder} sets its view, size, animation and the dim
 * level of the activity behind it while it shows, and hands the inflated view to a
 * {@link ViewInterface} to bind.
 */
public class CommonPopupWindowUtils extends PopupWindow {

    /** Binds the popup's inflated view. */
    public interface ViewInterface {
        /**
         * Called once, from create(), after the content view is in the popup. layoutResId is 0
         * when the view was passed in directly.
         */
        void getChildView(View view, int layoutResId);
    }

    private final Context context;
    /**
     * Alpha given to the activity's window on each show. dismiss() always puts back 1.0, whatever
     * this is.
     */
    private float backGroundLevel = 1.0f;

    private CommonPopupWindowUtils(Context context) {
        this.context = context;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        // Dims only after super has shown the popup, so a show that throws leaves the activity
        // undimmed.
        applyBackGroundLevel(backGroundLevel);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        applyBackGroundLevel(backGroundLevel);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Full opacity comes back on every dismiss, including one made by an outside touch or the
        // back key.
        applyBackGroundLevel(1.0f);
    }

    private void applyBackGroundLevel(float level) {
        // Only an activity has a window to dim. With any other context the popup shows without
        // dimming.
        if (!(context instanceof Activity)) {
            return;
        }
        Window window = ((Activity) context).getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // Repeated shows or dismisses at the same level leave the window attributes untouched.
        if (params.alpha == level) {
            return;
        }
        params.alpha = level;
        if (level < 1.0f) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        window.setAttributes(params);
    }

    /**
     * Defaults are wrap content both ways, no dimming, outside touches dismiss, and the popup is
     * focusable.
     */
    public static class Builder {

        private final Context context;
        private int layoutResId;
        private View view;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        /**
         * -1 means the popup keeps its default animation.
         */
        private int animationStyle = -1;
        private float backGroundLevel = 1.0f;
        private boolean outsideTouchable = true;
        private ViewInterface viewInterface;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(@LayoutRes int layoutResId) {
            this.layoutResId = layoutResId;
            // The two setView overloads exclude each other, so the last call wins.
            this.view = null;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            this.layoutResId = 0;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        /** Alpha of the activity's window while the popup shows (1.0: not dimmed). */
        public Builder setBackGroundLevel(float level) {
            this.backGroundLevel = level;
            return this;
        }

        public Builder setOutsideTouchable(boolean touchable) {
            this.outsideTouchable = touchable;
            return this;
        }

        public Builder setViewOnclickListener(ViewInterface listener) {
            this.viewInterface = listener;
            return this;
        }

        public CommonPopupWindowUtils create() {
            CommonPopupWindowUtils popup = new CommonPopupWindowUtils(context);
            // A given view wins. Otherwise the layout is inflated with no parent, so its root's
            // layout size is dropped and width and height below decide it. With neither set,
            // layoutResId is 0 and inflating it throws.
            View content = view != null ? view : LayoutInflater.from(context).inflate(layoutResId, null);
            popup.setContentView(content);
            popup.setWidth(width);
            popup.setHeight(height);
            if (animationStyle != -1) {
                popup.setAnimationStyle(animationStyle);
            }
            popup.backGroundLevel = backGroundLevel;
            // Transparent, so only the content view is seen.
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.setOutsideTouchable(outsideTouchable);
            // Focus follows outsideTouchable, so a popup that ignores outside touches doesn't take
            // focus or the back key either.
            popup.setFocusable(outsideTouchable);
            if (viewInterface != null) {
                // Runs last, when the content view is already in the popup.
                viewInterface.getChildView(content, layoutResId);
            }
            return popup;
        }
    }
}
