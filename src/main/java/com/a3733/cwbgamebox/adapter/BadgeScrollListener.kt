package com.a3733.cwbgamebox.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.a3733.cwbgamebox.bean.BeanBadgeRecord
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener

/**
 * Loads more of the badge wall's row of badges got lately (the group of key "new") as the row is scrolled to its
 * end: the next page of the user's badge records, added to the row and to its group.
 */
class BadgeScrollListener(private val adapter: BadgeAdapter) : RecyclerView.OnScrollListener() {

    /**
     * The next page to request; requests start at page 2.
     */
    private var page = 2
    private var loading = false
    private var noMore = false

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Only rightward scrolls trigger a load. loading blocks duplicate requests. noMore is
        // never reset.
        if (dx <= 0 || loading || noMore) {
            return
        }
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val itemAdapter = recyclerView.adapter as? BadgeItemAdapter ?: return
        // A request goes out only once the last item is visible.
        if (layoutManager.findLastVisibleItemPosition() < itemAdapter.itemCount - 1) {
            return
        }
        loading = true
        HttpApi.getInstance().getBadgeRecords(adapter.mActivity, page, object : ResponseListener<BeanBadgeRecord>() {
            override fun onOk(bean: BeanBadgeRecord?) {
                loading = false
                val list = bean?.data?.list
                // An empty or missing list stops further loads. A failed request only clears
                // loading, so the next scroll retries the same page.
                if (list.isNullOrEmpty()) {
                    noMore = true
                    return
                }
                // The page advances only after a non-empty result.
                page++
                adapter.items.firstOrNull { it.key == "new" }?.list?.addAll(list)
                itemAdapter.addItems(list, false)
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                loading = false
            }
        })
    }
}
