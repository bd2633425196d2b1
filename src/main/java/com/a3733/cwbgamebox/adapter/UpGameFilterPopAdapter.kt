/*
 * Shows sort options in a popup and highlights one of them, starting with the first. A click
 * records the tapped position and rebinds every row so that only that row is green and bold. It
 * then reports the position and option to the constructor's callback. setCheck moves the highlight
 * without calling the callback.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Typeface
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.UpGameMoreData
import com.a3733.gamebox.databinding.ItemUpGameFilterPopBinding
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult", "NotifyDataSetChanged")
class UpGameFilterPopAdapter(
    activity: Activity,
    val onItemClickListener: (Int, UpGameMoreData.SortBean) -> Unit
) : BaseVBAdapter<UpGameMoreData.SortBean>(activity) {

    /**
     * Index of the highlighted row; 0 highlights the first item before any click.
     */
    private var checkedPosition = 0

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding: ItemUpGameFilterPopBinding = getBinding(parent, R.layout.item_up_game_filter_pop)
        return ItemHolder(binding)
    }

    inner class ItemHolder(val binding: ItemUpGameFilterPopBinding) : HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val bean: UpGameMoreData.SortBean = getItem(position)

            binding.tvTitle.text = bean.title

            if (checkedPosition == position){
                binding.tvTitle.setTextColor(mActivity.resources.getColor(R.color.color_21b98a))
                binding.tvTitle.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }else{
                binding.tvTitle.setTextColor(mActivity.resources.getColor(R.color.text_333))
                binding.tvTitle.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }

            // A second click within 1000 ms of the first is dropped.
            RxView.clicks(binding.root).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {


                checkedPosition = position
                // The whole list is rebound because the previously highlighted row must go back to
                // the normal style.
                notifyDataSetChanged()
                onItemClickListener.invoke(position, bean)
            }
        }
    }

    fun setCheck(position: Int){
        this.checkedPosition = position
        notifyDataSetChanged()
    }
}
