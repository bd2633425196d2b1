/*
 * Shows toolbox games grouped by category, with a category sidebar (binding.rvClass) kept in step
 * with the main list, and a search box that filters games by title. getData fetches every group
 * into allToolboxes. populateAdapters fills both adapters from one list of groups and selects the
 * first category. filterData builds a filtered copy from allToolboxes on each text change. Tapping
 * a category sets smoothScrolling and scrolls both lists to that position. Scrolling the main list
 * by hand selects the category of the topmost visible group, and smoothScrolling blocks that
 * selection until the programmatic scroll goes idle.
 */
package com.a3733.cwbgamebox.ui.home

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.a3733.cwbgamebox.adapter.ToolboxClassifyAdapter
import com.a3733.cwbgamebox.adapter.ToolboxListAdapter
import com.a3733.cwbgamebox.bean.BeanToolbox
import com.a3733.cwbgamebox.bean.BeanToolboxCate
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerActivity
import com.a3733.cwbgamebox.widget.rvmanager.ScrollTopLayoutManager
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.ActivityToolboxBinding
import com.blankj.utilcode.util.KeyboardUtils
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class ToolBoxActivity : BaseVBRecyclerActivity<ActivityToolboxBinding>() {
    lateinit var mClassifyAdapter: ToolboxClassifyAdapter
    /**
     * Read from the "title" extra in initIntentData and shown in the toolbar.
     */
    private var title: String? = ""
    private lateinit var mToolboxListAdapter: ToolboxListAdapter

    /**
     * Holds the unfiltered groups from the last successful fetch; filtering never replaces it, so
     * an empty search term shows the full list again.
     */
    private var allToolboxes: List<BeanToolbox.BeanToolboxList>? = ArrayList()
   override fun getLayoutId(): Int = R.layout.activity_toolbox

    override fun initIntentData() {
        val intent = intent
        title = intent?.getStringExtra("title")
    }

    override fun initToolbar() {
        super.initToolbar()
        setToolbarLineViewVisibility(View.GONE)
        initToolbarStyle()
        toolbar.setTextTitle(title)
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        container.setBackgroundResource(R.color.transparent)
        recyclerView.layoutManager = ScrollTopLayoutManager(mActivity)
        recyclerView.setRefreshEnabled(false)
        recyclerView.setLoadMoreEnabled(false)
        recyclerView.setAutoScrollToTop(false)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Clearing the flag only when scrolling goes idle stops the intermediate frames of
                // a tapped-category scroll from changing the selection.
                if (smoothScrolling && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    smoothScrolling = false // 当滚动停止时，重置标志
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (!smoothScrolling) { // 只有当不是smoothScrollToPosition时才处理
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                    // 获取第一个可见Item View的Position
                    val firstVisibleItemPos = layoutManager!!.findFirstVisibleItemPosition()
                    // 获取第一个可见Item View
                    val firstVisibleItemView = layoutManager.findViewByPosition(firstVisibleItemPos)
                    if (firstVisibleItemView != null) {
                        // bottom is measured from the top of the list, so it equals how much of
                        // the item is still visible.
                        val visibleHeight = firstVisibleItemView.bottom
                        val halfHeight = firstVisibleItemView.height / 2
                        var selectPosition = firstVisibleItemPos
                        // When less than half of the top item shows, the next group counts as
                        // current; for example, height 400 and bottom 150 gives 150 < 200, so
                        // position 3 becomes 4.
                        if (visibleHeight < halfHeight && firstVisibleItemPos >= 0) {
                            // The last item has no next group, so the selection is left unchanged.
                            if (firstVisibleItemPos >= layoutManager.itemCount - 1) return
                            selectPosition++
                        }
                        val selectManager = mClassifyAdapter.selectManager
                        selectManager.setSelected(selectPosition, true)
                        // Scrolls the sidebar so the newly selected category stays on screen.
                        binding.rvClass.smoothScrollToPosition(selectPosition)
                    }
                }
            }
        })


        mToolboxListAdapter = ToolboxListAdapter(mActivity)
        mToolboxListAdapter.setNoMoreTip("")
        recyclerView.setAdapter(mToolboxListAdapter)
        binding.rvClass.itemAnimator =
            null // 禁用动画
        binding.rvClass.layoutManager = LinearLayoutManager(mActivity)

        // The sidebar position is also used as the main list position; this depends on
        // populateAdapters creating one category per group in the same order.
        mClassifyAdapter = ToolboxClassifyAdapter(mActivity, { position: Int ->
            smoothScrolling = true
            recyclerView.smoothScrollToPosition(position)
            binding.rvClass.smoothScrollToPosition(position)
        })
        mClassifyAdapter.setEnableFooter(false)
        binding.rvClass.adapter = mClassifyAdapter

        binding.edSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // 根据输入框内容显示或隐藏删除按钮
                binding.btnDeleteSearch.visibility = if (s != null && s.isEmpty()) View.GONE else View.VISIBLE
            }

            override fun afterTextChanged(s: Editable?) {
                // Every edit filters again, so results follow typing without pressing search.
                filterData(s.toString())
            }
        })

        binding.edSearch.setOnEditorActionListener { v, actionId, event ->
            if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                binding.edSearch.requestFocus()
                return@setOnEditorActionListener true
            }
            false
        }

        RxView.clicks(binding.btnDeleteSearch)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { this.clearSearch(it!!) }
    }

    /**
     * Hides the keyboard and moves focus to the root. Setting empty text then triggers
     * afterTextChanged, which restores the full list through filterData.
     */
    private fun clearSearch(o: Any) {
        KeyboardUtils.hideSoftInput(binding.edSearch)
        binding.btnDeleteSearch.clearFocus()
        binding.getRoot().requestFocus()
        binding.getRoot().setFocusableInTouchMode(true)
        binding.getRoot().setFocusable(true)
        binding.edSearch.setText("")
    }

    override fun onDestroy() {
        KeyboardUtils.hideSoftInput(binding.edSearch)
        super.onDestroy()
    }

    override fun onRefresh() {
        val text = binding.edSearch.text
        // With an empty search the data is fetched again from the server; otherwise the cached
        // groups are filtered again without a request.
        if (text == null || text.isEmpty()) {
            getData()
        } else {
            filterData(text.toString())
        }
    }

    override fun onLoadMore() {
    }

    @SuppressLint("CheckResult")
    fun getData() {
        HttpApi.getInstance()
            .getToolboxIndex(mActivity, object : ResponseListener<BeanToolbox?>() {
                override fun onOk(bean: BeanToolbox?) {
                    allToolboxes = bean?.data
                    populateAdapters(allToolboxes, "")
                }

                override fun onNg(code: Int, errMsg: String?) {
                    recyclerView.onNg(code, errMsg)
                }
            })
    }

    /**
     * Set by a category tap and cleared when the main list goes idle.
     */
    private var smoothScrolling =
        false // 用于标识是否使用了smoothScrollToPosition
    fun populateAdapters(toolboxLists: List<BeanToolbox.BeanToolboxList>?, emptyTip: String) {
        // 分类适配器数据填充
        val classifyDataList = ArrayList<BeanToolboxCate>()
        if (toolboxLists != null) {
            for (list in toolboxLists) {
                val dataBean = BeanToolboxCate(
                    list.title,
                )

                classifyDataList.add(dataBean)
            }
        }
        mClassifyAdapter.addItems(classifyDataList, true)

        // 游戏列表适配器数据填充
        mToolboxListAdapter.addItems(toolboxLists, true)
        // Reports that there is no more data; emptyTip is the text for an empty result, and the
        // search path passes a no-results message.
        recyclerView.onOk(false, emptyTip)

        // After each fill the first category is selected, even when the list was filtered.
        mClassifyAdapter.selectManager.setSelected(0, true)
    }

    /**
     * Matching is a case-sensitive substring test on game titles; for example, "Map" keeps "Map
     * Tool" but not "map tool". Groups with no matching games are dropped.
     */
    fun filterData(searchTerm: String?) {
        if (searchTerm.isNullOrEmpty()) {
            populateAdapters(allToolboxes, "")
        } else {
            val filteredList = ArrayList<BeanToolbox.BeanToolboxList>()
            allToolboxes?.forEach { toolboxList ->
                val filteredGameList: java.util.ArrayList<BeanGame>? =
                    toolboxList.game_list?.filter { game ->
                        game.title.contains(
                            searchTerm,
                            ignoreCase = false
                        )
                    } as ArrayList<BeanGame>?
                if (!filteredGameList.isNullOrEmpty()) {
                    // The new group carries only the title and the matching games; its third
                    // constructor argument is null.
                    filteredList.add(BeanToolbox.BeanToolboxList(toolboxList.title, filteredGameList, null))
                }
            }
            populateAdapters(filteredList, "未搜索到相关内容")
        }
    }

    companion object {
        /**
         * Starts the screen with the title extra that initIntentData reads.
         */
        fun start(context: Context, title: String?) {
            context.startActivity(
                Intent(context, ToolBoxActivity::class.java)
                    .putExtra("title", title)
            )
        }
    }
}
