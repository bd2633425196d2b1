/*
 * Hosts two tabs of the same child fragment, type 0 under the collection label and type 1 under a
 * literal label. Callers open it through start, passing the tab to show first. initIntentData
 * reads that tab from the intent, and initPages adds both pages and then selects it.
 */
package com.a3733.gamebox.vest.vest2411.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.luhaoming.libraries.util.ActivityUtils
import com.a3733.cwbgamebox.ui.base.BaseVBTabActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ActivityVest2411CollectLikeBinding
import com.a3733.gamebox.vest.vest2411.ui.fragment.Vest2411CollectLikeChildFragment

class Vest2411CollectLikeActivity : BaseVBTabActivity<ActivityVest2411CollectLikeBinding>() {

    /**
     * Starting tab, 0 unless the intent supplies an "index" extra.
     */
    var index: Int = 0

    companion object {
        fun start(context: Context, index: Int) {
            val starter = Intent(context, Vest2411CollectLikeActivity::class.java)
            starter.putExtra("index", index)
            ActivityUtils.startActivity(context, starter)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_vest2411_collect_like
    }

    override fun initIntentData() {
        val intent = getIntent()
        if (intent != null) {
            index = intent.getIntExtra("index", 0)
        }
    }

    override fun initToolbar() {
        super.initToolbar()
        // Clears the toolbar title, leaving the tab labels to name the content.
        mToolbar?.setTextTitle("")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets up the pager before any pages exist; initPages sets it up again once both pages are
        // added.
        setupViewPager()
        setToolbarLineViewVisibility(View.GONE)
        initPages()
    }

    private fun initPages() {
        mPagerAdapter.addItem(Vest2411CollectLikeChildFragment.newInstance(0), mActivity.resources.getString(R.string.collection))
        mPagerAdapter.addItem(Vest2411CollectLikeChildFragment.newInstance(1), "赞过")
        setupViewPager()
        // Selection happens last, after both pages are in the adapter, so index 1 can reach the
        // second tab.
        mViewPager.setCurrentItem(index)
    }

}
