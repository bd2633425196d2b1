package com.a3733.cwbgamebox.ui.mine;

import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import org.robolectric.RuntimeEnvironment;

import com.a3733.cwbgamebox.adapter.UpMyVideoAdapter;
import com.a3733.cwbgamebox.utils.screenRecord.ScreenRecordManager;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.ui.etc.VideoPlayerActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/** 我的视频: the .mp4 files of the record folder, the newest first; deleting one, playing one. */
@RunWith(RobolectricTestRunner.class)
public class MyVideoActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    private File older;
    private File newer;

    @Before
    public void record() throws Exception {
        // ScreenRecordManager's video folder is where the screen looks for recordings. The folder
        // is created first because a fresh test environment may not have it yet.
        File dir = new File(ScreenRecordManager.getInstance().getVideoDir());
        dir.mkdirs();
        // The modification times, 1,000,000 and 2,000,000 ms, set the expected order. The newer
        // file comes first whatever the names or the order of writing.
        older = video(dir, "王者对决_quality1.mp4", 1_000_000L);
        newer = video(dir, "竞速赛道_quality3.mp4", 2_000_000L);
        // A non-.mp4 file in the same folder. The expected count of 2 shows that it is left out of
        // the list.
        Files.write(new File(dir, "notes.txt").toPath(), new byte[] {1});
    }

    private static File video(File dir, String name, long modified) throws Exception {
        File file = new File(dir, name);
        Files.write(file.toPath(), new byte[] {0, 0, 0, 24});
        file.setLastModified(modified);
        // Gives Robolectric's media retriever a 320x200 frame for this path, so a frame read at
        // time 1 returns a bitmap.
        ShadowMediaMetadataRetriever.addFrame(file.getAbsolutePath(), 1,
                Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888));
        return file;
    }

    private static MyVideoActivity open() {
        // Storage permissions are granted before the screen starts, so it opens with access
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The intent comes from the screen's own start(), so the screen is opened with exactly the
        // extras start() writes.
        MyVideoActivity.Companion.start(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(MyVideoActivity.class, intent).setup().get();
    }

    private static List<String> names(MyVideoActivity screen) {
        List<String> names = new ArrayList<>();
        for (File file : screen.mAdapter.getItems()) {
            names.add(file.getName());
        }
        return names;
    }

    @Test
    public void listsTheRecordingsNewestFirstAndDeletesOne() throws Exception {
        MyVideoActivity screen = open();
        waitFor(() -> names(screen).size() == 2);
        assertEquals(List.of(newer.getName(), older.getName()), names(screen));
        // Measuring and laying out by hand makes the RecyclerView bind its rows. Without it,
        // findViewHolderForAdapterPosition returns null.
        screen.mRecyclerView.measure(0, 0);
        screen.mRecyclerView.layout(0, 0, 1080, 1920);
        UpMyVideoAdapter.VideoHolder first =
                (UpMyVideoAdapter.VideoHolder) screen.mRecyclerView.findViewHolderForAdapterPosition(0);
        // The row shows the file name without its _quality suffix and extension, and shows
        // quality3 as 高清.
        assertEquals("竞速赛道", first.getBinding().tvName.getText().toString());
        assertEquals("高清", first.getBinding().tvQuality.getText().toString());

        first.getBinding().tvDelete.performClick();
        // The deletion is only seen once the list has shrunk to one entry.
        waitFor(() -> names(screen).size() == 1);
        assertFalse(newer.exists());
        assertEquals(List.of(older.getName()), names(screen));
    }

    @Test
    public void tappingARecordingPlaysIt() throws Exception {
        MyVideoActivity screen = open();
        waitFor(() -> names(screen).size() == 2);
        screen.mRecyclerView.measure(0, 0);
        screen.mRecyclerView.layout(0, 0, 1080, 1920);
        // Position 1 is the older file, because the list runs newest first.
        screen.mRecyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        BeanGame.VideoBean video = (BeanGame.VideoBean) play.getSerializableExtra(VideoPlayerActivity.EXTRA_VIDEO);
        // The player receives the file's absolute local path as the video URL.
        assertEquals(older.getAbsolutePath(), video.getUrl());
        // Building the player from this intent checks that it can start from the extras as sent.
        Robolectric.buildActivity(VideoPlayerActivity.class, play).setup();
    }
}
