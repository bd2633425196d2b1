/*
 * Writes events into the device calendar through CalendarContract. The id returned by
 * queryCalendarId is meant as the calendarId given to insertEvent, which adds the event and then a
 * 30-minute pop-up reminder. insertEvent reports the outcome through callbacks, not a return
 * value. Both calls go through the ContentResolver, so calendar permissions are needed.
 */
package com.a3733.cwbgamebox.utils

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract

import androidx.compose.runtime.internal.StabilityInferred

import java.util.TimeZone

@StabilityInferred(parameters = 0)
class CalendarManager(val context: Context) {
    private val contentResolver: ContentResolver = context.contentResolver

    /**
     * Returns the _ID of the first calendar whose access level is at least CAL_ACCESS_CONTRIBUTOR.
     * It returns -1 when no row matches or the query returns null.
     */
    @SuppressLint("Range")
    fun queryCalendarId(): Long {
        // 查询日历账户获取本地日历的账户
        val calendarUri = CalendarContract.Calendars.CONTENT_URI
        // A null projection returns all columns, so _ID is present for getColumnIndex.
        val projection = null as Array<String>?
        val selection: String? = "${CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL} >= ?"
        // The level is compared as a query argument, so a calendar at contributor level or any
        // higher level matches.
        val selectionArgs: Array<String>? = arrayOf(CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR.toString())
        val sortOrder = null as String?

        var calendarId = -1L
        contentResolver.query(calendarUri, projection, selection, selectionArgs, sortOrder)?.use { cursor ->
            // 找到第一个可用的日历账户
            if (cursor.moveToFirst()) {
                calendarId = cursor.getLong(cursor.getColumnIndex(CalendarContract.Calendars._ID))
            }
        }
        return calendarId
    }

    fun insertEvent(
        title: String,
        startTime: Long,
        endTime: Long,
        calendarId: Long,
        remark: String,
        onSuccess: (eventId: Long) -> Unit,
        onError: (String) -> Unit
    ) {
        try {
            // 开始插入事件
            val values = ContentValues().apply {
                put(CalendarContract.Events.TITLE, title)
                put(CalendarContract.Events.DTSTART, startTime)
                put(CalendarContract.Events.DTEND, endTime)
                put(CalendarContract.Events.DESCRIPTION, remark)
                put(CalendarContract.Events.CALENDAR_ID, calendarId)
                put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
                put(CalendarContract.Events.HAS_ALARM, 1) // 启用提醒
            }
            // The new event's id is the last path segment of the returned URI. A null URI gives -1
            // and leads to onError.
            val eventUri = contentResolver.insert(CalendarContract.Events.CONTENT_URI, values)
            // 获取事件ID
            val eventId = eventUri?.lastPathSegment?.toLong() ?: -1L
            // The reminder is added only for a positive event id, and onSuccess receives that id
            // after the reminder insert.
            if (eventId > 0) {
                val reminderValues = ContentValues().apply {
                    put(CalendarContract.Reminders.EVENT_ID, eventId)
                    put(CalendarContract.Reminders.MINUTES, 30) // 提前30分钟提醒
                    put(
                        CalendarContract.Reminders.METHOD,
                        CalendarContract.Reminders.METHOD_ALERT
                    ) // 提醒方式：弹窗提醒
                }
                contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, reminderValues)
                onSuccess(eventId)
            } else {
                onError("插入事件失败")
            }
        } catch (e: Exception) {
            onError(e.message.toString())
        }
    }
}
