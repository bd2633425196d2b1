package com.a3733.gamebox.ui.etc;

import android.widget.TextView;

import com.a3733.gamebox.R;
import com.a3733.gamebox.ui.BaseActivity;
import com.blankj.utilcode.util.AppUtils;

/** About the app: its name and version. */
public class AboutUsActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.about_us));
        TextView tvVersion = findViewById(R.id.tvVersion);
        // The version name from AppUtils fills the placeholder of about_us_version.
        tvVersion.setText(getString(R.string.about_us_version, AppUtils.getAppVersionName()));
    }
}
