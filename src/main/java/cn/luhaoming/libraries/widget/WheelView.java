package cn.luhaoming.libraries.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择：竖直滚动的文字列表，停下时对齐到中间一行，中间一行即选中项
 */
public class WheelView extends ScrollView {

    /** 选中项上下各显示的行数 */
    public static final int OFFSET = 2;

    private static final int COLOR_SELECTED = Color.parseColor("#333333");
    private static final int COLOR_NORMAL = Color.parseColor("#BBBBBB");

    private final LinearLayout views;
    private final List<String> items = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int itemHeight;
    private int selectedIndex;
    private OnWheelViewListener onWheelViewListener;

    /**
     * Polls the scroll position every 50 ms after the finger lifts. When two reads match, the
     * fling has stopped and the wheel snaps to the nearest row. lastY is reset so the next gesture
     * starts fresh.
     */
    private final Runnable scrollEndTask = new Runnable() {
        private int lastY = -1;

        @Override
        public void run() {
            int y = getScrollY();
            if (y != lastY) {
                lastY = y;
                postDelayed(this, 50);
                return;
            }
            lastY = -1;
            // For example, with itemHeight 120 and y 250, round(2.08) gives row 2 and a scroll to
            // 240. The zero check avoids dividing by zero.
            snapTo(itemHeight == 0 ? 0 : Math.round((float) y / itemHeight));
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
        // Rows are 40 dp tall. The divider stroke is itemHeight / 40, which is about 1 dp, and
        // never under 1 px.
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        linePaint.setColor(Color.parseColor("#EEEEEE"));
        linePaint.setStrokeWidth(Math.max(1, itemHeight / 40f));
    }

    /**
     * Adds OFFSET blank rows above and below so the first and last items can reach the middle row.
     * Child index is therefore item index + OFFSET. A null list clears the items.
     */
    public void setItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        views.removeAllViews();
        for (int i = 0; i < OFFSET; i++) {
            views.addView(createView(""));
        }
        for (String item : items) {
            views.addView(createView(item));
        }
        for (int i = 0; i < OFFSET; i++) {
            views.addView(createView(""));
        }
        // Keeps the previous selection, clamped into the new list. An empty list leaves the
        // selection at 0.
        setSeletion(Math.min(selectedIndex, Math.max(0, items.size() - 1)));
    }

    public List<String> getItems() {
        return items;
    }

    private TextView createView(String text) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        tv.setTextColor(COLOR_NORMAL);
        return tv;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to 2 * OFFSET + 1 rows, which is 5 rows or 200 dp, whatever the parent
        // asks.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (OFFSET * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Every layout pass jumps the scroll back to the selected row. Scrolling is also
        // re-applied here because a scrollTo made before the content has height is clamped.
        scrollTo(0, selectedIndex * itemHeight);
    }

    /** 选中第 position 项并滚到中间 */
    public void setSeletion(int position) {
        if (items.isEmpty()) {
            selectedIndex = 0;
            return;
        }
        // Clamps into range. Unlike snapTo, this does not notify the listener.
        selectedIndex = Math.max(0, Math.min(position, items.size() - 1));
        refreshItemView();
        scrollTo(0, selectedIndex * itemHeight);
    }

    public int getSeletedIndex() {
        return selectedIndex;
    }

    public String getSeletedItem() {
        return items.isEmpty() ? null : items.get(selectedIndex);
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.onWheelViewListener = listener;
    }

    public OnWheelViewListener getOnWheelViewListener() {
        return onWheelViewListener;
    }

    private void snapTo(int index) {
        if (items.isEmpty()) {
            return;
        }
        int target = Math.max(0, Math.min(index, items.size() - 1));
        smoothScrollTo(0, target * itemHeight);
        // The listener is told only when the row actually changes.
        if (target != selectedIndex) {
            selectedIndex = target;
            refreshItemView();
            if (onWheelViewListener != null) {
                onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
            }
        }
    }

    private void refreshItemView() {
        for (int i = 0; i < views.getChildCount(); i++) {
            TextView tv = (TextView) views.getChildAt(i);
            // Blank padding rows never match, so they are never highlighted.
            tv.setTextColor(i == selectedIndex + OFFSET ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // super runs first so the ScrollView starts its fling. Removing the pending task first
        // keeps only one poller running.
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            removeCallbacks(scrollEndTask);
            postDelayed(scrollEndTask, 50);
        }
        return handled;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // 选中行上下的分割线
        float top = getScrollY() + itemHeight * OFFSET;
        // getScrollY keeps the lines fixed on screen while the content moves. With itemHeight 120
        // and OFFSET 2, they sit 240 and 360 px below the visible top.
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
    }

    /** 选中项变化的回调 */
    public static class OnWheelViewListener {
        public void onSelected(int selectedIndex, String item) {
        }
    }
}
