/*
 * Carries a nullable rank item position that defaults to 0.
 */
package com.a3733.cwbgamebox.event

class UpRankItemEvent(var position: Int? = 0) {
}
