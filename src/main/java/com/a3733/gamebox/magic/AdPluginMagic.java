package com.a3733.gamebox.magic;

import android.os.Bundle;
import android.text.TextUtils;

import com.a3733.cwbgamebox.utils.SandBoxSpUtils;
import com.a3733.cwbgamebox.utils.SandboxMagic;
import com.a3733.gamebox.callback.IAdPluginCallback;

/**
 * 沙盒广告插件: 启动游戏前在同一沙盒用户里拉起插件展示广告, 插件通过广播(AdPluginReceiver)回报广告的展示和关闭,
 * 再转给当前的 {@link IAdPluginCallback}.
 */
public class AdPluginMagic {

    /** 广播/启动参数里的键 */
    public static final String extraStateChangeKey = "ad_plugin_state_change";
    public static final String extraPkgNameKey = "ad_plugin_pkg_name";
    public static final String extraUserIdKey = "ad_plugin_user_id";
    public static final String extraPlatformKey = "ad_plugin_platform";
    public static final String extraAdTypeKey = "ad_plugin_ad_type";

    /** 插件回报的状态: 广告已关闭 */
    public static final int platformSelf = 1;
    /** 插件回报的状态: 广告已展示 */
    public static final int platformOther = 2;

    /** 启动游戏前展示的广告 */
    public static final int AD_TYPE_LAUNCH = 1;

    /**
     * The extras bundle travels to the plugin under this key.
     */
    private static final String LAUNCH_EXTRA_KEY = "ad_plugin_launch";

    /**
     * One callback for the whole app; setting another replaces it, and while null, plugin reports
     * are dropped.
     */
    private static IAdPluginCallback callback;

    /** SandBoxSpUtils 里存广告插件包名的键 */
    public static String getSpPkgNameKey() {
        // These keys name stored values; changing one loses what was saved under it.
        return "ad_plugin_package_name";
    }

    /** SandBoxSpUtils 里存插屏广告间隔(毫秒)的键 */
    public static String getSpIntervalKey() {
        return "ad_plugin_interstitial_interval";
    }

    /** SandBoxSpUtils 里存该游戏是否展示插屏广告的键 */
    public static String getShowInterstitialKey(String packageName) {
        // One key per game, e.g. "com.example.game" gives
        // "ad_plugin_show_interstitial_com.example.game".
        return "ad_plugin_show_interstitial_" + packageName;
    }

    public static void setCallback(IAdPluginCallback adPluginCallback) {
        callback = adPluginCallback;
    }

    /** 启动游戏前要插件展示的广告类型 */
    public static int getAdType() {
        // Used only when no callback is set.
        return AD_TYPE_LAUNCH;
    }

    /** 在游戏所在的沙盒用户里拉起广告插件, 告诉它为哪个游戏展示哪种广告 */
    public static void launchAdPlugin(String packageName, int userId) {
        String pluginPackageName = SandBoxSpUtils.INSTANCE.getString(getSpPkgNameKey(), "");
        // With no plugin package stored, nothing is launched and no callback follows.
        if (TextUtils.isEmpty(pluginPackageName)) {
            return;
        }
        Bundle extras = new Bundle();
        extras.putString(extraPkgNameKey, packageName);
        extras.putInt(extraUserIdKey, userId);
        // The callback's ad type wins over the default.
        extras.putInt(extraAdTypeKey, callback != null ? callback.getAdType() : getAdType());
        SandboxMagic.INSTANCE.launchPackageWithExtra(pluginPackageName, userId, LAUNCH_EXTRA_KEY, extras);
    }

    /**
     * Called with the plugin's reports; ignored while no callback is set.
     */
    public static void notifyAdShow(String packageName, int userId, int adType) {
        if (callback != null) {
            callback.onAdShow(packageName, userId, adType);
        }
    }

    public static void notifyAdClose(String packageName, int userId, int adType) {
        if (callback != null) {
            callback.onAdClose(packageName, userId, adType);
        }
    }
}
