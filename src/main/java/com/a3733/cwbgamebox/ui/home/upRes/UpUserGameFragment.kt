/*
 * Hosts two pages for one user in a ViewPager with tabs: a played-games list created with tab type
 * 1, and that user's collections. Both child fragments receive the same userId. initView fills the
 * pager adapter, wires the tabs in setupViewPager and then subscribes to UpUserCollectionEvent on
 * RxBus, which jumps to the collections page. onDestroy clears the sticky event of that type and
 * disposes the subscription. Each tab shows an inflated custom text view that styleTab recolours
 * as selection changes.
 */
package com.a3733.cwbgamebox.ui.home.upRes

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.luhaoming.libraries.base.HMFragmentPagerAdapter
import cn.luhaoming.libraries.magic.RxBus
import com.a3733.cwbgamebox.event.UpUserCollectionEvent
import com.a3733.cwbgamebox.ui.base.BaseVBTabFragment
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.FragmentUpUserGameBinding
import com.google.android.material.tabs.TabLayout
import io.reactivex.disposables.Disposable

class UpUserGameFragment : BaseVBTabFragment<FragmentUpUserGameBinding>() {

    var userId: String? = null
    /**
     * Assigned in initRxBus and read in onDestroy, so initView must have run before the fragment
     * is destroyed.
     */
    lateinit var mDisposable: Disposable

    companion object {
        fun newInstance(userId: String?): UpUserGameFragment {
            val fragment = UpUserGameFragment()
            val args = Bundle()
            args.putString("id", userId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_up_user_game
    }

    override fun readArguments() {
        userId = arguments?.getString("id")
    }

    override fun initView(
        contentView: View?,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) {
        super.initView(contentView, container, savedInstanceState)
        // Both items must be added before setupViewPager, because it styles tabs by looping over
        // the adapter count.
        mPagerAdapter = HMFragmentPagerAdapter(childFragmentManager)
        mPagerAdapter.addItem(
            UpUserGameListFragment.newInstance(1, userId),
            getString(R.string.up_have_played),
        )
        mPagerAdapter.addItem(
            UpUserCollectionFragment.newInstance(userId),
            getString(R.string.tab_collection),
        )

        setupViewPager()

        // Subscribes only after the pager has its adapter, so the handler can switch pages.
        initRxBus()
    }

    fun initRxBus() {
        // Switch to the collection tab when a collection event arrives
        mDisposable = RxBus.getDefault().toObservable(UpUserCollectionEvent::class.java)
            .subscribe {
                mPagerAdapter?.run {
                    // Index 1 is the collections page because of the order in which the items were
                    // added above.
                    if (count > 0)
                        viewPager?.currentItem = 1
                }
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the stored sticky event of this type before unsubscribing this fragment's
        // listener.
        RxBus.getDefault().removeStickyEvent(UpUserCollectionEvent::class.java)
        RxBus.unsubscribe(mDisposable)
    }

    override fun setupViewPager() {
        viewPager.adapter = mPagerAdapter
        tabLayout.setupWithViewPager(viewPager)
        // Gives every tab its custom view up front, marking only tab 0 as selected to match the
        // pager's starting page.
        for (i in 0 until mPagerAdapter.getCount()) {
            val tab = tabLayout.getTabAt(i)
            tab?.run { styleTab(this, i == 0) }
        }
        // Keeps tab styling and the pager in step, scrolling smoothly to the selected tab's page.
        // Reselecting a tab does nothing.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                styleTab(tab, true)
                viewPager.setCurrentItem(tab.position, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                styleTab(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    fun styleTab(tab: TabLayout.Tab, isSelect: Boolean) {
        // The layout is inflated only once per tab, and later calls restyle the same view.
        if (tab.customView == null) {
            tab.setCustomView(R.layout.layout_tab_text)
        }
        val customView = tab.customView
        val tvTitle = customView?.findViewById<TextView>(android.R.id.text1)
        // The first colour marks the selected tab and the second marks the others. Size and bold
        // are the same in both states.
        tvTitle?.setTextColor(Color.parseColor(if (isSelect) "#32B768" else "#666666"))
        tvTitle?.textSize = 15f
        tvTitle?.paint?.isFakeBoldText = true
    }
}
