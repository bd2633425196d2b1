package com.a3733.gamebox.widget.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.a3733.gamebox.R;

/**
 * 询问是否开启游戏更新检查（WIFI下自动更新）
 */
public class WifiAutoUpdateDialog extends CommonDialog {

    public WifiAutoUpdateDialog(@NonNull Context context) {
        // Title and message come from resources; the buttons are left to CommonDialog and the
        // caller.
        super(context, true);
        setTitle(context.getString(R.string.wifi_auto_update_title));
        setMsg(context.getString(R.string.wifi_auto_update_msg));
        showCloseIcon(true);
    }
}
