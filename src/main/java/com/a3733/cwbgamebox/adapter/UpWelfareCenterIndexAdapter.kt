/*
 * Feeds a multi-type welfare-center list. Each DataBean carries its own viewType, which
 * getItemViewType returns and onCreate maps to a holder: a header with background, user card and
 * banner; a paged icon grid; a titled card wrapping a nested RecyclerView; or a game sign-in card.
 * Any other type gets a bare View. The titled holders share bindTopStyle and bindBottomStyle for
 * their header image, "more" link and footer, and taps end in ActionUtils.handleAction, sometimes
 * after the optional onBackRefresh callback set by the host. Each holder shown here reads its bean
 * with getItem(position) at bind time and resets its views on every bind, because holders are
 * recycled across beans.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.util.DisplayUtils
import cn.luhaoming.libraries.util.ViewUtil
import com.a3733.cwbgamebox.exts.clickEventWithContext
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.gamebox.R
import com.a3733.gamebox.adapter.homepage.BannerImageAdapter
import com.a3733.gamebox.bean.BeanAction
import com.a3733.gamebox.bean.BeanWelfareCenter
import com.a3733.gamebox.bean.JBeanIndexIndex
import com.a3733.gamebox.databinding.IncludeWelfareCenterIndexItemBottomBinding
import com.a3733.gamebox.databinding.IncludeWelfareCenterIndexItemTopBinding
import com.a3733.gamebox.databinding.ItemUpGridViewpageBinding
import com.a3733.gamebox.databinding.ItemUpWelfareCenterIndexTopBinding
import com.a3733.gamebox.databinding.ItemUpWelfareCenterListBinding
import com.a3733.gamebox.databinding.ItemWelfareCenterIndexGameSignInBinding
import com.a3733.gamebox.magic.SharedPreferMagic
import com.a3733.gamebox.magic.StatisticsMagic
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.util.ActionUtils
import com.a3733.gamebox.util.NewGuideManager
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.jakewharton.rxbinding2.view.RxView
import com.youth.banner.util.BannerUtils
import java.util.concurrent.TimeUnit

/**
 * TopHolder and ItemHolder cast mActivity to LifecycleOwner for their banners, so binding those
 * types throws ClassCastException unless mActivity implements that interface.
 */
class UpWelfareCenterIndexAdapter(activity: Activity) : BaseVBAdapter<BeanWelfareCenter.DataBean>(activity) {

    /**
     * Optional hook set by the host. It runs before the action for beans of view type 46 or 44 and
     * for grid tabs with action code 20. Left null, those taps only run the action.
     */
    var onBackRefresh: (() -> Unit)? = null

    //设置多种type,复写getItemViewType方法
    override fun getItemViewType(position: Int, item: BeanWelfareCenter.DataBean): Int {
        // The bean's own viewType is the holder key, so a type without a branch in onCreate falls
        // to the bare-View holder.
        return item.viewType
    }

    /**
     * Copies the bean's action fields into a fresh BeanAction and passes it to
     * ActionUtils.handleAction. extractId goes to extraId and headerTitle to text1. For view types
     * 46 and 44, onBackRefresh runs first.
     */
    fun openItemAction(bean: BeanWelfareCenter.DataBean) {
        if (bean.viewType == 46 || bean.viewType == 44) {
            onBackRefresh?.invoke()
        }
        val action = BeanAction()
        action.actionCode = bean.actionCode
        action.extraId = bean.extractId
        action.text1 = bean.headerTitle
        action.webUrl = bean.webUrl
        ActionUtils.handleAction(mActivity, action)
    }

    /**
     * Binds the shared footer used by ItemHolder and GameSignInHolder.
     */
    fun bindBottomStyle(bean: BeanWelfareCenter.DataBean, include: IncludeWelfareCenterIndexItemBottomBinding) {
        // Null or empty bottomText hides the whole footer, so such a bean shows no footer to tap.
        include.root.visibility = if (bean.bottomText.isNullOrEmpty()) View.GONE else View.VISIBLE
        include.tvBottom.text = bean.bottomText
        // click_id is passed to clickEventWithContext together with a closure that holds the bean
        // and this adapter.
        include.llBottom.clickEventWithContext(
            bean.click_id, action = UpWelfareCenterIndexAdapterSetItemBottomStyleClosure(bean, this)
        )
    }

    /**
     * Binds the shared header. It must be called on every bind so that a recycled view drops the
     * previous bean's image and link state.
     */
    fun bindTopStyle(bean: BeanWelfareCenter.DataBean, include: IncludeWelfareCenterIndexItemTopBinding) {
        if (bean.headImg.isNullOrEmpty()) {
            // Resource 0 clears the image, so a recycled header does not keep the last bean's
            // picture.
            include.ivTop.setImageResource(0)
        } else {
            GlideUtils.displayImage(mActivity, bean.headImg, include.ivTop, 0)
        }
        // The "more" link shows only when the bean has a nonzero actionCode and no footer text.
        // For example, actionCode 5 with an empty bottomText shows it, while actionCode 5 with
        // bottomText "Go" or actionCode 0 hides it.
        include.tvMore.visibility =
            if (bean.actionCode != 0 && bean.bottomText.isNullOrEmpty()) View.VISIBLE else View.GONE
        // The listener is set even while the link is hidden; a tap runs openItemAction for this
        // bean.
        include.tvMore.clickEventWithContext(bean.click_id, action = { openItemAction(bean) })
    }

    /**
     * Picks the layout and holder from the view type alone; the bean's data is applied later in
     * each holder's onBind.
     */
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return when (viewType) {
            // 顶部带图片
            35 -> {
                val binding: ItemUpWelfareCenterIndexTopBinding =
                    getBinding(parent, R.layout.item_up_welfare_center_index_top)
                TopHolder(binding)
            }
            // top切换类型
            24 -> {
                val binding: ItemUpGridViewpageBinding = getBinding(parent, R.layout.item_up_grid_viewpage)
                GridViewPageTabHolder(binding)
            }

            // 各种分类列表
            36,
            37,
            38,
            39,
            43,
            44,
            46,
            -> {
                // Seven types share one list layout; ItemHolder.onBind then picks the inner
                // adapter, layout manager and data per type.
                val binding: ItemUpWelfareCenterListBinding = getBinding(parent, R.layout.item_up_welfare_center_list)
                ItemHolder(binding)
            }

            // 游戏签到
            45 -> {
                val binding: ItemWelfareCenterIndexGameSignInBinding =
                    getBinding(parent, R.layout.item_welfare_center_index_game_sign_in)
                GameSignInHolder(binding)
            }

            else -> {
                // Unmapped types get a plain View wrapped by
                // UpWelfareCenterIndexAdapterOnCreateClosure, so creation still returns a holder.
                UpWelfareCenterIndexAdapterOnCreateClosure(View(mActivity))
            }
        }

    }

    /**
     * Shows the bean's tabActionList as a paged grid with five columns. The grid view calls
     * bindTabItem for each cell and onTabItemClick on a tap, both with an index into
     * tabActionList.
     */
    inner class GridViewPageTabHolder(val binding: ItemUpGridViewpageBinding) : HMBaseViewHolder(binding.root) {

        private fun bindTabItem(
            holder: GridViewPageTabHolder,
            item: BeanWelfareCenter.DataBean,
            adapter: UpWelfareCenterIndexAdapter,
            gridItem: View,
            ivImg: LottieAnimationView,
            tvText: TextView?,
            index: Int
        ) {
            // A Lottie zip wins over the static icon. TextUtils.isEmpty is true for null or "",
            // and then iconUrl is loaded with Glide instead.
            if (TextUtils.isEmpty(item.tabActionList[index]?.iconLottieZip)) {
                GlideUtils.displayImage(adapter.mActivity, item.tabActionList[index].iconUrl, ivImg)
            } else {
                try {
                    // The failure listener is set before the load starts, so a failed download
                    // falls back to the static icon through onTabIconError.
                    ivImg.setFailureListener { e -> onTabIconError(adapter, item, index, ivImg, e) }
                    ivImg.setAnimationFromUrl(item.tabActionList[index]?.iconLottieZip)
                    ivImg.playAnimation()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            tvText?.text = item.tabActionList[index].text1
            // Only the first tab decides the guide. If its action code is 13 and is_guide is 1,
            // the welfare-center guide is offered anchored at that cell; otherwise the new-guide
            // flag is set to false in preferences.
            if (index == 0) {
                if (item.tabActionList[index].actionCode == 13 && item.tabActionList[index].is_guide == 1) {
                    NewGuideManager.getInstance().tryShowWelfareCenterGuide(adapter.mActivity, gridItem)
                } else {
                    SharedPreferMagic.getInstance().setShowNewGuide(false)
                }
            }
        }

        /**
         * Fallback for a failed Lottie load. It shows iconUrl with Glide and logs the error
         * message under the tag LottieView when the message is not null.
         */
        private fun onTabIconError(
            adapter: UpWelfareCenterIndexAdapter,
            item: BeanWelfareCenter.DataBean,
            index: Int,
            ivImg: LottieAnimationView,
            e: Throwable?
        ) {
            GlideUtils.displayImage(adapter.mActivity, item.tabActionList[index].iconUrl, ivImg)
            if (e != null) {
                val message = e.message
                if (message != null) {
                    Log.e("LottieView", message)
                }
            }
        }

        private fun onTabItemClick(item: BeanWelfareCenter.DataBean, adapter: UpWelfareCenterIndexAdapter, position: Int) {
            // Repeated taps judged too fast by ViewUtil.isFastClick are dropped before any action
            // or report.
            if (ViewUtil.isFastClick()) {
                return
            }
            // A tab with action code 20 triggers onBackRefresh first. Every tab then runs its own
            // BeanAction and reports its click_id.
            if (item.tabActionList[position].actionCode == 20) {
                adapter.onBackRefresh?.invoke()
            }
            ActionUtils.handleAction(adapter.mActivity, item.tabActionList[position])
            StatisticsMagic.getInstance().reportClick(adapter.mActivity, item.tabActionList[position].click_id)
        }

        /**
         * Re-applies the whole grid style on every bind: no background, divider hidden, 48 by 48
         * icons, text size 13, and the action background with custom dot colors.
         */
        override fun onBind(position: Int) {
            // A missing item leaves the holder as it was.
            val item = getItem(position) ?: return
            binding.gridViewpager.setBackgroundResource(0)
            binding.line.visibility = View.GONE
            binding.gridViewpager.setPagerMarginHorizontal(4)
            binding.gridViewpager.setPagePaddingHorizontal(0)
            binding.gridViewpager.setPagerMarginTop(5)
            binding.gridViewpager.setImageHeight(48)
            binding.gridViewpager.setImageWidth(48)
            binding.gridViewpager.setPointMarginPage(5)
            binding.gridViewpager.setPagePaddingVertical(14)
            binding.gridViewpager.setTextSize(13)
            binding.gridViewpager.setPagerBg(R.drawable.ic_up_welfare_center_action_bg)
            binding.gridViewpager.setPointSelectColor(Color.parseColor("#21B98A"))
            binding.gridViewpager.setPointNormalColor(Color.parseColor("#CDEAEC"))
            // Captured so the loader and click lambdas can reach the outer adapter and this
            // holder.
            val adapter = this@UpWelfareCenterIndexAdapter
            val holder = this
            // The cell count comes from tabActionList.size, and show() is called last, after the
            // count, columns, dots, loader and click listener are configured.
            binding.gridViewpager.setDataAllCount(item.tabActionList.size)
                .setColumnCount(5)
                .setPointBgRes(R.drawable.shape_cdeaec_co10)
                .setImageTextLoaderInterface { gridItem, ivImg, tvText, index ->
                    bindTabItem(holder, item, adapter, gridItem, ivImg, tvText, index)
                }
                .setGridItemClickListener {
                    onTabItemClick(item, adapter, it)
                }.show()
        }
    }

    // 头部样式 - 轮播图 +  切换
    inner class TopHolder(val binding: ItemUpWelfareCenterIndexTopBinding) : HMBaseViewHolder(binding.root) {
        /**
         * Runs the user-card part only when bgInfo is present; the banner part below depends only
         * on bannerList.
         */
        override fun onBind(position: Int) {
            val bgInfo: BeanWelfareCenter.BgInfoBean? = getItem(position).bgInfo
            val bannerList: List<JBeanIndexIndex.BannerBean>? = getItem(position).bannerList

            if (bgInfo != null) {
                val adapter = this@UpWelfareCenterIndexAdapter
                // Without bg_img the content is padded down by the status bar height; with an
                // image, the top padding is 0.
                binding.root.setPadding(
                    0, if (bgInfo.bg_img.isNullOrEmpty()) DisplayUtils.getStatusBarHeight(adapter.mActivity.resources) else 0, 0, 0
                )
                binding.clUser.visibility = if (bgInfo.isShowUser) View.VISIBLE else View.GONE
                // With bg_img, the height is the screen width divided by proportion; for example,
                // width 1080 and proportion 2 gives 540 px. Without bg_img the height wraps its
                // content.
                binding.ivTopBanner.layoutParams.height =
                    if (bgInfo.bg_img.isNullOrEmpty()) ViewGroup.LayoutParams.WRAP_CONTENT else (ScreenUtils.getScreenWidth() / bgInfo.proportion).toInt()
                GlideUtils.displayImage(adapter.mActivity, bgInfo.bg_img, binding.ivTopBanner)
                // Logged out shows the login prompt, the default avatar and an unsigned button.
                // Logged in shows the nickname, the account line only when there is a username,
                // and a button state that follows clockedIn.
                val user = UserMagic.getInstance().getUser()
                if (user == null) {
                    binding.tvNickname.setText(R.string.login_register)
                    binding.tvAccount.visibility = View.GONE
                    binding.ivAvatar.setImageResource(R.mipmap.img_user_default)
                    binding.tvSign.isSelected = false
                    binding.tvSign.text = adapter.mActivity.getString(R.string.sign_in)
                } else {
                    binding.tvNickname.text = user.nickname
                    binding.tvAccount.visibility =
                        if (user.username.isNullOrEmpty()) View.GONE else View.VISIBLE
                    // The account text is the localized prefix followed directly by the username.
                    binding.tvAccount.text = adapter.mActivity.getString(R.string.account_number) + user.username
                    GlideUtils.loadAvatar(adapter.mActivity, user.avatar, binding.ivAvatar)
                    // Both the selected state and the label follow clockedIn, so they always
                    // agree.
                    binding.tvSign.isSelected = user.clockedIn
                    binding.tvSign.text = if (user.clockedIn) adapter.mActivity.getString(R.string.signed_in) else adapter.mActivity.getString(
                        R.string.sign_in
                    )
                }
                // The user captured at bind time (null when logged out) goes to the closure with
                // bgInfo.click_id and true.
                binding.clUser.clickEventWithContext(
                    bgInfo.click_id, true, action = UpWelfareCenterIndexAdapterTopHolderOnBindClosure1x1(user, adapter))
                // Only the first tap in each 500 ms window passes. A null user opens
                // LoginActivity; a logged-in user runs action code 1014. The user was read at bind
                // time, so the branch only changes after a rebind.
                RxView.clicks(binding.tvSign).throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe {
                        if (user == null) {
                            LoginActivity.start(adapter.mActivity)
                        } else {
                            var bean = BeanAction()
                            bean.actionCode = 1014
                            ActionUtils.handleAction(adapter.mActivity, bean)
                        }
                    }

            }
            // The banner block is shown only for a non-empty bannerList, whether or not bgInfo
            // exists.
            binding.flBanner.visibility = if (bannerList.isNullOrEmpty()) View.GONE else View.VISIBLE
            if (!bannerList.isNullOrEmpty()) {
                binding.banner.addBannerLifecycleObserver(mActivity as LifecycleOwner)
                binding.banner.setAdapter(BannerImageAdapter(mActivity, bannerList))
                val wh = DisplayUtils.getScreenSize(mActivity)
                // 定死宽度
                binding.banner.setHeight(wh[0], bannerList[0].scale)
                // Pages advance every 5000 ms. Dots are 6 dp high, 6 dp wide normally and 10 dp
                // when selected, with 4 dp between them.
                binding.banner.setLoopTime(5000)
                binding.banner.setIndicator(binding.indicator, false)
                binding.banner.setIndicatorSelectedColor(Color.parseColor("#F05F29"))
                binding.banner.setIndicatorNormalColor(Color.parseColor("#33000000"))
                binding.banner.setIndicatorWidth(BannerUtils.dp2px(6f), BannerUtils.dp2px(10f))
                binding.banner.setIndicatorHeight(BannerUtils.dp2px(6f))
                binding.banner.setIndicatorSpace(BannerUtils.dp2px(4f))
            }
            // 金刚移动 flBanner,clUser
            var offset = if (binding.flBanner.visibility == View.VISIBLE || binding.clUser.visibility == View.VISIBLE) {
                30f
            } else {
                0f
            }
            ViewUtil.setMarginBottom(binding.ivTopBanner, SizeUtils.dp2px(offset))

        }

    }

    /**
     * A titled card whose viewType chooses the nested list's adapter, layout, spacing and data;
     * type 43 shows a coin banner instead.
     */
    inner class ItemHolder(val binding: ItemUpWelfareCenterListBinding) : HMBaseViewHolder(binding.root) {


        override fun onBind(position: Int) {
            val item = getItem(position)
            // A null item throws NullPointerException here.
            bindTopStyle(item!!, binding.includeTop)
            bindBottomStyle(item, binding.includeBottom)

            // outer
            ViewUtil.setMargins(binding.rv, 0, 0, 0, 0)
            ViewUtil.setMargins(binding.clContent, SizeUtils.dp2px(2f), 0, SizeUtils.dp2px(2f), 0)

            // The default inner adapter is UpWelfareCenterListAdapter keyed by view type; types
            // 44, 46 and 38 replace it.
            var adapter: BaseVBAdapter<*> = UpWelfareCenterListAdapter(mActivity, item.viewType)
            var datas: List<*>? = null

            var lm: RecyclerView.LayoutManager? = null
            // The card background defaults to the list background, and only the type 24 branch
            // sets it to 0.
            var clContentBg: Int = R.drawable.ic_welfare_center_list_bg

            // 横幅banner
            if(item.viewType == 43){
                // Type 43 feeds img_web to the coin banner and returns before any list, background
                // or adapter setup below runs.
                binding.includeTop.mBanner.visibility = View.VISIBLE
                binding.includeTop.mBanner.setAdapter(UpWelfareCenterCoinBannerAdapter(mActivity, item.img_web))
                binding.includeTop.mBanner.addBannerLifecycleObserver(mActivity as LifecycleOwner)
                binding.includeTop.mBanner.setIndicatorSpace(BannerUtils.dp2px(3f))
                binding.includeTop.mBanner.setBannerRound(BannerUtils.dp2px(10f))
                return
            }else{
                binding.includeTop.mBanner.visibility = View.GONE
            }

            // 清掉item offset
            if (binding.rv.itemDecorationCount > 0) {
                binding.rv.removeItemDecorationAt(0)
            }
            when (item.viewType) {
                24 -> {
                    binding.includeTop.ivTop.visibility = View.GONE
                    binding.includeTop.tvMore.visibility = View.GONE
                    binding.clContent.setBackgroundResource(0)
                    // Four columns unless there are exactly three tabs; for example, 3 tabs give 3
                    // columns and 5 give 4.
                    lm = GridLayoutManager(mActivity, if (item.tabActionList.size != 3) 4 else 3)
                    datas = item.tabActionList
                    ViewUtil.setMargins(binding.clContent, SizeUtils.dp2px(4f), 0, SizeUtils.dp2px(4f), 0)
                    clContentBg = 0
                }
                36 -> {
                    ViewUtil.setMargins(
                        binding.rv,
                        SizeUtils.dp2px(14f),
                        SizeUtils.dp2px(6f),
                        SizeUtils.dp2px(14f),
                        SizeUtils.dp2px(20f)
                    )
                    // Two-column grid of tabActionList inside 14 dp side margins, with a
                    // decoration built from 14 dp, 11 dp and false.
                    lm = GridLayoutManager(mActivity, 2)
                    datas = item.tabActionList
                    binding.rv.addItemDecoration(
                        RecycleViewItemDecoration(
                            SizeUtils.dp2px(14f),
                            SizeUtils.dp2px(11f),
                            false
                        )
                    )
                }
                44 -> {
                    // Horizontal row of card648List. The 3 dp side padding with clipToPadding off
                    // lets items scroll into the padding instead of being cut at it.
                    adapter = Up648GiftBagAdapter(mActivity)
                    ViewUtil.setMargins(
                        binding.rv,
                        0,
                        SizeUtils.dp2px(8f),
                        0,
                        SizeUtils.dp2px(18f)
                    )
                    lm = LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false)
                    binding.rv.setPadding(SizeUtils.dp2px(3f), 0, SizeUtils.dp2px(3f), 0)
                    binding.rv.addItemDecoration(
                        RecycleViewItemDecoration(
                            0,
                            SizeUtils.dp2px(12f),
                            true
                        )
                    )
                    binding.rv.setClipToPadding(false)
                    datas = item.card648List
                }

                46 -> {
                    // Vertical bountyTaskList through BountyQuestAdapter, with a decoration built
                    // from 20 dp, 0 and false.
                    adapter = BountyQuestAdapter(mActivity)
                    lm = LinearLayoutManager(mActivity)
                    ViewUtil.setMargins(
                        binding.rv,
                        SizeUtils.dp2px(13f),
                        SizeUtils.dp2px(8f),
                        SizeUtils.dp2px(13f),
                        SizeUtils.dp2px(18f)
                    )
                    binding.rv.addItemDecoration(RecycleViewItemDecoration(SizeUtils.dp2px(20f), 0, false))
                    binding.rv.setNestedScrollingEnabled(false)
                    datas = item.bountyTaskList
                }

                39-> {
                    // Vertical hotAct list with the default adapter and small top and bottom
                    // margins.
                    lm = LinearLayoutManager(mActivity)
                    ViewUtil.setMargins(binding.rv, 0, SizeUtils.dp2px(2f), 0, SizeUtils.dp2px(8f))
                    datas = item.hotAct
                }


                37 -> {
                    // A negative 5 dp top margin pulls the list up toward the header.
                    ViewUtil.setMargins(binding.rv, 0, -SizeUtils.dp2px(5f), 0, 0)
                    lm = LinearLayoutManager(mActivity)
                    datas = item.tabActionList
                }

                38-> {
                    // UpGameListAdapter with type 6 shows gameList as a horizontal row, padded 2
                    // dp with clipping off.
                    adapter = UpGameListAdapter(mActivity)
                    adapter.setType(6)
                    lm = LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false)
                    binding.rv.addItemDecoration(
                        RecycleViewItemDecoration(
                            SizeUtils.dp2px(17f),
                            SizeUtils.dp2px(10f),
                            true
                        )
                    )
                    binding.rv.setPadding(SizeUtils.dp2px(2f), 0, SizeUtils.dp2px(2f), 0)
                    binding.rv.setClipToPadding(false)
                    datas = item.gameList
                }
            }
			
			// Applied after the branch, so the 0 chosen for type 24 clears the background.
			binding.clContent.setBackgroundResource(clContentBg)
            // lm stays null only for a type with no branch, which then keeps the previous layout
            // manager.
            if (lm != null) {
                binding.rv.layoutManager = lm
            }
            // No item animator and no nested scrolling, so rebinding does not animate and the
            // outer list handles scrolling.
            binding.rv.setItemAnimator(null)
            binding.rv.setNestedScrollingEnabled(false)
            binding.rv.adapter = adapter
            // The unchecked cast lets one call feed whichever inner adapter was chosen, so datas
            // must hold that adapter's item type.
            adapter.setEnableFooter(false)
            @Suppress("UNCHECKED_CAST")
            (adapter as BaseVBAdapter<Any?>).addItems(datas as List<Any?>?, true)
        }
    }



    /**
     * Shares the header and footer binding with ItemHolder, then hands signInList and a closure
     * holding the adapter and this holder to signInView.
     */
    inner class GameSignInHolder(val binding: ItemWelfareCenterIndexGameSignInBinding) :HMBaseViewHolder(binding.root){
        override fun onBind(position: Int){
            val item = getItem(position)
            // A null item throws NullPointerException here, as in ItemHolder.
            bindTopStyle(item!!, binding.includeTop)
            bindBottomStyle(item, binding.includeBottom)
            binding.signInView.setData(item.signInList, UpWelfareCenterIndexAdapterGameSignInHolderOnBindClosure(this@UpWelfareCenterIndexAdapter, this))
        }
    }


}
