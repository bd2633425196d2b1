/*
 * Shows games for prop exchange where items flagged isSelect use the large P layout and the rest
 * use the compact N layout. Tapping an N row moves the selection: it clears the old item's flag,
 * sets the new one, updates selectPos, calls onItemClickListener and rebinds everything so view
 * types swap. Tapping the P row opens GameDetailActivity for its game.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils

import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.PropExchangeData
import com.a3733.gamebox.databinding.ItemCoinExchangePropGameNBinding
import com.a3733.gamebox.databinding.ItemCoinExchangePropGamePBinding
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

class CoinExchangePropGameAdapter(activity: Activity) : BaseVBAdapter<PropExchangeData>(activity) {

    /**
     * Index of the item currently flagged isSelect; it starts at 0 and is not derived from the
     * data, so callers that preselect another item need to set it to match.
     */
    var selectPos: Int = 0

    /**
     * Type 1 for a selected item, 0 otherwise; onCreate maps 1 to the P holder and anything else
     * to the N holder.
     */
    override fun getItemViewType(position: Int, item: PropExchangeData?): Int {
        return if (item != null && item.isSelect) 1 else 0
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return if (viewType == 1) {
            val binding =
                getBinding(parent, R.layout.item_coin_exchange_prop_game_p) as ItemCoinExchangePropGamePBinding
            PropGamePHolder(binding)
        } else {
            val binding =
                getBinding(parent, R.layout.item_coin_exchange_prop_game_n) as ItemCoinExchangePropGameNBinding
            PropGameNHolder(binding)
        }
    }

    inner class PropGamePHolder(val binding: ItemCoinExchangePropGamePBinding) :
        HMBaseViewHolder(binding.root) {

        @SuppressLint("CheckResult", "NotifyDataSetChanged")
        override fun onBind(position: Int) {
            val item = getItem(position) ?: return
            val gameInfo = item.gameInfo
            GlideUtils.displayImage(mActivity, gameInfo.titlepic, binding.ivIcon)
            binding.tvName.text = gameInfo.title
            binding.tvSubTitle.text = gameInfo.subtitle

            // The discount row is hidden when payRebate is empty or ends in "100"; otherwise "85"
            // becomes 8.5 and shows as 8.5折直充, and a value that fails to parse shows 0.0.
            if (!TextUtils.isEmpty(gameInfo.payRebate) && !gameInfo.payRebate.endsWith("100")) {
                binding.llDiscount.visibility = View.VISIBLE
                var discount = 0.0
                try {
                    discount = gameInfo.payRebate.toDouble() / 10
                } catch (ignored: Exception) {
                }
                binding.tvDiscount.text = "${discount}折直充"
            } else {
                binding.llDiscount.visibility = View.GONE
            }

            binding.ivIcon.setTag(R.id.ivIcon, position)
            RxView.clicks(binding.root)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    GameDetailActivity.start(mActivity, item.gameInfo)
                }
        }
    }

    inner class PropGameNHolder(val binding: ItemCoinExchangePropGameNBinding) :
        HMBaseViewHolder(binding.root) {

        @SuppressLint("CheckResult", "NotifyDataSetChanged")
        override fun onBind(position: Int) {
            val item = getItem(position) ?: return
            val gameInfo = item.gameInfo
            GlideUtils.displayImage(mActivity, gameInfo.titlepic, binding.ivIcon)
            // The position is kept as a view tag so a click reads the position of the latest bind
            // on this view, not one captured earlier.
            binding.ivIcon.setTag(R.id.ivIcon, position)

            RxView.clicks(binding.root)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    // selectPos must still index the previously selected item here, since its flag
                    // is cleared before the new position is read.
                    items[selectPos].isSelect = false
                    val tag = binding.ivIcon.getTag(R.id.ivIcon)
                    this@CoinExchangePropGameAdapter.selectPos = (tag as Int)
                    items[selectPos].isSelect = true
                    onItemClickListener?.let { it(this@CoinExchangePropGameAdapter.selectPos, items[selectPos]) }
                    // A full rebind is needed because both the old and new items change view type.
                    notifyDataSetChanged()
                }
        }
    }

    /**
     * Receives the new selected position and item after the flags are updated and before the list
     * rebinds.
     */
    var onItemClickListener: ((position: Int, item: PropExchangeData) -> Unit)? = null
}
