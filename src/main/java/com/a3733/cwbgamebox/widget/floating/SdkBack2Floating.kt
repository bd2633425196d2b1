package com.a3733.cwbgamebox.widget.floating

/**
 * 返回游戏的悬浮按钮: the box shows none yet, so hiding has nothing to remove.
 */
class SdkBack2Floating private constructor() {

    companion object {
        private val instance = SdkBack2Floating()

        @JvmStatic
        fun getInstance(): SdkBack2Floating = instance
    }

    /**
     * Nothing is ever shown, so there is nothing to remove.
     */
    fun hide() {
    }
}
