package com.a3733.cwbgamebox.widget;

import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanGameDetail;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.ui.MainActivityTest;
import com.a3733.gamebox.ui.game.gift.GameDetailGiftDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The detail page's 648 panel: taking the game's 648 pack and opening its gift list. */
@RunWith(RobolectricTestRunner.class)
public class CommonDetail648NewLayoutTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * Both fields are reassigned by showPanel in every test.
     */
    private Activity detail;
    private CommonDetail648NewLayout panel;

    /**
     * Every test signs in first, because taking a pack is done for a user.
     */
    @Before
    public void signIn() throws Exception {
        ApiServerRule.signIn();
    }

    /** The panel of game 1001's detail page, with 648 pack cardId. */
    private JBeanGameDetail.DataBean showPanel(String cardId) {
        BeanGame game = new BeanGame();
        game.setId("1001");
        game.setTitle("剑侠风云-高返利版");
        detail = Robolectric.buildActivity(Activity.class).setup().get();

        JBeanGameDetail.Card648Info card648 = new JBeanGameDetail.Card648Info();
        card648.setId(cardId);
        // With status 2 the take button starts as 领取, as the first test checks.
        card648.setStatus(2);
        JBeanGameDetail.ExtraInfo extra = new JBeanGameDetail.ExtraInfo();
        extra.setCard648Info(card648);
        extra.setCardCount(2);
        JBeanGameDetail.DataBean data = new JBeanGameDetail.DataBean();
        data.setDetail(game);
        data.setExtraInfo(extra);

        panel = new CommonDetail648NewLayout(detail);
        ((ViewGroup) detail.findViewById(android.R.id.content)).addView(panel);
        panel.setDataAndUI(detail, 0, data, null);
        return data;
    }

    @Test
    public void takingThe648PackShowsItTaken() throws Exception {
        JBeanGameDetail.DataBean data = showPanel("7001");
        TextView take = panel.getTv648Take();
        assertEquals("领取", take.getText().toString());

        take.performClick();
        waitFor(() -> "去使用".equals(take.getText().toString()));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        // The card password is written back into the same data bean the panel was given. The store
        // counts exactly one take for card 7001, so a repeated request would show as 2.
        assertEquals("JX648-10001-0", data.getExtraInfo().getCard648Info().getCardpass());
        assertEquals(1, api.server().getStore().countOf("giftTaken", "10001|0|7001"));
    }

    @Test
    public void aRefusedClaimShowsTheServersMessage() throws Exception {
        // The server refuses card 7003: its message is toasted, the button keeps 领取 and no
        // password is set.
        JBeanGameDetail.DataBean data = showPanel("7003");
        TextView take = panel.getTv648Take();

        take.performClick();
        waitFor(() -> "礼包已领完".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("领取", take.getText().toString());
        assertNull(data.getExtraInfo().getCard648Info().getCardpass());
    }

    @Test
    public void theGiftCountOpensTheGamesGiftList() throws Exception {
        showPanel("7001");
        panel.findViewById(R.id.clGift).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GameDetailGiftDialog);
        // isShowDialog tracks the dialog for this activity, and dismissing the dialog must clear
        // it.
        assertTrue(GameDetailGiftDialog.isShowDialog(detail));

        View list = dialog.findViewById(R.id.rv);
        waitFor(() -> MainActivityTest.shownTitles(list).contains("新手礼包"));
        assertTrue(MainActivityTest.shownTitles(list).contains("648充值卡"));
        dialog.dismiss();
        waitFor(() -> !GameDetailGiftDialog.isShowDialog(detail));
    }
}
