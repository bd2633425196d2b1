package com.a3733.cwbgamebox.ui.mine.badge;

import static com.a3733.gamebox.testing.ApiServerRule.passDoubleTapGuard;
import static com.a3733.gamebox.testing.ApiServerRule.signIn;
import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static com.a3733.gamebox.testing.ApiServerRule.waitForAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.a3733.cwbgamebox.adapter.BadgeAdapter;
import com.a3733.cwbgamebox.adapter.BadgeRecordAdapter;
import com.a3733.cwbgamebox.bean.BeanBadge;
import com.a3733.gamebox.R;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.ui.MainMySelfNewFragment;
import com.a3733.gamebox.widget.dialog.CommonDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The achievement badges: the badge wall, the badge records, a user's badge and a badge's detail, each started
 * with the extras its own start() writes (nothing in the app opens the badge wall yet).
 */
@RunWith(RobolectricTestRunner.class)
public class BadgeActivitiesTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static BeanBadge.BeanBadgeItem badge(String id, String recordId) {
        return new BeanBadge.BeanBadgeItem(id, "", "", "", "", "", 0, 0, 0, 0, recordId, 0, 0);
    }

    @Test
    public void theBadgeWallShowsTheGroupsTheLatelyGotBadgesAndTheirNotice() throws Exception {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BadgeActivity.class);
        intent.putExtra("title", "成就徽章");
        ActivityController<BadgeActivity> screen = Robolectric.buildActivity(BadgeActivity.class, intent).setup();
        BadgeActivity activity = screen.get();
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter() != null && ((BadgeAdapter) rv.getAdapter()).getItemRealityCount() == 3);

        List<String> titles = new ArrayList<>();
        for (BeanBadge.BeanBadgeList group : ((BadgeAdapter) rv.getAdapter()).getItems()) {
            titles.add(group.getTitle());
        }
        assertEquals(List.of("最近获得", "签到徽章", "游戏徽章"), titles);
        BeanBadge.BeanBadgeList lately = ((BadgeAdapter) rv.getAdapter()).getItem(0);
        assertEquals("点评家", lately.getList().get(0).getName());
        assertEquals("测试玩家", text(activity, R.id.tvNickname));
        assertEquals("未佩戴", text(activity, R.id.tvWear));

        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof CommonDialog);
        assertTrue(notice.isShowing());
        // the wall listens for sign-ins as long as it lives: closed, it leaves later tests' sign-ins alone
        screen.destroy();
    }

    @Test
    public void theRecordsAreGroupedByMonthNewestFirst() throws Exception {
        signIn();
        BadgeRecordActivity activity = Robolectric.buildActivity(BadgeRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BadgeRecordActivity.class)).setup().get();
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter() != null && ((BadgeRecordAdapter) rv.getAdapter()).getItemRealityCount() == 3);
        BadgeRecordAdapter adapter = (BadgeRecordAdapter) rv.getAdapter();
        assertEquals("2025年", adapter.getItem(0).getYear_text());
        assertTrue(adapter.getItem(0).is_show_year());
        assertEquals("12 月", adapter.getItem(1).getMonth_text());
        assertTrue(adapter.getItem(1).is_show_year());
        assertEquals("11 月", adapter.getItem(2).getMonth_text());
        assertTrue(!adapter.getItem(2).is_show_year());
        assertEquals("初入江湖", adapter.getItem(2).getList().get(0).getName());
        assertEquals(1, adapter.getItem(2).getList().get(0).is_expire());

        // a next page that goes on with the last month adds its badges to that month's group
        BeanBadge.BeanBadgeList november = adapter.getItem(2);
        int badges = november.getList().size();
        BeanBadge.BeanBadgeList more = new Gson().fromJson("{\"month_text\":\"11 月\",\"list\":[{\"name\":\"签到新手\",\"create_time\":"
                + november.getList().get(0).getCreate_time() + "}]}", BeanBadge.BeanBadgeList.class);
        adapter.addItems(List.of(more), false);
        assertEquals(3, adapter.getItemRealityCount());
        assertEquals(badges + 1, adapter.getItem(2).getList().size());
    }

    @Test
    public void aUsersBadgeShowsTheBadgeAndItsOwner() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BadgeUserActivity.class);
        intent.putExtra("item", badge("1", "104"));
        intent.putExtra("plugin_USER_ID", "10002");
        BadgeUserActivity activity = Robolectric.buildActivity(BadgeUserActivity.class, intent).setup().get();
        waitFor(() -> "签到新手".equals(text(activity, R.id.tvName)));
        assertEquals("3733官方", text(activity, R.id.tvNickname));
        assertEquals("已有2人获得", text(activity, R.id.tvGetNumber));
        assertEquals("累计签到7天", text(activity, R.id.tvDesc));
    }

    @Test
    public void aBadgeTheUserHasNotGotIsRefused() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BadgeUserActivity.class);
        intent.putExtra("item", badge("5", "104"));
        intent.putExtra("plugin_USER_ID", "10002");
        BadgeUserActivity activity = Robolectric.buildActivity(BadgeUserActivity.class, intent).setup().get();
        waitForAnswers();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyView).getVisibility());
        assertEquals("", text(activity, R.id.tvName));
    }

    @Test
    public void aBadgesDetailShowsItsSeriesAndWearsAGotBadge() throws Exception {
        signIn();
        MainMySelfNewFragment.wearBadge = null;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BadgeDetailActivity.class);
        intent.putExtra("item", badge("1", "101"));
        intent.putExtra("is_record", false);
        BadgeDetailActivity activity = Robolectric.buildActivity(BadgeDetailActivity.class, intent).setup().get();
        waitFor(() -> "签到新手".equals(text(activity, R.id.tvName)));
        RecyclerView strip = activity.findViewById(R.id.rvSelect);
        assertEquals(2, strip.getAdapter().getItemCount());
        assertEquals("佩戴", text(activity, R.id.tvWear));

        passDoubleTapGuard();
        activity.findViewById(R.id.tvWear).performClick();
        waitFor(() -> "取消佩戴".equals(text(activity, R.id.tvWear)));
        assertEquals("101", MainMySelfNewFragment.wearBadge.getRecord_id());
    }

    @Test
    public void anExpiredBadgeOfTheRecordsCanNotBeWorn() throws Exception {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BadgeDetailActivity.class);
        intent.putExtra("item", badge("3", "102"));
        intent.putExtra("is_record", true);
        BadgeDetailActivity activity = Robolectric.buildActivity(BadgeDetailActivity.class, intent).setup().get();
        waitFor(() -> "初入江湖".equals(text(activity, R.id.tvName)));
        assertEquals(View.GONE, activity.findViewById(R.id.rvSelect).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tvWear).getVisibility());
        assertTrue(text(activity, R.id.tvGetTime).endsWith("已过期"));
    }
}
