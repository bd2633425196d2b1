package com.a3733.cwbgamebox.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.a3733.gamebox.R;
import com.a3733.gamebox.testing.ApiServerRule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The list of gift codes: each row shows its code, and 复制 hands that code to the caller. */
@RunWith(RobolectricTestRunner.class)
public class CardPassAdapterTest {

    @Test
    public void copyHandsOnTheRowsCode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(rv);
        List<String> copied = new ArrayList<>();
        // The callback is a Kotlin function returning Unit, so the Java lambda has to return
        // Unit.INSTANCE.
        CardPassAdapter adapter = new CardPassAdapter(activity, code -> {
            copied.add(code);
            return kotlin.Unit.INSTANCE;
        });
        // Without the footer, position 1 is the second code.
        adapter.setEnableFooter(false);
        rv.setAdapter(adapter);
        adapter.addItems(Arrays.asList("GIFT-A1", "GIFT-B2"), true);
        // The list is measured and laid out by hand so findViewByPosition has rows to return.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);

        View second = rv.getLayoutManager().findViewByPosition(1);
        // The row prefixes the code with 礼包码:, but the callback gets the bare code.
        assertEquals("礼包码:GIFT-B2", ((TextView) second.findViewById(R.id.tvCardpass)).getText().toString());
        // Clears the double-tap guard so this click goes through.
        ApiServerRule.passDoubleTapGuard();
        second.findViewById(R.id.tvCopy).performClick();
        assertEquals(Arrays.asList("GIFT-B2"), copied);
    }
}
