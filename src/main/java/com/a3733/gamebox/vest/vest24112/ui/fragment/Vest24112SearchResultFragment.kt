package com.a3733.gamebox.vest.vest24112.ui.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import cn.luhaoming.libraries.magic.RxBus
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanNews
import com.a3733.gamebox.bean.JBeanGameList
import com.a3733.gamebox.databinding.FragmentUpRecyclerBinding
import com.a3733.gamebox.ui.game.SearchActivity
import com.a3733.gamebox.vest.vest2411.adapter.News2411Adapter
import com.a3733.gamebox.vest.vest2411.bean.JBeanVest2411Search
import com.a3733.gamebox.vest.vest24112.adapter.HomeGame24112Adapter
import com.a3733.gamebox.vest.vest24112.ui.activity.Vest24112SearchActivity
import io.reactivex.disposables.Disposable

/** A tab of the 24112 search: the games (type 0) or the news and strategies (type 1) found for the screen's keyword. */
class Vest24112SearchResultFragment : BaseVBRecyclerFragment<FragmentUpRecyclerBinding>() {

    var type = 0
    private var gameAdapter: HomeGame24112Adapter? = null
    private var newsAdapter: News2411Adapter? = null
    /**
     * Held so that onDestroy can drop the SearchEvent subscription. Left subscribed, a destroyed
     * fragment would keep receiving events.
     */
    private var disposable: Disposable? = null

    companion object {
        fun newInstance(type: Int): Vest24112SearchResultFragment {
            val fragment = Vest24112SearchResultFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_up_recycler

    override fun readArguments() {
        type = arguments?.getInt("type", 0) ?: 0
    }

    override fun initView(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.initView(view, container, savedInstanceState)
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        // The type decides which adapter exists and the other stays null, so the ?. calls below
        // only ever reach the live one.
        if (type == 0) {
            gameAdapter = HomeGame24112Adapter(mActivity)
            recyclerView.adapter = gameAdapter
        } else {
            newsAdapter = News2411Adapter(mActivity, 1)
            recyclerView.adapter = newsAdapter
        }
        // Every SearchEvent, whatever it carries, reruns the search with the keyword read from the
        // activity.
        disposable = RxBus.getDefault().toObservable(SearchActivity.SearchEvent::class.java)
            .subscribe { search() }
    }

    /** Searches when first shown only if the screen already has a keyword; later searches come as SearchEvents. */
    override fun isAutoRefreshFirstTime(): Boolean = keyword().isNotEmpty()

    override fun onDestroy() {
        super.onDestroy()
        RxBus.unsubscribe(disposable)
    }

    /**
     * Empty when the host is not a Vest24112SearchActivity or has no keyword.
     */
    private fun keyword(): String = (mActivity as? Vest24112SearchActivity)?.getKeyword() ?: ""

    fun search() {
        // An event can arrive when there is no view; nothing is done then.
        if (recyclerView == null) return
        // The old results are cleared and the loading state shown before the request goes out.
        // That way the previous keyword's results are not seen while the new search runs.
        recyclerView.clear()
        gameAdapter?.clear()
        newsAdapter?.clear()
        emptyLayout?.startLoading(true)
        onRefresh()
    }

    override fun onRefresh() {
        mPage = 1
        loadData()
    }

    override fun onLoadMore() {
        loadData()
    }

    fun loadData() {
        val keyword = keyword()
        if (type == 0) {
            HttpApi.getInstance().searchGames(mActivity, keyword, null, mPage, object : ResponseListener<JBeanGameList>() {
                override fun onOk(bean: JBeanGameList?) {
                    val list = bean?.data?.list
                    // Page 1 replaces the list and later pages append. mPage moves on only after a
                    // success, so a page that failed is asked for again.
                    gameAdapter?.addItems(list, mPage == 1)
                    recyclerView?.onOk(!list.isNullOrEmpty(), null)
                    mPage++
                }

                override fun onNg(errCode: Int, errMsg: String?) {
                    recyclerView?.onNg(errCode, errMsg)
                }
            })
        } else {
            // The news search has no paging. All groups are flattened into one list in group order
            // and replace what was shown, so groups of 2 and 3 give 5 rows.
            HttpApi.getInstance().getVest2411Search(mActivity, keyword, object : ResponseListener<JBeanVest2411Search>() {
                override fun onOk(bean: JBeanVest2411Search?) {
                    val list = ArrayList<BeanNews>()
                    bean?.data?.forEach { group -> group.list?.let { list.addAll(it) } }
                    newsAdapter?.addItems(list, true)
                    recyclerView?.onOk(false, null)
                }

                override fun onNg(errCode: Int, errMsg: String?) {
                    recyclerView?.onNg(errCode, errMsg)
                }
            })
        }
    }
}
