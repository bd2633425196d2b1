package com.a3733.gamebox.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.a3733.cwbgamebox.widget.dialog.SimpleSelectDialog;

import java.util.ArrayList;
import java.util.List;

import com.a3733.gamebox.testing.ApiServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import kotlin.Unit;

/** The simple select dialog hands back the option picked on its wheel. */
@RunWith(RobolectricTestRunner.class)
public class SimpleSelectDialogTest {

    /**
     * Lets each test use passDoubleTapGuard and whatever API the dialog reaches.
     */
    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * Each answer holds {confirmed, index} in the order the callback was called.
     */
    private final List<Object[]> answers = new ArrayList<>();

    private SimpleSelectDialog open(int selectPos) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleSelectDialog dialog = new SimpleSelectDialog(activity, "选择区服", selectPos,
                new ArrayList<>(List.of("双线1服", "双线2服", "双线3服", "双线4服")));
        // The listener is a Kotlin function type returning Unit, so the Java lambda has to return
        // Unit.INSTANCE.
        dialog.setOnClickLister((confirmed, index) -> {
            answers.add(new Object[]{confirmed, index});
            return Unit.INSTANCE;
        });
        dialog.show();
        // Runs the work posted by show before the wheel's selection is read.
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void confirmReturnsThePickedOption() {
        SimpleSelectDialog dialog = open(1);
        assertEquals("选择区服", dialog.getBinding().tvTitle.getText().toString());
        assertEquals(1, dialog.getBinding().mWheelView.getSeletedIndex());

        // Index 3 is the fourth option, "双线4服".
        dialog.getBinding().mWheelView.setSeletion(3);
        dialog.getBinding().btnConfirm.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(1, answers.size());
        assertEquals(true, answers.get(0)[0]);
        assertEquals(3, answers.get(0)[1]);
        assertEquals("双线4服", dialog.getBinding().mWheelView.getSeletedItem());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelSaysNotConfirmed() {
        SimpleSelectDialog dialog = open(0);
        dialog.getBinding().btnCancel.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(1, answers.size());
        // Cancel still calls the listener once, with confirmed false.
        assertEquals(false, answers.get(0)[0]);
        assertTrue(!dialog.isShowing());
    }
}
