/*
 * Shows one row per BeanGame with its icon, title and text, and fills the row's llGiftBag
 * container with one child view for each card in cardList. bindListItem inflates and fills each
 * child: it sets the progress and the texts, picks the button's style from whether the card has a
 * code and how much remains, and wires the clicks. onBind empties the container first, so a
 * recycled row never keeps cards from the game it showed before.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup

import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.util.MixUtils
import cn.luhaoming.libraries.util.ViewUtil

import com.a3733.cwbgamebox.exts.clickEventWithContext
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanCard
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.ItemOnlineGiftBagBinding
import com.a3733.gamebox.databinding.ItemOnlineGiftBagListBinding
import com.a3733.gamebox.ui.game.CwbGameGiftDetailActivity
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

class UpGiftBagCenterListAdapter(activity: Activity) : BaseVBAdapter<BeanGame>(activity) {

    /**
     * Every row uses the same layout no matter what viewType is.
     */
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding =
            getBinding(parent, R.layout.item_online_gift_bag) as ItemOnlineGiftBagBinding
        return ItemHolder(binding)
    }

    /**
     * Returns the child's root so the caller can set its layout params and add it to the
     * container.
     */
    fun bindListItem(binding: ItemOnlineGiftBagListBinding, bean: BeanCard): View {
        binding.progressBar.progress = bean.remain
        binding.tvTitle.text = bean.title
        binding.tvDescribe.text = bean.cardbody
        val format = mActivity.getString(R.string.up_remaining_percentage)
        val content = String.format(format, bean.remain)
        binding.tvRemain.text = content

        // The checks run in order and a code outranks remain, so a card with a code shows the copy
        // style even when remain is 0.
        val cardpass = bean.cardpass
        if (!cardpass.isNullOrEmpty()) {
            binding.tvGet.text = "复制"
            binding.tvGet.setBackgroundResource(R.drawable.shape_f37c0d_str1_co20)
            binding.tvGet.setTextColor(Color.parseColor("#F37C0D"))
        } else {
            // Any remain of 0 or below, including negative values, counts as sold out.
            if (bean.remain <= 0) {
                binding.tvGet.text = "已抢完"
                binding.tvGet.setTextColor(Color.WHITE)
                binding.tvGet.setBackgroundResource(R.drawable.shape_e9e9e9_co20)
            } else {
                binding.tvGet.text = "领取"
                binding.tvGet.setTextColor(Color.WHITE)
                binding.tvGet.setBackgroundResource(R.drawable.shape_gradient_ff7a00_ffb03a_co20)
            }
        }
        // The handler checks cardpass again at click time, so a code set on the bean after binding
        // switches the button to copying without the row being bound again.
        RxView.clicks(binding.tvGet)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                // Without a code yet open the gift detail, otherwise copy the code
                if (bean.cardpass.isNullOrEmpty()) {
                    CwbGameGiftDetailActivity.start(mActivity, bean.id, null)
                } else {
                    MixUtils.copyToClipboard(mActivity, bean.cardpass)
                    ToastUtils.showShort("礼包码复制成功")
                }
            }

        val root = binding.root
        // The row body always opens the detail screen, even when the card already has a code;
        // click_id is passed to the extension together with the handler.
        root.clickEventWithContext(bean.click_id) {
            CwbGameGiftDetailActivity.start(mActivity, bean.id, null)
        }
        return root
    }

    inner class ItemHolder(private val binding: ItemOnlineGiftBagBinding) :
        HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            // getItem gives a BeanGame here, whose cardList supplies the child cards.
            val item = getItem(position)
            GlideUtils.loadRoundImage(
                mActivity, item.titlepic,
                binding.ivIcon, 8f, R.drawable.shape_place_holder
            )
            binding.tvGameTitle.text = item.title
            binding.tvContent.text = item.cardContent
            // Without this, each bind would add the new cards after the ones already shown.
            binding.llGiftBag.removeAllViews()
            item.cardList.forEachIndexed { i, bean ->
                val itemBinding = getBinding(
                    binding.llGiftBag,
                    R.layout.item_online_gift_bag_list
                ) as ItemOnlineGiftBagListBinding
                val listView = bindListItem(itemBinding, bean)
                // Fresh wrap-content MarginLayoutParams replace whatever inflation set, which
                // gives the margin set after addView somewhere to be stored.
                listView.layoutParams = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                binding.llGiftBag.addView(listView)
                // Spacing before every item except the first
                ViewUtil.setMarginLeft(listView, if (i == 0) 0 else SizeUtils.dp2px(10f))
            }
        }
    }
}
