package com.tencent.qqminisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.testing.ApiServerRule;
import com.google.gson.Gson;
import com.tencent.qqmini.sdk.launcher.model.MiniAppInfo;
import com.tencent.qqminisdk.activity.JumpActivity;
import com.tencent.qqminisdk.dialog.QQMiniGameInquireDialog;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Leaving a QQ mini game: the dialog offers recommended mini games, going on, or quitting. */
@RunWith(RobolectricTestRunner.class)
public class QQMiniGameInquireDialogTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void aRecommendedGameIsOpenedThroughItsShareLink() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QQMiniGameInquireDialog dialog = new QQMiniGameInquireDialog(activity, new MiniAppInfo(), () -> null);
        dialog.show();
        // Game 1004 from the rule's store is the mini game whose share link carries aid
        // 1112223334, as asserted below.
        BeanGame game = new Gson().fromJson(api.server().getStore().findGame("1004"), BeanGame.class);
        dialog.setRecommend(List.of(game));
        // This runs pending main-thread work so the recommendation is applied before the views are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("即点即玩精品小游戏", dialog.getBinding().tvTitle.getText().toString());
        RecyclerView like = dialog.getBinding().rvLike;
        // A RecyclerView adds no children until it is measured and laid out. A width of 900 gives
        // room for the first cell.
        like.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        like.layout(0, 0, 900, like.getMeasuredHeight());
        View cell = like.getChildAt(0);
        assertEquals("弓箭手大作战", ((TextView) cell.findViewById(R.id.tvName)).getText().toString());

        // A cell click closes the dialog and starts the share link from the application, not the
        // activity.
        cell.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("a3733qm://minisdk/open?ext={aid=1112223334}", next.getDataString());
        // The link must resolve to JumpActivity through the manifest, so the a3733qm scheme has to
        // stay routed there.
        ResolveInfo target = activity.getPackageManager().resolveActivity(next, 0);
        assertNotNull(target);
        assertEquals(JumpActivity.class.getName(), target.activityInfo.name);
    }

    @Test
    public void withoutRecommendationsItOnlyAsksWhetherToQuit() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] continued = {false};
        QQMiniGameInquireDialog dialog = new QQMiniGameInquireDialog(activity, new MiniAppInfo(), () -> {
            continued[0] = true;
            return null;
        });
        dialog.show();
        // A null list counts as no recommendations: only the quit question is shown, and the list
        // is hidden.
        dialog.setRecommend(null);
        assertEquals("确定要退出游戏吗？", dialog.getBinding().tvTitle.getText().toString());
        assertEquals(View.GONE, dialog.getBinding().rvLike.getVisibility());

        // Continue runs the callback and closes the dialog.
        dialog.getBinding().tvContinue.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(continued[0]);
        assertFalse(dialog.isShowing());
    }
}
