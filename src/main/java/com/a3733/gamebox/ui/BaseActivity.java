package com.a3733.gamebox.ui;

import cn.luhaoming.libraries.base.BaseSensorsDataActivity;

import com.a3733.cwbgamebox.utils.BoxClipboardUtils;

/**
 * The base of the app's screens. When a screen's window gains focus (Android reads the clipboard only then), a
 * game-detail link or invite command left in the clipboard is taken up.
 */
public abstract class BaseActivity extends BaseSensorsDataActivity {

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The check runs every time the window regains focus, not just once; losing focus does
        // nothing.
        if (hasFocus) {
            BoxClipboardUtils.INSTANCE.checkClipboard(this);
        }
    }
}
