package com.a3733.cwbgamebox.ui.gamedetail;

import static com.a3733.gamebox.testing.ApiServerRule.signIn;
import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.a3733.cwbgamebox.adapter.GameDetailOpenAccountAdapter;
import com.a3733.cwbgamebox.bean.OpenAccountBean;
import com.a3733.cwbgamebox.bean.OpenAccountPayResult;
import com.a3733.cwbgamebox.widget.dialog.OpenAccountDetailDialog;
import com.a3733.gamebox.R;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.server.Store;
import com.a3733.gamebox.testing.ApiServerRule;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The starter accounts (开局号) of game 1001: browsing with filters, buying with platform coins, trade records. */
@RunWith(RobolectricTestRunner.class)
public class GameDetailOpenAccountActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * signIn() sets a shared user, so each test logs out to leave no signed-in state behind.
     */
    @After
    public void logout() {
        UserMagic.getInstance().logout();
    }

    /**
     * A plain activity used only to build intents and to call the API from.
     */
    private static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The list as its start(context, id) opens it, once the first page is in. */
    private static GameDetailOpenAccountActivity openList() throws Exception {
        Intent intent = new Intent(host(), GameDetailOpenAccountActivity.class).putExtra("id", "1001");
        GameDetailOpenAccountActivity screen =
                Robolectric.buildActivity(GameDetailOpenAccountActivity.class, intent).setup().get();
        // The test waits for both the first page of accounts and the classic info, so the filter
        // choices exist before any test clicks them.
        waitFor(() -> screen.mAdapter.getItemCount() > 0 && screen.getClassicInfo() != null);
        return screen;
    }

    /**
     * Counts the adapter's items, not the rows laid out on screen.
     */
    private static int rows(GameDetailOpenAccountActivity screen) {
        GameDetailOpenAccountAdapter adapter = screen.mAdapter;
        return adapter.getItems().size();
    }

    /**
     * A depth-first search for the first TextView whose text equals text. It returns null if none
     * matches, and a click on that null fails the test.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * This consumes the next started intent of from. It asserts that the intent targets type, then
     * builds that activity from it.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * Finds a loaded account by role name. It throws AssertionError when no loaded account has
     * that name.
     */
    private static OpenAccountBean account(GameDetailOpenAccountActivity screen, String roleName) {
        for (Object item : screen.mAdapter.getItems()) {
            OpenAccountBean bean = (OpenAccountBean) item;
            if (roleName.equals(bean.getRole_name())) {
                return bean;
            }
        }
        throw new AssertionError("no account " + roleName);
    }

    @Test
    public void browsesTheAccountsByServerAndCategory() throws Exception {
        GameDetailOpenAccountActivity screen = openList();
        // Five accounts are listed before any filter is applied.
        assertEquals(5, rows(screen));

        screen.binding.llServers.performClick();
        assertEquals(View.VISIBLE, screen.binding.serverFilter.getVisibility());
        withText(screen.binding.serverFilter, "双线1区").performClick();
        waitFor(() -> rows(screen) == 2);
        assertEquals("双线1区", screen.binding.tvServerName.getText().toString());

        screen.binding.llSort.performClick();
        assertEquals(View.VISIBLE, screen.binding.sortFilter.getVisibility());
        withText(screen.binding.sortFilter, "剑客").performClick();
        // The server filter stays set, so server and category together leave one row.
        waitFor(() -> rows(screen) == 1);
        assertEquals("剑影无痕", account(screen, "剑影无痕").getRole_name());
        assertEquals("剑客", screen.binding.tvSortName.getText().toString());
    }

    @Test
    public void buyingWithEnoughCoinsEndsOnTheDoneScreen() throws Exception {
        signIn();
        GameDetailOpenAccountActivity screen = openList();
        RecyclerView list = screen.getRecyclerView();
        // The RecyclerView is measured and laid out by hand. Without a layout it has no view
        // holders, and findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick(); // 剑影无痕, 3.00 = 30 of the 35 coins

        OpenAccountDetailDialog dialog = (OpenAccountDetailDialog) ShadowDialog.getLatestDialog();
        assertEquals("剑影无痕", dialog.binding.tvRoleName.getText().toString());
        dialog.binding.tvBuy.performClick();

        GameDetailOpenAccountBuyActivity buy = follow(screen, GameDetailOpenAccountBuyActivity.class);
        assertEquals("30平台币", buy.binding.tvPayCoin.getText().toString());
        assertTrue(buy.binding.tvPay.isEnabled());
        buy.binding.tvPay.performClick();
        waitFor(buy::isFinishing);

        GameDetailOpenAccountBuyDoneActivity done = follow(buy, GameDetailOpenAccountBuyDoneActivity.class);
        assertTrue(done.binding.tvSuccessDesc.getText().toString().startsWith("购买成功"));
        assertEquals("1001", done.binding.mDownloadButton.getGame().getId());
        // The server's balance is 35 - 30 = 5.
        assertEquals("5", Store.text(api.server().getStore().findUser("username", "test3733"), "ptb"));
        // The sold account leaves the list, so five rows become four.
        waitFor(() -> rows(screen) == 4);
    }

    @Test
    public void tooFewCoinsCanNotPay() throws Exception {
        signIn();
        GameDetailOpenAccountActivity screen = openList();
        OpenAccountBean dear = account(screen, "逍遥散人"); // 12.80 = 128 coins
        // The buy screen is built straight from the item extra, skipping the detail dialog.
        Intent intent = new Intent(host(), GameDetailOpenAccountBuyActivity.class).putExtra("item", dear);
        GameDetailOpenAccountBuyActivity buy =
                Robolectric.buildActivity(GameDetailOpenAccountBuyActivity.class, intent).setup().get();
        // 128 coins exceed the 35 held, so the pay button reads as too few coins and is disabled.
        assertEquals("平台币不足", buy.binding.tvPay.getText().toString());
        assertFalse(buy.binding.tvPay.isEnabled());
        assertEquals(View.VISIBLE, buy.binding.tvChargeCoin.getVisibility());
    }

    @Test
    public void theServerRefusesAPurchaseTheCoinsDoNotCover() throws Exception {
        signIn();
        AtomicReference<String> refused = new AtomicReference<>();
        // This calls the API directly, with no screen, to check that the server itself refuses
        // account 103.
        HttpApi.getInstance().buyOpenAccount(host(), 103, new ResponseListener<OpenAccountPayResult>() {
            @Override
            public void onOk(OpenAccountPayResult result) {
                refused.set("bought");
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                refused.set(errMsg);
            }
        });
        waitFor(() -> refused.get() != null);
        assertEquals("平台币不足", refused.get());
        // A refused purchase takes nothing: the balance is still 35.
        assertEquals("35", Store.text(api.server().getStore().findUser("username", "test3733"), "ptb"));
    }

    @Test
    public void tradeRecordsShowTheBoughtAccounts() throws Exception {
        signIn();
        GameDetailOpenAccountActivity screen = openList();
        screen.mToolbar.tv_right_title.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvTransRecord).performClick();
        GameDetailOpenAccountTransRecordActivity empty = follow(screen, GameDetailOpenAccountTransRecordActivity.class);
        // Before any purchase, the record list shows its empty text.
        waitFor(() -> "暂无交易记录".contentEquals(empty.emptyLayout.getEmptyTextView().getText()));
        assertEquals(View.VISIBLE, empty.emptyLayout.getVisibility());

        AtomicReference<Boolean> bought = new AtomicReference<>();
        // Only onOk is overridden, so a refusal never sets bought and the wait below does not
        // pass.
        HttpApi.getInstance().buyOpenAccount(host(), 104, new ResponseListener<OpenAccountPayResult>() {
            @Override
            public void onOk(OpenAccountPayResult result) {
                bought.set(true);
            }
        });
        waitFor(() -> bought.get() != null);

        // A new record screen is opened after the purchase, so it loads the new record instead of
        // reusing the empty one.
        Intent intent = new Intent(host(), GameDetailOpenAccountTransRecordActivity.class).putExtra("name", "1001");
        GameDetailOpenAccountTransRecordActivity records =
                Robolectric.buildActivity(GameDetailOpenAccountTransRecordActivity.class, intent).setup().get();
        waitFor(() -> records.mAdapter.getItems().size() == 1);
        assertEquals("云中客", records.mAdapter.getItem(0).getRole_name());
        assertEquals("2.00", records.mAdapter.getItem(0).getAmount());
        // Runs the tasks still posted to the main looper before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
