package com.a3733.cwbgamebox.adapter;

import static com.a3733.gamebox.testing.ApiServerRule.passDoubleTapGuard;
import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.a3733.cwbgamebox.bean.BeanSignIn;
import com.a3733.cwbgamebox.bean.BeanSignInList;
import com.a3733.gamebox.R;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.BeanAction;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.BeanWelfareCenter;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.ui.MainActivityTest;
import com.a3733.cwbgamebox.ui.login.HwLoginActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The native welfare list: each section shown by its view type, the game sign-ins as the stand-in serves them. */
@RunWith(RobolectricTestRunner.class)
public class UpWelfareCenterIndexAdapterTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    private static BeanWelfareCenter.DataBean section(int viewType, String bottomText) {
        BeanWelfareCenter.DataBean bean = new BeanWelfareCenter.DataBean();
        bean.setViewType(viewType);
        bean.setBottomText(bottomText);
        return bean;
    }

    /**
     * Empty web url and click id, so the action carries no link.
     */
    private static BeanAction action(String text1, String text2) {
        BeanAction action = new BeanAction();
        action.setText1(text1);
        action.setText2(text2);
        action.setWebUrl("");
        action.setClick_id("");
        return action;
    }

    @Test
    public void showsEachSectionByItsViewType() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<BeanSignInList> signIns = new ArrayList<>();
        // Real sign-in entries are fetched first; an error fails the test at once.
        HttpApi.getInstance().getGameSignInList(activity, 1, new ResponseListener<BeanSignIn>() {
            @Override
            public void onOk(BeanSignIn bean) {
                signIns.addAll(bean.getData().getList());
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                throw new AssertionError(errMsg);
            }
        });
        // Waits until the answer has filled the list, since the request is asynchronous.
        waitFor(() -> !signIns.isEmpty());

        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(rv);
        UpWelfareCenterIndexAdapter adapter = new UpWelfareCenterIndexAdapter(activity);
        adapter.setEnableFooter(false);
        rv.setAdapter(adapter);

        // Type 35 with showUser shows the user area; a guest sees 登录/注册.
        BeanWelfareCenter.DataBean top = section(35, null);
        BeanWelfareCenter.BgInfoBean bg = new BeanWelfareCenter.BgInfoBean();
        bg.setShowUser(true);
        top.setBgInfo(bg);
        BeanWelfareCenter.DataBean coins = section(37, null);
        coins.setTabActionList(Arrays.asList(action("金币商城", "金币兑换好礼"), action("每日任务", "做任务赚金币")));
        BeanWelfareCenter.DataBean hot = section(39, "查看全部活动");
        BeanWelfareCenter.HoTActBean act = new BeanWelfareCenter.HoTActBean();
        act.setTitle("周末充值返利");
        act.setDate("12-01 ~ 12-31");
        act.setAct_url("");
        act.setClick_id("");
        hot.setHotAct(Arrays.asList(act));
        BeanWelfareCenter.DataBean sign = section(45, null);
        sign.setSignInList(signIns);
        BeanWelfareCenter.DataBean bounty = section(46, null);
        BeanWelfareCenter.BountyTaskBean task = new BeanWelfareCenter.BountyTaskBean();
        BeanGame game = new BeanGame();
        game.setId("1001");
        game.setTitle("剑侠风云");
        task.setDetail(game);
        task.setResidue(3);
        // 7200 seconds is shown as 限时2小时, that is 2 hours.
        task.setLimited_time(7200);
        task.setGold("100");
        bounty.setBountyTaskList(Arrays.asList(task));
        // Six sections including type 999; each one still takes a child.
        adapter.addItems(Arrays.asList(top, coins, hot, sign, bounty, section(999, null)), true);

        // 20000 px of height lets every section be laid out, so all the expected texts can be
        // found at once.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        List<String> shown = MainActivityTest.shownTitles(rv);
        for (String text : new String[]{"登录/注册", "签到", "金币商城", "做任务赚金币", "周末充值返利", "查看全部活动",
                "剑侠风云-高返利版", "每日登录游戏自动签到", "领取任务", "限时2小时"}) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
        assertEquals(6, rv.getChildCount());

        // a guest's 签到 goes to sign in first
        View head = rv.getLayoutManager().findViewByPosition(0);
        // The guard is passed so the click is not taken as a double tap.
        passDoubleTapGuard();
        head.findViewById(R.id.tvSign).performClick();
        assertEquals(HwLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
