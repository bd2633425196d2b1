/*
 * Renders one account-trade listing row from a BeanXiaoHaoTrade. The constructors inflate the
 * layout binding and keep the hosting Activity. setBuyXiaoHaoInfo then copies the title, game
 * name, cover image, shelf date, price, recharge total and platform tags into the bound views, and
 * wires the row click. Image loading and the default click navigation both need that Activity, so
 * nothing is bound while it is null.
 */
package com.a3733.gamebox.ui.xiaohao

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.util.TimeUtils
import cn.luhaoming.libraries.widget.BaseView
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanXiaoHaoTrade
import com.a3733.gamebox.databinding.LayoutBuyXiaoHaoItemViewBinding
import com.a3733.gamebox.util.WidgetUtil
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class BuyXiaoHaoItemView : BaseView {
    var binding: LayoutBuyXiaoHaoItemViewBinding
    var activity: Activity? = null

    constructor(context: Context) : super(context) {
        binding = LayoutBuyXiaoHaoItemViewBinding.inflate(LayoutInflater.from(getContext()))
        this.activity = getContext() as Activity?
        setContentView(binding.getRoot())
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.binding = LayoutBuyXiaoHaoItemViewBinding.inflate(LayoutInflater.from(getContext()))
        this.activity = getContext() as Activity?
        setContentView(binding.getRoot())
    }

    fun setBottomLineVisible(visible: Int) {
        binding.bottomLine.setVisibility(visible)
    }

    /**
     * 填充所需数据
     */
    fun setBuyXiaoHaoInfo(item: BeanXiaoHaoTrade?, onClickListener: (() -> Unit)?) {
        // With a null item or Activity, every view keeps whatever it showed before.
        if (activity == null || item == null) {
            return
        }

        val title = item.getTitle()
        val showTime = item.getShowTime()
        val price = item.getPrice()
        val game = item.getGame()
        var gameAvatar: String? = null
        binding.tvTitle.setText(title)
        // Without a game, the name view is not touched. With one, a non-empty main title is shown
        // in place of the plain title.
        if (game != null) {
            val gameName = game.getTitle()
            gameAvatar = game.getTitlepic()
            if (TextUtils.isEmpty(game.getMainTitle())) {
                binding.tvGameName.setText(gameName)
            } else {
                binding.tvGameName.setText(game.getMainTitle())
            }
        }

        val images = item.getImages()
        // The platform container is shown only when the trade has at least one image. The first
        // image, if non-empty, loads as a square-middle variant with rounded corners. Otherwise
        // the game avatar is used, and with neither the image view is left as is.
        if (!images!!.isEmpty()) {
            binding.platformContainer.setVisibility(VISIBLE)
            var url = images.get(0)
            if (!isEmpty(url)) {
                url = toSquareMiddleUrl(url!!)
                GlideUtils.loadRoundImage(activity, url, binding.ivImgPic, 8f, R.drawable.shape_place_holder, 95)
            } else if (gameAvatar != null && !gameAvatar.isEmpty()) {
                val avatarUrl = toSquareMiddleUrl(gameAvatar)
                GlideUtils.displayImage(activity, avatarUrl, binding.ivImgPic)
            }
        } else {
            binding.platformContainer.setVisibility(GONE)
        }

        binding.tvShelfDate.setText(String.format(getString(R.string.shelf_time_placeholder), TimeUtils.formatTime(showTime, TimeUtils.DATE_FORMAT)))
        binding.tvPrice.setText(price.toString())
        binding.tvRealRecharge.setText(String.format(getString(R.string.real_recharge_amount), item.getPaySum()))
        val platforms = item.getPlatforms()
        WidgetUtil.showPlatforms(activity, binding.platformContainer, platforms)

        // throttleFirst passes only the first click in each 500 ms window, so a double tap opens
        // one screen. A supplied listener replaces the default jump to AccountSaleDetailActivity.
        RxView.clicks(this)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                if (onClickListener != null) {
                    onClickListener()
                } else {
                    AccountSaleDetailActivity.startByTrade(this.activity, item)
                }
            }
    }

    /**
     * Hands the URL and the square_middle style query to GlideUtils.newProcessUrl.
     */
    fun toSquareMiddleUrl(url: String): String {
        return GlideUtils.newProcessUrl(url, "?x-oss-process=style/square_middle")
    }
}
