package cn.luhaoming.libraries.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull to refresh that leaves sideways drags alone inside a horizontal list it is told about.
 */
public class HMSwipeRefreshLayout extends SwipeRefreshLayout {

    private final int touchSlop;

    private RecyclerView horizontalRecyclerView;

    private float downX;

    private float downY;

    private boolean downInHorizontal;

    private boolean draggingSideways;

    public HMSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public HMSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Movement under this many pixels is not yet a drag in either direction.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHorizontalRecyclerView(RecyclerView recyclerView) {
        horizontalRecyclerView = recyclerView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates stay fixed while this layout moves, and are the ones tested
                // against the horizontal list below.
                downX = ev.getRawX();
                downY = ev.getRawY();
                draggingSideways = false;
                downInHorizontal = isInHorizontalRecyclerView(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a drag is judged sideways, the rest of the gesture is never intercepted,
                // even if it turns vertical. Only the next DOWN resets this.
                if (draggingSideways) {
                    return false;
                }
                if (downInHorizontal) {
                    float dx = Math.abs(ev.getRawX() - downX);
                    float dy = Math.abs(ev.getRawY() - downY);
                    // Sideways means past the slop and more across than down, e.g. dx 30 and dy 10
                    // with a slop of 24.
                    if (dx > touchSlop && dx > dy) {
                        draggingSideways = true;
                        return false;
                    }
                }
                break;
            default:
                break;
        }
        // Everything else gets the normal pull-to-refresh handling.
        return super.onInterceptTouchEvent(ev);
    }

    private boolean isInHorizontalRecyclerView(MotionEvent ev) {
        // isShown is false when the list or any of its ancestors is hidden.
        if (horizontalRecyclerView == null || !horizontalRecyclerView.isShown()) {
            return false;
        }
        Rect rect = new Rect();
        if (!horizontalRecyclerView.getGlobalVisibleRect(rect)) {
            return false;
        }
        return rect.contains((int) ev.getRawX(), (int) ev.getRawY());
    }
}
