package com.a3733.gamebox.magic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.luhaoming.libraries.util.GsonUtils;

import com.a3733.cwbgamebox.bean.BeanSandBoxSort;
import com.a3733.gamebox.bean.BeanUpHomeTab;
import com.a3733.gamebox.bean.SandBoxGameConfig;
import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * The app's settings and remembered states, kept in SharedPreferences. Lists and maps are kept as JSON.
 */
public class SharedPreferMagic {

    private static final String PREFS_NAME = "gamebox_settings";

    // ---- privacy, device and app flavour ----
    private static final String KEY_SHOW_PRIVACY_AND_PERMISSION_TIPS = "show_privacy_and_permission_tips";
    private static final String KEY_FIRST_GET_DEVICE_PERMISSION = "first_get_device_permission";
    private static final String KEY_IMEI = "imei";
    private static final String KEY_UUID = "uuid";
    private static final String KEY_UUID_B = "uuid_b";
    private static final String KEY_MEDIUM_DEVICE_ID = "medium_device_id";
    private static final String KEY_VIRTUAL_PHONE = "virtual_phone";
    private static final String KEY_FLAVOR = "flavor";
    private static final String KEY_TEST_MODE = "test_mode";
    private static final String KEY_NEW_USER = "new_user";

    // ---- sign-in ----
    private static final String KEY_SAVE_PASSWORD = "save_password";
    private static final String KEY_LAST_LOGIN_NAME = "last_login_name";
    private static final String KEY_LAST_LOGIN_PASSWORD = "last_login_password";
    private static final String KEY_LAST_LOGIN_PHONE = "last_login_phone";
    private static final String KEY_HW_HAVE_LOGGED_IN = "hw_have_logged_in";

    // ---- notifications ----
    private static final String KEY_NOTIFICATION_DND_ENABLE = "notification_dnd_enable";
    private static final String KEY_NOTIFICATION_DND_START = "notification_dnd_start";
    private static final String KEY_NOTIFICATION_DND_END = "notification_dnd_end";

    // ---- installed apps and game updates ----
    private static final String KEY_APP_MANAGER_GET_INSTALLED_APP = "app_manager_get_installed_app";
    private static final String KEY_CHECK_GAME_UPDATE = "check_game_update";
    private static final String KEY_GAME_UPGRADE_MILLIS = "game_upgrade_millis";
    private static final String KEY_INSTALLED_APP_TIMES = "installed_app_times";
    private static final String KEY_GAME_UPDATE_CHECK_ON = "game_update_check_on";
    private static final String KEY_LAST_GAME_UPDATE_CHECK_TIME = "last_game_update_check_time";
    private static final String KEY_AUTO_UPDATE_REFUSE_COUNT = "auto_update_refuse_count";
    private static final String KEY_WIFI_AUTO_UPDATE_GAME = "wifi_auto_update_game";
    private static final String KEY_GAME_UPDATE_TIPS = "game_update_tips";
    private static final String KEY_SUBSCRIBE_GAME_WIFI_AUTO_DOWNLOAD = "subscribe_game_wifi_auto_download";
    private static final String KEY_SAVED_BETA_VERSION_CODE = "saved_beta_version_code";
    private static final String KEY_MIUI_DOWNLOAD_TIP_TIME = "miui_download_tip_time";
    private static final String KEY_HAS_SHOW_EXIT_DIALOG = "has_show_exit_dialog";

    // ---- pop-ups ----
    private static final String KEY_SHOW_TIME_PREFIX = "show_time";
    private static final String KEY_SHOW_COUNT_PREFIX = "show_count";
    private static final String KEY_REMIND_DAYS_PREFIX = "remind_days";
    private static final String KEY_POP_SHOW_TIME_PREFIX = "pop_show_time";

    // ---- guides and tips ----
    private static final String KEY_SHOW_NEW_GUIDE = "show_new_guide";
    private static final String KEY_SHOW_COUPON_GUIDE = "show_coupon_guide";
    private static final String KEY_COMMENT_GUIDE = "comment_guide";
    private static final String KEY_CLOCK_IN_TIPS = "clock_in_tips";
    private static final String KEY_SHOW_ASSIST_SPACE_NEW_GUIDE = "show_assist_space_new_guide";
    private static final String KEY_ASSIST_SPACE_DATA_MIGRATE_DONE = "assist_space_data_migrate_done";
    private static final String KEY_HOME_TAB_AUTOMATIC_SLIDING = "home_tab_automatic_sliding";
    private static final String KEY_GUIDE_GAME_DETAIL = "guide_game_detail";
    private static final String KEY_GUIDE_HOME = "guide_home";
    private static final String KEY_GUIDE_MY = "guide_my";
    private static final String KEY_GUIDE_MY_MESSAGE = "guide_my_message";
    private static final String KEY_SHOW_TIPS_AUTO_ROTATE_BITMAP = "show_tips_auto_rotate_bitmap";
    private static final String KEY_AUTO_ROTATE_BITMAP = "auto_rotate_bitmap";
    private static final String KEY_POLISH_TIP_DISABLED = "polish_tip_disabled";
    private static final String KEY_POLISH_TIP_TIME = "polish_tip_time";
    private static final String KEY_MONEY_SAVE_MONEY_DIALOG = "money_save_money_dialog";
    private static final String KEY_CLOUD_PLAY_CLOSE_NOT_TIPS = "cloud_play_close_not_tips";
    private static final String KEY_SANDBOX_EXT_UNINSTALL_NOT_TIPS = "sandbox_ext_uninstall_not_tips";
    private static final String KEY_SANDBOX_EXT_UNINSTALL_NOT_TIPS_TIME = "sandbox_ext_uninstall_not_tips_time";

    // ---- clipboard ----
    private static final String KEY_CLIPBOARD_CONTENT = "clipboard_content";
    private static final String KEY_INVITE_COMMAND = "invite_command";
    private static final String KEY_TIP_POLISH_SALE_ACCOUNT = "tip_polish_sale_account";

    // ---- games ----
    private static final String KEY_GAME_FANLI_CLICK_TIME_PREFIX = "game_fanli_click_time_";
    private static final String KEY_SANDBOX_APP_SORT = "sandbox_app_sort";
    private static final String KEY_SANDBOX_APP_SORT_NEW = "sandbox_app_sort_new";
    private static final String KEY_SANDBOX_GAME_CONFIG_PREFIX = "sandbox_game_config_";
    private static final String KEY_MY_GAME_TAB_SORT = "my_game_tab_sort";

    // ---- sandbox, cloud and service settings ----
    private static final String KEY_OPEN_NEW_SPEED = "open_new_speed";
    private static final String KEY_KEFU = "kefu";
    private static final String KEY_DEBUG_KEFU = "debug_kefu";
    private static final String KEY_CUSTOM_RECOMMEND = "custom_recommend";
    private static final String KEY_USE_VPN = "use_vpn";
    private static final String KEY_WEB_APP = "web_app";
    private static final String KEY_CLOUD_TYPE = "cloud_type";
    private static final String KEY_QQ_MINI_GAME_PLATFORM_ID = "qq_mini_game_platform_id";
    private static final String KEY_GOLD_URL = "gold_url";
    private static final String KEY_BLANK_URL_VALUE = "blank_url_value";

    private static final String DEFAULT_DND_START = "22:00";
    private static final String DEFAULT_DND_END = "08:00";

    private static final SharedPreferMagic INSTANCE = new SharedPreferMagic();

    public static SharedPreferMagic getInstance() {
        return INSTANCE;
    }

    private SharedPreferences getPreferences() {
        return Utils.getApp().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private SharedPreferences.Editor edit() {
        return getPreferences().edit();
    }

    private <T> T fromJson(String key, Type type) {
        String json = getPreferences().getString(key, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GsonUtils.getGson().fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    private void putJson(String key, Object value) {
        if (value == null) {
            edit().remove(key).apply();
        } else {
            edit().putString(key, GsonUtils.getGson().toJson(value)).apply();
        }
    }

    // ---- values under the callers' own keys ----

    public String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public void putString(String key, String value) {
        edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        edit().putBoolean(key, value).apply();
    }

    /** The list kept under key; an empty one when there is none. */
    public List<String> getStringList(String key) {
        List<String> list = fromJson(key, new TypeToken<ArrayList<String>>() {
        }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    public void putStringList(String key, List<String> list) {
        putJson(key, list);
    }

    // ---- privacy, device and app flavour ----

    /** Whether the privacy and permission notice is still to be agreed to. */
    public boolean isShowPrivacyAndPermissionTips() {
        return getPreferences().getBoolean(KEY_SHOW_PRIVACY_AND_PERMISSION_TIPS, true);
    }

    public void setShowPrivacyAndPermissionTips(boolean show) {
        edit().putBoolean(KEY_SHOW_PRIVACY_AND_PERMISSION_TIPS, show).apply();
    }

    /** True the first time only: whether the device-information permission is to be asked for. */
    public boolean consumeFirstGetDevicePermission() {
        boolean first = getPreferences().getBoolean(KEY_FIRST_GET_DEVICE_PERMISSION, true);
        if (first) {
            edit().putBoolean(KEY_FIRST_GET_DEVICE_PERMISSION, false).apply();
        }
        return first;
    }

    /** Keeps the device's IMEI, when the system lets the app read it. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public void saveImei(Activity activity) {
        String imei = null;
        try {
            TelephonyManager manager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? manager.getImei() : manager.getDeviceId();
            }
        } catch (SecurityException | UnsupportedOperationException e) {
            imei = null;
        }
        if (!TextUtils.isEmpty(imei)) {
            edit().putString(KEY_IMEI, imei).apply();
        }
    }

    /** This install's id, made on first use. */
    public String getUUID() {
        return getOrCreateId(KEY_UUID);
    }

    /** This install's second id, made on first use. */
    public String getUUID_B() {
        return getOrCreateId(KEY_UUID_B);
    }

    private synchronized String getOrCreateId(String key) {
        String id = getPreferences().getString(key, null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            edit().putString(key, id).apply();
        }
        return id;
    }

    public String getMediumDeviceId() {
        return getPreferences().getString(KEY_MEDIUM_DEVICE_ID, "");
    }

    public boolean isVirtualPhone() {
        return getPreferences().getBoolean(KEY_VIRTUAL_PHONE, false);
    }

    /** 0 until chosen at the first start; 1 on a virtual device or in hh mode, else 2. */
    public int getFlavor() {
        return getPreferences().getInt(KEY_FLAVOR, 0);
    }

    public void setFlavor(int flavor) {
        edit().putInt(KEY_FLAVOR, flavor).apply();
    }

    /** The API test environment ("a", "c"), empty for production. */
    public String getTestMode() {
        return getPreferences().getString(KEY_TEST_MODE, "");
    }

    public boolean isNewUser() {
        return getPreferences().getBoolean(KEY_NEW_USER, true);
    }

    // ---- sign-in ----

    public boolean isSavePassword() {
        return getPreferences().getBoolean(KEY_SAVE_PASSWORD, true);
    }

    public String getLastLoginName() {
        return getPreferences().getString(KEY_LAST_LOGIN_NAME, "");
    }

    public String getLastLoginPassword() {
        return getPreferences().getString(KEY_LAST_LOGIN_PASSWORD, "");
    }

    public void setSavePassword(boolean savePassword) {
        edit().putBoolean(KEY_SAVE_PASSWORD, savePassword).apply();
    }

    /** The account last signed in with (and its password, empty when not saved): the sign-in form starts with them. */
    public void setLastLogin(String name, String password) {
        edit().putString(KEY_LAST_LOGIN_NAME, name).putString(KEY_LAST_LOGIN_PASSWORD, password)
                .putBoolean(KEY_HW_HAVE_LOGGED_IN, true).apply();
    }

    public void setLastLoginPhone(String phone) {
        edit().putString(KEY_LAST_LOGIN_PHONE, phone).apply();
    }

    public boolean isHwHaveLoggedIn() {
        return getPreferences().getBoolean(KEY_HW_HAVE_LOGGED_IN, false);
    }

    // ---- notifications ----

    /** Whether notifications are held back during the do-not-disturb hours. */
    public boolean isNotificationDndEnable() {
        return getPreferences().getBoolean(KEY_NOTIFICATION_DND_ENABLE, false);
    }

    public void setNotificationDndEnable(boolean enable) {
        edit().putBoolean(KEY_NOTIFICATION_DND_ENABLE, enable).apply();
    }

    /** Start of the do-not-disturb hours, "HH:mm". */
    public String getNotificationDndStart() {
        return getPreferences().getString(KEY_NOTIFICATION_DND_START, DEFAULT_DND_START);
    }

    /** End of the do-not-disturb hours, "HH:mm". */
    public String getNotificationDndEnd() {
        return getPreferences().getString(KEY_NOTIFICATION_DND_END, DEFAULT_DND_END);
    }

    // ---- installed apps and game updates ----

    /** Whether the user let the app read the list of installed apps. */
    public boolean isAppManagerGetInstalledApp() {
        return getPreferences().getBoolean(KEY_APP_MANAGER_GET_INSTALLED_APP, false);
    }

    public void setAppManagerGetInstalledApp(boolean allowed) {
        edit().putBoolean(KEY_APP_MANAGER_GET_INSTALLED_APP, allowed).apply();
    }

    /** Whether installed games are checked for updates. */
    public boolean isCheckGameUpdate() {
        return getPreferences().getBoolean(KEY_CHECK_GAME_UPDATE, false);
    }

    public void setCheckGameUpdate(boolean check) {
        edit().putBoolean(KEY_CHECK_GAME_UPDATE, check).apply();
    }

    public long getGameUpgradeMillis() {
        return getPreferences().getLong(KEY_GAME_UPGRADE_MILLIS, 0);
    }

    public void setGameUpgradeMillis(long millis) {
        edit().putLong(KEY_GAME_UPGRADE_MILLIS, millis).apply();
    }

    public int getInstalledAppTimes() {
        return getPreferences().getInt(KEY_INSTALLED_APP_TIMES, 0);
    }

    public void setInstalledAppTimes(int times) {
        edit().putInt(KEY_INSTALLED_APP_TIMES, times).apply();
    }

    public boolean isGameUpdateCheckOn() {
        return getPreferences().getBoolean(KEY_GAME_UPDATE_CHECK_ON, false);
    }

    public void setGameUpdateCheckOn(boolean on) {
        edit().putBoolean(KEY_GAME_UPDATE_CHECK_ON, on).apply();
    }

    public long getLastGameUpdateCheckTime() {
        return getPreferences().getLong(KEY_LAST_GAME_UPDATE_CHECK_TIME, 0);
    }

    public void setLastGameUpdateCheckTime(long time) {
        edit().putLong(KEY_LAST_GAME_UPDATE_CHECK_TIME, time).apply();
    }

    public int getAutoUpdateRefuseCount() {
        return getPreferences().getInt(KEY_AUTO_UPDATE_REFUSE_COUNT, 0);
    }

    public void setAutoUpdateRefuseCount(int count) {
        edit().putInt(KEY_AUTO_UPDATE_REFUSE_COUNT, count).apply();
    }

    /** Whether games are updated by themselves on Wi-Fi. */
    public boolean isWifiAutoUpdateGame() {
        return getPreferences().getBoolean(KEY_WIFI_AUTO_UPDATE_GAME, false);
    }

    public void setWifiAutoUpdateGame(boolean on) {
        edit().putBoolean(KEY_WIFI_AUTO_UPDATE_GAME, on).apply();
    }

    /** Whether to ask before updating a sandbox game. */
    public boolean isGameUpdateTips() {
        return getPreferences().getBoolean(KEY_GAME_UPDATE_TIPS, true);
    }

    /** Game id to whether the subscribed game is downloaded on Wi-Fi once it is out. */
    public HashMap<String, Boolean> getSubscribeGameWifiAutoDownload() {
        HashMap<String, Boolean> map = fromJson(KEY_SUBSCRIBE_GAME_WIFI_AUTO_DOWNLOAD,
                new TypeToken<HashMap<String, Boolean>>() {
                }.getType());
        return map == null ? new HashMap<>() : map;
    }

    public void saveSubscribeGameWifiAutoDownload(HashMap<String, Boolean> map) {
        putJson(KEY_SUBSCRIBE_GAME_WIFI_AUTO_DOWNLOAD, map);
    }

    /** The version code of the beta build last seen. */
    public long getSavedBetaVersionCode() {
        return getPreferences().getLong(KEY_SAVED_BETA_VERSION_CODE, 0);
    }

    /** When the MIUI download tip was last shown (ms); -100 once the user asked not to see it again. */
    public long getMiuiDownloadTipTime() {
        return getPreferences().getLong(KEY_MIUI_DOWNLOAD_TIP_TIME, 0);
    }

    public void setMiuiDownloadTipTime(long time) {
        edit().putLong(KEY_MIUI_DOWNLOAD_TIP_TIME, time).apply();
    }

    public void setHasShowExitDialog(boolean shown) {
        edit().putBoolean(KEY_HAS_SHOW_EXIT_DIALOG, shown).apply();
    }

    // ---- pop-ups, each under its own key ----

    /** When the pop-up was last shown (s). */
    public long getShowTime(String key) {
        return getPreferences().getLong(KEY_SHOW_TIME_PREFIX + key, 0);
    }

    public void setShowTime(String key, long time) {
        edit().putLong(KEY_SHOW_TIME_PREFIX + key, time).apply();
    }

    /** The number of the pop-up's next showing (1 before the first; a pop-up shown each day starts again at 1). */
    public int getShowCount(String key) {
        return getPreferences().getInt(KEY_SHOW_COUNT_PREFIX + key, 1);
    }

    public void setShowCount(String key, int count) {
        edit().putInt(KEY_SHOW_COUNT_PREFIX + key, count).apply();
    }

    /** Days the pop-up waits before showing again. */
    public int getRemindDays(String key) {
        return getPreferences().getInt(KEY_REMIND_DAYS_PREFIX + key, 0);
    }

    public void setRemindDays(String key, int days) {
        edit().putInt(KEY_REMIND_DAYS_PREFIX + key, days).apply();
    }

    /** When the floating pop-up was last shown (s). */
    public long getPopShowTime(String key) {
        return getPreferences().getLong(KEY_POP_SHOW_TIME_PREFIX + key, 0);
    }

    public void setPopShowTime(String key, long time) {
        edit().putLong(KEY_POP_SHOW_TIME_PREFIX + key, time).apply();
    }

    // ---- guides and tips ----

    /** Whether the welfare new-user guide is still to be shown. */
    public boolean isDisabled() {
        return getPreferences().getBoolean(KEY_SHOW_NEW_GUIDE, true);
    }

    public void setShowNewGuide(boolean show) {
        edit().putBoolean(KEY_SHOW_NEW_GUIDE, show).apply();
    }

    public boolean isShowCouponGuide() {
        return getPreferences().getBoolean(KEY_SHOW_COUPON_GUIDE, true);
    }

    public void setShowCouponGuide(boolean show) {
        edit().putBoolean(KEY_SHOW_COUPON_GUIDE, show).apply();
    }

    public boolean isCommentGuide() {
        return getPreferences().getBoolean(KEY_COMMENT_GUIDE, true);
    }

    public void setCommentGuide(boolean show) {
        edit().putBoolean(KEY_COMMENT_GUIDE, show).apply();
    }

    /** Keeps the "don't remind me" choice of the clock-in tip. */
    public void setClockInTips(boolean noMoreTips) {
        edit().putBoolean(KEY_CLOCK_IN_TIPS, noMoreTips).apply();
    }

    public boolean isShowAssistSpaceNewGuide() {
        return getPreferences().getBoolean(KEY_SHOW_ASSIST_SPACE_NEW_GUIDE, true);
    }

    public void setShowAssistSpaceNewGuide(boolean show) {
        edit().putBoolean(KEY_SHOW_ASSIST_SPACE_NEW_GUIDE, show).apply();
    }

    public boolean isAssistSpaceDataMigrateDone() {
        return getPreferences().getBoolean(KEY_ASSIST_SPACE_DATA_MIGRATE_DONE, false);
    }

    public void setAssistSpaceDataMigrateDone(boolean done) {
        edit().putBoolean(KEY_ASSIST_SPACE_DATA_MIGRATE_DONE, done).apply();
    }

    /** Whether the home page's tabbed grid turns its pages by itself. */
    public boolean isHomeTabAutomaticSliding() {
        return getPreferences().getBoolean(KEY_HOME_TAB_AUTOMATIC_SLIDING, true);
    }

    public void setHomeTabAutomaticSliding(boolean sliding) {
        edit().putBoolean(KEY_HOME_TAB_AUTOMATIC_SLIDING, sliding).apply();
    }

    /** Whether the game-detail newbie guide may still be shown. */
    public boolean isShowGameDetailGuide() {
        return getPreferences().getBoolean(KEY_GUIDE_GAME_DETAIL, true);
    }

    public void setShowGameDetailGuide(boolean show) {
        edit().putBoolean(KEY_GUIDE_GAME_DETAIL, show).apply();
    }

    /** Whether the home newbie guide may still be shown. */
    public boolean isShowHomeGuide() {
        return getPreferences().getBoolean(KEY_GUIDE_HOME, true);
    }

    public void setShowHomeGuide(boolean show) {
        edit().putBoolean(KEY_GUIDE_HOME, show).apply();
    }

    /** Whether the "my" page newbie guide may still be shown. */
    public boolean isShowMyGuide() {
        return getPreferences().getBoolean(KEY_GUIDE_MY, true);
    }

    public void setShowMyGuide(boolean show) {
        edit().putBoolean(KEY_GUIDE_MY, show).apply();
    }

    /** Whether the message page newbie guide may still be shown. */
    public boolean isShowMyMessageGuide() {
        return getPreferences().getBoolean(KEY_GUIDE_MY_MESSAGE, true);
    }

    public void setShowMyMessageGuide(boolean show) {
        edit().putBoolean(KEY_GUIDE_MY_MESSAGE, show).apply();
    }

    public boolean isShowTipsAutoRotateBitmap() {
        return getPreferences().getBoolean(KEY_SHOW_TIPS_AUTO_ROTATE_BITMAP, true);
    }

    public void setShowTipsAutoRotateBitmap(boolean show) {
        edit().putBoolean(KEY_SHOW_TIPS_AUTO_ROTATE_BITMAP, show).apply();
    }

    /** Whether the image viewer turns wide pictures upright. */
    public boolean isAutoRotateBitmap() {
        return getPreferences().getBoolean(KEY_AUTO_ROTATE_BITMAP, false);
    }

    public void setAutoRotateBitmap(boolean rotate) {
        edit().putBoolean(KEY_AUTO_ROTATE_BITMAP, rotate).apply();
    }

    public boolean isPolishTipDisabled() {
        return getPreferences().getBoolean(KEY_POLISH_TIP_DISABLED, false);
    }

    public void disablePolishTip() {
        edit().putBoolean(KEY_POLISH_TIP_DISABLED, true).apply();
    }

    public long getPolishTipTime() {
        return getPreferences().getLong(KEY_POLISH_TIP_TIME, 0);
    }

    public void setPolishTipTime(long time) {
        edit().putLong(KEY_POLISH_TIP_TIME, time).apply();
    }

    public void setMoneySaveMoneyDialog(boolean show) {
        edit().putBoolean(KEY_MONEY_SAVE_MONEY_DIALOG, show).apply();
    }

    public void setCloudPlayCloseNotTips(boolean noMoreTips) {
        edit().putBoolean(KEY_CLOUD_PLAY_CLOSE_NOT_TIPS, noMoreTips).apply();
    }

    public boolean isSandboxExtUninstallNotTips() {
        return getPreferences().getBoolean(KEY_SANDBOX_EXT_UNINSTALL_NOT_TIPS, false);
    }

    public long getSandBoxExtUninstallNotTipsTime() {
        return getPreferences().getLong(KEY_SANDBOX_EXT_UNINSTALL_NOT_TIPS_TIME, 0);
    }

    public void setSandBoxExtUninstallNotTipsTime(long time) {
        edit().putLong(KEY_SANDBOX_EXT_UNINSTALL_NOT_TIPS_TIME, time).apply();
    }

    // ---- clipboard ----

    /** The game link last taken from the clipboard. */
    public String getClipboardContent() {
        return getPreferences().getString(KEY_CLIPBOARD_CONTENT, "");
    }

    public void setClipboardContent(String content) {
        edit().putString(KEY_CLIPBOARD_CONTENT, content).apply();
    }

    /** The invite code last taken from the clipboard. */
    public String getInviteCommand() {
        return getPreferences().getString(KEY_INVITE_COMMAND, "");
    }

    public void setInviteCommand(String command) {
        edit().putString(KEY_INVITE_COMMAND, command).apply();
    }

    /** Whether the configured first-start jump has been made. */
    public boolean isTipPolishSaleAccount() {
        return getPreferences().getBoolean(KEY_TIP_POLISH_SALE_ACCOUNT, false);
    }

    public void markPolishSaleAccountTip() {
        edit().putBoolean(KEY_TIP_POLISH_SALE_ACCOUNT, true).apply();
    }

    // ---- games ----

    /** When the user last opened the game's rebate tab (ms), 0 if never. */
    public long getGameFanliClickTime(String gameId) {
        return getPreferences().getLong(KEY_GAME_FANLI_CLICK_TIME_PREFIX + gameId, 0);
    }

    public void setGameFanliClickTime(String gameId, long time) {
        edit().putLong(KEY_GAME_FANLI_CLICK_TIME_PREFIX + gameId, time).apply();
    }

    /** The "my games" tabs in the user's order; null until the user has an order. */
    public List<BeanUpHomeTab.ShowInfoBean> getMyGameTabSort() {
        return fromJson(KEY_MY_GAME_TAB_SORT, new TypeToken<ArrayList<BeanUpHomeTab.ShowInfoBean>>() {
        }.getType());
    }

    public void saveMyGameTabSort(List<BeanUpHomeTab.ShowInfoBean> tabs) {
        putJson(KEY_MY_GAME_TAB_SORT, tabs);
    }

    /** The package names of the sandbox's apps in the user's order, as the older builds kept it. */
    public List<String> getSandBoxAppSort() {
        return fromJson(KEY_SANDBOX_APP_SORT, new TypeToken<ArrayList<String>>() {
        }.getType());
    }

    public void saveSandBoxAppSort(List<String> packageNames) {
        putJson(KEY_SANDBOX_APP_SORT, packageNames);
    }

    /** The sandbox's apps (package and sandbox user) in the user's order, the pinned one marked; empty until saved. */
    public List<BeanSandBoxSort> getSandBoxAppSortNew() {
        List<BeanSandBoxSort> sorts = fromJson(KEY_SANDBOX_APP_SORT_NEW, new TypeToken<ArrayList<BeanSandBoxSort>>() {
        }.getType());
        return sorts == null ? new ArrayList<>() : sorts;
    }

    public void saveSandBoxAppSortNew(List<BeanSandBoxSort> sorts) {
        putJson(KEY_SANDBOX_APP_SORT_NEW, sorts);
    }

    /** The floating-window settings the server gave for the game run in the sandbox, or null. */
    public SandBoxGameConfig getSandBoxGameConfig(String gameId) {
        return fromJson(KEY_SANDBOX_GAME_CONFIG_PREFIX + gameId, SandBoxGameConfig.class);
    }

    public void saveSandBoxGameConfig(SandBoxGameConfig config, String gameId) {
        putJson(KEY_SANDBOX_GAME_CONFIG_PREFIX + gameId, config);
    }

    // ---- sandbox, cloud and service settings ----

    public boolean isOpenNewSpeed() {
        return getPreferences().getBoolean(KEY_OPEN_NEW_SPEED, false);
    }

    public boolean isKefu() {
        return getPreferences().getBoolean(KEY_KEFU, false);
    }

    public String getDebugKefu() {
        return getPreferences().getString(KEY_DEBUG_KEFU, "");
    }

    /** Whether personalised recommendations are on. */
    public boolean isCustomRecommend() {
        return getPreferences().getBoolean(KEY_CUSTOM_RECOMMEND, true);
    }

    public boolean isUseVpn() {
        return getPreferences().getBoolean(KEY_USE_VPN, false);
    }

    public boolean isWebApp() {
        return getPreferences().getBoolean(KEY_WEB_APP, false);
    }

    /** 0 mounted cloud, 1 ecloud, 2 ecloud by. */
    public int getCloudType() {
        return getPreferences().getInt(KEY_CLOUD_TYPE, 0);
    }

    public String getQqMiniGamePlatformId() {
        return getPreferences().getString(KEY_QQ_MINI_GAME_PLATFORM_ID, "");
    }

    public void setQqMiniGamePlatformId(String platformId) {
        edit().putString(KEY_QQ_MINI_GAME_PLATFORM_ID, platformId).apply();
    }

    /** The configured pages of the user's gold (goldUrl) and of the platform currency's recharge (blankUrlValue). */
    public void setAssetUrls(String goldUrl, String blankUrlValue) {
        edit().putString(KEY_GOLD_URL, goldUrl).putString(KEY_BLANK_URL_VALUE, blankUrlValue).apply();
    }

    public String getGoldUrl() {
        return getPreferences().getString(KEY_GOLD_URL, "");
    }

    /** The page that explains the platform currency and tops it up. */
    public String getBlankUrlValue() {
        return getPreferences().getString(KEY_BLANK_URL_VALUE, "");
    }
}
