/*
 * Builds the home-page section for new or returning users, turning each list entry into one of
 * seven card types: a paged game carousel, a gift image, a vertical game list, a 648 coupon card
 * with a countdown, a coin-deduction game list, a seven-day check-in grid and a horizontal task
 * row. getItemViewType passes each item's own viewType to onCreateOther, which picks the holder;
 * numbers outside these seven yield null here. Holders read fields from the item at their position
 * and from its beginnerInfo. Both claim paths in the task row go through takeReward, which checks
 * login, sends the claim and then updates the task bean, the task adapter and the one-click
 * button. The coupon countdown lives in the adapter-wide countDownTimer field, so starting or
 * stopping it in one holder affects every other holder.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.util.ProgressDialogUtils
import cn.luhaoming.libraries.util.ToastUtils
import cn.luhaoming.libraries.util.ViewUtil
import com.a3733.cwbgamebox.ui.home.UpGameTabActivity
import com.a3733.cwbgamebox.utils.CommonUtils
import com.a3733.cwbgamebox.utils.HmUtil
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.bean.UpHomeSelectIndex
import com.a3733.gamebox.databinding.ItemNewOrReturn648couponBinding
import com.a3733.gamebox.databinding.ItemNewOrReturnCoinDeduceBinding
import com.a3733.gamebox.databinding.ItemNewOrReturnSign7Binding
import com.a3733.gamebox.databinding.ItemUpBanner2Binding
import com.a3733.gamebox.databinding.ItemUpImageBinding
import com.a3733.gamebox.databinding.ItemUpPortraitListBinding
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.ui.coupon.mine.MyCouponActivity
import com.a3733.gamebox.util.DialogManager
import com.a3733.gamebox.util.NewIndexDialogController
import com.blankj.utilcode.util.SizeUtils
import com.jakewharton.rxbinding2.view.RxView
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.util.BannerUtils
import java.util.concurrent.TimeUnit

class HomeNewOrReturnAdapter(activity: Activity) : UpIndexItemAdapter(activity) {

    /**
     * Holder choice depends only on the numeric viewType; each branch inflates its layout through
     * getBinding and wraps it in the matching inner holder.
     */
    override fun onCreateOther(parent: ViewGroup?, viewType: Int): HMBaseViewHolder? {
        return when (viewType) {
            67 -> {
                BannerHolder(getBinding(parent, R.layout.item_up_banner2))
            }
            // Types 69 and 66 both inflate item_up_portrait_list; they differ only in how their
            // holders bind the list and its header.
            69 -> {
                LongitudinalListHolder(getBinding(parent, R.layout.item_up_portrait_list))
            }
            62 -> {
                ImageHolder(getBinding(parent, R.layout.item_up_image))
            }
            64 ->
                Coupon648Holder(getBinding(parent, R.layout.item_new_or_return_648coupon))
            68 ->
                CoinDeduceHolder(getBinding(parent, R.layout.item_new_or_return_coin_deduce))
            63 ->
                Sign7Holder(getBinding(parent, R.layout.item_new_or_return_sign7))
            66 ->
                TaskListHolder(getBinding(parent, R.layout.item_up_portrait_list))
            else -> null
        }
    }

    inner class BannerHolder(private val binding: ItemUpBanner2Binding) : HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val item = getItem(position) ?: return
            binding.tvTitle.text = item.headerTitle
            binding.tvSubTitle.text = item.subTitle

            val gameList = item.gameList
            // With no games, only the two titles are bound and the banner setup below is skipped.
            if (gameList == null || gameList.size <= 0) return

            // The hosting activity must be a LifecycleOwner, otherwise this cast throws.
            binding.banner.addBannerLifecycleObserver(mActivity as LifecycleOwner)
            // Each pass copies three games starting at i*3, and the last pass copies through to
            // the end. If a subList index goes past the list, the exception is printed and
            // newDataList keeps what was copied before it.
            val page = HmUtil.divideCeil(gameList.size, 3)
            val newDataList = mutableListOf<Any>()
            try {
                for (i in 0 until page) {
                    if (i == page - 1) {
                        newDataList.addAll(gameList.subList(i * 3, gameList.size).toList())
                    } else {
                        newDataList.addAll(gameList.subList(i * 3, (i + 1) * 3).toList())
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // chunked(3) regroups the flat list into pages of three, so 7 games give pages of 3, 3
            // and 1. The indicator is 12dp wide with rounded ends, and the carousel advances every
            // 5000 ms.
            binding.banner
                .setAdapter(
                    NewOrReturnBannerAdapter(mActivity, newDataList.chunked(3) as List<List<com.a3733.gamebox.bean.BeanGame>>))
                .setIndicator(binding.rlIndicator, false)
                .setIndicatorSelectedColor(Color.parseColor("#21b98a"))
                .setIndicatorNormalColor(Color.parseColor("#F5F7F8"))
                .setIndicatorWidth(BannerUtils.dp2px(12f), BannerUtils.dp2px(12f))
                .setIndicatorHeight(BannerUtils.dp2px(6f))
                .setIndicatorRadius(BannerUtils.dp2px(25f))
                .setIndicatorGravity(IndicatorConfig.Direction.CENTER)
                .setLoopTime((5 * 1000).toLong())
        }
    }

    inner class ImageHolder(val binding: ItemUpImageBinding) :
        HMBaseViewHolder(binding.root) {
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val item = getItem(position) ?: return
            val beginnerInfo = item.beginnerInfo
            if (beginnerInfo != null && beginnerInfo.image != null) {
                GlideUtils.displayImage(mActivity, beginnerInfo.image, binding.image)
            }
            // The gift counts as claimable only when beginnerInfo exists and isReceive is false.
            // Claimed or missing info uses the color_D1C7FF colour, and claimable info uses white,
            // while the status text is the same in both cases.
            val canReceive = if (beginnerInfo != null) {
                !beginnerInfo.isReceive
            } else false
            if (!canReceive) {
                binding.tvTitle.text = beginnerInfo?.statusTxt
                binding.tvTitle.setTextColor(mActivity.resources.getColor(R.color.color_D1C7FF))
            } else {
                binding.tvTitle.text = beginnerInfo?.statusTxt
                binding.tvTitle.setTextColor(mActivity.resources.getColor(R.color.white))
            }

            // Only the first click in any 500 ms window is handled. An unclaimed gift opens the
            // new-user popup; otherwise a toast reports it as already claimed.
            RxView.clicks(binding.root)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    // Reads beginnerInfo again at click time, so a change made to the item after
                    // binding is still seen.
                    val info = item.beginnerInfo
                    if (info != null && !info.isReceive) {
                        NewIndexDialogController.getInstance().fetchNewUserPop(mActivity, null)
                    } else {
                        ToastUtils.show(mActivity, "你已领取该礼包~")
                    }
                }
        }
    }

    inner class LongitudinalListHolder(private val binding: ItemUpPortraitListBinding) :
        HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val item = getItem(position)
            // The header's sign icon, more arrow and button are all hidden, leaving only the 18sp
            // title.
            binding.layoutTop.ivSign.visibility = View.GONE
            binding.layoutTop.tvArrowMore.visibility = View.GONE
            binding.layoutTop.tvBtn.visibility = View.GONE
            binding.layoutTop.tvTitle.text = item.headerTitle
            binding.layoutTop.tvTitle.setTextSize(18f)
            // Each bind creates a fresh game adapter. Nested scrolling is off so that the outer
            // list does the scrolling.
            val gameListAdapter = UpGameListAdapter(mActivity)
            binding.rv.isNestedScrollingEnabled = false
            binding.rv.layoutManager = LinearLayoutManager(mActivity)
            binding.rv.adapter = gameListAdapter
            gameListAdapter.isEnableFooter = false
            gameListAdapter.addItems(item.gameList, true)

            ViewUtil.setMarginTop(binding.layoutTop.llTop, SizeUtils.dp2px(8f))
            // The negative bottom margin pulls the game list up closer to the header.
            ViewUtil.setMarginBottom(binding.layoutTop.llTop, SizeUtils.dp2px(-3f))

        }
    }

    inner class CoinDeduceHolder(val binding: ItemNewOrReturnCoinDeduceBinding) :
        HMBaseViewHolder(binding.root) {
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val item = getItem(position) ?: return
            binding.tvTitle.text = item.headerTitle
            binding.tvDesc.text = item.subTitle
            CommonUtils.setUnderlineText(binding.toExp)

            // The underlined toExp text opens the gold-deduction dialog. The tvBtn button opens
            // UpGameTabActivity with this item's id and actionSubTitle.
            RxView.clicks(binding.toExp)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe {
                        DialogManager.getInstance().showGoldDeductDialog(mActivity)
                    }
            RxView.clicks(binding.tvBtn)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe {
                        UpGameTabActivity.startWithId(mActivity, item.id, item.actionSubTitle)
                    }

            val gameListAdapter = UpGameListAdapter(mActivity)
            gameListAdapter.type = 0
            binding.rv.isNestedScrollingEnabled = false
            binding.rv.layoutManager = LinearLayoutManager(mActivity)
            binding.rv.adapter = gameListAdapter
            gameListAdapter.isEnableFooter = false
            gameListAdapter.addItems(item.gameList, true)
        }
    }

    inner class TaskListHolder(private val binding: ItemUpPortraitListBinding) :
        HMBaseViewHolder(binding.root) {
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val item = getItem(position) ?: return

            binding.layoutTop.ivSign.visibility = View.GONE
            binding.layoutTop.tvArrowMore.visibility = View.GONE
            binding.layoutTop.tvTitle.text = item.headerTitle
            binding.layoutTop.tvTitle.setTextSize(18f)

            // The one-click claim button shows only when isOneClickStatus is exactly true; a null
            // beginnerInfo hides it.
            binding.layoutTop.tvBtn.visibility =
                    if (item.beginnerInfo?.isOneClickStatus == true) View.VISIBLE else View.GONE

            val taskAdapter = NewOrReturnTaskAdapter(mActivity)
            // Tapping a task claims it only when is_finish is 1. Any other value does nothing.
            taskAdapter.onItemClickListener = ({ _, bean ->
                if (bean.is_finish == 1) {
                    // 领取
                    takeReward(false, item.beginnerInfo, bean, taskAdapter, binding.layoutTop.tvBtn)
                }
            })
            binding.rv.isNestedScrollingEnabled = false
            binding.rv.layoutManager = LinearLayoutManager(
                    mActivity,
                    LinearLayoutManager.HORIZONTAL, false)
            // A recycled view still holds the decoration from its last bind. Removing it first
            // keeps the spacing from stacking.
            if (binding.rv.itemDecorationCount > 0) {
                binding.rv.removeItemDecorationAt(0)
            }
            binding.rv.addItemDecoration(
                    RecycleViewItemDecoration(0,
                            SizeUtils.dp2px(10f), false))
            // The 18dp side padding, together with clipToPadding off, lets cards scroll under the
            // padding instead of being cut off at it.
            binding.rv.setPadding(
                    SizeUtils.dp2px(18f), SizeUtils.dp2px(5f),
                    SizeUtils.dp2px(18f), 0)
            binding.rv.clipToPadding = false

            binding.rv.adapter = taskAdapter
            taskAdapter.isEnableFooter = false
            taskAdapter.addItems(item.beginnerInfo?.newTaskList, true)

            ViewUtil.setMarginBottom(binding.layoutTop.llTop, SizeUtils.dp2px(4f))
            ViewUtil.setMarginTop(binding.layoutTop.llTop, SizeUtils.dp2px(15f))

            // The header button claims every finished task at once through the one-click path.
            RxView.clicks(binding.layoutTop.tvBtn)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe {
                        // 一键领取
                        takeReward(true, item.beginnerInfo, null, taskAdapter, binding.layoutTop.tvBtn)
                    }
        }
    }

    inner class Coupon648Holder(val binding: ItemNewOrReturn648couponBinding) :
            HMBaseViewHolder(binding.root) {

        /**
         * expireTime is in seconds and is multiplied by 1000 to compare with the current time in
         * ms. A null or zero expiry starts nothing.
         */
        fun startTimer(expireTime: Long?,
                       onFinish: ()->Unit) {
            if (expireTime == null || expireTime.toInt() == 0) return
            // Cancels whatever timer the shared field held, which may have been started by another
            // coupon holder.
            stopTimer()
            val finishTime = expireTime * 1000 - System.currentTimeMillis()
            // Ticks every 20 ms, showing hours, minutes, seconds and hundredths. For millis
            // 3,725,480, second becomes 3725 and milliSec becomes 48, then hour is 1, minute is 2
            // and second is 5.
            countDownTimer = object : CountDownTimer(finishTime, 20L) {
                override fun onTick(millis: Long) {
                    var second = millis / 1000
                    val milliSec = ((millis - second * 1000) / 10).toString()
                    val hour = (second / 3600).toString()
                    second %= 3600
                    val minute = (second / 60).toString()
                    second %= 60
                    val timeStr = padZeroText(hour, minute, second.toString(), milliSec)
                    binding.tvTime.text = timeStr
                }
                override fun onFinish() {
                    onFinish.invoke()
                }
            }
            countDownTimer?.start()
        }

        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val item = getItem(position) ?: return
            val beginnerInfo = item.beginnerInfo ?: return
            if (beginnerInfo.bgPic != null) {
                GlideUtils.displayImage(mActivity, beginnerInfo.bgPic, binding.bgImage, R.color.transparent)
            }
            // Resets visibility because a recycled view may have been hidden by the removal branch
            // below.
            binding.root.visibility = View.VISIBLE

            binding.tvMoney.text = beginnerInfo.money
            // For a claimed coupon, the title and description are hidden. With no expiry the card
            // is hidden and removed; otherwise the countdown shows and removes the card when it
            // ends.
            if (beginnerInfo.isReceive) {
                binding.tvTitle.visibility = View.GONE
                binding.tvDesc.visibility = View.GONE
                if (beginnerInfo.expireTime == null || beginnerInfo.expireTime.toInt() == 0 ) {
                    binding.llTime.visibility = View.GONE
                    binding.root.visibility = View.GONE
                    // Removal is posted rather than done during bind, because RecyclerView rejects
                    // adapter changes while it is laying out. Removal uses the position captured
                    // at bind time.
                    binding.root.post {
                        removeItem(item)
                        notifyItemRemoved(position)
                    }
                } else {
                    binding.llTime.visibility = View.VISIBLE
                    startTimer(beginnerInfo.expireTime) {
                        binding.root.post {
                            removeItem(item)
                            notifyItemRemoved(position)
                        }
                    }
                }
            } else {
                // An unclaimed coupon stops the shared timer and shows its text instead of the
                // countdown.
                stopTimer()
                binding.tvTitle.visibility = View.VISIBLE
                binding.tvDesc.visibility = View.VISIBLE
                binding.llTime.visibility = View.GONE
                // Only entries 0 and 2 of txt are used, as title and description. For example,
                // ["A","B","C"] sets title A and description C.
                beginnerInfo.txt?.withIndex()?.forEach {
                    val index = it.index
                    val str = it.value
                    when(index) {
                        0 -> binding.tvTitle.text = str
                        2 -> binding.tvDesc.text = str
                    }
                }
            }

            // The click uses the beginnerInfo captured at bind time. Unclaimed opens the new-user
            // popup. Claimed while logged out shows a toast and starts login for a result. Claimed
            // while logged in opens the coupon list.
            RxView.clicks(binding.root)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe {
                        if (!beginnerInfo.isReceive) {
                            NewIndexDialogController.getInstance().fetchNewUserPop(mActivity, null)
                        } else {
                            if (!UserMagic.getInstance().isLoggedIn()) {
                                ToastUtils.show(mActivity, mActivity.resources.getString(R.string.please_login2))
                                LoginActivity.startForResult(mActivity)
                                return@subscribe
                            }
                            MyCouponActivity.start(mActivity)
                        }
                    }
        }
    }

    inner class Sign7Holder(val binding: ItemNewOrReturnSign7Binding) :
            HMBaseViewHolder(binding.root) {
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val item = getItem(position) ?: return
            val beginnerInfo = item.beginnerInfo ?: return

            binding.apply {
                headTitle.text = beginnerInfo.text1

                // The signed state shows the signed layout. Each image loads only when its URL is
                // non-empty; otherwise the view keeps whatever it showed before.
                if (beginnerInfo.isSign) {
                    llSignedLayout.visibility = View.VISIBLE
                    llUnSignedLayout.visibility = View.GONE

                    if (TextUtils.isEmpty(beginnerInfo.bgPic).not()) {
                        GlideUtils.displayImage(mActivity, beginnerInfo.bgPic, signedBgIv)
                    }
                    if (TextUtils.isEmpty(beginnerInfo.againIcon).not()) {
                        GlideUtils.displayImage(mActivity, beginnerInfo.againIcon, signedLeftIcon)
                    }
                    tvSignedTitle.text = beginnerInfo.againTxt
                    tvSignedDesc.text = beginnerInfo.msg
                } else {
                    llSignedLayout.visibility = View.GONE
                    llUnSignedLayout.visibility = View.VISIBLE
                    val goldList = beginnerInfo.goldList
                    // With no gold entries, the grid is left as it was and binding stops.
                    if (goldList == null || goldList.size <= 0) return
                    // Four columns with every cell one span wide give rows of four, so 7 check-in
                    // days fill rows of 4 and 3.
                    val gridLayoutManager = GridLayoutManager(mActivity, 4)
                    val spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            return 1
                        }
                    }
                    gridLayoutManager.spanSizeLookup = spanSizeLookup
                    gridLayoutManager.orientation = GridLayoutManager.VERTICAL
                    binding.rv.layoutManager = gridLayoutManager

                    val clockInAdapter = NewOrReturnClockInAdapter(mActivity)
                    // The listener is read at bind time, so setting onRefreshListener later does
                    // not reach grids that are already bound.
                    clockInAdapter.onRefreshListener = onRefreshListener
                    binding.rv.isNestedScrollingEnabled = false
                    binding.rv.adapter = clockInAdapter
                    clockInAdapter.isEnableFooter = false
                    clockInAdapter.addItems(goldList, true)
                }
            }
        }
    }

    /**
     * Handed to each check-in grid adapter; the adapter must set it before those rows bind.
     */
    var onRefreshListener: (()->Unit)? = null
    /**
     * A single timer shared by all coupon holders, so only one countdown runs at a time.
     */
    var countDownTimer: CountDownTimer? = null

    /**
     * With oneClick true, the bean may be null and all finished tasks are marked through the
     * adapter. With oneClick false, only the given bean changes. A logged-out user is sent to
     * login and no request is made.
     */
    fun takeReward(oneClick: Boolean, beginnerInfo: UpHomeSelectIndex.BeginnerInfo?, bean: UpHomeSelectIndex.NewTaskItem?, adapter: NewOrReturnTaskAdapter?, view: View?) {
        if (!UserMagic.getInstance().isLoggedIn()) {
            ToastUtils.show(mActivity, mActivity.getString(R.string.please_login2))
            LoginActivity.start(mActivity)
            return
        }
        // The progress dialog is dismissed in both onOk and onNg, so it closes on success and on
        // failure.
        ProgressDialogUtils.show(mActivity)
        HttpApi.getInstance().takeNewOrReturnTaskRewards(mActivity, object :
            ResponseListener<JBeanBase>() {
            override fun onOk(result: JBeanBase?) {
                ProgressDialogUtils.dismiss()
                if (result == null) return
                // Only a positive code counts as success; a null result or a code of zero or less
                // changes nothing and shows no message.
                if (result.code > 0) {
                    ToastUtils.show(mActivity, "领取成功")
                    if (oneClick) {
                        view?.visibility = View.GONE
                        beginnerInfo?.isOneClickStatus = false
                        adapter?.takeAllFinish1Item()
                    } else {
                        // 2 marks the task as claimed, moving it on from 1 (finished, not yet
                        // claimed). The button stays visible only while hasItemUnTake reports
                        // another task left to claim.
                        bean?.is_finish = 2
                        adapter?.notifyDataSetChanged()
                        if (adapter != null && adapter.hasItemUnTake()) {
                            view?.visibility = View.VISIBLE
                            beginnerInfo?.isOneClickStatus = true
                        } else {
                            view?.visibility = View.GONE
                            beginnerInfo?.isOneClickStatus = false
                        }
                    }
                }
            }
            override fun onNg(code: Int, msg: String?) {
                ProgressDialogUtils.dismiss()
            }
        })
    }

    /**
     * Cancels the shared timer if one exists; the field keeps the reference, so cancelling again
     * is harmless.
     */
    fun stopTimer() {
        countDownTimer?.cancel()
    }

    /**
     * Returns the item's own viewType unchanged; this is the number onCreateOther switches on.
     */
    override fun getItemViewType(position: Int, item: UpHomeSelectIndex.DataBean): Int {
        return item.viewType
    }
}
