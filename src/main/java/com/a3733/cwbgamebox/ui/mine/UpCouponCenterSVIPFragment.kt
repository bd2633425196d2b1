/*
 * Shows a paged coupon list with UpCouponSVIPAdapter on a white background with 11dp top padding.
 * onRefresh resets mPage to 1 while onLoadMore keeps it, and both call requestCoupons, whose
 * success callback fills the adapter and increments mPage. The adapter is built in initView, which
 * has to happen before any response is handled.
 */
package com.a3733.cwbgamebox.ui.mine

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import cn.luhaoming.libraries.util.DisplayUtils
import com.a3733.cwbgamebox.adapter.UpCouponSVIPAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.CouponCenterData
import com.a3733.gamebox.databinding.FragmentUpRecyclerBinding

class UpCouponCenterSVIPFragment : BaseVBRecyclerFragment<FragmentUpRecyclerBinding>() {
    companion object {
        fun newInstance(
            action: Int,
            order: String
        ): UpCouponCenterSVIPFragment {
            val fragment = UpCouponCenterSVIPFragment()
            val args = Bundle()
            // Stores order and action in the fragment arguments under matching keys.
            args.putString("order", order)
            args.putInt("action", action)
            fragment.arguments = args
            return fragment
        }
    }

    lateinit var mAdapter: UpCouponSVIPAdapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_up_recycler
    }

    override fun initView(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.initView(view, container, savedInstanceState)
        setupRecyclerView()

    }

    override fun onRefresh() {
        mPage = 1
        requestCoupons()
    }

    override fun onLoadMore() {
        requestCoupons()
    }

    fun setupRecyclerView() {
        rootView.setBackgroundResource(R.color.white)
        recyclerView.setPadding(0, DisplayUtils.dp2px(11f), 0, DisplayUtils.dp2px(8f))
        recyclerView.setClipToPadding(false)

        // Set here once the view exists, so the lateinit field is ready before any reply reaches
        // the callback.
        mAdapter = UpCouponSVIPAdapter(mActivity)
        recyclerView.setAdapter(mAdapter)
    }

    /**
     * Same call as the game list, but with both numeric arguments set to 1.
     */
    fun requestCoupons() {
        HttpApi.getInstance().getCouponCenter(
            mActivity, mPage,
            1,
            1,
            object : ResponseListener<CouponCenterData>() {
                override fun onOk(response: CouponCenterData) {
                    // Takes couponList rather than list from the response data.
                    val data = response.data.couponList
                    mAdapter.addItems(data, mPage == 1)
                    // Reports whether this page held any items, and an empty or null list gives
                    // false.
                    recyclerView.onOk(!data.isNullOrEmpty(), null)
                    // Incremented only on success, so after page 3 loads the next load more asks
                    // for page 4.
                    mPage++
                }

                override fun onNg(errCode: Int, msg: String) {
                    recyclerView.onNg(errCode, msg)
                }
            }
        )
    }
}
