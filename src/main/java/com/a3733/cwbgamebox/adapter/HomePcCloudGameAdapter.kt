/*
 * Turns a list of home-page entries into cloud-game sections of a RecyclerView. Each entry's own
 * viewType becomes its view type, onCreateOther maps that number to one of the inner holders, and
 * each holder's onBind reads the entry at its position and fills its binding. The member holder
 * shows login and membership state and reports the VIP flag through onRefreshListener. The
 * edit-recommendation holder colours a single game card from the game's colour string, and the
 * list holders build a new nested adapter on every bind and hand it the entry's game list. Taps go
 * through throttled RxView streams or clickEventWithContext and open login, web, dialog or game
 * screens.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.util.ApkUtils
import cn.luhaoming.libraries.util.DisplayUtils
import cn.luhaoming.libraries.util.TimeUtils
import cn.luhaoming.libraries.util.ViewUtil
import com.a3733.cwbgamebox.exts.clickEventWithContext
import com.a3733.cwbgamebox.utils.HmyCloudMagic
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.CloudMemberInfo
import com.a3733.gamebox.bean.UpHomeSelectIndex
import com.a3733.gamebox.databinding.ItemPcCloudGameBottomBinding
import com.a3733.gamebox.databinding.ItemPcCloudGameEidtRecdBinding
import com.a3733.gamebox.databinding.ItemPcCloudGameMemberBinding
import com.a3733.gamebox.databinding.ItemUpPortraitListBinding
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.ui.etc.WebViewActivity
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.a3733.gamebox.util.CollectionUtils
import com.a3733.gamebox.util.DialogManager
import com.a3733.gamebox.util.DrawableUtil
import com.a3733.gamebox.util.SpanTextViewUtil
import com.blankj.utilcode.util.SizeUtils
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * Extends UpIndexItemAdapter, whose getItem, mActivity, setTopStyle and getBinding the holders
 * call. The activity constructor property is kept separately, and only the task dialog receives it
 * instead of mActivity.
 */
open class HomePcCloudGameAdapter(var activity: FragmentActivity) : UpIndexItemAdapter(activity) {

    /**
     * Called from MemberHolder.onBind with the member's isVip value each time that row binds, so a
     * listener can receive the same value many times. It is not called when the entry has no
     * cloudMemberInfo.
     */
    var onRefreshListener: ((Boolean) -> Unit)? = null

    // ------------------------------------------------- 云游戏相关item -------------------------------------------------------------

    inner class MemberHolder(val binding: ItemPcCloudGameMemberBinding) : HMBaseViewHolder(binding.root) {

        @SuppressLint("CheckResult", "SetTextI18n")
        override fun onBind(position: Int) {
            // The entry is cast as nullable. A null entry returns at once, so a reused row keeps
            // whatever its views showed from the last bind.
            val item: UpHomeSelectIndex.DataBean? = getItem(position) as UpHomeSelectIndex.DataBean?
            if (item == null) return else {
                val cloudMemberInfo: CloudMemberInfo? = item.cloudMemberInfo
                // Without member info nothing in the row is updated, no click streams are added
                // and onRefreshListener is not called.
                if (cloudMemberInfo != null) {
                    // Exactly one of the logged-in and logged-out layouts is visible after this
                    // branch.
                    if (cloudMemberInfo.isLogin) {
                        binding.unLoginLayout.visibility = View.GONE
                        binding.loginLayout.visibility = View.VISIBLE
                    } else {
                        binding.unLoginLayout.visibility = View.VISIBLE
                        binding.loginLayout.visibility = View.GONE

                        // This click is wired only in the logged-out branch. throttleFirst drops
                        // further taps within 500 ms of the first one, and isLogin is read again
                        // when the tap happens.
                        RxView.clicks(binding.unLoginLayout).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                            if (!cloudMemberInfo.isLogin) {
                                LoginActivity.start(this@HomePcCloudGameAdapter.mActivity)
                            }
                        }
                    }

                    // Runs only when user is non-null; otherwise tvRemainDuration keeps its
                    // previous text.
                    cloudMemberInfo.user?.apply {
                        val remain = duration
                        // Above the threshold only the quotient by 60 is shown. Below it, remain
                        // is split into quotient and remainder by 60. For example, 125 gives hour
                        // 2 and min 5, shown as 2小时5分.
                        binding.tvRemainDuration.text = if (remain > 5999999L) {
                            val hour = remain / 60
                            "${hour}小时"
                        } else {
                            val hour = remain / 60
                            val min = remain - 60 * hour
                            "${hour}小时${min}分"
                        }
                    }
                    // Fires before the VIP texts below are set, with the isVip value that those
                    // texts are also chosen from.
                    this@HomePcCloudGameAdapter.onRefreshListener?.invoke(cloudMemberInfo.isVip)

                    if (cloudMemberInfo.isVip) {
                        // A zero or negative expiretime gives an empty string, so the expiry line
                        // ends right after the colon.
                        val expiretime = if (cloudMemberInfo.expiretime > 0L) TimeUtils.formatTime(
                            cloudMemberInfo.expiretime, TimeUtils.DATE_FORMAT) else {
                            ""
                        }

                        // An expirestatus of 0 selects the expiring-soon title, and every other
                        // value selects the privileges title. Both branches show the same expiry
                        // line.
                        if (cloudMemberInfo.expirestatus == 0) {
                            binding.tvMemberTitle.text = "会员即将到期"
                            binding.tvMemberTime.text = "到期时间：${expiretime}"
                        } else {
                            binding.tvMemberTitle.text = "尊享8项+会员专属特权"
                            binding.tvMemberTime.text = "到期时间：$expiretime"
                        }

                        binding.memberBtn.text = "立即续费"
                    } else {
                        binding.tvMemberTitle.text = "开通会员送免费时长"
                        binding.tvMemberTime.text = "排队优先·  高画质 ·  低延迟"
                        binding.memberBtn.text = "开通会员"
                    }

                    // The task area shows only when isShowTask is true. Its click stream below is
                    // still subscribed while it is hidden.
                    binding.flDoTask.visibility =
                        if (cloudMemberInfo.isShowTask) View.VISIBLE else View.GONE
                    // Each of the three streams below sends logged-out users to login first.
                    // Logged-in taps on the top area open durationlink, taps on the member button
                    // open userlink, and taps on the task area open the task dialog.
                    RxView.clicks(binding.topLayout).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                        if (!cloudMemberInfo.isLogin) {
                            LoginActivity.start(this@HomePcCloudGameAdapter.mActivity)
                        } else {
                            WebViewActivity.startNoToolBar(this@HomePcCloudGameAdapter.mActivity, cloudMemberInfo.durationlink)
                        }
                    }

                    RxView.clicks(binding.memberBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                        if (!cloudMemberInfo.isLogin) {
                            LoginActivity.start(this@HomePcCloudGameAdapter.mActivity)
                        } else {
                            WebViewActivity.startNoToolBar(this@HomePcCloudGameAdapter.mActivity, cloudMemberInfo.userlink)
                        }

                    }

                    RxView.clicks(binding.flDoTask).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                        if (!cloudMemberInfo.isLogin) {
                            LoginActivity.start(this@HomePcCloudGameAdapter.mActivity)
                        } else {
                            // This is the only place that passes the activity property rather than
                            // mActivity.
                            DialogManager.getInstance().showDoTaskDialog(this@HomePcCloudGameAdapter.activity)
                        }
                    }
                }
            }
        }
    }

    inner class EditRecdHolder(val binding: ItemPcCloudGameEidtRecdBinding) : HMBaseViewHolder(binding.root) {

        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            // The card returns early on a null entry or an empty game list. Only the first game of
            // the list is ever shown.
            val item = getItem(position) as UpHomeSelectIndex.DataBean?
            if (item == null) return
            if (com.blankj.utilcode.util.CollectionUtils.isEmpty(item.gameList)) return
            val data: BeanGame? = item.gameList?.firstOrNull()
            if (data == null) return else {
                GlideUtils.loadRoundImage(this@HomePcCloudGameAdapter.mActivity, data.verticalPic, binding.ivIcon,
                    8f,
                    R.drawable.shape_white_r10)

                val tagColor = data.boldcolor.orEmpty()
                // All colour work needs boldcolor to be longer than one character and to start
                // with '#'. Otherwise the image is the only thing updated: texts, tags, buttons
                // and click handlers keep their previous state.
                if (!TextUtils.isEmpty(tagColor) && tagColor.length > 1) {
                    if (tagColor.startsWith("#")) {
                        binding.tvName.setTextColor(Color.parseColor(tagColor))

                        // With a stateTag, the title is drawn with a tag whose fill is tagColor's
                        // digits after a 1a alpha prefix. For example, #FF6600 becomes #1aFF6600
                        // while the tag text uses tagColor itself.
                        if (TextUtils.isEmpty(data.stateTag)) binding.tvName.text = data.notNullTitle
                        else SpanTextViewUtil.setTitleWithTag(this@HomePcCloudGameAdapter.mActivity, binding.tvName, data.notNullTitle,
                            data.stateTag, Color.parseColor("#1a" + tagColor.substring(1)),
                            tagColor)

                        // 标签
                        if (com.blankj.utilcode.util.CollectionUtils.isEmpty(data.newCateList)) {
                            // With no categories the tag scroller is hidden and its old child
                            // views are left in place.
                            binding.hsvCenter.visibility = View.GONE
                        } else {
                            binding.hsvCenter.visibility = View.VISIBLE
                            // Old tag views are removed first because the same holder is bound
                            // again for other positions.
                            binding.layoutTag.removeAllViews()
                            data.newCateList?.forEachIndexed { index, item ->
                                val textView = TextView(this@HomePcCloudGameAdapter.mActivity)
                                textView.text = item.title
                                textView.gravity = Gravity.CENTER
                                textView.textSize = 11f
                                // Tag text and border use tagColor's digits behind a 99 alpha
                                // prefix. The same prefix is used below for the divider, quote
                                // image and comment text.
                                textView.setTextColor(Color.parseColor("#99${tagColor.substring(1)}"))
                                textView.setBackgroundDrawable(DrawableUtil.createStrokeRect(Color.TRANSPARENT,
                                    DisplayUtils.dp2px(4f).toFloat(),
                                    DisplayUtils.dp2px(1f),
                                    Color.parseColor("#99${tagColor.substring(1)}")))
                                textView.setPadding(SizeUtils.dp2px(4f), SizeUtils.dp2px(2f), SizeUtils.dp2px(4f), SizeUtils.dp2px(2f))
                                binding.layoutTag.addView(textView)

                                // The first tag gets no left margin and later tags get 6dp. The
                                // last tag also gets a 6dp right margin, but only when its index
                                // is above 0. A single tag therefore takes the else branch and
                                // gets no right margin.
                                if (index > 0) {
                                    ViewUtil.setMarginLeft(textView, SizeUtils.dp2px(6f))
                                    if (index == data.newCateList?.size!! - 1) {
                                        ViewUtil.setMarginRight(textView, SizeUtils.dp2px(6f))
                                    }
                                } else {
                                    ViewUtil.setMarginLeft(textView, 0)
                                }
                            }

                            // A tap on the tag scroller is forwarded to the root view, so it runs
                            // the same click handler as the card.
                            binding.hsvCenter.setOnClickListener {
                                binding.root.performClick()
                            }
                        }

                        // The card background is tagColor behind a 0D alpha prefix, with 9dp
                        // corners.
                        binding.clContent.setBackgroundDrawable(DrawableUtil.createRoundRect(Color.parseColor("#0D${
                            tagColor.substring(1)
                        }"),
                            DisplayUtils.dp2px(9f)))
                        // Both params are edited in place and set back below; setting layoutParams
                        // is what makes the new margins take effect.
                        val params = binding.startBtn.layoutParams as ConstraintLayout.LayoutParams
                        val tvNameParams = binding.tvName.layoutParams as ConstraintLayout.LayoutParams
                        binding.tvScore.text = data.score
                        // An empty score or "0" hides the score and its unit and adds 16dp below
                        // the start button and above the name. A real score removes both margins,
                        // so the name sits at its layout position.
                        if (TextUtils.isEmpty(data.score) || "0" == data.score) {
                            binding.tvScore.visibility = View.GONE
                            binding.tvScoreUnit.visibility = View.GONE
                            params.bottomMargin = DisplayUtils.dp2px(16f)
                            tvNameParams.topMargin = DisplayUtils.dp2px(16f)
                        } else {
                            binding.tvScore.visibility = View.VISIBLE
                            binding.tvScoreUnit.visibility = View.VISIBLE
                            params.bottomMargin = 0
                            tvNameParams.topMargin = 0
                        }
                        binding.startBtn.layoutParams = params
                        binding.tvName.layoutParams = tvNameParams
                        binding.tvScore.setTextColor(Color.parseColor(tagColor))
                        binding.tvScoreUnit.setTextColor(Color.parseColor(tagColor))
                        binding.startBtn.setBackgroundDrawable(DrawableUtil.createRoundRect(Color.parseColor(tagColor),
                            DisplayUtils.dp2px(19f)))
                        DrawableUtil.setImageTint(binding.gapLine,
                            Color.parseColor("#99${tagColor.substring(1)}"))
                        DrawableUtil.setImageTint(binding.yinhaoImage,
                            Color.parseColor("#99${tagColor.substring(1)}"))
                        binding.tvComment.text = "       ${data.smalltexts}"
                        binding.tvComment.setTextColor(Color.parseColor("#99${tagColor.substring(1)}"))
                        // An empty smalltexts hides the quote image and the comment. gapLine only
                        // becomes INVISIBLE, so it still takes up its space in the layout.
                        if (TextUtils.isEmpty(data.smalltexts)) {
                            binding.yinhaoImage.visibility = View.GONE
                            binding.tvComment.visibility = View.GONE
                            binding.gapLine.visibility = View.INVISIBLE
                        } else {
                            binding.yinhaoImage.visibility = View.VISIBLE
                            binding.tvComment.visibility = View.VISIBLE
                            binding.gapLine.visibility = View.VISIBLE
                        }

                        // The root click is routed by click_id through clickEventWithContext, with
                        // a closure that holds this adapter and this game.
                        binding.root.clickEventWithContext(data.click_id, false, null,
                            HomePcCloudGameAdapterEditRecdHolderOnBindClosure1x3(this@HomePcCloudGameAdapter, data))

                        // PC cloud games and non-whale games read cloud_play. Whale games read
                        // open when their package is installed and download otherwise. The install
                        // check runs only for whale games that have a package name.
                        if (data.isPcCloudGame) {
                            binding.startBtn.text =
                                this@HomePcCloudGameAdapter.mActivity.resources.getString(R.string.cloud_play)
                        } else {
                            val isInstalled =
                                if (data.isWhaleGame && !TextUtils.isEmpty(data.packageName)) ApkUtils.isInstalled(
                                    this@HomePcCloudGameAdapter.mActivity, data.packageName) else false
                            if (data.isWhaleGame) {
                                binding.startBtn.text =
                                    this@HomePcCloudGameAdapter.mActivity.resources.getString(if (isInstalled) R.string.open else R.string.download)
                            } else binding.startBtn.text =
                                this@HomePcCloudGameAdapter.mActivity.resources.getString(R.string.cloud_play)
                        }

                        // Taps are throttled to one per second. PC cloud games go to
                        // HmyCloudMagic.showOffline, and every other game opens its detail screen.
                        RxView.clicks(binding.startBtn).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
                            when {
                                data.isPcCloudGame -> HmyCloudMagic.showOffline(this@HomePcCloudGameAdapter.mActivity,
                                    data)

                                data.isWhaleGame -> GameDetailActivity.start(this@HomePcCloudGameAdapter.mActivity, data)

                                else -> GameDetailActivity.start(this@HomePcCloudGameAdapter.mActivity, data)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Shown for view type 7 as a three-column grid of the entry's games under a styled header.
     */
    inner class RecdForYouHolder(val binding: ItemUpPortraitListBinding) : HMBaseViewHolder(binding.root) {
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            // The entry is force-unwrapped on the next line, so a null entry throws instead of
            // skipping the row.
            val item = getItem(position) as UpHomeSelectIndex.DataBean?
            this@HomePcCloudGameAdapter.setTopStyle(item!!, binding.layoutTop)
            // These header settings run after setTopStyle, so for margins, sign visibility, title
            // colour, size and weight they replace whatever setTopStyle set.
            ViewUtil.setMarginTop(binding.layoutTop.root, SizeUtils.dp2px(10f))
            ViewUtil.setMarginBottom(binding.layoutTop.root, 0)
            binding.layoutTop.ivSign.visibility = View.GONE
            binding.layoutTop.tvTitle.setTextColor(this@HomePcCloudGameAdapter.mActivity.resources.getColor(R.color.black))
            binding.layoutTop.tvTitle.textSize = 18f
            binding.layoutTop.tvTitle.setTypeface(null, Typeface.BOLD)
            // The subtitle shows only when subTitle is non-empty; its text comes from setTopStyle.
            if (TextUtils.isEmpty(item.subTitle)) binding.layoutTop.tvSubTitle.visibility = View.GONE
            else binding.layoutTop.tvSubTitle.visibility =
                View.VISIBLE
            (binding.layoutTop.tvTitle.layoutParams as LinearLayout.LayoutParams).weight =
                1f

            // A new adapter is made on every bind, so the nested grid is rebuilt from
            // item.gameList each time the row is bound.
            val adapter = PcCloudGameRecdYouAdapter(this@HomePcCloudGameAdapter.mActivity, item.viewType)
            adapter.isEnableFooter = false
            // Removing the decoration at index 0 before adding one keeps a reused RecyclerView
            // from stacking spacing. It clears only one decoration.
            if (binding.rv.itemDecorationCount > 0) {
                binding.rv.removeItemDecorationAt(0)
            }
            // Nested scrolling is off so the inner grid does not take scroll gestures from the
            // outer list.
            binding.rv.layoutManager = GridLayoutManager(this@HomePcCloudGameAdapter.mActivity, 3)
            binding.rv.isNestedScrollingEnabled = false
            binding.rv.addItemDecoration(RecycleViewItemDecoration(
                SizeUtils.dp2px(12f), false))
            ViewUtil.setMargins(binding.rv,
                SizeUtils.dp2px(18f),
                SizeUtils.dp2px(5f),
                SizeUtils.dp2px(18f),
                SizeUtils.dp2px(10f))
            binding.rv.adapter = adapter
            adapter.addItems(item.gameList, true)
        }
    }

    /**
     * Bound for view types 3 and 5. Its header and grid match RecdForYouHolder, with a more link
     * added to the header.
     */
    inner class HotGameHolder(val binding: ItemUpPortraitListBinding) : HMBaseViewHolder(binding.root) {
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val item = getItem(position) as UpHomeSelectIndex.DataBean?
            this@HomePcCloudGameAdapter.setTopStyle(item!!, binding.layoutTop)
            ViewUtil.setMarginTop(binding.layoutTop.root, SizeUtils.dp2px(10f))
            ViewUtil.setMarginBottom(binding.layoutTop.root, SizeUtils.dp2px(0f))
            binding.layoutTop.ivSign.visibility = View.GONE
            binding.layoutTop.tvTitle.setTextColor(this@HomePcCloudGameAdapter.mActivity.resources.getColor(R.color.black))
            binding.layoutTop.tvTitle.textSize = 18f
            binding.layoutTop.tvTitle.setTypeface(null, Typeface.BOLD)
            if (TextUtils.isEmpty(item.subTitle)) binding.layoutTop.tvSubTitle.visibility = View.GONE
            else binding.layoutTop.tvSubTitle.visibility =
                View.VISIBLE
            (binding.layoutTop.tvTitle.layoutParams as LinearLayout.LayoutParams).weight =
                1f

            // The header's button is hidden and the arrow text shows moreText. Its tap goes
            // through clickEventWithContext with the entry's click_id and a closure holding the
            // entry and this adapter.
            binding.layoutTop.tvBtn.visibility = View.GONE
            binding.layoutTop.tvArrowMore.visibility = View.VISIBLE
            binding.layoutTop.tvArrowMore.text = item.moreText
            binding.layoutTop.tvArrowMore.clickEventWithContext(item.click_id, false, null,
                HomePcCloudGameAdapterHotGameHolderOnBindClosure(item, this@HomePcCloudGameAdapter))

            val adapter = PcCloudGameRecdYouAdapter(this@HomePcCloudGameAdapter.mActivity, item.viewType)
            adapter.isEnableFooter = false
            if (binding.rv.itemDecorationCount > 0) {
                binding.rv.removeItemDecorationAt(0)
            }
            binding.rv.layoutManager = GridLayoutManager(this@HomePcCloudGameAdapter.mActivity, 3)
            binding.rv.isNestedScrollingEnabled = false
            binding.rv.addItemDecoration(RecycleViewItemDecoration(
                SizeUtils.dp2px(12f), false))
            ViewUtil.setMargins(binding.rv,
                SizeUtils.dp2px(18f),
                SizeUtils.dp2px(5f),
                SizeUtils.dp2px(18f),
                SizeUtils.dp2px(10f))
            binding.rv.adapter = adapter
            adapter.addItems(item.gameList, true)
        }
    }

    /**
     * Bound for view type 6 as a vertical list of the entry's games without a visible header.
     */
    inner class BottomListHolder(val binding: ItemUpPortraitListBinding) : HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            val item = getItem(position) as UpHomeSelectIndex.DataBean?
            this@HomePcCloudGameAdapter.setTopStyle(item!!, binding.layoutTop)
            // The header is hidden even though its title is set below, so the title text is never
            // seen here.
            binding.layoutTop.root.visibility = View.GONE

            val adapter = PcCloudGameBottomListAdapter(mActivity)
            // 设置标题
            binding.layoutTop.tvTitle.text = item.headerTitle
            // 布局
            binding.rv.isNestedScrollingEnabled = false
            binding.rv.layoutManager = LinearLayoutManager(mActivity)
            if (binding.rv.itemDecorationCount > 0) {
                binding.rv.removeItemDecorationAt(0)
            }
            // 10dp spacing between rows; decorations from earlier binds are cleared above first.
            binding.rv.addItemDecoration(RecycleViewItemDecoration(SizeUtils.dp2px(10f),
                0,
                false))
            adapter.isEnableFooter = false
            ViewUtil.setMargins(binding.rv,
                0,
                SizeUtils.dp2px(10f),
                0,
                0)
            binding.rv.adapter = adapter
            adapter.addItems(item.gameList, true)
        }
    }

    /**
     * Bound for view type 8 as one game row, read from the entry's game field rather than its game
     * list.
     */
    inner class BottomListItemHolder(val binding: ItemPcCloudGameBottomBinding) : HMBaseViewHolder(binding.root) {

        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val item = getItem(position) as UpHomeSelectIndex.DataBean?
            if (item == null) return else {
                val data: BeanGame? = item.game
                // With no game nothing is updated, including the click handler.
                if (data != null) {
                    GlideUtils.loadRoundImage(mActivity,
                        data.titlepic,
                        binding.headIcon,
                        10f,
                        R.drawable.shape_place_holder10)
                    GlideUtils.displayImage(mActivity, data.titleimg, binding.ivIcon, 0)
                    // Text size and height are set on the download button before init receives the
                    // game.
                    binding.downloadButton.setTextSize(14f)
                    binding.downloadButton.setHeight(DisplayUtils.dp2px(28f))
                    binding.downloadButton.init(mActivity, data)

                    // The tag overlay shows only when stateTag is non-empty. Its dark rounded
                    // background is set in both cases.
                    if (TextUtils.isEmpty(data.stateTag)) binding.tagView.visibility = View.GONE
                    else {
                        binding.tagView.visibility = View.VISIBLE
                        binding.tagView.text = data.stateTag
                    }
                    binding.tagView.setBackgroundDrawable(DrawableUtil.createRoundRect(Color.parseColor("#99121212"),
                        DisplayUtils.dp2px(4f)))
                    binding.tvName.text = data.notNullTitle

                    // When yxftitle is present, only the description shows. Otherwise the category
                    // tags show if there are any, and both are hidden if there are none.
                    if (TextUtils.isEmpty(data.yxftitle)) {
                        binding.tvDesc.visibility = View.GONE
                        if (CollectionUtils.isEmpty(data.newCateList)) {
                            binding.hsvCenter.visibility = View.GONE
                        } else {
                            binding.hsvCenter.visibility = View.VISIBLE
                            // Cleared first because the holder is reused for other rows.
                            binding.layoutTag.removeAllViews()
                            data.newCateList?.forEachIndexed { index, item ->
                                val textView = TextView(this@HomePcCloudGameAdapter.mActivity)
                                textView.text = item.title
                                textView.gravity = Gravity.CENTER
                                textView.textSize = 11f
                                textView.setTextColor(Color.parseColor("#ba868686"))
                                textView.setBackgroundDrawable(DrawableUtil.createStrokeRect(Color.TRANSPARENT,
                                    DisplayUtils.dp2px(4f).toFloat(),
                                    DisplayUtils.dp2px(1f),
                                    Color.parseColor("#ba868686")))
                                textView.setPadding(SizeUtils.dp2px(4f), SizeUtils.dp2px(1f), SizeUtils.dp2px(4f), SizeUtils.dp2px(1f))
                                binding.layoutTag.addView(textView)

                                // Later tags get 8dp on the left. The last tag's right margin is
                                // set to 0 only when it is not the first, so a single tag keeps
                                // only its zero left margin.
                                if (index > 0) {
                                    ViewUtil.setMarginLeft(textView, SizeUtils.dp2px(8f))
                                    if (index == data.newCateList?.size!! - 1) {
                                        ViewUtil.setMarginRight(textView, SizeUtils.dp2px(0f))
                                    }
                                } else {
                                    ViewUtil.setMarginLeft(textView, 0)
                                }
                            }

                            // Taps on the tag scroller are forwarded to the row's root click.
                            binding.hsvCenter.setOnClickListener {
                                binding.root.performClick()
                            }
                        }
                    } else {
                        binding.tvDesc.visibility = View.VISIBLE
                        binding.tvDesc.text = data.yxftitle
                        binding.hsvCenter.visibility = View.GONE
                    }

                    // The whole row's tap is routed by click_id through clickEventWithContext with
                    // a closure holding this adapter and the game.
                    itemView.clickEventWithContext(data.click_id, false, null,
                        HomePcCloudGameAdapterBottomListItemHolderOnBindClosure3(this@HomePcCloudGameAdapter, data))
                }
            }
        }
    }

    /**
     * Holders are chosen by the entry's own viewType, so the numbers in the data must match those
     * in onCreateOther.
     */
    override fun getItemViewType(position: Int, item: UpHomeSelectIndex.DataBean): Int {
        return item.viewType
    }

    /**
     * Types 3 and 5 both create HotGameHolder. Any type not listed gets null from this method.
     */
    override fun onCreateOther(parent: ViewGroup?, viewType: Int): HMBaseViewHolder? =
        when (viewType) {
            1 -> MemberHolder(getBinding(parent, R.layout.item_pc_cloud_game_member))
            // 编辑推荐
            2 -> EditRecdHolder(getBinding(parent, R.layout.item_pc_cloud_game_eidt_recd))
            3 -> HotGameHolder(getBinding(parent, R.layout.item_up_portrait_list))
            5 -> HotGameHolder(getBinding(parent, R.layout.item_up_portrait_list))
            4 -> WeekGameHolder(getBinding(parent, R.layout.item_up_portrait_list))
            // 猜你喜欢
            7 -> RecdForYouHolder(getBinding(parent, R.layout.item_up_portrait_list))
            6 -> BottomListHolder(getBinding(parent, R.layout.item_up_portrait_list))
            8 -> BottomListItemHolder(getBinding(parent, R.layout.item_pc_cloud_game_bottom))
            else -> null
        }

    /**
     * Bound for view type 4 as a horizontal, snapping row of the entry's games with its header
     * hidden.
     */
    inner class WeekGameHolder(val binding: ItemUpPortraitListBinding) : HMBaseViewHolder(binding.root) {
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val item = getItem(position) as UpHomeSelectIndex.DataBean?
            this@HomePcCloudGameAdapter.setTopStyle(item!!, binding.layoutTop)
            binding.layoutTop.root.visibility = View.GONE

            // As with the other list holders, a new adapter and snap helper are made on each bind.
            val adapter = PcCloudWeekGameAdapter(this@HomePcCloudGameAdapter.mActivity)
            adapter.isEnableFooter = false
            if (binding.rv.itemDecorationCount > 0) {
                binding.rv.removeItemDecorationAt(0)
            }
            val linearSnapHelper = LinearSnapHelper()
            // attachToRecyclerView throws if a different fling listener is already set. A rebound
            // row still holds the previous snap helper, so the listener is cleared first.
            binding.rv.onFlingListener = null
            linearSnapHelper.attachToRecyclerView(binding.rv)
            binding.rv.layoutManager =
                LinearLayoutManager(this@HomePcCloudGameAdapter.mActivity, LinearLayoutManager.HORIZONTAL, false)
            binding.rv.isNestedScrollingEnabled = false
            // Margins are set to zero here, while the other list holders set their own.
            ViewUtil.setMargins(binding.rv,
                0,
                0,
                0,
                0)
            binding.rv.adapter = adapter
            adapter.addItems(item.gameList, true)
        }
    }

}
