/*
 * Reports a share result for an activity as integer share type and status codes.
 */
package com.a3733.cwbgamebox.event

import android.app.Activity

class MobShareResultEvent(var activity: Activity, var shareType: Int, var shareStatus: Int) {
}
