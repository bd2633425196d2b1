// Stands in for the NotchTools library (com.notchtools): told the notch property once a window has gone full screen.
package com.notchtools.core;

public interface OnNotchCallBack {
    void onNotchPropertyCallback(NotchProperty notchProperty);
}
