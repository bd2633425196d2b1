/*
 * Shows the detail screen for the rental listing whose id arrives in the "id" extra. It fetches
 * the listing through HttpApi, fills the header, price, sales, description and price-combo views,
 * and keeps the returned ZhItemBean as shared state for the collect button and icon. onCreate
 * wires the RxBus subscription, retry handler and throttled click listeners before the first
 * loadData. Every later reload goes through the same loadData: retry, a new intent, a collect
 * event on the bus, or the item button's refresh. Collecting needs a loaded item and a logged-in
 * user; otherwise it does nothing or opens the login screen.
 */
package com.a3733.gamebox.vest.zuhao.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.DisplayUtils
import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.databinding.ActivityZuhaoDetailBinding
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.util.DrawableUtil
import com.a3733.gamebox.vest.zuhao.bean.ZhDetailData
import com.a3733.gamebox.vest.zuhao.bean.ZhItemBean
import com.a3733.gamebox.vest.zuhao.bean.rxbus.RxBusZhCollectEvent
import com.a3733.gamebox.vest.zuhao.utils.ZhCommonUtil
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult", "UseCompatLoadingForDrawables")
class ZuHaoDetailActivity : BaseVBActivity<ActivityZuhaoDetailBinding>() {

    /**
     * Listing id read from the intent by initData; every detail request and collect call sends it.
     */
    private lateinit var gameId: String
    /**
     * Last listing returned by the server; null until the first successful load, and both the
     * collect click and the icon update do nothing while it is null.
     */
    private var zhItem: ZhItemBean? = null
    /**
     * Subscription to collect events on RxBus, released in onDestroy.
     */
    private var collectDisposable: Disposable? = null

    // companion object for static function
    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this screen; the id travels
         * under the "id" extra that initData reads.
         */
        fun start(context: Context, id: String) {
            val intent = Intent(context, ZuHaoDetailActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }

    override fun isToolbarEnabled(): Boolean {
        return true
    }

    override fun getLayoutId(): Int
        = R.layout.activity_zuhao_detail

    override fun initData() {
        intent?.let {
            // A missing extra becomes the text "null" through toString rather than failing here.
            gameId = it.getStringExtra("id").toString()
        }
    }

    fun initListener() {
        // throttleFirst handles only the first tap in each 1000 ms window, so rapid double taps
        // trigger one action.
        RxView.clicks(binding.tvCollect).throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { onCollectClick() }

        RxView.clicks(binding.clCollectSuccess).throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { onCollectSuccessClick() }
    }

    private fun onCollectSuccessClick() {
        // The success banner is hidden first, so it closes even when the user is sent to log in
        // instead of the collect list.
        binding.clCollectSuccess.visibility = View.GONE
        if (!UserMagic.getInstance().isLoggedIn()) {
            LoginActivity.start(mActivity)
            return
        }
        ZhCollectActivity.start(mActivity)
    }

    private fun onCollectClick() {
        zhItem?.let {
            if (!UserMagic.getInstance().isLoggedIn()) {
                LoginActivity.start(mActivity)
                return
            }
            // Requests the opposite of the current state; the callback writes the returned state
            // into the shared item and redraws the icon.
            ZhCommonUtil.collect(mActivity, gameId, !it.isCollected) { isCollect ->
                it.isCollected = isCollect
                updateCollectIcon()
            }
        }
    }

    override fun initToolbar() {
        super.initToolbar()


        mToolbar?.apply {
            setTextTitle(getString(R.string.product_detail_page))
        }
        setToolbarLineViewVisibility(View.GONE)
        initToolbarStyle()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // One rounded 4 dp drawable is shared as the background of both tag views.
        val bgDrawable =
            DrawableUtil.roundRect(Color.parseColor("#1aff4052"), DisplayUtils.dp2px(4f))

        binding.tvMian.background = bgDrawable
        binding.tvTui.background = bgDrawable

        // The retry and click listeners exist before the first request starts, so a failed first
        // load can be retried at once.
        initRxBus()
        initRetryListener()
        initListener()
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the bus subscription so collect events no longer reload a destroyed screen.
        RxBus.unsubscribe(collectDisposable)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent must come before initData, which reads the activity's intent; otherwise the
        // old id would be loaded again.
        setIntent(intent)
        initData()
        loadData()
    }

    private fun initRetryListener() {
        binding.mDetailLoadLayout.setOnRetryListener {
            retryLoading()
        }
    }

    private fun retryLoading() {
        binding.mDetailLoadLayout.startLoading(true)
        loadData()
    }

    private fun initRxBus() {
        // Every collect event received on the bus triggers a full reload of the listing.
        collectDisposable = RxBus.getDefault().toObservable(RxBusZhCollectEvent::class.java).subscribe {
            loadData()
        }
    }

    private fun loadData() {
        // Shows the loading state; the onOk or onNg branch below replaces it.
        binding.mDetailLoadLayout.startLoading(true)

        HttpApi.getInstance()
            .getZhDetail(mActivity, gameId, object : ResponseListener<ZhDetailData?>() {

                @SuppressLint("SetTextI18n")
                override fun onOk(response: ZhDetailData?) {
                    val item = response?.data?.game
                    if (item == null) {
                        return
                    }
                    // Stored before the views are filled, so updateCollectIcon and the item button
                    // below see the new data.
                    zhItem = item
                    GlideUtils.displayImage(mActivity, item.titleimg, binding.ivTopBgView)
                    binding.tvPrice.text = "\uFFE5${item.price}"
                    binding.tvDesc.text = item.newstext

                    binding.tvSell.text = "已租${item.num}单"
                    binding.tvGameName.text = item.title
                    binding.tvGameServer.text = item.server

                    updateCollectIcon()
                    binding.mZhItemButton.setOnRefreshListener {
                        loadData()
                    }
                    // The item button gets the same stored item and reloads this screen through
                    // the refresh listener set just above.
                    binding.mZhItemButton.setData(zhItem, true)

                    // Shows the hourly price, then formatPrice results for multipliers 1, 7 and
                    // 30. For example, price 2 starts the text with 1小时2元, followed by the three
                    // computed values.
                    binding.tvCombo.text =
                        "1小时${item.price}元｜1天${ZhCommonUtil.formatPrice(item.price, 1)}元｜7天${
                            ZhCommonUtil.formatPrice(
                                item.price,
                                7
                            )
                        }元｜1个月${ZhCommonUtil.formatPrice(item.price, 30)}元"

                    binding.mDetailLoadLayout.onOk()
                }

                override fun onNg(errCode: Int, errMsg: String?) {
                    binding.mDetailLoadLayout.onNg(true, errMsg)

                    // Error code 0 replaces the generic error with the game-gone text and icon.
                    if (errCode == 0) {
                        binding.mDetailLoadLayout.setErrorText(getString(R.string.sorry_game_gone))
                        binding.mDetailLoadLayout.setErrorIcon(R.mipmap.ic_common_detail_error)
                    }
                }
            })
    }

    /**
     * Uses the _p drawable when collected and the _n drawable otherwise, placed to the left of the
     * collect text.
     */
    private fun updateCollectIcon() {
        zhItem?.let {
            val drawable =
                if (it.isCollected)
                    mActivity.resources.getDrawable(R.mipmap.ic_zh_detail_collect_p, null)
                else
                    mActivity.resources.getDrawable(R.mipmap.ic_zh_detail_collect_n, null)
            binding.tvCollect.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        }
    }

}
