/*
 * Shows first-run guide overlays on three screens (game detail, home and the "my" page) and
 * records each finished guide locally and on the server. Every show path first asks a canShow
 * check, and each check needs the cached MemGuideBean step to be 0, a SharedPreferMagic flag to be
 * on and the user to be logged in. So nothing shows until setMemGuide has been called. Game detail
 * steps are chained by the caller: each component callback either ends the whole sequence or hands
 * step + 1 to the caller's listener. The home guide chains the 648 dialog into the rank dialog.
 * The one shared instance is reached through getInstance.
 */
package com.a3733.gamebox.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import cn.luhaoming.libraries.util.DisplayUtils;

import com.a3733.cwbgamebox.widget.dialog.HomeGuide648Dialog;
import com.a3733.cwbgamebox.widget.dialog.HomeRankNewGuideDialog;
import com.a3733.gamebox.R;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.bean.MemGuideBean;
import com.a3733.gamebox.magic.SharedPreferMagic;
import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.util.jk.OnListener;
import com.a3733.gamebox.util.jk.OnSimpleListener;
import com.a3733.gamebox.widget.guideview.GDetail648Component;
import com.a3733.gamebox.widget.guideview.GDetailCoinComponent;
import com.a3733.gamebox.widget.guideview.GDetailDiscountComponent;
import com.a3733.gamebox.widget.guideview.GDetailServerComponent;
import com.a3733.gamebox.widget.guideview.GDetailTabComponent;
import com.a3733.gamebox.widget.lib.guideview.Guide;
import com.a3733.gamebox.widget.lib.guideview.GuideBuilder;
import com.blankj.utilcode.util.SizeUtils;

import kotlin.Unit;

import me.samlss.lighter.Lighter;
import me.samlss.lighter.interfaces.OnLighterListener;
import me.samlss.lighter.parameter.LighterParameter;
import me.samlss.lighter.parameter.MarginOffset;
import me.samlss.lighter.shape.RectShape;

/**
 * 新手引导功能
 */
public class NewbieGuideManager {

    public static final int STEP_GAME_DETAIL = 2;
    public static final int STEP_HOME = 1;

    /**
     * The JVM initialises this holder class once, on the first getInstance call, so exactly one
     * manager is ever built and it is created lazily.
     */
    private static class ShareManagerHolder {
        private final static NewbieGuideManager instance = new NewbieGuideManager();

        public static NewbieGuideManager getInstance() {
            return ShareManagerHolder.instance;
        }
    }

    public static NewbieGuideManager getInstance() {
        return ShareManagerHolder.getInstance();
    }

    /**
     * Private so the holder's instance is the only manager, and all screens share the same guide
     * state and dialogs.
     */
    private NewbieGuideManager() {
    }

    /**
     * Each field keeps the last guide of its kind so that its component callback can dismiss it.
     * Showing the same kind again replaces the reference, and the earlier guide can then no longer
     * be dismissed from here.
     */
    private Guide guide648;
    private Guide coinGuide;
    private Guide discountGuide;
    private Guide serverGuide;
    private Guide tabGuide;

    /**
     * Cached dialogs are reused while the caller passes the same activity, and rebuilt when the
     * activity differs.
     */
    private HomeGuide648Dialog homeGuideDialog;
    private HomeRankNewGuideDialog homeRankDialog;

    /**
     * When true, saving any home step also opens NewNewIndexDialogController. Nothing in this
     * class clears it again.
     */
    private boolean pendingNewIndex = false;
    /**
     * Cleared on the first showMyZcGuide call that passes its checks, so the "my" overlay is built
     * at most once for the lifetime of this singleton.
     */
    private boolean firstMyGuide = true;

    /**
     * Dismisses whichever home dialogs have been built but keeps the references, so a later show
     * with the same activity reuses them.
     */
    public void dismissDialogs() {
        if (homeGuideDialog != null) {
            homeGuideDialog.dismiss();
        }
        if (homeRankDialog != null) {
            homeRankDialog.dismiss();
        }
    }

    public void setPendingNewIndex(boolean show) {
        pendingNewIndex = show;
    }

    /**
     * Holds guide progress per screen; a value of 0 is what the canShow checks treat as not yet
     * done.
     */
    private MemGuideBean memGuide;

    public void setMemGuide(MemGuideBean memGuide) {
        this.memGuide = memGuide;
    }

    // ==================== 游戏详情页引导 ====================

    // 648引导
    public void showGuide648(Activity activity,
                             int step,
                             int total,
                             View targetView,
                             OnListener<Integer> listener) {
        // A null target returns without calling the listener, so the caller's step chain simply
        // stops here.
        if (targetView == null) return;

        // The check runs at call time, not when the posted build runs, so a guide saved in between
        // can still appear.
        if (!canShowGameDetailGuide()) {
            return;
        }

        // Posting defers the build until the view's already queued work, such as a pending layout,
        // has run, so the highlight reads the target's measured bounds.
        targetView.post(() -> buildGuide648(targetView, step, total, activity, listener));
    }

    private void buildGuide648(View targetView, int step, int total,
                               Activity activity, OnListener<Integer> listener) {
        GuideBuilder builder = new GuideBuilder();
        // Alpha 150 of 255 dims the rest of the screen. The highlight is 10dp taller above and
        // below the target and 5dp wider on each side, with 8dp corners.
        builder.setTargetView(targetView)
                .setAlpha(150)
                .setHighTargetCorner(DisplayUtils.dp2px(8))
                .setOutsideTouchable(true)
                .setHighTargetPaddingTop(DisplayUtils.dp2px(10))
                .setHighTargetPaddingBottom(DisplayUtils.dp2px(10))
                .setHighTargetPaddingLeft(DisplayUtils.dp2px(5))
                .setHighTargetPaddingRight(DisplayUtils.dp2px(5));

        // A callback value of 0 means skip: the game detail guide is saved as step 2 and the
        // listener is not called. Any other value passes step + 1 on, e.g. step 1 of 4 calls the
        // listener with 2. The guide is dismissed after either branch.
        builder.addComponent(new GDetail648Component(step, total, param -> {
            if (param == 0) {
                // 跳过
                finishGameDetailGuide(activity);
            } else {
                // 继续下一步引导
                if (listener != null) {
                    listener.onCallback(step + 1);
                }
            }
            if (guide648 != null) {
                guide648.dismiss();
            }
        }));

        // Assigned before show so that the component callback above finds this guide when it
        // dismisses.
        guide648 = builder.createGuide();
        guide648.show(activity);
    }

    // 代金券引导
    public void showCoinGuide(Activity activity,
                              int step,
                              int total,
                              View targetView,
                              OnListener<Integer> listener) {
        if (targetView == null) return;

        if (!canShowGameDetailGuide()) {
            return;
        }

        targetView.post(() -> buildCoinGuide(targetView, step, total, activity, listener));
    }

    private void buildCoinGuide(View targetView, int step, int total,
                                Activity activity, OnListener<Integer> listener) {
        GuideBuilder builder = new GuideBuilder();
        // Zero padding makes the highlight hug the target exactly; only the 8dp corner radius is
        // applied.
        builder.setTargetView(targetView)
                .setAlpha(150)
                .setHighTargetCorner(DisplayUtils.dp2px(8))
                .setOutsideTouchable(true)
                .setHighTargetPaddingTop(0)
                .setHighTargetPaddingBottom(0)
                .setHighTargetPaddingLeft(0)
                .setHighTargetPaddingRight(0);

        builder.addComponent(new GDetailCoinComponent(step, total, param -> {
            if (param == 0) {
                // 跳过
                finishGameDetailGuide(activity);
            } else {
                // 继续下一步引导
                if (listener != null) {
                    listener.onCallback(step + 1);
                }
            }
            if (coinGuide != null) {
                coinGuide.dismiss();
            }
        }));

        coinGuide = builder.createGuide();
        coinGuide.show(activity);
    }

    // 折扣引导
    public void showDiscountGuide(Activity activity,
                                  int step,
                                  int total,
                                  int tabIndex,
                                  View targetView,
                                  OnListener<Integer> listener) {
        if (targetView == null) return;

        if (!canShowGameDetailGuide()) {
            return;
        }

        targetView.post(() -> buildDiscountGuide(targetView, step, total, tabIndex, activity, listener));
    }

    private void buildDiscountGuide(View targetView, int step, int total,
                                    int tabIndex, Activity activity,
                                    OnListener<Integer> listener) {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(targetView)
                .setAlpha(150)
                .setHighTargetCorner(DisplayUtils.dp2px(8))
                .setOutsideTouchable(true)
                .setHighTargetPaddingTop(DisplayUtils.dp2px(5))
                .setHighTargetPaddingBottom(DisplayUtils.dp2px(5))
                .setHighTargetPaddingLeft(DisplayUtils.dp2px(5))
                .setHighTargetPaddingRight(DisplayUtils.dp2px(5));

        // The tab index is only passed to the component. Skip and continue work the same way as in
        // the 648 step.
        builder.addComponent(new GDetailDiscountComponent(step, total, tabIndex, param -> {
            if (param == 0) {
                // 跳过
                finishGameDetailGuide(activity);
            } else {
                // 继续下一步引导
                if (listener != null) {
                    listener.onCallback(step + 1);
                }
            }
            if (discountGuide != null) {
                discountGuide.dismiss();
            }
        }));

        discountGuide = builder.createGuide();
        discountGuide.show(activity);
    }

    // 开区引导
    public void showServerGuide(Activity activity,
                                int step,
                                int total,
                                View targetView,
                                OnListener<Integer> listener) {
        if (targetView == null) return;

        if (!canShowGameDetailGuide()) {
            return;
        }

        targetView.post(() -> buildServerGuide(targetView, step, total, activity, listener));
    }

    private void buildServerGuide(View targetView, int step, int total,
                                  Activity activity, OnListener<Integer> listener) {
        GuideBuilder builder = new GuideBuilder();
        // A negative padding narrows the highlight by 5dp on each side, while the 30dp top padding
        // stretches it well above the target.
        int offsetNeg5 = -DisplayUtils.dp2px(5);
        builder.setTargetView(targetView)
                .setAlpha(150)
                .setHighTargetCorner(DisplayUtils.dp2px(8))
                .setOutsideTouchable(true)
                .setHighTargetPaddingTop(DisplayUtils.dp2px(30))
                .setHighTargetPaddingBottom(DisplayUtils.dp2px(10))
                .setHighTargetPaddingLeft(offsetNeg5)
                .setHighTargetPaddingRight(offsetNeg5);

        builder.addComponent(new GDetailServerComponent(step, total, param -> {
            if (param == 0) {
                // 跳过
                finishGameDetailGuide(activity);
            } else {
                // 继续下一步引导
                if (listener != null) {
                    listener.onCallback(step + 1);
                }
            }
            if (serverGuide != null) {
                serverGuide.dismiss();
            }
        }));

        serverGuide = builder.createGuide();
        serverGuide.show(activity);
    }

    // Tab 引导
    public void showTabGuide(Activity activity, View targetView, int step) {
        if (targetView == null) return;

        if (!canShowGameDetailGuide()) {
            return;
        }

        targetView.post(() -> buildTabGuide(targetView, step, activity));
    }

    private void buildTabGuide(View targetView, int step, Activity activity) {
        GuideBuilder builder = new GuideBuilder();
        // Both values are positive despite their names, so the highlight grows by 10dp left and
        // right and 5dp top and bottom.
        int offsetNeg10 = DisplayUtils.dp2px(10);
        int offsetNeg5 = DisplayUtils.dp2px(5);
        builder.setTargetView(targetView)
                .setAlpha(150)
                .setHighTargetCorner(DisplayUtils.dp2px(8))
                .setOutsideTouchable(true)
                .setHighTargetPaddingTop(offsetNeg5)
                .setHighTargetPaddingBottom(offsetNeg5)
                .setHighTargetPaddingLeft(offsetNeg10)
                .setHighTargetPaddingRight(offsetNeg10);

        // The tab step has no continue branch. Any callback value saves game detail as step 1 and
        // dismisses, and no listener is called because nothing follows it.
        builder.addComponent(new GDetailTabComponent(step, param -> {
            saveGuideStep(activity, "game_detail", 1);
            if (tabGuide != null) {
                tabGuide.dismiss();
            }
        }));

        tabGuide = builder.createGuide();
        tabGuide.show(activity);
    }

    /**
     * Skipping saves step 2 and finishing via the tab saves step 1. Both are non-zero, so
     * canShowGameDetailGuide returns false afterwards either way.
     */
    private void finishGameDetailGuide(Activity activity) {
        saveGuideStep(activity, "game_detail", 2);
    }

    // ==================== 首页引导 ====================

    /**
     * 首页 648 引导 Dialog
     */
    public void showHome648Dialog(Activity activity) {
        if (!canShowHomeGuide()) {
            return;
        }

        // A dialog built for another activity is replaced rather than shown on a window that is no
        // longer the caller's.
        if (homeGuideDialog == null || homeGuideDialog.getActivity() != activity) {
            homeGuideDialog = new HomeGuide648Dialog(activity, param -> onGuide648Result(activity, param));
        }

        // Back presses and outside touches cannot close the dialog, so the guide ends only through
        // the dialog's own result callback.
        homeGuideDialog.setCancelable(false);
        homeGuideDialog.setCanceledOnTouchOutside(false);
        homeGuideDialog.show();
    }

    /**
     * A result of 1 ends the home guide by saving step 2. Any other result moves on to the rank
     * dialog. Null is returned because the dialog callback expects a Kotlin Unit.
     */
    private Unit onGuide648Result(Activity activity, Integer param) {
        if (param == 1) {
            saveGuideStep(activity, "home", 2);
        } else {
            // 继续显示排行引导
            showHomeRankDialog(activity);
        }
        return null;
    }

    /**
     * 首页排行引导 Dialog
     */
    public void showHomeRankDialog(Activity activity) {
        // The check passes again here because the home step stays 0 until the rank dialog is
        // dismissed or the 648 dialog returns 1.
        if (!canShowHomeGuide()) {
            return;
        }

        if (homeRankDialog == null || homeRankDialog.getActivity() != activity) {
            homeRankDialog = new HomeRankNewGuideDialog(activity, () -> onHomeRankDismissed(activity));
        }

        homeRankDialog.setCancelable(false);
        homeRankDialog.setCanceledOnTouchOutside(false);
        homeRankDialog.show();
    }

    /**
     * Dismissing the rank dialog completes the home guide with step 1, which differs from the step
     * 2 that the 648 dialog's result of 1 saves.
     */
    private Unit onHomeRankDismissed(Activity activity) {
        saveGuideStep(activity, "home", 1);

        return null;
    }

    // ==================== "我的"页引导 ====================

    /**
     * Lighter 镂空引导
     */
    public void showMyZcGuide(Activity activity, ViewGroup rootView, View targetView1, View targetView2, OnSimpleListener listener) {
        // Only the first target is null-checked before the overlay is scheduled.
        if (targetView1 == null) return;

        if (!canShowMyGuide()) {
            return;
        }

        // The flag is cleared before posting, so repeated calls made while the overlay is still
        // pending or visible do not stack a second Lighter.
        if (firstMyGuide) {
            firstMyGuide = false;

            // The nested posts wait for both target views' queues, so the two highlights are laid
            // out before Lighter measures them.
            targetView1.post(new Runnable() {
                @Override
                public void run() {
                    targetView2.post(new Runnable() {
                        @Override
                        public void run() {
                            // Both highlights use a 16dp rounded rectangle. The first tip is
                            // shifted 85dp to the left and the second is not offset.
                            int radius = DisplayUtils.dp2px(16);
                            Lighter.with(rootView)
                                    .setOnLighterListener(new OnLighterListener() {
                                        @Override
                                        public void onShow(int i) {
                                        }

                                        @Override
                                        public void onDismiss() {
                                            // The "my" guide is saved as step 1 only when the
                                            // overlay is dismissed, and the caller's listener runs
                                            // after that save.
                                            saveGuideStep(activity, "my", 1);
                                            if (listener != null) {
                                                listener.onCallback();
                                            }
                                        }
                                    })
                                    .setBackgroundColor(Color.parseColor("#80000000"))
                                    .addHighlight(new LighterParameter.Builder()
                                                    .setHighlightedView(targetView1)
                                                    .setTipLayoutId(R.layout.layer_mine_zc)
                                                    .setLighterShape(new RectShape(radius, radius, 0))
                                                    .setTipViewRelativeDirection(3)
                                                    .setTipViewRelativeOffset(new MarginOffset(-SizeUtils.dp2px(85), 0, 0, 0))
                                                    .build(),
                                            new LighterParameter.Builder()
                                                    .setHighlightedView(targetView2)
                                                    .setTipLayoutId(R.layout.layer_mine_zc2)
                                                    .setLighterShape(new RectShape(radius, radius, 0))
                                                    .setTipViewRelativeDirection(3)
                                                    .setTipViewRelativeOffset(new MarginOffset(0, 0, 0, 0))
                                                    .build())
                                    .show();
                        }
                    });
                }
            });
        }

    }

    // ==================== 内部工具方法 ====================

    /**
     * 网络保存新手引导步骤
     *
     * @param activity 页面上下文
     * @param type 新手引导类型
     * @param step 新手引导步骤
     */
    public void saveGuideStep(Activity activity, String type, int step) {
        // 同步更新本地缓存
        if (memGuide != null) {
            // Local state is updated only when a bean has been set; otherwise only the server is
            // told. A type not listed here changes nothing locally but is still sent to the
            // server.
            switch (type) {
                case "game_detail":
                    memGuide.setGameDetail(step);
                    // Turning the local flag off hides this guide at once, whatever the server
                    // reply.
                    SharedPreferMagic.getInstance().setShowGameDetailGuide(false);
                    break;
                case "home":
                    memGuide.setHome(step);
                    SharedPreferMagic.getInstance().setShowHomeGuide(false);
                    // This runs for every home save, both step 1 and step 2, so the new-index
                    // dialog follows whichever way the home guide ended.
                    if (pendingNewIndex) {
                        // home引导完成，触发NewIndex
                        NewNewIndexDialogController.getInstance().showOrGuide(activity, 1);
                    }
                    break;
                case "my":
                    memGuide.setMy(step);
                    SharedPreferMagic.getInstance().setShowMyGuide(false);
                    break;
                case "my_message":
                    memGuide.setMyMessage(step);
                    SharedPreferMagic.getInstance().setShowMyMessageGuide(false);
                    break;
            }
        }

        // 网络保存新手引导步骤
        HttpApi.getInstance().saveGuideStep(activity, type, step, new ResponseListener<JBeanBase>() {
            @Override
            public void onOk(JBeanBase bean) {

            }

            @Override
            public void onNg(int code, String msg) {
            }
        });
    }

    // --- 引导显示条件 ---

    /**
     * 是否可以显示游戏详情页引导
     */
    public boolean canShowGameDetailGuide() {
        if (memGuide == null)
            return false;

        // All three conditions must hold. For example, a logged-in user whose game detail step is
        // 1 gets false.
        return memGuide.getGameDetail() == 0
                && SharedPreferMagic.getInstance().isShowGameDetailGuide()
                && UserMagic.getInstance().isLoggedIn();
    }

    /**
     * Reports the flag set by setPendingNewIndex; saving a home step does not reset it.
     */
    public boolean isPendingNewIndex() {
        return pendingNewIndex;
    }

    /**
     * 是否可以显示首页引导
     */
    public boolean canShowHomeGuide() {
        if (memGuide == null)
            return false;

        return memGuide.getHome() == 0
                && SharedPreferMagic.getInstance().isShowHomeGuide()
                && UserMagic.getInstance().isLoggedIn();
    }

    /**
     * 是否可以显示"我的"页引导
     */
    public boolean canShowMyGuide() {
        if (memGuide == null)
            return false;

        // firstMyGuide is not part of this check, so it can return true after the overlay has
        // already been built once.
        return memGuide.getMy() == 0
                && SharedPreferMagic.getInstance().isShowMyGuide()
                && UserMagic.getInstance().isLoggedIn();
    }

    /**
     * 是否可以显示消息页引导
     */
    public boolean canShowMyMessageGuide() {
        if (memGuide == null)
            return false;

        // The "my_message" step that saveGuideStep writes is the same step this check reads.
        return memGuide.getMyMessage() == 0
                && SharedPreferMagic.getInstance().isShowMyMessageGuide()
                && UserMagic.getInstance().isLoggedIn();
    }
}
