package com.a3733.cwbgamebox.adapter

/** A countdown's parts as "hh:mm:ss.SS", each padded to two digits. */
fun padZeroText(hour: String, minute: String, second: String, milliSec: String): String {
    // For example, 5, 3, 9, 7 gives 05:03:09.07. Parts longer than two digits are kept whole,
    // never cut.
    return "${hour.padStart(2, '0')}:${minute.padStart(2, '0')}:${second.padStart(2, '0')}.${milliSec.padStart(2, '0')}"
}
