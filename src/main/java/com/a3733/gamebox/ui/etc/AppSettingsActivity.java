package com.a3733.gamebox.ui.etc;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.a3733.gamebox.R;
import com.a3733.gamebox.magic.SharedPreferMagic;
import com.a3733.gamebox.ui.BaseActivity;
import com.a3733.gamebox.widget.SettingItem;

/**
 * The app's own switches: checking installed games for updates, updating them on Wi-Fi, the home
 * tabs sliding by themselves, turning pictures upright before upload.
 */
public class AppSettingsActivity extends BaseActivity {

    @BindView(R.id.itemCheckGameUpdate)
    SettingItem itemCheckGameUpdate;
    @BindView(R.id.itemWifiAutoUpdate)
    SettingItem itemWifiAutoUpdate;
    @BindView(R.id.itemHomeTabSliding)
    SettingItem itemHomeTabSliding;
    @BindView(R.id.itemAutoRotateBitmap)
    SettingItem itemAutoRotateBitmap;

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_settings;
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        toolbar.setTitle(R.string.app_setting);
        // The title is set on the toolbar before the base setup receives it.
        super.setupToolbar(toolbar);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This has to come first, because the @BindView fields below are used right after it.
        super.onCreate(savedInstanceState);
        SharedPreferMagic sp = SharedPreferMagic.getInstance();
        // Each switch is set from the stored value before its listener is attached, so this first
        // setChecked writes nothing back.
        itemCheckGameUpdate.getSwitchRight().setChecked(sp.isCheckGameUpdate());
        // Every toggle is saved at once. There is no separate save step.
        itemCheckGameUpdate.getSwitchRight().setOnCheckedChangeListener((b, checked) -> sp.setCheckGameUpdate(checked));
        itemWifiAutoUpdate.getSwitchRight().setChecked(sp.isWifiAutoUpdateGame());
        itemWifiAutoUpdate.getSwitchRight().setOnCheckedChangeListener((b, checked) -> sp.setWifiAutoUpdateGame(checked));
        itemHomeTabSliding.getSwitchRight().setChecked(sp.isHomeTabAutomaticSliding());
        itemHomeTabSliding.getSwitchRight().setOnCheckedChangeListener((b, checked) -> sp.setHomeTabAutomaticSliding(checked));
        itemAutoRotateBitmap.getSwitchRight().setChecked(sp.isAutoRotateBitmap());
        itemAutoRotateBitmap.getSwitchRight().setOnCheckedChangeListener((b, checked) -> sp.setAutoRotateBitmap(checked));
    }
}
