/*
 * Shows one page of card items in a paged list, and the type argument chooses which server list is
 * loaded. onRefresh sets pageIndex back to 1 before it loads, while onLoadMore loads the current
 * pageIndex. The shared responseListener adds the received items and advances pageIndex only after
 * a successful page. A failed request leaves pageIndex unchanged, so the next load asks for the
 * same page again.
 */
package com.a3733.cwbgamebox.ui.home

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.a3733.cwbgamebox.adapter.UpGiftBagAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.JBeanCardList
import com.a3733.gamebox.databinding.FragmentUpRecyclerBinding

class UpGiftBagListFragment : BaseVBRecyclerFragment<FragmentUpRecyclerBinding>() {

    /**
     * Set from the "type" argument. Only "1" and "2" start a request in loadData; null or any
     * other value loads nothing.
     */
    var type: String? = null

    lateinit var mAdapter: UpGiftBagAdapter

    /**
     * Both endpoints report to this one listener, so paging works the same way for either type.
     */
    var responseListener: ResponseListener<JBeanCardList> =
        object : ResponseListener<JBeanCardList>() {
            override fun onOk(jBeanCardList: JBeanCardList?) {
                // A null body is reported to the list as a failure with code 0.
                if (jBeanCardList == null) {
                    recyclerView?.onNg(0, "")
                    return
                }
                // The second argument is true only while pageIndex is 1, which marks the first
                // page of a refresh.
                mAdapter.addItems(jBeanCardList.data.list, pageIndex == 1)
                // The flag passed to the list is false when the page is null or empty.
                recyclerView?.onOk(!jBeanCardList.data.list.isNullOrEmpty(), null)
                pageIndex++
            }

            override fun onNg(errCode: Int, errMsg: String) {
                recyclerView?.onNg(errCode, errMsg)
            }
        }

    override fun getLayoutId(): Int {
        return R.layout.fragment_up_recycler
    }

    override fun readArguments() {
        arguments?.let {
            type = it.getString("type")
        }
    }

    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)

        // The fragment's root view is made transparent, so the background behind it shows through.
        rootView.setBackgroundResource(R.color.transparent)

        initAdapter()
    }

    override fun onLoadMore() {
        loadData()
    }

    override fun onRefresh() {
        pageIndex = 1
        loadData()
    }

    fun initAdapter() {
        mAdapter = UpGiftBagAdapter(mActivity)
        recyclerView.adapter = mAdapter
    }

    fun loadData() {
        when (type) {
            "1" -> {
                HttpApi.getInstance().getPlayedCardList(activity, 1, pageIndex, responseListener)
            }
            "2" -> {
                // Type "2" asks for pages of "10" items and passes null for the first three
                // filters.
                HttpApi.getInstance().getCardList(null, null, null, pageIndex, "10", mActivity, responseListener)
            }
        }
    }

    companion object {
        fun newInstance(type: String): UpGiftBagListFragment {
            val fragment = UpGiftBagListFragment()
            val bundle = Bundle()
            // readArguments reads this value back under the same "type" key.
            bundle.putString("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
