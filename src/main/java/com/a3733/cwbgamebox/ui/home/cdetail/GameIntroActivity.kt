/*
 * A page that shows a game's intro text and, when the detail has information entries, a list of
 * them. start puts the detail bean and title into the intent, initData reads them back, init fills
 * the views, and initToolbar shows the title.
 */
package com.a3733.cwbgamebox.ui.home.cdetail

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.luhaoming.libraries.util.ActivityUtils
import com.a3733.cwbgamebox.adapter.CommonGameDetailInfoAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.JBeanGameDetail
import com.a3733.gamebox.databinding.ActivityGameIntroBinding
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.SizeUtils

class GameIntroActivity : BaseVBActivity<ActivityGameIntroBinding>() {

    private var gameDetail: JBeanGameDetail.DataBean? = null
    private var title = ""

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    override fun getLayoutId() = R.layout.activity_game_intro

    override fun initData() {
        // The bean comes back through the same "item" key that start writes; if the title extra is
        // missing, toString turns the null into the text "null".
        gameDetail = intent?.getSerializableExtra("item") as JBeanGameDetail.DataBean?
        title = intent?.getStringExtra("title").toString()
    }

    @SuppressLint("CheckResult")
    override fun init() {
        binding.tvGameIntro.text = gameDetail?.detail?.newstext

        // The info list is shown only when extraInfo exists and its information collection is
        // non-empty; otherwise the whole container is hidden.
        if (gameDetail?.extraInfo != null && !CollectionUtils.isEmpty(gameDetail?.extraInfo?.information)) {
            binding.llDetailInfo.visibility = View.VISIBLE

            // detail must be non-null here, because the !! throws otherwise.
            val adapter = CommonGameDetailInfoAdapter(mActivity, gameDetail?.detail!!)
            adapter.setEnableFooter(false)
            val recyclerView = binding.rvDetailInfo
            recyclerView.layoutManager = LinearLayoutManager(mActivity)
            recyclerView.addItemDecoration(
                RecycleViewItemDecoration(SizeUtils.dp2px(13f), 0, false)
            )
            // With nested scrolling off, the list moves with the page instead of scrolling on its
            // own.
            recyclerView.isNestedScrollingEnabled = false
            recyclerView.adapter = adapter

            adapter.addItems(gameDetail?.extraInfo?.information, true)
        } else {
            binding.llDetailInfo.visibility = View.GONE
        }
    }

    /**
     * title is read from the intent in initData, so the text set here is empty unless initData has
     * already run.
     */
    override fun initToolbar() {
        super.initToolbar()
        toolbar?.setTextTitle(title)
        setToolbarLineViewVisibility(View.GONE)
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initStatusBar()
    }

    companion object {
        fun start(context: Context, item: JBeanGameDetail.DataBean?, title: String) {
            val intent = Intent(context, GameIntroActivity::class.java)
            // The bean is stored as a Serializable extra, matching getSerializableExtra in
            // initData.
            intent.putExtra("item", item)
            intent.putExtra("title", title)
            ActivityUtils.startActivity(context, intent)
        }
    }

}
