package com.a3733.gamebox.ui.manage

import androidx.fragment.app.Fragment

/** The download manager's page; adTimes counts the ad loads shown around games, to alternate the ad platforms. */
class DownloadFragment : Fragment() {
    companion object {
        @JvmField
        var adTimes = 0
    }
}
