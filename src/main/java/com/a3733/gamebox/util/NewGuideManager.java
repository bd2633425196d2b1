/*
 * Shows two one-off tutorial overlays that highlight a target view: one on the main welfare entry
 * and one inside the welfare center. A single shared instance is reached through getInstance(),
 * backed by a static holder class. Each tryShow method checks its preconditions, then posts the
 * build step to the view so it runs later on the UI thread, after messages already queued such as
 * layout. The main guide is kept in the guide field so dismissGuide can close it; the
 * welfare-center guide instead drives the guideShowing flag and, on dismiss, turns off the stored
 * new-guide preference.
 */
package com.a3733.gamebox.util;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import cn.luhaoming.libraries.magic.RxBus;
import cn.luhaoming.libraries.util.DisplayUtils;

import com.a3733.cwbgamebox.event.MainTabCheckEvent;
import com.a3733.gamebox.magic.SharedPreferMagic;
import com.a3733.gamebox.widget.guideview.MainWelfareGuideComponent;
import com.a3733.gamebox.widget.guideview.WelfareCenterNewGiftComponent;
import com.a3733.gamebox.widget.lib.guideview.Guide;
import com.a3733.gamebox.widget.lib.guideview.GuideBuilder;

public class NewGuideManager {

    /**
     * Holds only the main welfare guide; the welfare-center guide is never stored here, so
     * dismissGuide cannot close it.
     */
    public Guide guide;
    /**
     * Set true when the welfare-center guide is built and false when it is dismissed; the main
     * welfare guide never touches it.
     */
    public boolean guideShowing = false;

    public NewGuideManager() {
    }

    public static NewGuideManager getInstance() {
        return ShareManagerHolder.getInstance();
    }

    /**
     * Does nothing until a main welfare guide has been shown; the field is never cleared, so later
     * calls always go to the last one built.
     */
    public void dismissGuide() {
        if (null != guide) {
            guide.dismiss();
        }
    }

    public boolean isGuideShowing() {
        return guideShowing;
    }

    // 显示主页福利的新手引导
    public void tryShowMainWelfareGuide(AppCompatActivity activity, View view) {
        if (null == view) {
            return;
        }
        // A GONE view has no size to highlight, so the guide is skipped; an INVISIBLE view still
        // passes.
        if (view.getVisibility() == View.GONE) {
            return;
        }
        // Goes on only when isDisabled() returns true on the shared preferences.
        if (!SharedPreferMagic.getInstance().isDisabled()) {
            return;
        }
        // Posting defers building until the view has had its queued layout, so the highlight can
        // use its measured bounds.
        view.post(() -> showMainWelfareGuide(view, activity));
    }

    // 显示福利中心的新手引导
    public void tryShowWelfareCenterGuide(Activity activity, View view) {
        if (null == view) {
            return;
        }
        // Unlike the main guide, no visibility check is made here.
        if (!SharedPreferMagic.getInstance().isDisabled()) {
            return;
        }
        view.post(() -> showWelfareCenterGuide(view, activity));
    }

    private void showMainWelfareGuide(View view, AppCompatActivity activity) {
        GuideBuilder builder = new GuideBuilder(); // 提供了一个创建者建造器
        builder.setTargetView(view) // 传入要显示新手引导的View
                .setAlpha(0)
                .setHighTargetGraphStyle(1)
                .setOutsideTouchable(true);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                // Closing the guide posts a tab event with value 3 on the shared RxBus.
                RxBus.getDefault().post(new MainTabCheckEvent(3));
            }
        });
        builder.addComponent(new MainWelfareGuideComponent());
        guide = builder.createGuide();
        guide.show(activity);
    }

    private void showWelfareCenterGuide(View view, Activity activity) {
        // Raised before the guide is built, so isGuideShowing reports true from this point until
        // onDismiss below.
        guideShowing = true;
        GuideBuilder builder = new GuideBuilder(); // 提供了一个创建者建造器
        // The 13dp value named xOffset pads the highlight top and bottom, and the 3dp yOffset pads
        // left and right.
        int yOffset = DisplayUtils.dp2px(3.0F);
        int xOffset = DisplayUtils.dp2px(13.0F);
        builder.setTargetView(view) // 传入要显示新手引导的View
                .setAlpha(150)
                .setHighTargetCorner(20)
                .setOutsideTouchable(false)
                .setHighTargetPaddingTop(xOffset)
                .setHighTargetPaddingBottom(xOffset)
                .setHighTargetPaddingLeft(yOffset)
                .setHighTargetPaddingRight(yOffset);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                guideShowing = false;
                // Turns off the stored new-guide flag once the user closes this guide.
                SharedPreferMagic.getInstance().setShowNewGuide(false);
            }
        });
        builder.addComponent(new WelfareCenterNewGiftComponent());
        builder.createGuide().show(activity);
    }

    /**
     * Holder whose static field is created when the class is first used, giving the one shared
     * manager.
     */
    public static final class ShareManagerHolder {
        public static final NewGuideManager instance = new NewGuideManager();

        public static NewGuideManager getInstance() {
            return instance;
        }
    }

}
