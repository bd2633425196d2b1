/*
 * Lists BeanServer entries, each with a game icon and name, the server's open time and state, and
 * a remind button. When an entry has no game, the server's own title is shown instead. The remind
 * button gets a callback that re-renders the time line through refreshCountdown. That refresh is
 * skipped while the hosting BasicActivity reports it is dragging. Clicks on a row are throttled to
 * one per second and open the game's detail screen.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import cn.luhaoming.libraries.base.BasicActivity
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.util.TimeUtils
import cn.luhaoming.libraries.util.ToastUtils
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanServer
import com.a3733.gamebox.databinding.ItemRemindList2Binding
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * The Disposable returned by each click subscription is not kept, which this annotation keeps lint
 * from flagging.
 */
@SuppressLint("CheckResult")
class RemindList2Adapter(activity: Activity) :
    BaseVBAdapter<BeanServer>(activity) {
    var serverTimeMillis: Long = 0
    /**
     * Filled in by refreshCountdown the first time it runs inside a BasicActivity; it stays null
     * for any other activity type.
     */
    var basicActivity: BasicActivity? = null
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(
            getBinding(parent, R.layout.item_remind_list2) as ItemRemindList2Binding
        )
    }

    inner class ItemHolder(val binding: ItemRemindList2Binding) :
        HMBaseViewHolder(binding.getRoot()) {
        override fun onBind(position: Int) {
            val item = getItem(position) ?: return

            if (null != item.game) {
                // The icon is loaded only when the game has a title picture.
                if (null != item.game!!.titlepic) {
                    GlideUtils.displayImage(mActivity, item.game!!.titlepic, binding.ivGameIcon)
                }
                binding.tvGameName.text = item.game!!.title
            } else {
                // Without a game, the icon load gets an empty URL and the name comes from the
                // server entry itself.
                GlideUtils.displayImage(mActivity, "", binding.ivGameIcon)
                binding.tvGameName.text = item.title
            }
            showServerTime(item, item.realCountdownSecond)
            binding.btnRemindMe.visibility = View.VISIBLE
            binding.btnRemindMe.setCancelText("取消提醒")
            // The button receives the item, and its callback re-renders this row's time line; when
            // the callback fires is decided by the button view.
            binding.btnRemindMe.init(
                mActivity,
                R.drawable.shape_1a1cce94_r40,
                mActivity.resources.getColor(R.color.color_0BD38E),
                item
            ) { refreshCountdown(this@RemindList2Adapter, this@ItemHolder, item) }
            binding.btnRemindMe.tvRemindMe.textSize = 12f
            binding.btnRemindMe.tvRemindMe.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            // A new click subscription is made on every bind; throttleFirst lets the first click
            // through and drops any others within the next second.
            RxView.clicks(binding.root)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe { o: Any? ->
                    if (null == item.game) {
                        // Entries without a game have no detail screen, so the click does nothing.
                        return@subscribe
                    }
                    val id = item.game!!.id.toString()
                    if (TextUtils.isEmpty(id)) {
                        ToastUtils.show(
                            mActivity,
                            mActivity.getString(R.string.the_correct_game_id_was_not_obtained)
                        )
                        return@subscribe
                    }
                    GameDetailActivity.start(
                        mActivity,
                        item.game,
                        binding.ivGameIcon, null, null, null
                    )
                }
        }

        private fun refreshCountdown(
            adapter: RemindList2Adapter,
            holder: ItemHolder,
            item: BeanServer
        ) {
            // The activity is checked and cast on every call, so the cached reference follows
            // whatever activity hosts the adapter.
            if (adapter.mActivity is BasicActivity) {
                adapter.basicActivity = adapter.mActivity as BasicActivity
            }
            // While the list is being dragged, the update is dropped, not deferred; the text
            // changes only on a later callback or rebind.
            if (adapter.basicActivity != null &&
                adapter.basicActivity!!.isDragging
            ) {
                return
            }
            holder.showServerTime(item, item.realCountdownSecond)
        }

        fun showServerTime(server: BeanServer, countdownSecond: Long) {
            // Formats newstime with DATE_TIME_FORMAT and appends the state in parentheses, giving
            // text of the form "<formatted time> (<state>)".
            val showServerTime = TimeUtils.formatTime(server.newstime, TimeUtils.DATE_TIME_FORMAT) +
                    " (${server.state})"
            binding.tvServer.text = showServerTime
        }
    }
}
