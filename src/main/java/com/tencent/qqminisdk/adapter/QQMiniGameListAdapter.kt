/*
 * Shows up to four mini-game rows with an icon, the first extra tag, and a download button that
 * can be hidden. Tapping a row starts the mini app by its appId through QQMiniGameManager. The
 * isShowDownloadBtn constructor flag controls the download area for every row.
 */
package com.tencent.qqminisdk.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import com.a3733.cwbgamebox.exts.clickEventWithContext
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.ItemQqMiniGameListBinding
import com.tencent.qqminisdk.manager.QQMiniGameManager

class QQMiniGameListAdapter(activity: Activity, val isShowDownloadBtn: Boolean): BaseVBAdapter<BeanGame>(
    activity) {

    override fun getItemCount(): Int {
        // The count is fixed at 4 whatever the data size. Any position for which getItem gives
        // null is left unbound in onBind.
        return 4
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding = getBinding(parent, R.layout.item_qq_mini_game_list) as ItemQqMiniGameListBinding
        return GameHolder(binding)
    }

    inner class GameHolder(val binding: ItemQqMiniGameListBinding): HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val data = getItem(position) ?: return
            binding.tvName.text = data.title
            GlideUtils.loadRoundImage(mActivity, data.titlepic, binding.ivIcon, 8f, 0, 95)
            // Only the first tag is shown. INVISIBLE rather than GONE keeps the tag's space, so
            // rows with and without a tag stay the same height.
            if (data.extraTag != null && data.extraTag.isNotEmpty()) {
                binding.tvTag.text = data.extraTag[0].name
                binding.tvTag.visibility = View.VISIBLE
            } else {
                binding.tvTag.visibility = View.INVISIBLE
            }

            // Each bind re-initialises the download button with this row's game, so a recycled
            // view does not keep the previous game.
            binding.downloadBtn.init(mActivity, data)
            binding.downloadBtn.setTextSize(12f)
            itemView.clickEventWithContext(data.click_id, true) {
                QQMiniGameManager.get().startMiniAppById(mActivity, data.appId.toString())
            }
            // GONE removes the download area from the layout entirely when the flag is false.
            binding.llDownload.visibility = if (isShowDownloadBtn) View.VISIBLE else View.GONE
        }
    }
}
