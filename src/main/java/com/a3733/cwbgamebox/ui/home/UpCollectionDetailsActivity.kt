/*
 * Shows the details of one collection: its cover, title, description, tags, owner with a follow
 * button, and one tab page listing the collection's games. The screen requires login, because
 * launch sends logged-out users to login instead. onCreate wires click streams and a FocusEvent
 * bus listener, then calls loadDetail. When the detail request succeeds, the result is stored in
 * collection, the header views are filled, and the tabs are built. Later actions change collection
 * in place and update the views from it: following the owner with toggleFocus, and collecting the
 * collection with toggleCollect.
 */
package com.a3733.cwbgamebox.ui.home

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.DisplayUtils
import cn.luhaoming.libraries.util.ProgressDialogUtils
import cn.luhaoming.libraries.util.ToastUtils
import com.a3733.cwbgamebox.event.FocusEvent
import com.a3733.cwbgamebox.event.UpUserCollectionEvent
import com.a3733.cwbgamebox.ui.base.BaseVBTabActivity
import com.a3733.cwbgamebox.ui.home.upRes.UpUserPageActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanHomeCollectIndex
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.bean.JBeanGameDetail
import com.a3733.gamebox.bean.homepage.BeanHomeCollect
import com.a3733.gamebox.databinding.ActivityUpCollectionDetailsBinding
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.ui.account.LoginActivity
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class UpCollectionDetailsActivity : BaseVBTabActivity<ActivityUpCollectionDetailsBinding>() {

    /**
     * Read from the launching intent and may be null if the extra was absent. It is used by the
     * detail request, the game list fragment and the collect request.
     */
    var id: String? = ""
    var title: String? = ""
    /**
     * Null until loadDetail succeeds with non-null info, so every click handler checks it first.
     * The follow and collect handlers change it in place so the views and bus events share one
     * state.
     */
    var collection: BeanHomeCollect? = null
    /**
     * Disposed in onDestroy so the bus stops calling into a destroyed activity.
     */
    private var focusSubscription: Disposable? = null

    override fun getLayoutId(): Int
        = R.layout.activity_up_collection_details

    override fun initIntentData() {
        val intent = intent
        if (intent != null) {
            id = intent.getStringExtra(EXTRA_ID)
            title = intent.getStringExtra(EXTRA_TITLE)
        }
    }

    @SuppressLint("CheckResult")
    fun initListener() {
        RxView.clicks(binding.tvFocus)
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe { o -> this.onFocusClick(o) }
        RxView.clicks(binding.llCollectUser)
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe { o -> this.onCollectUserClick(o) }
        RxView.clicks(binding.tvAllCollection)
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe { o -> this.onAllCollectionClick(o) }
    }

    /**
     * A logged-out user gets the login screen, and the follow state is not changed.
     */
    private fun onFocusClick(o: Any?) {
        if (UserMagic.getInstance().isLoggedIn()) {
            toggleFocus()
        } else {
            LoginActivity.startForResult(mActivity)
        }
    }

    override fun initToolbar() {
        super.initToolbar()
        // A null or empty title from the intent falls back to the generic collection details
        // string.
        mToolbar?.setLeftTitle(if (title.isNullOrEmpty()) getString(R.string.collection_details) else title)
        mToolbar?.tv_left_title?.setTextColor(resources.getColor(R.color.color_111111))
        mToolbar?.tv_left_title?.paint?.setFakeBoldText(true)
        mToolbar?.tv_left_title?.textSize = 18f
        // Back navigation opens UpCollectionActivity before finishing, instead of just closing
        // this screen.
        mToolbar?.setNavigationOnClickListener(this::onNavigationClick)
        mToolbar.setRightTitleDrawable(R.drawable.selector_up_collection_t_collect)
        mToolbar.setRightTitleDrawableSize(DisplayUtils.dp2px(45f))
        mToolbar.setRightTitleClickListener(this::onRightTitleClick)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initStatusBar()
        setToolbarLineViewVisibility(View.GONE)
        // The retry button on the load layout runs the same request again.
        binding.mDetailLoadLayout.setOnRetryListener { loadDetail() }
        // Listeners and the bus subscription are set up before the first request, so no FocusEvent
        // posted during loading is missed.
        initListener()
        initRxBus()
        loadDetail()
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.unsubscribe(focusSubscription)
    }

    /**
     * Only one page is added, so the tab loop runs just for index 0, which takes gameCountStr as
     * its number. Index 1 would take commentCountStr, and higher indices skip setTabText.
     */
    override fun setupViewPager() {
        mPagerAdapter.addItem(UpCollectionGameListFragment.newInstance(id), getString(R.string.game))

        mViewPager.adapter = mPagerAdapter

        for (i in 0 until mPagerAdapter.getCount()) {
            mTabLayout.addTab(mTabLayout.newTab().setCustomView(R.layout.tablayout_item_up_collection_details))
            var text: String? = null
            if (i == 0) {
                if (collection != null) {
                    text = collection!!.gameCountStr
                }
            } else if (i == 1) {
                if (collection != null) {
                    text = collection!!.commentCountStr
                }
            } else {
                continue
            }
            setTabText(i, text)
        }

        // Dragging the pager moves the tab indicator smoothly, and a settled page selects its tab.
        // That selection calls setCurrentItem with the page already shown, so the two listeners do
        // not loop.
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                mTabLayout.setScrollPosition(position, positionOffset, true, true)
            }

            override fun onPageSelected(position: Int) {
                mTabLayout.getTabAt(position)?.select()
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs built elsewhere may lack the custom layout, so it is added before its text
                // views are looked up.
                if (tab.customView == null) {
                    tab.setCustomView(R.layout.tablayout_item_up_collection_details)
                }
                val tvTitle = tab.customView?.findViewById<TextView?>(R.id.tvTitle)
                val tvNumber: TextView? = tab.customView?.findViewById<TextView?>(R.id.tvNumber)
                tvTitle?.setTextAppearance(mActivity, R.style.tab_up_select_style_collection_details)
                tvNumber?.setTextAppearance(mActivity, R.style.tab_up_select_style_collection_details)
                // setTextAppearance can change the text size from the style, so the number is set
                // back to 14sp afterwards.
                tvNumber?.textSize = 14f
                mViewPager.setCurrentItem(tab.position, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    tab.setCustomView(R.layout.tablayout_item_up_collection_details)
                }
                val tvTitle = tab.customView?.findViewById<TextView?>(R.id.tvTitle)
                val tvNumber: TextView? = tab.customView?.findViewById<TextView?>(R.id.tvNumber)
                tvTitle?.setTextAppearance(mActivity, R.style.tab_up_normal_style_collection_details)
                tvNumber?.setTextAppearance(mActivity, R.style.tab_up_normal_style_collection_details)
                tvNumber?.textSize = 14f
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        if (mPagerAdapter.getCount() > 0) {
            mViewPager.setCurrentItem(0)
        }
    }

    /**
     * The number is hidden when count is null, empty or exactly "0". For example, "12" is shown,
     * while "0" hides the view. Index 0 gets the selected style because it is the page shown
     * first.
     */
    fun setTabText(index: Int, count: String?) {
        val tvTitle: TextView? = mTabLayout.getTabAt(index)?.customView?.findViewById<TextView?>(R.id.tvTitle)
        val tvNumber: TextView? = mTabLayout.getTabAt(index)?.customView?.findViewById<TextView?>(R.id.tvNumber)

        tvTitle?.text = mPagerAdapter.getPageTitle(index)
        tvNumber?.textSize = 14f
        tvNumber?.text = count
        tvNumber?.setVisibility(if (count.isNullOrEmpty() || "0" == count) View.GONE else View.VISIBLE)
        if (index == 0) {
            tvTitle?.setTextAppearance(mActivity, R.style.tab_up_select_style_collection_details)
            tvNumber?.setTextAppearance(mActivity, R.style.tab_up_select_style_collection_details)
        }
    }

    private fun onCollectUserClick(o: Any?) {
        if (collection != null) {
            UpUserPageActivity.start(mActivity, collection!!.upId)
        }
    }

    /**
     * Opens the owner's page and posts a sticky UpUserCollectionEvent, so a subscriber that
     * registers later still receives it.
     */
    private fun onAllCollectionClick(o: Any?) {
        if (collection != null) {
            UpUserPageActivity.start(mActivity, collection!!.upId)
            RxBus.getDefault().postSticky(UpUserCollectionEvent())
        }
    }

    private fun onNavigationClick(view: View) {
        UpCollectionActivity.start(mActivity)
        finish()
    }

    /**
     * The star icon flips at once. toggleCollect then sets it again from the stored state when the
     * request succeeds.
     */
    private fun onRightTitleClick(view: View) {
        val ivRight = mToolbar.iv_right
        ivRight.setSelected(!ivRight.isSelected())
        toggleCollect()
    }

    /**
     * The loading layout is closed with onOk even when the response has no info. In that case the
     * header and tabs stay unfilled. An errCode of 0 swaps the generic error for the content-gone
     * text and icon.
     */
    fun loadDetail() {
        binding.mDetailLoadLayout.startLoading(true)
        HttpApi.getInstance().getUpCollectionDetail(this, id, object : ResponseListener<BeanHomeCollectIndex>() {
            override fun onOk(bean: BeanHomeCollectIndex) {
                collection = bean.data?.info
                val item = collection
                // collection is assigned before setCollectionInfo, because refreshFocusState
                // inside it reads the field and not the parameter.
                if (item != null) {
                    setCollectionInfo(item)
                    setupViewPager()
                }
                binding.mDetailLoadLayout.onOk()
            }

            override fun onNg(errCode: Int, errMsg: String) {
                ToastUtils.show(mActivity, errMsg)
                binding.mDetailLoadLayout.onNg(true, errMsg)
                if (errCode == 0) {
                    binding.mDetailLoadLayout.setErrorText(getString(R.string.sorry_content_gone))
                    binding.mDetailLoadLayout.setErrorIcon(R.mipmap.ic_common_content_err_gone)
                }
            }
        })
    }

    fun initRxBus() {
        val observable = RxBus.getDefault().toObservable(FocusEvent::class.java)
        // Only events for this collection's owner are applied. A null isFocus in the event is
        // stored as 0, meaning not followed.
        focusSubscription = observable.subscribe { focusEvent: FocusEvent ->
            if (focusEvent.upId == collection?.upId) {
                val upInfo: JBeanGameDetail.UpBean? = collection?.upInfo
                upInfo?.isFocus = focusEvent.isFocus ?: 0
                refreshFocusState()
            }
        }
    }

    /**
     * The request asks for the opposite of the current state: 1 to collect, 0 to remove. The local
     * flag and count change only in onOk. For example, collects 5 with collect false becomes true
     * and 6. If a count of 0 is decremented, it gives -1, which is clamped to 0.
     */
    fun toggleCollect() {
        val item = collection
        if (item != null) {
            val collect = !item.collect
            val collectState: Int = if (collect) 1 else 0
            ProgressDialogUtils.show(this)
            HttpApi.getInstance().collectUpCollection(
                this,
                id,
                collectState,
                object : ResponseListener<JBeanBase?>() {
                    override fun onOk(bean: JBeanBase?) {
                        ProgressDialogUtils.dismiss()
                        ToastUtils.show(mActivity, bean?.getMsg())
                        item.collect = !item.collect
                        item.collects =
                            if (item.collect) item.collects + 1 else item.collects - 1
                        if (item.collects < 0) {
                            item.collects = 0
                        }
                        mToolbar.iv_right.isSelected = item.collect
                        // The whole changed collection object is posted on the bus for other
                        // listeners.
                        RxBus.getDefault().post(collection)
                    }

                    override fun onNg(errCode: Int, errMsg: String) {
                        ProgressDialogUtils.dismiss()
                    }
                })
        }
    }

    /**
     * focus is true only when isFocus is exactly 0, which sends "1". A missing upInfo makes focus
     * false, so "0" is sent.
     */
    fun toggleFocus() {
        val focus: Boolean = collection?.upInfo?.isFocus == 0
        HttpApi.getInstance().followUp(
            this,
            collection?.upId,
            (if (focus) "1" else "0"),
            object : ResponseListener<JBeanBase>() {
                override fun onOk(bean: JBeanBase) {
                    if (collection != null) {
                        val upInfo = collection?.upInfo
                        // The local value is flipped rather than read from the response. The
                        // posted FocusEvent carries the new value, so if the bus delivers it back
                        // to initRxBus, the same value is written again.
                        if (upInfo != null) upInfo.isFocus = if (collection?.upInfo?.isFocus == 0) 1 else 0
                        binding.tvFocus.setText(if (collection?.upInfo?.isFocus == 1) R.string.followed else R.string.up_follow)
                        binding.tvFocus.setSelected(collection?.upInfo?.isFocus == 1)
                        RxBus.getDefault().post(FocusEvent(collection?.upId, collection?.upInfo?.isFocus))
                    }
                    ToastUtils.show(mActivity, bean.msg)
                }

                override fun onNg(errCode: Int, errMsg: String) {
                }
            })
    }

    /**
     * The caller must have already stored collect in the collection field, since the follow button
     * is drawn from that field.
     */
    fun setCollectionInfo(collect: BeanHomeCollect) {
        val upInfo: JBeanGameDetail.UpBean? = collect.upInfo
        binding.tvTitle.text = collect.title
        binding.tvHot.text = collect.clicks.toString()
        binding.tvContent.text = collect.desc
        mToolbar.iv_right.isSelected = collect.collect

        if (upInfo != null) {
            GlideUtils.displayImage(this, upInfo.avatar, binding.ivAvatar)
            binding.tvNickname.text = String.format(getString(R.string.collector), upInfo.nickname)
        }
        refreshFocusState()
        // The game count is wrapped in an HTML font color tag inside a fixed sentence, so only the
        // number is colored.
        binding.tvGameCount.text = Html.fromHtml("共<font color=#FF5C4E>" + collect.gameCountStr + "</font>款游戏")
        GlideUtils.displayImage(this, collect.listBanner, binding.ivCollectionCover)
        // Old tags are cleared first. A null or empty themeList leaves the group empty.
        binding.mTagGroup.removeAllViews()
        if (collect.themeList != null && collect.themeList.size > 0) {
            binding.mTagGroup.setTagAdapter(UpCollectionDetailsActivitySetCollectionInfoClosure2(collect, this))
        }
    }

    fun refreshFocusState() {
        val upInfo = collection?.upInfo
        val isFocus = upInfo != null && upInfo.isFocus == 1
        binding.tvFocus.setText(if (isFocus) R.string.followed else R.string.up_follow)
        binding.tvFocus.setSelected(isFocus)
    }

    /**
     * Each tag view gets its own throttled click stream that calls onTagClick.
     */
    @SuppressLint("CheckResult")
    fun createTagView(tag: String?): View {
        var view = View.inflate(
            mActivity,
            R.layout.item_up_collect_detail_tag,
            null
        )
        val tvName = view.findViewById<TextView>(R.id.tvName)
        tvName.text = tag

        RxView.clicks(view)
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe(this::onTagClick)

        return view
    }

    // Tag clicks are only throttled; no action is taken.
    private fun onTagClick(o: Any?) {
    }

    companion object {

        private const val EXTRA_ID = "id"
        private const val EXTRA_TITLE = "title"

        @JvmStatic
        fun launch(context: Context, id: String?, title: String?) {
            if (!UserMagic.getInstance().isLoggedIn()) {
                LoginActivity.startForResult(context as Activity)
                return
            }
            val intent = Intent(context, UpCollectionDetailsActivity::class.java)
            intent.putExtra(EXTRA_ID, id)
            intent.putExtra(EXTRA_TITLE, title)
            context.startActivity(intent)
        }
    }
}
