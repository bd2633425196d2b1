/*
 * Shows game cards from coupon center entries. Each CouponHolder binds the entry's gameInfo: icon,
 * title, optional subtitle, tag views, rating, joined type names, and the coupon count and total.
 * A tap on the card opens the game detail through openGameDetail. A tap on tvGetCoupon goes
 * through navigateToGame to the game's coupon page. Both taps are throttled to one per 500 ms.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.CouponCenterBean
import com.a3733.gamebox.databinding.ItemUpCouponNewBinding
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.a3733.gamebox.util.AppUtils
import com.a3733.gamebox.util.Navigation
import com.blankj.utilcode.util.SizeUtils
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class UpCouponNewAdapter(activity: Activity) : BaseVBAdapter<CouponCenterBean>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding = getBinding(parent, R.layout.item_up_coupon_new) as ItemUpCouponNewBinding
        return CouponHolder(binding)
    }

    inner class CouponHolder(
        val binding: ItemUpCouponNewBinding
    ) : HMBaseViewHolder(binding.root) {

        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            // An entry with no gameInfo returns here, so none of the later views are updated and
            // the recycled row keeps whatever it last showed.
            val game: BeanGame = (getItem(position) as CouponCenterBean).gameInfo ?: return
            game.titlepic?.let { GlideUtils.displayImage(mActivity, it, binding.ivIcon) }
            binding.tvName.text = game.title
            binding.tvSubTitle.visibility =
                if (TextUtils.isEmpty(game.subtitle)) View.GONE else View.VISIBLE
            binding.tvSubTitle.text = game.subtitle
            // Old tag views are cleared first so a recycled row does not pile up tags from earlier
            // binds.
            binding.layoutTag.removeAllViews()
            game.extraTag?.let {
                it.forEachIndexed { index, tag ->
                    val tagTextView = AppUtils.createTagView(
                        mActivity,
                        index,
                        tag.name,
                        "",
                        0,
                        11,
                        R.drawable.shape_white_co4,
                        R.color.half_black,
                        game.isAccelerate,
                    )
                    // Each tag is content-wide and 20 dp tall, with a 6 dp gap on its right.
                    val lp = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        SizeUtils.dp2px(20f)
                    )
                    lp.rightMargin = SizeUtils.dp2px(6f)
                    tagTextView.layoutParams = lp
                    binding.layoutTag.addView(tagTextView)
                }
            }
            // a zero score is treated as no rating
            if (game.rating != null && game.rating?.rating.toString() != "0" && game.rating?.rating.toString() != "0.0" && game.rating?.rating.toString() != "0.00") {
                // A nonzero score such as 8.6 is shown as "8.6分", with the unit character
                // appended.
                binding.tvMark.text = game.rating?.rating.toString() + "分"
                binding.tvMark.visibility = View.VISIBLE
            } else {
                binding.tvMark.visibility = View.GONE
            }
            // Type names are joined with " | " and the separator goes only between names. For
            // example, ["RPG", "Card"] becomes "RPG | Card", and a single name gets no separator.
            if (game.type != null && game.type.isNotEmpty()) {
                binding.tvType.visibility = View.VISIBLE
                val sb = StringBuffer()
                game.type?.let {
                    it.forEachIndexed { index, typeName ->
                        sb.append(typeName)
                        if (index < game.type.size - 1) {
                            sb.append(" | ")
                        }
                    }
                }
                binding.tvType.text = sb.toString()
            } else {
                // The text is also cleared when hidden, so no stale types stay on a recycled view.
                binding.tvType.visibility = View.GONE
                binding.tvType.text = ""
            }
            (getItem(position) as CouponCenterBean?)?.let {
                // The coupon count fills the coupons_in_total format string, and sum_money is
                // shown as the total price.
                binding.tvTotalCount.text = String.format(mActivity.getString(R.string.coupons_in_total), it.couponInfo?.count)
                binding.tvPrice.text = it.couponInfo.sum_money
            }
            // A card tap passes the holder along so GameDetailActivity.start also gets the bound
            // ivIcon view.
            RxView.clicks(binding.root).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { openGameDetail(this@UpCouponNewAdapter, game, this, it) }
            RxView.clicks(binding.tvGetCoupon)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { navigateToGame(this@UpCouponNewAdapter, game, it) }
        }
    }

    /**
     * Extra parameters carry the adapter and the click event. Only the activity, the game and the
     * holder's icon are used to start the detail screen.
     */
    private fun openGameDetail(adapter: UpCouponNewAdapter, game: BeanGame, holder: CouponHolder, obj: Any) {
        GameDetailActivity.start(adapter.mActivity, game, holder.binding.ivIcon)
    }

    /**
     * Hands the game to Navigation.toGameCoupon, using the adapter's activity.
     */
    private fun navigateToGame(adapter: UpCouponNewAdapter, game: BeanGame, obj: Any) {
        Navigation.toGameCoupon(adapter.mActivity, game)
    }

}
