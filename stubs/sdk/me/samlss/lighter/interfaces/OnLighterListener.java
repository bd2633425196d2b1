// Stands in for the Lighter library (me.samlss.lighter): what a Lighter guide reports.
package me.samlss.lighter.interfaces;

public interface OnLighterListener {

    /** A step of the guide is showing; index counts from 0. */
    void onShow(int index);

    void onDismiss();
}
