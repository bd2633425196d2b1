/*
 * Shows the action tabs for one game. Each tab has a title and an icon, and tapping it opens a
 * dialog picked by the tab's action code. The game given to the adapter is handed to every dialog,
 * so all tabs act on the same game. Each tap is throttled to one per 500 ms.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.widget.dialog.GameAccountDefaultLoginDialog
import com.a3733.cwbgamebox.widget.dialog.GameOpenServerDateDialog
import com.a3733.cwbgamebox.widget.dialog.GameRecycleAccountDialog
import com.a3733.cwbgamebox.widget.dialog.MyGameFanliDialog
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.ItemMyGameBtTabBinding
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * The game may be null, and it is passed to the dialogs as it is.
 */
class MyGameBtTabAdapter( val activity: Activity, val game: BeanGame?): BaseVBAdapter<BeanGame.BeanBtTab?>(activity) {
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(getBinding(parent, R.layout.item_my_game_bt_tab) as ItemMyGameBtTabBinding)
    }

    inner
    class ItemHolder(val binding: ItemMyGameBtTabBinding) : HMBaseViewHolder(binding.root) {
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            // This cast needs a non-null tab at every bound position. The item type allows null,
            // but a null here throws.
            val item = getItem(position) as BeanGame.BeanBtTab
            // The divider is hidden at positions 0, 3, 6 and so on, which are multiples of three.
            // For example, position 4 shows it.
            binding.line.visibility = if (position % 3 == 0) View.GONE else View.VISIBLE
            binding.tv.text = item.title
            GlideUtils.displayImage(activity, item.icon, binding.iv)
            RxView.clicks(binding.root).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe { o ->
                var dialog: Dialog? = null
                // Action codes 1 to 4 map to the default login, account recycle, server opening
                // date and rebate dialogs. Any other code leaves dialog null.
                when (item.action) {
                    1 -> {
                        dialog = GameAccountDefaultLoginDialog(activity, game)
                    }
                    2 -> {
                        dialog = GameRecycleAccountDialog(activity, game)
                    }
                    3 -> {
                        dialog = GameOpenServerDateDialog(activity, game)
                    }
                    4 -> {
                        dialog = MyGameFanliDialog(activity, game)
                    }
                    else -> {
                    }
                }
                // The safe call means a tab with an unknown action shows nothing when tapped.
                dialog?.show()
            }
        }

    }
}
