package com.a3733.cwbgamebox.widget;

import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.a3733.cwbgamebox.ui.home.UpCollectionDetailsActivity;
import com.a3733.cwbgamebox.widget.dialog.DetailAnnouncementDialog;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.JBeanGameDetail;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.ui.MainActivityTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** The detail page's welfare announcements, their full list and a collection notice opening the collection. */
@RunWith(RobolectricTestRunner.class)
public class CommonAnnouncementLayoutTest {

    /**
     * JUnit makes a new instance per test, so each test gets a fresh rule and fresh server data.
     */
    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * Started activities are recorded on this host, which lets the click tests read the next
     * started Intent.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * These tests use type 0 for plain welfare notices and type 1 for the collection notice.
     */
    private static JBeanGameDetail.FuLiNotice notice(String tag, String title, int type, String id) {
        JBeanGameDetail.FuLiNotice n = new JBeanGameDetail.FuLiNotice();
        n.setTag_name(tag);
        n.setTitle(title);
        n.setType(type);
        n.setId(id);
        n.setUrl("");
        return n;
    }

    /**
     * Only the notice list is filled in, so the layout has nothing else to draw from.
     */
    private static JBeanGameDetail.DataBean detail(JBeanGameDetail.FuLiNotice... notices) {
        List<JBeanGameDetail.FuLiNotice> list = new ArrayList<>();
        for (JBeanGameDetail.FuLiNotice n : notices) {
            list.add(n);
        }
        JBeanGameDetail.ExtraInfo extraInfo = new JBeanGameDetail.ExtraInfo();
        extraInfo.setFuliNotice(list);
        JBeanGameDetail.DataBean bean = new JBeanGameDetail.DataBean();
        bean.setExtraInfo(extraInfo);
        return bean;
    }

    /**
     * Setting the content view first attaches the layout so its RecyclerView can bind rows. The
     * wait is for at least one bound row, so callers pass at least one notice.
     */
    private CommonAnnouncementLayout show(JBeanGameDetail.DataBean bean) throws Exception {
        CommonAnnouncementLayout layout = new CommonAnnouncementLayout(host);
        host.setContentView(layout);
        layout.setDataAndUI(host, bean);
        waitFor(() -> layout.getBinding().rvAnnouncement.getChildCount() > 0);
        return layout;
    }

    @Test
    public void listsItsNotices() throws Exception {
        CommonAnnouncementLayout layout = show(detail(
                notice("福利", "每日登录送元宝", 0, "1"),
                notice("活动", "周末充值双倍返利", 0, "2")));

        List<String> shown = MainActivityTest.shownTitles(layout);
        assertTrue(shown.contains("每日登录送元宝"));
        assertTrue(shown.contains("周末充值双倍返利"));
        assertTrue(shown.contains("福利"));
        // With two notices the "more" link stays hidden.
        assertEquals(View.GONE, layout.getBinding().tvMore.getVisibility());
    }

    @Test
    public void moreShowsAllNoticesInTheDialog() throws Exception {
        CommonAnnouncementLayout layout = show(detail(
                notice("福利", "公告一", 0, "1"),
                notice("福利", "公告二", 0, "2"),
                notice("活动", "公告三", 0, "3"),
                notice("活动", "公告四", 0, "4")));

        // With four notices the third is not shown inline, and the "more" link appears instead.
        assertFalse(MainActivityTest.shownTitles(layout).contains("公告三"));
        assertEquals(View.VISIBLE, layout.getBinding().tvMore.getVisibility());

        layout.getBinding().tvMore.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DetailAnnouncementDialog);
        assertTrue(dialog.isShowing());
        View content = ((DetailAnnouncementDialog) dialog).getBinding().getRoot();
        // The dialog's list binds later, so wait for the last notice before checking all four.
        waitFor(() -> MainActivityTest.shownTitles(content).contains("公告四"));
        assertTrue(MainActivityTest.shownTitles(content).containsAll(List.of("公告一", "公告二", "公告三", "公告四")));
    }

    @Test
    public void collectionNoticeOpensTheCollection() throws Exception {
        // The collection page is opened and loaded by a signed-in user.
        ApiServerRule.signIn();
        CommonAnnouncementLayout layout = show(detail(notice("合集", "经典角色扮演合集上线", 1, "301")));

        // Tapping the type-1 notice starts the collection page, with the notice id as the "id"
        // extra.
        layout.getBinding().rvAnnouncement.getChildAt(0).performClick();
        Intent opened = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(UpCollectionDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("301", opened.getStringExtra("id"));

        // The recorded Intent is used to build the real page, so it loads collection 301 from the
        // server.
        UpCollectionDetailsActivity page = Robolectric.buildActivity(UpCollectionDetailsActivity.class, opened).setup().visible().get();
        waitFor(() -> "经典角色扮演合集".equals(page.getBinding().tvTitle.getText().toString()));
        assertEquals("合集UP主：资源搬运工", page.getBinding().tvNickname.getText().toString());
        View content = page.findViewById(android.R.id.content);
        waitFor(() -> MainActivityTest.shownTitles(content).contains("星海征途"));
        assertTrue(MainActivityTest.shownTitles(content).contains("剑侠风云-高返利版"));
        // 三国无双GM版 is a served game that is not in collection 301, so it must not be listed.
        assertFalse(MainActivityTest.shownTitles(content).contains("三国无双GM版"));
    }

    @Test
    public void collectingTheCollectionIsKept() throws Exception {
        ApiServerRule.signIn();
        Intent intent = new Intent(host, UpCollectionDetailsActivity.class).putExtra("id", "302");
        UpCollectionDetailsActivity page = Robolectric.buildActivity(UpCollectionDetailsActivity.class, intent).setup().visible().get();
        // getCollection stays null until the load answers.
        waitFor(() -> page.getCollection() != null);
        assertFalse(page.mToolbar.iv_right.isSelected());
        int collects = page.getCollection().getCollects();

        page.toggleCollect();
        waitFor(() -> page.mToolbar.iv_right.isSelected());
        assertEquals(collects + 1, page.getCollection().getCollects());

        // A second page built from the same Intent must get the selected state and the raised
        // count back from the server. That shows the toggle was stored, not just kept on the first
        // page.
        UpCollectionDetailsActivity again = Robolectric.buildActivity(UpCollectionDetailsActivity.class, intent).setup().visible().get();
        waitFor(() -> again.getCollection() != null);
        assertTrue(again.mToolbar.iv_right.isSelected());
        assertEquals(collects + 1, again.getCollection().getCollects());
    }

    @Test
    public void aMissingCollectionSaysItIsGone() throws Exception {
        ApiServerRule.signIn();
        // The server has no collection 999, so the load view shows the gone message.
        Intent intent = new Intent(host, UpCollectionDetailsActivity.class).putExtra("id", "999");
        UpCollectionDetailsActivity page = Robolectric.buildActivity(UpCollectionDetailsActivity.class, intent).setup().visible().get();
        CommonLoadLayout load = page.getBinding().mDetailLoadLayout;
        waitFor(() -> load.getBinding().llError.getVisibility() == View.VISIBLE);
        assertEquals(host.getString(R.string.sorry_content_gone), load.getBinding().tvError.getText().toString());
    }
}
