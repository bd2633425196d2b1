/*
 * Contract for a screen that can be told to switch to the tab at a given position.
 */
package com.a3733.cwbgamebox.ui.base

interface IHomeTab {
    fun selectTab(pos: Int)
}
