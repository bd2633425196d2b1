/*
 * Shows BeanCard gift cards in one of two row layouts, chosen for the whole list by the viewType
 * field rather than per item. Both holders put the row's position in its tag and then call
 * bindView. bindView looks up views by id and fills only those the inflated layout actually has,
 * so one routine serves both layouts. The xiaoHaoId value goes to each row's GiftCodeButton when
 * the row binds, and to the detail screen when a row is clicked.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils

import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanCard
import com.a3733.gamebox.databinding.ItemUpDetailsGiftBagBinding
import com.a3733.gamebox.databinding.ItemUpGiftBagBinding
import com.a3733.gamebox.ui.game.CwbGameGiftDetailActivity
import com.a3733.gamebox.widget.GiftCodeButton
import com.jakewharton.rxbinding2.view.RxView

import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

class UpGiftBagAdapter(activity: Activity) : BaseVBAdapter<BeanCard>(activity) {
    /**
     * Returned for every position, so all rows share one layout: 1 selects the detail layout and
     * any other value selects the standard one.
     */
    private var viewType = 0
    /**
     * Null is passed on unchanged to both the gift button and the detail screen.
     */
    private var xiaoHaoId: String? = null

    fun getViewType() = viewType

    fun setViewType(viewType: Int) {
        this.viewType = viewType
    }

    fun getXiaoHaoId() = xiaoHaoId

    fun setXiaoHaoId(xiaoHaoId: String?) {
        this.xiaoHaoId = xiaoHaoId
    }

    // The card after the given position, wrapping around to the first one
    fun getOtherCard(position: Int): BeanCard? {
        // With three cards, position 2 gives (2 + 1) % 3 = 0, so the last card points back to the
        // first.
        val index = (position + 1) % items.size
        return getItem(index) as BeanCard?
    }

    /**
     * Both position and bean are ignored, so changing viewType affects only holders created after
     * the change.
     */
    override fun getItemViewType(position: Int, bean: BeanCard?): Int {
        return viewType
    }

    /**
     * findViewById returns null for ids missing from the inflated layout, so each view is set only
     * inside its own null check.
     */
    fun bindView(itemView: View, bean: BeanCard) {
        val progressBar = itemView.findViewById<ProgressBar>(R.id.progressBar)
        val tvTitle = itemView.findViewById<TextView>(R.id.tvTitle)
        val tvDescribe = itemView.findViewById<TextView>(R.id.tvDescribe)
        val tvRemain = itemView.findViewById<TextView>(R.id.tvRemain)
        val ivIcon = itemView.findViewById<ImageView>(R.id.ivIcon)
        val tvGet = itemView.findViewById<GiftCodeButton>(R.id.tvGet)
        val tvDate = itemView.findViewById<TextView>(R.id.tvDate)
        if (progressBar != null) {
            // The same remain value sets both the bar and the percentage text below it.
            progressBar.progress = bean.remain
        }
        if (tvTitle != null) {
            tvTitle.text = bean.title
        }
        if (tvDescribe != null) {
            tvDescribe.text = bean.cardbody
        }
        if (tvRemain != null) {
            val format = mActivity.getString(R.string.up_remaining_percentage)
            val content = String.format(format, bean.remain)
            tvRemain.text = content
        }
        // No locale or time zone is given, so the device defaults decide the shown date.
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        if (tvDate != null) {
            val format = mActivity.getString(R.string.date_end_time)
            // endtime is in seconds and Date expects milliseconds, so 1,700,000 seconds becomes
            // 1,700,000,000 ms.
            val date = Date(bean.endtime * 1000)
            val content = String.format(format, sdf.format(date))
            tvDate.text = content
        }
        if (ivIcon != null) {
            GlideUtils.loadRoundImage(mActivity, bean.titlepic, ivIcon, 8f, R.drawable.shape_place_holder)
        }
        if (tvGet != null) {
            // The callback copies the cardpass of the object the button passes back onto the bean,
            // so a later bind of the same bean sees the code.
            tvGet.init(mActivity) {
                bean.cardpass = it.cardpass
            }
        }
        if (tvGet != null) {
            tvGet.setTipXiaoHaoId(xiaoHaoId)
        }
        if (tvGet != null) {
            tvGet.setDetailGift(true)
        }
        if (tvGet != null) {
            // refresh runs last, after init, the tip id and the detail flag have all been applied
            // to the button.
            tvGet.refresh(bean)
        }
        // throttleFirst keeps the first click and drops any others that come within the next 500
        // ms.
        RxView.clicks(itemView)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                // The tag must already hold an Int, which both holders set before they call
                // bindView.
                val position = itemView.tag as Int
                // xiaoHaoId is read when the click happens, so the detail screen gets the current
                // value, not the value at bind time.
                CwbGameGiftDetailActivity.start(
                    mActivity,
                    bean.id,
                    xiaoHaoId,
                    getOtherCard(position)
                )
            }
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        // View type 1 uses the detail page layout
        return if (viewType == 1) {
            val binding =
                getBinding(parent, R.layout.item_up_details_gift_bag) as ItemUpDetailsGiftBagBinding
            DetailsGiftBagHolder(binding)
        } else {
            val binding =
                getBinding(parent, R.layout.item_up_gift_bag) as ItemUpGiftBagBinding
            GiftBagHolder(binding)
        }
    }

    /**
     * Differs from DetailsGiftBagHolder only in its binding type; both bind through the same
     * bindView.
     */
    inner class GiftBagHolder(val binding: ItemUpGiftBagBinding) :
        HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val bean = getItem(position) as BeanCard
            itemView.tag = position
            bindView(itemView, bean)
        }
    }

    inner class DetailsGiftBagHolder(val binding: ItemUpDetailsGiftBagBinding) :
        HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val bean = getItem(position) as BeanCard
            itemView.tag = position
            bindView(itemView, bean)
        }
    }

    /**
     * Same effect as setXiaoHaoId; rows already bound keep the old id on their button until they
     * bind again.
     */
    fun setTipXiaoHaoId(xiaoHaoId: String?) {
        this.xiaoHaoId = xiaoHaoId
    }
}
