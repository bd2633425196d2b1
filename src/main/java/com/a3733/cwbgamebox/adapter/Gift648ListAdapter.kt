package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import cn.luhaoming.libraries.base.BaseSensorsDataFragment
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.bean.BeanWelfare
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.utils.CommonUtils
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.Item648WelfareBinding
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.a3733.gamebox.util.ActionUtils
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * 免费648充值卡的游戏列表: 游戏、已领取人数与"领取"按钮; 领取后按钮变为"已领取"，
 * 并把领取结果是否含648充值卡告诉页面(onStatusCard)，以便页面刷新列表
 */
class Gift648ListAdapter(val fragment: BaseSensorsDataFragment, val onStatusCard: (Boolean) -> Unit) :
    BaseVBAdapter<BeanWelfare.BeanWelfareList>(fragment.mActivity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(getBinding(parent, R.layout.item_648_welfare) as Item648WelfareBinding)
    }

    inner class ItemHolder(val binding: Item648WelfareBinding) : HMBaseViewHolder(binding.root) {

        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val item: BeanWelfare.BeanWelfareList = getItem(position) ?: return
            val game = item.game
            // Without a game, icon and title are not bound, and a recycled row keeps its old ones.
            if (game != null) {
                game.section_name = fragment.fragmentName
                UpGameListAdapter.bindTextInfo(binding, game)
                UpGameListAdapter.bindGameItem(mActivity, binding, 0, game, position, 72.0F, 1)
            }

            binding.tvNumber.visibility = View.VISIBLE
            binding.tvNumber.text = mActivity.getString(R.string.gift_648_benefit_num, item.benefit_num)
            // status 1 means this user has already taken the card.
            val taken = item.status == 1
            binding.tvBtn.setText(if (taken) R.string.gift_648_taken else R.string.gift_648_take)
            binding.tvBtn.setTextColor(if (taken) Color.parseColor("#FF5F77") else Color.WHITE)
            binding.tvBtn.setBackgroundResource(if (taken) R.drawable.shape_fff0f5_co30 else R.drawable.shape_ff556d_co30)

            RxView.clicks(binding.tvBtn).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    // status is read at tap time. Once taken, the button opens the game detail
                    // instead of taking again.
                    if (item.status == 1) {
                        GameDetailActivity.start(mActivity, game)
                    } else if (ActionUtils.checkLogin(mActivity, true)) {
                        // Taking needs a login. When checkLogin returns false, the item stays
                        // untouched.
                        CommonUtils.taskAll648Welfare(mActivity, game, { data ->
                            item.status = 1
                            // The count is raised by one locally, so the row shows the new total
                            // without a reload.
                            item.benefit_num++
                            notifyItemChanged(position)
                            // The page is told whether the result held a 648 card, after the row
                            // has been updated.
                            onStatusCard(data.status_card)
                        })
                    }
                }
            // A tap anywhere else on the row opens the game detail, whatever the status.
            RxView.clicks(itemView).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    GameDetailActivity.start(mActivity, game)
                }
        }
    }
}
