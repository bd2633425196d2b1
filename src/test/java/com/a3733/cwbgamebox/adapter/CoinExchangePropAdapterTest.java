package com.a3733.cwbgamebox.adapter;

import static com.a3733.gamebox.testing.ApiServerRule.passDoubleTapGuard;
import static com.a3733.gamebox.testing.ApiServerRule.signIn;
import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static com.a3733.gamebox.testing.ApiServerRule.waitForAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanCard;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.cwbgamebox.ui.login.HwLoginActivity;
import com.a3733.gamebox.widget.dialog.XiaohaoGiftCardDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Exchanging clock-in gold for a game's props: the SVIP check, the xiaohao choice (none, one, several) and short gold. */
@RunWith(RobolectricTestRunner.class)
public class CoinExchangePropAdapterTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /** Signs the seeded SVIP user official3733 in through the login screen. */
    private static void signInSvip() throws InterruptedException {
        ApiServerRule.signIn("official3733", "abc12345");
    }

    private static CoinExchangePropAdapter adapter(String gameId) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CoinExchangePropAdapter adapter = new CoinExchangePropAdapter(activity, "http://127.0.0.1/earn");
        BeanGame game = new BeanGame();
        game.setId(gameId);
        adapter.setBeanGame(game);
        return adapter;
    }

    private static BeanCard prop(String id) {
        BeanCard card = new BeanCard();
        card.setId(id);
        return card;
    }

    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /** One xiaohao in the game: the prop is exchanged at once and its code shown. */
    @Test
    public void oneXiaohaoExchangesAtOnce() throws Exception {
        signInSvip();
        // Clears earlier dialogs so getLatestDialog can only return one opened by this exchange.
        ShadowDialog.reset();
        // Game 1001 has one xiaohao for this user, so no choice sheet appears before the result.
        adapter("1001").exchangeProp(prop("9101"));
        waitForAnswers();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(dialogText(R.id.tvMsg).contains("JXPROP-10002-504-1"));
    }

    /** Several xiaohao: the choice sheet lists them and the chosen one gets the prop. */
    @Test
    public void severalXiaohaoAreOffered() throws Exception {
        signInSvip();
        ShadowDialog.reset();
        // Game 1003 has two xiaohao, so the choice sheet opens instead of an immediate exchange.
        adapter("1003").exchangeProp(prop("9103"));
        waitForAnswers();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof XiaohaoGiftCardDialog);
        Dialog sheet = ShadowDialog.getLatestDialog();
        RadioGroup accounts = sheet.findViewById(R.id.rgAccounts);
        assertEquals(2, accounts.getChildCount());
        // The second account has to be checked before confirm, because confirm exchanges for the
        // checked account.
        accounts.check(accounts.getChildAt(1).getId());
        passDoubleTapGuard();
        sheet.findViewById(R.id.tvConfirm).performClick();
        waitForAnswers();
        // Waits until the sheet has given way to the result dialog.
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof XiaohaoGiftCardDialog));
        assertTrue(dialogText(R.id.tvMsg).contains("XXLHP-10002-522-1"));
    }

    /** No xiaohao in the game: the user is told so. */
    @Test
    public void noXiaohao() throws Exception {
        signInSvip();
        // No ShadowDialog.reset here, since this outcome is a toast rather than a dialog.
        adapter("1002").exchangeProp(prop("9101"));
        waitForAnswers();
        waitFor(() -> "该游戏没有小号".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Gold short of the prop's price (-34): the tip leads to earning gold. */
    @Test
    public void goldShort() throws Exception {
        signInSvip();
        ShadowDialog.reset();
        // Prop 9102 costs more gold than this user has, so the exchange is refused with -34.
        adapter("1001").exchangeProp(prop("9102"));
        waitForAnswers();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("抱歉，您当前的金币不足，可前往赚取金币！", dialogText(R.id.tvMsg));
        assertEquals("去赚金币", dialogText(R.id.btnCommit));
    }

    /** A user who is no SVIP is told the exchange is for SVIP members. */
    @Test
    public void notSvip() throws Exception {
        // The default signIn user is no SVIP.
        signIn();
        ShadowDialog.reset();
        CoinExchangePropAdapter adapter = adapter("1001");
        adapter.exchangeProp(prop("9101"));
        // There is no wait for answers: the SVIP refusal dialog is already showing when
        // exchangeProp returns.
        assertEquals(adapter.mActivity.getString(R.string.no_svip_dialog_desc), dialogText(R.id.tvMsg));
    }
}
