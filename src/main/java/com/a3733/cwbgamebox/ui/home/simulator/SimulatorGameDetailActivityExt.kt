package com.a3733.cwbgamebox.ui.home.simulator

import android.text.TextUtils
import android.view.View
import com.a3733.gamebox.util.ViewUtil

/** Shows the game's subtitle beside its name only while the name, as laid out, is shown whole. */
fun SimulatorGameDetailActivity.updateSubtitleVisibility() {
    val subtitle = game?.subtitle
    // Posted so the check runs after the name is laid out; before layout, ellipsizing isn't known
    // yet.
    binding.tvGameName.post {
        val isEllipsized = ViewUtil.isTextEllipsized(binding.tvGameName)
        binding.tvSubtitle.visibility =
            if (!isEllipsized && !TextUtils.isEmpty(subtitle)) View.VISIBLE else View.GONE
    }
}
