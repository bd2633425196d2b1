/*
 * Reads clipboard text and a configured jump URL and turns them into navigation or stored state.
 * checkClipboard opens GameDetailActivity for a jump_detail link and remembers the clipboard text
 * so the same link is not acted on twice; otherwise it stores the invite code that follows the
 * configured prefix. checkPendingJump applies the same link parsing to ConfigsMagic's preJumpUrl.
 * extractUrls and isSameJumpUrl supply the URL matching that both paths share.
 */
package com.a3733.cwbgamebox.utils

import android.app.Activity
import android.content.Context

import androidx.compose.runtime.internal.StabilityInferred

import cn.luhaoming.libraries.base.BasicActivity
import cn.luhaoming.libraries.util.ActivityUtils

import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.magic.ConfigsMagic
import com.a3733.gamebox.magic.SharedPreferMagic
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.blankj.utilcode.util.ClipboardUtils

@StabilityInferred(parameters = 0)
object BoxClipboardUtils {
    /**
     * Returns without doing anything for a null context, a finishing Activity, or while
     * isShowPrivacyAndPermissionTips is set, so the clipboard is read only after these checks
     * pass.
     */
    fun checkClipboard(context: Context?) {
        if (context == null) {
            return
        }
        if (context is Activity) {
            if (ActivityUtils.isFinishing(context)) {
                return
            }
        }
        if (SharedPreferMagic.getInstance().isShowPrivacyAndPermissionTips) {
            return
        }
        val clipText = ClipboardUtils.getText().toString()
        val clipboardContent = SharedPreferMagic.getInstance().clipboardContent
        val invitePrefix = ConfigsMagic.getInstance().getInvitePrefix()
        val lastInviteCommand = SharedPreferMagic.getInstance().inviteCommand

        if (clipText.isNotEmpty()) {
            // The link branch needs both the prefix and a BasicActivity whose
            // isCheckJumpGameDetails is true. A prefixed link in any other context falls through
            // to the invite check.
            if (clipText.startsWith("https://m.3733.com/jump_detail/") &&
                context is BasicActivity && context.isCheckJumpGameDetails()
            ) {
                val extractedUrl = extractUrls(clipText)
                // Example: ".../jump_detail/12/345/6" becomes "12/345/6" and splits into classid
                // 12, id 345 and fileId 6. With only two parts, fileId is "".
                val jumpDetails = extractedUrl?.replace("https://m.3733.com/jump_detail/", "")?.split("/")

                if (!isSameJumpUrl(clipboardContent, clipText)) {
                    if (jumpDetails != null && jumpDetails.size > 1) {
                        val beanGame = BeanGame().apply {
                            setClassid(jumpDetails[0])
                            setId(jumpDetails[1])
                        }

                        val fileId = if (jumpDetails.size > 2) jumpDetails[2] else ""
                        // Saved before the activity starts, so the next check sees this link as
                        // handled through isSameJumpUrl.
                        SharedPreferMagic.getInstance().setClipboardContent(clipText)
                        GameDetailActivity.start(context, beanGame, 0, null, fileId)
                    }
                }
            } else if (invitePrefix != null && invitePrefix.isNotEmpty()) {
                if (clipText.startsWith(invitePrefix)) {
                    // With prefix "INV" and text "INV8K2", the code stored is "8K2". It is written
                    // only when it differs from the last stored code.
                    val inviteCode = clipText.substringAfter(invitePrefix, "")
                    if (lastInviteCommand != inviteCode) {
                        SharedPreferMagic.getInstance().setInviteCommand(inviteCode)
                    }
                }
            }
        }
    }

    /**
     * Compares only the first URL found in each string, so differences in the surrounding text are
     * ignored. Two strings with no URL both give null and count as equal.
     */
    fun isSameJumpUrl(url1: String?, url2: String?): Boolean {
        val cleanUrl1 = extractUrls(url1)
        val cleanUrl2 = extractUrls(url2)
        return cleanUrl1 == cleanUrl2
    }

    fun extractUrls(text: String?): String? {
        if (text.isNullOrEmpty()) return null

        // Returns the first match only, which cuts the URL off at the first space or other
        // character outside the pattern.
        val match = "http[s]?://(?:[a-zA-Z]|[0-9]|[$-_@.&+]|[!*\\(\\),]|(?:%[0-9a-fA-F][0-9a-fA-F]))+".toRegex().findAll(text).toList()
        return if (match.isNotEmpty()) match[0].value else null
    }

    /**
     * Skips everything once isTipPolishSaleAccount is set. markPolishSaleAccountTip runs only
     * after a jump has been started, so a preJumpUrl with fewer than two path parts is tried again
     * on each call.
     */
    fun checkPendingJump(context: Context?) {
        if (SharedPreferMagic.getInstance().isTipPolishSaleAccount) return

        val preJumpUrl = ConfigsMagic.getInstance().getPreJumpUrl()
        if (preJumpUrl.isNotEmpty() && preJumpUrl.startsWith("https://m.3733.com/jump_detail/")) {

            if (context is BasicActivity) {
                if (context.isCheckJumpGameDetails()) {

                    val extractedUrl = extractUrls(preJumpUrl)
                    val jumpDetails = extractedUrl?.replace("https://m.3733.com/jump_detail/", "")?.split("/")

                    if (jumpDetails != null && jumpDetails.size > 1) {
                        val beanGame = BeanGame().apply {
                            setClassid(jumpDetails[0])
                            setId(jumpDetails[1])
                        }

                        val fileId = if (jumpDetails.size > 2) jumpDetails[2] else ""
                        GameDetailActivity.start(context, beanGame, 0, null, fileId)
                        SharedPreferMagic.getInstance().markPolishSaleAccountTip()
                    }
                }
            }
        }
    }
}
