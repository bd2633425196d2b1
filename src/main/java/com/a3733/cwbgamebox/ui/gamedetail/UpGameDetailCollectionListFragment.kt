/*
 * Lists collections for one theme page by page, using the same getThemeCollections request, with
 * no heading, empty view or padding handling. newInstance puts theme and name into the arguments.
 * initView reads them back, hands the fragment to the data-binding layout and attaches the
 * adapter. Nothing here starts loading, so the first page relies on inherited logic calling
 * onRefresh. onRefresh resets the inherited mPage to 1, onLoadMore continues from it, and
 * getCollections advances it after each non-null response.
 */
package com.a3733.cwbgamebox.ui.gamedetail

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.a3733.cwbgamebox.adapter.UpCollectionListAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanHomeCollectIndex
import com.a3733.gamebox.bean.homepage.BeanHomeCollect
import com.a3733.gamebox.databinding.FragmentUpGameDetailCollectionListBinding
import io.reactivex.disposables.Disposable

class UpGameDetailCollectionListFragment :
    BaseVBRecyclerFragment<FragmentUpGameDetailCollectionListBinding>() {

    var theme: String? = null

    var name: String? = null

    lateinit var mAdapter: UpCollectionListAdapter

    lateinit var subscribe: Disposable

    lateinit var subscribe1: Disposable

    lateinit var subscribe2: Disposable

    companion object {
        fun newInstance(theme: String?, name: String?): UpGameDetailCollectionListFragment {
            val f = UpGameDetailCollectionListFragment()
            val bundle = Bundle()
            bundle.putString("theme", theme)
            bundle.putString("name", name)
            f.arguments = bundle
            return f
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_up_game_detail_collection_list
    }

    override fun initView(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.initView(view, container, savedInstanceState)

        val bundle = arguments
        if (bundle != null) {
            theme = bundle.getString("theme")
            name = bundle.getString("name")
        }

        // Gives the binding layout a reference to this fragment for any expressions it declares.
        binding.setFragment(this)

        this.container.setBackgroundResource(R.color.transparent)

        initRecyclerView()
    }

    /**
     * Page 1 replaces the adapter's items and later pages are appended. A null body is reported as
     * failure code 0 with mPage unchanged, so the same page is requested again.
     */
    fun getCollections() {
        HttpApi.getInstance().getThemeCollections(mActivity, mPage, theme,
            object : ResponseListener<BeanHomeCollectIndex>() {
                override fun onOk(beanHomeIndex: BeanHomeCollectIndex?) {
                    if (beanHomeIndex == null) {
                        recyclerView?.onNg(0, "")
                        return
                    }

                    val collections: List<BeanHomeCollect>? = beanHomeIndex.data?.list
                    mAdapter.addItems(collections, mPage == 1)
                    // The flag is true only when the page had items, and no message is passed on
                    // success.
                    recyclerView?.onOk(!(collections == null || collections.isEmpty()), null)
                    mPage++
                }

                override fun onNg(code: Int, msg: String) {
                    // Failures go only to the list, because this fragment sets up no empty layout.
                    recyclerView?.onNg(code, msg)
                }
            })
    }

    override fun onLoadMore() {
        getCollections()
    }

    override fun onRefresh() {
        mPage = 1
        getCollections()
    }

    private fun initRecyclerView() {
        mAdapter = UpCollectionListAdapter(mActivity)
        recyclerView.setAutoScrollToTop(false)
        recyclerView.setItemAnimator(null)
        recyclerView.adapter = mAdapter
    }
}
