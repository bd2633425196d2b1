/*
 * Shows a game's comments split into category tabs, each page a GameCommentFragment, with a sort
 * row above them and a floating write-comment button. Setup runs initRxBus, initRetryListener,
 * initView and then initData. initData fetches the comment summary, stores it in sumList and calls
 * initFragment, which rebuilds the pager and tabs from that list. A PostCommentSuccessEvent calls
 * updateTabNum, which refreshes the count badges in place, or rebuilds every tab when the number
 * of categories has changed. sumList, mPagerAdapter and the tab strip must stay index-aligned,
 * because titles and badges are looked up by position.
 */
package com.a3733.cwbgamebox.ui.home.simulator

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import cn.luhaoming.libraries.base.HMFragmentPagerAdapter
import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.ActivityUtils
import cn.luhaoming.libraries.util.DisplayUtils
import cn.luhaoming.libraries.util.FastClickUtils
import com.a3733.cwbgamebox.event.PostCommentSuccessEvent
import com.a3733.cwbgamebox.ui.base.BaseVBTabFragment
import com.a3733.cwbgamebox.ui.home.UpPostCommentActivity
import com.a3733.cwbgamebox.utils.CommentUtils
import com.a3733.cwbgamebox.utils.SensorsDataMagic
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.cy.JBeanCommentList
import com.a3733.gamebox.bean.homepage.BeanHomeCollect
import com.a3733.gamebox.cyan.util.CollectionUtil
import com.a3733.gamebox.databinding.FragmentUpCommentNewBinding
import com.a3733.gamebox.util.jk.MyOnTabSelectedListener
import com.google.android.material.tabs.TabLayout
import io.reactivex.disposables.Disposable
import org.json.JSONObject

@SuppressLint("CheckResult")
class GameCommentNewFragment : BaseVBTabFragment<FragmentUpCommentNewBinding>() {

    /**
     * Analytics properties are built from the game read in readArguments.
     */
    override fun getSensorsProperties(): JSONObject {
        return SensorsDataMagic.GameInfoProperties(game)
    }

    companion object {
        /**
         * Nullable flags are stored as true only when they are exactly true, so null means false.
         * class_id is always 103, and no "collection" entry is written, so fragments made here
         * read a null collection.
         */
        fun newInstance(
            game: BeanGame?,
            showFilter: Boolean? = true,
            showSearch: Boolean? = false,
        ): GameCommentNewFragment {
            val fragment = GameCommentNewFragment()
            val args = Bundle().apply {
                putInt("class_id", 103)
                putSerializable("game", game)
                putString("id", game?.id)
                putBoolean("is_show_filter", showFilter == true)
                putBoolean("is_show_search", showSearch == true)
            }
            fragment.arguments = args
            return fragment
        }
    }

    private var gameId: String? = null
    private var game: BeanGame? = null
    private var collection: BeanHomeCollect? = null
    /**
     * This is a pixel height read only in initView, so it must be set before the view is created;
     * 0 hides the padding view.
     */
    var height2 = 0
    var order = 0 // 0-默认，2-最新
    /**
     * One window is created lazily and reused on every later show.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * This subscription is kept so that onDestroy can dispose of it.
     */
    var subscribe: Disposable? = null
    /**
     * Each entry maps to the tab and page at the same index: key selects the child's category,
     * name is the title and count feeds the badge.
     */
    private var sumList: List<JBeanCommentList.DataBean.SumBean>? = null
    private var classId = 0
    private var showFilter = true

    private var showSearch = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_up_comment_new
    }

    override fun readArguments() {
        super.readArguments()
        arguments?.let {
            classId = it.getInt("class_id", 0)
            gameId = it.getString("id")
            game = it.getSerializable("game") as BeanGame?
            collection = it.getSerializable("collection") as BeanHomeCollect?
            showFilter = it.getBoolean("is_show_filter")
            showSearch = it.getBoolean("is_show_search")
        }
    }

    /**
     * initRetryListener must run before initData so that a failed first load already has a working
     * retry button.
     */
    override fun initView(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.initView(view, container, savedInstanceState)
        initRxBus()
        initRetryListener()
        initView()
        initData()
    }

    /**
     * Each call replaces the adapter, so a retry discards the old pages. The request reads one
     * page of 10 items only to get the sum list, and onNg lets the empty layout show the error
     * with its retry button.
     */
    fun initData() {
        mPagerAdapter = HMFragmentPagerAdapter(childFragmentManager)
        HttpApi.getInstance().getCommentList("103", game?.id, "2", 1, 10, mActivity,
            object : ResponseListener<JBeanCommentList?>() {
                override fun onOk(list: JBeanCommentList?) {
                    binding.hMEmptyLayout.visibility = View.GONE
                    sumList = list?.data?.sum
                    initFragment()
                }

                override fun onNg(errCode: Int, errMsg: String) {
                    binding.hMEmptyLayout.onNg(true, errMsg)
                }
            })
    }

    /**
     * The method clears both the adapter and the tabs before adding one page per sum entry, so it
     * can be called again safely. Any exception is printed, and the strip may then be left partly
     * built.
     */
    fun initFragment() {
        try {
            mPagerAdapter.clear()
            tabLayout.removeAllTabs()

            sumList?.let { list ->
                for (bean in list) {
                    mPagerAdapter.addItem(
                        GameCommentFragment.newInstance(
                            game,
                            bean.key.toString(),
                            false,
                            false
                        ),
                        bean.name
                    )
                }

                setupViewPager()

                // INVISIBLE keeps the strip's space in the layout when there are no categories.
                if (tabLayout.tabCount == 0) {
                    binding.tabLayout.visibility = View.INVISIBLE
                } else {
                    binding.tabLayout.visibility = View.VISIBLE
                }

                for (i in 0 until tabLayout.tabCount) {
                    val tab = tabLayout.getTabAt(i)
                    tab?.setCustomView(R.layout.tablayout_item_up)

                    val customView = tab?.customView
                    val tvTitle = customView?.findViewById<TextView>(R.id.tvTitle)
                    tvTitle?.text = list[i].name

                    // isFirst swaps in the detail tab layout and sets the title from the adapter,
                    // so the text set just above is replaced; only index 0 starts with the
                    // selected style.
                    setTabStyle(tab, i == 0, true)

                    // The badge goes onto the custom view that setTabStyle has just installed.
                    sumList?.get(i)?.let { bean ->
                        bean.count?.let { count ->
                            setTabCountText(count, tab)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun initRxBus() {
        subscribe = RxBus.getDefault().toObservable(PostCommentSuccessEvent::class.java).subscribe {
            // 更新tab的评论数
            updateTabNum()
        }
    }

    fun initView() {

        // isFirst is false here, so only the font size and weight change on the view that is
        // already there.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                setTabStyle(tab, true, false)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                setTabStyle(tab, false, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        if (height2 == 0) {
            binding.paddingView.visibility = View.GONE
        } else {
            binding.paddingView.visibility = View.VISIBLE
            binding.paddingView.layoutParams.height = height2
        }

        // 设置排序Tab
        binding.sortTabLayout.let { sortTabLayout ->
            sortTabLayout.removeAllTabs()
            sortTabLayout.addTab(sortTabLayout.newTab().setText("默认"))
            sortTabLayout.addTab(sortTabLayout.newTab().setText("最新"))

            // The sort tabs are added before this listener is registered, so adding them does not
            // fire it.
            sortTabLayout.addOnTabSelectedListener(object : MyOnTabSelectedListener() {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Tab 0 ("默认") gives order 0, and any other tab gives order 2.
                    order = if (tab.position == 0) 0 else 2
                    val selectedTabPosition = binding.tabLayout.getSelectedTabPosition()
                    for (i in 0 until mPagerAdapter.count) {
                        val item = mPagerAdapter.getItem(i)
                        (item as? GameCommentFragment)?.let { fragment ->
                            fragment.setOrder(order)
                            // Every page gets the new order, but only the current page and pages
                            // whose view already exists reload at once.
                            if (i == selectedTabPosition || fragment.view != null) {
                                fragment.autoAnimationRefresh()
                            }
                        }
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {}
            })
        }
    }

    /**
     * The tab parameter is bound inside the let as tabLayout. The title comes from mPagerAdapter
     * by the tab's position, so the pages and tabs must share indices. A selected tab gets 16sp
     * bold text, and an unselected one 13sp normal.
     */
    fun setTabStyle(tab: TabLayout.Tab?, isSelect: Boolean, isFirst: Boolean) {
        tab?.let { tabLayout ->
            if (isFirst) {
                tab.setCustomView(R.layout.tablayout_item_title_common_detail_tab)
            }
            val customView = tab.customView
            val tvTitle = customView?.findViewById<TextView>(R.id.tvTitle)
            val textView = tvTitle
            textView?.textSize = if (isSelect) 16f else 13f
            tvTitle?.setTypeface(Typeface.defaultFromStyle(if (isSelect) Typeface.BOLD else Typeface.NORMAL))
            tvTitle?.text = mPagerAdapter.getPageTitle(tabLayout.getPosition())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing here stops event-driven badge updates after the fragment is gone.
        RxBus.unsubscribe(subscribe)
    }

    /**
     * The popup appears whenever the fragment becomes visible and is dismissed when it is hidden.
     */
    override fun onShownChanged(isShown: Boolean, isFirstShown: Boolean) {
        super.onShownChanged(isShown, isFirstShown)
        if (isShown) {
            showPop()
        } else {
            if (popupWindow?.isShowing == true) {
                popupWindow?.dismiss()
            }
        }
    }

    /**
     * The content view is inflated again on each call and replaces the previous one on the shared
     * window. A click with a game goes through CommentUtils.checkCanComment, and a click without
     * one opens UpPostCommentActivity directly.
     */
    fun showPop() {
        try {
            if (ActivityUtils.isFinishing(activity)) {
                return
            }

            if (popupWindow == null) {
                popupWindow = PopupWindow(activity)
            }

            // 创建弹出窗口的View
            val view = layoutInflater.inflate(R.layout.pop_write_comment, null).apply {
                setOnClickListener {
                    if (FastClickUtils.isFastClick()) {
                        return@setOnClickListener
                    }
                    game?.let {
                        CommentUtils.checkCanComment(mActivity, it)
                    } ?: run {
                        UpPostCommentActivity.start(mActivity, classId, gameId, game, collection)
                    }
                }
            }

            popupWindow?.apply {
                contentView = view
                setBackgroundDrawable(null)
                width  = DisplayUtils.dp2px(58f)
                height = DisplayUtils.dp2px(56f)

                // The window does not take focus or outside touches, so the list underneath keeps
                // scrolling while the button is shown.
                this.isFocusable = false
                this.isOutsideTouchable = false
                this.isTouchable = true

                if (!ActivityUtils.isFinishing(activity)) {
                    // With NO_GRAVITY, the offsets are measured from the top-left in pixels; on a
                    // 1080x2340 screen the button is placed at (880, 1840).
                    val width = resources.displayMetrics.widthPixels - 200
                    val height = resources.displayMetrics.heightPixels - 500
                    showAtLocation(
                        this@GameCommentNewFragment.view,
                        Gravity.NO_GRAVITY,
                        width,
                        height
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The retry button shows the loading state and then runs the whole initial fetch again.
     */
    fun initRetryListener() {
        binding.hMEmptyLayout.let {
            it.setOnRetryListener {
                binding.hMEmptyLayout.startLoading(true)
                initData()
            }
        }
    }

    /**
     * The size check runs inside the loop. Example: the old list has 3 entries and the new one has
     * 4. At i=0 the sizes differ, so sumList is replaced and the tabs are rebuilt. From i=1 to i=3
     * the sizes match, so only the badges are set. A failed request changes nothing.
     */
    fun updateTabNum() {
        HttpApi.getInstance().getCommentSum("103", game?.id, mActivity,
            object : ResponseListener<JBeanCommentList?>() {
                override fun onOk(list: JBeanCommentList?) {
                    list?.data?.sum?.let { sumList ->
                        sumList.forEachIndexed { i, sumBean ->
                            try {
                                if (tabLayout != null) {
                                    if (list.data?.sum?.size == this@GameCommentNewFragment.sumList?.size) {
                                        val tab = tabLayout.getTabAt(i)
                                        sumBean.count?.let { setTabCountText(it, tab) }
                                    } else {
                                        this@GameCommentNewFragment.sumList = list.data?.sum
                                        initFragment()
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }

                override fun onNg(errCode: Int, errMsg: String) {}
            })
    }

    /**
     * Counts longer than two characters show as "99+" ("120" gives "99+", while "45" stays "45").
     * An empty count or "0" leaves the badge's visibility and text as they were.
     */
    fun setTabCountText(count: String, tab: TabLayout.Tab?) {
        tab?.let {
            it.customView?.let { customView ->
                val tvTitleSub = customView.findViewById<TextView>(R.id.tvTitleSub)
                tvTitleSub?.let { textView ->
                    if (!TextUtils.isEmpty(count) && count != "0") {
                        textView.visibility = View.VISIBLE
                        textView.text = if (count.length > 2) "99+" else count
                    }
                }
            }
        }
    }

    override fun getPageName(): String {
        return "reviews_page_review"
    }
}
