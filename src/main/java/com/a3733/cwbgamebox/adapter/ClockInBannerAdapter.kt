/*
 * Binds BeanGame entries into banner pages: each page shows the game's icon, its name or main
 * title, a subtitle, a rating, up to three type names, tag chips built from the discount and tags,
 * a subscribe count and a coupon line. Tapping the page opens the game in one of three ways chosen
 * by classid, and tapping the coupon area opens the coupon list for the game's id. The
 * couponIconUrl field is shared and drawn on every page, and each bind reports the game as exposed
 * through WeChatGameManager.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.util.ViewUtil
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.ItemClockinGameBannerBinding
import com.a3733.gamebox.ui.coupon.mine.CouponListActivity
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.a3733.gamebox.util.AppUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.android.material.imageview.ShapeableImageView
import com.jakewharton.rxbinding2.view.RxView
import com.tencent.qqminisdk.manager.QQMiniGameManager
import com.tencent.wxgame.WeChatGameManager
import com.youth.banner.adapter.BannerAdapter
import java.util.concurrent.TimeUnit

class ClockInBannerAdapter(
    private val mActivity: Activity,
    list: List<BeanGame>?,
) : BannerAdapter<BeanGame?, ClockInBannerAdapter.BannerViewHolder?>(list) {

    class BannerViewHolder(val binding: ItemClockinGameBannerBinding) :
        RecyclerView.ViewHolder(binding.root)



    /**
     * The view is inflated without attaching it to the parent, because the RecyclerView attaches
     * holder views itself.
     */
    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val binding =
            DataBindingUtil.inflate<ViewDataBinding>(
                mActivity.layoutInflater,
                R.layout.item_clockin_game_banner,
                parent,
                false
            )
        /**
         * The cast throws at runtime if the layout's generated binding is not
         * ItemClockinGameBannerBinding.
         */
        return BannerViewHolder(binding as ItemClockinGameBannerBinding)
    }

     /**
      * This is set from outside and shared by all pages. Each bind loads the same image into that
      * page's coupon icon, so a new value shows only on pages bound after the change.
      */
     var couponIconUrl = ""
    @SuppressLint("CheckResult")
    override fun onBindView(holder: BannerViewHolder?, item: BeanGame?, position: Int, size: Int) {
        if (holder == null) {
            return
        }
        // The coupon icon is loaded before the item check, so a page with a null item still gets
        // it.
        val ivCoupon =
            holder.binding.ivCoupon
        GlideUtils.displayImage(
            mActivity,
            couponIconUrl,
            ivCoupon,
            R.drawable.shape_place_holder
        )
        if (item != null) {
            val itemHolder = holder
            val ivIcon: ShapeableImageView =
                itemHolder.binding.ivIcon
            GlideUtils.displayImage(mActivity, item.getTitlepic(), ivIcon, R.drawable.shape_place_holder)
            // Taps are throttled to one per 500 ms. Classid "120" starts a QQ mini app by the
            // item's app id, and "130" starts a WeChat game with the whole item. Any other value
            // opens the detail screen and passes the icon view along.
            RxView.clicks(itemHolder.binding.root)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    if ("120" == item.getClassid()) {
                        QQMiniGameManager.get().startMiniAppById(mActivity, item.getAppId().toString())
                    } else if ("130" == item.getClassid()) {
                        WeChatGameManager.startWxGame(mActivity, item)
                    } else {
                        GameDetailActivity.start(mActivity, item, itemHolder.binding.ivIcon)
                    }
                }
            // Only the coupon area opens the coupon list, keyed by the game id, and it is
            // throttled the same way.
            RxView.clicks(itemHolder.binding.clTakeCoupon)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    CouponListActivity.start(mActivity, item.getId())
                }
            itemHolder.binding.tvName.text = item.getTitle()
            // The discount text view stays hidden whatever text it gets below; the value computed
            // next feeds the tag views instead.
            itemHolder.binding.tvDiscount.visibility = View.GONE
            // A discount containing 折 has that character removed, e.g. "8.5折" gives "8.5", which
            // is put into up_discount_format. Any other discount keeps its raw text, and null or
            // empty becomes "".
            val discount = if (!item.discount.isNullOrEmpty() && item.discount.contains("折")) {
                val value = item.discount.replace("折", "")
                itemHolder.binding.tvDiscount.text = Html.fromHtml(
                    String.format(mActivity.getString(R.string.up_discount_format), value)
                )
                value
            } else {
                itemHolder.binding.tvDiscount.text = item.discount
                if (item.discount.isNullOrEmpty()) "" else item.discount
            }
            // Holders are reused across pages, so the old tag views are cleared before new ones
            // are added.
            itemHolder.binding.layoutTag.removeAllViews()
            itemHolder.binding.layoutTag.visibility = View.VISIBLE
            // Classid "40" shows every entry of newCateList as a tag, with no cap and no separate
            // discount tag; the discount is only passed to createTagView.
            if ("40" == item.getClassid()) {
                var idx = 0
                item.newCateList?.forEach { tag ->
                    val tagView = if ("120" == item.getClassid() || "130" == item.getClassid()) {
                        AppUtils.createSimpleTagView(
                            mActivity,
                            idx,
                            tag.getTitle(),
                            R.drawable.shape_f5f5f6_co4
                        )
                    } else {
                        AppUtils.createTagView(
                            mActivity, idx, tag.getTitle(),
                            discount, 0, 10,
                            R.drawable.bg_home_tag,
                            R.color.color_21b98a,
                            item.isAccelerate
                        )
                    }
                    itemHolder.binding.layoutTag.addView(tagView)
                    // Each tag is spaced 8 dp from the next one.
                    ViewUtil.setMarginEnd(tagView, SizeUtils.dp2px(8f))
                    idx++
                }
            } else {
                // Other classids build one list: a discount tag first when the discount is not
                // empty, then extraTag. Only the first three entries get views, e.g. discount
                // "8.5" with four extra tags gives the discount plus the first two extras.
                var idx = 0
                val tagList: MutableList<BeanGame.AppTagBean> = ArrayList()
                if (!TextUtils.isEmpty(discount)) {
                    val tag = BeanGame.AppTagBean()
                    tag.setName(discount)
                    tagList.add(tag)
                }
                tagList.addAll(item.extraTag)
                tagList.forEach { tag ->
                    if (idx < 3) {
                        val tagView: View =
                            if ("120" == item.getClassid() || "130" == item.getClassid()) {
                                AppUtils.createSimpleTagView(
                                    mActivity,
                                    idx,
                                    tag.getName(),
                                    R.drawable.shape_f5f5f6_co4
                                )
                            } else {
                                AppUtils.createTagView(
                                    mActivity, idx, tag.getName(),
                                    discount, 0, 10,
                                    R.drawable.bg_home_tag,
                                    R.color.color_21b98a,
                                    item.isAccelerate
                                )
                            }
                        itemHolder.binding.layoutTag.addView(tagView)
                        ViewUtil.setMarginEnd(tagView, SizeUtils.dp2px(8f))
                    }
                    idx++
                }
            }
            // Only state "2" shows the subscribe count, using the subscribe_number format; any
            // other state hides it.
            if ("2" == item.state) {
                itemHolder.binding.tvSubscribe.visibility = View.VISIBLE
                itemHolder.binding.tvSubscribe.text = String.format(
                    mActivity.getString(R.string.subscribe_number),
                    item.subscribeNum
                )
            } else {
                itemHolder.binding.tvSubscribe.visibility = View.GONE
            }
            itemHolder.binding.tvSubTitle.visibility =
                if (TextUtils.isEmpty(item.getSubtitle())) View.GONE else View.VISIBLE
            itemHolder.binding.tvSubTitle.text = item.getSubtitle()

            // tvName is looked up again and overwritten. With no subtitle it keeps the title;
            // otherwise it shows getMainTitle, replacing the title set earlier.
            val tvTitle = itemHolder.binding.root.findViewById<TextView>(R.id.tvName)
            if (TextUtils.isEmpty(item.getSubtitle())) {
                tvTitle?.text = item.getTitle()
            } else {
                tvTitle.text = item.getMainTitle()
            }
            // The rating is hidden when it is missing or its text is "0", "0.0" or "0.00"; a
            // rating of 4.5 shows as "4.5".
            if (
                item.getRating() != null &&
                "0" != item.getRating().getRating().toString() &&
                "0.0" != item.getRating().getRating().toString() &&
                "0.00" != item.getRating().getRating().toString()
            ) {
                itemHolder.binding.tvMark.text = item.getRating().getRating().toString()
                itemHolder.binding.tvMark.visibility = View.VISIBLE
            } else {
                itemHolder.binding.tvMark.visibility = View.GONE
            }
            // Up to three type names are joined with two spaces, and no separator is added after
            // the third, e.g. [A, B, C, D] gives "A  B  C".
            val isExistedType = if (item.getType() != null && item.getType().isNotEmpty()) true else false
            itemHolder.binding.tvType.visibility = if (isExistedType) View.VISIBLE else View.GONE
            if (isExistedType) {
                val stringBuffer = StringBuffer()
                var index = 0
                item.getType()?.forEach { type ->
                    if (index < 3) {
                        stringBuffer.append(type)
                        if (index != 2) {
                            stringBuffer.append("  ")
                        }
                    }
                    index++
                }
                itemHolder.binding.tvType.text = stringBuffer.toString()
            } else {
                itemHolder.binding.tvType.text = ""
            }
            // reach_money and money, in that order, are placed inside a coloured span, and the
            // line is rendered in legacy HTML mode.
            itemHolder.binding.tvCouponTitle.text =
                HtmlCompat.fromHtml(
                    String.format(
                        "满<font color='#FF6E6C'>%s-%s</font>专属代金券",
                        item.couponGame?.reach_money,
                        item.couponGame?.money
                    ), HtmlCompat.FROM_HTML_MODE_LEGACY
                )
            // Exposure is reported on every bind of a non-null item, so a page that is bound again
            // reports again.
            WeChatGameManager.reportExposureGame(item)
        }
    }
}
