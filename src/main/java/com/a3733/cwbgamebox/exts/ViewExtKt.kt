/*
 * Adds throttled click handling to Views. Every public entry ends in clickEventThrottled, which
 * subscribes to the RxView click stream and passes each accepted click to handleClickEvent. That
 * handler first records the module on a BaseSensorsDataActivity host and then runs the caller's
 * callback. Last, it reports eventId through StatisticsMagic when the view's context is an
 * Activity, and only logs the id otherwise. Each call adds a new subscription, so binding the same
 * view twice gives two handlers per click.
 */
@file:JvmName("ViewExtKt")

package com.a3733.cwbgamebox.exts

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import cn.luhaoming.libraries.base.BaseSensorsDataActivity
import com.a3733.gamebox.magic.StatisticsMagic
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
fun View.clickEvent(eventId: String?, module: String?, onClick: (() -> Unit)? = null) {
    this.clickEventThrottled(eventId = eventId, onClick = onClick, module = module)
}

@SuppressLint("CheckResult")
fun View.clickEventWithContext(
    eventId: String?,
    flag: Boolean = false,
    context: Context? = null,
    onClick: (() -> Unit)? = null,
    action: (() -> Unit)? = null
) {
    // An explicit onClick takes priority, and action is used only when onClick is null.
    this.clickEventThrottled(
        eventId = eventId,
        flag = flag,
        context = context,
        onClick = onClick ?: action
    )
}

@SuppressLint("CheckResult")
fun clickEventWithContext(
    view: View,
    eventId: String?,
    flag: Boolean = false,
    context: Context? = null,
    action: (() -> Unit)? = null
) {
    // action is passed by position into the onClick slot of the extension.
    view.clickEventWithContext(eventId, flag, context, action)
}

@SuppressLint("CheckResult")
fun View.clickEventThrottled(
    eventId: String?,
    flag: Boolean = false,
    context: Context? = null,
    module: String? = null,
    onClick: (() -> Unit)? = null
) {
    // throttleFirst keeps the first click and drops any click inside the next 1000 ms, so taps at
    // 0, 400 and 1100 ms give two handler calls.
    RxView.clicks(this)
        .throttleFirst(1000, TimeUnit.MILLISECONDS)
        .subscribe {
            handleClickEvent(
                view = this@clickEventThrottled,
                module = module,
                onClick = onClick,
                eventId = eventId,
                it = it
            )
        }
}

private fun handleClickEvent(
    view: View,
    module: String?,
    onClick: (() -> Unit)?,
    eventId: String?,
    it: Any
) {
    // The module is assigned before the callback runs, and a null module overwrites any earlier
    // value.
    if (view.context is BaseSensorsDataActivity) {
        (view.context as BaseSensorsDataActivity).currentModule = module
    }

    onClick?.invoke()

    // Reporting happens after the callback, and only for an Activity context.
    if (view.context is Activity) {
        StatisticsMagic.getInstance().reportEvent(
            view.context as Activity,
            eventId
        )
    } else {
        Log.e("clickEventNoFast", "Activity为空，eventId=$eventId")
    }
}
