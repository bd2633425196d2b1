/*
 * Binds BeanGame items into weekly cards whose tints, score or category tags, title tag and action
 * button all depend on the item's fields. onCreate inflates the card layout, and ItemHolder.onBind
 * does all the per-row work. It first derives a validity flag from boldcolor and tints backgrounds
 * and text with alpha-prefixed versions of that colour. It then chooses between the score views
 * and a horizontally scrolling tag strip, and sets the start button's label and click handling.
 * Taps on the button are throttled to one per second, and a tap on the card opens the detail
 * screen.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.graphics.toColorInt
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.util.ApkUtils
import cn.luhaoming.libraries.util.DisplayUtils
import cn.luhaoming.libraries.util.ViewUtil
import com.a3733.cwbgamebox.exts.clickEventWithContext
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.utils.HmyCloudMagic
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.ItemPcCloudGameWeekBinding
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.a3733.gamebox.util.DrawableUtil
import com.a3733.gamebox.util.SpanTextViewUtil
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.SizeUtils
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class PcCloudWeekGameAdapter(val activity: Activity) : BaseVBAdapter<BeanGame>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding = getBinding<ItemPcCloudGameWeekBinding>(parent, R.layout.item_pc_cloud_game_week)
        return ItemHolder(binding)
    }


    inner class ItemHolder(val binding: ItemPcCloudGameWeekBinding) : HMBaseViewHolder(binding.root) {

        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val item = getItem(position) ?: return
            binding.tvSectionTitle.text = item.headerTitle
            GlideUtils.loadRoundImage(mActivity, item.verticalPic, binding.ivIcon, 8f, R.drawable.shape_white_r10)
            
            var boldcolor = item.boldcolor


            // boldcolor is used only when it is non-empty, longer than one character and starts
            // with '#'. Every tint below checks hasColor, so without a usable colour none of the
            // tint setters run and the views keep whatever tint they already had.
            val hasColor = !TextUtils.isEmpty(boldcolor) && boldcolor.length > 1 && boldcolor.startsWith("#")
                
                // Two hex digits are put in front of the colour digits as an alpha byte, so
                // "#FF5500" becomes "#0DFF5500", a faint tint of the same colour, drawn with 9dp
                // corners.
                if (hasColor) binding.clContent.setBackgroundDrawable(DrawableUtil.getRoundRectDrawable("#0D${boldcolor.substring(1)}".toColorInt(), DisplayUtils.dp2px(9f)))
                binding.tvScore.text = item.score
                // Only the exact string "0" counts as no score: the score views are hidden and the
                // category tags take their place if the list is non-empty. Any other value shows
                // the score and hides the tag strip.
                if (item.score == "0") {
                    binding.tvScore.visibility = View.GONE
                    binding.tvScoreUnit.visibility = View.GONE
                    if (!CollectionUtils.isEmpty(item.newCateList)) {
                        binding.hsvCenter.visibility = View.VISIBLE
                        // The container is cleared first so that a recycled holder does not keep
                        // the previous item's tags and then append the new ones after them.
                        binding.layoutTag.removeAllViews()
                        item.newCateList?.forEachIndexed { index, bean ->
                            val tv = TextView(mActivity)
                            tv.text = bean.title
                            tv.gravity = Gravity.CENTER
                            tv.textSize = 11f
                            // Tag text and the 1dp outline both use the colour with alpha 99 hex
                            // in front, on a 4dp-rounded border.
                            if (hasColor) tv.setTextColor("#99${boldcolor.substring(1)}".toColorInt())
                            if (hasColor) tv.setBackgroundDrawable(DrawableUtil.getStrokeRoundRectDrawable(
                                0,
                                DisplayUtils.dp2px(4f).toFloat(),
                                DisplayUtils.dp2px(1f),
                                "#99${boldcolor.substring(1)}".toColorInt()
                            ))
                            tv.setPadding(SizeUtils.dp2px(4f), SizeUtils.dp2px(2f), SizeUtils.dp2px(4f), SizeUtils.dp2px(2f))
                            binding.layoutTag.addView(tv)
                            // Tags are spaced 6dp apart, and the last one gets a 6dp right margin.
                            // With three tags: tag 0 has left margin 0, tag 1 has left 6, and tag
                            // 2 has left 6 and right 6. A single tag takes the else branch and
                            // gets no right margin.
                            if (index > 0) {
                                ViewUtil.setMarginLeft(tv, SizeUtils.dp2px(6f))
                                if (index == item.newCateList.size - 1)
                                    ViewUtil.setMarginRight(tv, SizeUtils.dp2px(6f))
                            } else
                                ViewUtil.setMarginLeft(tv, 0)
                        }
                        // Taps on the tag strip are passed on as a click on the root view, so they
                        // follow the same path as a tap on the card.
                        binding.hsvCenter.setOnClickListener(View.OnClickListener {
                            binding.root.performClick()
                        })

                    } else {
                        binding.hsvCenter.visibility = View.GONE
                    }
                } else {
                    binding.tvScore.visibility = View.VISIBLE
                    binding.tvScoreUnit.visibility = View.VISIBLE
                    binding.hsvCenter.visibility = View.GONE
                }
                if (hasColor) binding.tvScore.setTextColor(boldcolor.toColorInt())
                if (hasColor) binding.tvScoreUnit.setTextColor(boldcolor.toColorInt())
                if (hasColor) binding.startBtn.setBackgroundDrawable(DrawableUtil.getRoundRectDrawable(boldcolor.toColorInt(), DisplayUtils.dp2px(19f)))
                binding.tvPercent.text = item.pcState
                if (hasColor) binding.tvPercent.setTextColor(boldcolor.toColorInt())
                if (hasColor) binding.tvName.setTextColor(boldcolor.toColorInt())
                // A tag span is added only when there is both a state tag and a usable colour. The
                // span background is the colour with alpha 1a hex, and the raw boldcolor string is
                // passed as the last argument.
                if (TextUtils.isEmpty(item.stateTag) || !hasColor) binding.tvName.text = item.notNullTitle
                else SpanTextViewUtil.setTitleWithTag(
                    mActivity, binding.tvName, item.notNullTitle,
                    item.stateTag,
                    "#1a${boldcolor.substring(1)}".toColorInt(),
                    boldcolor
                )

                // PC cloud games, and every game that is not a whale game, show the cloud play
                // label. Whale games show open when a non-empty package name is installed on the
                // device, and download otherwise.
                binding.startBtn.text = if (item.isPcCloudGame) mActivity.resources.getString(R.string.cloud_play) else if (!item.isWhaleGame) mActivity.resources.getString(
                    R.string.cloud_play
                ) else {
                    var isOpen = false
                    if (!TextUtils.isEmpty(item.packageName)) {
                        isOpen = ApkUtils.isInstalled(mActivity, item.packageName)
                    }
                    mActivity.resources.getString(if (isOpen) R.string.open else R.string.download)
                }

                RxView.clicks(binding.startBtn).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {

                    // game_id is copied into id before either branch runs, so both
                    // HmyCloudMagic.showOffline and the detail screen receive the item with id
                    // already set.
                    item.id = item.game_id
                    if (item.isPcCloudGame) HmyCloudMagic.showOffline(mActivity, item)
                    else {
                        if (item.isWhaleGame) {
                        }
                        GameDetailActivity.start(mActivity, item)
                    }
                }


                itemView.clickEventWithContext(item.click_id, false) {
                    GameDetailActivity.start(mActivity, item)
                }
        }

    }
}
