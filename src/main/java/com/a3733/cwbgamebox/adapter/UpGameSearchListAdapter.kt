/*
 * Binds game rows, and placeholder rows that carry only a message, into a list. getItemViewType
 * sends an item with a non-empty emptyMsg to a text-only holder (view type 1), and every other
 * item to the game holder under the adapter's type. The game holder calls the companion functions
 * setGameInfo and then bindDetails. Both functions find views by id in any ViewDataBinding, so
 * other layouts can reuse them. type, btnStatus, isShowPlayTime and onItemClick are read when a
 * row binds, so a change to them reaches only rows bound after the change.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.util.TimeUtils
import cn.luhaoming.libraries.util.ViewUtil as LViewUtil
import com.a3733.cwbgamebox.exts.clickEventWithContext
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.widget.ListHorizontalScrollView
import com.a3733.gamebox.R
import com.a3733.gamebox.app.App
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.RowBean
import com.a3733.gamebox.cyan.util.CollectionUtil
import com.a3733.gamebox.databinding.ItemSearchTextBinding
import com.a3733.gamebox.databinding.ItemUpSearchListBinding
import com.a3733.gamebox.download.DownloadButton
import com.a3733.gamebox.magic.ConfigsMagic
import com.a3733.gamebox.magic.SimulatorPluginMagic
import com.a3733.gamebox.ui.coupon.mine.CouponListActivity
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.a3733.gamebox.util.AppUtils
import com.a3733.gamebox.util.Navigation
import com.a3733.gamebox.util.ViewUtil
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.SizeUtils
import com.jakewharton.rxbinding2.view.RxView
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * The four mutable properties below are read on each bind and are shared by every game row in this
 * adapter.
 */
@SuppressLint("SetTextI18n", "CheckResult")
class UpGameSearchListAdapter(
    activity: Activity,
) : BaseVBAdapter<BeanGame>(activity) {

    /**
     * Layout variant passed into setGameInfo, where 1, 5 and 9 change tag styling. It is also the
     * view type returned for ordinary game rows.
     */
    var type = 0

    /**
     * Forwarded to setGameInfo. There, 0 shows the download area unless the app is filtered out, 1
     * hides the download area and tvOneKey, and 2 shows only tvOneKey. Any non-zero value also
     * hides the deduction label and ivSend648.
     */
    var btnStatus = 0

    /**
     * When true and the game has a non-empty play_time, the bottom line shows the play time
     * instead of the horizontal tag strip.
     */
    var isShowPlayTime = false

    /**
     * Forwarded untouched to the row click handler that setGameInfo builds.
     */
    var onItemClick: (() -> Unit)? = null

    /**
     * The text layout takes priority over type. For example, an item whose emptyMsg is "No
     * results" gets 1 whatever type holds, and an item with an empty emptyMsg gets type.
     */
    override fun getItemViewType(position: Int, item: BeanGame?): Int {
        return if (item != null && !TextUtils.isEmpty(item.emptyMsg)) {
            1
        } else {
            type
        }
    }

    /**
     * Only viewType 1 inflates the text layout. Every other value, including each possible type,
     * inflates the game layout.
     */
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return if (viewType == 1) {
            val binding = getBinding<ItemSearchTextBinding>(parent, R.layout.item_search_text)
            SearchTextHolder(binding)
        } else {
            val binding = getBinding<ItemUpSearchListBinding>(parent, R.layout.item_up_search_list)
            GameHolder(binding)
        }
    }

    /**
     * setGameInfo runs before bindDetails. bindDetails rewrites tvName, so its title choice is the
     * one that shows.
     */
    inner class GameHolder(val binding: ItemUpSearchListBinding) :
        HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            // A null item returns early, so the holder keeps whatever it showed before.
            val bean = getItem(position) ?: return
            // 72f sets the icon to 72dp square for this adapter's rows.
            setGameInfo(mActivity, binding, type, bean, position, 72f, btnStatus, isShowPlayTime, onItemClick)
            bindDetails(mActivity, binding, bean)
        }

    }

    /**
     * Shows only the message of a placeholder item. Other fields of the bean are ignored.
     */
    inner class SearchTextHolder(val binding: ItemSearchTextBinding) :
        HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            val bean = getItem(position) ?: return
            binding.tvTitle.text = bean.emptyMsg
        }

    }

    companion object {

        /**
         * Fills a game row in a fixed order: icon, row click, texts, download button, tags from
         * row2, bottom line, subscribe count, server date, btnStatus overrides, server time, and
         * rank or heat from row1. Later steps can overwrite visibility set by earlier ones, so
         * moving a block changes what shows.
         */
        fun setGameInfo(
            mActivity: Activity,
            binding: ViewDataBinding,
            type: Int,
            bean: BeanGame?,
            position: Int,
            ivWidth: Float,
            btnStatus: Int = 0,
            showPlayTime: Boolean = false,
            onItemClick: (() -> Unit)? = null,
        ) {
            // A null bean returns before any view is touched. A recycled row then keeps the
            // previous game's content.
            if (bean == null) return
            val ivIcon = binding.root.findViewById<ImageView>(R.id.ivIcon)
            val tvName = binding.root.findViewById<TextView>(R.id.tvName)
            val tvDescribe = binding.root.findViewById<TextView>(R.id.tvDescribe)
            val tvSize = binding.root.findViewById<TextView>(R.id.tvSize)
            val tvPlays = binding.root.findViewById<TextView>(R.id.tvPlays)
            val tvSubscribe = binding.root.findViewById<TextView>(R.id.tvSubscribe)
            val tvHot = binding.root.findViewById<TextView>(R.id.tvHot)
            val layoutTag = binding.root.findViewById<LinearLayout>(R.id.layoutTag)
            val tvServerDate = binding.root.findViewById<TextView>(R.id.tvServerDate)
            val llDownload = binding.root.findViewById<LinearLayout>(R.id.llDownload)
            val downloadButton =
                binding.root.findViewById<DownloadButton>(R.id.downloadButton)
            val hsvCenter = binding.root.findViewById<HorizontalScrollView>(R.id.hsvCenter)
            val hsvBottom = binding.root.findViewById<HorizontalScrollView>(R.id.hsvBottom)
            val tagHsv = binding.root.findViewById<HorizontalScrollView>(R.id.scrollViewTag)
            val llCenter = binding.root.findViewById<LinearLayout>(R.id.llCenter)
            val tvTimeServer = binding.root.findViewById<TextView>(R.id.tvTimeServer)
            val clLabelDeduce = binding.root.findViewById<View>(R.id.clLabelDeduce)
            val tvDeducePercent = binding.root.findViewById<TextView>(R.id.tvDeducePercent)
            val bgDeducePercent = binding.root.findViewById<ImageView>(R.id.bgDeducePercent)
            val hotText = binding.root.findViewById<TextView>(R.id.tvBottomText)
            val ivSend648 = binding.root.findViewById<View>(R.id.ivSend648)
            val tvOneKey = binding.root.findViewById<View>(R.id.tvOneKey)
            val tvRank = binding.root.findViewById<TextView>(R.id.tvRank)

            if (ivIcon != null) {
                // A width of 0 keeps the icon size from the layout. Any other value becomes both
                // height and width: 72f gives SizeUtils.dp2px(72) pixels on each side.
                if (ivWidth != 0f) {
                    ivIcon.layoutParams.height = SizeUtils.dp2px(ivWidth)
                    ivIcon.layoutParams.width = SizeUtils.dp2px(ivWidth)
                }
                GlideUtils.loadRoundImage(mActivity, bean.titlepic, ivIcon, 12f, R.drawable.shape_place_holder10)
            }
            // The click on the whole row goes through clickEventWithContext with the bean's
            // click_id. The handler gets btnStatus, the bean, the activity, the icon view and
            // onItemClick.
            binding.root.clickEventWithContext(
                bean.click_id,
                onClick = UpGameSearchListAdapterCompanionSetGameInfoClosure1x2(
                    btnStatus, bean, mActivity, ivIcon, onItemClick
                )
            )

            // A tap on any of these scroll strips is forwarded to the root's performClick, so it
            // triggers the same row click as the rest of the item. This happens only when the view
            // is a ListHorizontalScrollView.
            if (hsvCenter is ListHorizontalScrollView) {
                hsvCenter.setOnClickListener { v ->
                    binding.root.performClick()
                }
            }

            if (hsvBottom is ListHorizontalScrollView) {
                hsvBottom.setOnClickListener { v ->
                    binding.root.performClick()
                }
            }

            if (tagHsv is ListHorizontalScrollView) {
                tagHsv.setOnClickListener { v ->
                    binding.root.performClick()
                }
            }

            tvName?.text = bean.title
            // yxftitle is preferred. newstext is used only when yxftitle is null or empty.
            tvDescribe?.text = if (TextUtils.isEmpty(bean.yxftitle)) bean.newstext else bean.yxftitle
            tvSize?.text = bean.sizeA
            // tvPlays text is written only when totaldown is non-empty. It is formatted through
            // the hot_number string resource.
            if (bean.totaldown != null && bean.totaldown.isNotEmpty() && tvPlays != null) {
                tvPlays.text = String.format(mActivity.getString(R.string.hot_number), bean.totaldown)
            }

            // If the listener reports false, ivSend648 is hidden. If it reports true, the bean's
            // flag is cleared and the download button is clicked again.
            downloadButton?.setOnTake648Listener { isOn ->
                if (!isOn) {
                    ivSend648?.visibility = View.GONE
                } else {
                    bean.setIs648(false)
                    downloadButton.performClick()
                }
            }
            // Rewrites the subscribe count from bean.subscribeNum when the download button reports
            // back.
            downloadButton?.setOnCommonListener { subscribeNum ->
                if (tvSubscribe != null) {
                    tvSubscribe.text = String.format(
                        mActivity.getString(R.string.subscribe_number),
                        bean.subscribeNum.toString()
                    )
                }
            }
            // init runs after both listeners are attached, so they are in place for anything init
            // triggers.
            downloadButton?.init(mActivity, bean)

            // llDownload copies the download button's visibility unless the app is filtered out.
            // For btnStatus 0, 1 and 2, the later when block sets llDownload again.
            if (!AppUtils.isFilteredOut(mActivity)) {
                if (downloadButton != null) {
                    llDownload?.visibility = downloadButton.visibility
                }
            } else {
                llDownload?.visibility = View.GONE
            }

            // Scans row2 by label. Every extra_tag list is collected. For discount_show and
            // yxftitle, the last matching row wins. Rows with other labels or an empty label are
            // skipped.
            val rankTagList: MutableList<RowBean.RankBean> = ArrayList()
            var discountShowTitle = ""
            var yxfTitle = ""
            if (bean.row2 != null) {
                bean.row2?.forEach {
                    if (!TextUtils.isEmpty(it.label)) {
                        when (it.label) {
                            "extra_tag" -> {
                                it.extraTag?.let { rankTagList.addAll(it) }
                            }
                            "discount_show" -> {
                                discountShowTitle = "${it.discountShow?.title}"
                            }
                            "yxftitle" -> {
                                yxfTitle = "${it.yxftitle}"
                            }
                        }
                    }
                }
            }

            if (layoutTag != null) {
                // Old tag views are removed first, because recycled rows would otherwise pile up
                // tags across binds.
                layoutTag.removeAllViews()
                layoutTag.visibility = View.VISIBLE
                // When classid is "-1", only the collected extra tags are drawn, through the
                // shorter createTagView overload.
                if ("-1" == bean.classid) {
                    rankTagList.forEachIndexed { index, rankBean ->
                        val rankTagView = AppUtils.createTagView(
                            mActivity, index, rankBean.title, "", 0, 11, R.drawable.shape_f7f8fa_co2, R.color.color_93999f, bean.isAccelerate
                        )
                        layoutTag.addView(rankTagView)
                        LViewUtil.setMarginEnd(rankTagView, SizeUtils.dp2px(8f))
                    }
                } else {
                    // Otherwise the strip starts with at most one leading tag: the discount title
                    // if set, else the configured accelerate title when isAccelerate is 1. The
                    // extra tags follow. For example, a discount title plus two extra tags gives
                    // three views, with the discount first.
                    val tempTagList: MutableList<RowBean.RankBean> = ArrayList()
                    if (!TextUtils.isEmpty(discountShowTitle)) {
                        val rankBean = RowBean.RankBean()
                        rankBean.title = discountShowTitle
                        tempTagList.add(rankBean)
                    } else if (bean.isAccelerate == 1 && !TextUtils.isEmpty(ConfigsMagic.getInstance().getAccelerateTitle())) {
                        val rankBean = RowBean.RankBean()
                        rankBean.title = ConfigsMagic.getInstance().getAccelerateTitle()
                        tempTagList.add(rankBean)
                    }
                    tempTagList.addAll(rankTagList)

                    val isGamePlatform = 5 == type && "120" != bean.classid && "130" != bean.classid
                    // Only with type 1 do positions 0, 1 and 2 get the tinted tag background.
                    // Every other case passes 0.
                    val bg = if (type == 1 && position <= 2) R.drawable.shape_e6ffffff_r2 else 0
                    tempTagList.forEachIndexed { index, rankBean ->
                        val tagStyle = if (9 == type) 11 else 10
                        val rankTagView = AppUtils.createTagView(
                            mActivity, index, rankBean.tag, rankBean.title, discountShowTitle,
                            bg, tagStyle, R.drawable.shape_f7f8fa_co2, R.color.color_93999f, bean.isAccelerate,
                            true
                        )
                        layoutTag.addView(rankTagView)
                        // Each tag gets an 8dp end margin, so tags are spaced evenly in the strip.
                        LViewUtil.setMarginEnd(rankTagView, SizeUtils.dp2px(8f))
                    }
                }
            }

            // The bottom line takes one of three forms. With showPlayTime and a play time, it is
            // green text with the play time. For a game that is not a simulator game, it is the
            // tag strip or deduction text. For a simulator game, it is grey yxfTitle text.
            if (showPlayTime && !TextUtils.isEmpty(bean.play_time)) {
                hsvBottom.visibility = View.GONE
                hotText.visibility = View.VISIBLE
                hotText.text = "游戏时长 ${bean.play_time}"
                hotText.setTextColor(mActivity.resources.getColor(R.color.color_21b98a))
                clLabelDeduce?.visibility = View.GONE
            } else if (!SimulatorPluginMagic.isSimulatorGame(bean)) {
                hsvBottom.visibility = View.VISIBLE
                hotText.visibility = View.GONE
                hotText.text = ""
                hotText.setTextColor(mActivity.resources.getColor(R.color.color_21b98a))
                if (clLabelDeduce != null) {
                    // A goldDiscount above 0 shows the deduction label; for example, 30 shows
                    // "30%". goldDiscountText, when present, replaces the tag strip with text. A
                    // value of 100 or more switches to the full-deduction image and hides the
                    // percent text.
                    if (bean.goldDiscount != null && bean.goldDiscount.toInt() > 0) {
                        clLabelDeduce.visibility = View.VISIBLE
                        tvDeducePercent?.text = "${bean.goldDiscount}%"
                        if (TextUtils.isEmpty(bean.goldDiscountText)) {
                            hotText.visibility = View.GONE
                            hsvBottom.visibility = View.VISIBLE
                        } else {
                            hotText.visibility = View.VISIBLE
                            hsvBottom.visibility = View.GONE
                            hotText.text = bean.goldDiscountText
                        }
                        if (bean.goldDiscount.toInt() >= 100) {
                            bgDeducePercent?.setImageResource(R.mipmap.ic_item_deduce100)
                            tvDeducePercent?.visibility = View.GONE
                        } else {
                            bgDeducePercent?.setImageResource(R.mipmap.ic_item_deduce)
                            tvDeducePercent?.visibility = View.VISIBLE
                        }
                    } else {
                        hsvBottom.visibility = View.VISIBLE
                        clLabelDeduce.visibility = View.GONE
                        hotText.visibility = View.GONE
                    }
                }
            } else {
                hsvBottom.visibility = View.GONE
                hotText.visibility = View.VISIBLE
                hotText.text = yxfTitle
                hotText.setTextColor(mActivity.resources.getColor(R.color.color_86))
                clLabelDeduce?.visibility = View.GONE
            }

            // ivSend648 follows bean.is648() here. A non-zero btnStatus can still hide it further
            // down.
            if (ivSend648 != null) {
                if (bean.is648()) {
                    ivSend648.visibility = View.VISIBLE
                } else {
                    ivSend648.visibility = View.GONE
                }
            }

            // A game in state "2" with a non-zero subscribeNum shows the subscribe count in place
            // of size and plays.
            if ("2" == bean.state && 0 != bean.subscribeNum) {
                tvSize?.visibility = View.GONE
                tvPlays?.visibility = View.GONE
                tvSubscribe?.visibility = View.VISIBLE
                if (tvSubscribe != null) {
                    tvSubscribe.text = String.format(
                        mActivity.getString(R.string.subscribe_number),
                        bean.subscribeNum
                    )
                }
            } else {
                tvSubscribe?.visibility = View.GONE
            }

            if (bean.serverDateStr == null || bean.serverDateStr.isEmpty()) {
                tvServerDate?.visibility = View.GONE
            } else {
                // serverDateStr is parsed as HTML, so markup inside it affects how it looks.
                tvServerDate?.text = Html.fromHtml(bean.serverDateStr)
                tvServerDate?.visibility = View.VISIBLE
            }

            // Values of btnStatus other than 0, 1 and 2 leave tvOneKey and llDownload as set
            // earlier.
            when (btnStatus) {
                0 -> {
                    tvOneKey?.visibility = View.GONE
                    if (AppUtils.isFilteredOut(mActivity)) {
                        llDownload?.visibility = View.GONE
                    } else {
                        llDownload?.visibility = View.VISIBLE
                    }
                }
                1 -> {
                    tvOneKey?.visibility = View.GONE
                    llDownload?.visibility = View.GONE
                }
                2 -> {
                    tvOneKey?.visibility = View.VISIBLE
                    llDownload?.visibility = View.GONE
                }
            }
            // This runs after the bottom-line and ivSend648 blocks, so a non-zero btnStatus
            // overrides their visibility.
            if (0 != btnStatus) {
                clLabelDeduce?.visibility = View.GONE
                ivSend648?.visibility = View.GONE
            }

            // Both views must exist. A non-empty gameServer swaps the center block for a line that
            // joins newsTimeStamp, in MONTH_DAY_TIME_FORMAT, with the server name, separated by
            // three spaces.
            if (llCenter != null && tvTimeServer != null) {
                if (TextUtils.isEmpty(bean.gameServer)) {
                    llCenter.visibility = View.VISIBLE
                    tvTimeServer.visibility = View.GONE
                } else {
                    llCenter.visibility = View.GONE
                    tvTimeServer.visibility = View.VISIBLE
                    tvTimeServer.text = TimeUtils.formatTime(
                        bean.newsTimeStamp,
                        TimeUtils.MONTH_DAY_TIME_FORMAT
                    ) + "   " + bean.gameServer
                }
            }

            // rank takes priority over heat, and at most one of them shows. For example, a row1
            // that holds a rank and a heat_degree of "25" shows only the rank. Visibility set
            // inside the loop is overwritten by the flags afterwards; only the texts set in the
            // loop persist.
            if (CollectionUtil.isEmpty(bean.row1)) {
                tvRank?.visibility = View.GONE
                tvHot?.visibility = View.GONE
            } else {
                var rankCheck = false
                var hotCheck = false
                bean.row1?.forEach {
                    if (!TextUtils.isEmpty(it.label)) {
                        when (it.label) {
                            "rank" -> {
                                tvRank?.text = it.rank?.title
                                if (it.rank == null) {
                                    tvRank?.visibility = View.GONE
                                    rankCheck = false
                                } else {
                                    rankCheck = true
                                    tvRank?.visibility = View.VISIBLE
                                }
                            }
                            "heat_degree" -> {
                                // A null, empty or "0" heat degree counts as no heat.
                                if (it.heatDegree == null || it.heatDegree.isEmpty() || "0" == it.heatDegree) {
                                    tvHot?.visibility = View.GONE
                                    hotCheck = false
                                } else {
                                    hotCheck = true
                                    tvHot?.text =
                                        String.format(mActivity.getString(R.string.hot_number), it.heatDegree)
                                    tvHot?.visibility = View.VISIBLE
                                }
                            }
                            "tag" -> {
                            }
                            else -> {
                                tvRank?.visibility = View.GONE
                                tvHot?.visibility = View.GONE
                            }
                        }
                    } else {
                        tvRank?.visibility = View.GONE
                        tvHot?.visibility = View.GONE
                    }
                }
                // This final decision sets both views from the flags, whatever the loop set for
                // each row.
                if (rankCheck) {
                    tvRank?.visibility = View.VISIBLE
                    tvHot?.visibility = View.GONE
                } else {
                    tvRank?.visibility = View.GONE
                    if (hotCheck) {
                        tvHot?.visibility = View.VISIBLE
                    } else {
                        tvHot?.visibility = View.GONE
                    }
                }
            }
        }

        /**
         * Fills the entry buttons, the subtitle, the title, the score and the type line of a game
         * row. Each tap on an entry is throttled and opens the matching screen for the bean. It
         * can be called with a null bean; then all three entries show, and clicks pass null or a
         * null id on.
         */
        fun bindDetails(mActivity: Activity, binding: ViewDataBinding, bean: BeanGame?) {
            val subTitle = binding.root.findViewById<TextView>(R.id.tv_sub_title)
            val tvScore = binding.root.findViewById<TextView>(R.id.tvMark)
            val tvType = binding.root.findViewById<TextView>(R.id.tvType)

            /*入口区*/
            val llEntrance = binding.root.findViewById<View>(R.id.llEntrance)
            val llCoupon = binding.root.findViewById<View>(R.id.llCoupon)
            val llGift = binding.root.findViewById<View>(R.id.llGift)
            val llToolbox = binding.root.findViewById<View>(R.id.llToolbox)

            // The entrance area is hidden only when all three entrance flags are 0. Otherwise each
            // entry shows unless its own flag is 0.
            if (bean != null && bean.toolboxEntrance == 0 && bean.cardEntrance == 0 && bean.couponEntrance == 0) {
                llEntrance.visibility = View.GONE
            } else {
                llEntrance.visibility = View.VISIBLE

                llCoupon.visibility = if (bean != null && bean.couponEntrance == 0) View.GONE else View.VISIBLE
                llGift.visibility = if (bean != null && bean.cardEntrance == 0) View.GONE else View.VISIBLE
                llToolbox.visibility = if (bean != null && bean.toolboxEntrance == 0) View.GONE else View.VISIBLE
            }
            // throttleFirst lets the first tap through and drops further taps for one second. A
            // new subscription is made on each bind.
            RxView.clicks(llCoupon)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe { any: Any ->
                    CouponListActivity.start(
                        mActivity, bean?.id)
                }
            RxView.clicks(llGift)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe { any: Any? ->
                    Navigation.toGameGift(
                        mActivity, bean)
                }
            // The toolbox entry opens game details with 5 as the third argument.
            RxView.clicks(llToolbox)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe { any: Any? ->
                    GameDetailActivity.start(
                        mActivity, bean, 5)
                }

            subTitle?.text = bean?.subtitle

            val tvName = binding.root.findViewById<TextView>(R.id.tvName)
            // Without a subtitle, title is preferred and mainTitle is the fallback. With a
            // subtitle, mainTitle is preferred and title is the fallback. This text replaces what
            // setGameInfo wrote into tvName.
            if (TextUtils.isEmpty(bean?.subtitle)) {
                tvName?.text = if (TextUtils.isEmpty(bean?.title)) bean?.mainTitle else bean?.title
            } else {
                tvName.text = if (!TextUtils.isEmpty(bean?.mainTitle)) bean?.mainTitle else bean?.title
            }

            // When filtered out, the subtitle is hidden. Otherwise it shows only when non-empty;
            // the posted check below can still hide it.
            if (AppUtils.isFilteredOut(App.getInstance().baseContext)) {
                subTitle?.visibility = View.GONE
            } else {
                subTitle?.visibility = if (TextUtils.isEmpty(bean?.subtitle)) View.GONE else View.VISIBLE
            }

            // Posting defers the check until tvName has been laid out, so isTextEllipsized can see
            // whether the title was cut.
            tvName.post { updateSubtitleVisibility(subTitle, tvName, bean) }

            // The rating is compared as text against "0", "0.0" and "0.00". A rating of 4.5 shows
            // "4.5", and 0.00 hides the score.
            if (bean?.rating != null && "${bean.rating?.rating}" != "0" && "${bean.rating?.rating}" != "0.0" && "${bean.rating?.rating}" != "0.00") {
                tvScore?.text = "${bean.rating?.rating}"
                tvScore?.visibility = View.VISIBLE
            } else {
                tvScore?.visibility = View.GONE
            }

            if (CollectionUtil.isEmpty(bean?.row1)) {
                tvType?.visibility = View.GONE
                tvType?.text = ""
            } else {
                // When several row1 entries carry the label "tag", the last one wins.
                var tagRowBean: RowBean? = null
                bean?.row1?.forEach {
                    if (!TextUtils.isEmpty(it.label) && it.label == "tag") {
                        tagRowBean = it
                    }
                }
                if (tagRowBean != null && !CollectionUtils.isEmpty(tagRowBean?.tag)) {
                    tvType?.visibility = View.VISIBLE

                    // Titles are joined with " | ", and there is no separator after the last one.
                    // For example, A, B and C give "A | B | C".
                    val tags = StringBuffer()
                    tagRowBean?.tag?.forEachIndexed { index, detail ->
                        tags.append(detail.title)
                        if (!(index == tagRowBean?.tag?.size?.minus(1))) {
                            tags.append(" | ")
                        }
                    }
                    tvType?.text = tags.toString()
                    tvType?.gravity = Gravity.CENTER
                } else {
                    tvType?.visibility = View.GONE
                    tvType?.text = ""
                }
            }
        }

        /**
         * Repeats the filter check, then also hides the subtitle whenever the name is ellipsized.
         * This means a long title wins over the subtitle.
         */
        private fun updateSubtitleVisibility(subTitle: TextView?, tvName: TextView?, bean: BeanGame?) {
            if (AppUtils.isFilteredOut(App.getInstance().baseContext)) {
                subTitle?.visibility = View.GONE
            } else {
                if (ViewUtil.isTextEllipsized(tvName)) {
                    subTitle?.visibility = View.GONE
                } else {
                    subTitle?.visibility =  if (TextUtils.isEmpty(bean?.subtitle)) View.GONE else View.VISIBLE
                }
            }
        }
    }
}
