/*
 * Carries a single integer type value, set at construction.
 */
package com.a3733.cwbgamebox.event

class MsgCenterBackEvent(var mType: Int) {
}
