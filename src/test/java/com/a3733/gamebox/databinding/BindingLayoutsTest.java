package com.a3733.gamebox.databinding;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.a3733.gamebox.R;

import java.util.Map;

import com.a3733.gamebox.testing.ApiServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each first-commit binding class binds the views of the layout written for it. */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {

    /**
     * The rule is kept for its per-test resets (user, taps, dialogs) even though no request is
     * checked here.
     */
    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void firstCommitBindingsInflateFromTheirLayouts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LayoutInflater inflater = activity.getLayoutInflater();
        // Map.ofEntries throws on a duplicate key, so each layout can be listed only once.
        Map<Integer, Class<?>> bindings = Map.ofEntries(
                Map.entry(R.layout.activity_fragment_container, ActivityFragmentContainerBindingImpl.class),
                Map.entry(R.layout.dialog_coupon_dilate_new, DialogCouponDilateNewBindingImpl.class),
                Map.entry(R.layout.dialog_home_guide648, DialogHomeGuide648BindingImpl.class),
                Map.entry(R.layout.dialog_home_rank_new_guide, DialogHomeRankNewGuideBindingImpl.class),
                Map.entry(R.layout.dialog_update_svip, DialogUpdateSvipBindingImpl.class),
                Map.entry(R.layout.dialog_web_ad, DialogWebAdBindingImpl.class),
                Map.entry(R.layout.fragment_browse_record, FragmentBrowseRecordBindingImpl.class),
                Map.entry(R.layout.item_message_feedback2, ItemMessageFeedback2BindingImpl.class),
                Map.entry(R.layout.item_mine_my_game, ItemMineMyGameBindingImpl.class),
                Map.entry(R.layout.item_msg_center_praise, ItemMsgCenterPraiseBindingImpl.class),
                Map.entry(R.layout.layout_myself_assets, LayoutMyselfAssetsBindingImpl.class));
        bindings.forEach((layout, type) -> {
            // The parent is null and nothing is attached. getClass is compared exactly, so the
            // test fails if the binding chosen for the layout is any class other than the named
            // Impl.
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, layout, null, false);
            assertEquals(type, binding.getClass());
        });
    }
}
