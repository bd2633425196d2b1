package com.a3733.cwbgamebox.event

import android.app.Activity

class MobShareResultEvent(var mActivity: Activity, var shareType: Int, var shareStatus: Int) {
}
