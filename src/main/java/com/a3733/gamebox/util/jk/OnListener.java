package com.a3733.gamebox.util.jk;

/**
 * 带一个参数的回调
 */
public interface OnListener<T> {

    /**
     * Whether t may be null is up to the caller.
     */
    void onCallback(T t);
}
