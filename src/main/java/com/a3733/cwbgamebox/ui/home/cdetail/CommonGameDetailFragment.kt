/*
 * Fills one game's detail page from a detail bean and an album flag, both read from the fragment's
 * arguments. The view setup subscribes to bus events, wires throttled click handlers and creates
 * the welfare and server adapters. It then calls initView(dataBean), which fills each section and
 * hides any section whose data is empty. Top comments sit in commentAdapter, and later like,
 * delete and nickname events edit that adapter in place until onDestroyView disposes the
 * subscriptions. Recommended games arrive later from HttpApi and are drawn only in its success
 * callback.
 */
package com.a3733.cwbgamebox.ui.home.cdetail

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.ActivityUtils
import cn.luhaoming.libraries.util.DisplayUtils
import cn.luhaoming.libraries.util.ViewUtil
import com.a3733.cwbgamebox.adapter.DetailOpenServerInnerAdapter
import com.a3733.cwbgamebox.adapter.GameCommentAdapter
import com.a3733.cwbgamebox.adapter.GameDetailOnlyWelfareAdapter
import com.a3733.cwbgamebox.adapter.UpGameListAdapter
import com.a3733.cwbgamebox.event.GameCommentDelEvent
import com.a3733.cwbgamebox.event.NickNameCorrectEvent
import com.a3733.cwbgamebox.ui.base.BaseVBFragment
import com.a3733.cwbgamebox.ui.home.SecondClassifyActivity
import com.a3733.cwbgamebox.ui.home.simulator.SimulatorGameDetailActivity
import com.a3733.cwbgamebox.utils.CommentUtils
import com.a3733.cwbgamebox.utils.CommonUtils
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.gamebox.R
import com.a3733.gamebox.adapter.CwbGameReCommendAdapter
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.BeanGameCate
import com.a3733.gamebox.bean.BeanStatistics
import com.a3733.gamebox.bean.CommonDetailRecdData
import com.a3733.gamebox.bean.JBeanGameDetail
import com.a3733.gamebox.bean.cy.BeanComment
import com.a3733.gamebox.databinding.FragmentCommonGameDetailBinding
import com.a3733.gamebox.magic.ConfigsMagic
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.ui.etc.WebViewActivity
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.a3733.gamebox.ui.index.BtnGMListActivity
import com.a3733.gamebox.ui.index.BtnSpeedupGameListActivity
import com.a3733.gamebox.util.ActionUtils
import com.a3733.gamebox.util.AppUtils
import com.a3733.gamebox.util.DialogManager
import com.a3733.gamebox.util.NewbieGuideManager
import com.a3733.gamebox.util.jk.OnListener
import com.a3733.gamebox.widget.RadiusTextView
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.SizeUtils
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.disposables.Disposable
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * CheckResult is suppressed because most click and bus subscriptions below discard the Disposable
 * they return; only the four stored in fields are released.
 */
@SuppressLint("CheckResult")
class CommonGameDetailFragment : BaseVBFragment<FragmentCommonGameDetailBinding>() {

    companion object {
        /**
         * Puts the bean under "item" as a Serializable and the flag under "boolean"; onInitData
         * reads back exactly these keys, so a rename must happen on both sides.
         */
        fun newInstance(item: JBeanGameDetail.DataBean?, showGameAlbum: Boolean): CommonGameDetailFragment {
            val args = Bundle()
            args.putSerializable("item", item)
            args.putBoolean("boolean", showGameAlbum)
            val fragment = CommonGameDetailFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Null when the arguments carry no "item"; initView(dataBean) then returns at once and every
     * section keeps its layout default.
     */
    private var gameData: JBeanGameDetail.DataBean? = null
    /**
     * When true the album frame is shown and filled by CommonUtils.setCDetailAlbum; when false it
     * is hidden.
     */
    private var showGameAlbum: Boolean = false
    /**
     * Created in initView before the section updaters run, so updateOnlyWelfare can pass items to
     * it.
     */
    private var onlyWelfareAdapter: GameDetailOnlyWelfareAdapter? = null
    private var serverAdapter: DetailOpenServerInnerAdapter? = null
    /**
     * Stays null until updateTopComments finds at least one top comment, which is why every bus
     * handler null-checks it first.
     */
    private var commentAdapter: GameCommentAdapter? = null
    /**
     * Created only on the first shown callback; the other three are created in initRxBus. All four
     * are released in onDestroyView.
     */
    private var shownSubscription: Disposable? = null
    private var commentSubscription: Disposable? = null
    private var delCommentSubscription: Disposable? = null
    private var nickNameSubscription: Disposable? = null

    override fun getLayoutId(): Int = R.layout.fragment_common_game_detail

    override fun onInitData() {
        // The cast targets a nullable type, so a missing "item" gives null instead of throwing.
        gameData = arguments?.let { it.getSerializable("item") } as JBeanGameDetail.DataBean?
        showGameAlbum = arguments?.getBoolean("boolean", false) ?: false
    }

    override fun initView(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        // Subscriptions and listeners are set up before any data is bound. The two adapters must
        // exist before initView(gameData), because the welfare and server updaters only push items
        // into existing adapters.
        initRxBus()
        initListener()
        onlyWelfareAdapter = GameDetailOnlyWelfareAdapter(mActivity)
        // Kotlin's toString on a null receiver gives the text "null", so a missing detail or id
        // still produces a non-null gameId.
        onlyWelfareAdapter!!.gameId = gameData?.detail?.id.toString()
        onlyWelfareAdapter!!.setEnableFooter(false)
        for (i in 0 until binding.rvOnlyWelfare.itemDecorationCount) {
            binding.rvOnlyWelfare.removeItemDecorationAt(i)
        }
        binding.rvOnlyWelfare.addItemDecoration(RecycleViewItemDecoration(SizeUtils.dp2px(12f), 0, true))
        binding.rvOnlyWelfare.layoutManager = LinearLayoutManager(mActivity)
        // With nested scrolling off, the list moves with the enclosing scroll view instead of
        // handling scrolls itself; the same setting is used on the other inner lists.
        binding.rvOnlyWelfare.isNestedScrollingEnabled = false
        binding.rvOnlyWelfare.adapter = onlyWelfareAdapter

        serverAdapter = DetailOpenServerInnerAdapter(mActivity)
        serverAdapter!!.setEnableFooter(false)
        // Servers are laid out two per row.
        binding.openServerRv.layoutManager = GridLayoutManager(mActivity, 2)
        for (i in 0 until binding.openServerRv.itemDecorationCount) {
            binding.openServerRv.removeItemDecorationAt(i)
        }
        binding.openServerRv.addItemDecoration(RecycleViewItemDecoration(SizeUtils.dp2px(12f), SizeUtils.dp2px(9f), false))
        // Sets 12dp left and right and 10dp top, and passes the current bottom padding back so it
        // stays as it was.
        binding.openServerRv.setPadding(
            DisplayUtils.dp2px(12f),
            DisplayUtils.dp2px(10f), DisplayUtils.dp2px(12f),
            binding.openServerRv.paddingBottom
        )
        binding.openServerRv.isNestedScrollingEnabled = false
        binding.openServerRv.adapter = serverAdapter

        // Binds the bean read in onInitData; the public overload can also be called again later
        // with another bean.
        initView(gameData)
    }

    private fun initListener() {
        // Each listener takes only the first click within 1000 ms, so a double tap does not open a
        // screen or dialog twice.
        RxView.clicks(binding.tvInfoFeedback)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                // The title, id and class id go to the feedback web page as a header map. A null
                // field arrives there as the text "null" because of toString on a nullable.
                val header: MutableMap<String, String> = HashMap()
                header["title"] = gameData?.detail?.title.toString()
                header["game_id"] = gameData?.detail?.id.toString()
                header["class_id"] = gameData?.detail?.classid.toString()
                WebViewActivity.startForFeedback(mActivity, ConfigsMagic.getInstance().getFeedbackUrl(), header)
            }
        RxView.clicks(binding.tvOnlyWelfare)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                DialogManager.getInstance().showWelfareDialog(mActivity, gameData)
            }
        RxView.clicks(binding.ivOnlineFuliMore)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                DialogManager.getInstance().showWelfareDialog(mActivity, gameData)
            }
        RxView.clicks(binding.tvOpenServerDy)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                DialogManager.getInstance().showOpenServerDialog(mActivity, gameData?.detail)
            }
        RxView.clicks(binding.tvToComment)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                // CommentUtils decides whether the user may comment on this game's detail.
                CommentUtils.checkCanComment(mActivity, gameData?.detail)
            }
        RxView.clicks(binding.tvCheckAllComment)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                // The check-all link, the count label and the comment heading all go to the same
                // comment-tab switch.
                checkCommentTab2()
            }
        RxView.clicks(binding.tvCommentNum)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                checkCommentTab2()
            }
        RxView.clicks(binding.tvComment)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                checkCommentTab2()
            }
        RxView.clicks(binding.mDetailInfoOutLayout.getCheckAllInfoTv())
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                // This path skips the call when gameData is null; the introduction label below
                // passes gameData through even when it is null.
                gameData?.let {
                    GameIntroActivity.start(mActivity, it, binding.tvGameIntroduction.text.toString())
                }
            }
        RxView.clicks(binding.tvGameIntroduction)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                GameIntroActivity.start(mActivity, gameData, binding.tvGameIntroduction.text.toString())
            }
        RxView.clicks(binding.tvRechargeCourse)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                // The button that leads here is visible only when payTutorialsUrl is non-empty
                // (see initView).
                WebViewActivity.start(mActivity, gameData?.extraInfo?.payTutorialsUrl)
            }
    }

    private fun initRxBus() {
        // Like or support changes arrive as BeanComment objects; CommonUtils applies them to
        // commentAdapter, which can still be null here.
        commentSubscription = RxBus.getDefault().toObservable(BeanComment::class.java).subscribe { event ->
            CommonUtils.updateCommentSupport(commentAdapter, event)
        }
        // Scans every shown comment and keeps the last one whose sourceId and commentId both match
        // the event. Nothing is removed when the adapter is null, its list is null or nothing
        // matches.
        delCommentSubscription = RxBus.getDefault().toObservable(GameCommentDelEvent::class.java).subscribe { event ->
            var del: BeanComment? = null
            if (commentAdapter != null) {
                val list: List<BeanComment?>? = commentAdapter!!.items
                if (list != null) {
                    for (cbean in list) {
                        if (cbean?.getSourceId() == event.sourceId
                            && cbean?.getCommentId() == event.commentId
                        ) {
                            del = cbean
                        }
                    }
                }
            }
            if (del != null) {
                commentAdapter!!.removeItemAndNotify(del)
            }
        }
        // Renames only comments written by the logged-in user that still show the old nickname.
        // Example: old "a" and new "b" turn the user's "a" comments into "b" and leave the user's
        // "c" comments alone.
        nickNameSubscription = RxBus.getDefault().toObservable(NickNameCorrectEvent::class.java).subscribe { event ->
            if (commentAdapter != null) {
                val list: List<BeanComment?>? = commentAdapter!!.items
                if (list != null) {
                    for (comment in list) {
                        if (comment?.getUser()?.getUserId() == UserMagic.getInstance().getUserId()) {
                            if (comment?.getUser()?.getNickname() == event.nickname) comment?.getUser()
                                ?.setNickname(event.newNickname)
                        }
                    }
                }
            }
            // Redraws the whole list after each event, even when no comment was renamed.
            commentAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Returns early when the bean or its detail is null. Sections that depend on extraInfo are
     * updated only when extraInfo is present, so otherwise they keep their earlier state.
     */
    fun initView(dataBean: JBeanGameDetail.DataBean?) {
        val item = dataBean?.detail ?: return
        if (showGameAlbum) {
            binding.flGameAlbum.visibility = View.VISIBLE
            CommonUtils.setCDetailAlbum(
                mActivity, item, binding.rvImages, binding.ivShowMore,
                binding.flGameAlbum
            )
        } else binding.flGameAlbum.visibility = View.GONE
        // Starts an async request; its sections are filled later in onOk, after this method has
        // returned.
        loadRecommendGames(item.id)
        updateCharacteristic(item)
        updateAnnounce(dataBean)
        updateBuildPlugins(dataBean)
        updateIntroduction(item)
        updateOnlineFuli(item)
        // updateAnnounce and updateBuildPlugins check extraInfo themselves, so only these five
        // updaters need this guard; each of them can rely on info being non-null.
        if (dataBean.extraInfo != null) {
            val info = dataBean.extraInfo
            updateCateTags(info)
            updateOnlyWelfare(info)
            updateDetailInfo(info)
            updateTopComments(info)
            updateServerInfo(info)
            binding.tvRechargeCourse.setVisibility(if (TextUtils.isEmpty(info!!.payTutorialsUrl)) View.GONE else View.VISIBLE)
        }
        // Reads classid from the gameData field, not from dataBean. Class id "40" gets a fixed
        // heading instead of the string resource, and the same id switches the layout in
        // loadRecommendGames.
        binding.tvGameIntroduction.setText(if (gameData?.detail?.classid == "40") "UP主语录" else mActivity.getResources().getString(R.string.game_introduction))
        updateCommentAd()

        // Also read from the field instead of the argument. The section is hidden when the text is
        // null or empty.
        val updateContent = gameData?.detail?.updateContent
        if (TextUtils.isEmpty(updateContent))
            binding.mUpdateContentLayout.setVisibility(View.GONE)
        else {
            binding.mUpdateContentLayout.setVisibility(View.VISIBLE)
            binding.mUpdateContentLayout.setDataAndUI(updateContent.toString())
        }
    }

    /**
     * The characteristic text is treated as HTML, and the whole block is hidden when isEmptyText
     * reports it empty.
     */
    private fun updateCharacteristic(game: BeanGame?) {
        if (game == null) return
        val characteristic = game.getCharacteristic()
        binding.llCharacteristic.setVisibility(if (isEmptyText(characteristic)) View.GONE else View.VISIBLE)
        if (!isEmptyText(characteristic)) {
            binding.tvCharacteristic.setText(Html.fromHtml(characteristic))
        }
    }

    /**
     * Adds one rounded tag view per category after clearing the old ones. Visibility is judged
     * from info, but the tags are built from gameData's extraInfo; when initView runs with
     * gameData, both are the same list.
     */
    private fun updateCateTags(info: JBeanGameDetail.ExtraInfo?) {
        if (info == null || CollectionUtils.isEmpty(info.cateInfo)) {
            binding.introHorizontalTag.setVisibility(View.GONE)
        } else {
            val data = gameData?.extraInfo?.cateInfo
            binding.introHorizontalTag.setVisibility(View.VISIBLE)
            binding.introLayoutTag.removeAllViews()
            val pd = DisplayUtils.dp2px(5f)
            if (data != null) {
                for (i in data.indices) {
                    val bean = data[i]
                    val tag = RadiusTextView(mActivity)
                    tag.setTextColor(resources.getColor(R.color.color_93999f))
                    tag.setBackgroundResource(R.drawable.shape_f7f7f8_r4)
                    tag.text = bean?.getTitle()
                    tag.setTextSize(10f)
                    tag.setPadding(pd, pd, pd, pd)
                    binding.introLayoutTag.addView(tag)
                    // Margins: the first tag has 0 on the left, every later tag has 6dp on the
                    // left, and only the last one (when there are two or more) also gets 6dp on
                    // the right. With three tags the left margins are 0, 6, 6 and only the third
                    // has a right margin; a single tag has neither.
                    if (i > 0) {
                        ViewUtil.setMarginLeft(tag, SizeUtils.dp2px(6f))
                        if (i == data.size - 1) {
                            ViewUtil.setMarginRight(tag, SizeUtils.dp2px(6f))
                        }
                    } else {
                        ViewUtil.setMarginLeft(tag, 0)
                    }
                    // Click routing: a tag titled with the accelerated_version string opens the
                    // speed-up list. Otherwise class id "43" opens the GM list, and any other
                    // class opens SecondClassifyActivity with the tag's id and title.
                    RxView.clicks(tag)
                        .throttleFirst(1000, TimeUnit.MILLISECONDS)
                        .subscribe {
                            val accelerated_version = getString(R.string.accelerated_version)
                            if (accelerated_version == bean?.getTitle()) {
                                BtnSpeedupGameListActivity.start(mActivity)
                            } else {
                                if ("43" == gameData?.detail?.classid) {
                                    ActivityUtils.startActivity(mActivity, BtnGMListActivity::class.java)
                                } else {
                                    BeanGameCate().setTitle(bean?.getTitle())
                                    SecondClassifyActivity.startNewClassify(
                                        mActivity,
                                        "",
                                        bean?.getId(), 0,
                                        bean?.getTitle(),
                                        true
                                    )
                                }
                            }
                        }
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateTopComments(info: JBeanGameDetail.ExtraInfo?) {
        // Without info the comment section keeps its current state; with an empty topComment list
        // it is hidden.
        if (info == null) {
            return
        }
        if (CollectionUtils.isEmpty(info.topComment)) {
            binding.clCommentLayout.setVisibility(View.GONE)
        } else {
            binding.clCommentLayout.setVisibility(View.VISIBLE)
            try {
                // Shows "check all" when the count parses above 3. Example: "5" shows it and "2"
                // hides it. A null or non-numeric count throws, and the catch shows it.
                if (java.lang.Long.valueOf(info.commentCount) > 3) {
                    binding.tvCheckAllComment.setVisibility(View.VISIBLE)
                } else {
                    binding.tvCheckAllComment.setVisibility(View.GONE)
                }
            } catch (e: Exception) {
                binding.tvCheckAllComment.setVisibility(View.VISIBLE)
            }
            // Label rule: empty gives "", three or more characters give "(99+)", anything else is
            // wrapped in brackets. Example: "120" gives "(99+)" and "45" gives "(45)".
            val count =
                if (TextUtils.isEmpty(info.commentCount)) ""
                else if (info.commentCount.length > 2) "(99+)"
                else "(" + info.commentCount + ")"
            binding.tvCommentNum.setText(count)

            // A fresh adapter is made on every call and replaces the field, so the bus handlers
            // always act on the list that is currently shown.
            val commentAdapter = GameCommentAdapter(mActivity, 103)
            commentAdapter.isPcCloud = true
            commentAdapter.game = gameData?.detail
            this.commentAdapter = commentAdapter
            // Without an item animator, removals and nickname updates show at once with no
            // animation.
            binding.rvComment.itemAnimator = null
            commentAdapter.setEnableFooter(false)
            binding.rvComment.layoutManager = LinearLayoutManager(mActivity)
            binding.rvComment.isNestedScrollingEnabled = false
            binding.rvComment.adapter = commentAdapter
            // Shows at most the first three top comments. subList is a view over the original
            // list, so with 5 comments items 0 to 2 are shown.
            commentAdapter.addItems(if (info.topComment.size > 3) info.topComment.subList(0, 3) else info.topComment, true)
        }
    }

    private fun updateCommentAd() {
        // Only the first ad in adList is shown. Its image and click action both come from that
        // entry.
        if (CollectionUtils.isEmpty(gameData?.adList))
            binding.ivCommentAd.setVisibility(View.GONE)
        else {
            binding.ivCommentAd.setVisibility(View.VISIBLE)
            val action = gameData?.adList?.get(0)
            if (action != null) {
                GlideUtils.displayImage(mActivity, action.bgImgUrl, binding.ivCommentAd)
                // This click subscription is added again on each call and is not stored in a
                // field.
                RxView.clicks(binding.ivCommentAd)
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe {
                        ActionUtils.handleAction(mActivity, action!!)
                    }
            }
        }
    }

    /**
     * The online-welfare block is hidden when the text is empty; otherwise the text is shown as it
     * is.
     */
    private fun updateOnlineFuli(game: BeanGame) {
        val sb = StringBuilder()
        sb.append(game.fuFeatures)
        if (TextUtils.isEmpty(sb.toString())) {
            binding.clOnlineFuli.visibility = View.GONE
        } else {
            binding.clOnlineFuli.visibility = View.VISIBLE
            binding.tvFuliConntent.text = sb.toString()
        }
    }

    private fun updateIntroduction(game: BeanGame) {
        // The expandable intro view gets newstext turned into a string.
        binding.elJieshao.setContent(game.newstext.toString())
    }

    private fun updateServerInfo(info: JBeanGameDetail.ExtraInfo?) {
        // info is non-null here because initView calls this only inside its extraInfo check. The
        // header and the grid share one visibility rule.
        val server = info!!.getServerInfo()
        binding.tvOpenServerDy.setVisibility(if (isListEmpty(server)) View.GONE else View.VISIBLE)
        binding.openServerRv.setVisibility(if (isListEmpty(server)) View.GONE else View.VISIBLE)
        if (!isListEmpty(server)) {
            // AppUtils.sortServers orders the list before it reaches serverAdapter, so the grid
            // follows that order.
            AppUtils.sortServers(server)
            serverAdapter?.setItems(server)
        }
    }

    private fun updateOnlyWelfare(info: JBeanGameDetail.ExtraInfo?) {
        // Same non-null assumption as updateServerInfo; the block is hidden when isListEmpty
        // reports the benefit list empty.
        val bean = info!!.getExclusiveBenefits()
        binding.llOnlyWelfare.setVisibility(if (isListEmpty(bean)) View.GONE else View.VISIBLE)
        if (!isListEmpty(bean)) {
            onlyWelfareAdapter?.setItems(bean)
        }
    }

    private fun updateDetailInfo(info: JBeanGameDetail.ExtraInfo?) {
        if (info == null || CollectionUtils.isEmpty(info.information)) {
            binding.clDetailInfo.visibility = View.GONE
        } else {
            // Copies privacyUrl onto the detail bean before the info layout reads that bean, so
            // the layout sees the link.
            gameData?.detail?.privacy_url = info.privacyUrl
            binding.clDetailInfo.visibility = View.VISIBLE
            binding.mDetailInfoOutLayout.setDataAndUI(mActivity, gameData?.detail, info)
        }
        // The disclaimer line is handled apart from the information list, so it can show even when
        // clDetailInfo is hidden.
        if (TextUtils.isEmpty(info?.disclaimers)) binding.tvDetailInfoTip.visibility = View.GONE
        else {
            binding.tvDetailInfoTip.visibility = View.VISIBLE
            binding.tvDetailInfoTip.text = info?.disclaimers
        }
    }

    private fun updateAnnounce(bean: JBeanGameDetail.DataBean?) {
        // Shows the announcement layout only when fuliNotice has entries, and hands it the whole
        // bean to render.
        if (bean?.extraInfo == null) return
        val notice = bean.extraInfo.fuliNotice
        binding.announceLayout.setVisibility(if (isListEmpty(notice)) View.GONE else View.VISIBLE)
        if (!isListEmpty(notice)) binding.announceLayout.setDataAndUI(mActivity, bean)
    }

    private fun updateBuildPlugins(bean: JBeanGameDetail.DataBean?) {
        // Same pattern for builtInPlugins; the local is named notice but holds the plugin list.
        if (bean?.extraInfo == null) return
        val notice = bean.extraInfo.builtInPlugins
        binding.buildPluginsLayout.setVisibility(if (isListEmpty(notice)) View.GONE else View.VISIBLE)
        if (!isListEmpty(notice)) binding.buildPluginsLayout.setDataAndUI(mActivity, bean)
    }

    /**
     * Checks in order and stops at the first match: a grandparent CommonGameDetailAlbumFragment,
     * then a parent CommonGameDetailSimpleFragment, then a hosting SimulatorGameDetailActivity. If
     * none match, the tap does nothing.
     */
    private fun checkCommentTab2() {
        val fragment = parentFragment
        if (fragment != null) {
            val parentFragment = fragment.parentFragment
            if (parentFragment is CommonGameDetailAlbumFragment) {
                parentFragment.checkCommentTab()
                return
            }
            if (fragment is CommonGameDetailSimpleFragment) {
                fragment.checkCommentTab()
                return
            }
        }
        if (mActivity is SimulatorGameDetailActivity) {
            (mActivity as SimulatorGameDetailActivity)!!.checkCommentTab()
        }
    }

    private fun loadRecommendGames(gameId: String) {
        // Skips the request when there is no bean. onOk checks gameData and detail again because
        // they are read when the response arrives.
        if (gameData == null) return

        HttpApi.getInstance().getDetailRecommend(gameId, mActivity, object : ResponseListener<CommonDetailRecdData?>() {
            override fun onOk(data: CommonDetailRecdData?) {
                // A null body or missing data leaves both recommendation sections in their layout
                // default.
                val data0 = data?.data ?: return
                if (gameData?.detail == null) return

                // Class id "40" uses its own layout: up-owner games in a horizontal list, and
                // same-name games in a vertical UpGameListAdapter list. The return stops the
                // general branch below from also filling these views.
                if (gameData!!.detail!!.classid == "40") {
                    val upOwnerGame = data0?.upOwnerGame
                    if (upOwnerGame == null || CollectionUtils.isEmpty(upOwnerGame!!.list)) binding.llRecommendGame.setVisibility(View.GONE)
                    else {
                        binding.llRecommendGame.setVisibility(View.VISIBLE)
                        binding.tvMoreGameRecd.text = upOwnerGame.title
                        binding.rvRecommendGame.layoutManager =
                            LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
                        binding.rvRecommendGame.setPadding(SizeUtils.dp2px(-6f), 0, 0, 0)
                        binding.rvRecommendGame.addItemDecoration(
                            RecycleViewItemDecoration(
                                SizeUtils.dp2px(12f),
                                SizeUtils.dp2px(18f),
                                true
                            )
                        )
                        // Uses the other-share item layout for each horizontal card.
                        val adapter = CwbGameReCommendAdapter(
                            mActivity,
                            com.a3733.gamebox.R.layout.item_up_game_detail_other_share

                        )
                        adapter.setEnableFooter(false)
                        adapter.addItems(upOwnerGame.list, true)
                        binding.rvRecommendGame.adapter = adapter
                    }
                    val sameNameGame = data0?.sameNameGame
                    if (sameNameGame == null || CollectionUtils.isEmpty(sameNameGame!!.list)) binding.llSameDevGame.setVisibility(View.GONE)
                    else {
                        binding.llSameDevGame.setVisibility(View.VISIBLE)
                        binding.tvSameDevGame.text = sameNameGame.title
                        binding.rvSameDevGame.layoutManager = LinearLayoutManager(mActivity)
                        binding.rvSameDevGame.isNestedScrollingEnabled = false
                        binding.rvSameDevGame.setPadding(SizeUtils.dp2px(-6f), 0, 0, 0)
                        val adapter = UpGameListAdapter(mActivity)
                        // Type 4 picks the list style this adapter uses for this section.
                        adapter.setType(4)
                        adapter.setEnableFooter(false)
                        adapter.addItems(sameNameGame.list, true)
                        binding.rvSameDevGame.adapter = adapter
                    }
                    return
                }

                // General branch: recommended games get section info under a fixed section name
                // from BeanStatistics.addSectionInfo before CommonUtils draws them.
                var recommendGame = data0?.recommendGame
                if (recommendGame == null || CollectionUtils.isEmpty(recommendGame!!.list)) binding.llRecommendGame.setVisibility(
                    View.GONE
                )
                else {
                    binding.llRecommendGame.setVisibility(View.VISIBLE)
                    binding.tvMoreGameRecd.text = recommendGame.title
                    val list = BeanStatistics.addSectionInfo(recommendGame.list, "推荐游戏")
                    CommonUtils.setRecommendGames(
                        mActivity, list,
                        binding.rvRecommendGame
                    )
                }
                // The same local is reused for the same-developer list, which is drawn without
                // added section info.
                recommendGame = data0?.sameCpGame
                if (recommendGame == null || CollectionUtils.isEmpty(recommendGame!!.list)) binding.llSameDevGame.setVisibility(
                    View.GONE
                )
                else {
                    binding.llSameDevGame.setVisibility(View.VISIBLE)
                    binding.tvSameDevGame.text = recommendGame.title
                    CommonUtils.setRecommendGames(
                        mActivity, recommendGame.list,
                        binding.rvSameDevGame
                    )
                }
            }

            // Failures are ignored, so both sections keep whatever state they had before the
            // request.
            override fun onNg(errCode: Int, message: String?) {}
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases all four stored subscriptions when the view is torn down, so bus events no
        // longer reach views or adapters from this view.
        RxBus.unsubscribe(shownSubscription)
        RxBus.unsubscribe(commentSubscription)
        RxBus.unsubscribe(delCommentSubscription)
        RxBus.unsubscribe(nickNameSubscription)
    }

    override fun onShownChanged(isShown: Boolean, first: Boolean) {
        super.onShownChanged(isShown, first)
        // The game-detail event subscription is made only on the first shown callback, so repeated
        // visibility changes do not subscribe again.
        if (first) {
            shownSubscription = RxBus.getDefault().toObservable(GameDetailActivity.RxEvent::class.java).subscribe {
                if (it.getType() != null) {
                    if (gameData?.detail?.id == it.getGameId()) {

                    }
                }
            }
        }
    }

    /**
     * Scrolls to the server section and then shows the newbie guide on the server grid; index and
     * total are passed straight to the guide.
     */
    fun setServerGuide(
        scrollView: NestedScrollView,
        index: Int,
        total: Int,
        onListener: OnListener<Int?>?
    ) {
        // post waits until layout is done, so tvOpenServerDy.top is measured. Example: top 800px
        // at density 3 scrolls to 800 + 600 = 1400px.
        scrollView.post {
            scrollView.scrollTo(0, binding.tvOpenServerDy.top + DisplayUtils.dp2px(200f))
            // The 200 ms delay lets the scroll settle before the guide is anchored to
            // openServerRv. The guide's callback value goes to onListener when it is non-null.
            scrollView.postDelayed({
                NewbieGuideManager.getInstance()
                    .showServerGuide(mActivity, index, total, binding.openServerRv) { i ->
                        if (onListener != null) onListener!!.onCallback(i)
                    }
            }, 200)
        }
    }

}
