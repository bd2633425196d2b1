package com.a3733.gamebox.ui.up;

import android.app.Activity;
import android.content.Intent;

import com.a3733.gamebox.R;
import com.a3733.gamebox.ui.BaseActivity;
import com.a3733.gamebox.ui.up.bean.AppInfo;
import com.a3733.gamebox.ui.up.tab.UpChooseAppFragment;

/**
 * 选择一个本机已安装的应用：点中的应用的包名、名称和版本交回打开它的页面
 */
public class UpChooseAppActivity extends BaseActivity {

    public static final String EXTRA_PACKAGE_NAME = "package_name";
    public static final String EXTRA_APP_NAME = "app_name";
    public static final String EXTRA_VERSION_NAME = "version_name";

    public interface OnItemSelectedListener {
        void onItemSelected(AppInfo appInfo);
    }

    /**
     * The caller gets requestCode back in its onActivityResult.
     */
    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, UpChooseAppActivity.class), requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_up_choose_app;
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.up_choose_app));
        // Skipped when the container already holds a fragment, so a recreated activity does not
        // stack a second one.
        if (getSupportFragmentManager().findFragmentById(R.id.flContainer) == null) {
            UpChooseAppFragment fragment = UpChooseAppFragment.newInstance();
            fragment.setOnItemSelectedListener(this::onAppSelected);
            getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, fragment).commit();
        }
    }

    private void onAppSelected(AppInfo appInfo) {
        Intent data = new Intent();
        data.putExtra(EXTRA_PACKAGE_NAME, appInfo.getPackageName());
        data.putExtra(EXTRA_APP_NAME, appInfo.getAppName());
        data.putExtra(EXTRA_VERSION_NAME, appInfo.getVersionName());
        // The result is set before finish, so the caller gets RESULT_OK with the three extras.
        // Backing out instead gives RESULT_CANCELED with no data.
        setResult(RESULT_OK, data);
        finish();
    }
}
