package com.a3733.cwbgamebox.ui.home.cdetail;

import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanGameDetail;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.ui.MainActivityTest;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The game intro screen: the game's introduction and its info rows, the privacy row opening the game's permissions. */
@RunWith(RobolectricTestRunner.class)
public class GameIntroActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * One info row. url is null for plain rows.
     */
    static JBeanGameDetail.InformationBean row(String type, String title, String text, List<String> url) {
        JBeanGameDetail.InformationBean row = new JBeanGameDetail.InformationBean();
        row.setType(type);
        row.setTitle(title);
        row.setText(text);
        row.setUrl(url);
        return row;
    }

    /** The detail of game 1001 as the game's detail page holds it. */
    static JBeanGameDetail.DataBean detail(List<JBeanGameDetail.InformationBean> information) {
        BeanGame game = new BeanGame();
        game.setId("1001");
        game.setTitle("剑侠风云-高返利版");
        game.setNewstext("一款武侠题材的角色扮演手游。");
        JBeanGameDetail.ExtraInfo extra = new JBeanGameDetail.ExtraInfo();
        extra.setInformation(information);
        JBeanGameDetail.DataBean data = new JBeanGameDetail.DataBean();
        data.setDetail(game);
        data.setExtraInfo(extra);
        return data;
    }

    /**
     * The page gets all its data from the intent: the detail under "item" and the intro text under
     * "title".
     */
    private static GameIntroActivity open(JBeanGameDetail.DataBean data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameIntroActivity.class);
        intent.putExtra("item", data);
        intent.putExtra("title", "一款武侠题材的角色扮演手游。");
        return Robolectric.buildActivity(GameIntroActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheGamesInfoRowsAndOpensItsPermissions() throws Exception {
        GameIntroActivity screen = open(detail(Arrays.asList(
                row("version", "版本", "1.2.0", null),
                row("age", "年龄", "12+", null),
                row("privacy", "隐私", null, Collections.singletonList("privacy")))));

        assertEquals("一款武侠题材的角色扮演手游。", screen.binding.tvGameIntro.getText().toString());
        assertEquals(View.VISIBLE, screen.binding.llDetailInfo.getVisibility());
        RecyclerView rows = screen.binding.rvDetailInfo;
        // The privacy row shows 隐私政策 and 权限详情 although its text is null, so those labels come from
        // the row type.
        waitFor(() -> MainActivityTest.shownTitles(rows).containsAll(Arrays.asList("版本", "1.2.0", "年龄", "12+", "隐私", "隐私政策", "权限详情")));

        // Child index follows list order while all three rows are attached, so the privacy row is
        // child 2.
        View privacyRow = rows.getChildAt(2);
        privacyRow.findViewById(R.id.tvPermission).performClick();
        // The permission text is not in the row data, so the dialog is polled until it is shown.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        String msg = ((TextView) dialog.findViewById(R.id.tvMsg)).getText().toString();
        assertTrue(msg, msg.contains("存储：保存游戏资源与截图") && msg.contains("网络：连接游戏服务器"));
    }

    @Test
    public void withoutInfoRowsOnlyTheIntroductionShows() {
        // A null information list must hide llDetailInfo instead of failing.
        GameIntroActivity screen = open(detail(null));
        assertEquals("一款武侠题材的角色扮演手游。", screen.binding.tvGameIntro.getText().toString());
        assertEquals(View.GONE, screen.binding.llDetailInfo.getVisibility());
    }
}
