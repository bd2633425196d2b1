/*
 * Renders the comprehensive search page as one outer list of ComprehensiveBean rows, where each
 * row's viewType picks the holder created in onCreate and bound in that holder's onBind. Most
 * holders embed a nested RecyclerView with its own child adapter, filled from one list field of
 * the row (gameTopList, typeTopList, gameList, typeList or collectList) with the footer turned
 * off. Type 6 hands the row to SearchGameViewHolder, and type -3 only shows the row's emptyMsg.
 * The "more" buttons of the category and collection rows do not navigate themselves: they post an
 * RxBus message with code 10014 and a second value of 2 or 3 for RxBus listeners to act on.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.DisplayUtils
import com.a3733.cwbgamebox.holder.SearchGameViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.ComprehensiveBean
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage
import com.a3733.gamebox.databinding.ItemSearchMultiClassifyCollectBinding
import com.a3733.gamebox.databinding.ItemSearchMultiList2Binding
import com.a3733.gamebox.databinding.ItemSearchMultiListBinding
import com.a3733.gamebox.databinding.ItemSearchTextBinding
import com.a3733.gamebox.databinding.ItemUpSearchListBinding
import com.blankj.utilcode.util.SizeUtils
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * The click subscriptions below are started without keeping their Disposable, which is why the
 * unused-result lint check is suppressed.
 */
@SuppressLint("CheckResult")
class SearchComprehensiveAdapter(activity: Activity) :
    BaseVBAdapter<ComprehensiveBean?>(activity) {
    override fun getItemViewType(position: Int, bean: ComprehensiveBean?): Int {
        // A null bean or a null viewType falls back to the base class's type, which onCreate
        // routes to GameHolder unless it equals one of the listed cases.
        return bean?.viewType ?: super.getItemViewType(position, bean)
    }

    override fun onCreate(viewGroup: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val holder: HMBaseViewHolder
        // view types come from ComprehensiveBean.viewType; unknown types fall back to the game list
        when (viewType) {
            1 -> {
                val bindingMulti: ItemSearchMultiListBinding =
                    getBinding<ItemSearchMultiListBinding>(
                        viewGroup,
                        R.layout.item_search_multi_list
                    )
                holder = GameTopHolder(bindingMulti)
            }

            // Types 2 and 3 inflate the same layout and differ only in the holder, which decides
            // the child adapter and which list of the row it shows.
            2 -> {
                val bindingMulti2: ItemSearchMultiList2Binding =
                    getBinding<ItemSearchMultiList2Binding>(
                        viewGroup,
                        R.layout.item_search_multi_list2
                    )
                holder = TopClassifyHolder(bindingMulti2)
            }

            3 -> {
                val bindingMulti2Game: ItemSearchMultiList2Binding =
                    getBinding<ItemSearchMultiList2Binding>(
                        viewGroup,
                        R.layout.item_search_multi_list2
                    )
                holder = GameHolder(bindingMulti2Game)
            }

            // Types 4 and 5 share one layout as well; their holders differ in subtitle text, child
            // adapter, source list and the value posted on "more".
            4 -> {
                val bindingMultiClassifyCollect: ItemSearchMultiClassifyCollectBinding =
                    getBinding<ItemSearchMultiClassifyCollectBinding>(
                        viewGroup,
                        R.layout.item_search_multi_classify_collect
                    )
                holder = ClassifyHolder(bindingMultiClassifyCollect)
            }

            5 -> {
                val bindingMulti2Collect: ItemSearchMultiClassifyCollectBinding =
                    getBinding<ItemSearchMultiClassifyCollectBinding>(
                        viewGroup,
                        R.layout.item_search_multi_classify_collect
                    )
                holder = CollectHolder(bindingMulti2Collect)
            }

            6 -> {
                val bindingGame: ItemUpSearchListBinding = getBinding<ItemUpSearchListBinding>(
                    viewGroup,
                    R.layout.item_up_search_list
                )
                // Unlike the other holders this one gets the adapter itself, not just the binding.
                holder = SearchGameViewHolder(bindingGame, this)
            }

            -3 -> {
                val bindingSearchText: ItemSearchTextBinding = getBinding<ItemSearchTextBinding>(
                    viewGroup,
                    R.layout.item_search_text
                )
                holder = SearchTextHolder(bindingSearchText)
            }

            else -> {
                val bindingDefault: ItemSearchMultiList2Binding =
                    getBinding<ItemSearchMultiList2Binding>(
                        viewGroup,
                        R.layout.item_search_multi_list2
                    )
                holder = GameHolder(bindingDefault)
            }
        }
        return holder
    }

    inner class GameTopHolder(val binding: ItemSearchMultiListBinding) : HMBaseViewHolder(
        binding.root
    ) {
        override fun onBind(position: Int) {
            val item = getItem(position) ?: return
            // A new child adapter is built on every bind, so a recycled holder shows only the
            // current row's games and none from the row it showed before.
            val adapter = UpGameSearchListAdapter(
                mActivity
            )
            // Nested scrolling is turned off so the inner list does not take part in nested
            // scrolling with the outer one.
            binding.mRecyclerView.setNestedScrollingEnabled(false)
            binding.mRecyclerView.setLayoutManager(LinearLayoutManager(mActivity))
            binding.mRecyclerView.setAdapter(adapter)
            adapter.setEnableFooter(false)
            adapter.addItems(item.gameTopList, true)
        }
    }

    inner class TopClassifyHolder(val binding: ItemSearchMultiList2Binding) : HMBaseViewHolder(
        binding.root
    ) {
        override fun onBind(position: Int) {
            val item = getItem(position) ?: return
            val adapter = ComprehensiveTopClassifyAdapter(mActivity)
            binding.mRecyclerView.setNestedScrollingEnabled(false)
            binding.mRecyclerView.setLayoutManager(LinearLayoutManager(mActivity))
            binding.mRecyclerView.setAdapter(adapter)
            adapter.setEnableFooter(false)
            adapter.addItems(item.typeTopList, true)
        }
    }

    inner class GameHolder(val binding: ItemSearchMultiList2Binding) : HMBaseViewHolder(
        binding.root
    ) {
        override fun onBind(position: Int) {
            val item = getItem(position) ?: return
            val adapter = UpGameSearchListAdapter(
                mActivity
            )
            // Only this holder turns off clipToPadding, so its children may also draw inside the
            // list's padding.
            binding.mRecyclerView.setClipToPadding(false)
            binding.mRecyclerView.setNestedScrollingEnabled(false)
            binding.mRecyclerView.setLayoutManager(LinearLayoutManager(mActivity))
            binding.mRecyclerView.setAdapter(adapter)
            adapter.setEnableFooter(false)
            adapter.addItems(item.gameList, true)
        }
    }

    inner class ClassifyHolder(val binding: ItemSearchMultiClassifyCollectBinding) :
        HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val item = getItem(position) ?: return
            binding.tvTitle.setText(item.title)
            binding.tvTitle2.setText("- 相关分类")
            val adapter = ComprehensiveClassifyAdapter(mActivity)
            // onBind runs again each time the holder is recycled, so the earlier decoration is
            // removed first; without this a holder bound three times would carry three 9dp
            // decorations and its spacing would keep growing. Only index 0 is removed, so this
            // relies on at most one decoration being present.
            if (binding.mRecyclerView.getItemDecorationCount() > 0) {
                binding.mRecyclerView.removeItemDecorationAt(0)
            }
            binding.mRecyclerView.addItemDecoration(
                RecycleViewItemDecoration(
                    SizeUtils.dp2px(9f), false
                )
            )
            // Padding is 18dp left and right and 10dp top and bottom, turned into pixels on every
            // bind.
            binding.mRecyclerView.setPadding(
                DisplayUtils.dp2px(18f), DisplayUtils.dp2px(10f), DisplayUtils.dp2px(18f),
                DisplayUtils.dp2px(10f)
            )
            binding.mRecyclerView.setNestedScrollingEnabled(false)
            // Items are laid out in two columns.
            binding.mRecyclerView.setLayoutManager(GridLayoutManager(mActivity, 2))
            binding.mRecyclerView.setAdapter(adapter)
            adapter.setEnableFooter(false)
            adapter.addItems(item.typeList, true)
            // throttleFirst lets only the first click in each 1000 ms window through: taps at 0,
            // 400 and 1100 ms post twice, at 0 and 1100.
            RxView.clicks(binding.tvMore).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe { postMoreClassifyEvent(it) }
        }

        /**
         * The click value is ignored; the same message (10014, 2) is posted whatever the row.
         */
        fun postMoreClassifyEvent(o: Any?) {
            RxBus.getDefault().post(RxBusBaseMessage(10014, 2))
        }
    }

    inner class CollectHolder(val binding: ItemSearchMultiClassifyCollectBinding) :
        HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val item = getItem(position) ?: return
            binding.tvTitle.setText(item.title)
            binding.tvTitle2.setText("- 相关合集")
            val adapter = MoreCollectAdapter(mActivity)
            if (binding.mRecyclerView.getItemDecorationCount() > 0) {
                binding.mRecyclerView.removeItemDecorationAt(0)
            }
            binding.mRecyclerView.addItemDecoration(
                RecycleViewItemDecoration(
                    SizeUtils.dp2px(9f), false
                )
            )
            binding.mRecyclerView.setPadding(
                DisplayUtils.dp2px(18f), DisplayUtils.dp2px(10f), DisplayUtils.dp2px(18f),
                DisplayUtils.dp2px(10f)
            )
            binding.mRecyclerView.setNestedScrollingEnabled(false)
            binding.mRecyclerView.setLayoutManager(GridLayoutManager(mActivity, 2))
            binding.mRecyclerView.setAdapter(adapter)
            adapter.setEnableFooter(false)
            adapter.addItems(item.collectList, true)
            RxView.clicks(binding.tvMore).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe { postMoreCollectEvent(it) }
        }

        /**
         * Same code as the category row's "more", but the second value is 3, so listeners can tell
         * the two buttons apart.
         */
        fun postMoreCollectEvent(o: Any?) {
            RxBus.getDefault().post(RxBusBaseMessage(10014, 3))
        }
    }

    inner class SearchTextHolder(val binding: ItemSearchTextBinding) : HMBaseViewHolder(
        binding.root
    ) {
        override fun onBind(position: Int) {
            val item = getItem(position) ?: return
            // Only the row's emptyMsg is shown; the other fields of the bean are not read.
            binding.tvTitle.setText(item.emptyMsg)
        }
    }
}
