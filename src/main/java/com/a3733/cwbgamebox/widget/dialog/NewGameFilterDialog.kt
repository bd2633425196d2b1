/*
 * A bottom sheet whose height is the screen height minus 80dp. It fetches the game type list and
 * builds one NewGameFilterChildFragment page for each type, with a hand-built tab strip above the
 * ViewPager. initData sets the height, wires the close button and then starts the request. On
 * success, setupTabs fills the pager and tabs, and both success and failure hide emptyLayout. Tabs
 * and pages follow each other in both directions: a page change selects its tab, and selecting a
 * tab restyles the titles and scrolls the pager.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import cn.luhaoming.libraries.base.HMFragmentPagerAdapter
import cn.luhaoming.libraries.util.DisplayUtils
import com.a3733.cwbgamebox.ui.home.NewGameFilterChildFragment
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanGameList
import com.a3733.gamebox.databinding.DialogNewGameFilterBinding
import com.a3733.gamebox.util.jk.MyOnTabSelectedListener
import com.blankj.utilcode.util.ScreenUtils
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class NewGameFilterDialog(val mActivity: FragmentActivity): BaseBottomDialog<DialogNewGameFilterBinding>() {

    override fun getLayoutRes(): Int = R.layout.dialog_new_game_filter

    override fun initData() {
        setHeight(ScreenUtils.getScreenHeight() - DisplayUtils.dp2px(80f))
        initListener()
        loadTypes()
    }

    fun loadTypes() {
        HttpApi.getInstance().requestGameList(mActivity, 1, 0, 0, 0,
            object : ResponseListener<BeanGameList>() {
                override fun onOk(bean: BeanGameList?) {
                    // A null or empty typeList skips setupTabs, so the pager gets no adapter and
                    // no tabs. emptyLayout is still hidden in that case.
                    bean?.data?.typeList?.takeIf { it.isNotEmpty() }?.let { setupTabs(it) }
                    binding.emptyLayout.visibility = View.GONE
                }

                override fun onNg(errCode: Int, errMsg: String) {
                    binding.emptyLayout.visibility = View.GONE
                }
            })
    }

    fun setupTabs(typeList: List<BeanGameList.TypesBean>) {
        // Each type's id creates the page fragment and its txt becomes the page title. The pages
        // therefore appear in the same order as typeList.
        val adapter = HMFragmentPagerAdapter(childFragmentManager).apply {
            typeList.forEach {
                addItem(NewGameFilterChildFragment.newInstance(it.id), it.txt)
            }
        }
        binding.viewPager.adapter = adapter
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                binding.tabLayout.getTabAt(position)?.select()
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
        // Tabs are added one by one for each adapter page, and each title is read back from
        // adapter.getPageTitle. The tab index therefore matches the page index.
        for (i in 0 until adapter.count) {
            binding.tabLayout.addTab(
                binding.tabLayout.newTab().setCustomView(R.layout.tablayout_item_up)
            )
            val tvTitle = binding.tabLayout.getTabAt(i)?.customView?.findViewById<TextView>(R.id.tvTitle)
            tvTitle?.text = adapter.getPageTitle(i)
            // TabLayout selects the first tab added, but the selection listener is registered only
            // after this loop and never sees that event. For that reason index 0 gets the selected
            // style here, and every other tab gets the normal style.
            tvTitle?.setTextAppearance(mActivity, if (i == 0) R.style.tab_new_game_dialog_p_style else R.style.tab_new_game_dialog_n_style)
        }
        binding.tabLayout.addOnTabSelectedListener(object : MyOnTabSelectedListener() {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // If a tab has no custom view, the same item layout is set first, so the tvTitle
                // lookup has something to find.
                if (tab.customView == null) {
                    tab.setCustomView(R.layout.tablayout_item_up)
                }
                val tvTitle = tab.customView?.findViewById<TextView>(R.id.tvTitle)
                tvTitle?.setTextAppearance(mActivity, R.style.tab_new_game_dialog_p_style)
                // Moving the pager here fires onPageSelected, which selects the tab that is
                // already selected, so the two listeners do not bounce back and forth.
                binding.viewPager.setCurrentItem(tab.position, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    tab.setCustomView(R.layout.tablayout_item_up)
                }
                val tvTitle = tab.customView?.findViewById<TextView>(R.id.tvTitle)
                tvTitle?.setTextAppearance(mActivity, R.style.tab_new_game_dialog_n_style)
            }

        })
    }

    @SuppressLint("CheckResult")
    fun initListener() {
        // throttleFirst ignores any further taps within 500ms of the first, so a quick double tap
        // triggers only one dismiss.
        RxView.clicks(binding.ivClose).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                dismiss()
            }
    }


}
