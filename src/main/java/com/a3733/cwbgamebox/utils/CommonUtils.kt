/*
 * Holds stateless helpers for game detail and search screens: some fill tag rows, flow layouts and
 * RecyclerViews, and others drive gift, coupon and welfare claiming. The claim flows share one
 * order of steps. The activity is checked, a progress dialog is shown, and then an account list is
 * fetched through HttpApi. With exactly one account the claim goes out at once; otherwise a
 * selection dialog is shown, and the picked account is passed to getGift or getCoupon. Network
 * results are handled inside the closure classes passed to HttpApi, and they reach callers through
 * GetGiftCallBack, GetCouponCallBack or the lambdas handed in.
 */
package com.a3733.cwbgamebox.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import cn.luhaoming.libraries.util.ActivityUtils
import cn.luhaoming.libraries.util.DisplayUtils
import cn.luhaoming.libraries.util.ProgressDialogUtils
import cn.luhaoming.libraries.util.ToastUtils
import cn.luhaoming.libraries.util.ViewUtil
import cn.luhaoming.libraries.widget.TagGroup
import com.a3733.cwbgamebox.adapter.GameCommentAdapter
import com.a3733.cwbgamebox.adapter.UpGameListAdapter
import com.a3733.cwbgamebox.bean.BeanWelfareDetails
import com.a3733.cwbgamebox.widget.dialog.SignTaskDoneDialog
import com.a3733.cwbgamebox.widget.dialog.WelfareGetSuccessDialog
import com.a3733.cwbgamebox.widget.rvmanager.TotalWidthLayoutManager
import com.a3733.gamebox.R
import com.a3733.gamebox.adapter.CwbGameScreenshotsAdapter
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.bean.BeanAction
import com.a3733.gamebox.bean.BeanCard
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanAllCoupon
import com.a3733.gamebox.bean.JBeanGameDetail
import com.a3733.gamebox.bean.JBeanXiaoHaoChooseAccount
import com.a3733.gamebox.bean.cy.BeanComment
import com.a3733.gamebox.bean.local.LBeanSearchHistory
import com.a3733.gamebox.download.DownloadMagic
import com.a3733.gamebox.magic.GreenDaoMagic
import com.a3733.gamebox.okserver.download.DownloadInfo
import com.a3733.gamebox.ui.MainActivity
import com.a3733.gamebox.util.ActionUtils
import com.a3733.gamebox.util.AppUtils
import com.a3733.gamebox.util.DialogManager
import com.a3733.gamebox.util.jk.OnListener2
import com.a3733.gamebox.widget.dialog.XiaohaoCouponSelectDialog
import com.a3733.gamebox.widget.dialog.XiaohaoGiftSelectDialog
import com.arc.fast.view.FastFlowAdapter
import com.arc.fast.view.FastFlowLayout
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer

/**
 * Has no fields, so calls from different screens share no state beyond what the libraries it calls
 * keep.
 */
object CommonUtils {

    /**
     * Makes two passes over the tags: the first picks specialTitle, and the second builds one view
     * per tag and receives that title.
     */
    fun addSpecialTags(mActivity: Activity, layoutTag: LinearLayout, info: JBeanGameDetail.ExtraInfo?) {
        // Clearing first makes repeated calls replace the row instead of appending to it; a null
        // info or null tag list leaves the row empty.
        layoutTag.removeAllViews()
        var specialTitle = ""
        // Tag 7 passes the filter but never changes specialTitle. Later tag-5 titles overwrite
        // earlier ones, so tags 5 "A", 5 "", 5 "B" give "B".
        info?.specialTag?.let { tags ->
            tags.filter { it.tag == 5 || it.tag == 7 }.forEach {
                if (it.tag == 5 && !TextUtils.isEmpty(it.title)) specialTitle = it.title
            }
            tags.forEachIndexed { index, bean ->
                val tagStyle = if (bean.tag == 5) 11 else 10
                val view = AppUtils.createTagView(
                    mActivity, index, bean.title, specialTitle, 0,
                    tagStyle, R.drawable.bg_home_tag, R.color.color_21b98a, 0, true
                )
                layoutTag.addView(view)
                // The margin is set after addView, because it needs the layout params that the
                // parent assigns.
                ViewUtil.setMarginRight(view, SizeUtils.dp2px(8F))
            }
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun setFastFlowLayoutAdapter(mActivity: Activity, flow1: FastFlowLayout,
                                 list: List<LBeanSearchHistory>, listener: TagGroup.OnTagClickListener?) {
        // Removing the old children and collapsing the layout before setting a new adapter keeps
        // an earlier history list and its expanded state from carrying over.
        flow1.removeAllViews()
        flow1.isExpand = false
        // Item binding, tag clicks and the fold view are passed to the three closure classes; only
        // the second closure receives the listener.
        flow1.setAdapter(FastFlowAdapter(
            R.layout.item_tag_search_history, list,
            CommonUtilsSetFastFlowLayoutAdapterClosure(mActivity),
            CommonUtilsSetFastFlowLayoutAdapterClosure2(listener, mActivity),
            R.layout.view_item_fold, null, CommonUtilsSetFastFlowLayoutAdapterClosure3
        ))
    }

    /**
     * Does nothing for a null card. The progress dialog is shown before the request, and the
     * response is handled by the closure that receives the card.
     */
    fun setGiftCodeCopyDialog(mActivity: Activity, card: BeanCard?) {
        if (card != null) {
            ProgressDialogUtils.show(mActivity)
            val gameId = card.gameId
            HttpApi.getInstance().getGiftCodeCopyInfo(mActivity, gameId, CommonUtilsSetGiftCodeCopyDialogClosure1x1(mActivity, card))
        }
    }

    /**
     * Nothing is saved if the session or the DAO is null.
     */
    fun saveSearchHistory(queryText: String, type: Int, id: String, bigId: String) {
        GreenDaoMagic.getInstance()?.daoSession?.let { session ->
            session.lBeanSearchHistoryDao?.let {
                // The second field joins the query and type, so "rpg" with type 2 gives "rpg2";
                // the timestamp is the moment of saving.
                it.insertOrReplace(
                    LBeanSearchHistory(
                        null, "$queryText$type", queryText, System.currentTimeMillis(),
                        type, id, bigId
                    )
                )
            }
        }
    }

    fun setUnderlineText(textView: TextView){
        // Assigning flags replaces any flags already set with the underline alone, so
        // anti-aliasing has to be turned back on in the next line.
        textView.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        textView.paint.isAntiAlias = true
    }

    /**
     * Returns null when bean is null or the activity is destroyed; otherwise it returns the
     * dialog, which is already shown.
     */
    internal fun showWelfareGetSuccessDialog(activity: Activity?, bean: BeanWelfareDetails.DataBean?, game: BeanGame?) : WelfareGetSuccessDialog?{
        var dialog: WelfareGetSuccessDialog? = null
        bean?.let {
            if (ActivityUtils.isDestroyed(activity)) return null
            dialog = WelfareGetSuccessDialog(activity!!, bean, game)
            dialog?.show()
        }
        return dialog
    }

    internal fun showCouponAccountSelect(activity: Activity?, list: List<JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean>?, coupon: JBeanAllCoupon.DataBean.BeanAllCoupon?, btnStyle: Boolean = false, back: GetCouponCallBack? = null){
        // Exactly one account skips the dialog and claims with that account's id. A null list, an
        // empty list or several accounts all take the dialog path.
        if (list?.size == 1) {
            getCoupon(activity!!, coupon, list[0].id.toString(), btnStyle, back)
        } else {
            // The destroyed check guards only the dialog path.
            if (ActivityUtils.isDestroyed(activity)) return
            val dialog = XiaohaoCouponSelectDialog(activity!!)
            dialog.setCoupon(coupon)
            dialog.initData(list, null)
            // btnStyle is passed both to the dialog and to the later getCoupon call, so both
            // places render with the same style.
            dialog.setBtnStyle(btnStyle)
            dialog.setOnSelectListener { bean->
                takeCouponWithAccount(activity, coupon, btnStyle, back, bean)
            }
            dialog.show()
        }
    }

    fun showGiftAccountSelect(activity: Activity?, card: BeanCard?, list: List<JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean>?, btnStyle: Boolean, back: GetGiftCallBack? = null) {
        // This check runs before both paths, unlike in showCouponAccountSelect.
        if (ActivityUtils.isDestroyed(activity)) return
        if (list?.size == 1) {
            // With one account the claim is made only when the card has a non-null id; otherwise
            // nothing happens.
            card?.id?.run {
                getGift(activity!!, this, list[0].id.toString(), btnStyle, back)
            }
        } else {
            val dialog = XiaohaoGiftSelectDialog(activity!!)
            dialog.initData(list, null)
            dialog.setOnSelectListener { bean: JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean? ->
                takeGiftWithAccount(card, activity, btnStyle, back, bean)
            }
            // Closing the selection dialog in any way also dismisses the shared progress dialog.
            dialog.setOnDismissListener { di: DialogInterface ->
                onGiftDialogDismissed(
                    di
                )
            }
            dialog.show()
        }
    }

    private fun takeCouponWithAccount(activity: Activity, coupon: JBeanAllCoupon.DataBean.BeanAllCoupon?, btnStyle: Boolean, back: GetCouponCallBack?, bean: JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean?) {
        // A null selection is ignored.
        bean?.run { getCoupon(activity, coupon, id.toString(), btnStyle, back) }
    }

    private fun takeGiftWithAccount(
        card: BeanCard?, activity: Activity, btnStyle: Boolean, back: GetGiftCallBack?,
        bean: JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean?
    ) {
        // A claim needs a selected account, a card and a non-null card id; if any of them is
        // missing, the call returns silently.
        if (bean != null && card != null) {
            card.id?.run {
                getGift(activity, this, bean.id.toString(), btnStyle, back)
            }
        }
    }

    private fun onGiftDialogDismissed(di: DialogInterface) {
        ProgressDialogUtils.dismiss()
    }

    internal fun showSignTaskDone(activity: Activity?, game: BeanGame?, code: String?, card: BeanCard?) {
        if (ActivityUtils.isDestroyed(activity)) return
        // Fills in a missing game title from the card before the dialog reads it. titlegame is
        // used unless it is empty, and then game_title is used; a null game is left as is.
        if (game?.title.isNullOrEmpty()) {
            game?.title = if(card?.titlegame.isNullOrEmpty()) card?.game_title else card?.titlegame
        }
        val dialog = SignTaskDoneDialog(activity!!, game, code)
        // Only the button background is set here; game and code go to the constructor.
        dialog.setBtnBg(R.drawable.shape_gradient_0fb089_5be06f_co29)
        dialog.show()
    }

    private fun getGift(activity: Activity, giftId: String, accountId: String, btnStyle: Boolean, back: GetGiftCallBack?) {
        HttpApi.getInstance().getGift(giftId, accountId, activity, CommonUtilsGetGiftClosure(back, btnStyle, activity))
    }

    private fun getCoupon(activity: Activity, coupon: JBeanAllCoupon.DataBean.BeanAllCoupon?, accountId: String, btnStyle: Boolean, back: GetCouponCallBack?) {
        // The coupon id goes through toString on a nullable value, so a null coupon or id is sent
        // as the text "null".
        HttpApi.getInstance().getCoupon(
            activity,
            coupon?.id.toString(),
            accountId,
            CommonUtilsGetCouponClosure(activity, btnStyle, back, coupon)
        )
    }

    /**
     * onFail has an empty default, so a lambda can implement onSuccess alone.
     */
    fun interface GetGiftCallBack {
        fun onSuccess(card: BeanCard?, msg: String?)
        fun onFail(code: Int, msg: String?) {}
    }

    private fun takeGift(activity: Activity, card: BeanCard?, type: Int, back: GetGiftCallBack? = null) {
        // Passes "0" in the position where getGift passes the chosen account id, and also forwards
        // type.
        HttpApi.getInstance().takeGift(card?.id, "0", activity, type, CommonUtilsTakeGiftClosure(activity, card, back))
    }

    fun taskAll648Welfare(activity: Activity?, game: BeanGame?, onGetSuccess: (BeanWelfareDetails.DataBean) -> Unit, onFinish: ((Boolean) -> Unit)? = null) {
        // checkXiaoHao requests accounts with flag true. The first closure gets the dialog, and
        // the second gets the chosen account together with the caller's success and finish
        // lambdas.
        ProgressDialogUtils.show(activity)
        checkXiaoHao(activity, game?.id, true, CommonUtilsTaskAll648WelfareClosure,
            CommonUtilsTaskAll648WelfareClosure2(activity, game, onGetSuccess, onFinish))
    }

    private fun checkXiaoHao(activity: Activity?, gameId: String?, flag: Boolean, onDialog: (XiaohaoCouponSelectDialog)->Unit,
                             onSelect: (JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean?)->Unit) {
        // The boolean flag is sent as 1 or 0.
        HttpApi.getInstance().getGameXiaoHaoAccounts(
            activity, gameId, if (flag) 1 else 0, CommonUtilsCheckXiaoHaoClosure(onSelect, activity, onDialog)
        )
    }

    fun doTakeCoupon(activity: Activity?, coupon: JBeanAllCoupon.DataBean.BeanAllCoupon?, type: Int,
                     needInstall: Boolean = true, fromDetail: Boolean = false,  back: GetCouponCallBack? = null) {
        // A destroyed activity or a failed login check ends the call before any dialog or request;
        // a null coupon does nothing.
        if (!ActivityUtils.isDestroyed(activity)) {
            if (!ActionUtils.checkLogin(activity, true)) return
            coupon?.run {
                // A game without a download address skips the install check and fetches accounts
                // at once.
                if (game?.downA.isNullOrEmpty()) {
                    ProgressDialogUtils.show(activity)
                    HttpApi.getInstance().getGameXiaoHaoAccounts(
                        activity, coupon.game?.id, type, CommonUtilsDoTakeCouponClosure(activity, coupon, fromDetail, back)
                    )
                } else {
                    // An install check is only made when needInstall is true. A missing package
                    // shows a toast and tip dialog 3 instead of requesting. The two fetch paths
                    // use different closure classes.
                    if (needInstall && !PackageUtils.isPackageInstalled(activity!!, game?.packageName)) {
                        ToastUtils.show(activity, "使用需登录游戏，领取前请先下载安装～")
                        DialogManager.getInstance().showCouponTipDialog(activity, 3, game, "", fromDetail)
                    } else {
                        ProgressDialogUtils.show(activity)
                        HttpApi.getInstance().getGameXiaoHaoAccounts(
                            activity, coupon.game?.id, type, CommonUtilsDoTakeCouponClosure2(activity, coupon, fromDetail, back)
                        )
                    }
                }
            }
        }
    }

    /**
     * Unlike doTakeGift, this makes no destroyed or login check; it shows progress and fetches the
     * card's accounts directly.
     */
    fun doTakeDetail648Gift(activity: Activity?, card: BeanCard?, listener: OnListener2<BeanCard, String>?) {
        ProgressDialogUtils.show(activity)
        HttpApi.getInstance().getCardXiaoHaoAccounts(activity, card?.id, CommonUtilsDoTakeDetail648GiftClosure(listener, activity, card))
    }

    fun doTakeGift(activity: Activity?, card: BeanCard?, type: Int, back: GetGiftCallBack? = null) {
        if (!ActivityUtils.isDestroyed(activity)) {
            if (!ActionUtils.checkLogin(activity, true)) return
            val game: BeanGame? = card?.game
            var cardpass = card?.cardpass
            // A null cardpass is normalised to the empty string, so only a real code skips the
            // request.
            cardpass = if (null == cardpass) "" else cardpass
            // A card that already has a code shows the completion dialog with that code and makes
            // no request.
            if (!cardpass.isEmpty()) {
                showSignTaskDone(activity!!, game, cardpass, card)
                return
            }
            // Type 1 claims at once through takeGift, with no account lookup or install check.
            if (type == 1) {
                takeGift(activity!!, card, type, back)
            } else {
                if (game?.downA.isNullOrEmpty()) {
                    ProgressDialogUtils.show(activity)
                    HttpApi.getInstance().getCardXiaoHaoAccounts(
                        activity, card?.id, CommonUtilsDoTakeGiftClosure2(activity, card, back)
                    )
                } else {
                    // Here the install check is not optional as it is for coupons; a missing
                    // package shows gift tip dialog 1.
                    if (!PackageUtils.isPackageInstalled(activity!!, card?.game?.packageName)) {
                        DialogManager.getInstance().showGiftTipDialog(activity, card?.game, 1)
                    } else {
                        ProgressDialogUtils.show(activity)
                        HttpApi.getInstance().getCardXiaoHaoAccounts(
                            activity, card?.id, CommonUtilsDoTakeGiftClosure(activity, card, back)
                        )
                    }
                }
            }
        }
    }

    /**
     * Only the onResult lambda is handed to the closure, so failure handling happens inside the
     * closure.
     */
    internal fun get648Welfare(activity: Activity?,  gameId: String?, accountId: String?, onResult: (BeanWelfareDetails.DataBean)->Unit){
        HttpApi.getInstance().get648Welfare(activity, gameId, accountId,
            CommonUtilsGet648WelfareClosure(onResult)
        )
    }

    fun getDownloadInfo(game: BeanGame?): DownloadInfo? {
        // A null game or an empty id returns null without querying DownloadMagic.
        return if (game == null || TextUtils.isEmpty(game.id)) {
            null
        } else DownloadMagic.getInstance().getDownloadInfo(game.id)
    }

    fun getVideoThumb(game: BeanGame?): String? {
        // Returns an empty string rather than null when the game or its thumb is missing.
        return if (!TextUtils.isEmpty(game?.videoThumb)) game?.videoThumb else ""
    }

    fun openMainWithAction(activity: Activity?) {
        val beanAction = BeanAction()
        // Action code 17 is handled first, and then the stack is unwound to MainActivity.
        beanAction.setActionCode(17)
        ActionUtils.handleAction(activity, beanAction)
        // With false, activities above MainActivity are finished while MainActivity itself stays.
        com.blankj.utilcode.util.ActivityUtils.finishToActivity(MainActivity::class.java, false)
    }

    fun updateCommentSupport(adapter: GameCommentAdapter?, comment: BeanComment) {
        adapter?.apply {
            items?.let { items ->
                for ((position, item) in items.withIndex()) {
                    if (item.commentId == comment.commentId) {
                        item.isSupport = comment.isSupport
                        item.supportCount = comment.supportCount
                        adapter.notifyItemChanged(position)
                    }
                }
            }
        }
    }

    /**
     * Returns true only when it left fullscreen, so a caller can consume the back press;
     * fullscreen is recognised by the sensor-landscape orientation.
     */
    fun exitFullscreen(mActivity: Activity): Boolean {
        if (mActivity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            mActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            val contentView = mActivity.findViewById<ViewGroup>(android.R.id.content)
            val componentView = mActivity.findViewById<View>(JCVideoPlayer.FULLSCREEN_ID)
            // The fullscreen player view must be taken out of the content root before backPress
            // runs.
            contentView.removeView(componentView) // 将播放窗体移除
            JCVideoPlayer.backPress()
            return true
        }
        return false
    }

    fun setCDetailAlbum(mActivity: Activity, game: BeanGame?, rvImages: RecyclerView,
                        ivShowMore: View, flGameAlbum: View, ) {
        // The whole album block is hidden when there is no morepic or its big list is empty.
        if(game?.morepic == null || CollectionUtils.isEmpty(game.morepic.big)){
            flGameAlbum.visibility = View.GONE
            return
        }
        flGameAlbum.visibility = View.VISIBLE
        val adapter = CwbGameScreenshotsAdapter(mActivity, true)
        adapter.setOnItemClickedListener(CommonUtilsSetCDetailAlbumClosure(rvImages, adapter, mActivity, game))
        val layoutManager = TotalWidthLayoutManager(mActivity)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rvImages.layoutManager = layoutManager
        rvImages.adapter = adapter
        rvImages.isNestedScrollingEnabled = false
        (rvImages.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        (rvImages.itemAnimator as SimpleItemAnimator).changeDuration = 0
        adapter.setData(game)
        // The width check waits one second so the layout manager has measured the items before
        // totalWidth is read.
        rvImages.postDelayed({ updateAlbumFooter(layoutManager, ivShowMore, adapter) }, 1000)
    }

    private fun updateAlbumFooter(layoutManager: TotalWidthLayoutManager, ivShowMore: View, adapter: CwbGameScreenshotsAdapter) {
        // The threshold is the screen width minus 50dp. For example, on a 1080px screen at density
        // 3 it is 930px: a total of 1200px hides the more button, while 800px shows it and drops
        // the footer.
        if (layoutManager.totalWidth > ScreenUtils.getScreenWidth() - DisplayUtils.dp2px(50F)) {
            ivShowMore.visibility = View.GONE
        } else {
            ivShowMore.visibility = View.VISIBLE // 更多按钮
            adapter.setShowFooter(false)
            adapter.notifyDataSetChanged()
        }
    }

    fun setRecommendGames(mActivity: Activity, list: List<BeanGame>?, rvRecommendGame: RecyclerView) {
        // A null or empty list returns before the RecyclerView is set up, so an earlier adapter
        // stays.
        if (CollectionUtils.isEmpty(list)) return
        // A horizontal grid with span 3 lays the games out in three rows that scroll sideways.
        rvRecommendGame.layoutManager = GridLayoutManager(mActivity, 3, LinearLayoutManager.HORIZONTAL, false)
        rvRecommendGame.itemAnimator = null
        rvRecommendGame.isNestedScrollingEnabled = false
        rvRecommendGame.clipToPadding = false
        val adapter = UpGameListAdapter(mActivity)
        adapter.setType(5)
        adapter.setBtnStatus(1)
        adapter.setEnableFooter(false)
        rvRecommendGame.adapter = adapter
        adapter.addItems(list, true)
    }

    /**
     * Like GetGiftCallBack, it lets a lambda supply only onSuccess.
     */
    fun interface GetCouponCallBack {
        fun onSuccess(coupon: JBeanAllCoupon.DataBean.BeanAllCoupon?, msg: String?)
        fun onFail(code: Int, msg: String?) {}
    }
}
