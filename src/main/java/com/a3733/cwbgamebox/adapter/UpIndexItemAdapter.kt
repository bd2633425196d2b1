package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import cn.luhaoming.libraries.base.HMBaseAdapter
import cn.luhaoming.libraries.base.HMBaseFragment
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.util.DisplayUtils
import cn.luhaoming.libraries.util.ViewUtil
import com.a3733.cwbgamebox.bean.BeanSandboxSdkInfo
import com.a3733.cwbgamebox.holder.SpBottomViewHolder
import com.a3733.cwbgamebox.holder.SpGameViewHolder
import com.a3733.cwbgamebox.holder.SpImageTextTabViewHolder
import com.a3733.cwbgamebox.holder.SpRecommendTopicBannerHolder
import com.a3733.cwbgamebox.holder.SpTitleViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanAction
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.BeanGameSpecialZone
import com.a3733.gamebox.bean.JBeanIndexIndex
import com.a3733.gamebox.bean.UpHomeSelectIndex
import com.a3733.gamebox.databinding.ItemUpHomeSpecialZoneBinding
import com.a3733.gamebox.databinding.ItemUpHomeUpdateBinding
import com.a3733.gamebox.databinding.ItemUpIndexBannerBinding
import com.a3733.gamebox.databinding.ItemUpIndexSectionBinding
import com.a3733.gamebox.databinding.LayoutUpIndexTopBinding
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator
import com.a3733.gamebox.magic.SharedPreferMagic
import com.a3733.gamebox.databinding.ItemUpGridViewpageBinding
import com.a3733.cwbgamebox.holder.SpSandboxAdHolder
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 首页、游戏库等栏目页的列表: 每一项是一个栏目, 按 viewType 选样式; 代码不认识的 viewType 不显示
 */
open class UpIndexItemAdapter(activity: Activity, val fragment: Fragment? = null) :
    BaseVBAdapter<UpHomeSelectIndex.DataBean>(activity) {

    private var tabType: String? = null
    private var extraId: String? = null

    /** 是首页的 Tab: 栏目标题可切换为按该栏目加载更多 */
    var isHomeTab = false
        private set

    /** 选了一个栏目继续分页: 之后加载更多取它的游戏 */
    var changeMoreListener: ((UpHomeSelectIndex.DataBean) -> Unit)? = null
        private set

    /** 沙盒栏目展开(铺满列表)或收起 */
    var sandBoxIsUnfold = false
        /**
         * The JVM name updateSandBoxIsUnfold keeps this setter from clashing with
         * setSandBoxIsUnfold(Boolean) below.
         */
        @JvmName("updateSandBoxIsUnfold") set

    var sandBoxUnfoldListener: ((Boolean, Int) -> Unit)? = null
        private set

    private var sandBoxExtSdkInfoListener: ((BeanSandboxSdkInfo.BeanInfo) -> Unit)? = null

    private var userGuideListener: ((View, String, String) -> Unit)? = null

    private var getSearchList: ((List<String>) -> Unit)? = null

    /** 悬浮入口栏目 (70) 的入口交给页面: 列表重新加载或加载到它时给出, 没有时给 null */
    private var getFloatData: ((BeanAction?) -> Unit)? = null

    /** 顶部标题栏的高度: 栏目背景伸到标题栏下面时留出的距离 */
    private var topHeight = 0

    private var fullScreen = false

    /** 页面铺满到状态栏下(顶部背景随轮播图变色) */
    val isFullScreen: Boolean
        get() = fullScreen

    /** 礼包栏目 (31) 的列表: 按栏目加载更多时往里追加 */
    var mGiftBagMoreAdapter: HMBaseAdapter<BeanGame>? = null

    fun setTabType(tabType: String?) {
        this.tabType = tabType
    }

    fun setExtraId(extraId: String?) {
        this.extraId = extraId
    }

    fun setIsHomeTab(isHomeTab: Boolean) {
        this.isHomeTab = isHomeTab
    }

    fun setChangeMoreListener(listener: (UpHomeSelectIndex.DataBean) -> Unit) {
        changeMoreListener = listener
    }

    fun setSandBoxUnfoldListener(listener: (Boolean, Int) -> Unit) {
        sandBoxUnfoldListener = listener
    }

    fun setSandBoxExtSdkInfoListener(listener: (BeanSandboxSdkInfo.BeanInfo) -> Unit) {
        sandBoxExtSdkInfoListener = listener
    }

    fun setUserGuideListener(listener: (View, String, String) -> Unit) {
        userGuideListener = listener
    }

    fun setGetSearchList(listener: ((List<String>) -> Unit)?) {
        getSearchList = listener
    }

    fun setGetFloatData(listener: (BeanAction?) -> Unit) {
        getFloatData = listener
    }

    /**
     * The float entry is reported after the list changes. It is always reported on a reload, as
     * null when no 70 column exists. On an append it is reported only when the new items contain a
     * 70 column.
     */
    override fun addItems(newItems: List<UpHomeSelectIndex.DataBean>?, clear: Boolean) {
        super.addItems(newItems, clear)
        val listener = getFloatData ?: return
        if (clear || newItems?.any { it.viewType == 70 } == true) {
            // The first 70 column in the whole list wins, and only its first action is given.
            listener(items.firstOrNull { it.viewType == 70 }?.tabActionList?.firstOrNull())
        }
    }

    fun setTopHeight(topHeight: Int) {
        this.topHeight = topHeight
    }

    fun getTopHeight(): Int = topHeight

    fun setFullScreen(fullScreen: Boolean) {
        this.fullScreen = fullScreen
    }

    fun setSandBoxIsUnfold(isUnfold: Boolean) {
        sandBoxIsUnfold = isUnfold
    }

    /**
     * The server's viewType is used directly as the RecyclerView view type, so each number maps to
     * one holder in onCreate.
     */
    override fun getItemViewType(position: Int, item: UpHomeSelectIndex.DataBean): Int {
        return item.viewType
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        // Unknown types go to the subclass first, then fall back to an empty View. parent may be
        // null, so the activity is the fallback context.
        return when (viewType) {
            // 栏目标题 (游戏行栏目拆开后的头)
            -100 -> SpTitleViewHolder(getBinding(parent, R.layout.layout_up_index_top), changeMoreListener, isHomeTab, this)
            // 栏目底部
            -101 -> SpBottomViewHolder(getBinding(parent, R.layout.layout_up_index_bottom), this)
            // 轮播图
            10 -> BannerHolder(getBinding(parent, R.layout.item_up_index_banner))
            // 通栏轮播图
            11 -> FullBannerHolder(getBinding(parent, R.layout.item_up_index_banner))
            // 游戏行
            18 -> SpGameViewHolder(getBinding(parent, R.layout.item_up_game_list), this)
            // 最近在玩
            17 -> RecentPlayHolder(getBinding(parent, R.layout.item_up_index_section))
            // 重磅更新
            25 -> ZbgxHolder(getBinding(parent, R.layout.item_up_index_section))
            // 金刚区: 分页的宫格入口
            24 -> GridViewPageTabHolder(getBinding(parent, R.layout.item_up_grid_viewpage))
            // 游戏专区
            28 -> CsjsHolder(getBinding(parent, R.layout.item_up_index_section))
            // 礼包
            31 -> GiftBagHolder(getBinding(parent, R.layout.item_up_index_section))
            // 沙盒
            34 -> SandBoxHolder(getBinding(parent, R.layout.item_up_index_section))
            // 沙盒页的图片广告位
            35 -> SpSandboxAdHolder(getBinding(parent, R.layout.item_sp_sandbox_ad), this)
            // 图文入口: 大图标, 白色粗体标题
            VIEW_TYPE_IMAGE_TEXT_TAB -> SpImageTextTabViewHolder(
                getBinding(parent, R.layout.item_up_transverse_list), UpIndexItemAdapterOnCreateClosure3(), this
            )
            // 图文入口: 小图标, 黑色标题
            VIEW_TYPE_IMAGE_TEXT_TAB_SMALL -> UpIndexItemAdapterOnCreateClosure4(
                this, getBinding(parent, R.layout.item_up_transverse_list), UpIndexItemAdapterOnCreateClosure5()
            )
            // 推荐专题轮播
            VIEW_TYPE_RECOMMEND_TOPIC_BANNER -> SpRecommendTopicBannerHolder(
                getBinding(parent, R.layout.item_topic_game_banner), fragment, this
            )
            // 模拟器最近在玩
            71 -> RecentPlayHolder(getBinding(parent, R.layout.item_up_index_section))
            // 74 (模拟器分类) 由页面做成 Tab, 列表里不显示
            else -> onCreateOther(parent, viewType) ?: HMBaseViewHolder(View(parent?.context ?: mActivity))
        }
    }

    inner class GridViewPageTabHolder(val binding: ItemUpGridViewpageBinding) : HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val item = getItem(position) ?: return
            // A column without tabActionList is not bound.
            val actions = item.tabActionList ?: return
            binding.line.visibility = View.GONE
            // Two rows by five columns of 48 × 48 icons, and index points into tabActionList. Auto
            // sliding runs only when isHomeTabAutomaticSliding is on; a null listener turns it
            // off.
            binding.gridViewpager
                .setDataAllCount(actions.size)
                .setRowCount(2)
                .setColumnCount(5)
                .setImageWidth(48)
                .setImageHeight(48)
                .setImageTextLoaderInterface { _, icon, title, index ->
                    GlideUtils.displayImage(mActivity, actions[index].iconUrl, icon)
                    title?.text = actions[index].text1
                }
                .setAutomaticSlidingListener(
                    if (SharedPreferMagic.getInstance().isHomeTabAutomaticSliding) UpIndexItemAdapterGridViewPageTabHolderOnBindClosure3() else null
                )
                .show()
        }
    }

    /** 子类的栏目样式; null: 不显示 */
    open fun onCreateOther(parent: ViewGroup?, viewType: Int): HMBaseViewHolder? = null

    fun setTopStyle(item: UpHomeSelectIndex.DataBean, binding: LayoutUpIndexTopBinding) {
        SpTitleViewHolder.bindTopStyle(mActivity, item, binding, changeMoreListener, isHomeTab)
    }

    /** 栏目背景: 从轮播图的颜色渐变到页面底色 */
    fun setBannerBg(view: View, color: Int) {
        val pageColor = ContextCompat.getColor(mActivity, R.color.up_index_page_bg)
        // The colour runs from the banner colour at the top to up_index_page_bg at the bottom.
        view.background = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(color, pageColor))
    }

    /**
     * A null or empty colour string clears the background.
     */
    fun setBannerBg(view: View, color: String?) {
        if (color.isNullOrEmpty()) {
            view.background = null
            return
        }
        // parseColor throws IllegalArgumentException for a string it cannot read; the background
        // is cleared instead of crashing.
        try {
            setBannerBg(view, Color.parseColor(color))
        } catch (e: IllegalArgumentException) {
            view.background = null
        }
    }

    /** 轮播图在页面可见时翻到一张, 记下它已曝光 */
    fun reportBannerExposure(banner: View, bannerBean: JBeanIndexIndex.BannerBean, position: Int) {
        // A fragment that is not an HMBaseFragment, or no fragment at all, counts as shown.
        val pageShown = (fragment as? HMBaseFragment)?.isShown ?: true
        // Each bean is marked at most once, and only while both the page and the banner view are
        // shown.
        if (!pageShown || !banner.isShown || bannerBean.isAddedExposure) {
            return
        }
        bannerBean.isAddedExposure = true
    }

    /** 一个游戏专区入口 */
    fun getSpecialZoneView(zone: BeanGameSpecialZone, position: Int): View {
        val textView = TextView(mActivity)
        textView.text = zone.name
        textView.textSize = 12f
        textView.setTextColor(ContextCompat.getColor(mActivity, R.color.up_index_title))
        textView.setBackgroundResource(R.drawable.up_index_zone_bg)
        textView.setPadding(DisplayUtils.dp2px(10f), DisplayUtils.dp2px(5f), DisplayUtils.dp2px(10f), DisplayUtils.dp2px(5f))
        val onClick = UpIndexItemAdapterGetSpecialZoneViewClosure(zone, this, position)
        textView.setOnClickListener { onClick() }
        return textView
    }

    private fun setupBanner(
        binding: ItemUpIndexBannerBinding,
        bannerList: List<JBeanIndexIndex.BannerBean>,
        width: Int,
        radius: Float
    ) {
        // Height comes from the first banner's scale, read as width divided by height. A width of
        // 1032 px with scale 2.4 gives 430 px. A scale that is not positive falls back to 2:5, so
        // 1032 gives 412.
        val scale = bannerList[0].scale
        binding.banner.layoutParams.height = if (scale > 0) (width / scale).toInt() else width * 2 / 5
        (mActivity as? LifecycleOwner)?.let { binding.banner.addBannerLifecycleObserver(it) }
        binding.banner.setAdapter(BannerBeanAdapter(bannerList, radius))
        binding.banner.setIndicator(CircleIndicator(mActivity))
        // Pages turn every 5000 ms.
        binding.banner.setLoopTime(5000)
    }

    private fun addGameRow(container: LinearLayout, game: BeanGame?, content: String?): ItemUpHomeUpdateBinding {
        // The row is inflated and added to container at once. The binding is returned so the
        // caller can attach a click.
        val itemBinding: ItemUpHomeUpdateBinding = getBinding(container, R.layout.item_up_home_update)
        GlideUtils.loadRoundImage(mActivity, game?.titlepic, itemBinding.ivIcon, 12f, R.drawable.bg_placeholder)
        itemBinding.tvName.text = game?.notNullTitle
        itemBinding.tvContent.text = content
        itemBinding.tvContent.visibility = if (content.isNullOrEmpty()) View.GONE else View.VISIBLE
        container.addView(itemBinding.root)
        return itemBinding
    }

    /** 轮播图的图片 */
    inner class BannerBeanAdapter(list: List<JBeanIndexIndex.BannerBean>, private val radius: Float) :
        BannerImageAdapter<JBeanIndexIndex.BannerBean>(list) {

        override fun onBindView(holder: BannerImageHolder, data: JBeanIndexIndex.BannerBean, position: Int, size: Int) {
            // bgImgUrl is preferred, and iconUrl is the fallback when it is null or empty.
            val url = if (data.bgImgUrl.isNullOrEmpty()) data.iconUrl else data.bgImgUrl
            GlideUtils.loadRoundImage(mActivity, url, holder.imageView, radius, R.drawable.bg_placeholder)
        }
    }

    inner class BannerHolder(val binding: ItemUpIndexBannerBinding) : HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val item = getItem(position) ?: return
            val bannerList = item.bannerList
            if (bannerList.isNullOrEmpty()) {
                binding.llContent.visibility = View.GONE
                return
            }
            binding.llContent.visibility = View.VISIBLE
            val padding = DisplayUtils.dp2px(12f)
            // With bgColorOpen "1", topHeight is added to the top padding so the coloured
            // background runs under the title bar; 150 px plus 10 dp, for example.
            if ("1" == item.bgColorOpen) {
                // 背景色伸到标题栏下面
                binding.llContent.setPadding(padding, topHeight + DisplayUtils.dp2px(10f), padding, DisplayUtils.dp2px(10f))
            } else {
                binding.llContent.setPadding(padding, DisplayUtils.dp2px(10f), padding, DisplayUtils.dp2px(10f))
                // Without bgColorOpen the background is cleared.
                setBannerBg(binding.llContent, null)
            }
            val listener = UpIndexItemAdapterBannerHolderOnBindOnPageChangeListenerClosure(item, this@UpIndexItemAdapter, this)
            binding.banner.addOnPageChangeListener(listener)
            // The banner is the screen width minus 12 dp on each side, and the pages are rounded
            // by 8.
            setupBanner(binding, bannerList, DisplayUtils.getScreenSize(mActivity)[0] - padding * 2, 8f)
            // The first banner's colour is applied when bgColorOpen is "1" or the page is full
            // screen.
            if ("1" == item.bgColorOpen || isFullScreen) {
                setBannerBg(binding.llContent, bannerList[0].colorValue)
            }
            // Page 0 is handed to the listener by hand, posted so it runs after this bind.
            binding.banner.post { listener.onPageSelected(0) }
        }
    }

    inner class FullBannerHolder(val binding: ItemUpIndexBannerBinding) : HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val item = getItem(position) ?: return
            val bannerList = item.bannerList
            if (bannerList.isNullOrEmpty()) {
                binding.llContent.visibility = View.GONE
                return
            }
            binding.llContent.visibility = View.VISIBLE
            // 通栏: 图片铺满宽度, 全屏时伸到标题栏下面
            binding.llContent.setPadding(0, 0, 0, 0)
            // Without bgColorOpen the background is cleared. The padding is zero so the images
            // span the full width.
            if ("1" != item.bgColorOpen) {
                setBannerBg(binding.llContent, null)
            }
            val listener = UpIndexItemAdapterFullBannerHolderOnBindOnPageChangeListenerClosure(item, this@UpIndexItemAdapter, this)
            binding.banner.addOnPageChangeListener(listener)
            // The width is the full screen width, with square corners.
            setupBanner(binding, bannerList, DisplayUtils.getScreenSize(mActivity)[0], 0f)
            binding.banner.post { listener.onPageSelected(0) }
        }
    }

    /** 最近在玩的游戏 (17 首页, 71 模拟器专区) */
    inner class RecentPlayHolder(val binding: ItemUpIndexSectionBinding) : HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val item = getItem(position) ?: return
            setTopStyle(item, binding.layoutTop)
            // tvArrowMore shows the upgrade count only when the count is positive.
            if (item.upgradeCount > 0) {
                binding.layoutTop.tvArrowMore.visibility = View.VISIBLE
                binding.layoutTop.tvArrowMore.text = mActivity.getString(R.string.up_index_upgrade_count, item.upgradeCount)
            }
            binding.llColumn.visibility = View.VISIBLE
            binding.llColumn.removeAllViews()
            // itemViewType selects the inner adapter: 71 uses the simulator recent-play adapter
            // and 17 uses the general one.
            val games = if (itemViewType == 71) SimulatorGameRecentPlayAdapter(mActivity) else UpGameRecentPlayAdapter(mActivity)
            games.setEnableFooter(false)
            // A null gameList becomes an empty list, and clear is true, so the row shows exactly
            // this column's games.
            games.addItems(item.gameList ?: emptyList(), true)
            // A new horizontal list replaces whatever llColumn held before.
            val list = RecyclerView(mActivity)
            list.layoutManager = LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false)
            list.adapter = games
            binding.llColumn.addView(list)
        }
    }

    /** 重磅更新 */
    inner class ZbgxHolder(val binding: ItemUpIndexSectionBinding) : HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val item = getItem(position) ?: return
            setTopStyle(item, binding.layoutTop)
            binding.llColumn.visibility = View.VISIBLE
            binding.llColumn.removeAllViews()
            // A null update is still given a row, and its game and content may be null.
            item.bigUpdateList?.forEachIndexed { index, update ->
                val game = update?.game
                val rowBinding = addGameRow(binding.llColumn, game, game?.updateContent)
                val onClick = UpIndexItemAdapterZbgxHolderOnBindClosure1x1(this@UpIndexItemAdapter, update, rowBinding, index)
                rowBinding.root.setOnClickListener { onClick() }
            }
        }
    }

    /** 游戏专区: 游戏卡片和专区入口 */
    inner class CsjsHolder(val binding: ItemUpIndexSectionBinding) : HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val item = getItem(position) ?: return
            setTopStyle(item, binding.layoutTop)
            binding.hsv.visibility = View.VISIBLE
            binding.llRow.removeAllViews()
            item.gameList?.forEachIndexed { index, game ->
                val itemBinding: ItemUpHomeSpecialZoneBinding = getBinding(binding.llRow, R.layout.item_up_home_special_zone)
                GlideUtils.loadRoundImage(mActivity, game.titlepic, itemBinding.ivIcon, 14f, R.drawable.bg_placeholder)
                itemBinding.tvName.text = game.notNullTitle
                itemBinding.tvDesc.text = game.yxftitle
                val onClick = UpIndexItemAdapterCsjsHolderOnBindClosure1x1(game, this@UpIndexItemAdapter, itemBinding, index)
                itemBinding.root.setOnClickListener { onClick() }
                binding.llRow.addView(itemBinding.root)
            }

            val zoneList = item.specialZoneList
            binding.hsvZone.visibility = if (zoneList.isNullOrEmpty()) View.GONE else View.VISIBLE
            binding.llZone.removeAllViews()
            zoneList?.forEachIndexed { index, zone ->
                val zoneView = getSpecialZoneView(zone, index)
                binding.llZone.addView(zoneView)
                // The first zone has no left margin, and each one after it is spaced 8 dp.
                if (index > 0) {
                    ViewUtil.setMarginLeft(zoneView, DisplayUtils.dp2px(8f))
                }
            }
        }
    }

    /** 有礼包的游戏; 页面最后一个带"更多"的礼包栏目继续分页 */
    inner class GiftBagHolder(val binding: ItemUpIndexSectionBinding) : HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val item = getItem(position) ?: return
            setTopStyle(item, binding.layoutTop)
            binding.llColumn.visibility = View.VISIBLE
            binding.llColumn.removeAllViews()
            item.cardList?.forEach { game ->
                val rowBinding = addGameRow(binding.llColumn, game, game.cardContent)
                rowBinding.root.setOnClickListener { GameDetailActivity.start(mActivity, game, rowBinding.ivIcon) }
            }
            // Only the last item of the whole list, compared by identity and only when it has a
            // spMoreId, hands itself to changeMoreListener. This happens on every bind of that
            // row.
            if (!item.spMoreId.isNullOrEmpty() && item === items.lastOrNull()) {
                changeMoreListener?.invoke(item)
            }
        }
    }

    /** 沙盒里的应用: 收起时一行, 展开时全部并铺满列表 */
    inner class SandBoxHolder(val binding: ItemUpIndexSectionBinding) : HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val item = getItem(position) ?: return
            setTopStyle(item, binding.layoutTop)
            val onUnfold = UpIndexItemAdapterSandBoxHolderOnBindClosure2(this@UpIndexItemAdapter, position, this, item)
            // Each tap asks for the opposite of the current sandBoxIsUnfold.
            binding.layoutTop.tvArrowMore.setOnClickListener { onUnfold(!sandBoxIsUnfold) }
            bindSandboxLayout(item)
        }

        private var strip: UpIndexSandboxAdapter? = null
        private val grid = UpSandBoxAdapter(mActivity)

        /** 收起: 沙盒应用的一行 (带更新); 展开: 全部应用 */
        fun bindSandboxLayout(bean: UpHomeSelectIndex.DataBean) {
            // The strip adapter is created once per holder, and refresh() is called on it on later
            // binds.
            val stripAdapter = strip?.apply { refresh() } ?: UpIndexSandboxAdapter(mActivity).also { strip = it }
            // The column's sandboxList wins. Without it, the strip adapter's own items are used.
            val apps = bean.sandboxList ?: stripAdapter.items
            // The fold toggle appears only when there are more apps than the 6 strip slots; 7 apps
            // show it.
            binding.layoutTop.tvArrowMore.visibility = if (apps.size > SANDBOX_STRIP_SLOTS) View.VISIBLE else View.GONE
            binding.layoutTop.tvArrowMore.setText(if (sandBoxIsUnfold) R.string.up_index_fold else R.string.up_index_unfold)
            binding.tvEmpty.visibility = if (apps.isEmpty()) View.VISIBLE else View.GONE
            binding.tvEmpty.setText(R.string.up_index_sandbox_empty)

            binding.llColumn.visibility = View.VISIBLE
            binding.llColumn.removeAllViews()
            val list = RecyclerView(mActivity)
            // When unfolded, all apps go into 5 columns. When folded, the strip adapter uses 6
            // columns.
            if (sandBoxIsUnfold) {
                grid.addItems(apps, true)
                list.layoutManager = GridLayoutManager(mActivity, SANDBOX_COLUMNS)
                list.adapter = grid
            } else {
                list.layoutManager = GridLayoutManager(mActivity, SANDBOX_STRIP_SLOTS)
                list.adapter = stripAdapter
            }
            binding.llColumn.addView(list)

            // When unfolded, the row is at least as tall as its parent list, so it fills the list.
            // Before layout, or with no parent, the height is 0.
            val listHeight = (itemView.parent as? View)?.height ?: 0
            itemView.minimumHeight = if (sandBoxIsUnfold) listHeight else 0
        }
    }

    companion object {
        private const val SANDBOX_COLUMNS = 5
        /**
         * Also the point above which the fold toggle shows.
         */
        private const val SANDBOX_STRIP_SLOTS = 6

        /** 图文入口栏目 (tab_action_list): 大图标 */
        const val VIEW_TYPE_IMAGE_TEXT_TAB = 20

        /** 图文入口栏目 (tab_action_list): 小图标 */
        const val VIEW_TYPE_IMAGE_TEXT_TAB_SMALL = 21

        /** 推荐专题轮播 (tab_action_list, 每项带游戏和背景图) */
        const val VIEW_TYPE_RECOMMEND_TOPIC_BANNER = 41
    }
}
