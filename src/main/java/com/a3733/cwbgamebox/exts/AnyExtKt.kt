/*
 * Both extensions ignore their receiver and argument and return Unit.
 */
package com.a3733.cwbgamebox.exts

inline fun Any.requireNonNullWithName(str: String) = Unit
inline fun Any.requireNonNullReceiver() = Unit
