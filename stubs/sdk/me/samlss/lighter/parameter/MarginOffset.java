// Stands in for the Lighter library (me.samlss.lighter): how far a tip view is moved from its place beside the target.
package me.samlss.lighter.parameter;

public class MarginOffset {
    final int left;
    final int top;
    final int right;
    final int bottom;

    public MarginOffset(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
