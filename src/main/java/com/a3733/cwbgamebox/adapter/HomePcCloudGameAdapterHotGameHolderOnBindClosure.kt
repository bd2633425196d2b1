package com.a3733.cwbgamebox.adapter

import com.a3733.cwbgamebox.ui.home.UpGameTabActivity
import com.a3733.gamebox.bean.UpHomeSelectIndex

/**
 * Opens the game tab page for a hot game section, picking the tab type by the section's view type.
 */
internal class HomePcCloudGameAdapterHotGameHolderOnBindClosure(
    private val bean: UpHomeSelectIndex.DataBean,
    private val adapter: HomePcCloudGameAdapter
) : Function0<Unit> {

    override fun invoke() {
        // View type 3 opens the tab page with type 44. Every other view type uses 45. Both calls
        // pass an empty third argument and the section header as the title.
        if (bean.viewType == 3) {
            UpGameTabActivity.start(adapter.mActivity, 44, "", bean.headerTitle)
        } else {
            UpGameTabActivity.start(adapter.mActivity, 45, "", bean.headerTitle)
        }
    }
}
