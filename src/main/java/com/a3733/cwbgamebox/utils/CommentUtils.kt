/*
 * Builds the comment-related UI behaviour for games: it gates posting a comment or reply, and it
 * renders comment text into TextViews. checkCanComment and checkCanCommentReply first check local
 * install state where it applies, then show a progress dialog and ask HttpApi.checkCommentable.
 * The server reply either opens PostCommentNewActivity or shows a DialogManager tip or error
 * dialog. The text helpers chain coloured SpannableString pieces into a builder, add an optional
 * customer-service link, and hand both to SpanUtils. That link's click goes through onKefuClick.
 */
package com.a3733.cwbgamebox.utils

import android.app.Activity
import android.content.res.Resources
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import cn.luhaoming.libraries.util.ApkUtils
import cn.luhaoming.libraries.util.FastClickUtils
import cn.luhaoming.libraries.util.ProgressDialogUtils
import cn.luhaoming.libraries.util.StringUtils

import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.BeanUser
import com.a3733.gamebox.bean.JBeanClickCommentData
import com.a3733.gamebox.bean.cy.BeanComment
import com.a3733.gamebox.cyan.CyanMagic
import com.a3733.gamebox.magic.SimulatorPluginMagic
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.ui.etc.ServiceCenterActivity
import com.a3733.gamebox.ui.user.PostCommentNewActivity
import com.a3733.gamebox.util.DialogManager
import com.a3733.gamebox.util.QiYuServiceUtils
import com.blankj.utilcode.util.SpanUtils

object CommentUtils {

    /**
     * Returns true when the caller should stop. That happens for a null game, or for a
     * non-simulator game that has a downA address but whose package is not installed; in the
     * second case a type 1 tip dialog is shown first. For example, a game with downA set and no
     * installed package returns true; a simulator game always returns false.
     */
    fun showInstallDialogIfNeeded(mActivity: Activity, game: BeanGame?, isShareSdk: Boolean = false): Boolean {
        if (game == null) {
            return true
        }

        val isSimulator = SimulatorPluginMagic.isSimulatorGame(game)
        if (!isSimulator) {
            // 有下载地址但尚未安装时提示安装
            if (!game.downA.isNullOrEmpty() && !ApkUtils.isInstalled(mActivity, game.getPackageName())) {
                DialogManager.getInstance().showCommentTipDialog(mActivity, game, 1)
                return true
            }
        }
        return false
    }

    /**
     * Unlike showInstallDialogIfNeeded, this skips the install check for simulator, whale and PC
     * cloud games too, because those are not expected to have the package installed locally.
     */
    fun checkCanComment(mActivity: Activity, game: BeanGame?) {
        if (game == null) {
            return
        }

        val isSimulator = SimulatorPluginMagic.isSimulatorGame(game) // 模拟器插件
        val isWhaleGame = game.isWhaleGame() // 鲸鱼助手
        val isPcCloudGame = game.isPcCloudGame() // 电脑云游戏
        if (!isSimulator && !isWhaleGame && !isPcCloudGame) {
            // 没有安装A包
            if (!game.downA.isNullOrEmpty() && !ApkUtils.isInstalled(mActivity, game.getPackageName())) {
                DialogManager.getInstance().showCommentTipDialog(mActivity, game, 1)
                return
            }
        }

        // The progress dialog is dismissed in both onOk and onNg, so every server outcome closes
        // it before any dialog or screen appears.
        ProgressDialogUtils.show(mActivity)
        HttpApi.getInstance().checkCommentable(
            mActivity, game.getId(),
            object : ResponseListener<JBeanClickCommentData?>() {
                override fun onOk(data: JBeanClickCommentData?) {
                    ProgressDialogUtils.dismiss()
                    // A null body or any nonzero code opens the post screen, and the data is
                    // passed along. Only code 0 shows the type 2 tip dialog.
                    if (data == null || data.code != 0) {
                        if (game.getRating() != null) game.getRating()?.getMyRating()
                        PostCommentNewActivity.start(mActivity, game, data)
                    } else {
                        DialogManager.getInstance().showCommentTipDialog(
                            mActivity,
                            game,
                            2
                        )
                    }
                }

                // Failures show an error dialog of type 3 that carries the server's errCode and
                // errMsg.
                override fun onNg(errCode: Int, errMsg: String) {
                    ProgressDialogUtils.dismiss()
                    DialogManager.getInstance().showCommentErrorDialog(
                        mActivity,
                        game,
                        3,
                        errCode,
                        errMsg
                    )
                }
            }
        )
    }

    /**
     * The same flow as checkCanComment, but with no install check. A null comment or a comment
     * without a game does nothing, and the comment is passed to the post screen so the new post
     * becomes a reply.
     */
    fun checkCanCommentReply(mActivity: Activity, comment: BeanComment?) {
        val game = comment?.game ?: return

        ProgressDialogUtils.show(mActivity)
        HttpApi.getInstance().checkCommentable(
            mActivity, game.getId(),
            object : ResponseListener<JBeanClickCommentData?>() {
                override fun onOk(data: JBeanClickCommentData?) {
                    ProgressDialogUtils.dismiss()
                    if (data == null || data.code != 0) {
                        if (game.getRating() != null) game.getRating()?.getMyRating()
                        PostCommentNewActivity.start(mActivity, game, comment, data)
                    } else {
                        DialogManager.getInstance().showCommentTipDialog(
                            mActivity,
                            game,
                            2
                        )
                    }
                }

                override fun onNg(errCode: Int, errMsg: String) {
                    ProgressDialogUtils.dismiss()
                    DialogManager.getInstance().showCommentErrorDialog(
                        mActivity,
                        game,
                        3,
                        errCode,
                        errMsg
                    )
                }
            }
        )
    }

    /**
     * Wraps onKefuClick so the span listener carries the activity and comment it was built for.
     */
    private fun createKefuClickListener(activity: Activity, comment: BeanComment): View.OnClickListener {
        return View.OnClickListener { v: View ->
            onKefuClick(
                activity,
                comment,
                v
            )
        }
    }

    /**
     * Rapid repeated taps are dropped first. A logged-out user is sent to login and nothing else
     * happens. isSpanClicked is set only after both checks pass, and kefuType values other than 1
     * and 2 set it without navigating anywhere.
     */
    private fun onKefuClick(activity: Activity, comment: BeanComment, v: View?) {
        if (FastClickUtils.isFastClick()) {
            return
        }
        if (!UserMagic.getInstance().isLoggedIn) {
            LoginActivity.startForResult(activity)
            return
        }
        comment.isSpanClicked = true
        if (comment.getKefuType() == 1) { // 跳转到客服界面
            ServiceCenterActivity.start(activity)
        } else if (comment.getKefuType() == 2) { // 跳转到七鱼客服
            QiYuServiceUtils.startService(activity, "https://www.portal.example/", "评论页")
        }
    }

    // 按用户身份选择昵称颜色
    fun getUserNameColor(resources: Resources, user: BeanUser, isColorSimple: Boolean): Int {
        // The checks run in order, so an official user gets red even if also SVIP. The
        // colorPrimary branch comes from the com.mobile.auth R class, not the app's own R.
        return resources.getColor(
            if (user.isOfficial) R.color.red_normal
            else if (user.isSvip) R.color.index_orange
            else if (isColorSimple) com.mobile.auth.R.color.colorPrimary
            else R.color.color_FE6600
        )
    }

    /**
     * Always resolves color_9a, whatever user and mode are passed.
     */
    fun getGrayColor(resources: Resources, user: BeanUser, isColorSimple: Boolean): Int {
        return resources.getColor(R.color.color_9a)
    }

    fun createColoredText(text: String, color: Int): SpannableString? {
        val spannableString = SpannableString(text)
        // The span covers the whole string, and EXCLUSIVE_EXCLUSIVE keeps text appended after it
        // in the builder from inheriting the colour.
        spannableString.setSpan(object : ForegroundColorSpan(color) {}, 0, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    /**
     * 完成用户名+回复+评论的逻辑，使用颜色不同来表示级别
     */
    fun setCommentText(mActivity: Activity, content: BeanComment, tvContent: TextView?, isColorSimple: Boolean) {
        // sp holds the name, reply and content parts; kefuSp holds only the optional service
        // prompt, so SpanUtils can style that prompt separately.
        val sp = SpannableStringBuilder()
        val kefuSp = SpannableStringBuilder()
        // In simple colour mode the author's nickname is left out entirely.
        if (!isColorSimple) {
            sp.append(createColoredText(content.user.nickname, CyanMagic.getNameColor(mActivity.resources, content.user)))
            sp.append(" ")
        }

        if (content.replyUser != null) {
            sp.append("回复 ")
            sp.append(
                createColoredText(
                    content.replyUser.nickname,
                    getUserNameColor(mActivity.resources, content.replyUser, isColorSimple)
                )
            )
        }

        // Example: isColorSimple false with a reply gives "Nick 回复 Other：text". isColorSimple true
        // with no reply gives just "text", with no colon.
        if (!isColorSimple || content.replyUser != null) {
            sp.append(
                createColoredText(
                    "：", mActivity.resources.getColor(
                        if (isColorSimple) com.mobile.auth.R.color.colorPrimary
                        else R.color.color_FE6600
                    )
                )
            )
        }

        // The raw content is converted through CyanMagic.toDisplayText and then flattened with
        // toString, so any spans that conversion produced are dropped before it is recoloured as
        // one piece.
        val commentStr = CyanMagic.toDisplayText(mActivity, content.content).toString()
        sp.append(createColoredText(commentStr, CyanMagic.getTextColor(mActivity, content.user)))
        if (content.kefuType != 0) {
            kefuSp.append(mActivity.getString(R.string.click_to_contact_customer_service))
        }
        // With SpanUtils, setFontSize and setClickSpan style the part appended last, kefuSp, so
        // only the service prompt gets the small font, the link colour and the click handler. When
        // kefuSp is empty, nothing is clickable.
        SpanUtils.with(tvContent)
            .append(sp)
            .append(kefuSp)
            .setFontSize(11, true)
            .setClickSpan(
                mActivity.resources.getColor(R.color.color_199CD5), true,
                createKefuClickListener(
                    mActivity,
                    content
                )
            ).create()
        // After the text is set, the view is hidden when it ended up empty.
        if (tvContent != null) {
            tvContent.visibility = if (!TextUtils.isEmpty(tvContent.text)) View.VISIBLE else View.GONE
        }
    }

    /**
     * 设置评论文本
     * @param mode 0：有回复对象时总是显示；其他：回复对象与评论者相同时不显示
     */
    fun bindCommentText(
        mActivity: Activity,
        content: BeanComment,
        tvContent: TextView?,
        mode: Int,
        isColorSimple: Boolean,
        isShowLink: Boolean = true
    ) {
        // Unlike setCommentText, a null view returns before any work is done.
        if (tvContent == null) return

        val sp = SpannableStringBuilder()
        val kefuSp = SpannableStringBuilder()
        if (!isColorSimple) {
            sp.append(createColoredText(content.user.nickname, CyanMagic.getSimpleNameColor(mActivity.resources, content.user)))
            sp.append(" ")
        }

        // Mode 0 prints any reply target. Other modes print it only when the target's userId
        // differs from the author's, so replying to oneself reads as a plain comment.
        if (mode == 0) {
            if (content.replyUser != null) {
                sp.append("回复 ")
                sp.append(
                    createColoredText(
                        content.replyUser.nickname,
                        getGrayColor(mActivity.resources, content.replyUser, isColorSimple)
                    )
                )
            }

            if (!isColorSimple || content.replyUser != null) {
                sp.append(
                    createColoredText(
                        "：", mActivity.resources.getColor(
                            if (isColorSimple) R.color.color_9a
                            else R.color.color_9a
                        )
                    )
                )
            }
        } else {
            // In this branch the colon is added only together with the reply prefix. Example: a
            // reply to oneself in simple mode shows just the content, and in full mode it shows
            // "Nick content" with no colon.
            if (content.replyUser != null && content.replyUser?.userId != content.user?.userId) {
                sp.append("回复 ")
                sp.append(
                    createColoredText(
                        content.replyUser.nickname,
                        getGrayColor(mActivity.resources, content.replyUser, isColorSimple)
                    )
                )

                sp.append(
                    createColoredText(
                        "：", mActivity.resources.getColor(
                            if (isColorSimple) R.color.color_9a
                            else R.color.color_9a
                        )
                    )
                )
            }
        }

        // Content here comes from htmlContent through StringUtils.fromHtml and is appended as is,
        // so its own markup spans are kept, unlike the recoloured plain text in the other two
        // renderers.
        sp.append(StringUtils.fromHtml(content.htmlContent))
        if (content.kefuType != 0) {
            kefuSp.append(mActivity.getString(R.string.click_to_contact_customer_service))
        }

        (if (isShowLink)
            SpanUtils.with(tvContent)
                .append(sp)
                .append(kefuSp)
                .setFontSize(11, true)
                .setClickSpan(
                    mActivity.resources.getColor(R.color.color_199CD5), true,
                    createKefuClickListener(
                        mActivity,
                        content
                    )
                )
            else
            SpanUtils.with(tvContent)
                .append(sp)
                .append(kefuSp)
                .setFontSize(11, true)
        ).create()
        tvContent.visibility = if (!TextUtils.isEmpty(tvContent.text)) View.VISIBLE else View.GONE
    }

    /**
     * 完成用户名+回复+评论的逻辑
     */
    fun setSimpleCommentText(mActivity: Activity, content: BeanComment, tvContent: TextView?, isColorSimple: Boolean) {
        // Uses the simple name and text colour variants from CyanMagic and gray reply names. It is
        // otherwise the same layout as setCommentText.
        val sp = SpannableStringBuilder()
        val kefuSp = SpannableStringBuilder()
        if (!isColorSimple) {
            sp.append(createColoredText(content.user.nickname, CyanMagic.getSimpleNameColor(mActivity.resources, content.user)))
            sp.append(" ")
        }

        if (content.replyUser != null) {
            sp.append("回复 ")
            sp.append(
                createColoredText(
                    content.replyUser.nickname,
                    getGrayColor(mActivity.resources, content.replyUser, isColorSimple)
                )
            )
        }

        // As in setCommentText, the colon appears unless simple mode has no reply target.
        if (!isColorSimple || content.replyUser != null) {
            sp.append(
                createColoredText(
                    "：",
                    mActivity.resources.getColor(if (isColorSimple) R.color.color_9a else R.color.color_9a)
                )
            )
        }

        val commentStr = CyanMagic.toDisplayText(mActivity, content.content).toString()
        sp.append(createColoredText(commentStr, CyanMagic.getSimpleTextColor(mActivity, content.user)))

        if (content.kefuType != 0) {
            kefuSp.append(mActivity.getString(R.string.click_to_contact_customer_service))
        }
        // Unlike the other two renderers, this one never changes the view's visibility, so a view
        // that was hidden before stays hidden.
        SpanUtils.with(tvContent)
            .append(sp)
            .append(kefuSp)
            .setFontSize(11, true)
            .setClickSpan(
                mActivity.resources.getColor(R.color.color_199CD5), true,
                createKefuClickListener(
                    mActivity,
                    content
                )
            ).create()
    }

}
