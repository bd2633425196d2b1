package com.a3733.gamebox.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.luhaoming.libraries.magic.RxBus;
import cn.luhaoming.libraries.util.ActivityUtils;

import com.a3733.cwbgamebox.event.HomeGameLibEvent;
import com.a3733.cwbgamebox.event.MainTabCheckEvent;
import com.a3733.cwbgamebox.ui.home.UpRankActivity;
import com.a3733.cwbgamebox.ui.home.UpIndexActivity;
import com.a3733.cwbgamebox.widget.dialog.BindMobileDialog;
import com.a3733.gamebox.R;
import com.a3733.gamebox.api.ApiUrl;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.BeanAction;
import com.a3733.gamebox.bean.JBeanGameDetail;
import com.a3733.gamebox.bean.BeanMySelfFunction;
import com.a3733.gamebox.bean.JBeanUser;
import com.a3733.gamebox.magic.SharedPreferMagic;
import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.ui.MainActivity;
import com.a3733.cwbgamebox.ui.login.HwForgetPwdCheckAccountActivity;
import com.a3733.gamebox.ui.account.LoginActivity;
import com.a3733.gamebox.ui.etc.WebViewActivity;

import kotlin.Unit;

/**
 * Opens what a {@link BeanAction} names, by its action code, and checks sign-in before an action
 * that needs an account.
 */
public class ActionUtils {

    /** Action code: the web page at the action's web url. */
    public static final int ACTION_WEB = 13;

    /** Action code: the online-game rankings (fixed tabs: new games, popular). */
    public static final int ACTION_RANK_ONLINE = 5;

    /** Action code: the BT rankings (tabs from the server). */
    public static final int ACTION_RANK_BT = 1047;

    /** Action codes of the special index pages (UpIndexActivity reads the code to pick its sections). */
    public static final int ACTION_INDEX_ONLINE = 1;
    public static final int ACTION_INDEX_GIFT_BAG = 10;
    public static final int ACTION_INDEX_MINI_GAME = 18;
    public static final int ACTION_INDEX_19 = 19;
    public static final int ACTION_INDEX_1042 = 1042;
    public static final int ACTION_INDEX_1043 = 1043;

    /** Action code: the user's gold page (the configured gold url). */
    public static final int ACTION_GOLD = 30;

    /** Action codes of the game library (the play tab's 游戏库), sent by the empty simulator and mini-game lists. */
    public static final int ACTION_GAME_LIBRARY_SIMULATOR = 42;
    /**
     * Both codes lead to the same place: the play tab's game library.
     */
    public static final int ACTION_GAME_LIBRARY_MINI = 26;

    /** The id of the play tab's game library channel. */
    private static final String PLAY_CHANNEL_GAME_LIBRARY = "2";

    /**
     * Opens the target of action. Action codes whose screen the app has not are left alone.
     */
    public static void handleAction(Activity activity, BeanAction action) {
        // A null action or a destroyed activity opens nothing.
        if (action == null || ActivityUtils.isDestroyed(activity)) {
            return;
        }
        // 个人中心的功能带网页地址时打开网页
        if (action instanceof BeanMySelfFunction && !TextUtils.isEmpty(((BeanMySelfFunction) action).getUrl())) {
            // Once the url is opened, the action code is never looked at.
            WebViewActivity.start(activity, ((BeanMySelfFunction) action).getUrl());
            return;
        }
        // Codes not listed here fall to default and do nothing.
        switch (action.getActionCode()) {
            case ACTION_WEB:
                WebViewActivity.start(activity, action.getWebUrl());
                break;
            case ACTION_RANK_ONLINE:
            case ACTION_RANK_BT:
                // Both rankings open one screen, and the code passed on is what tells them apart.
                UpRankActivity.Companion.start(activity, action.getActionCode(), action.getTitle());
                break;
            case ACTION_INDEX_ONLINE:
            case ACTION_INDEX_GIFT_BAG:
            case ACTION_INDEX_MINI_GAME:
            case ACTION_INDEX_19:
            case ACTION_INDEX_1042:
            case ACTION_INDEX_1043:
                // The screen is given the code, which picks its sections, and a title that falls
                // back to text1.
                UpIndexActivity.Companion.start(activity, action.getActionCode(), titleOf(action));
                break;
            case ACTION_GOLD:
                // The gold url comes from the kept settings, not from the action.
                Navigation.openUrl(activity, SharedPreferMagic.getInstance().getGoldUrl());
                break;
            case ACTION_GAME_LIBRARY_SIMULATOR:
            case ACTION_GAME_LIBRARY_MINI:
                // This event is sticky and is posted before the tab switch, so the library channel
                // is already waiting when the play tab shows.
                RxBus.getDefault().postSticky(new HomeGameLibEvent(-1, PLAY_CHANNEL_GAME_LIBRARY, null));
                RxBus.getDefault().post(new MainTabCheckEvent(MainActivity.TAB_PLAY));
                break;
            default:
                break;
        }
    }

    /** Opens the target of action code actionCode (an action that carries nothing but its code). */
    public static void handleAction(Activity activity, int actionCode) {
        // Only the code is set. Every other field is whatever a new BeanAction holds.
        BeanAction action = new BeanAction();
        action.setActionCode(actionCode);
        handleAction(activity, action);
    }

    /** The title a screen opened by action shows: its title, else its caption (text1). */
    private static String titleOf(BeanAction action) {
        // A null or empty title falls back to text1.
        return TextUtils.isEmpty(action.getTitle()) ? action.getText1() : action.getTitle();
    }

    /** Opens one of the personal centre's functions as an action (its url page; codes whose screen the app has not are left alone). */
    public static void openMySelfFunction(Activity activity, BeanMySelfFunction function) {
        // A function that carries a url opens that url before its code is looked at.
        handleAction(activity, function);
    }

    /**
     * Opens the target of a game's exclusive benefit (its action code, web url and the game in extraId).
     */
    public static void handleExclusiveBenefit(Activity activity, JBeanGameDetail.ExclusiveBenefits benefit) {
        // The benefit is itself a BeanAction, so it follows the same codes as any action.
        handleAction(activity, benefit);
    }

    /**
     * Whether the user is signed in; when not and goLogin, opens the sign-in screen.
     */
    public static boolean checkLogin(Activity activity, boolean goLogin) {
        // A signed-in user gets true and nothing opens, whatever goLogin is.
        if (UserMagic.getInstance().isLoggedIn()) {
            return true;
        }
        // A destroyed activity opens no sign-in screen, but the result is still false.
        if (goLogin && !ActivityUtils.isDestroyed(activity)) {
            LoginActivity.start(activity);
        }
        return false;
    }

    /** Opens the password reset, whose first step asks for the account (typed there; account is not used). */
    public static void startForgotPassword(Activity activity, String account) {
        if (!ActivityUtils.isDestroyed(activity)) {
            HwForgetPwdCheckAccountActivity.Companion.start(activity);
        }
    }

    /** Opens the details of the user's platform currency. */
    public static void startPtbDetail(Activity activity) {
        if (!ActivityUtils.isDestroyed(activity)) {
            WebViewActivity.start(activity, ApiUrl.Sdk.getPlatcoinDetailUrl());
        }
    }

    /** Opens the platform currency's recharge page (the configured one), with the currency's details in its menu. */
    public static void startRecharge(Activity activity) {
        if (!ActivityUtils.isDestroyed(activity)) {
            // The menu entry on this page leads to the currency details page.
            WebViewActivity.start(activity, SharedPreferMagic.getInstance().getBlankUrlValue(),
                    new WebViewActivity.WebMenu(activity.getString(R.string.platform_currency_details),
                            ApiUrl.Sdk.getPlatcoinDetailUrl()), true);
        }
    }

    /** Opens the saving card (省钱卡), which is the money card. */
    public static void startSavingCard(Activity activity) {
        // This opens the same page as openMoneyCard.
        openMoneyCard(activity);
    }

    /** Opens the money card's (省钱卡) purchase page. */
    public static void openMoneyCard(Activity activity) {
        if (!ActivityUtils.isDestroyed(activity)) {
            WebViewActivity.start(activity, ApiUrl.WebApp.getMoneyCardUrl());
        }
    }

    /** Opens the play card's purchase page (the card lets its holder play the games that accept it). */
    public static void buyPlayCard(Activity activity) {
        if (!ActivityUtils.isDestroyed(activity)) {
            WebViewActivity.start(activity, ApiUrl.WebApp.getPlayCardUrl());
        }
    }

    /** Opens the SVIP centre, the page where the user joins or renews SVIP. */
    public static void openSvipCenter(Activity activity) {
        if (!ActivityUtils.isDestroyed(activity)) {
            WebViewActivity.start(activity, ApiUrl.WebApp.getSvipCenterUrl());
        }
    }

    /** Opens where an SVIP benefit coupon is used: the SVIP centre. */
    public static void openSvipBenefit(Activity activity) {
        openSvipCenter(activity);
    }

    /** Opens where a no-threshold benefit coupon is used: the welfare centre page. */
    public static void openNoThresholdBenefit(Activity activity) {
        if (!ActivityUtils.isDestroyed(activity)) {
            WebViewActivity.start(activity, ApiUrl.WebApp.getWelfareCenterUrl());
        }
    }

    /** Opens the SVIP membership page. */
    public static void openSvip(Context context) {
        // A Context that is not an activity, such as the application, is not checked, so the page
        // is never skipped for it.
        if (context instanceof Activity && ActivityUtils.isDestroyed((Activity) context)) {
            return;
        }
        WebViewActivity.start(context, ApiUrl.WebApp.getSvipUrl());
    }

    /** Opens the SVIP membership page for a result: activity is told requestCode when the user comes back from it. */
    public static void openSvipForResult(Activity activity, int requestCode) {
        if (ActivityUtils.isDestroyed(activity)) {
            return;
        }
        // The result comes back to activity under requestCode.
        WebViewActivity.startForResult(activity, ApiUrl.WebApp.getSvipUrl(), requestCode);
    }

    /**
     * Opens the dialog that binds a mobile number to the account; a guest is sent to sign in instead. Once
     * bound, the user is read again so that the kept user has the new number.
     */
    public static void goBindPhone(Activity activity) {
        // checkLogin opens sign-in for a guest and returns false, so a guest never sees the
        // dialog.
        if (!checkLogin(activity, true) || ActivityUtils.isDestroyed(activity)) {
            return;
        }
        // The callback is told whether a number was bound. It returns Unit because the dialog's
        // callback is a Kotlin function.
        new BindMobileDialog(activity, bound -> {
            // The activity may be destroyed by the time the callback runs. In that case the user
            // is not read again.
            if (bound && !ActivityUtils.isDestroyed(activity)) {
                // The reply is not used here. onNg is not overridden, so a failure gets
                // ResponseListener's own handling.
                HttpApi.getInstance().getUserInfo(true, activity, new ResponseListener<JBeanUser>() {
                    @Override
                    public void onOk(JBeanUser bean) {
                    }
                });
            }
            return Unit.INSTANCE;
        }).show();
    }

    /** Opens the page that binds the WeChat official account, whose messages remind the user of reserved games. */
    public static void openWechatRemindSetting(Activity activity) {
        if (!ActivityUtils.isDestroyed(activity)) {
            WebViewActivity.start(activity, ApiUrl.WebApp.getWechatRemindUrl());
        }
    }
}
