/*
 * Receives one game's prop-card list for a coin-exchange row and feeds it to that row's adapter.
 * On success the game is set on the adapter before the cards are added; on a request error or a
 * token error the adapter is emptied instead.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.View

import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanCard
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanCardList
import com.a3733.gamebox.databinding.ItemClockinDataCoinExchangePrpBinding

class ClockInDataListAdapterRefreshPropListClosure2(
    private val adapter: CoinExchangePropAdapter?,
    private val game: BeanGame?,
    private val binding: ItemClockinDataCoinExchangePrpBinding
) : ResponseListener<JBeanCardList?>() {
    override fun onOk(bean: JBeanCardList?) {
        val list: List<BeanCard>? = bean?.data?.list
        // A null bean, data or list leaves both the adapter and the more link untouched.
        if (list != null) {
            adapter?.beanGame = game
            adapter?.addItems(list, true)
            // The "more" row is only shown when there are more than three props
            binding.llMoreProp.visibility =
                if (list.size > 3) View.VISIBLE else View.GONE
        }
    }

    override fun onNg(errCode: Int, errMsg: String) {
        adapter?.clear()
    }

    override fun onTokenError(activity: Activity) {
        super.onTokenError(activity)
        adapter?.clear()
    }
}
