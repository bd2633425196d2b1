/*
 * Binds a game sign-in card when invoked with the row's item, which may be null. It reports a
 * click statistic, then fills the title, description and subtitle tag. The sign button opens the
 * game's sign-in detail, and click tracking is registered on the card content.
 */
package com.a3733.cwbgamebox.adapter

import android.text.TextUtils
import android.view.View
import com.a3733.cwbgamebox.bean.BeanSignInList
import com.a3733.cwbgamebox.exts.clickEventWithContext
import com.a3733.cwbgamebox.ui.gamedetail.GameDetailSignDetailActivity
import com.a3733.gamebox.magic.StatisticsMagic
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.ui.account.LoginActivity
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

internal class UpWelfareCenterIndexAdapterGameSignInHolderOnBindClosure(
    private val adapter: UpWelfareCenterIndexAdapter,
    private val holder: UpWelfareCenterIndexAdapter.GameSignInHolder
) : (BeanSignInList?) -> Unit {

    override fun invoke(item: BeanSignInList?) {
        // 一进来就上传统计
        StatisticsMagic.getInstance().reportClick(adapter.mActivity, item?.getClick_id())
        if (item != null) {
            holder.binding.tvTitle.setText(item.game_title)
            holder.binding.tvDesc.setText(item.desc)
            val subTitle = item.game_subtitle
            holder.binding.tvTag.setText(subTitle)
            // TextUtils.isEmpty treats null and an empty subtitle alike, and in both cases the tag
            // is hidden.
            holder.binding.tvTag.visibility = if (TextUtils.isEmpty(subTitle)) View.GONE else View.VISIBLE
            RxView.clicks(holder.binding.tvSign)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    // Logged-out users are sent to LoginActivity, and the detail page is not
                    // opened.
                    if (!UserMagic.getInstance().isLoggedIn()) {
                        LoginActivity.start(adapter.mActivity)
                        return@subscribe
                    }
                    GameDetailSignDetailActivity.start(adapter.mActivity, item.game_id)
                }
            val main = holder.binding.clContent
            // 点击统计
            main.clickEventWithContext(
                item.getClick_id(), false, null,
                UpWelfareCenterIndexAdapterGameSignInHolderOnBindClosure1x1x2(adapter, item)
            )
        }
    }
}
