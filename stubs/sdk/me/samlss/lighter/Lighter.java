// Stands in for the Lighter library (me.samlss.lighter): a guide overlay that dims the screen, leaves holes over target views, shows tip layouts beside them and goes step by step on taps.
package me.samlss.lighter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.samlss.lighter.interfaces.OnLighterListener;
import me.samlss.lighter.parameter.LighterParameter;

public class Lighter {
    private final ViewGroup rootView;
    private final List<List<LighterParameter>> steps = new ArrayList<>();
    private OnLighterListener listener;
    private int backgroundColor = 0xB2000000;
    private LighterView lighterView;
    private int stepIndex;

    private Lighter(ViewGroup rootView) {
        this.rootView = rootView;
    }

    public static Lighter with(ViewGroup rootView) {
        return new Lighter(rootView);
    }

    public Lighter setOnLighterListener(OnLighterListener listener) {
        this.listener = listener;
        return this;
    }

    /** The colour of the dimmed area. */
    public Lighter setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    /** Adds one step: all these views are highlighted together. */
    public Lighter addHighlight(LighterParameter... parameters) {
        steps.add(Arrays.asList(parameters));
        return this;
    }

    public void show() {
        if (lighterView != null || steps.isEmpty()) {
            return;
        }
        lighterView = new LighterView(rootView.getContext());
        lighterView.setOnClickListener(v -> next());
        rootView.addView(lighterView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        stepIndex = 0;
        showStep();
    }

    private void next() {
        stepIndex++;
        if (stepIndex < steps.size()) {
            showStep();
        } else {
            dismiss();
        }
    }

    private void showStep() {
        lighterView.setStep(steps.get(stepIndex));
        if (listener != null) {
            listener.onShow(stepIndex);
        }
    }

    private void dismiss() {
        rootView.removeView(lighterView);
        lighterView = null;
        if (listener != null) {
            listener.onDismiss();
        }
    }

    private class LighterView extends FrameLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final List<LighterParameter> parameters = new ArrayList<>();
        private final List<View> tipViews = new ArrayList<>();

        LighterView(Context context) {
            super(context);
            setWillNotDraw(false);
            setClickable(true);
        }

        void setStep(List<LighterParameter> step) {
            removeAllViews();
            parameters.clear();
            tipViews.clear();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (LighterParameter parameter : step) {
                View tip = parameter.getTipLayoutId() != 0
                        ? inflater.inflate(parameter.getTipLayoutId(), this, false) : null;
                if (tip != null) {
                    addView(tip);
                }
                parameters.add(parameter);
                tipViews.add(tip);
            }
            requestLayout();
            invalidate();
        }

        /** The target's bounds in this view's coordinates. */
        private RectF targetBounds(View target) {
            int[] own = new int[2];
            int[] other = new int[2];
            getLocationInWindow(own);
            target.getLocationInWindow(other);
            float left = other[0] - own[0];
            float top = other[1] - own[1];
            return new RectF(left, top, left + target.getWidth(), top + target.getHeight());
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            for (int i = 0; i < parameters.size(); i++) {
                View tip = tipViews.get(i);
                LighterParameter parameter = parameters.get(i);
                if (tip == null || parameter.getHighlightedView() == null) {
                    continue;
                }
                RectF target = targetBounds(parameter.getHighlightedView());
                int width = tip.getMeasuredWidth();
                int height = tip.getMeasuredHeight();
                int x;
                int y;
                switch (parameter.getTipDirection()) {
                    case LighterParameter.DIRECTION_LEFT:
                        x = (int) target.left - width;
                        y = (int) target.top;
                        break;
                    case LighterParameter.DIRECTION_TOP:
                        x = (int) target.left;
                        y = (int) target.top - height;
                        break;
                    case LighterParameter.DIRECTION_RIGHT:
                        x = (int) target.right;
                        y = (int) target.top;
                        break;
                    default:
                        x = (int) target.left;
                        y = (int) target.bottom;
                        break;
                }
                x = parameter.offsetX(x);
                y = parameter.offsetY(y);
                tip.layout(x, y, x + width, y + height);
            }
        }

        @SuppressLint("DrawAllocation")
        @Override
        protected void onDraw(Canvas canvas) {
            path.reset();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            for (LighterParameter parameter : parameters) {
                View target = parameter.getHighlightedView();
                if (target == null) {
                    continue;
                }
                RectF bounds = targetBounds(target);
                if (parameter.getShape() != null) {
                    parameter.getShape().addTo(path, bounds);
                } else {
                    path.addRect(bounds, Path.Direction.CW);
                }
            }
            paint.setColor(backgroundColor);
            canvas.drawPath(path, paint);
        }
    }
}
