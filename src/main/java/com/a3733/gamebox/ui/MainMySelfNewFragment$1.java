/*
 * Drives the newbie guide sequence once the assets section of the my-self screen is available. If
 * the guide manager allows the guide, it scrolls the page to the chip list, waits two seconds,
 * then shows the assets guide over the gold area, and the chain continues from that guide's
 * callback. Otherwise a pending flag on the fragment decides whether to move straight to the next
 * guide.
 */
package com.a3733.gamebox.ui;

import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.a3733.gamebox.databinding.FragmentMainMySelfNewBinding;
import com.a3733.gamebox.databinding.LayoutMyselfAssetsBinding;
import com.a3733.gamebox.util.NewbieGuideManager;
import com.a3733.gamebox.util.jk.OnListener;
import com.a3733.gamebox.util.jk.OnSimpleListener;

class MainMySelfNewFragment$1 implements OnListener<LayoutMyselfAssetsBinding> {
    public final MainMySelfNewFragment fragment;

    public MainMySelfNewFragment$1(MainMySelfNewFragment mainMySelfNewFragment) {
        this.fragment = mainMySelfNewFragment;
    }

    /**
     * Scrolls so the chip list's top edge sits at the scroll origin, then shows the guide 2000 ms
     * later, anchored to the gold row and guide views of the assets binding.
     */
    private void scrollToChipAndShowGuide(LayoutMyselfAssetsBinding layoutMyselfAssetsBinding) {
        ((FragmentMainMySelfNewBinding) this.fragment.binding).mScrollView.scrollTo(0, ((FragmentMainMySelfNewBinding) this.fragment.binding).rvChip.getTop());
        ((FragmentMainMySelfNewBinding) this.fragment.binding).mScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                NewbieGuideManager manager = NewbieGuideManager.getInstance();
                FragmentActivity activity = MainMySelfNewFragment.getHostActivity(fragment);
                FrameLayout frameLayout = ((FragmentMainMySelfNewBinding) fragment.binding).flGroup;
                manager.showMyZcGuide(activity, frameLayout, layoutMyselfAssetsBinding.llGold, layoutMyselfAssetsBinding.zcGuide, new OnSimpleListener() {
                    @Override
                    public void onCallback() {
                        // The chain advances only from this completion callback, after the assets
                        // guide reports back.
                        MainMySelfNewFragment.showNextGuide(fragment);
                    }
                });
            }
        }, 2000);
    }

    @Override
    public void onCallback(LayoutMyselfAssetsBinding layoutMyselfAssetsBinding) {
        // Posting defers the scroll to the chip list's message queue, so it does not run inside
        // this callback.
        if (NewbieGuideManager.getInstance().canShowMyGuide()) {
            ((FragmentMainMySelfNewBinding) this.fragment.binding).rvChip.post(() -> scrollToChipAndShowGuide(layoutMyselfAssetsBinding));
        } else if (MainMySelfNewFragment.isGuidePending(this.fragment)) {
            // The flag is cleared before advancing, so a later callback does not advance the chain
            // a second time.
            MainMySelfNewFragment.setGuidePending(this.fragment, false);
            MainMySelfNewFragment.showNextGuide(this.fragment);
        }
    }
}
