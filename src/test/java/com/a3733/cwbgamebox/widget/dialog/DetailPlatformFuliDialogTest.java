package com.a3733.cwbgamebox.widget.dialog;

import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanGameDetail;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.ui.MainActivityTest;
import com.a3733.cwbgamebox.ui.login.HwLoginActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The platform-welfare dialog of a game: its SVIP line, its exclusive welfare and its launch welfare. */
@RunWith(RobolectricTestRunner.class)
public class DetailPlatformFuliDialogTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * The action code decides what a tap does and whether the subtitle shows. With 13 it stays
     * blank.
     */
    private static JBeanGameDetail.ExclusiveBenefits benefit(String title, String desc, String subtitle, int actionCode) {
        JBeanGameDetail.ExclusiveBenefits item = new JBeanGameDetail.ExclusiveBenefits();
        item.setTitle(title);
        item.setDesc(desc);
        item.setSubtitle(subtitle);
        item.setActionCode(actionCode);
        return item;
    }

    /**
     * Puts all three sections in one bean. A null argument leaves its section empty, and that
     * section must then be hidden.
     */
    private static JBeanGameDetail.DataBean detail(String svip, List<JBeanGameDetail.ExclusiveBenefits> benefits, String fuli) {
        BeanGame game = new BeanGame();
        game.setId("1001");
        game.setFuFeatures(fuli);
        JBeanGameDetail.SvipText svipText = new JBeanGameDetail.SvipText();
        svipText.setText(svip);
        JBeanGameDetail.ExtraInfo extra = new JBeanGameDetail.ExtraInfo();
        extra.setSvipText(svipText);
        extra.setExclusiveBenefits(benefits);
        JBeanGameDetail.DataBean data = new JBeanGameDetail.DataBean();
        data.setDetail(game);
        data.setExtraInfo(extra);
        return data;
    }

    @Test
    public void listsTheWelfareItemsAndAsksAGuestToSignIn() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The first benefit has action code 21 and the second has 13. The SVIP text, the benefits
        // and the launch welfare each feed one section.
        DetailPlatformFuliDialog dialog = new DetailPlatformFuliDialog(activity, detail("SVIP用户充值享95折",
                Arrays.asList(benefit("首充返利", "首次充值返30%", "去领取", 21), benefit("每日礼包", "登录即送", "查看", 13)),
                "上线送VIP10，每日登录领元宝"));
        dialog.show();

        assertEquals("SVIP用户充值享95折", dialog.binding.ivSvipText.getText().toString());
        assertEquals(View.VISIBLE, dialog.binding.svipLayout.getVisibility());
        assertEquals("上线送VIP10，每日登录领元宝", dialog.binding.tvFuliContent.getText().toString());
        // Waits until the rows are bound. containsAll is used because "查看" must be absent.
        waitFor(() -> MainActivityTest.shownTitles(dialog.binding.rvOnlyWelfare)
                .containsAll(Arrays.asList("首充返利", "首次充值返30%", "去领取", "每日礼包", "登录即送")));
        // 13: the subtitle stays blank
        assertEquals(false, MainActivityTest.shownTitles(dialog.binding.rvOnlyWelfare).contains("查看"));

        // No one is signed in here, so tapping a welfare row opens the sign-in activity.
        dialog.binding.rvOnlyWelfare.getChildAt(0).performClick();
        assertEquals(HwLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sectionsWithoutDataAreHidden() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Null SVIP text, benefits and welfare must hide all three sections, not show them empty.
        DetailPlatformFuliDialog dialog = new DetailPlatformFuliDialog(activity, detail(null, null, null));
        dialog.show();

        assertEquals(View.GONE, dialog.binding.svipLayout.getVisibility());
        assertEquals(View.GONE, dialog.binding.rvOnlyWelfare.getVisibility());
        assertEquals(View.GONE, dialog.binding.clOnlineFuli.getVisibility());
    }
}
