package com.a3733.cwbgamebox.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.luhaoming.libraries.widget.HMRecyclerView;

import com.a3733.gamebox.R;

import java.util.List;

import com.a3733.gamebox.testing.ApiServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpCommentFilterAdapterTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void listsFiltersAndSelectsTheTappedOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HMRecyclerView recyclerView = new HMRecyclerView(activity);
        activity.setContentView(recyclerView);
        UpCommentFilterAdapter adapter = new UpCommentFilterAdapter(activity);
        // With no footer, the child count equals the number of filters, 3.
        adapter.setEnableFooter(false);
        recyclerView.setAdapter(adapter);

        adapter.addItems(List.of("最新", "最热", "有图"), true);
        // The filter is set before the first layout, so the first bind already marks "最新" as
        // selected.
        adapter.setFilter("最新");
        layout(recyclerView);

        assertEquals(3, recyclerView.getChildCount());
        assertEquals("最热", text(recyclerView, 1).getText().toString());
        assertTrue(text(recyclerView, 0).isSelected());

        recyclerView.getChildAt(1).performClick();
        // A second layout rebinds the rows, so the selected states reflect the tap.
        layout(recyclerView);

        assertEquals("最热", adapter.getMFilter());
        assertTrue(text(recyclerView, 1).isSelected());
        // Only one filter is selected at a time: the tapped one gains it and the old one loses it.
        assertFalse(text(recyclerView, 0).isSelected());
    }

    private static TextView text(HMRecyclerView recyclerView, int position) {
        return recyclerView.getChildAt(position).findViewById(R.id.tvFilter);
    }

    /**
     * Idles first so pending adapter updates apply, then lays out at an exact 1080 by 1920.
     */
    private static void layout(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
