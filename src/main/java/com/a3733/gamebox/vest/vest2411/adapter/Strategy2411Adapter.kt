/*
 * Binds news items into rows that show a title, a rounded cover image, a game name and a like
 * count whose icon reflects whether the item is liked. Tapping a row opens the detail screen for
 * that item. Tapping the heart sends a like or unlike request for the item, or opens login first
 * when no user is logged in. Both click streams are throttled so repeated taps within a second are
 * dropped. The request result goes to a LikeResultCallback built from this adapter, the item and
 * the chosen action.
 */
package com.a3733.gamebox.vest.vest2411.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.bean.BeanNews
import com.a3733.gamebox.databinding.ItemStrategy2411Binding
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.vest.vest2411.ui.activity.Vest2411GDetailActivity
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

@SuppressLint("UseCompatLoadingForDrawables", "CheckResult", "SetTextI18n")
class Strategy2411Adapter(val activity: Activity) : BaseVBAdapter<BeanNews>(activity) {
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding = getBinding(parent, R.layout.item_strategy2411) as ItemStrategy2411Binding
        return ItemHolder(binding)
    }

    inner class ItemHolder(val binding: ItemStrategy2411Binding) : HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            // A position with no item leaves the row as it was.
            val item = getItem(position) ?: return

            binding.tvTitle.text = item.title
            GlideUtils.loadRoundImage(mActivity, item.titlepic, binding.ivIcon, 10f, R.drawable.shape_place_holder10)
            binding.tvGameName.text = item.titlegame

            // String concatenation turns the count into text before it is set.
            binding.tvHeart.text = "" + item.likeCount
            binding.tvHeart.setCompoundDrawablesWithIntrinsicBounds(
                mActivity.resources.getDrawable(
                    if (item.isLike == 1) R.mipmap.vest2411_item_like_p else R.mipmap.vest2411_item_like_n
                ),
                null, null, null
            )

            // throttleFirst passes the first click and drops any further clicks within the next
            // 1000 ms.
            RxView.clicks(binding.root).throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe {
                openDetail(item)
            }
            RxView.clicks(binding.tvHeart).throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe {
                toggleLike(item)
            }
        }

        private fun openDetail(item: BeanNews) {
            Vest2411GDetailActivity.start(mActivity, item)
        }

        private fun toggleLike(item: BeanNews) {
            // Without a login no request is sent; the user is routed to the login screen instead.
            if (!UserMagic.getInstance().isLoggedIn()) {
                LoginActivity.start(mActivity)
                return
            }
            // For example, isLike 1 gives -1 to unlike; 0 or any other value gives 1 to like.
            val action = if (item.isLike == 1) -1 else 1
            HttpApi.getInstance().likeNews(mActivity, item.id, action, LikeResultCallback(this@Strategy2411Adapter, item, action))
        }
    }
}
