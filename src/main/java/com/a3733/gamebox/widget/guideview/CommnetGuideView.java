/*
 * Shows a one-time green speech bubble near the bottom-left of an Activity's content frame, with a
 * small downward triangle drawn under it. showGuide builds and attaches the view only while the
 * stored comment-guide flag is true. Closing the bubble with its icon, or calling dismiss(),
 * detaches it and stores the flag as false, so the bubble does not come back. initView looks up
 * the content frame from the context, so the view must be built from an Activity before show()
 * adds it there.
 */
package com.a3733.gamebox.widget.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.luhaoming.libraries.util.DisplayUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.magic.SharedPreferMagic;
import com.a3733.gamebox.util.DrawableUtil;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 评论引导
 */
public class CommnetGuideView extends RelativeLayout {

    /**
     * The Activity's android.R.id.content frame. show() adds this view to it, and both close paths
     * remove the view from it.
     */
    public FrameLayout container;
    public ImageView closeIcon;

    public CommnetGuideView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public CommnetGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommnetGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        // The cast throws ClassCastException for any context that is not an Activity, so only
        // Activity contexts can build this view.
        container = ((Activity) context).findViewById(android.R.id.content);

        View view = View.inflate(context, R.layout.item_comment_guide, null);
        closeIcon = view.findViewById(R.id.icClose);
        Drawable drawable = getResources().getDrawable(R.mipmap.ic_delte_user_input);
        DrawableUtil.setTintColor(drawable, Color.WHITE);
        closeIcon.setImageDrawable(drawable);

        // throttleFirst drops further taps within 500 ms of the first one, so a fast double tap
        // runs the removal and the preference write only once.
        RxView.clicks(closeIcon).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // 点击关闭
                        container.removeView(CommnetGuideView.this);
                        SharedPreferMagic.getInstance().setCommentGuide(false);
                    }
                });

        // A 100dp radius is much larger than the 30dp bubble height set below.
        int radius = DisplayUtils.dp2px(100);
        // The bubble uses the same 0xEE60C153 colour as the arrow paint, so the triangle looks
        // joined to it.
        view.setBackgroundDrawable(DrawableUtil.createRoundDrawable(0xEE60C153, radius));

        // 指向下方的三角形箭头
        View arrow = new View(context) {
            public Paint paint;
            public Path path;

            {
                // Paint and Path are created once in the initializer rather than in onDraw, so
                // drawing allocates nothing per frame.
                paint = new Paint();
                paint.setAntiAlias(true);
                paint.setColor(0xEE60C153);
                paint.setStyle(Paint.Style.FILL);
                path = new Path();
            }

            @Override
            public void onDraw(Canvas canvas) {
                // The path is rebuilt from the current measured size on every draw. At the 10x5 dp
                // size set below, it runs from the two top corners to the bottom middle and forms
                // a downward-pointing triangle.
                path.reset();
                path.moveTo(0, 0);
                path.lineTo(getMeasuredWidth(), 0);
                path.lineTo(getMeasuredWidth() / 2f, getMeasuredHeight());
                path.close();
                canvas.drawPath(path, paint);
            }
        };

        // The bubble is 30dp tall with a 5dp bottom margin, which leaves the bottom 5dp of this
        // layout for the arrow. 30 + 5 = 35dp, the height that show() gives the whole view.
        RelativeLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, DisplayUtils.dp2px(30));
        lp.bottomMargin = DisplayUtils.dp2px(5);
        addView(view, lp);

        lp = new LayoutParams(DisplayUtils.dp2px(10), DisplayUtils.dp2px(5));
        // The arrow sits in that bottom 5dp strip, 30dp in from the left, directly under the
        // bubble.
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.leftMargin = DisplayUtils.dp2px(30);
        addView(arrow, lp);

    }

    /**
     * Returns null when the flag is false, so a caller must null-check the result before calling
     * dismiss on it.
     */
    public static CommnetGuideView showGuide(Activity activity) {
        if (SharedPreferMagic.getInstance().isCommentGuide()) {
            CommnetGuideView gameCommentEditGuide = new CommnetGuideView(activity);
            gameCommentEditGuide.show();
            return gameCommentEditGuide;
        }
        return null;
    }

    public void dismiss() {
        // Removes the view and clears the flag only if this view is a direct child of the content
        // frame. A second call, or a call before show(), does nothing.
        if (container != null) {
            int count = container.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = container.getChildAt(i);
                if (child != null) {
                    if (child == this) {
                        container.removeView(this);
                        SharedPreferMagic.getInstance().setCommentGuide(false);
                        break;
                    }
                }
            }
        }
    }

    public void show() {
        // Uses a height of 35dp to fit the bubble plus the arrow, placed bottom-left, 70dp above
        // the bottom and 5dp from the left. Call this only once: adding a view that already has a
        // parent throws IllegalStateException.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                DisplayUtils.dp2px(35));
        lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
        lp.bottomMargin = DisplayUtils.dp2px(70);
        lp.leftMargin = DisplayUtils.dp2px(5);
        container.addView(this, lp);
    }
}
