/*
 * Shows games fetched from getGameList in a four-column grid with pull-to-refresh and load-more
 * paging. onRefresh resets mPage to 1 and onLoadMore keeps it, and both call getData. getData
 * first checks login; without it, getData opens the login screen and ends the list. A user event
 * on RxBus reloads from page 1. The tvMore button and the empty-view button both run the same
 * BeanAction with actionCode 1.
 */
package com.a3733.cwbgamebox.ui.home

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.luhaoming.libraries.magic.RxBus
import com.a3733.cwbgamebox.adapter.InstantPlayAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanAction
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanGameList
import com.a3733.gamebox.databinding.FragmentInstantPlayBinding
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.util.ActionUtils
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class InstantPlayFragment : BaseVBRecyclerFragment<FragmentInstantPlayBinding>() {

    private lateinit var mAdapter: InstantPlayAdapter
    /**
     * Holds the user-event subscription so that onDestroy can release it.
     */
    lateinit var subscribe: Disposable

    override fun getLayoutId(): Int {
        return R.layout.fragment_instant_play
    }

    override fun initView(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.initView(view, container, savedInstanceState)
        initAdapter()
        initListener()
    }

    fun getData() {
        if (!UserMagic.getInstance().isLoggedIn()) {
            // Without login no request is sent; the login screen is started and the list is told
            // there is no more data, with the given message as its tip.
            LoginActivity.startForResult(mActivity)
            mRecyclerView?.onOk(false, "请先登录")
            return
        }
        HttpApi.getInstance().getGameList(mPage, mActivity, true, "", 12, false, object : ResponseListener<JBeanGameList>() {
            override fun onOk(bean: JBeanGameList) {
                val data: List<BeanGame> = bean.getData().getList()
                mAdapter.addItems(data, mPage == 1)
                // mPage advances only on success, so a failed page is fetched again on the next
                // load-more.
                mPage++
                mRecyclerView?.onOk(data.isNotEmpty(), bean.getMsg())
                // Hides the top bar while the adapter holds no items, e.g. when page 1 comes back
                // empty, and shows it once any game is listed.
                binding?.llTop?.visibility = if (mAdapter.items.isNullOrEmpty()) View.GONE else View.VISIBLE
            }

            override fun onNg(errCode: Int, errMsg: String) {
                mRecyclerView?.onNg(errCode, errMsg)
            }
        })
    }

    fun initListener() {
        subscribe = RxBus.getDefault().toObservable(UserMagic.UserEvent::class.java).subscribe { userEvent -> onRefresh() }
        RxView.clicks(binding.tvMore)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { _ ->
                val action = BeanAction().apply {
                    text1 = "在线玩"
                    actionCode = 1
                }
                ActionUtils.handleAction(mActivity, action)
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.unsubscribe(subscribe)
    }

    override fun onLoadMore() {
        getData()
    }

    override fun onRefresh() {
        mPage = 1
        getData()
    }

    fun initAdapter() {
        val viewEmpty = View.inflate(mActivity, R.layout.layout_instant_play_empty, null)
        RxView.clicks(viewEmpty.findViewById<TextView>(R.id.goBtn))
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                val action = BeanAction().apply {
                    text1 = "在线玩"
                    actionCode = 1
                }
                ActionUtils.handleAction(mActivity, action)
            }

        // The empty layout shows this view when no games are listed; its button opens the same
        // action as tvMore.
        emptyLayout.setEmptyView(viewEmpty)

        swipeRefreshLayout.setBackgroundResource(R.color.white)
        mAdapter = InstantPlayAdapter(mActivity)
        mAdapter.setNoMoreTip("")

        // Lays the games out four per row.
        val layoutManager: RecyclerView.LayoutManager = GridLayoutManager(mActivity, 4)
        mRecyclerView.setLayoutManager(layoutManager)
        mRecyclerView.setAdapter(mAdapter)
    }

    companion object {
        fun newInstance(): InstantPlayFragment {
            return InstantPlayFragment()
        }
    }
}
