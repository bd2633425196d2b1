package com.a3733.cwbgamebox.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.luhaoming.libraries.widget.HMRecyclerView;

import com.a3733.cwbgamebox.ui.home.UpIndexActivity;
import com.a3733.gamebox.R;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.UpHomeSelectIndex;
import com.a3733.gamebox.download.DownloadMagic;
import com.a3733.gamebox.magic.SharedPreferMagic;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.ui.up.bean.AppInfo;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpIndexSandboxAdapterTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * Rebuilt before each test from the sandbox page that the rule's server serves.
     */
    private FragmentActivity activity;
    private HMRecyclerView list;
    private UpIndexItemAdapter page;

    /** The sandbox page (UpIndexFragment "100" of the game library) with the sections the stand-in serves. */
    @Before
    public void openSandboxPage() throws Exception {
        // the strip reads the sandbox's apps on the io scheduler: read them at once
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        list = new HMRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        page = new UpIndexItemAdapter(activity, null);
        page.setEnableFooter(false);
        list.setAdapter(page);
        // Page 1 of the sandbox index; its sections fill the adapter once the answer arrives.
        HttpApi.getInstance().getUpSandboxIndex(activity, 1, new ResponseListener<UpHomeSelectIndex>() {
            @Override
            public void onOk(UpHomeSelectIndex bean) {
                page.addItems(bean.getData(), true);
            }
        });
        // Blocks until the request's answer is delivered, so the page has its sections before
        // layout.
        ApiServerRule.waitForAnswers();
        layout();
    }

    @After
    public void resetSchedulers() {
        // Clears the trampoline io handler so it does not carry into other tests.
        RxJavaPlugins.reset();
    }

    @Test
    public void stripMarksTheAppsWithANewerGameAndUpdatesOne() throws Exception {
        UpIndexSandboxAdapter strip = strip();
        // The strip starts with the six entries that come from the served page.
        assertEquals(6, strip.getItemCount());
        // the SqBox stand-in installs nothing: the strip gets two apps as the engine would list them
        strip.addItems(apps(), true);
        // Asks the server about the listed apps; the marks only appear after the answers and a new
        // layout.
        strip.loadGameInfo();
        ApiServerRule.waitForAnswers();
        layout();

        // The app at version 100 gets the 更新 button; the one at 201 gets none.
        View jianxia = stripView().getChildAt(0);
        TextView update = jianxia.findViewById(R.id.sBoxUpdateBtn);
        assertEquals(View.VISIBLE, update.getVisibility());
        assertEquals("更新", update.getText().toString());
        assertEquals(View.GONE, stripView().getChildAt(1).findViewById(R.id.sBoxUpdateBtn).getVisibility());

        // Tapping the marked app opens a dialog, and its update button queues the download of game
        // "1001".
        jianxia.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvUpdate).performClick();
        assertNotNull(DownloadMagic.getInstance().getDownloadInfo("1001"));
        // Cancelled so the queued download does not remain after the test.
        DownloadMagic.getInstance().cancelDownload("1001");
    }

    @Test
    public void longPressPinsAnAppFirstOrDeletesIt() throws Exception {
        UpIndexSandboxAdapter strip = strip();
        strip.addItems(apps(), true);
        layout();
        // Pinning the second app moves it to the front of the strip and of the saved sort order.
        stripView().getChildAt(1).findViewById(R.id.clContent).performLongClick();
        strip.getPopup().getContentView().findViewById(R.id.ll_top).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.example.sanguo", strip.getItems().get(0).getPackageName());
        assertEquals("com.example.sanguo", SharedPreferMagic.getInstance().getSandBoxAppSortNew().get(0).getPackageName());

        // Laid out again so child 0 is the view of the newly first app.
        layout();
        stripView().getChildAt(0).findViewById(R.id.clContent).performLongClick();
        // Deleting the pinned app leaves only the other one.
        strip.getPopup().getContentView().findViewById(R.id.ll_del).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, strip.getItems().size());
        assertEquals("com.example.jianxia", strip.getItems().get(0).getPackageName());
    }

    @Test
    public void unfoldedSectionRenamesAnAppOnLongPress() throws Exception {
        // Item 0 of the page is the sandbox section; it is given 2 + 5 = 7 apps.
        UpHomeSelectIndex.DataBean sandbox = page.getItem(0);
        List<AppInfo> apps = apps();
        for (int i = 0; i < 5; i++) {
            apps.add(app("com.example.app" + i, "应用" + i, 1));
        }
        sandbox.setSandboxList(apps);
        page.notifyItemChanged(0);
        layout();
        // Unfolding shows the grid with every app, so all 7 can be reached.
        list.getChildAt(0).findViewById(R.id.tvArrowMore).performClick();
        layout();
        RecyclerView grid = (RecyclerView) ((ViewGroup) list.getChildAt(0).findViewById(R.id.llColumn)).getChildAt(0);
        assertEquals(7, grid.getAdapter().getItemCount());

        // A long press opens an item list; item 0 opens a rename dialog whose view is an EditText.
        grid.getChildAt(0).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(rename).getView()).setText("我的剑侠");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        layout();
        assertEquals("我的剑侠", ((TextView) grid.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void adEntryOpensItsActionPage() {
        // Section 1 holds the ad entries, two on the served page.
        ViewGroup ads = list.getChildAt(1).findViewById(R.id.ll);
        assertEquals(2, ads.getChildCount());
        assertEquals("热门网游", ((TextView) ads.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
        ads.getChildAt(0).performClick();
        assertEquals(UpIndexActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private UpIndexSandboxAdapter strip() {
        return (UpIndexSandboxAdapter) stripView().getAdapter();
    }

    /**
     * The strip is the first child of llColumn in section 0.
     */
    private RecyclerView stripView() {
        return (RecyclerView) ((ViewGroup) list.getChildAt(0).findViewById(R.id.llColumn)).getChildAt(0);
    }

    private static List<AppInfo> apps() {
        List<AppInfo> apps = new ArrayList<>();
        apps.add(app("com.example.jianxia", "剑侠风云", 100));
        apps.add(app("com.example.sanguo", "三国无双", 201));
        return apps;
    }

    private static AppInfo app(String packageName, String name, int versionCode) {
        AppInfo app = new AppInfo();
        app.setPackageName(packageName);
        app.setAppName(name);
        app.setVersionCode(versionCode);
        return app;
    }

    /**
     * Idles before and after layout so rebinds and posted work finish first.
     */
    private void layout() {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
