/*
 * Has no fields, so it holds no data beyond its own type.
 */
package com.a3733.cwbgamebox.event

class NewBieGuideRxEvent {
}
