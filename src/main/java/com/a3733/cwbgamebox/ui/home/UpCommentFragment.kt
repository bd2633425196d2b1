/*
 * Shows a paged list of comments for either a game or a collection, loaded from the server with
 * tab, sort and device filters, plus a floating write-comment button and an optional search
 * header. The factory methods put the target into a Bundle, readArguments copies it into fields,
 * and initView wires the support-state sync, tabs, filter dialog, sort click and adapter. Choosing
 * a tab or a filter updates the state and calls onRefresh, which resets mPage to 1 before
 * loadComments. loadComments puts the pinned and hot comments at the front of the first page and
 * advances mPage after each successful load.
 */
package com.a3733.cwbgamebox.ui.home

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.ActivityUtils
import cn.luhaoming.libraries.util.ApkUtils
import cn.luhaoming.libraries.util.DisplayUtils
import cn.luhaoming.libraries.util.FastClickUtils
import cn.luhaoming.libraries.util.ProgressDialogUtils
import cn.luhaoming.libraries.util.ToastUtils
import com.a3733.cwbgamebox.adapter.UpCommentAdapter
import com.a3733.cwbgamebox.exts.log
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.cwbgamebox.widget.dialog.UpCommentFilterDialog
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanClickCommentData
import com.a3733.gamebox.bean.cy.BeanComment
import com.a3733.gamebox.bean.cy.JBeanCommentList
import com.a3733.gamebox.bean.homepage.BeanHomeCollect
import com.a3733.gamebox.databinding.FragmentUpCommentBinding
import com.a3733.gamebox.ui.game.SearchActivity
import com.a3733.gamebox.util.DialogManager
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * CheckResult is suppressed because the Disposables from the RxView click subscriptions are not
 * kept.
 */
@SuppressLint("CheckResult")
class UpCommentFragment : BaseVBRecyclerFragment<FragmentUpCommentBinding>() {

    /**
     * newGameFragment always sets this to 103, while collections pass their own value; it is sent
     * unchanged to getCommentList and UpPostCommentActivity.
     */
    var classId = 0                  //类型
    var targetId: String? = null     //id
    var collection: BeanHomeCollect? = null
    var tabPosition = 0              //所选tab位置，0=全部，1=热评，2=图文评论
    var game: BeanGame? = null
    /**
     * order and device are sent with every list request; they come from the filter dialog, or are
     * 0 and "" when showFilter is false.
     */
    var order = 0
    var device = ""
    var showFilter = true            //是否显示顶部排序和筛选
    var showSearch = false           //是否显示搜索条
    lateinit var mFilterDialog: UpCommentFilterDialog
    lateinit var mAdapter: UpCommentAdapter
    /**
     * Created at most once, on the first non-empty first page when showSearch is true; the null
     * check keeps the header from being added twice.
     */
    private var headerView: View? = null
    /**
     * Subscription to BeanComment events on RxBus, released in onDestroy.
     */
    private lateinit var subscribe: Disposable
    /**
     * A tab's index here becomes tabPosition in the request, so the entries must stay in the order
     * 0 all, 1 hot, 2 picture.
     */
    val tabTitles: ArrayList<String> = arrayListOf("全部", "热门", "图文")
    /**
     * Created on the first showPop call and reused after that.
     */
    private var popupWindow: PopupWindow? = null

    companion object {
        /**
         * class_id is fixed to 103 and id comes from game?.id. The game is serialized so
         * readArguments can restore it, and null flags are stored as false.
         */
        fun newGameFragment(
            game: BeanGame?,
            isShowFilter: Boolean? = true,
            isShowSearch: Boolean? = false
        ): UpCommentFragment {
            val fragment = UpCommentFragment()
                val bundle = Bundle()
                bundle.putInt("class_id", 103)
                bundle.putSerializable("game", game)
                bundle.putString("id", game?.id)
                bundle.putBoolean("is_show_filter", isShowFilter == true)
                bundle.putBoolean("is_show_search", isShowSearch == true)
                fragment.arguments = bundle
            return fragment
        }

        /**
         * Stores the collection instead of a game, so game stays null and the post button skips
         * the install check.
         */
        fun newCollectionFragment(
            classId: Int,
            collection: BeanHomeCollect?,
            isShowFilter: Boolean? = true,
            isShowSearch: Boolean? = false
        ): UpCommentFragment {
            val fragment = UpCommentFragment()
                val bundle = Bundle()
                bundle.putInt("class_id", classId)
                bundle.putString("id", collection?.id)
                bundle.putSerializable("collection", collection)
                bundle.putBoolean("is_show_filter", isShowFilter == true)
                bundle.putBoolean("is_show_search", isShowSearch == true)
                fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_up_comment
    }

    /**
     * The keys must match the factory methods. If arguments are null, the field defaults stay
     * (filter shown); if a bundle lacks a flag, getBoolean gives false.
     */
    override fun readArguments() {
        super.readArguments()
        val bundle = arguments
        bundle?.run {
            classId = getInt("class_id", 0)
            targetId = getString("id")
            game = getSerializable("game") as BeanGame?
            collection = getSerializable("collection") as BeanHomeCollect?
            showFilter = getBoolean("is_show_filter")
            showSearch = getBoolean("is_show_search")
        }
    }

    override fun initView(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.initView(view, container, savedInstanceState)

        initRxBus()

        initTabs()
        initFilterDialog()
        initListener()
        initAdapter()
    }

    /**
     * throttleFirst keeps only the first click in each 500 ms window, so a double tap opens the
     * dialog once.
     */
    private fun initListener() {
        RxView.clicks(binding.tvSort).throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe {
                showFilterDialog(it)
            }
    }

    /**
     * Keeps support state in sync: when a BeanComment is posted on RxBus, each list item with the
     * same commentId copies isSupport and supportCount and is redrawn. The cast assumes every
     * adapter item is a BeanComment.
     */
    private fun initRxBus() {
        subscribe = RxBus.getDefault().toObservable(
        BeanComment::class.java
        )
        .subscribe { t ->
                mAdapter.items?.forEachIndexed { index, any ->
                    val bean = any as BeanComment
                    if (bean.commentId == t.commentId) {
                        bean.isSupport = t.isSupport
                        bean.supportCount = t.supportCount
                        mAdapter.notifyItemChanged(index)
                    }
                }
            }
    }

    /**
     * The popup is dismissed first so the floating window is not left showing after the fragment
     * is gone.
     */
    override fun onDestroy() {
        popupWindow?.dismiss()
        super.onDestroy()
        RxBus.unsubscribe(subscribe)
    }

    /**
     * The first tab is added as selected before the listener is registered, so that first
     * selection does not start a load from this listener.
     */
    private fun initTabs() {
        tabTitles.forEachIndexed { index, title ->
            val tab = binding.tabLayout.newTab().setCustomView(R.layout.tablayout_up_comment_top)
            binding.tabLayout.addTab(tab, index == 0)
            val titleText = tab.customView?.findViewById<TextView>(R.id.tvTitle)
            titleText?.let {
                it.text = title
                titleText.setTextAppearance(
                    mActivity,
                    if (index == 0) R.style.tab_up_select_style_comment else R.style.tab_up_normal_style_comment
                )
            }
        }
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            // Selecting a tab restyles it, stores its index as tabPosition, shows the refresh
            // spinner and reloads from page 1.
            override fun onTabSelected(tab: TabLayout.Tab) {
                setTabStyle(tab, true)
                tabPosition = tab.position
                swipeRefreshLayout.isRefreshing = true
                onRefresh()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                setTabStyle(tab, false)
            }
        })
        // The top sort and filter bar is hidden when showFilter is false.
        binding.llTop.visibility = if (showFilter) View.VISIBLE else View.GONE
    }

    /**
     * Loads whatever page mPage now holds, which loadComments advanced after the previous success.
     */
    override fun onLoadMore() {
        loadComments()
    }

    /**
     * Back to page 1, so loadComments replaces the items and prepends tops and hots.
     */
    override fun onRefresh() {
        mPage = 1
        loadComments()
    }

    /**
     * The floating button follows visibility: it is shown each time the fragment becomes visible
     * and dismissed when it is hidden.
     */
    override fun onShownChanged(isShown: Boolean, isFirstShown: Boolean) {
        super.onShownChanged(isShown, isFirstShown)
        log("onShownChanged isShown=$isShown isFirstShown=$isFirstShown")
        if (isShown) {
            showPop()
        } else {
            popupWindow?.let {
                if (it.isShowing) {
                    popupWindow?.dismiss()
                }
            }
        }
    }

    fun setTabStyle(tab: TabLayout.Tab, isSelect: Boolean) {
        val titleText = tab.customView?.findViewById<TextView>(R.id.tvTitle)
        titleText?.setTextAppearance(
            mActivity,
            if (isSelect) R.style.tab_up_select_style_comment else R.style.tab_up_normal_style_comment
        )
    }

    /**
     * Reuses one PopupWindow but inflates a fresh content view on each call. Being neither
     * focusable nor outside-touchable, it lets touches elsewhere reach the list. It is placed at
     * pixel offsets with gravity 0: on a 1080x2340 screen that is (880, 1840). Any exception is
     * caught and printed.
     */
    fun showPop() {
        try {
            if (ActivityUtils.isFinishing(activity)) return
            if (popupWindow == null) {
                popupWindow = PopupWindow(activity)
            }
            val inflate = layoutInflater.inflate(R.layout.pop_write_comment, null)

            inflate.setOnClickListener {
                onPostCommentClick(it)
            }

            popupWindow?.contentView = inflate
            popupWindow?.setBackgroundDrawable(null)
            popupWindow?.width = DisplayUtils.dp2px(76f)
            popupWindow?.height = DisplayUtils.dp2px(76f)

            popupWindow?.isFocusable = false

            popupWindow?.isOutsideTouchable = false
            popupWindow?.isTouchable = true
            val screenWidth = resources.displayMetrics.widthPixels
            val screenHeight = resources.displayMetrics.heightPixels
            if (ActivityUtils.isFinishing(activity)) {
                return
            }
            // Floating button near the bottom-right corner of the screen
            popupWindow?.let { popWindow ->
                view?.let { popWindow.showAtLocation(it, 0, screenWidth - 200, screenHeight - 500) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * For a game, the game must be installed; if not, a toast and tip dialog type 1 are shown,
     * otherwise the server is asked. For a collection, the post screen opens at once.
     */
    private fun onPostCommentClick(view: View?) {
        if (FastClickUtils.isFastClick()) return
        if (game != null) {
            if (!ApkUtils.isInstalled(mActivity, game?.packageName)) {
                ToastUtils.show(mActivity, getString(R.string.you_need_to_install_the_game_first))
                DialogManager.getInstance().showCommentTipDialog(mActivity, game, 1)
                return
            }
            checkAndPostComment()
        } else {
            UpPostCommentActivity.start(mActivity, classId, targetId, game, collection)
        }
    }


    /**
     * Adds the header only when showSearch is true and headerView is still null. Tapping it opens
     * comment search scoped to classId and targetId.
     */
    private fun addSearchHeader() {
        if (showSearch) {
            if (headerView == null) {
                headerView =
                    View.inflate(mActivity, R.layout.view_up_comment_search, null)
                val layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                headerView?.layoutParams = layoutParams
                mAdapter.setHeaderViewHolder(object : HMBaseViewHolder(headerView) {
                    override fun onBind(position: Int) {
                        RxView.clicks(itemView).throttleFirst(500L, TimeUnit.MILLISECONDS)
                            .subscribe {
                                SearchActivity.startSearchComment(mActivity, headerView, classId, targetId)
                            }
                    }
                })
            }
        }
    }

    /**
     * The argument is not used; the chosen filter comes back through setFilterLister.
     */
    private fun showFilterDialog(o: Any) {
        mFilterDialog.show()
    }

    /**
     * A progress dialog stays up until the server answers. Code 0 shows tip dialog type 2 instead
     * of the post screen; a null bean or any other code opens the post screen; a failure shows
     * error dialog type 3 with the code and message.
     */
    private fun checkAndPostComment() {
        if (game == null) return
        ProgressDialogUtils.show(mActivity)
        val httpApi = HttpApi.getInstance()
        httpApi.checkCommentable(mActivity,
            game?.id, object :
                ResponseListener<JBeanClickCommentData>() {
                override fun onOk(bean: JBeanClickCommentData?) {
                    ProgressDialogUtils.dismiss()
                    if (bean != null && bean.code == 0) {
                        DialogManager.getInstance().showCommentTipDialog(mActivity, game, 2)
                    } else {
                        UpPostCommentActivity.start(mActivity, classId, targetId, game, collection)
                    }
                }

                override fun onNg(errCode: Int, msg: String) {
                    ProgressDialogUtils.dismiss()
                    DialogManager.getInstance().showCommentErrorDialog(mActivity, game, 3, errCode, msg)
                }
            })
    }

    /**
     * Every request carries classId, targetId, order, tabPosition, device and mPage. A response
     * without data is reported as a failure with code 0.
     */
    private fun loadComments() {
        val httpApi = HttpApi.getInstance()
        httpApi.getCommentList(mActivity,
            classId, targetId, order, tabPosition, device, mPage, object : ResponseListener<JBeanCommentList?>() {
                override fun onOk(bean: JBeanCommentList?) {
                    if (bean?.data == null) {
                        mRecyclerView?.onNg(0, "")
                        return
                    }
                    val tops = bean.data.tops
                    val hots = bean.data.hots
                    val comments = bean.data.comments
                    // Hots go to the front, then tops go in front of them, giving tops, hots, then
                    // regular comments. For example, tops [T], hots [H1,H2] and comments [C]
                    // become [T,H1,H2,C]. If comments is null, tops and hots are dropped.
                    if (mPage == 1) {
                        if (hots != null && hots.isNotEmpty() && comments != null) {
                            comments.addAll(0, hots)
                        }
                        if (tops != null && tops.isNotEmpty() && comments != null) {
                            comments.addAll(0, tops)
                        }
                        if (comments != null && comments.isNotEmpty()) {
                            addSearchHeader()
                        }
                        mRecyclerView.scrollTo(0, 0)
                    }
                    // true on page 1 replaces the list, while later pages are appended. onOk is
                    // told whether anything arrived and shows no_comment text when empty.
                    mAdapter.addItems(comments, mPage == 1)
                    mRecyclerView?.onOk(
                        comments != null && comments.isNotEmpty(),
                        getString(R.string.no_comment)
                    )
                    // mPage advances only on success, so a failed load retries the same page.
                    mPage++
                }

                override fun onNg(errCode: Int, msg: String) {
                    mRecyclerView.onNg(errCode, msg)
                }
            })
    }

    /**
     * The filter callback stores the chosen order and device, then reloads from page 1 with the
     * spinner shown.
     */
    private fun initFilterDialog() {
        mFilterDialog = UpCommentFilterDialog(mActivity)
        mFilterDialog.setFilterLister { order, device ->
            this@UpCommentFragment.order = order
            this@UpCommentFragment.device = device
            swipeRefreshLayout.isRefreshing = true
            onRefresh()
        }
        // With the filter bar hidden, 0 and "" are sent whatever the dialog holds.
        order = if (showFilter) mFilterDialog.order else 0
        device = if (showFilter) mFilterDialog.device else ""
    }

    private fun initAdapter() {
        swipeRefreshLayout.setBackgroundResource(R.color.transparent)
        mAdapter = UpCommentAdapter(mActivity, classId)
        mAdapter.game = game
        // Without an item animator, the notifyItemChanged calls from the RxBus sync redraw rows
        // without change animations.
        mRecyclerView.itemAnimator = null
        mRecyclerView.adapter = mAdapter
    }
}
