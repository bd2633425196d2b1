package com.a3733.gamebox.vest.vest2411.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.ActivityUtils
import cn.luhaoming.libraries.util.ToastUtils
import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanNews
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.databinding.ActivityVest2411GdetailBinding
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.vest.vest2411.bean.rxbus.Vest2411DetailEvent
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/** One news item or strategy: its picture, title, game and publisher, and its like. */
@SuppressLint("CheckResult", "UseCompatLoadingForDrawables")
class Vest2411GDetailActivity : BaseVBActivity<ActivityVest2411GdetailBinding>() {

    companion object {
        /**
         * start() and initIntentData() must use the same keys.
         */
        const val EXTRA_ITEM = "item"
        const val EXTRA_TYPE = "type"

        /** type: the list it is opened from (0 the 2411 lists, 1 the 24112 news tab). */
        fun start(context: Context, item: BeanNews, type: Int = 0) {
            val intent = Intent(context, Vest2411GDetailActivity::class.java)
            // The lists learn of a like changed on this screen only through the
            // Vest2411DetailEvent that toggleLike posts.
            intent.putExtra(EXTRA_ITEM, item)
            intent.putExtra(EXTRA_TYPE, type)
            ActivityUtils.startActivity(context, intent)
        }
    }

    var item: BeanNews? = null
    var type = 0

    override fun getLayoutId(): Int = R.layout.activity_vest2411_gdetail

    override fun initIntentData() {
        // as? yields null for a missing or differently typed extra, and initView then closes the
        // screen.
        item = intent.getSerializableExtra(EXTRA_ITEM) as? BeanNews
        // Defaults to 0 when the extra is absent.
        type = intent.getIntExtra(EXTRA_TYPE, 0)
    }

    override fun initView() {
        super.initView()
        val news = item
        // Without an item there is nothing to show, so the screen closes at once.
        if (news == null) {
            finish()
            return
        }
        setTitleText(getString(R.string.vest2411_detail_title))
        GlideUtils.loadRoundImage(mActivity, news.titlepic, binding.ivPic, 10f, R.drawable.shape_place_holder10)
        binding.tvTitle.text = news.title
        binding.tvGameName.text = getString(R.string.vest2411_game, news.titlegame ?: "")
        binding.tvPublisher.text = getString(R.string.vest2411_publisher, news.publisher ?: "")
        showLike(news)
        // Taps within one second of the first send only one request.
        RxView.clicks(binding.tvLike).throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe { toggleLike(news) }
    }

    private fun showLike(news: BeanNews) {
        binding.tvLike.text = news.likeCount.toString()
        binding.tvLike.setCompoundDrawablesWithIntrinsicBounds(
            resources.getDrawable(if (news.isLike == 1) R.mipmap.vest2411_item_like_p else R.mipmap.vest2411_item_like_n),
            null, null, null
        )
    }

    private fun toggleLike(news: BeanNews) {
        // A guest is sent to login and nothing is sent to the server.
        if (!UserMagic.getInstance().isLoggedIn()) {
            LoginActivity.start(mActivity)
            return
        }
        // A liked item sends -1 to withdraw the like, any other item sends 1.
        val num = if (news.isLike == 1) -1 else 1
        HttpApi.getInstance().likeNews(mActivity, news.id, num, object : ResponseListener<JBeanBase>() {
            override fun onOk(bean: JBeanBase?) {
                // Updated only after the server accepts. The count is floored at 0, e.g. 0 + -1
                // stays 0.
                news.isLike = if (num > 0) 1 else 0
                news.likeCount = maxOf(0, news.likeCount + num)
                showLike(news)
                // Posted so the open lists replace their copy of this item.
                RxBus.getDefault().post(Vest2411DetailEvent(news))
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                ToastUtils.show(mActivity, errMsg)
            }
        })
    }
}
