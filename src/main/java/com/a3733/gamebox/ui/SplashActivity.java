package com.a3733.gamebox.ui;

import android.os.Handler;
import android.os.Looper;

import com.a3733.gamebox.R;

/** The opening screen: the app's name for a moment, then the main screen. */
public class SplashActivity extends BaseActivity {

    /**
     * Milliseconds: the name shows for 1.5 s.
     */
    private static final long SHOW_TIME = 1500L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable instance, so removeCallbacks can find the posted one.
     */
    private final Runnable next = this::openMain;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public void initView() {
        handler.postDelayed(next, SHOW_TIME);
    }

    private void openMain() {
        // The user may have left before the delay ran out.
        if (isFinishing()) {
            return;
        }
        MainActivity.start(this, null);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops a pending openMain, so the main screen never opens after this one is gone.
        handler.removeCallbacks(next);
        super.onDestroy();
    }
}
