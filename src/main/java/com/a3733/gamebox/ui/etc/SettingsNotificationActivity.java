/*
 * Notification settings screen with two switches. The system switch mirrors whether the app's
 * notifications are enabled and opens the system notification settings when tapped. The
 * do-not-disturb switch saves its state in preferences, enables the DND button and refreshes the
 * DND time label. The system switch is re-read each time the window gains focus, so returning from
 * system settings shows the new state.
 */
package com.a3733.gamebox.ui.etc;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;
import butterknife.OnClick;

import cn.luhaoming.libraries.util.FastClickUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.magic.SharedPreferMagic;
import com.a3733.gamebox.ui.BaseActivity;
import com.a3733.gamebox.util.ApkUtil;
import com.a3733.gamebox.widget.SettingItem;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class SettingsNotificationActivity extends BaseActivity {

    @BindView(R.id.itemNotification)
    SettingItem itemNotification;
    @BindView(R.id.btnDND)
    View btnDND;
    @BindView(R.id.itemDND)
    SettingItem itemDND;
    @BindView(R.id.tvDND)
    TextView tvDND;

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings_notification;
    }

    @Override
    public void initData() {

    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        toolbar.setTitle(R.string.message_settings);
        super.setupToolbar(toolbar);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The switch itself takes no taps, so a tap goes to the row and opens system settings
        // instead of toggling the switch locally.
        itemNotification.getSwitchRight().setClickable(false);
        // throttleFirst keeps the first click in each 500 ms window and drops the rest.
        RxView.clicks(itemNotification).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                ApkUtil.openNotificationSettings(mActivity);
            }
        });

        // The listener is attached before the setChecked call below, so restoring the stored value
        // also saves the state, enables the button and fills the label. A CompoundButton fires
        // only on a change, so if the stored value equals the switch's current state, none of this
        // runs.
        itemDND.getSwitchRight().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferMagic.getInstance().setNotificationDndEnable(isChecked);
                btnDND.setEnabled(isChecked);
                refreshDndText();
            }
        });

        itemDND.getSwitchRight().setChecked(SharedPreferMagic.getInstance().isNotificationDndEnable());
    }

    @OnClick(R.id.btnDND)
    public void onClick() {
        // Only the fast-click guard runs; the tap has no further effect.
        if (FastClickUtils.isFastClick()) {
            return;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The check runs only on focus gain and only once the row is bound.
        if (hasFocus && itemNotification != null) {
            itemNotification.getSwitchRight().setChecked(
                    NotificationManagerCompat.from(mActivity).areNotificationsEnabled());
        }
    }

    public final void refreshDndText() {
        // When DND is enabled, the label shows the stored start and end times through the from_to
        // format; otherwise it shows the all-day reminder text.
        if (SharedPreferMagic.getInstance().isNotificationDndEnable()) {
            String start = SharedPreferMagic.getInstance().getNotificationDndStart();
            String end = SharedPreferMagic.getInstance().getNotificationDndEnd();
            tvDND.setText(String.format(getString(R.string.from_to), start, end));
        } else {
            tvDND.setText(R.string.all_day_reminder);
        }
    }
}
