package cn.luhaoming.libraries.base;

import android.view.MotionEvent;

/**
 * A screen that knows whether the user's finger is moving on it, so that timers refreshing its rows
 * can wait until the drag ends.
 */
public abstract class BasicActivity extends HMBaseActivity {

    private boolean dragging;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // ACTION_DOWN leaves the flag alone, so a tap alone never counts as a drag. A secondary
        // finger lifting is ACTION_POINTER_UP, so the flag stays set until the last finger leaves.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        // The flag is updated before the event reaches the views, so their handlers already see
        // the new state.
        return super.dispatchTouchEvent(ev);
    }

    public boolean isDragging() {
        return dragging;
    }

    /** Whether a game-detail link left in the clipboard opens that game when this screen shows. */
    public boolean isCheckJumpGameDetails() {
        return true;
    }

    public BasicActivity getBasicActivity() {
        return this;
    }
}
