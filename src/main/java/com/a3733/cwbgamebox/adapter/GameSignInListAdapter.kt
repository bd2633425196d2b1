/*
 * Lists games that have a sign-in event, showing icon, title, description, an optional subtitle
 * and the event's date range. Tapping the row opens the game's detail page. The sign button first
 * requires a logged-in user and then opens the sign-in detail screen for that game.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import com.a3733.cwbgamebox.bean.BeanSignInList
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.ui.gamedetail.GameDetailSignDetailActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ItemMoreGameSignInBinding
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.jakewharton.rxbinding2.view.RxView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

class GameSignInListAdapter(activity: Activity) : BaseVBAdapter<BeanSignInList>(activity) {

    override fun onCreate(viewGroup: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return SignInHolder(getBinding(viewGroup, R.layout.item_more_game_sign_in))
    }

    inner class SignInHolder(val binding: ItemMoreGameSignInBinding) : HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            val bean = getItem(position)
            GlideUtils.loadRoundImage(mActivity, bean.game_titlepic, binding.ivIcon, 8f, R.drawable.shape_place_holder)
            binding.tvTitle.text = bean.game_title
            binding.tvDesc.text = bean.desc

            val subtitle = bean.game_subtitle
            // A null or empty subtitle hides the view; otherwise it is shown with the text.
            binding.tvSubTitle.visibility = if (TextUtils.isEmpty(subtitle)) View.GONE else View.VISIBLE
            binding.tvSubTitle.text = subtitle

            val sdf = SimpleDateFormat("MM-dd")
            // start_time and end_time are in seconds and are multiplied by 1000 because Date takes
            // milliseconds. Only month and day are formatted, so the year is not shown.
            val start = sdf.format(Date(bean.start_time * 1000))
            val end = sdf.format(Date(bean.end_time * 1000))
            val timeStr = String.format("%s - %s", start, end);
            // The joined "start - end" text is passed as the format argument of the
            // game_sign_limit_time string resource.
            binding.tvTime.text = String.format(mActivity.getString(R.string.game_sign_limit_time), timeStr);

            RxView.clicks(itemView)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { GameDetailActivity.start(mActivity, bean.game_id, bean.game_classid) }

            RxView.clicks(binding.tvSign)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    // A logged-out user is sent to login and the click ends there. The detail
                    // screen does not open afterwards, so the user must tap again.
                    if (!UserMagic.getInstance().isLoggedIn()) {
                        LoginActivity.start(mActivity)
                        return@subscribe
                    }
                    GameDetailSignDetailActivity.start(mActivity, bean.game_id)
                }
        }
    }
}
