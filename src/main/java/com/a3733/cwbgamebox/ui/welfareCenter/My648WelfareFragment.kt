package com.a3733.cwbgamebox.ui.welfareCenter

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.a3733.cwbgamebox.adapter.My648WelfareAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanGameList
import com.a3733.gamebox.databinding.FragmentMy648WelfareBinding

/**
 * 免费648充值卡 - 我的领取: 已领取648充值卡的游戏，点击去游戏详情使用
 */
class My648WelfareFragment : BaseVBRecyclerFragment<FragmentMy648WelfareBinding>() {

    lateinit var adapter: My648WelfareAdapter

    companion object {
        fun newInstance() = My648WelfareFragment()
    }

    override fun getLayoutId() = R.layout.fragment_my_648_welfare

    override fun getPageName(): String {
        return "my_648benefits_pageView"
    }

    override fun initView(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.initView(view, container, savedInstanceState)
        // Transparent, like getBgRes, so the host page's background shows through.
        this.container.setBackgroundColor(Color.TRANSPARENT)

        adapter = My648WelfareAdapter(this)
        recyclerView.setLayoutManager(LinearLayoutManager(mActivity))
        recyclerView.setItemAnimator(null)
        recyclerView.setAdapter(adapter)
    }

    override fun getBgRes(): Int {
        return R.color.transparent
    }

    override fun onShownChanged(isShown: Boolean, isFirstShown: Boolean) {
        super.onShownChanged(isShown, isFirstShown)
        // the list loads with the page's view; each time the tab comes on screen it shows the cards taken since
        if (isShown && mPage > 1) {
            onRefresh()
        }
    }

    override fun onRefresh() {
        // Page 1 replaces the list when it arrives.
        mPage = 1
        loadData()
    }

    override fun onLoadMore() {
        loadData()
    }

    private fun loadData() {
        HttpApi.getInstance().getMy648WelfareList(mActivity, mPage, object : ResponseListener<JBeanGameList>() {
            override fun onOk(bean: JBeanGameList?) {
                val items: List<BeanGame>? = bean?.data?.list
                // mPage is read when the reply comes back; page 1 replaces the list and later
                // pages append.
                adapter.addItems(items, mPage == 1)
                recyclerView?.onOk(!items.isNullOrEmpty(), getString(R.string.gift_648_my_empty))
                // Advanced only on success; a failed page is asked for again on the next load
                // more.
                mPage++
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                recyclerView?.onNg(errCode, errMsg)
            }
        })
    }
}
