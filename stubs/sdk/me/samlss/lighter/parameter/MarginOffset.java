// Stands in for the Lighter library (me.samlss.lighter): how far a tip view is moved from its place beside the target.
package me.samlss.lighter.parameter;

public class MarginOffset {
    final int left;
    final int right;
    final int top;
    final int bottom;

    public MarginOffset(int left, int right, int top, int bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }
}
