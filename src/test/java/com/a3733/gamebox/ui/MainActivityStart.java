package com.a3733.gamebox.ui;

import static com.a3733.gamebox.testing.ApiServerRule.waitFor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.a3733.cwbgamebox.event.MainTabCheckEvent;
import com.a3733.gamebox.testing.ApiServerRule;

import cn.luhaoming.libraries.magic.RxBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command of the README (not one of the tests): starts the API stand-in, runs the launcher
 * against it and saves what each main tab shows into target/main-tabs, as tab-N.png and tab-N.txt
 * (the visible views, one per line, indented by depth).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class MainActivityStart {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void start() throws Exception {
        File out = new File("target/main-tabs");
        // Paths are relative to the working directory. Old files are removed so a tab that is not
        // reached in this run leaves no stale output.
        out.mkdirs();
        for (File old : out.listFiles()) {
            old.delete();
        }
        ActivityController<MainActivity> controller = MainActivityTest.launch();
        MainActivity activity = controller.get();
        View root = activity.getWindow().getDecorView();
        // Walks every tab number from TAB_HOME to TAB_MY, so those constants must bound a
        // contiguous range.
        for (int tab = MainActivity.TAB_HOME; tab <= MainActivity.TAB_MY; tab++) {
            RxBus.getDefault().post(new MainTabCheckEvent(tab));
            // Waits a fixed 3 s of real time while the looper keeps running, giving the tab's
            // requests time to be answered and drawn.
            long until = System.currentTimeMillis() + 3000;
            waitFor(() -> System.currentTimeMillis() > until);
            // A tab the activity did not switch to is left unsaved.
            if (activity.getCurrentTab() != tab) {
                continue;
            }
            StringBuilder dump = new StringBuilder();
            describe(root, 0, dump);
            Files.write(new File(out, "tab-" + tab + ".txt").toPath(), dump.toString().getBytes(StandardCharsets.UTF_8));
            // The bitmap takes the root's laid-out size from the qualifiers above: 360×780 dp at
            // xxhdpi (×3) gives 1080×2340 px.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (OutputStream png = new FileOutputStream(new File(out, "tab-" + tab + ".png"))) {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
            System.out.println("main tab " + tab + " saved to " + out.getAbsolutePath());
        }
        // The activity's lifecycle is ended before the rule stops the server.
        controller.pause().stop().destroy();
    }

    private static void describe(View view, int depth, StringBuilder dump) {
        // isShown is false under any hidden ancestor, so hidden subtrees are left out entirely.
        if (!view.isShown()) {
            return;
        }
        dump.append("  ".repeat(depth)).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID && view.getResources() != null) {
            try {
                dump.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id made in code has no name
            }
        }
        // Only non-empty text is written, in quotes after the class and id.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            dump.append(" \"").append(((TextView) view).getText()).append('"');
        }
        dump.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), depth + 1, dump);
            }
        }
    }
}
