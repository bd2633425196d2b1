package com.a3733.gamebox.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import cn.luhaoming.libraries.util.ActivityUtils;
import cn.luhaoming.libraries.util.ApkUtils;
import cn.luhaoming.libraries.util.ProgressDialogUtils;
import cn.luhaoming.libraries.util.ToastUtils;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.a3733.cwbgamebox.adapter.ShareDialogAdapter;
import com.a3733.cwbgamebox.utils.SensorsDataMagic;

import com.a3733.cwbgamebox.widget.dialog.DetailPlatformFuliDialog;
import com.a3733.cwbgamebox.widget.dialog.CommentTipDialog;
import com.a3733.gamebox.R;
import com.a3733.gamebox.widget.dialog.ConfirmDownloadDialog;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.cwbgamebox.widget.dialog.DetailOpenServerDialog;
import com.a3733.gamebox.bean.JBeanServerList;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.JBeanBaseBoolean;
import com.a3733.gamebox.bean.JBeanGamePermission;
import com.a3733.gamebox.bean.JBeanGameDetail;
import com.a3733.gamebox.bean.JBeanGameStars;
import com.a3733.gamebox.util.jk.OnListener;
import com.a3733.gamebox.api.ApiUrl;
import com.a3733.gamebox.bean.BeanCard;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanGetCardNumber;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.a3733.gamebox.util.share.ShareInfo;
import com.a3733.gamebox.widget.dialog.CommonDialog;

import java.util.Arrays;

import kotlin.Unit;

/**
 * The app's pop-ups around its lists: the home's launch queue (the app version check, then the
 * pop-ups configured for the home, once until {@link #reset()}) and the small tip dialogs of the
 * welfare, comment and game screens. One dialog at a time: a new one replaces the one shown.
 */
public class DialogManager {

    /**
     * One eager instance; it keeps the shown Dialog, and so its Activity, until that dialog is
     * dismissed.
     */
    private static final DialogManager INSTANCE = new DialogManager();

    /**
     * The dialog last passed to show(). Its own dismiss listener or dismissCurrent() clears it.
     */
    private Dialog currentDialog;
    /**
     * Set by the first showNextDialogs call and cleared only by reset(), so the queue runs once
     * between resets.
     */
    private boolean launchDialogsShown;

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    /** Starts the home's queue over (the home reloads its tabs) and closes the tip shown. */
    public void reset() {
        // Clearing the flag lets the next showNextDialogs run the whole queue again.
        launchDialogsShown = false;
        dismissCurrent();
    }

    /**
     * The app version check is done (hasUpdate: an update was offered); next come the home's index
     * dialogs and the pop-ups the server configures for the home, once per queue.
     */
    public void showNextDialogs(Activity activity, boolean hasUpdate) {
        // An invalid activity returns before the flag is set, so a later call with a live activity
        // still runs the queue.
        if (ActivityUtils.isInvalid(activity) || launchDialogsShown) {
            return;
        }
        // Set before the requests start, so a second call while they are out does nothing.
        launchDialogsShown = true;
        NewIndexDialogController.getInstance().fetchIndexDialogs(activity);
        NewNewIndexDialogController.getInstance().showOnLaunch(activity);
    }

    // ---- tips ----

    /** A message with an OK button. */
    public void showTipDialog(Activity activity, String msg) {
        CommonDialog dialog = create(activity, null, msg);
        if (dialog != null) {
            dialog.setPositiveBtn(activity.getString(R.string.i_know), null);
            show(dialog);
        }
    }

    /**
     * A message with an action button (btnText; listener runs on it) and a cancel button. type 1:
     * a plain tip, 2: the user lacks something to spend (gold), 3: the welfare is for SVIP members.
     */
    public void showTipDialog(Activity activity, int type, String msg, String btnText, View.OnClickListener listener) {
        // Only type 3 gets a title; types 1 and 2 are built alike here.
        String title = type == 3 ? activity.getString(R.string.dialog_svip_only) : null;
        CommonDialog dialog = create(activity, title, msg);
        if (dialog == null) {
            return;
        }
        dialog.setShowNegativeBtn(true);
        dialog.setCancelBtn(activity.getString(R.string.cancel), null);
        dialog.setPositiveBtn(TextUtils.isEmpty(btnText) ? activity.getString(R.string.i_know) : btnText, listener);
        show(dialog);
    }

    /** msg; the button opens the game when it is installed, else its page to download it. */
    public void showEnterGameDialog(Activity activity, BeanGame game, String msg) {
        CommonDialog dialog = create(activity, null, msg);
        if (dialog == null) {
            return;
        }
        // The button text uses the install state at build time; openGame checks it again on tap.
        boolean installed = isInstalled(activity, game);
        dialog.setShowNegativeBtn(true);
        dialog.setCancelBtn(activity.getString(R.string.dialog_later), null);
        dialog.setPositiveBtn(activity.getString(installed ? R.string.dialog_enter_game : R.string.dialog_download_game),
                v -> openGame(activity, game, false));
        show(dialog);
    }

    /** msg; the button opens the game's page to download it. */
    public void showDownloadGameTip(Activity activity, BeanGame game, String msg) {
        CommonDialog dialog = create(activity, null, msg);
        if (dialog == null) {
            return;
        }
        dialog.setShowNegativeBtn(true);
        dialog.setCancelBtn(activity.getString(R.string.dialog_later), null);
        dialog.setPositiveBtn(activity.getString(R.string.dialog_download_game), v -> openDetail(activity, game, false));
        show(dialog);
    }

    /** Taking a welfare of game: type 1, no game account yet (enter the game to create one); 2, the game is not installed. */
    public void showGameDialog(Activity activity, int type, BeanGame game) {
        // Any type other than 1 is handled as the not-installed case.
        if (type == 1) {
            showEnterGameDialog(activity, game, activity.getString(R.string.dialog_create_account_first));
        } else {
            showDownloadGameTip(activity, game, activity.getString(R.string.dialog_install_game_first));
        }
    }

    /**
     * Taking a coupon: type 1, no game account yet; 3, the game is not installed; other types show
     * msg. fromDetail: asked from the game's own page, which then is not opened again.
     */
    public void showCouponTipDialog(Activity activity, int type, BeanGame game, String msg, boolean fromDetail) {
        // Types 1 and 3 need a game; with a null game they fall through to the plain message.
        if (type == 1 && game != null) {
            if (isInstalled(activity, game)) {
                showEnterGameDialog(activity, game, activity.getString(R.string.dialog_coupon_create_account));
            } else {
                // From the detail page only the message shows, since a download button would open
                // the page already open.
                showDownloadOrTip(activity, game, activity.getString(R.string.dialog_coupon_create_account), fromDetail);
            }
        } else if (type == 3 && game != null) {
            showDownloadOrTip(activity, game, activity.getString(R.string.dialog_install_game_first), fromDetail);
        } else {
            // An empty msg becomes the generic take-failed text.
            showTipDialog(activity, TextUtils.isEmpty(msg) ? activity.getString(R.string.dialog_take_failed) : msg);
        }
    }

    /**
     * The welfare is kept for SVIP members: type 1, a gift; 2, a coupon (msg, when given, says it
     * instead). game: the game whose welfare it is, named in the message. The button opens the SVIP
     * centre; cancelable: whether a tap outside or back closes the dialog too.
     */
    public void showSvipDialog(Activity activity, int type, BeanGame game, String msg, boolean cancelable) {
        // Only a missing msg is built from type, and any type other than 1 reads as a coupon. A
        // given msg is shown unchanged, without the game title.
        if (TextUtils.isEmpty(msg)) {
            msg = activity.getString(type == 1 ? R.string.dialog_svip_gift : R.string.dialog_svip_coupon);
            if (game != null && !TextUtils.isEmpty(game.getTitle())) {
                // For example, title "A" gives "A：" followed by the SVIP text, with a full-width
                // colon.
                msg = game.getTitle() + "：" + msg;
            }
        }
        CommonDialog dialog = create(activity, activity.getString(R.string.dialog_svip_only), msg);
        if (dialog == null) {
            return;
        }
        // create() makes every dialog cancelable, so this call must come after it for false to
        // take effect.
        dialog.setCancelable(cancelable);
        dialog.setShowNegativeBtn(true);
        dialog.setCancelBtn(activity.getString(R.string.cancel), null);
        dialog.setPositiveBtn(activity.getString(R.string.dialog_open_svip), v -> ActionUtils.openSvipCenter(activity));
        show(dialog);
    }

    /** Taking a gift: type 1, the game is not installed; 2, no game account yet. */
    public void showGiftTipDialog(Activity activity, BeanGame game, int type) {
        // Any type other than 1 is handled as the missing-account case.
        if (type == 1) {
            showDownloadGameTip(activity, game, activity.getString(R.string.dialog_install_game_first));
        } else {
            showEnterGameDialog(activity, game, activity.getString(R.string.dialog_gift_create_account));
        }
    }

    /**
     * Why the user cannot comment game (CommentTipDialog): type 1, the game is not installed; 2, the game must be
     * played first; its button downloads or opens the game.
     */
    public void showCommentTipDialog(Activity activity, BeanGame game, int type) {
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }
        // This dialog is shown directly, not through show(). It neither replaces the current
        // dialog nor is replaced by the next one.
        new CommentTipDialog(activity, game, type, null).show();
    }

    /** The server refused a comment on game (type 3): its message. */
    public void showCommentErrorDialog(Activity activity, BeanGame game, int type, int errCode, String errMsg) {
        showTipDialog(activity, TextUtils.isEmpty(errMsg) ? activity.getString(R.string.dialog_comment_failed) : errMsg);
    }

    /** How the new-game list's date bar works. */
    public void showDateFilterDialog(Activity activity) {
        CommonDialog dialog = create(activity, activity.getString(R.string.dialog_date_filter_title),
                activity.getString(R.string.dialog_date_filter_msg));
        if (dialog != null) {
            dialog.setPositiveBtn(activity.getString(R.string.i_know), null);
            show(dialog);
        }
    }

    /** The code of a taken gift, with a button copying it. */
    public void showCardDialog(Activity activity, BeanCard card) {
        if (card == null) {
            return;
        }
        String pass = card.getCardpass();
        // A null code shows as empty text. The copy button then does nothing, since copy() skips
        // empty text.
        CommonDialog dialog = create(activity, activity.getString(R.string.dialog_card_taken),
                activity.getString(R.string.dialog_card_code, pass == null ? "" : pass));
        if (dialog == null) {
            return;
        }
        dialog.setTips(card.getCardtext());
        dialog.setPositiveBtn(activity.getString(R.string.dialog_copy), v -> copy(activity, pass));
        show(dialog);
    }

    /**
     * A welfare of game could not be taken: msg, with a button that downloads or opens the game (confirmText) and
     * one that closes the dialog (cancelText); callback hears which was tapped.
     */
    public void showConfirmDownloadDialog(Activity activity, BeanGame game, String msg, String confirmText,
                                          String cancelText, ConfirmDownloadDialog.onClickCallback callback) {
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }
        // Shown through show(), so it replaces the current dialog.
        ConfirmDownloadDialog dialog = new ConfirmDownloadDialog(activity);
        dialog.setContent(TextUtils.isEmpty(msg) ? activity.getString(R.string.dialog_take_failed) : msg);
        dialog.setCancelText(cancelText);
        dialog.setConfirmText(confirmText, game);
        dialog.showTvCancel(true);
        dialog.setOnClickCallback(callback);
        show(dialog);
    }

    /** The game's servers, coming and opened, in the detail page's sheet. */
    public void showOpenServerDialog(Activity activity, BeanGame game) {
        if (game == null) {
            return;
        }
        // Only page 1 is asked for, and a failed request shows nothing.
        HttpApi.getInstance().getServerList(null, game.getId(), null, 1, activity, new ResponseListener<JBeanServerList>() {
            @Override
            public void onOk(JBeanServerList bean) {
                // The activity may have closed while the request was out.
                if (!ActivityUtils.isInvalid(activity)) {
                    // A null list from the server becomes an empty one.
                    show(new DetailOpenServerDialog(activity, bean.getData() == null ? new ArrayList<>() : bean.getData()));
                }
            }

            @Override
            public void onNg(int code, String msg) {
            }
        });
    }

    /** The platform welfare a game's detail page lists (its exclusive benefits and SVIP offer), in one sheet. */
    public void showWelfareDialog(Activity activity, JBeanGameDetail.DataBean dataBean) {
        if (ActivityUtils.isInvalid(activity) || dataBean == null) {
            return;
        }
        show(new DetailPlatformFuliDialog(activity, dataBean));
    }

    /**
     * Collects the game (classId, gameId) when isFavorite is false, else gives the collection up; the
     * callback gets the answer (data: whether the game is collected now, msg to show), or null when
     * the call failed. checkLogin: a guest is sent to sign in instead.
     */
    public void setFavorite(Activity activity, boolean checkLogin, String classId, String gameId, boolean isFavorite,
                            OnListener<JBeanBaseBoolean> callback) {
        // When ActionUtils.checkLogin refuses, this returns without calling back.
        if (!ActionUtils.checkLogin(activity, checkLogin)) {
            return;
        }
        // The request asks for the opposite of isFavorite: true collects the game, false gives it
        // up.
        HttpApi.getInstance().setCollected(classId, gameId, !isFavorite, activity, new ResponseListener<JBeanGameStars>() {
            @Override
            public void onOk(JBeanGameStars bean) {
                JBeanBaseBoolean result = new JBeanBaseBoolean();
                result.setCode(bean.getCode());
                result.setMsg(bean.getMsg());
                // Only status 1 means collected; missing data reads as not collected.
                result.setData(bean.getData() != null && bean.getData().getStatus() == 1);
                callback.onCallback(result);
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                // null tells the caller that the request failed, as opposed to a server answer.
                callback.onCallback(null);
            }
        });
    }

    /**
     * A bounty task's tip: type 1, the game is not installed (the button runs onConfirm, or opens
     * the game's page); 2, no game role yet (the button opens the game); 3, done. title: the
     * heading above msg; buttonBg: the button's background.
     */
    public void showBountyTaskTipDialog(Activity activity, BeanGame game, int type, String msg, String title, int buttonBg, Runnable onConfirm) {
        CommonDialog dialog = create(activity, title, msg);
        if (dialog == null) {
            return;
        }
        // 0 keeps the dialog's own button background, since 0 is never a resource id.
        if (buttonBg != 0) {
            dialog.setPositiveBtnBg(buttonBg);
        }
        if (type == 1) {
            // With no onConfirm and a null game, the tap opens nothing.
            dialog.setPositiveBtn(activity.getString(R.string.dialog_download_game), v -> {
                if (onConfirm != null) {
                    onConfirm.run();
                } else {
                    openDetail(activity, game, false);
                }
            });
        } else if (type == 2 && game != null) {
            dialog.setPositiveBtn(activity.getString(R.string.dialog_enter_game), v -> openGame(activity, game, false));
        } else {
            dialog.setPositiveBtn(activity.getString(R.string.i_know), null);
        }
        show(dialog);
    }

    /** How gold pays part of a purchase (the new and returning players' page). */
    public void showGoldDeductDialog(Activity activity) {
        CommonDialog dialog = create(activity, activity.getString(R.string.dialog_gold_deduct_title),
                activity.getString(R.string.dialog_gold_deduct_msg));
        if (dialog != null) {
            dialog.setPositiveBtn(activity.getString(R.string.i_know), null);
            show(dialog);
        }
    }

    /** The gold a clock-in day gave; lastDay: the seventh day's reward. */
    public void showClockInGoldDialog(Activity activity, String gold, boolean lastDay) {
        CommonDialog dialog = create(activity, activity.getString(lastDay ? R.string.dialog_clock_in_day7 : R.string.dialog_clock_in_done),
                activity.getString(R.string.dialog_gold_got, gold == null ? "0" : gold));
        if (dialog != null) {
            dialog.setPositiveBtn(activity.getString(R.string.i_know), null);
            show(dialog);
        }
    }

    /**
     * The cloud-game page's "do tasks for play time": what the task is (play the cloud games the
     * page lists); the button closes the tip, back to that list.
     */
    public void showDoTaskDialog(Activity activity) {
        CommonDialog dialog = create(activity, activity.getString(R.string.cloud_do_task),
                activity.getString(R.string.cloud_do_task_msg));
        if (dialog == null) {
            return;
        }
        dialog.setPositiveBtn(activity.getString(R.string.cloud_do_task_go), null);
        show(dialog);
    }

    // ---- gifts ----

    /** What taking a gift came to: the server's answer, its code above zero when the gift was taken. */
    public interface OnCardNumberListener {
        void onCardNumber(JBeanGetCardNumber result);
    }

    /**
     * Takes gift cardId (the game detail's 648 pack) for xiaohao xhId ("0": one that needs no xiaohao),
     * type 1 for such a gift, with a progress dialog while it goes. The listener gets the answer: the
     * gift with its code (cardpass) when it was taken, else the refusal's code and message.
     */
    public void getCardNumber(Activity activity, String cardId, String xhId, int type, OnCardNumberListener listener) {
        // An invalid activity returns without calling the listener.
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }
        ProgressDialogUtils.show(activity);
        HttpApi.getInstance().takeGift(cardId, xhId, activity, type, new ResponseListener<JBeanGetCardNumber>() {
            @Override
            public void onOk(JBeanGetCardNumber bean) {
                // The progress dialog goes away before the listener runs, on both outcomes, so the
                // listener may show its own dialog.
                ProgressDialogUtils.dismiss();
                if (listener != null) {
                    listener.onCardNumber(bean);
                }
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                ProgressDialogUtils.dismiss();
                if (listener != null) {
                    // A failure is passed on as a JBeanGetCardNumber that carries the error code
                    // and message, so the listener has a single path.
                    JBeanGetCardNumber refused = new JBeanGetCardNumber();
                    refused.setCode(errCode);
                    refused.setMsg(TextUtils.isEmpty(errMsg) ? activity.getString(R.string.dialog_take_failed) : errMsg);
                    listener.onCardNumber(refused);
                }
            }
        });
    }

    /**
     * The permissions the game of gameId asks for, each with what it is used for (the game detail's
     * "permissions" link), as the API lists them.
     */
    public void showPermissionDialog(Activity activity, String gameId) {
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }
        HttpApi.getInstance().getGamePermission(activity, gameId, new ResponseListener<JBeanGamePermission>() {
            @Override
            public void onOk(JBeanGamePermission bean) {
                StringBuilder msg = new StringBuilder();
                // A null answer or list gives the "no permissions" text.
                List<JBeanGamePermission.PermissionBean> list = bean == null ? null : bean.getData();
                if (list != null) {
                    for (JBeanGamePermission.PermissionBean item : list) {
                        // Items go one per line. Title "A" with desc "B" gives "A：B", and an empty
                        // desc leaves the title alone.
                        if (msg.length() > 0) {
                            msg.append('\n');
                        }
                        msg.append(item.getTitle());
                        if (!TextUtils.isEmpty(item.getDesc())) {
                            msg.append("：").append(item.getDesc());
                        }
                    }
                }
                CommonDialog dialog = create(activity, activity.getString(R.string.dialog_permission_title),
                        msg.length() > 0 ? msg : activity.getString(R.string.dialog_permission_none));
                if (dialog != null) {
                    dialog.setPositiveBtn(activity.getString(R.string.i_know), null);
                    show(dialog);
                }
            }
        });
    }

    // ---- share ----

    /** The kind of object a game's share is about, as the share information request names it. */
    public static final String SHARE_TYPE_GAME = "game";

    /**
     * The share sheet of a game's detail page: the QQ and WeChat targets (each checks that its app is
     * installed before sharing) and the game's link to copy.
     */
    public void showShareDialog(Activity activity, BeanGame game) {
        if (ActivityUtils.isInvalid(activity) || game == null) {
            return;
        }
        // Built here instead of in create(), but still shown through show(), so it replaces the
        // current dialog.
        Dialog dialog = new Dialog(activity, R.style.DialogStyleBottom);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_game_share, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        ShareDialogAdapter adapter = new ShareDialogAdapter(activity, getShareInfo(game),
                () -> {
                    dialog.dismiss();
                    return Unit.INSTANCE;
                },
                name -> {
                    SensorsDataMagic.INSTANCE.trackEventWithProperties("game_detail_share_click",
                            new SensorsDataMagic.GameDetailProperties(game).putString("share_channel", name));
                    return Unit.INSTANCE;
                });
        adapter.setEnableFooter(false);
        // In the 4-column grid, these 6 items make 2 rows: the first four platforms, then
        // WechatFavorite and the copy link.
        adapter.setItems(Arrays.asList(QQ.NAME, QZone.NAME, Wechat.NAME, WechatMoments.NAME,
                WechatFavorite.NAME, activity.getString(R.string.copy_link)));
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.tvCancel).setOnClickListener(v -> dialog.dismiss());
        show(dialog);
    }

    /** What sharing the game sends: its name, one-line intro, icon and the link of its share page. */
    public static ShareInfo getShareInfo(BeanGame game) {
        // game must not be null; every getter below reads it.
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setTitle(game.getTitle());
        // An empty one-line intro falls back to the title.
        shareInfo.setText(TextUtils.isEmpty(game.getYxftitle()) ? game.getTitle() : game.getYxftitle());
        shareInfo.setUrl(ApiUrl.WebApp.getGameShareUrl(game.getId()));
        shareInfo.setIcon(game.getTitlepic());
        shareInfo.setShare_type(ShareInfo.SHARE_WEBPAGE);
        shareInfo.setMId(game.getId());
        shareInfo.setMType(SHARE_TYPE_GAME);
        return shareInfo;
    }

    // ---- helpers ----

    private CommonDialog create(Activity activity, String title, CharSequence msg) {
        if (ActivityUtils.isInvalid(activity)) {
            return null;
        }
        CommonDialog dialog = new CommonDialog(activity);
        // Every dialog from create() starts cancelable; callers may change that afterwards.
        dialog.setCancelable(true);
        dialog.setTitle(title);
        dialog.setMsg(msg);
        return dialog;
    }

    private void show(Dialog dialog) {
        // Dismissing first keeps at most one dialog from this manager on screen.
        dismissCurrent();
        currentDialog = dialog;
        // This replaces any dismiss listener set on the dialog before. The check stops an older
        // dialog's late dismiss from clearing the reference to a newer one.
        dialog.setOnDismissListener(d -> {
            if (currentDialog == d) {
                currentDialog = null;
            }
        });
        dialog.show();
    }

    private void dismissCurrent() {
        Dialog dialog = currentDialog;
        // The field is cleared before dismiss, so the dismiss listener no longer matches it.
        currentDialog = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // its window is already gone with its activity
            }
        }
    }

    private void showDownloadOrTip(Activity activity, BeanGame game, String msg, boolean fromDetail) {
        if (fromDetail) {
            showTipDialog(activity, msg);
        } else {
            showDownloadGameTip(activity, game, msg);
        }
    }

    private static boolean isInstalled(Context context, BeanGame game) {
        // A game with no package name counts as not installed.
        return game != null && !TextUtils.isEmpty(game.getPackageName())
                && ApkUtils.isInstalled(context, game.getPackageName());
    }

    /** Opens the installed game, or its page when it is not installed. */
    private static void openGame(Activity activity, BeanGame game, boolean fromDetail) {
        if (isInstalled(activity, game)) {
            // getLaunchIntentForPackage returns null for a package with no launcher activity, and
            // then the detail page opens instead.
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(game.getPackageName());
            if (intent != null) {
                activity.startActivity(intent);
                return;
            }
        }
        openDetail(activity, game, fromDetail);
    }

    private static void openDetail(Activity activity, BeanGame game, boolean fromDetail) {
        // Nothing opens when the call comes from the detail page or when game is null.
        if (game != null && !fromDetail) {
            GameDetailActivity.start(activity, game);
        }
    }

    private static void copy(Context context, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // "card" is only the clip's label.
            cm.setPrimaryClip(ClipData.newPlainText("card", text));
            ToastUtils.show(context, context.getString(R.string.dialog_copied));
        }
    }
}
