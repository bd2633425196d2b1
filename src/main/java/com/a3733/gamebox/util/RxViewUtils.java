package com.a3733.gamebox.util;

import android.view.View;

import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 防连点的点击监听
 */
public class RxViewUtils {

    /** 连续点击的间隔（毫秒），间隔内的再次点击被忽略 */
    public static final long CLICK_INTERVAL = 500;

    private RxViewUtils() {
    }

    /** Hands the clicks of view to onClick, ignoring those that follow another within {@link #CLICK_INTERVAL}. */
    public static Disposable onClick(View view, Consumer<Object> onClick) {
        // Only the first click of each 500 ms window passes; for example, taps at 0, 200 and 600
        // ms give clicks at 0 and 600. Disposing the returned Disposable stops the listening.
        return RxView.clicks(view).throttleFirst(CLICK_INTERVAL, TimeUnit.MILLISECONDS).subscribe(onClick);
    }
}
