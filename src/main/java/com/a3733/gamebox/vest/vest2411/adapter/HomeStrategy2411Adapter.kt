/*
 * Binds strategy-news items to rows that show a title, a rounded cover, the game name, a like
 * count and a heart icon. The heart is filled or empty depending on isLike. Tapping the row opens
 * Vest2411GDetailActivity. Tapping the heart checks that the user is logged in and then sends a
 * like or unlike request through HttpApi.likeNews. LikeCallback receives the adapter, the item and
 * the direction so it can handle the response. Both taps are throttled to the first one in each
 * 1000 ms window.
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
import com.a3733.gamebox.databinding.ItemHomeStrategy2411Binding
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.vest.vest2411.ui.activity.Vest2411GDetailActivity
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult", "SetTextI18n")
class HomeStrategy2411Adapter(val activity: Activity) : BaseVBAdapter<BeanNews>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding = getBinding<ItemHomeStrategy2411Binding>(parent, R.layout.item_home_strategy2411)
        return ItemHolder(binding)
    }

    inner class ItemHolder(val binding: ItemHomeStrategy2411Binding): HMBaseViewHolder(binding.root) {

        @SuppressLint("UseCompatLoadingForDrawables")
        override fun onBind(position: Int) {
            val item = getItem(position) ?: return

            binding.run {
                tvTitle.text = item.title
                GlideUtils.loadRoundImage(mActivity, item.titlepic, ivIcon, 10f, R.drawable.shape_place_holder10)
                tvGameName.text = item.titlegame
                tvHeart.text = item.likeCount.toString()

                // Only isLike == 1 selects the liked drawable; any other value shows the unliked
                // one. The icon is placed at the left of the count.
                tvHeart.setCompoundDrawablesWithIntrinsicBounds(
                        if (item.isLike == 1) mActivity.resources.getDrawable(R.mipmap.vest2411_item_like_p)
                        else mActivity.resources.getDrawable(R.mipmap.vest2411_item_like_n)
                        , null, null, null)
            }

            RxView.clicks(binding.root)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe { next: Any? -> openDetail(this@HomeStrategy2411Adapter, item, next) }

            RxView.clicks(binding.tvHeart)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe { next: Any? -> toggleLike(this@HomeStrategy2411Adapter, item, next) }
        }

        private fun openDetail(adapter: HomeStrategy2411Adapter, item: BeanNews, next: Any?) {
            // Unlike the other news adapters, no type is passed here.
            Vest2411GDetailActivity.start(adapter.activity, item)
        }

        private fun toggleLike(adapter: HomeStrategy2411Adapter, item: BeanNews, next: Any?) {
            val isLogin = UserMagic.getInstance().isLoggedIn()
            // A guest is sent to the login screen and no request is made.
            if (!isLogin) {
                LoginActivity.start(adapter.mActivity)
                return
            }

            // -1 withdraws an existing like, 1 adds one
            val num = if (item.isLike == 1) -1 else 1
            // Nothing on the row changes here. Example: when isLike is 1, num is -1, and
            // LikeCallback gets that same -1 to apply once the server answers.
            HttpApi.getInstance().likeNews(adapter.mActivity, item.id, num, LikeCallback(adapter, item, num))
        }
    }
}
