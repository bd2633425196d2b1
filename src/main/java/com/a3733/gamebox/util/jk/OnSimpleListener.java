package com.a3733.gamebox.util.jk;

/**
 * 无参数的回调
 */
public interface OnSimpleListener {

    /**
     * Carries no data; it only signals that something happened.
     */
    void onCallback();
}
