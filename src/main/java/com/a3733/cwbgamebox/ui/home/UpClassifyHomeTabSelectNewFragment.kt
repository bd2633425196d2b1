package com.a3733.cwbgamebox.ui.home

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.a3733.cwbgamebox.adapter.UpGameListAdapter
import com.a3733.cwbgamebox.bean.BeanGameClassName
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.JBeanGameList
import com.a3733.gamebox.databinding.FragmentUpClassifyHomeTabSelectNewBinding
import com.a3733.gamebox.ui.maintab.MainTabBackTopView
import com.a3733.gamebox.util.MainPreManager
import com.google.android.material.tabs.TabLayout

/**
 * 首页-分类: 顶部一排游戏分类, 下面是所选分类的游戏 (分页)
 */
class UpClassifyHomeTabSelectNewFragment : BaseVBRecyclerFragment<FragmentUpClassifyHomeTabSelectNewBinding>(),
    MainTabBackTopView {

    private lateinit var gameAdapter: UpGameListAdapter

    private val cates = mutableListOf<BeanGameClassName.CateName>()

    /** 当前选中的分类 */
    private var cateId: String? = null

    companion object {
        fun newInstance(height: Int): UpClassifyHomeTabSelectNewFragment {
            val fragment = UpClassifyHomeTabSelectNewFragment()
            val args = Bundle()
            args.putBoolean("is_full_screen", false)
            args.putInt("height", height)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_up_classify_home_tab_select_new

    override fun getFragmentName(): String = "分类"

    override fun initView(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.initView(view, container, savedInstanceState)
        gameAdapter = UpGameListAdapter(mActivity)
        gameAdapter.fragment = this
        recyclerView.adapter = gameAdapter
    }

    override fun onRefresh() {
        // The categories load first, and games load once a category is selected.
        if (cates.isEmpty()) {
            loadCates()
        } else {
            loadGames(1)
        }
    }

    override fun onLoadMore() {
        // mPage holds the next page, advanced after each successful load.
        loadGames(mPage)
    }

    override fun backToTop() {
        recyclerView?.backToTop()
    }

    /** 分类名称: 启动时已取到的就直接用 */
    private fun loadCates() {
        // Names already held by MainPreManager are reused to skip a request.
        val loaded = MainPreManager.getInstance().gameClassName?.data?.cate_ids
        if (!loaded.isNullOrEmpty()) {
            showCates(loaded)
            return
        }
        HttpApi.getInstance().getGameClassName(mActivity, object : ResponseListener<BeanGameClassName>() {
            override fun onOk(bean: BeanGameClassName) {
                showCates(bean.data?.cate_ids)
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                recyclerView?.onNg(errCode, errMsg)
            }
        })
    }

    private fun showCates(list: List<BeanGameClassName.CateName>?) {
        cates.clear()
        list?.let { cates.addAll(it) }
        val tabLayout = binding.tabCate
        // Clearing first keeps a reload from firing old callbacks or doubling the tabs.
        tabLayout.clearOnTabSelectedListeners()
        tabLayout.removeAllTabs()
        if (cates.isEmpty()) {
            recyclerView?.onOk(false, getString(R.string.home_cate_empty))
            return
        }
        // The tabs are added before the listener, so the first tab's automatic selection does not
        // call selectCate.
        cates.forEach { tabLayout.addTab(tabLayout.newTab().setText(it.title)) }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                selectCate(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // The first category is loaded here, because its tab was selected before the listener
        // existed.
        selectCate(0)
    }

    private fun selectCate(position: Int) {
        // An out-of-range position gives a null category id.
        cateId = cates.getOrNull(position)?.id
        // The loading state shows at once, because the old category's list stays until the answer
        // arrives.
        swipeRefreshLayout?.isRefreshing = true
        recyclerView?.isLoading = true
        loadGames(1)
    }

    private fun loadGames(page: Int) {
        // This is captured so an answer for a category that is no longer selected can be dropped.
        val requestCateId = cateId
        HttpApi.getInstance().getHomeCateGames(mActivity, requestCateId, page, object : ResponseListener<JBeanGameList>() {
            override fun onOk(bean: JBeanGameList) {
                // This is a stale answer from an earlier tab; ignoring it keeps two categories'
                // games from mixing.
                if (requestCateId != cateId) return
                val list = bean.data?.list.orEmpty()
                gameAdapter.addItems(list, page == 1)
                if (page == 1) {
                    // A new category or a refresh starts at the top.
                    recyclerView?.scrollToPosition(0)
                }
                recyclerView?.onOk(list.isNotEmpty(), getString(R.string.home_cate_empty))
                // The next page is set after success; for example, loading page 1 sets mPage to 2.
                mPage = page + 1
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                if (requestCateId != cateId) return
                recyclerView?.onNg(errCode, errMsg)
            }
        })
    }
}
