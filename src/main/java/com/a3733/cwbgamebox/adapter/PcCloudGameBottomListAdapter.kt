/*
 * Binds the bottom list of PC cloud games. Each row shows a rounded head icon, a large vertical
 * image, a download button set up with the game, and an optional state tag. Below the name it
 * shows either the one-line description or a row of category chips built at bind time. Tapping the
 * row, or the chip strip, opens the game detail page through clickEventWithContext with the game's
 * click_id.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.util.DisplayUtils
import cn.luhaoming.libraries.util.ViewUtil
import com.a3733.cwbgamebox.exts.clickEventWithContext
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.ItemPcCloudGameBottomBinding
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.a3733.gamebox.util.CollectionUtils
import com.a3733.gamebox.util.DrawableUtil
import com.blankj.utilcode.util.SizeUtils

class PcCloudGameBottomListAdapter(val activity: Activity) : BaseVBAdapter<BeanGame?>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(getBinding(parent, R.layout.item_pc_cloud_game_bottom) as ItemPcCloudGameBottomBinding)
    }

    inner class ItemHolder(val binding: ItemPcCloudGameBottomBinding) :
        HMBaseViewHolder(binding.getRoot()) {
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val item: BeanGame? = getItem(position)
            // Null entries are allowed by the item type and leave the row unbound.
            if (item == null) {
                return
            }

            // icon
            GlideUtils.loadRoundImage(activity,
                item.titlepic, binding.headIcon, 10f, R.drawable.shape_place_holder10)

            // 右侧竖直大图
            GlideUtils.displayImage(
                activity,
                item.titleimg,
                binding.ivIcon,
                R.drawable.shape_place_holder
            )

            // 下载按钮
            binding.downloadButton.setTextSize(14f)
            // Text size and height are set on every bind, before init hands the button this game.
            binding.downloadButton.setHeight(DisplayUtils.dp2px(28f))
            binding.downloadButton.init(activity, item)

            // 状态标签
            if (TextUtils.isEmpty(item.stateTag)) {
                // The tag is hidden when stateTag is null or empty.
                binding.tagView.visibility = View.GONE
            } else {
                binding.tagView.visibility = View.VISIBLE
                binding.tagView.text = item.stateTag
            }
            // The background is reapplied on every bind: 0x99 alpha over #121212, so about 60%
            // opaque dark, with 4dp corners.
            binding.tagView.background = DrawableUtil.createRoundDrawable(
                    Color.parseColor("#99121212"),
                    DisplayUtils.dp2px(4f)
                )

            // 名称
            binding.tvName.text = item.notNullTitle

            // 简介/标签列表
            if (TextUtils.isEmpty(item.yxftitle)) {
                // A non-empty description wins: the chips show only when yxftitle is empty and
                // newCateList has entries.
                binding.tvDesc.visibility = View.GONE

                if (!CollectionUtils.isEmpty(item.newCateList)) {
                    binding.hsvCenter.visibility = View.VISIBLE
                    // Recycled rows still hold the previous game's chips, so they are cleared
                    // before new ones are added.
                    binding.layoutTag.removeAllViews()
                    item.newCateList?.forEachIndexed { i, it ->
                        val cate = TextView(activity)
                        cate.text = it.title
                        cate.gravity = Gravity.CENTER
                        cate.textSize = 11f
                        // The 0xba alpha makes the grey text and its border about 73% opaque.
                        cate.setTextColor(Color.parseColor("#ba868686"))
                        cate.background = DrawableUtil.createStrokeDrawable(
                            Color.TRANSPARENT,
                            DisplayUtils.dp2px(4f),
                            DisplayUtils.dp2px(1f),
                            Color.parseColor("#ba868686")
                        )
                        cate.setPadding(SizeUtils.dp2px(4f), SizeUtils.dp2px(1f), SizeUtils.dp2px(4f), SizeUtils.dp2px(1f))
                        // Margins are set after addView, once the chip has layout params from the
                        // tag layout.
                        binding.layoutTag.addView(cate)
                        // With three categories, the left margins are 0, 8 and 8dp, and the last
                        // chip gets a right margin of 0. A single chip only has its left margin
                        // set to 0.
                        if (i > 0) {
                            ViewUtil.setMarginLeft(cate, SizeUtils.dp2px(8f))
                            if (i == item.newCateList.size - 1) {
                                ViewUtil.setMarginRight(cate, SizeUtils.dp2px(0f))
                            }
                        } else {
                            ViewUtil.setMarginLeft(cate, 0)
                        }
                    }
                    // Taps on the chip strip are passed to the row root, so they act like taps on
                    // the row.
                    binding.hsvCenter.setOnClickListener { binding.root.performClick() }
                } else {
                    binding.hsvCenter.visibility = View.GONE
                }
            } else {
                binding.hsvCenter.visibility = View.GONE

                binding.tvDesc.visibility = View.VISIBLE
                binding.tvDesc.text = item.yxftitle
            }

            // The detail page opens with click_id and a false flag passed through the click
            // extension.
            itemView.clickEventWithContext(item.click_id, false) {
                GameDetailActivity.start(activity, item)
            }
        }
    }
}
