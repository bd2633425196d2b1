/*
 * Shows search results as titled sections, each holding its own vertical list of news items. The
 * section title decides how those items are drawn: a title equal to the information tab string
 * uses the news row layout, and any other title uses the strategy row layout.
 */
package com.a3733.gamebox.vest.vest2411.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanNews
import com.a3733.gamebox.databinding.ItemVest2411SearchBinding
import com.a3733.gamebox.vest.vest2411.bean.Vest2411SearchBean

@SuppressLint("CheckResult", "SetTextI18n")
class Vest2411SearchResultAdapter(activity: Activity) : BaseVBAdapter<Vest2411SearchBean>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding = getBinding(parent, R.layout.item_vest2411_search) as ItemVest2411SearchBinding
        return ItemHolder(binding)
    }

    inner class ItemHolder(val binding: ItemVest2411SearchBinding) : HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val item = getItem(position) ?: return

            binding.tvTitle.text = item.title
            // A fresh layout manager and adapter are attached on every bind, so a recycled row
            // never keeps the previous section's list.
            binding.mRecyclerView.layoutManager = LinearLayoutManager(mActivity)
            // Turning off nested scrolling leaves scrolling to the outer list that holds this
            // section.
            binding.mRecyclerView.isNestedScrollingEnabled = false
            // For example, a section titled with the tab_infomation text gets News2411Adapter; a
            // title matching nothing gets Strategy2411Adapter.
            val adapter: BaseVBAdapter<BeanNews> = if (item.title == mActivity.getString(R.string.tab_infomation)) {
                News2411Adapter(mActivity)
            } else {
                Strategy2411Adapter(mActivity)
            }
            // The footer is hidden because each section shows a fixed list with no load-more step.
            adapter.setEnableFooter(false)
            binding.mRecyclerView.adapter = adapter
            adapter.addItems(item.list, true)
        }
    }


}
