package com.a3733.gamebox.ui.etc;

import android.app.Activity;
import android.app.PictureInPictureParams;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.text.TextUtils;

import cn.luhaoming.libraries.util.ActivityUtils;
import cn.luhaoming.libraries.util.ToastUtils;

import com.a3733.gamebox.R;

/**
 * An H5 game played in the app: its page fills the screen (landscape for a landscape game) and, when the
 * player leaves the app, goes on in a picture-in-picture window.
 */
public class H5GamePipActivity extends WebViewActivity {

    public static final String EXTRA_LANDSCAPE = "landscape";
    public static final String EXTRA_TITLE = "title";

    public boolean landscape;
    public String title;

    public static void start(Activity activity, String url, boolean landscape, String title) {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show(activity, activity.getString(R.string.web_load_failed));
            return;
        }
        Intent intent = new Intent(activity, H5GamePipActivity.class);
        intent.putExtra(EXTRA_URL, url);
        // No title bar, so the game fills the screen.
        intent.putExtra(EXTRA_TOOLBAR, false);
        intent.putExtra(EXTRA_LANDSCAPE, landscape);
        intent.putExtra(EXTRA_TITLE, title);
        ActivityUtils.startActivity(activity, intent);
    }

    @Override
    public void initIntentData() {
        super.initIntentData();
        landscape = getIntent().getBooleanExtra(EXTRA_LANDSCAPE, false);
        title = getIntent().getStringExtra(EXTRA_TITLE);
    }

    @Override
    public void initView() {
        // The orientation is fixed before super.initView loads the page. Sensor landscape allows
        // either landscape direction.
        setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        super.initView();
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Picture-in-picture needs API 26, and it is skipped when the screen is already finishing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !isFinishing()) {
            try {
                enterPictureInPictureMode(new PictureInPictureParams.Builder().build());
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }
}
