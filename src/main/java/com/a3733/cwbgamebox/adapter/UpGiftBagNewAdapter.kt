/*
 * Binds a list of BeanCard gift packs into rows and reacts when one is claimed. Each view holder
 * stores its position in the row's tag, then hands its binding to bindItem. bindItem fills in the
 * text and image, wires up the GiftCodeButton, shows any code already claimed and opens the detail
 * screen on a throttled click. What a successful claim does depends on type: 0 keeps the row and
 * shows its code, while 1 drops the row and calls the OnItemUpdate listener. The xiaoHaoId set on
 * the adapter goes to every button and to the detail screen, so it should be set before rows bind.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.util.MixUtils
import cn.luhaoming.libraries.util.ToastUtils

import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanCard
import com.a3733.gamebox.databinding.ItemUpDetailsGiftBagNewBinding
import com.a3733.gamebox.ui.game.CwbGameGiftDetailActivity
import com.a3733.gamebox.widget.GiftCodeButton
import com.jakewharton.rxbinding2.view.RxView

import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

class UpGiftBagNewAdapter(activity: Activity) : BaseVBAdapter<BeanCard>(activity) {

    /**
     * 0 keeps a claimed row and shows its code, 1 removes the claimed row, and any other value
     * only stores the new code on the item.
     */
    private var type = 0
    private var onItemUpdate: OnItemUpdate? = null

    interface OnItemUpdate {
        fun onUpdate()
    }

    fun getType(): Int {
        return type
    }

    fun setType(type: Int) {
        this.type = type
    }

    fun getOnItemUpdate(): OnItemUpdate? {
        return onItemUpdate
    }

    fun setOnItemUpdate(onItemUpdate: OnItemUpdate?) {
        this.onItemUpdate = onItemUpdate
    }

    /**
     * 必须的关联小号id
     */
    private var xiaoHaoId: String? = null
    /**
     * Writes the same field as setXiaoHaoId, so either setter has the same effect.
     */
    fun setTipXiaoHaoId(xiaoHaoId: String?) {
        this.xiaoHaoId = xiaoHaoId
    }

    fun getXiaoHaoId(): String? {
        return xiaoHaoId
    }

    fun setXiaoHaoId(xiaoHaoId: String?) {
        this.xiaoHaoId = xiaoHaoId
    }

    inner class DetailsGiftBagHolder(val binding: ItemUpDetailsGiftBagNewBinding) :
        HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val item = getItem(position)
            // Must be set before bindItem, because the click handler reads the position back from
            // this tag when the row is tapped.
            itemView.tag = position
            bindItem(binding, item)
        }
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding: ItemUpDetailsGiftBagNewBinding = getBinding(parent, R.layout.item_up_details_gift_bag_new)
        return DetailsGiftBagHolder(binding)
    }

    /**
     * 绑定View
     *
     * @param itemView
     * @param item
     */
    fun bindViews(
        itemView: View,
        item: BeanCard
    ) {
        // Each view is looked up by id and used through safe calls, so a layout without one of
        // them just skips that part.
        val progressBar = itemView.findViewById<ProgressBar>(R.id.progressBar)
        val tvTitle = itemView.findViewById<TextView>(R.id.tvTitle)
        val tvDescribe = itemView.findViewById<TextView>(R.id.tvDescribe)
        val tvNumber = itemView.findViewById<TextView>(R.id.tvRemain)
        val ivIcon = itemView.findViewById<ImageView>(R.id.ivIcon)
        val tvGetGiftBag = itemView.findViewById<GiftCodeButton>(R.id.tvGet)
        val tvDate = itemView.findViewById<TextView>(R.id.tvDate)

        // remain feeds both the bar and the percentage text, so it is expected to be on the bar's
        // scale.
        progressBar?.progress = item.remain

        tvTitle?.text = item.title
        tvDescribe?.text = item.cardbody
        tvNumber?.text = String.format(
            mActivity.getString(R.string.up_remaining_percentage),
            item.remain
        )

        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        // endtime is multiplied by 1000 because Date takes milliseconds: an endtime of 1700000000
        // becomes 1700000000000 before it is formatted as yyyy-MM-dd.
        tvDate?.text = String.format(
            mActivity.getString(R.string.date_end_time),
            simpleDateFormat.format(Date(item.endtime * 1000))
        )
        if (ivIcon != null) {
            GlideUtils.loadRoundImage(mActivity, item.titlepic, ivIcon, 8f, R.drawable.shape_place_holder)
        }

        // Storing the claimed code on the item means later reads of cardpass see it.
        tvGetGiftBag?.init(mActivity) { bean -> item.cardpass = bean.cardpass }
        tvGetGiftBag?.setTipXiaoHaoId(xiaoHaoId)
        tvGetGiftBag?.setDetailGift(true)
        tvGetGiftBag?.refresh(item)
        // itemView 点击事件
        RxView.clicks(itemView)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                val position = itemView.tag as Int
                CwbGameGiftDetailActivity.start(
                    mActivity, item.id,
                    xiaoHaoId,
                    getOtherCard(position)
                )
            }
    }

    fun bindItem(binding: ItemUpDetailsGiftBagNewBinding, item: BeanCard) {
        GlideUtils.displayImage(mActivity, item.cardIcon, binding.image)
        binding.tvTitle.text = item.title
        binding.tvDescribe.text = item.cardbody

        // Runs after a claim through the button, and bean carries the code that was received.
        binding.tvGet.init(mActivity) { bean ->
            item.cardpass = bean.cardpass
            if (type == 0) {
                // bean!! throws if the button passes null here.
                setStatus(binding, bean!!)
            } else if (type == 1) {
                // For type 1 the claimed row leaves the list first, and only then is the listener,
                // if set, told about it.
                removeItemAndNotify(item)
                if (onItemUpdate != null) {
                    onItemUpdate!!.onUpdate()
                }
            }
        }
        binding.tvGet.setTipXiaoHaoId(xiaoHaoId)
        binding.tvGet.setDetailGift(true)
        binding.tvGet.refresh(item)
        // Copies item.cardpass as it is at click time, so a code claimed after binding is copied
        // too.
        binding.copyCode.setOnClickListener {
            MixUtils.copyToClipboard(mActivity, item.cardpass)
            ToastUtils.show(mActivity, "礼包码已复制~")
        }
        // Called after refresh so that a row rebinding an already claimed item shows its code at
        // once.
        setStatus(binding, item);
        // itemView 点击事件
        RxView.clicks(binding.root)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                // The position is read from the tag at tap time rather than captured at bind time.
                val position = binding.root.tag as Int
                CwbGameGiftDetailActivity.start(
                    mActivity, item.id,
                    xiaoHaoId,
                    getOtherCard(position)
                )
            }
    }

    fun getOtherCard(position: Int): BeanCard? {
        // Wraps to the start: with 3 items, position 2 gives index 0 and position 0 gives index 1,
        // and with 1 item the same card comes back.
        return getItem((position + 1) % items.size)
    }

    fun setStatus(binding: ItemUpDetailsGiftBagNewBinding, bean: BeanCard) {
        // TextUtils.isEmpty treats null and "" alike, so either one hides the code row.
        if (TextUtils.isEmpty(bean.cardpass)) {
            binding.codeLayout.visibility = View.GONE
        } else {
            binding.codeLayout.visibility = View.VISIBLE
            binding.code.text = "礼包码：" + bean.cardpass!!
        }
    }

}
