package com.a3733.gamebox.util.jk;

/**
 * 带两个参数的回调
 */
public interface OnListener2<T, K> {

    /**
     * Both values arrive in one call, T first, then K.
     */
    void onResult(T t, K k);
}
