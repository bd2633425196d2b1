package com.a3733.gamebox.vest.giftvest.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import cn.luhaoming.libraries.glide.GlideUtils
import com.a3733.cwbgamebox.ui.base.BaseVBFragment
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.JBeanGameDetail
import com.a3733.gamebox.databinding.FragmentYsGiftVestGameDetailBinding
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * 福利马甲版的游戏详情: 游戏头部(图标、名称、标签、一句话介绍)、下载按钮, 下方为详情标签页
 */
@SuppressLint("CheckResult")
class YsGiftVestGameDetailFragment : BaseVBFragment<FragmentYsGiftVestGameDetailBinding>() {

    var bean: JBeanGameDetail? = null

    fun setThisBean(bean: JBeanGameDetail?) {
        this.bean = bean
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_ys_gift_vest_game_detail
    }

    override fun initView(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        // Set before the early returns, so back still works when there is no data.
        initListener()

        // Without data or detail, the header stays empty and no tab page is added.
        val data = bean?.data ?: return
        val game = data.detail ?: return

        binding.run {
            GlideUtils.loadRoundImage(mActivity, game.titlepic, ivGameIcon, 12f, R.drawable.shape_place_holder)
            // mainTitle is preferred; title is used when mainTitle is null or empty.
            tvGameName.text = if (TextUtils.isEmpty(game.mainTitle)) game.title else game.mainTitle
            // Type tags are joined by spaces; null tags show blank.
            tvType.text = game.type?.joinToString(" ") ?: ""
            tvDesc.text = game.yxftitle ?: ""
            downloadButton.init(mActivity, game)
        }

        // Only on first creation: after a restore, the child fragment manager already holds the
        // tab fragment, and replacing it would discard that instance.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.flTabContainer, YsGiftVestGameDetailTabFragment.newInstance(data))
                .commit()
        }
    }

    fun initListener() {
        // Taps within 500 ms of the first count once, so finish() runs once.
        RxView.clicks(binding.ivBack)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { mActivity.finish() }
    }
}
