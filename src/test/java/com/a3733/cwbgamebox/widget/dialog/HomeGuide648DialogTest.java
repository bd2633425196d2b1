package com.a3733.cwbgamebox.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.a3733.gamebox.databinding.DialogHomeGuide648BindingImpl;

import java.util.ArrayList;
import java.util.List;

import com.a3733.gamebox.testing.ApiServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeGuide648DialogTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * Answers are kept in click order. Each test expects exactly one.
     */
    private final List<Integer> answers = new ArrayList<>();

    private HomeGuide648Dialog show() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeGuide648Dialog dialog = new HomeGuide648Dialog(activity, answer -> {
            answers.add(answer);
            return null;
        });
        dialog.show();
        return dialog;
    }

    @Test
    public void inflatesItsBindingAndAnswersNext() {
        HomeGuide648Dialog dialog = show();
        // The generated Impl class shows the dialog was inflated through data binding.
        assertTrue(dialog.binding instanceof DialogHomeGuide648BindingImpl);
        assertTrue(dialog.isShowing());

        dialog.binding.tvNext.performClick();
        // Idles so the posted answer and dismissal have run before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        // Next answers 0 and skip answers 1.
        assertEquals(List.of(0), answers);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void skipAnswersOne() {
        HomeGuide648Dialog dialog = show();
        dialog.binding.tvSkip.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(1), answers);
        assertFalse(dialog.isShowing());
    }
}
