// Stands in for the Lighter library (me.samlss.lighter): one highlighted view with its tip layout.
package me.samlss.lighter.parameter;

import android.view.View;

import me.samlss.lighter.shape.RectShape;

public class LighterParameter {
    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_TOP = 1;
    public static final int DIRECTION_RIGHT = 2;
    public static final int DIRECTION_BOTTOM = 3;

    View highlightedView;
    int tipLayoutId;
    RectShape shape;
    int tipDirection = DIRECTION_BOTTOM;
    MarginOffset tipOffset = new MarginOffset(0, 0, 0, 0);

    public View getHighlightedView() {
        return highlightedView;
    }

    public int getTipLayoutId() {
        return tipLayoutId;
    }

    public RectShape getShape() {
        return shape;
    }

    public int getTipDirection() {
        return tipDirection;
    }

    /** Moves a tip at (x, y) by the offset: left/top push right/down, right/bottom push left/up. */
    public int offsetX(int x) {
        return x + tipOffset.left - tipOffset.right;
    }

    public int offsetY(int y) {
        return y + tipOffset.top - tipOffset.bottom;
    }

    public static class Builder {
        private final LighterParameter parameter = new LighterParameter();

        public Builder setHighlightedView(View highlightedView) {
            parameter.highlightedView = highlightedView;
            return this;
        }

        public Builder setTipLayoutId(int tipLayoutId) {
            parameter.tipLayoutId = tipLayoutId;
            return this;
        }

        public Builder setLighterShape(RectShape shape) {
            parameter.shape = shape;
            return this;
        }

        /** Where the tip goes beside the view: one of the DIRECTION_ constants. */
        public Builder setTipViewRelativeDirection(int tipDirection) {
            parameter.tipDirection = tipDirection;
            return this;
        }

        public Builder setTipViewRelativeOffset(MarginOffset tipOffset) {
            parameter.tipOffset = tipOffset;
            return this;
        }

        public LighterParameter build() {
            return parameter;
        }
    }
}
