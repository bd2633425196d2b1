/*
 * Mirrors the grid pager's automatic sliding state into SharedPreferMagic, storing true when
 * sliding starts and false when it stops, so the saved home-tab flag follows the pager.
 */
package com.a3733.cwbgamebox.adapter

import com.a3733.cwbgamebox.widget.GridViewPager
import com.a3733.gamebox.magic.SharedPreferMagic

class UpIndexItemAdapterGridViewPageTabHolderOnBindClosure3 : GridViewPager.MyAutomaticSlidingListener() {
    override fun onAutomaticSlidingStopped() {
        SharedPreferMagic.getInstance().setHomeTabAutomaticSliding(false)
    }

    override fun onAutomaticSlidingStarted() {
        SharedPreferMagic.getInstance().setHomeTabAutomaticSliding(true)
    }
}
