/*
 * A dialog reporting how many welfare items were claimed, with cards and coupons listed together
 * in one RecyclerView. It starts the game's download when the game is not installed and has a
 * download link. initView builds the list and the title and may begin the download as soon as it
 * runs. initListener wires the button to the game detail page and the close icon to dismiss.
 * isDownloadAvailable gates both the tip text and the download.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.luhaoming.libraries.util.ApkUtils
import com.a3733.cwbgamebox.adapter.Get648WelfareAdapter
import com.a3733.cwbgamebox.bean.BeanWelfareDetails
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.DialogGet648WelfareSuccessBinding
import com.a3733.gamebox.download.DownloadMagic
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.blankj.utilcode.util.SizeUtils
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class WelfareGetSuccessDialog(
    val activity: Activity,
    val data: BeanWelfareDetails.DataBean?,
    val beanGame: BeanGame?
) :
    BaseVBDialog<DialogGet648WelfareSuccessBinding>(activity) {

    override fun initView() {
        with(binding) {
            tvTip.visibility =
                if (isDownloadAvailable()) View.VISIBLE else View.GONE
            adapter = Get648WelfareAdapter(activity)
            adapter.setEnableFooter(false)
            rvWelfare.layoutManager = LinearLayoutManager(activity)
            rvWelfare.addItemDecoration(
                RecycleViewItemDecoration(
                    SizeUtils.dp2px(10f),
                    SizeUtils.dp2px(16f), true
                )
            )
            rvWelfare.adapter = adapter
            val list = ArrayList<Any>()
            var integralCount = 0
            // Cards come first, then coupons, so with 2 cards and 3 coupons the list holds 5 items
            // and the title says 5. With null data the title keeps its layout text and the list
            // stays empty.
            data?.let {
                it.card?.let { card ->
                    integralCount += card.size
                    list.addAll(card)
                }
                it.coupon?.let { coupon ->
                    integralCount += coupon.size
                    list.addAll(coupon)
                }
                tvTitle.text = "成功领取" + integralCount + "个648福利"
            }
            adapter.addItems(list, true)

            beanGame?.let {
                // 下载游戏
                if (isDownloadAvailable()) {
                    // An existing download record is passed instead of the game, so a download is
                    // built from the game only when no record exists.
                    val downloadInfo = DownloadMagic.getInstance().getDownloadInfo(it.id)
                    if (downloadInfo == null) {
                        DownloadMagic.getInstance().download(activity, it, null)
                    } else {
                        DownloadMagic.getInstance().download(activity, null, downloadInfo)
                    }
                }
            }
        }
    }

    private fun isDownloadAvailable(): Boolean {
        // True only when a game is present, its package is not installed and downA is non-empty.
        return beanGame != null && !ApkUtils.isInstalled(activity, beanGame.packageName) && !beanGame.downA.isNullOrEmpty()
    }

    /**
     * Set in initView, so reading it before initView has run throws.
     */
    lateinit var adapter: Get648WelfareAdapter

    override fun initListener() {
        RxView.clicks(binding.btn).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                // With no game, the button does nothing and the dialog stays open.
                beanGame?.let {
                    GameDetailActivity.start(activity, it)
                    dismiss()
                }
            }

        RxView.clicks(binding.ivClose).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                dismiss()
            }
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_get_648_welfare_success
    }

    override fun getWidth(): Int {
        // A fixed width of 342 dp, converted to pixels for the current screen density.
        return SizeUtils.dp2px(342f)
    }
}
