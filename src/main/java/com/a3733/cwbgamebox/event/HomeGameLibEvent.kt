/*
 * Carries a home game library position, -1 by default, and an optional ID and child ID; only pos
 * can be reassigned.
 */
package com.a3733.cwbgamebox.event

class HomeGameLibEvent(var pos: Int = -1, val id: String? = null, val child_id: String? = null)
