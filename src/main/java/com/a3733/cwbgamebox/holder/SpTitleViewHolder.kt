package com.a3733.cwbgamebox.holder

import android.app.Activity
import android.view.View
import cn.luhaoming.libraries.base.HMBaseAdapter
import cn.luhaoming.libraries.base.HMBaseDataViewHolder
import cn.luhaoming.libraries.util.ViewUtil
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.UpHomeSelectIndex.DataBean
import com.a3733.gamebox.databinding.LayoutUpIndexTopBinding
import com.blankj.utilcode.util.SizeUtils

/**
 * 栏目标题行: 标题、副标题, 首页的栏目可"查看更多"(之后加载更多时按该栏目分页)
 */
open class SpTitleViewHolder(
    val binding: LayoutUpIndexTopBinding,
    private val changeMoreListener: ((DataBean) -> Unit)?,
    private val isHomeTab: Boolean,
    adapter: HMBaseAdapter<*>?
) : HMBaseDataViewHolder<DataBean>(binding.root, adapter) {

    override fun onBindData(bean: DataBean?, position: Int) {
        // A null bean skips the title binding, but the card background and margins below still
        // apply.
        bean?.let { bindTopStyle(activity, it, binding, changeMoreListener, isHomeTab) }
        // 标题是白色卡片的顶部, 下面接游戏行和卡片底部
        binding.llTop.setBackgroundResource(R.drawable.up_index_card_top)
        // The margins are 12dp at the sides and 10dp at the top, with no bottom margin so the card
        // joins the rows beneath it.
        ViewUtil.setMargins(binding.llTop, SizeUtils.dp2px(12f), SizeUtils.dp2px(10f), SizeUtils.dp2px(12f), 0)
    }

    companion object {
        fun bindTopStyle(
            activity: Activity,
            bean: DataBean,
            binding: LayoutUpIndexTopBinding,
            changeMoreListener: ((DataBean) -> Unit)?,
            isHomeTab: Boolean
        ) {
            // Without a header title the whole top row is hidden, including the more button.
            binding.llTop.visibility = if (bean.headerTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
            binding.tvTitle.text = bean.headerTitle
            binding.tvSubTitle.text = bean.subTitle
            binding.tvSubTitle.visibility = if (bean.subTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
            binding.ivSign.visibility = View.GONE
            binding.tvArrowMore.visibility = View.GONE

            // The more button needs all three: the home tab, a listener, and a non-empty spMoreId.
            val canLoadMore = isHomeTab && changeMoreListener != null && !bean.spMoreId.isNullOrEmpty()
            binding.tvBtn.visibility = if (canLoadMore) View.VISIBLE else View.GONE
            if (canLoadMore) {
                binding.tvBtn.text = if (bean.actionSubTitle.isNullOrEmpty()) {
                    activity.getString(R.string.up_index_more)
                } else {
                    bean.actionSubTitle
                }
                // The button hides itself on tap, so one tap triggers one load-more switch.
                binding.tvBtn.setOnClickListener { view ->
                    view.visibility = View.GONE
                    changeMoreListener?.invoke(bean)
                }
            } else {
                // This clears a listener left over from an earlier binding of this recycled view.
                binding.tvBtn.setOnClickListener(null)
            }
        }
    }
}
