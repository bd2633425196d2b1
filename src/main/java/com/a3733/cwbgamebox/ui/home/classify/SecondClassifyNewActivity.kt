package com.a3733.cwbgamebox.ui.home.classify

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import cn.luhaoming.libraries.util.DisplayUtils
import cn.luhaoming.libraries.util.ViewUtil
import com.a3733.cwbgamebox.adapter.SecondClassifyNewLeftAdapter
import com.a3733.cwbgamebox.bean.BeanClassifyCateAll
import com.a3733.cwbgamebox.ui.base.BaseVBTabActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.UpGameMoreData
import com.a3733.gamebox.databinding.ActivitySecondClassifyNewBinding
import com.a3733.gamebox.util.MainPreManager

/**
 * The games of a class, one page per sort order. Extras: "id" (the category), "child_id" (the class),
 * "title", and "boolean": true lists every class down the left, where choosing one shows its games
 * and puts its name in the title.
 */
class SecondClassifyNewActivity : BaseVBTabActivity<ActivitySecondClassifyNewBinding>() {

    private var cateId: String? = null
    private var childId: String? = null
    private var pageTitle: String? = null
    private var isTitleNeedChange = false
    private var ids = ""
    private var sizeId = ""
    private val sortList = ArrayList<UpGameMoreData.SortBean>()

    override fun getLayoutId(): Int {
        return R.layout.activity_second_classify_new
    }

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    override fun initIntentData() {
        cateId = intent.getStringExtra("id")
        childId = intent.getStringExtra("child_id")
        pageTitle = intent.getStringExtra("title")
        isTitleNeedChange = intent.getBooleanExtra("boolean", false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ViewUtil.setPaddingTop(binding.titleLayout, DisplayUtils.getStatusBarHeight(resources))
        binding.tvTitle.text = pageTitle
        binding.ivBack.setOnClickListener { finish() }
        // The games are of the class when one was passed, otherwise of the whole category, and ""
        // when neither was passed.
        ids = if (!childId.isNullOrEmpty()) childId!! else cateId ?: ""
        MainPreManager.getInstance().getClassifyCateAll(mActivity) { data -> onCateDataLoaded(data) }
    }

    private fun onCateDataLoaded(data: BeanClassifyCateAll?) {
        // Without data, neither the tabs nor the left list are built.
        val bean = data?.data ?: return
        // Every page uses the first size option, or "" when there is none.
        sizeId = bean.size_list.firstOrNull()?.id ?: ""
        if (isTitleNeedChange) {
            // This runs before initPages so that the pages start with the id of the class chosen
            // here.
            initClasses(bean.list)
        }
        initPages(bean.sort_list)
    }

    /** Every class of every category but the first (the whole), down the left. */
    private fun initClasses(categories: List<BeanClassifyCateAll.Category>) {
        // Each class becomes a Category with its own id and title, and its category's id as the
        // parent.
        val classes = categories.drop(1).flatMap { category ->
            category.list.map { item ->
                BeanClassifyCateAll.Category(item.id, item.title, emptyList(), category.id.toString(), title = item.title)
            }
        }
        if (classes.isEmpty()) {
            return
        }
        // The class passed in is preselected. When it is not in the list, the first class is
        // chosen and its id replaces the one passed.
        var selected = classes.indexOfFirst { it.id.toString() == childId }
        if (selected < 0) {
            selected = 0
        }
        ids = classes[selected].id.toString()
        binding.tvTitle.text = classes[selected].title
        val leftAdapter = SecondClassifyNewLeftAdapter(mActivity)
        leftAdapter.isEnableFooter = false
        leftAdapter.setSelectedPosition(selected)
        leftAdapter.onSelectListener = { _, category ->
            ids = category.id.toString()
            binding.tvTitle.text = category.title
            refreshPage(viewPager.currentItem)
        }
        binding.leftRecyclerView.layoutManager = LinearLayoutManager(mActivity)
        binding.leftRecyclerView.adapter = leftAdapter
        leftAdapter.addItems(classes, true)
        binding.leftRecyclerView.scrollToPosition(selected)
        binding.leftRecyclerView.visibility = View.VISIBLE
    }

    private fun initPages(sorts: List<UpGameMoreData.SortBean>) {
        // With no sort orders there are no pages, and the tabs stay hidden.
        if (sorts.isEmpty()) {
            return
        }
        sortList.addAll(sorts)
        sorts.forEachIndexed { index, sort ->
            val fragment = SecondClassifyNewFragment()
            fragment.ids = ids
            fragment.sortId = sorts[0].id
            fragment.sizeId = sizeId
            fragment.isAllCate = isTitleNeedChange
            fragment.vPosition = index
            // Pages are added in sortList order, so refreshPage can index sortList by page
            // position.
            mPagerAdapter.addItem(fragment, sort.title)
        }
        tabLayout.visibility = View.VISIBLE
        setupViewPager()
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                refreshPage(position)
            }
        })
    }

    /** Brings the page to the chosen class and its own sort order; it reloads when either changed. */
    private fun refreshPage(position: Int) {
        // A page that is not a SecondClassifyNewFragment is left as it is.
        val fragment = mPagerAdapter.getItem(position) as? SecondClassifyNewFragment ?: return
        fragment.ids = ids
        fragment.sortId = sortList[position].id
        fragment.sizeId = sizeId
        fragment.refresh()
    }
}
