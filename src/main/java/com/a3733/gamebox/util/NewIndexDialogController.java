/*
 * Runs the home screen's chain of startup popups: after an app update check finishes or is
 * skipped, it fetches a dialog list from the server and shows its first entry according to its
 * type (game auto-update prompt, home ad, or new-user dialog). Each show path ends by calling an
 * OnDialogListener with a boolean, either when its dialog is dismissed or at once when the entry
 * is skipped. The controller is a lazily created singleton whose fields hold shared state: the
 * fetched list, the dialog on screen, a block flag and lifecycle flags. Lifecycle callbacks
 * registered in setup retry showNextDialog on each resume after the first attempt and close open
 * dialogs when the activity is destroyed.
 */
package com.a3733.gamebox.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import cn.luhaoming.libraries.bean.BeanApkInfo;
import cn.luhaoming.libraries.util.ActivityUtils;
import cn.luhaoming.libraries.util.ApkUtils;
import cn.luhaoming.libraries.util.ProgressDialogUtils;
import cn.luhaoming.libraries.util.ToastUtils;

import com.a3733.cwbgamebox.bean.BeanCouponDilate;
import com.a3733.cwbgamebox.bean.BeanIndexDialog;
import com.a3733.cwbgamebox.bean.BeanNewUserPop;
import com.a3733.cwbgamebox.widget.dialog.CouponDilateDialog;
import com.a3733.cwbgamebox.widget.dialog.HomeIndexAdDialog;
import com.a3733.cwbgamebox.widget.dialog.NewUserDialog;
import com.a3733.gamebox.R;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.BeanAction;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.bean.JBeanGameList;
import com.a3733.gamebox.cyan.util.CollectionUtil;
import com.a3733.gamebox.magic.AppVersionMagic;
import com.a3733.gamebox.magic.SharedPreferMagic;
import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.ui.manage.AppManagerActivity;
import com.a3733.gamebox.widget.dialog.CommonDialog;
import com.a3733.gamebox.widget.dialog.GameCheckUpdateDialog;
import com.blankj.utilcode.util.Utils;

import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class NewIndexDialogController {

    public static final String TAG = "NewIndexDialogController";
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile NewIndexDialogController instance;
    public AppVersionMagic versionMagic;
    /**
     * Set true by onActivityPaused and reset to false at the start of each showNextDialog call;
     * read through isResumedOf.
     */
    public boolean resumed = false;
    /**
     * Entries from the last successful fetch; showNextDialog always shows index 0 and does not
     * remove it itself.
     */
    public List<BeanIndexDialog.BeanDialog> dialogs;
    /**
     * Last dialog shown by any path; while it is showing, showNextDialog returns, and activity
     * destruction dismisses it.
     */
    public Dialog currentDialog;
    /**
     * While true, showNextDialog does nothing; within this class only setDialogBlockedOf changes
     * it.
     */
    public boolean dialogBlocked = false;
    /**
     * Cleared by showDialogByType; until then onActivityResumed does not try to show a dialog.
     */
    public boolean firstLaunch = true;
    /**
     * Set when the user opens the app manager from the update dialog or triggers the new-user
     * callback; nothing in this class resets it.
     */
    public boolean updateRequested = false;
    /**
     * Position and action URL of the last statistics report, kept to drop an identical repeat.
     */
    public int lastId;
    public String lastName;

    /**
     * Static accessors that let code holding a controller read and set its fields and call
     * showCouponDilate.
     */
    public static boolean isDialogBlockedOf(NewIndexDialogController controller) {
        return controller.dialogBlocked;
    }

    public static boolean isUpdateRequestedOf(NewIndexDialogController controller) {
        return controller.updateRequested;
    }

    public static boolean isResumedOf(NewIndexDialogController controller) {
        return controller.resumed;
    }

    public static List getDialogsOf(NewIndexDialogController controller) {
        return controller.dialogs;
    }

    public static void setDialogBlockedOf(NewIndexDialogController controller, boolean dialogBlocked) {
        controller.dialogBlocked = dialogBlocked;
    }

    public static void showCouponDilateOf(NewIndexDialogController controller, Activity activity, OnDialogListener listener) {
        controller.showCouponDilate(activity, listener);
    }

    public static NewIndexDialogController getInstance() {
        if (instance == null) {
            synchronized (NewIndexDialogController.class) {
                if (instance == null) {
                    instance = new NewIndexDialogController();
                }
            }
        }
        return instance;
    }

    /**
     * On success replaces dialogs with whatever the response's data holds and tries to show the
     * first entry; a null response or a failure leaves the list as it was.
     */
    public final void fetchIndexDialogs(Activity activity) {
        HttpApi.getInstance().getIndexDialog(activity, new ResponseListener<BeanIndexDialog>() {
            @Override
            public void onOk(BeanIndexDialog bean) {
                if (bean == null) {
                    return;
                }
                dialogs = bean.getData();
                showNextDialog(activity);
            }

            @Override
            public void onNg(int code, String msg) {
                // 静默处理错误
            }
        });
    }

    /**
     * The flag b is passed through unchanged whenever no update dialog is shown (no installed
     * apps, no updates, auto-check off, or a failed request); once the update dialog is dismissed
     * the listener gets true. If the activity is gone when the response arrives, the listener is
     * not called.
     */
    public final void checkInstalledGameUpdates(Activity activity, boolean b, OnDialogListener listener) {
        List<BeanApkInfo> list = ApkUtils.getInstalledApkList(activity);
        if (list.isEmpty()) {
            listener.onResult(b);
            return;
        }
        // The time is saved before the request, so the one-hour limit in showAutoUpdatePrompt
        // counts from this attempt even if it fails.
        SharedPreferMagic.getInstance().setGameUpgradeMillis(System.currentTimeMillis());
        HttpApi.getInstance().checkGameUpdate(list, activity, new ResponseListener<JBeanGameList>() {
            @Override
            public void onOk(JBeanGameList bean) {
                List<BeanGame> list1 = bean.getData().getList();
                if (null != list1 && !list1.isEmpty()) {
                    if (SharedPreferMagic.getInstance().isCheckGameUpdate()) {
                        if (ActivityUtils.isInvalid(activity)) {
                            return;
                        }
                        // Puts the number of games with updates into the message, e.g. a list of 3
                        // gives the text with 3.
                        String msg = String.format(Locale.CHINA, activity.getString(R.string.update_game_now), list1.size());
                        Dialog dialog = new GameCheckUpdateDialog(activity, msg)
                                .setUserChooseGameUpdate(new GameCheckUpdateDialog.IGameCheckUpdate() {
                                    @Override
                                    public void onChoose(boolean agreeUpdate, boolean isInAppManager) {
                                        // Stores the user's answer as the auto-check setting, so
                                        // declining here also turns off later update checks.
                                        SharedPreferMagic.getInstance().setCheckGameUpdate(agreeUpdate);
                                        if (isInAppManager) {
                                            updateRequested = true;
                                            AppManagerActivity.start(activity, 1);
                                        }
                                    }
                                });
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                listener.onResult(true);
                            }
                        });
                        dialog.show();
                        currentDialog = dialog;
                    } else {
                        listener.onResult(b);
                    }
                } else {
                    listener.onResult(b);
                }
            }

            @Override
            public void onNg(int code, String msg) {
                listener.onResult(b);
            }
        });
    }

    /**
     * Must be called with the home activity before any dialog can appear, since the dialog fetch
     * starts only from the update callback. Each call builds a new AppVersionMagic and registers
     * another set of lifecycle callbacks.
     */
    public void setup(Activity activity) {
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }
        versionMagic = new AppVersionMagic(activity);
        versionMagic.checkUpdate(false, true);
        // Both finishing and skipping the app update lead to the same dialog fetch.
        versionMagic.setUpdateCallback(new AppVersionMagic.UpdateCallback() {
            @Override
            public void onFinish() {
                fetchIndexDialogs(activity);
            }

            @Override
            public void onSkip() {
                fetchIndexDialogs(activity);
            }
        });
        com.blankj.utilcode.util.ActivityUtils.addActivityLifecycleCallbacks(activity, new Utils.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                super.onActivityDestroyed(activity);
                // Closes any progress dialog, such as the one from fetchNewUserPop, and the
                // current dialog so neither outlives the activity.
                ProgressDialogUtils.dismiss();
                if (currentDialog != null && currentDialog.isShowing()) {
                    currentDialog.dismiss();
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                super.onActivityPaused(activity);
                resumed = true;
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                super.onActivityResumed(activity);
                // Skips resumes before any dialog has been attempted; after that every resume,
                // e.g. coming back from the app manager, retries the chain.
                if (!firstLaunch) {
                    showNextDialog(activity);
                }
            }
        });
    }

    /**
     * Drops a report only when both the position and a non-empty URL match the previous one; an
     * empty URL is always sent. Example: (2, "a") twice sends once, while (2, "") twice sends
     * twice.
     */
    public void reportStatistics(Activity activity, int position, String actionUrl, int type) {
        // 防止重复上报
        if (lastId == position && !TextUtils.isEmpty(actionUrl) && actionUrl.equals(lastName)) {
            return;
        }
        lastId = position;
        lastName = actionUrl;
        // Fire-and-forget: both outcomes are ignored and nothing is retried.
        HttpApi.getInstance().reportIndexDialog(activity, position, actionUrl, type, 0L, new ResponseListener<JBeanBase>() {
            @Override
            public void onOk(JBeanBase bean) {
                // 静默成功
            }

            @Override
            public void onNg(int code, String msg) {
                // 静默失败
            }
        });
    }

    public void showNextDialog(Activity activity) {
        // resumed is cleared on every call, even when the checks below stop it.
        resumed = false;
        if (ActivityUtils.isInvalid(activity) || CollectionUtil.isEmpty(dialogs) || dialogBlocked) {
            return;
        }
        if (currentDialog != null && currentDialog.isShowing()) {
            return;
        }
        // Reads the head entry without removing it; the listener built from this controller, the
        // activity and this entry handles what follows the dialog.
        BeanIndexDialog.BeanDialog dialog = dialogs.get(0);
        showDialogByType(activity, dialog, new NewIndexDialogControllerClosure4(this, activity, dialog));
    }

    /**
     * A null response or null data calls no listener, while a failed request calls it with true.
     * Dismissing the dialog calls the listener with true and then runs a BeanAction with code 102.
     */
    public final void showCouponDilate(Activity activity, OnDialogListener onDialogListener) {
        HttpApi.getInstance().getCouponDilate(activity, new ResponseListener<BeanCouponDilate>() {
            @Override
            public void onOk(BeanCouponDilate bean) {
                if (bean == null || bean.getData() == null) {
                    return;
                }
                Dialog dialog = new CouponDilateDialog(activity, bean.getData());
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (null != onDialogListener) {
                            onDialogListener.onResult(true);
                        }
                        ActionUtils.handleAction(activity, new BeanAction(102));
                    }
                });
                dialog.show();
                currentDialog = dialog;
            }

            @Override
            public void onNg(int code, String msg) {
                if (null != onDialogListener) {
                    onDialogListener.onResult(true);
                }
            }
        });
    }

    /**
     * firstLaunch is cleared before dispatch, so later resumes retry the chain even if this entry
     * fails. Types 1, 2 and 3 select the update prompt, ad and new-user dialogs; any other type or
     * a thrown exception reports false.
     */
    public void showDialogByType(Activity activity, BeanIndexDialog.BeanDialog dialog, @io.reactivex.annotations.NonNull OnDialogListener onDialogListener) {
        try {
            firstLaunch = false;
            switch (dialog.getType()) {
                case 1:
                    showAutoUpdatePrompt(activity, onDialogListener);
                    break;
                case 2:
                    showHomeAdDialog(activity, dialog.getAct_info(), onDialogListener);
                    break;
                case 3:
                    showNewUserDialog(activity, dialog.getNew_user_info(), onDialogListener);
                    break;
                default:
                    onDialogListener.onResult(false);
                    break;
            }
        } catch (Exception e) {
            onDialogListener.onResult(false);
            e.printStackTrace();
        }
    }

    /**
     * 显示自动更新提示弹窗
     */
    public final void showAutoUpdatePrompt(Activity activity, OnDialogListener listener) {
        // A gone activity returns without calling the listener.
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }
        if (!UserMagic.getInstance().isLoggedIn()) {
            listener.onResult(false);
            return;
        }
        long lastCheckTime = SharedPreferMagic.getInstance().getGameUpgradeMillis();
        // Example: a check saved 30 minutes ago gives cs = 1800000, below 3600000 (one hour), so
        // the prompt is skipped with false.
        long cs = System.currentTimeMillis() - lastCheckTime;
        if (cs < 3600000L) { // 1小时内不重复检查
            listener.onResult(false);
            return;
        }
        int installedTimes = SharedPreferMagic.getInstance().getInstalledAppTimes();
        // With auto-check already on, the update query runs at once, passing false through when
        // nothing is shown.
        if (SharedPreferMagic.getInstance().isCheckGameUpdate()) {
            checkInstalledGameUpdates(activity, false, listener);
        } else {
            // The opt-in dialog is offered only while the decline count is 0 or 1; from 2 on the
            // listener gets false.
            if (installedTimes != 0 && installedTimes != 1) {
                listener.onResult(false);
                return;
            }
            if (ActivityUtils.isInvalid(activity)) {
                return;
            }
            CommonDialog dialog = new CommonDialog(activity, true);
            dialog.setMsg(activity.getString(R.string.automatic_update_requires_a_list_of_installed_devices));
            dialog.setTitle(activity.getString(R.string.turn_on_automatic_update));
            dialog.setPositiveBtn(activity.getString(R.string.confirm), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharedPreferMagic.getInstance().setCheckGameUpdate(true);
                    ToastUtils.show(activity, activity.getString(R.string.game_update_check_turned_on));
                    // Agreeing runs the check with true, so the listener still gets true when no
                    // updates are found.
                    checkInstalledGameUpdates(activity, true, listener);
                }
            });
            int resId = R.string.do_not_prompt_again;
            // The first decline shows the not-for-now label, the second the do-not-prompt-again
            // label, after which the count reaches 2 and the prompt stops.
            if (installedTimes == 0) {
                resId = R.string.not_required_for_the_time_being;
            }
            dialog.setCancelBtn(activity.getString(resId), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each decline raises the stored count by one.
                    SharedPreferMagic.getInstance().setInstalledAppTimes(installedTimes + 1);
                    ToastUtils.show(activity, activity.getString(R.string.game_update_check_not_enabled));
                    listener.onResult(true);
                }
            });
            dialog.show();
            currentDialog = dialog;
        }
    }

    /**
     * 显示首页广告弹窗
     */
    public final void showHomeAdDialog(Activity activity, BeanAction action, OnDialogListener listener) {
        // A null action or gone activity skips with false; otherwise true comes only when the ad
        // is dismissed.
        if (action == null || ActivityUtils.isInvalid(activity)) {
            listener.onResult(false);
            return;
        }
        Dialog dialog = new HomeIndexAdDialog(activity, action, null);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                listener.onResult(true);
            }
        });
        dialog.show();
        currentDialog = dialog;
    }

    /**
     * Shows a progress dialog before the request; the response is handled by a listener object
     * built from this controller, the callback and the activity.
     */
    public void fetchNewUserPop(Activity activity, OnDialogListener callback) {
        ProgressDialogUtils.show(activity);
        HttpApi.getInstance().getNewUserPop(activity, new NewIndexDialogControllerClosure8(this, callback, activity));
    }

    /**
     * 显示新用户弹窗
     */
    public final void showNewUserDialog(Activity activity, BeanNewUserPop.DataBean dataBean, OnDialogListener listener) {
        if (dataBean == null || ActivityUtils.isInvalid(activity)) {
            listener.onResult(false);
            return;
        }
        // The callback marks updateRequested and fetches new-user popup data with the same
        // listener; separately, dismissal below calls that listener with true.
        Dialog dialog = new NewUserDialog(activity, dataBean, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                updateRequested = true;
                fetchNewUserPop(activity, listener);
                return null;
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                listener.onResult(true);
            }
        });
        dialog.show();
        currentDialog = dialog;
    }

    /**
     * Receives the outcome of one dialog step: the show paths pass true after a dialog is
     * dismissed or acted on and false when the entry is skipped, while checkInstalledGameUpdates
     * may pass its caller's flag through.
     */
    public interface OnDialogListener {
        void onResult(boolean next);
    }
}
