/*
 * Supplies a banner carousel with one card per BeanAction. onCreateHolder inflates the card
 * layout, and onBindView hands each non-null item to the holder's setGameView with a 4dp padding.
 * setGameView fills the icon, background image, title and optional text lines, then wires a
 * throttled click that runs the action and records a banner_click event. One background color,
 * taken from the action's bgColor, is shared by the gradient overlay, the rounded card and the
 * second text label, so all three always match.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import com.a3733.cwbgamebox.exts.clickEventThrottled
import com.a3733.cwbgamebox.utils.SensorsDataMagic
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanAction
import com.a3733.gamebox.databinding.ItemSpRecommendTopicGameBannerBinding
import com.a3733.gamebox.util.ActionUtils
import com.a3733.gamebox.util.ColorUtils
import com.a3733.gamebox.util.DrawableUtil
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.youth.banner.adapter.BannerAdapter

class RecommendTopicBannerGameAdapter(
    val activity: Activity,
    list: List<BeanAction>?
) : BannerAdapter<BeanAction, RecommendTopicBannerGameAdapter.BannerGameHolder?>(list) {
    class BannerGameHolder(val binding: ItemSpRecommendTopicGameBannerBinding) :
        HMBaseViewHolder(binding.root) {
        fun setGameView(
            activity: Activity,
            data: BeanAction?,
            paddings: Int
        ) {
            val a = binding
            // A null action leaves every view untouched; onBindView already skips null items, so
            // this only guards other callers.
            data ?: return
            a.clContent.setPadding(paddings, paddings, paddings, paddings)
            Glide.with(activity)
                .asBitmap()
                .load(data.iconUrl?:"")
                .into(a.ivIcon)
            GlideUtils.loadRoundImage(
                activity,
                data.bgImgUrl?:"",
                a.ivThumb,
                10f,
                0
            )
            // Falls back to the game's name when the action has no title of its own
            val name = data.game?.run {
                // With no subtitle only the game's title is used; otherwise mainTitle and subtitle
                // are joined, so mainTitle "A" and subtitle "B" give "A - B". A null game makes
                // the name null.
                if (subtitle.isNullOrEmpty()) title else {
                    "${mainTitle} - $subtitle"
                }
            }
            // The action's own title wins whenever it is non-null, even if it is empty.
            a.tvTitle.text = data.title ?: name
            a.tvText1.text = data.text1
            a.tvText2.text = data.text2
            // Empty or missing text lines are GONE rather than INVISIBLE, so they take no space in
            // the card.
            a.tvText1.visibility =
                if (data.text1.isNullOrEmpty()) View.GONE else View.VISIBLE
            a.tvText2.visibility =
                if (data.text2.isNullOrEmpty()) View.GONE else View.VISIBLE
            // Color.parseColor throws on strings it cannot parse, so it is reached only after the
            // validity check; a missing or invalid bgColor falls back to black.
            val bgColor = if (ColorUtils.isValidColor(data.bgColor)) Color.parseColor(data.bgColor) else Color.BLACK

            run {
                // The gradient runs from the card color at 80% alpha to the same color fully
                // opaque.
                a.vGradient.background = DrawableUtil.createGradientDrawable(
                    GradientDrawable.LINEAR_GRADIENT,
                    com.blankj.utilcode.util.ColorUtils.setAlphaComponent(bgColor, 0.8f),
                    bgColor
                )
            }
            a.clContent.background = DrawableUtil.createRoundRectDrawable(bgColor, SizeUtils.dp2px(12f))
            // The label shares the card color, with 9dp and 16dp radii on two corners and square
            // corners elsewhere.
            a.tvText2.background = DrawableUtil.createCornersDrawable(
                bgColor, SizeUtils.dp2px(9f).toFloat(),
                0f, 0f, SizeUtils.dp2px(16f).toFloat()
            )
            // On click, the action runs, and the event records the title as currently shown along
            // with the holder's position, read at click time.
            a.root.clickEventThrottled(data.click_id, onClick = {
                ActionUtils.handleAction(activity, data)
                val properties = SensorsDataMagic.BannerProperties(
                    activity, a.tvTitle.text.toString(), position
                )
                SensorsDataMagic.trackEventWithProperties("banner_click", properties)
            })
        }

        /**
         * Left empty because binding goes through setGameView, which onBindView calls.
         */
        override fun onBind(position: Int) {
        }
    }

    override fun onBindView(
        holder: BannerGameHolder?,
        data: BeanAction?,
        position: Int,
        size: Int
    ) {
        data?.let {
            holder?.setGameView(activity, data, SizeUtils.dp2px(4f))
        }
    }

    /**
     * The view is inflated against the parent without attaching it, so the banner's list can
     * attach it itself.
     */
    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerGameHolder {
        val binding = DataBindingUtil
            .inflate<ItemSpRecommendTopicGameBannerBinding>(
                activity.layoutInflater,
                R.layout.item_sp_recommend_topic_game_banner,
                parent,
                false
            )
        return BannerGameHolder(binding)
    }
}
