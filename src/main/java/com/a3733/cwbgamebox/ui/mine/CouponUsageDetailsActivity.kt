/*
 * Shows a paged list of usage records for one coupon. `start` puts the coupon id into the intent
 * under "id", and `initData` reads it back. `onCreate` wires a vertical list to the adapter. Both
 * `onRefresh` and `onLoadMore` go through `loadData`, which requests page `mPage` and hands the
 * rows to the adapter. `mPage` is shared state: a refresh resets it to 1, and each successful
 * response advances it by one.
 */
package com.a3733.cwbgamebox.ui.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.a3733.cwbgamebox.adapter.CouponUsageDetailsAdapter
import com.a3733.cwbgamebox.bean.BeanCouponUsageDetails
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.databinding.ActivityCouponUsageDetailsBinding

class CouponUsageDetailsActivity : BaseVBRecyclerActivity<ActivityCouponUsageDetailsBinding>() {
    var adapter: CouponUsageDetailsAdapter? = null
    var couponId: String = ""

    override fun getLayoutId() = R.layout.activity_coupon_usage_details

    override fun initData() {
        if (intent != null) {
            // A missing extra leaves `couponId` empty, and requests are still sent with that empty
            // id.
            couponId = intent.getStringExtra("id") ?: ""
        }
    }

    override fun initToolbar() {
        super.initToolbar()
        initToolbarStyle()
        setToolbarLineViewVisibility(View.GONE)
        mToolbar?.setTextTitle(getString(R.string.usage_details))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        container.setBackgroundResource(R.color.color_f3f5f9)
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = CouponUsageDetailsAdapter(mActivity)
        recyclerView.adapter = adapter
    }

    override fun onLoadMore() {
        loadData()
    }

    override fun onRefresh() {
        // Resetting before `loadData` makes the request fetch page 1 and tells the adapter,
        // through `mPage == 1`, that this is the first page.
        mPage = 1
        loadData()
    }

    fun loadData() {
        HttpApi.getInstance().getCouponUsageDetails(this, couponId, mPage, object :
            ResponseListener<BeanCouponUsageDetails>() {
            override fun onOk(bean: BeanCouponUsageDetails?) {
                val list: List<BeanCouponUsageDetails.ItemBean>? = bean?.data?.list
                // The second argument is true only for the first page. It is evaluated before
                // `mPage` is advanced, so after a refresh it is true and on the next load-more
                // (page 2) it is false.
                adapter?.addItems(list, mPage == 1)
                // The page advances only on success, so a failed load-more asks for the same page
                // again. An empty or null list reports false to the list's `onOk`.
                mPage++
                recyclerView.onOk(!(list == null || list.isEmpty()), null)
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                recyclerView.onNg(errCode, errMsg)
            }
        })
    }

    companion object {
        fun start(context: Context, couponId: String) {
            val intent = Intent(context, CouponUsageDetailsActivity::class.java)
            intent.putExtra("id", couponId)
            context.startActivity(intent)
        }
    }
}
