/*
 * Settings screen whose initView sets the item styling and visibility from config and login state
 * and fills the size and version labels. onClick sends each item to a web page, another screen or
 * a system settings page. Three items instead open a confirm dialog that clears downloads, clears
 * the cache or logs out. setupToolbar stores the toolbar in a field that initView restyles, so
 * initView depends on setupToolbar having run first. The personal-data and account-security items
 * require login and otherwise send the user to the login screen.
 */
package com.a3733.gamebox.ui.etc;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import cn.luhaoming.libraries.magic.RxBus;
import cn.luhaoming.libraries.util.ActivityUtils;
import cn.luhaoming.libraries.util.AlertDialogUtils;
import cn.luhaoming.libraries.util.ApkUtils;
import cn.luhaoming.libraries.util.FastClickUtils;
import cn.luhaoming.libraries.util.FileUtils;
import cn.luhaoming.libraries.util.ProgressDialogUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.api.ApiUrl;
import com.a3733.gamebox.bean.rxbus.LogoutEvent;
import com.a3733.gamebox.download.DownloadMagic;
import com.a3733.gamebox.magic.AppVersionMagic;
import com.a3733.gamebox.magic.ConfigsMagic;
import com.a3733.gamebox.magic.SharedPreferMagic;
import com.a3733.gamebox.magic.UmengMagic;
import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.ui.BaseActivity;
import com.a3733.gamebox.ui.account.LoginActivity;
import com.a3733.gamebox.ui.account.MyProfileActivity;
import com.a3733.gamebox.ui.manage.AppManagerActivity;
import com.a3733.gamebox.util.MjUtils;
import com.a3733.gamebox.util.QiYuServiceUtils;
import com.a3733.gamebox.widget.SettingItem;

public class SettingsActivity extends BaseActivity {

    @BindView(R.id.rootLayout)
    LinearLayout rootLayout;

    @BindView(R.id.itemDisclaimer)
    SettingItem itemDisclaimer;
    @BindView(R.id.itemLicense)
    SettingItem itemLicense;
    @BindView(R.id.itemCustody)
    SettingItem itemCustody;
    @BindView(R.id.itemUserAgreement)
    SettingItem itemUserAgreement;
    @BindView(R.id.itemPrivacy)
    SettingItem itemPrivacy;
    @BindView(R.id.itemClearDownloadDir)
    SettingItem itemClearDownloadDir;
    @BindView(R.id.itemAppManager)
    SettingItem itemAppManager;
    @BindView(R.id.itemClearCache)
    SettingItem itemClearCache;
    @BindView(R.id.itemCheckUpdate)
    SettingItem itemCheckUpdate;
    @BindView(R.id.itemAccountSafe)
    SettingItem itemAccountSafe;
    @BindView(R.id.itemAppPermission)
    SettingItem itemAppPermission;
    @BindView(R.id.itemAppSetting)
    SettingItem itemAppSetting;
    @BindView(R.id.btnLogout)
    View btnLogout;
    @BindView(R.id.itemThirdPartSdkList)
    SettingItem itemThirdPartSdkList;
    @BindView(R.id.itemUserInfoHarvestList)
    SettingItem itemUserInfoHarvestList;
    @BindView(R.id.itemAboutUs)
    SettingItem itemAboutUs;

    /**
     * Assigned only in setupToolbar; null until then.
     */
    public Toolbar toolbar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public void initData() {

    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        toolbar.setTitle(R.string.setting);
        this.toolbar = toolbar;
        super.setupToolbar(toolbar);
    }

    public final void initView() {
        // White style gives a dark back arrow, a white toolbar and white background, black title
        // text and a light status bar.
        if (ConfigsMagic.getInstance().isWhiteStyle()) {
            toolbar.setNavigationIcon(R.mipmap.ic_back_black_arrow);
            toolbar.setBackgroundColor(Color.WHITE);
            toolbar.setTitleTextColor(Color.BLACK);
            rootLayout.setBackgroundColor(Color.WHITE);
            ActivityUtils.setStatusBarLightMode(mActivity, true);
        }

        // App manager and clear-downloads are hidden when the flavor is 2 or the restrict mode is
        // any non-zero value; for example, flavor 1 with restrict mode 0 shows both.
        boolean hidden = SharedPreferMagic.getInstance().getFlavor() == 2
                || ConfigsMagic.getInstance().getRestrictMode() != 0;
        itemAppManager.setVisibility(hidden ? View.GONE : View.VISIBLE);

        // Disclaimer, license and custody are shown or hidden together; user agreement and privacy
        // get no visibility rule here.
        boolean visible2 = ConfigsMagic.getInstance().isShowLegalItems();
        itemDisclaimer.setVisibility(visible2 ? View.VISIBLE : View.GONE);
        itemLicense.setVisibility(visible2 ? View.VISIBLE : View.GONE);
        itemCustody.setVisibility(visible2 ? View.VISIBLE : View.GONE);

        itemClearDownloadDir.setVisibility(hidden ? View.GONE : View.VISIBLE);
        // Sizes are measured when the screen opens; the clear dialogs below refresh these labels
        // after clearing.
        itemClearDownloadDir.getTvRight().setText(FileUtils.getDownloadDirSize(mActivity));
        itemClearCache.getTvRight().setText(FileUtils.getCacheSize(mActivity));
        itemCheckUpdate.getTvRight().setText(String.format(getString(R.string.current_version1), ApkUtils.getVersionName(mActivity)));
        itemClearCache.setRightText(FileUtils.getCacheSize(mActivity));

        boolean isLogin = UserMagic.getInstance().isLoggedIn();
        // The logout button appears only while a user is logged in.
        btnLogout.setVisibility(isLogin ? View.VISIBLE : View.GONE);

        MjUtils.setupItems(mActivity, itemDisclaimer,
                itemLicense,
                itemCustody,
                itemUserAgreement,
                itemPrivacy);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @OnClick({R.id.btnLogout,
            R.id.itemAccountSafe,
            R.id.itemDisclaimer,
            R.id.itemLicense,
            R.id.itemCustody,
            R.id.itemUserAgreement,
            R.id.itemPrivacy,
            R.id.itemThirdPartSdkList,
            R.id.itemUserInfoHarvestList,
            R.id.itemCheckUpdate,
            R.id.itemClearCache,
            R.id.itemClearDownloadDir,
            R.id.itemPersonalData,
            R.id.itemAboutUs,
            R.id.itemAppPermission,
            R.id.itemAppSetting,
            R.id.itemAppManager,
    })
    public void onClick(View v) {
        // Rapid repeat taps are ignored for every item.
        if (FastClickUtils.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            // When logged out, checkLogin opens login and returns false, so the profile screen is
            // not opened.
            case R.id.itemPersonalData: { // 个人资料
                if (!checkLogin(true)) return;
                ActivityUtils.startActivity(mActivity, MyProfileActivity.class);
                break;
            }
            case R.id.itemAccountSafe: { // 账号安全
                if (!checkLogin(true)) return;
                ActivityUtils.startActivity(mActivity, AccountSafeActivity.class);
                break;
            }
            case R.id.itemDisclaimer: { // 免责声明
                // The legal and policy items each open their own ApiUrl.App page in the standard
                // web view.
                WebViewActivity.start(mActivity, ApiUrl.App.getDisclaimerUrl());
                break;
            }
            case R.id.itemLicense: { // 应用许可认证
                WebViewActivity.start(mActivity, ApiUrl.App.getLicenseUrl());
                break;
            }
            case R.id.itemCustody: { // 托管声明
                WebViewActivity.start(mActivity, ApiUrl.App.getCustodyUrl());
                break;
            }
            case R.id.itemUserAgreement: { // 用户服务协议
                WebViewActivity.start(mActivity, ApiUrl.App.getAgreementUrl());
                break;
            }
            case R.id.itemPrivacy: { // 隐私权政策
                WebViewActivity.start(mActivity, ApiUrl.App.getPrivacyUrl());
                break;
            }
            case R.id.itemThirdPartSdkList: { // 第三方SDK目录
                WebViewActivity.start(mActivity, ApiUrl.App.getThirdSdkUrl());
                break;
            }
            case R.id.itemUserInfoHarvestList: { // 个人信息收集清单
                WebViewActivity.start(mActivity, ApiUrl.App.getChecklistUrl());
                break;
            }
            case R.id.itemCheckUpdate: { // 检查更新
                // A new AppVersionMagic is created on each tap.
                new AppVersionMagic(mActivity).checkUpdate();
                break;
            }
            case R.id.itemClearDownloadDir: { // 清空下载
                String tips = getString(R.string.are_you_sure_to_clear_the_download_directory);
                AlertDialogUtils.showConfirmDialog(mActivity, tips, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The work runs inside the click handler between showing and dismissing
                        // the progress dialog.
                        ProgressDialogUtils.show(mActivity);

                        // Downloads are cancelled before the directory is cleared, so running
                        // tasks are stopped before their files are removed.
                        DownloadMagic.getInstance().cancelAll(false);
                        FileUtils.clearDownloadDir(mActivity);

                        // The label is re-measured so it reflects the emptied directory.
                        itemClearDownloadDir.getTvRight().setText(FileUtils.getDownloadDirSize(mActivity));
                        ProgressDialogUtils.dismiss();
                    }
                });
                break;
            }
            case R.id.itemClearCache: { // 清空缓存
                String tips = getString(R.string.ok_to_clear_the_cache);
                AlertDialogUtils.showConfirmDialog(mActivity, tips, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ProgressDialogUtils.show(mActivity);
                        FileUtils.clearCache(mActivity);
                        // The customer-service helper's cache is cleared along with the app cache.
                        QiYuServiceUtils.clearCache();
                        itemClearCache.getTvRight().setText(FileUtils.getCacheSize(mActivity));
                        ProgressDialogUtils.dismiss();
                    }
                });
                break;
            }
            case R.id.btnLogout: {
                // The logout string itself serves as the confirmation text.
                String tips = getString(R.string.logout);
                AlertDialogUtils.showConfirmDialog(mActivity, tips, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A "logout" analytics event is recorded before the logout request.
                        UmengMagic.getInstance().onEvent(mActivity, "logout");
                        UserMagic.getInstance().logout(new UserMagic.LogoutListener() {
                            @Override
                            public void onLogout() {
                                // These posts run only once logout reports completion; they hide
                                // the certification and regression floating images, show the
                                // first-coupon image and notify subscribers via LogoutEvent. The
                                // screen closes in the same callback, so it stays open until then.
                                RxBus.getDefault().post("float_image_certification_hide"); // 隐藏头像认证浮窗图
                                RxBus.getDefault().post("float_image_first_coupon_show");
                                RxBus.getDefault().post("float_image_user_regression_hide"); // 隐藏用户召回图
                                RxBus.getDefault().post(new LogoutEvent()); // 通知登出
                                finish();
                            }
                        });
                    }
                });
                break;
            }
            case R.id.itemAboutUs: { // 关于我们
                ActivityUtils.startActivity(mActivity, AboutUsActivity.class);
                break;
            }
            case R.id.itemAppPermission: { // 应用权限
                // Opens the system details page for this app's own package ("package:" scheme),
                // where permissions can be changed.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                break;
            }
            case R.id.itemAppSetting: { // 应用设置
                ActivityUtils.startActivity(mActivity, AppSettingsActivity.class);
                break;
            }
            case R.id.itemAppManager: { // 应用管理

                // Opens the app manager, passing 0 as the start argument.
                AppManagerActivity.start(mActivity, 0);
                break;
            }
        }
    }

    /**
     * 检测是否登录
     *
     * @return true:登录, false:未登录
     */
    public final boolean checkLogin(boolean isGoLogin) {
        // Returns the current login state. With isGoLogin true and no login, it also opens the
        // login screen, but the caller still receives false and must stop.
        boolean isLogin = UserMagic.getInstance().isLoggedIn();
        if (!isLogin && isGoLogin) {
            LoginActivity.startForResult(mActivity);
        }
        return isLogin;
    }
}
