/*
 * Builds the upper part of a game detail screen from the JBeanGameDetail held in thisBean. It
 * fills in the title, score, tags, the 648 and svip layouts, the icon, the blurred background and
 * the open-server line, then picks one of three info blocks and sets up a horizontal
 * screenshot/video album. initView copies thisBean into dataBean and game and calls refreshView
 * once with isDetail true. refreshView also places a CommonGameDetailFragment into
 * detailContainer. When the newbie guide is allowed, it scrolls down and starts a chain of guide
 * steps through the private guide helpers, which ends at the parent's community tab. Fields such
 * as tagView, tagIndex, albumPosition, indicatorScrolling and scrollOffset carry state between
 * these steps and the album's scroll listener.
 */
package com.a3733.cwbgamebox.ui.home.cdetail

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.DisplayUtils

import com.a3733.cwbgamebox.ui.base.BaseVBFragment
import com.a3733.cwbgamebox.utils.CommonUtils
import com.a3733.gamebox.R
import com.a3733.gamebox.adapter.CommonGameScreenshots2Adapter
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.DetailTypeBean
import com.a3733.gamebox.bean.JBeanGameDetail
import com.a3733.gamebox.bean.RowBean
import com.a3733.gamebox.databinding.FragmentCommonGameDetail2Binding
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.ui.etc.photo.ImageViewerNewActivity
import com.a3733.gamebox.util.CollectionUtils
import com.a3733.gamebox.util.DialogManager
import com.a3733.gamebox.util.DrawableUtil
import com.a3733.gamebox.util.NewbieGuideManager
import com.a3733.gamebox.util.ViewUtil
import com.a3733.gamebox.widget.dialog.CommonDialog
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlin.math.abs

@SuppressLint("CheckResult", "SetTextI18n")
class CommonGameDetail2Fragment : BaseVBFragment<FragmentCommonGameDetail2Binding>() {

    var mTabIndex: Int = 0
    /**
     * Passed to the 648 layout on every refresh; the value -4 also makes initView open the
     * open-server dialog automatically.
     */
    var mTabIndex2: Int = 0
    var isDownloadStatus: String? = null
    var dialog: CommonDialog? = null
    /**
     * Receives only the vertical scrollY of mScrollView; it is read on each scroll event, so it
     * can be assigned or replaced at any time.
     */
    var onScrollChangeListener: ((Int) -> Unit)? = null
    /**
     * Set to true when the indicator starts a programmatic scroll, so that the next onScrolled
     * call resets scrollOffset instead of adding that scroll's dx to it.
     */
    var indicatorScrolling = false
    /**
     * Horizontal distance the album has been dragged, in pixels, clamped at 0; it decides which
     * indicator position is checked.
     */
    var scrollOffset = 0
    var layoutManager: LinearLayoutManager? = null
    var albumPosition = 0
    /**
     * The tag view (and its index) that the first guide step points at; it is filled by
     * showSpecialTags.
     */
    var tagView: View? = null
    var tagIndex = 0
    var game: BeanGame? = null
    /**
     * Read only in initView, so it must be assigned before the view is created; otherwise dataBean
     * and game stay null.
     */
    var thisBean: JBeanGameDetail? = null
    var dataBean: JBeanGameDetail.DataBean? = null
    var busDisposable: Disposable? = null
    var busDisposable2: Disposable? = null
    var screenshotsAdapter: CommonGameScreenshots2Adapter? = null
    /**
     * The child fragment most recently placed by refreshView; guideServerOnly asks it to show the
     * server guide step.
     */
    var detailFragment: CommonGameDetailFragment? = null

    // ── CollectReceiver ───────────────────────────────────────────────────────
    class CollectReceiver(val onCollect: (String?, Boolean) -> Unit) :
        BroadcastReceiver() {
        /**
         * A null intent is ignored; otherwise the "game_id" string and the "boolean" flag (false
         * when absent) are forwarded to onCollect.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                val stringExtra = intent.getStringExtra("game_id")
                val booleanExtra = intent.getBooleanExtra("boolean", false)
                onCollect(stringExtra, booleanExtra)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_common_game_detail2

    override fun onFirstShow() {}

    /**
     * The order matters: dataBean and game must be set before the listeners and refreshView read
     * them, and refreshView runs with isDetail true so the whole header is built.
     */
    override fun initView(rootView: View?, parent: ViewGroup?, savedInstanceState: Bundle?) {
        dataBean = thisBean?.data
        game = dataBean?.detail
        initView()
        initRxBus()
        initListener()
        refreshView(game, thisBean, true, false)
        // The click is posted so it runs after the current layout pass, and it goes through the
        // same throttled handler as a user tap; it only happens while the label is visible.
        if (mTabIndex2 == -4) {
            if (binding.tvGameIconBottom.visibility == View.VISIBLE) {
                binding.tvGameIconBottom.post {
                    binding.tvGameIconBottom.performClick()
                }
            }
        }
    }

    fun initListener() {
        // Taps are throttled to one per 1000 ms; the icon opens the image viewer only when
        // titlepic is not empty text and the user is logged in.
        RxView.clicks(binding.ivGameIcon)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                val titlepic = game?.titlepic
                if (!isEmptyText(titlepic)) {
                    if (UserMagic.getInstance().isLoggedIn()) {
                        ImageViewerNewActivity.start(mActivity, binding.ivGameIcon, titlepic)
                    }
                }
            }

        RxView.clicks(binding.tvGameIconBottom)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                // For classid values other than "70", "115" and "41" a tap opens the open-server
                // dialog for game. For those three values, refreshView shows a source line on this
                // label and a tap does nothing.
                if (game?.classid != "70" && game?.classid != "115" && game?.classid != "41") {
                    val color = dataBean?.extraInfo?.headText?.color
                    // 无论颜色如何都会弹窗
                    if (color != null && color != "gray") {
                    }
                    DialogManager.getInstance().showOpenServerDialog(mActivity, game)
                }
            }
    }

    fun initRxBus() {}

    fun initView() {
        // Pushes the picture area below a 50dp bar plus the status bar; for example, at density 3
        // with a 72px status bar this gives 150 + 72 = 222px. The cast requires the parent to be a
        // LinearLayout.
        val layoutParams =
            binding.clPicLayout.layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = DisplayUtils.dp2px(50f) +
                DisplayUtils.getStatusBarHeight(resources)
    }

    /**
     * Disposes the bus subscriptions and dismisses a dialog that is still showing, so no window
     * outlives the fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        RxBus.unsubscribe(busDisposable)
        RxBus.unsubscribe(busDisposable2)
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun refreshView(
        game: BeanGame?,
        detailBean: JBeanGameDetail?,
        isDetail: Boolean,
        isOut: Boolean,
    ) {
        // With isOut true, the fields are replaced from detailBean first, so the isDetail block
        // below renders the new data.
        if (isOut) {
            dataBean = detailBean?.data
            this.game = dataBean?.detail
        }

        // ── 头部信息区 ────────────────────────────────────────────────────────
        binding.tvSubtitle.setText(game?.subtitle)
        // Without a subtitle, title is preferred and mainTitle is the fallback; with a subtitle,
        // mainTitle is preferred. For example, with title "A", mainTitle "B" and no subtitle, the
        // name shows "A".
        binding.tvGameName.setText(
            if (TextUtils.isEmpty(game?.subtitle)) {
                if (TextUtils.isEmpty(game?.title)) game?.mainTitle else game?.title
            } else {
                if (!TextUtils.isEmpty(game?.mainTitle)) game?.mainTitle else game?.title
            },
        )
        binding.tvSubtitle.setVisibility(
            if (TextUtils.isEmpty(game?.subtitle)) View.GONE else View.VISIBLE,
        )

        // Posted because ellipsizing is only known after layout; the subtitle is hidden again when
        // the name no longer fits on screen.
        binding.tvGameName.post {
            binding.tvSubtitle.setVisibility(
                if (ViewUtil.isTextEllipsized(binding.tvGameName) ||
                    TextUtils.isEmpty(game?.subtitle)
                ) View.GONE else View.VISIBLE
            )
        }

        // ── isDetail block ────────────────────────────────────────────────────
        if (isDetail) {
            val extraInfo = detailBean?.data?.extraInfo
            if (extraInfo != null) {
                // The score row shows only for a non-empty score other than "0", "0.0" and "0.00".
                // The count text is always set but only shown for a non-empty count other than
                // "0". For example, score "4.5" with count "0" shows the score without the count.
                if (!TextUtils.isEmpty(extraInfo.score)) {
                    binding.tvScoreCommentNum.setText(
                        extraInfo.commentCount + "评价",
                    )
                    if (!TextUtils.isEmpty(extraInfo.commentCount) &&
                        extraInfo.commentCount != "0"
                    ) {
                        binding.tvScoreCommentNum.setVisibility(View.VISIBLE)
                    } else {
                        binding.tvScoreCommentNum.setVisibility(View.GONE)
                    }

                    binding.tvScore.setText(extraInfo.score)
                    if (extraInfo.score != "0.0" &&
                        extraInfo.score != "0" &&
                        extraInfo.score != "0.00"
                    ) {
                        binding.llScore.setVisibility(View.VISIBLE)
                    } else {
                        binding.llScore.setVisibility(View.GONE)
                    }
                } else {
                    binding.llScore.setVisibility(View.GONE)
                }

                // 游戏标签
                showSpecialTags(extraInfo.specialTag)

                // The callback's value is passed straight to setVisibility, so the 648 layout
                // decides its own visibility once it has bound the data.
                binding.mCommonDetail648Layout.setDataAndUI(
                    mActivity,
                    mTabIndex2,
                    dataBean,
                ) { height ->
                    binding.mCommonDetail648Layout.setVisibility(height)
                }

                // The svip layout is shown only when svipText exists and its text is not empty.
                if (extraInfo.svipText != null &&
                    !TextUtils.isEmpty(extraInfo.svipText?.text)
                ) {
                    binding.mDetailSvipLayout.setVisibility(View.VISIBLE)
                    binding.mDetailSvipLayout.setDataAndUI(
                        mActivity,
                        extraInfo.svipText,
                    )
                } else {
                    binding.mDetailSvipLayout.setVisibility(View.GONE)
                }

                showCateTags(extraInfo.cateInfo)
            }

            // ── 图标、背景、渐变 ──────────────────────────────────────────────────
            this.game?.let {
                GlideUtils.loadRoundImage(
                    mActivity,
                    it.titlepic,
                    binding.ivGameIcon,
                    8f,
                    R.drawable.shape_place_holder_f0_10,
                )

                loadBgThumbnail()

                // Both gradient stops use the same colour, which gives a flat translucent dark
                // layer behind the blur. The blur is set up on the fragment's root view with a
                // radius of 15.
                val grad = GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    intArrayOf(
                        Color.parseColor("#99000000"),
                        Color.parseColor("#99000000"),
                    ),
                )
                binding.blurView.setBackground(grad)
                binding.blurView.setupWith(binding.root as ViewGroup)
                binding.blurView.setBlurEnabled(true)
                binding.blurView.setBlurAutoUpdate(false)
                binding.blurView.setBlurRadius(15f)

                // A new listener replaces the old one on every detail refresh; only scrollY is
                // forwarded.
                binding.mScrollView.setOnScrollChangeListener(
                    NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                        onScrollChangeListener?.invoke(scrollY)
                    },
                )

                // ── 游戏版本说明 ───────────────────────────────────────────────────
                binding.tvGameVersion
                    .setText(if (isEmptyText(it.version)) "" else it.version)
                binding.tvGameVersion
                    .setVisibility(if (isEmptyText(it.version)) View.GONE else View.VISIBLE)

                // ── 游戏开服 ──────────────────────────────────────────────────────
                if (it.classid != "70" &&
                    it.classid != "115" &&
                    it.classid != "41"
                ) {
                    // isOpenGame is true only when headText.color exists and is not "gray". Both
                    // branches set the same text and arrow and differ only in colour; SRC_IN tints
                    // the arrow to match the text colour.
                    val isOpenGame = dataBean?.extraInfo?.headText?.color?.let { color ->
                        color != "gray"
                    } ?: false
                    var drawableStart: Drawable? = null
                    if (isOpenGame) {
                        binding.tvGameIconBottom
                            .setTextColor(mActivity.resources.getColor(R.color.color_1CCE94))
                        binding.tvGameIconBottom
                            .setText(dataBean?.extraInfo?.headText?.text)
                        drawableStart = mActivity.resources
                            .getDrawable(R.mipmap.ic_detail_kaifu_arrow)
                        drawableStart?.colorFilter = PorterDuffColorFilter(
                            mActivity.resources.getColor(R.color.color_1CCE94),
                            PorterDuff.Mode.SRC_IN,
                        )
                    } else {
                        binding.tvGameIconBottom
                            .setTextColor(mActivity.resources.getColor(R.color.color_93999f))
                        binding.tvGameIconBottom
                            .setText(dataBean?.extraInfo?.headText?.text)
                        drawableStart = mActivity.resources
                            .getDrawable(R.mipmap.ic_detail_kaifu_arrow)
                        drawableStart?.colorFilter = PorterDuffColorFilter(
                            mActivity.resources.getColor(R.color.color_93999f),
                            PorterDuff.Mode.SRC_IN,
                        )
                    }
                    binding.tvGameIconBottom
                        .setCompoundDrawablesWithIntrinsicBounds(null, null, drawableStart, null)
                } else {
                    // For the three excluded classid values, the label shows the company name, or
                    // a fixed fallback when it is empty, and any arrow is removed.
                    binding.tvGameIconBottom
                        .setTextColor(mActivity.resources.getColor(R.color.color_93999f))
                    binding.tvGameIconBottom.setText(
                        if (TextUtils.isEmpty(dataBean?.extraInfo?.companyName)) {
                            "来自互联网"
                        } else {
                            "来源于：${dataBean?.extraInfo?.companyName}"
                        },
                    )
                    binding.tvGameIconBottom
                        .setCompoundDrawables(null, null, null, null)
                }

                (binding.roundWhiteLayout.layoutParams as LinearLayout.LayoutParams)
                    .topMargin = -DisplayUtils.dp2px(15f)

                binding.ivNoImageTop.setVisibility(View.GONE)
                (binding.gameLayout.layoutParams as LinearLayout.LayoutParams)
                    .topMargin = DisplayUtils.dp2px(14f)

                // Exactly one of the PC, whale and common info blocks is left visible. The up
                // layouts become INVISIBLE rather than GONE when upInfo is null, so they still
                // take up space.
                if (it.isPcCloudGame) {
                    // ── PC云游戏 ──────────────────────────────────────────────────
                    binding.llCommonInfo.setVisibility(View.GONE)
                    binding.llPcGameInfo.setVisibility(View.VISIBLE)
                    binding.llWhaleGameInfo.setVisibility(View.GONE)
                    if (dataBean?.extraInfo?.upInfo == null) {
                        binding.pcUpLayout.setVisibility(View.INVISIBLE)
                    } else {
                        binding.pcUpLayout.setVisibility(View.VISIBLE)
                        binding.pcUpLayout.setDataAndUI(mActivity, dataBean)
                    }
                } else if (it.isWhaleGame) {
                    binding.llCommonInfo.setVisibility(View.GONE)
                    binding.llPcGameInfo.setVisibility(View.GONE)
                    binding.llWhaleGameInfo.setVisibility(View.VISIBLE)
                    // tvDescribe is written only when the whole chain down to headText.text is
                    // non-null; otherwise it keeps its previous text.
                    if (detailBean != null &&
                        detailBean.data != null &&
                        detailBean.data.extraInfo != null &&
                        detailBean.data.extraInfo.headText != null &&
                        detailBean.data.extraInfo.headText.text != null
                    ) {
                        binding.tvDescribe
                            .setText(detailBean.data.extraInfo.headText.text)
                    }
                    if (dataBean?.extraInfo?.upInfo == null) {
                        binding.whaleUpLayout.setVisibility(View.INVISIBLE)
                    } else {
                        binding.whaleUpLayout.setVisibility(View.VISIBLE)
                        binding.whaleUpLayout.setDataAndUI(mActivity, dataBean)
                    }
                } else {
                    // ── 普通游戏 ──────────────────────────────────────────────────
                    binding.llCommonInfo.setVisibility(View.VISIBLE)
                    binding.llPcGameInfo.setVisibility(View.GONE)
                    binding.llWhaleGameInfo.setVisibility(View.GONE)
                }
            }

            // Each detail refresh creates a new child fragment and replaces the previous one in
            // detailContainer, and detailFragment follows the latest one.
            val fragment = CommonGameDetailFragment.newInstance(dataBean, false)
            detailFragment = fragment
            FragmentUtils.replace(
                childFragmentManager,
                fragment,
                R.id.detailContainer,
            )
            setupAlbumPager()

            // The scroll is posted so it runs after layout and brings the guided views into view.
            // The 200 ms delay lets the smooth scroll settle before the first guide measures its
            // target.
            if (NewbieGuideManager.getInstance().canShowGameDetailGuide()) {
                binding.mScrollView.post {
                    binding.mScrollView.smoothScrollTo(0, DisplayUtils.dp2px(200f))
                    binding.mScrollView.postDelayed({
                        runDetailGuides(detailBean)
                    }, 200)
                }
            }
        }

        // The size is written only when this.game has a non-empty sizeA other than "0", and the
        // text comes from the game parameter. Otherwise tvGameSize keeps whatever text it already
        // had.
        if (!TextUtils.isEmpty(this.game?.sizeA)) {
            if (this.game?.sizeA != "0") {
                binding.tvGameSize.text = game?.sizeA
            }
        }
    }

    fun setTv648TakeText() {
        binding.mCommonDetail648Layout.setTv648TakeTextToUse()
    }

    // ── showSpecialTags ───────────────────────────────────────────────────────
    fun showSpecialTags(tagList: List<RowBean.RankBean>?) {
        // The group's visibility follows whether the list is empty, and old tag views are cleared
        // on each call, so repeated refreshes do not stack tags.
        if (CollectionUtils.isEmpty(tagList)) {
            binding.horizontalTagGroup.visibility = View.GONE
        } else {
            binding.horizontalTagGroup.visibility = View.VISIBLE
        }

        binding.gameLayoutTag.removeAllViews()
        if (tagList != null) {
            for ((i, bean) in tagList.withIndex()) {
                val inflate = LayoutInflater.from(mActivity)
                    .inflate(R.layout.tag_common_h, null, false)

                val ivIcon = inflate.findViewById<ImageView>(R.id.ivIcon)
                val tvName = inflate.findViewById<TextView>(R.id.tvName)
                tvName.text = bean.title

                // The icon is loaded and shown only when the tag has an icon URL; otherwise it is
                // removed from the layout.
                if (!TextUtils.isEmpty(bean.icon)) {
                    GlideUtils.displayImage(mActivity, bean.icon, ivIcon)
                    ivIcon.visibility = View.VISIBLE
                } else {
                    ivIcon.visibility = View.GONE
                }

                // Tag type 9 gets red text and a light red stroke; every other type gets grey text
                // with a grey stroke.
                if (bean.tag == 9) {
                    tvName.setTextColor(mActivity.resources.getColor(R.color.color_F44040))
                    inflate.background = DrawableUtil.getStrokeDrawable(
                        0,
                        DisplayUtils.dp2px(4f).toFloat(),
                        DisplayUtils.dp2px(0.5f),
                        Color.parseColor("#FFD4D4"),
                    )
                } else {
                    tvName.setTextColor(mActivity.resources.getColor(R.color.color_93999f))
                    inflate.background = DrawableUtil.getStrokeDrawable(
                        0,
                        DisplayUtils.dp2px(4f).toFloat(),
                        DisplayUtils.dp2px(0.5f),
                        Color.parseColor("#E3E5E8"),
                    )
                }

                // Remembers a type-5 tag among the first six positions; if there are several, the
                // last one wins. runDetailGuides uses it as the first guide target.
                if (bean.tag == 5 && i < 6) {
                    tagIndex = i
                    tagView = inflate
                }

                // Margins are set after addView, once the view has layout params from
                // gameLayoutTag. For 3 tags the left margins are 0, 6 and 6dp, and the last tag
                // also gets a 6dp right margin; a single tag gets neither.
                binding.gameLayoutTag.addView(inflate)
                if (i > 0) {
                    cn.luhaoming.libraries.util.ViewUtil.setMarginLeft(inflate, SizeUtils.dp2px(6f))
                    if (i == tagList.size - 1) {
                        cn.luhaoming.libraries.util.ViewUtil.setMarginRight(inflate, SizeUtils.dp2px(6f))
                    }
                } else {
                    cn.luhaoming.libraries.util.ViewUtil.setMarginLeft(inflate, 0)
                }
            }
        }
    }

    // ── showCateTags ──────────────────────────────────────────────────────────
    fun showCateTags(tagList: List<DetailTypeBean>?) {
        // Like showSpecialTags, but each category is a TextView built in code, with 8dp spacing
        // between items instead of 6dp.
        if (CollectionUtils.isEmpty(tagList)) {
            binding.pcGameTagGroup.visibility = View.GONE
        } else {
            binding.pcGameTagGroup.visibility = View.VISIBLE
        }

        binding.pcGameLayoutTag.removeAllViews()
        if (tagList != null) {
            for ((i, bean) in tagList.withIndex()) {
                val tvCate = TextView(mActivity).apply {
                    text = bean.title
                    gravity = Gravity.CENTER
                    textSize = 11f
                    setTextColor(mActivity.resources.getColor(R.color.color_86))
                    background = DrawableUtil.getStrokeDrawable(
                        Color.parseColor("#0D000000"),
                        DisplayUtils.dp2px(4f).toFloat(),
                        DisplayUtils.dp2px(1f),
                        0,
                    )
                    setPadding(
                        SizeUtils.dp2px(4f),
                        SizeUtils.dp2px(2f),
                        SizeUtils.dp2px(4f),
                        SizeUtils.dp2px(2f),
                    )
                }

                binding.pcGameLayoutTag.addView(tvCate)

                if (i > 0) {
                    cn.luhaoming.libraries.util.ViewUtil.setMarginLeft(tvCate, SizeUtils.dp2px(8f))
                    if (i == tagList.size - 1) {
                        cn.luhaoming.libraries.util.ViewUtil.setMarginRight(tvCate, SizeUtils.dp2px(8f))
                    }
                } else {
                    cn.luhaoming.libraries.util.ViewUtil.setMarginLeft(tvCate, 0)
                }
            }
        }
    }

    // ── setupAlbumPager ───────────────────────────────────────────────────────
    fun setupAlbumPager() {
        // The video and the screenshot set count as one item each, so totalCount is at most 2, and
        // the indicator appears only when both exist.
        bindAlbumImages(binding.rvImages)

        val videoUrl = getVideoUrl()
        var totalCount = 0
        if (!TextUtils.isEmpty(videoUrl)) totalCount++
        if (game?.morepic != null &&
            !CollectionUtils.isEmpty(game?.morepic?.big)
        ) totalCount++

        if (totalCount > 1) {
            binding.mIndicatorLayout.visibility = View.VISIBLE
            // Position 0 smooth-scrolls back to the start; any other position jumps to item 1 with
            // a 2dp offset. indicatorScrolling is set first so the scroll listener does not count
            // this programmatic scroll.
            binding.mIndicatorLayout.setDataAndUI(mActivity) { pos ->
                indicatorScrolling = true
                albumPosition = pos
                if (pos == 0) {
                    binding.rvImages.smoothScrollToPosition(pos)
                } else {
                    layoutManager?.scrollToPositionWithOffset(1, DisplayUtils.dp2px(2f))
                }
            }
        } else {
            binding.mIndicatorLayout.visibility = View.GONE
        }

        scrollOffset = 0
        // A new listener is added on each call and it updates the shared scrollOffset. For
        // example, on a 1080px screen the threshold is 540: a drag of 300 then 260 reaches 560 and
        // checks position 1, and dragging back 100 gives 460 and checks position 0 again.
        binding.rvImages.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // 横向滑动超过该距离时指示器切到第二项
            var SCROLL_DISTANCE_THRESHOLD = ScreenUtils.getScreenWidth() / 2

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (!indicatorScrolling) {
                    scrollOffset += dx
                    if (scrollOffset < 0) scrollOffset = 0
                    if (abs(scrollOffset) >= SCROLL_DISTANCE_THRESHOLD) {
                        binding.mIndicatorLayout.setCheckPos(1)
                    } else {
                        binding.mIndicatorLayout.setCheckPos(0)
                    }
                } else {
                    // After an indicator-driven scroll, the offset is set to where that scroll
                    // ends: 0 for position 0, or the screen width minus 17dp (1080 - 51 = 1029 at
                    // density 3). The flag is then cleared.
                    scrollOffset = if (albumPosition == 0) 0
                    else ScreenUtils.getScreenWidth() - DisplayUtils.dp2px(17f)
                    indicatorScrolling = false
                }
            }
        })
    }

    // ── bindAlbumImages ───────────────────────────────────────────────────────
    fun bindAlbumImages(recyclerView: RecyclerView) {
        // Builds a horizontal list with no footer; a new adapter and layout manager replace the
        // old ones on every call.
        screenshotsAdapter = CommonGameScreenshots2Adapter(mActivity).apply {
            setShowFooter(false)
        }
        screenshotsAdapter?.setOnItemClickedListener(
            CommonGameDetail2FragmentSetAlbumImagesClosure(recyclerView, this),
        )

        layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = screenshotsAdapter
        // Nested scrolling is turned off, and change animations are disabled with zero duration,
        // so rebinding items does not animate. The cast assumes the list still uses a
        // SimpleItemAnimator.
        recyclerView.isNestedScrollingEnabled = false
        (recyclerView.itemAnimator as SimpleItemAnimator)
            .supportsChangeAnimations = false
        (recyclerView.itemAnimator as SimpleItemAnimator)
            .changeDuration = 0

        // Copies dataBean's extraInfo onto game before binding, so the adapter can read it from
        // game.
        game?.apply { extraInfo = dataBean?.extraInfo }
        screenshotsAdapter?.setData(game, getVideoUrl())
    }

    // ── getVideoUrl ───────────────────────────────────────────────────────────
    fun getVideoUrl(): String? = CommonUtils.getVideoThumb(game)

    // ── loadBgThumbnail ───────────────────────────────────────────────────────
    fun loadBgThumbnail() {
        // Uses the video value when there is one, otherwise the first big screenshot, otherwise an
        // empty string; the emptiness check makes first() safe here.
        val url = if (TextUtils.isEmpty(getVideoUrl())) {
            if (!CollectionUtils.isEmpty(game?.morepic?.big)) {
                game?.morepic?.big?.first().toString()
            } else ""
        } else {
            getVideoUrl().toString()
        }
        GlideUtils.displayImage(mActivity, url, binding.bgThumbImage)
    }

    // ── runDetailGuides ───────────────────────────────────────────────────────
    // 依次引导：特色标签、福利活动、金币标签、开服信息，最后是社区页签
    fun runDetailGuides(detailBean: JBeanGameDetail?) {
        var total = 0
        if (tagView != null) total++
        if (binding.mCommonDetail648Layout.couponAndActivitiesView.visibility == View.VISIBLE)
            total++
        if (binding.mCommonDetail648Layout.coinTagGroupView.visibility == View.VISIBLE)
            total++
        if (!CollectionUtils.isEmpty(detailBean?.data?.extraInfo?.serverInfo)) total++
        if (dataBean?.tabControl?.let {
                dataBean!!.tabControl?.isComment == true
            } == true
        ) total++

        when {
            // The first guide shown is always step 1; each callback hands over the next step
            // number, which the following helper passes on.
            tagView != null -> {
                NewbieGuideManager.getInstance().showDiscountGuide(
                    mActivity, 1, total, tagIndex, tagView,
                ) { remaining ->
                    guideCouponOrCoinTag(total, detailBean, remaining)
                }
            }
            binding.mCommonDetail648Layout.couponAndActivitiesView.visibility == View.VISIBLE -> {
                NewbieGuideManager.getInstance().showCoinGuide(
                    mActivity, 1, total,
                    binding.mCommonDetail648Layout.couponAndActivitiesView,
                ) { remaining ->
                    guideCoinTagGroupFirst(total, detailBean, remaining)
                }
            }
            binding.mCommonDetail648Layout.coinTagGroupView.visibility == View.VISIBLE -> {
                NewbieGuideManager.getInstance().showGuide648(
                    mActivity, 1, total,
                    binding.mCommonDetail648Layout.coinTagGroupView,
                ) { remaining ->
                    guideServerOnly(detailBean, total, remaining)
                }
            }
        }
    }

    /**
     * Continues after the tag step and skips targets that are hidden. For example, with the tag
     * and coin tags present, no server list and comments on, total is 3 and the coin step gets the
     * number from the tag callback. step must be non-null whenever a guide is shown, because of
     * the !!.
     */
    private fun guideCouponOrCoinTag(total: Int, detailBean: JBeanGameDetail?, step: Int?) {
        if (binding.mCommonDetail648Layout.couponAndActivitiesView.visibility == View.VISIBLE) {
            NewbieGuideManager.getInstance().showCoinGuide(
                mActivity, step!!, total,
                binding.mCommonDetail648Layout.couponAndActivitiesView,
            ) { next ->
                guideCoinTagGroupFirst(total, detailBean, next)
            }
        } else if (binding.mCommonDetail648Layout.coinTagGroupView.visibility == View.VISIBLE) {
            NewbieGuideManager.getInstance().showGuide648(
                mActivity, step!!, total,
                binding.mCommonDetail648Layout.coinTagGroupView,
            ) { next ->
                guideServerOnly(detailBean, total, next)
            }
        } else {
            guideServerOnly(detailBean, total, step)
        }
    }

    /**
     * Continues after the coupon step: it shows the coin tags if they are visible, and otherwise
     * goes straight to the server step.
     */
    private fun guideCoinTagGroupFirst(total: Int, detailBean: JBeanGameDetail?, step: Int?) {
        if (binding.mCommonDetail648Layout.coinTagGroupView.visibility == View.VISIBLE) {
            NewbieGuideManager.getInstance().showGuide648(
                mActivity, step!!, total,
                binding.mCommonDetail648Layout.coinTagGroupView,
            ) { next ->
                guideServerOnly(detailBean, total, next)
            }
        } else {
            guideServerOnly(detailBean, total, step)
        }
    }

    /**
     * The server step is run by the child fragment, which scrolls mScrollView; when serverInfo is
     * empty, the chain goes straight to the community step.
     */
    private fun guideServerOnly(detailBean: JBeanGameDetail?, total: Int, step: Int?) {
        if (!CollectionUtils.isEmpty(detailBean?.data?.extraInfo?.serverInfo)) {
            detailFragment?.setServerGuide(binding.mScrollView, step!!, total) {
                showCommunityGuide()
            }
        } else {
            showCommunityGuide()
        }
    }

    // ── showCommunityGuide ────────────────────────────────────────────────────
    fun showCommunityGuide() {
        // Runs only inside a CommonGameDetailAlbumFragment parent; it shows the tab guide with the
        // step that the parent returns. When there is no tab view, it records step 1 under
        // "game_detail" instead.
        if (parentFragment is CommonGameDetailAlbumFragment) {
            val (intValue, view) =
                (parentFragment as CommonGameDetailAlbumFragment).getCommunityTabGuide()
            if (view != null) {
                NewbieGuideManager.getInstance().showTabGuide(mActivity, view, intValue)
            } else {
                NewbieGuideManager.getInstance().saveGuideStep(mActivity, "game_detail", 1)
            }
        }
    }

}
