/*
 * Lists game sign-in entries page by page through the base recycler activity's refresh and
 * load-more hooks. onCreate builds the adapter with a no-more tip and item spacing. onRefresh
 * resets mPage to 1 before loading, and onLoadMore loads the page mPage currently points to. Each
 * successful response goes to the adapter, with mPage == 1 marking the first page, reports whether
 * any entries came back, and then advances mPage; a failure passes its code and message to the
 * recycler view.
 */
package com.a3733.cwbgamebox.ui.welfareCenter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.a3733.cwbgamebox.adapter.GameSignInListAdapter
import com.a3733.cwbgamebox.bean.BeanSignIn
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerActivity
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.databinding.ActivityMoreGameSignInBinding
import com.blankj.utilcode.util.SizeUtils

class MoreGameSignInActivity : BaseVBRecyclerActivity<ActivityMoreGameSignInBinding>() {

    private lateinit var mAdapter: GameSignInListAdapter

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MoreGameSignInActivity::class.java))
        }
    }

    override fun getLayoutId() = R.layout.activity_more_game_sign_in

    /**
     * No initial request here; data arrives only through onRefresh and onLoadMore.
     */
    override fun initData() {
        // noop
    }

    override fun initToolbar() {
        super.initToolbar()
        mToolbar?.setTextTitle(getString(R.string.game_sign_in))
        initToolbarStyle()
        setToolbarLineViewVisibility(View.GONE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // mAdapter is lateinit and assigned here after super.onCreate; loadData's onOk reads it.
        mAdapter = GameSignInListAdapter(mActivity)
        mAdapter.setNoMoreTip(getString(R.string.game_sign_no_more_tips))
        // 12 dp vertical and 18 dp horizontal spacing, converted to pixels for the decoration.
        val verticalSpacing: Int = SizeUtils.dp2px(12f)
        val horizontalSpacing: Int = SizeUtils.dp2px(18f)
        recyclerView.addItemDecoration(RecycleViewItemDecoration(verticalSpacing, horizontalSpacing, true))
        recyclerView.setAdapter(mAdapter)
    }

    override fun onLoadMore() {
        loadData()
    }

    override fun onRefresh() {
        mPage = 1
        loadData()
    }

    override fun getPageName(): String {
        return "game_sign_in_pageView"
    }

    private fun loadData() {
        HttpApi.getInstance().getGameSignInList(mActivity,
            mPage,
            object : ResponseListener<BeanSignIn>() {
                override fun onOk(bean: BeanSignIn?) {
                    val beanWelfares = bean?.data?.list
                    mAdapter.addItems(beanWelfares, mPage == 1)
                    // Passes an empty message when the page has no entries.
                    recyclerView.onOk(!(beanWelfares == null || beanWelfares.isEmpty()), "")
                    // Advances only on success, so a failed load-more retries the same page.
                    mPage++
                }

                override fun onNg(errCode: Int, errMsg: String?) {
                    recyclerView.onNg(errCode, errMsg)
                }
            })
    }
}
