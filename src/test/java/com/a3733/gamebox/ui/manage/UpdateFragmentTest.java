package com.a3733.gamebox.ui.manage;

import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.magic.SharedPreferMagic;
import com.a3733.gamebox.testing.ApiServerRule;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The update list: the store's games whose installed version is older than the store's. */
@RunWith(RobolectricTestRunner.class)
public class UpdateFragmentTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * Registers the package with the shadow PackageManager. The label is the package name so the
     * app has a non-null label.
     */
    private static void install(FragmentActivity activity, String packageName, String versionName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = versionName;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    private static List<String> titles(UpdateFragment page) {
        List<String> titles = new ArrayList<>();
        for (BeanGame game : page.adapter.getItems()) {
            titles.add(game.getTitle());
        }
        return titles;
    }

    @Test
    public void listsTheInstalledGamesWithANewerVersion() throws Exception {
        // Set before the page is created, so the setting is in effect when the page first reads
        // installed apps.
        SharedPreferMagic.getInstance().setAppManagerGetInstalledApp(true);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        install(host, "com.example.jianxia", "1.0.0", 100);   // the store has 1.2.0 (120)
        install(host, "com.example.sanguo", "2.0.1", 201);    // as new as the store's
        install(host, "com.example.notinstore", "1.0", 1);

        // Only jianxia should remain, because sanguo is already current and notinstore has no
        // store entry.
        UpdateFragment page = UpdateFragment.newInstance(false);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        waitFor(() -> !page.adapter.getItems().isEmpty());
        assertEquals(List.of("剑侠风云-高返利版"), titles(page));
        // Rows are created only on layout. The measure call uses UNSPECIFIED specs, then a
        // 1080×1920 layout makes child 0 exist.
        page.mRecyclerView.measure(0, 0);
        page.mRecyclerView.layout(0, 0, 1080, 1920);
        TextView version = page.mRecyclerView.getChildAt(0).findViewById(R.id.tvVersion);
        // The installed versionName, an arrow, then the store's version.
        assertEquals("1.0.0 → 1.2.0", version.getText().toString());
    }
}
