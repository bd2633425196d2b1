package com.a3733.gamebox.ui.game.gift;

import static com.a3733.gamebox.testing.ApiServerRule.signIn;
import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static com.a3733.gamebox.testing.ApiServerRule.waitForAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.a3733.cwbgamebox.widget.dialog.GameGiftCopyDialog;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.ui.MainActivityTest;
import com.a3733.cwbgamebox.ui.login.HwLoginActivity;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The game detail's gift and coupon tabs, given the game and the xiaohao as their host hands them over, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GameDetailGiftTabsTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * Each test builds a fresh BeanGame, so a tab that changes its game never affects another
     * test.
     */
    private static BeanGame game() {
        BeanGame game = new BeanGame();
        game.setId("1001");
        game.setTitle("剑侠风云-高返利版");
        game.setPackageName("com.example.jianxia");
        return game;
    }

    /**
     * The tab is committed at once into a set-up activity, so requireView() works as soon as this
     * returns. The activity is reachable only through the tab.
     */
    private static <T extends Fragment> T host(T tab) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    /**
     * The game and xiaohao 501 are set before the tab is attached, so the tab has both from its
     * first lifecycle step.
     */
    private static GameDetailGiftGiftFragment giftTab() {
        GameDetailGiftGiftFragment tab = new GameDetailGiftGiftFragment();
        tab.setmGame(game());
        tab.setmXiaohaoId("501", "剑侠小号一");
        return host(tab);
    }

    private static GameDetailGiftVoucherFragment voucherTab() {
        GameDetailGiftVoucherFragment tab = new GameDetailGiftVoucherFragment();
        tab.setmGame(game());
        tab.setmXiaohaoId("501", "剑侠小号一");
        return host(tab);
    }

    private static List<String> shown(Fragment tab) {
        return MainActivityTest.shownTitles(tab.requireView());
    }

    /** The text view under root that shows text. */
    private static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list item (of the innermost list) that shows text. */
    private static View itemOf(View root, String text) {
        // Climbing stops at the first RecyclerView parent, so a nested list's row wins over the
        // outer list. Returns null when the text is absent.
        View view = findText(root, text);
        while (view != null && !(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Counts shown texts with the prefix, such as the gift code lines or the taken marks.
     */
    private static long count(List<String> texts, String prefix) {
        return texts.stream().filter(t -> t.startsWith(prefix)).count();
    }

    @Test
    public void takingOneGiftShowsItsCodeForTheXiaohao() throws Exception {
        signIn();
        GameDetailGiftGiftFragment tab = giftTab();
        waitFor(() -> shown(tab).contains("新手礼包") && shown(tab).contains("648充值卡"));
        // A signed-in user with untaken gifts sees the take-all button.
        assertEquals(View.VISIBLE, tab.requireView().findViewById(R.id.oneClick).getVisibility());

        itemOf(tab.requireView(), "新手礼包").findViewById(R.id.tvGet).performClick();
        waitFor(() -> shown(tab).contains("礼包码：JXNEW-10001-501"));
        // Only the tapped gift shows a code, and the other stays untaken.
        assertEquals(1, count(shown(tab), "礼包码："));
    }

    @Test
    public void takingAllGiftsTakesEveryGiftForTheXiaohao() throws Exception {
        signIn();
        GameDetailGiftGiftFragment tab = giftTab();
        waitFor(() -> shown(tab).contains("新手礼包"));
        waitForAnswers(); // a late first-page answer would undo what the tap shows

        tab.requireView().findViewById(R.id.oneClick).performClick();
        // One tap took both gifts, so both rows now show a code.
        waitFor(() -> count(shown(tab), "礼包码：") == 2);
        assertTrue(shown(tab).contains("礼包码：JX648-10001-501"));
        // Taking all ends with a dialog left showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // nothing left to take: the button goes
        assertEquals(View.GONE, tab.requireView().findViewById(R.id.oneClick).getVisibility());
    }

    @Test
    public void giftCodeSheetCopiesTheCode() throws Exception {
        signIn();
        GameDetailGiftGiftFragment tab = giftTab();
        waitFor(() -> shown(tab).contains("新手礼包"));
        waitForAnswers(); // a late first-page answer would undo what the tap shows
        itemOf(tab.requireView(), "新手礼包").findViewById(R.id.tvGet).performClick();
        waitFor(() -> shown(tab).contains("礼包码：JXNEW-10001-501"));

        itemOf(tab.requireView(), "新手礼包").findViewById(R.id.tvCopy).performClick();
        // The copy sheet goes into the tab's parent fragment manager under this tag, not the tab's
        // child manager.
        waitFor(() -> tab.getParentFragmentManager().findFragmentByTag("GameGiftCopyDialog") != null);
        ClipboardManager clipboard = (ClipboardManager) tab.requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds the bare code, without the "礼包码：" label shown in the row.
        assertEquals("JXNEW-10001-501", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        GameGiftCopyDialog sheet = (GameGiftCopyDialog) tab.getParentFragmentManager().findFragmentByTag("GameGiftCopyDialog");
        // The sheet can be found before its view exists, so the test waits before reading the
        // name.
        waitFor(() -> sheet.getView() != null);
        assertEquals("礼包名称：新手礼包", ((TextView) sheet.requireView().findViewById(R.id.tvGiftName)).getText().toString());
    }

    @Test
    public void takingOneVoucherMarksItTaken() throws Exception {
        signIn();
        GameDetailGiftVoucherFragment tab = voucherTab();
        waitFor(() -> shown(tab).contains("首充代金券"));
        waitForAnswers(); // a late first-page answer would undo what the tap shows
        // Nothing is marked taken before the tap, so the count below comes from the tap alone.
        assertEquals(0, count(shown(tab), "已领取"));

        itemOf(tab.requireView(), "首充代金券").findViewById(R.id.tvTake).performClick();
        waitFor(() -> count(shown(tab), "已领取") == 1);
        // The mark lands on the tapped row's own button, not merely somewhere in the list.
        assertEquals("已领取", ((TextView) itemOf(tab.requireView(), "首充代金券").findViewById(R.id.tvTake)).getText().toString());
    }

    @Test
    public void takingAllVouchersTakesEveryVoucher() throws Exception {
        signIn();
        GameDetailGiftVoucherFragment tab = voucherTab();
        waitFor(() -> shown(tab).contains("首充代金券") && shown(tab).contains("648代金券"));

        tab.requireView().findViewById(R.id.oneClick).performClick();
        waitFor(() -> count(shown(tab), "已领取") == 2);
        assertEquals(View.GONE, tab.requireView().findViewById(R.id.oneClick).getVisibility());
    }

    @Test
    public void aGuestTakingAllIsSentToSignIn() throws Exception {
        // A null user makes this run a guest run. signIn() is deliberately not called.
        UserMagic.getInstance().setUser(null);
        GameDetailGiftGiftFragment tab = giftTab();
        waitFor(() -> shown(tab).contains("新手礼包"));
        waitForAnswers(); // a late first-page answer would undo what the tap shows
        // a guest has nothing to take at once
        assertEquals(View.GONE, tab.requireView().findViewById(R.id.oneClick).getVisibility());

        // performClick still fires on a GONE view, so this checks the guest path behind the hidden
        // button.
        tab.requireView().findViewById(R.id.oneClick).performClick();
        assertEquals(HwLoginActivity.class.getName(),
                shadowOf(tab.requireActivity()).getNextStartedActivity().getComponent().getClassName());
    }
}
