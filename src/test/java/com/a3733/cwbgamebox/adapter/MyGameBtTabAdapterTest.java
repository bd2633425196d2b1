package com.a3733.cwbgamebox.adapter;

import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.a3733.cwbgamebox.widget.dialog.GameAccountDefaultLoginDialog;
import com.a3733.cwbgamebox.widget.dialog.GameOpenServerDateDialog;
import com.a3733.cwbgamebox.widget.dialog.GameRecycleAccountDialog;
import com.a3733.cwbgamebox.widget.dialog.MyGameFanliDialog;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.ui.MainActivityTest;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A BT game's tab row in my games: each tab opens its dialog (default login account, recycling, servers, rebates). */
@RunWith(RobolectricTestRunner.class)
public class MyGameBtTabAdapterTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * UserMagic is a singleton, so the signed-in user is cleared to keep it from carrying into
     * other tests.
     */
    @After
    public void signOut() {
        UserMagic.getInstance().setUser(null);
    }

    private static BeanGame.BeanBtTab tab(String title, int action) {
        BeanGame.BeanBtTab tab = new BeanGame.BeanBtTab();
        tab.setTitle(title);
        tab.setAction(action);
        return tab;
    }

    @Test
    public void eachTabOpensItsDialog() throws Exception {
        ApiServerRule.signIn();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BeanGame game = new BeanGame();
        game.setId("1001");
        game.setTitle("剑侠风云-高返利版");
        RecyclerView list = new RecyclerView(activity);
        // With three columns, the four tabs lay out as three plus one, and child indexes follow
        // the order added.
        list.setLayoutManager(new GridLayoutManager(activity, 3));
        MyGameBtTabAdapter adapter = new MyGameBtTabAdapter(activity, game);
        adapter.setEnableFooter(false);
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Each tab's action picks its dialog: 1 default login, 2 recycling, 3 servers, 4 rebates.
        adapter.addItems(Arrays.asList(tab("默认登录", 1), tab("回收小号", 2), tab("开服时间", 3), tab("返利", 4)), true);
        // Waits until all four tabs are bound as children before getChildAt is used.
        waitFor(() -> list.getChildCount() == 4);

        list.getChildAt(3).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyGameFanliDialog);
        MyGameFanliDialog fanli = (MyGameFanliDialog) ShadowDialog.getLatestDialog();
        // the game's rebate news only, the latest first
        waitFor(() -> MainActivityTest.shownTitles(fanli.binding.recyclerView).size() >= 3);
        List<String> rows = MainActivityTest.shownTitles(fanli.binding.recyclerView);
        assertEquals("剑侠风云累计充值满500元送坐骑礼包", rows.get(0));
        assertTrue(rows.contains("剑侠风云开服首周充值双倍返利"));
        // Another item of the same game is left out of the rebate list.
        assertTrue(!rows.contains("剑侠风云双线99服今日开启"));
        // Each dialog is dismissed before the next tab is tapped, so the next wait sees only the
        // new dialog.
        fanli.dismiss();

        list.getChildAt(0).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof GameAccountDefaultLoginDialog);
        GameAccountDefaultLoginDialog login = (GameAccountDefaultLoginDialog) ShadowDialog.getLatestDialog();
        // The game's xiaohao, one per line.
        waitFor(() -> login.binding.tvAccounts.getText().toString().equals("剑侠小号一\n剑侠小号二"));
        login.dismiss();

        list.getChildAt(1).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof GameRecycleAccountDialog);
        GameRecycleAccountDialog recycle = (GameRecycleAccountDialog) ShadowDialog.getLatestDialog();
        // The recycling prompt names the game by its full title.
        assertTrue(recycle.binding.tvContent.getText().toString().contains("剑侠风云-高返利版"));
        recycle.dismiss();

        list.getChildAt(2).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof GameOpenServerDateDialog);
        GameOpenServerDateDialog servers = (GameOpenServerDateDialog) ShadowDialog.getLatestDialog();
        // The server list arrives after the dialog opens, hence the wait.
        waitFor(() -> MainActivityTest.shownTitles(servers.binding.recyclerView).contains("双线98服"));
    }
}
