/*
 * Shows question entries by handing each item to the row's data binding as its bean, so the
 * layout's binding expressions do the rendering. Taps on a whole row go to the onItemClickListener
 * given at construction.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.ViewGroup

import cn.luhaoming.libraries.base.HMBaseViewHolder

import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.JBeanIndexExtra
import com.a3733.gamebox.databinding.ItemMyItBoBinding
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

class MyItBoAdapter(
    activity: Activity,
    val onItemClickListener: (JBeanIndexExtra.QuestionBean) -> Unit,
) : BaseVBAdapter<JBeanIndexExtra.QuestionBean>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(getBinding(parent, R.layout.item_my_it_bo))
    }

    inner class ItemHolder(val binding: ItemMyItBoBinding) :
        HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            val item = getItem(position)
            binding.bean = item

            // Taps within 1000 ms of an accepted one are dropped, so the callback runs at most
            // once per second for a row.
            RxView.clicks(itemView)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe {
                    onItemClickListener.invoke(item)
                }
        }
    }
}
