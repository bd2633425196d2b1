/*
 * Shows one image full screen, reading its source string from the intent extra that start sets.
 * start opens the screen with a scale-up animation from the tapped view when one is given.
 * onCreate loads the image and makes both the back control and the whole root view close the
 * screen. finish asks for portrait orientation on the way out, except on Android 8.0.
 */
package com.a3733.cwbgamebox.ui.gamedetail;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import cn.luhaoming.libraries.glide.GlideUtils;

import com.a3733.cwbgamebox.ui.base.BaseVBActivity;
import com.a3733.gamebox.R;
import com.a3733.gamebox.databinding.ActivityShowEmojiBinding;
import com.a3733.gamebox.util.RxViewUtils;
import com.notchtools.NotchTools;
import com.notchtools.core.NotchProperty;

public class ShowEmojiActivity extends BaseVBActivity<ActivityShowEmojiBinding> {

    /**
     * Intent key shared by start, which writes it, and initIntentData, which reads it back into
     * imageSource.
     */
    public static final String EXTRA_IMAGES = "images";

    public String imageSource;

    public static void start(Activity context, View view, String images) {
        Intent i = new Intent(context, ShowEmojiActivity.class);
        i.putExtra(EXTRA_IMAGES, images);
        if (view != null) {
            // Scales up from the view's top-left corner across its full width and height, so the
            // image seems to grow out of the tapped view.
            ContextCompat.startActivity(context, i, ActivityOptionsCompat.makeScaleUpAnimation(view,
                    0,
                    0,
                    view.getWidth(), view.getHeight()).toBundle());
        } else {
            context.startActivity(i);
        }
        // Zero enter and exit animations switch off the default window transition, so only the
        // scale-up plays, or nothing when no view was given.
        context.overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {
        // Portrait is requested only when it is not already set, and never on API level 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.finish();
    }

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_emoji;
    }

    @Override
    public void initIntentData() {
        imageSource = getIntent().getStringExtra(EXTRA_IMAGES);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lays the screen out full screen without the status bar. The notch callback passed here
        // does nothing.
        NotchTools.getFullScreenTools().fullScreenDontUseStatus(this, ShowEmojiActivity::onNotchProperty);
        RxViewUtils.onClick(binding.llBack, this::onBackClick);
        GlideUtils.displayImage(mActivity, GlideUtils.toLoadModel(imageSource), binding.image, 0);

        // A tap anywhere on the root closes the screen, the same as the back control.
        RxViewUtils.onClick(binding.rootView, this::onRootClick);

    }

    public static void onNotchProperty(NotchProperty property) {
        // No notch adjustment is needed here.
    }

    private void onRootClick(Object o) throws Exception {
        finish();
    }

    private void onBackClick(Object o) throws Exception {
        finish();
    }
}
