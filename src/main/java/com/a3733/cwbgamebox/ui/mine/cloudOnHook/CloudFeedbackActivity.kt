/*
 * Shows a one-page list of cloud feedback entries fetched from the server. onCreate builds the
 * adapter and list. onRefresh then calls getData, which fills the adapter and ends the list's
 * loading state. Request failures are ignored. Paging and the footer are turned off, so onLoadMore
 * has nothing to do. A toolbar title and a customer-service button finish the screen.
 */
package com.a3733.cwbgamebox.ui.mine.cloudOnHook

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.a3733.cwbgamebox.adapter.CloudFeedbackAdapter
import com.a3733.cwbgamebox.bean.BeanCloudFeedback
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerActivity
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.databinding.ActivityCloudFeedbackBinding
import com.a3733.gamebox.ui.etc.ServiceCenterActivity

class CloudFeedbackActivity : BaseVBRecyclerActivity<ActivityCloudFeedbackBinding>() {

    override fun getLayoutId() = R.layout.activity_cloud_feedback

    /**
     * Set in initRecycleView during onCreate, and getData uses it, so a refresh must not run
     * before onCreate has reached that call.
     */
    lateinit var adapter: CloudFeedbackAdapter

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, CloudFeedbackActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        rootView.setBackgroundResource(R.color.transparent)
        binding.activity = this
        initRecycleView()
    }

    fun getData() {

        HttpApi.getInstance().getCloudFeedback(this, object : ResponseListener<BeanCloudFeedback?>() {

            override fun onOk(bean: BeanCloudFeedback?) {
                // A null bean leaves the list as it was and skips recyclerView.onOk, the same as
                // the empty onNg below.
                if (bean != null) {
                    adapter.addItems(bean.data, true)
                    recyclerView.onOk(false, "")
                }
            }

            // Errors are dropped, so the list's loading state is not ended on failure.
            override fun onNg(error: Int, msg: String?) {}
        })
    }

    fun clickCustomerService(view: View) {
        ServiceCenterActivity.start(activity)
    }

    override fun initData() {}

    fun initRecycleView() {
        adapter = CloudFeedbackAdapter(this)
        // The footer is off because the whole list arrives in one request and onLoadMore is empty.
        adapter.setEnableFooter(false)
        recyclerView?.layoutManager = LinearLayoutManager(this)
        recyclerView?.addItemDecoration(
            RecycleViewItemDecoration(
                com.blankj.utilcode.util.SizeUtils.dp2px(16f),
                com.blankj.utilcode.util.SizeUtils.dp2px(18f),
                true
            )
        )
        recyclerView?.adapter = adapter
        recyclerView?.setAutoScrollToTop(false)
        recyclerView?.setLoadMoreEnabled(false)
        // Removing the animator means items added by getData show up without change animations.
        recyclerView?.itemAnimator = null
    }

    override fun initToolbar() {
        super.initToolbar()
        setToolbarLineViewVisibility(View.GONE)
        initToolbarStyle()
        toolbar.setTextTitle(getString(R.string.cloud_faq))
    }

    override fun onLoadMore() {
    }

    override fun onRefresh() {
        // The page is reset to 1, though getData sends no page number.
        mPage = 1
        getData()
    }
}
