/*
 * Adds three item layouts to the home-index list adapter it extends: view type 18 for game rows,
 * -100 for a title bar and -101 for a bottom bar. Every other view type is left to the superclass.
 * Game rows reuse the static binding helpers of UpGameListAdapter. The bottom bar is always
 * collapsed. The title bar uses the shared top style, then fixes 18dp side margins.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.util.ViewUtil
import com.a3733.cwbgamebox.holder.SpBottomViewHolder
import com.a3733.cwbgamebox.holder.SpTitleViewHolder
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.UpHomeSelectIndex
import com.a3733.gamebox.databinding.ItemUpGameListBinding
import com.a3733.gamebox.databinding.LayoutUpIndexBottomBinding
import com.a3733.gamebox.databinding.LayoutUpIndexTopBinding
import com.blankj.utilcode.util.SizeUtils

class OnlinePlayListAdapter : UpIndexItemAdapter {

    constructor(activity: Activity) : super(activity)

    constructor(activity: Activity, fragment: Fragment? = null) : super(activity, fragment)

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        // Only these three view types get holders from this class; the else branch keeps the
        // parent's layouts for all the rest.
        return when (viewType) {
            18 -> {
                GameHolder(getBinding(parent, R.layout.item_up_game_list) as ItemUpGameListBinding)
            }
            -100 -> {
                TitleBarHolder(getBinding(parent, R.layout.layout_up_index_top) as LayoutUpIndexTopBinding)
            }
            -101 -> {
                BottomBarHolder(getBinding(parent, R.layout.layout_up_index_bottom) as LayoutUpIndexBottomBinding)
            }
            else -> {
                super.onCreate(parent, viewType)
            }
        }
    }

    inner class BottomBarHolder(binding: LayoutUpIndexBottomBinding) : SpBottomViewHolder(binding, this@OnlinePlayListAdapter) {
        override fun onBindData(item: UpHomeSelectIndex.DataBean?, position: Int) {
            // The footer is both hidden and given zero height, whatever item is passed in, so it
            // takes no room in this list.
            itemView.visibility = View.GONE
            itemView.layoutParams.height = 0
        }
    }

    inner class GameHolder(val binding: ItemUpGameListBinding) : HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            // A row whose data or game is null returns early and is not rebound.
            val data = getItem(position) ?: return
            var game = data.game ?: return
            // The icon size is 68dp. The last argument is 0 when the data asks to show the button
            // and 1 otherwise.
            UpGameListAdapter.bindGameItem(mActivity, binding, 0, game, position, 68f, if (data.isShowBtn) 0 else 1)
            UpGameListAdapter.bindTextInfo(binding, game)
        }
    }

    inner class TitleBarHolder(binding: LayoutUpIndexTopBinding) : SpTitleViewHolder(binding, changeMoreListener, isHomeTab, this@OnlinePlayListAdapter) {
        override fun onBindData(item: UpHomeSelectIndex.DataBean?, position: Int) {
            // The shared top style is applied only for a non-null item.
            item?.let {
                bindTopStyle(activity, it, binding, changeMoreListener, isHomeTab)
            }
            // A null item or an empty headerTitle hides the whole header strip.
            binding.llTop.visibility = if (item?.headerTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
            // These margins are set after bindTopStyle, so they are the ones left in place.
            ViewUtil.setMarginLeft(binding.llTitle, SizeUtils.dp2px(18f))
            ViewUtil.setMarginRight(binding.tvArrowMore, SizeUtils.dp2px(18f))
        }
    }

}
