/*
 * Loads one page at a time of the collections belonging to a user and feeds them into the list and
 * adapter inherited from UpCollectionListFragment. The user id travels through the fragment
 * arguments: newInstance stores it under "id" and readArguments copies it back into userId before
 * any request. Each getCollections call asks for page mPage. A successful response fills the
 * adapter, turns load-more on or off and advances mPage, while a failure only reports to the list.
 */
package com.a3733.cwbgamebox.ui.home.upRes

import android.os.Bundle
import com.a3733.cwbgamebox.ui.home.UpCollectionListFragment
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanHomeCollectIndex

class UpUserCollectionFragment : UpCollectionListFragment() {

    var userId: String? = null

    companion object {
        /**
         * The "id" key written here must match the key read back in readArguments.
         */
        fun newInstance(userId: String?): UpUserCollectionFragment {
            val fragment = UpUserCollectionFragment()
            val args = Bundle()
            args.putString("id", userId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun readArguments() {
        super.readArguments()
        // Stays null when there are no arguments or no "id" entry, and is sent to the request as
        // is.
        userId = arguments?.getString("id")
    }

    override fun getCollections() {
        HttpApi.getInstance().getUpUserCollections(
            mActivity,
            userId,
            mPage,
            object : ResponseListener<BeanHomeCollectIndex?>() {
                override fun onOk(beanHomeCollectIndex: BeanHomeCollectIndex?) {
                    if (beanHomeCollectIndex == null) {
                        // A null body is treated as a failure with code 0 and an empty message,
                        // and mPage is not advanced.
                        recyclerView?.onNg(0, "")
                        return
                    }
                    val homeCollects = beanHomeCollectIndex.data?.list
                    // The second argument is true only for page 1.
                    mAdapter.addItems(homeCollects, mPage == 1)
                    // Load-more stays enabled only while a page returns items. For example, an
                    // empty page 3 turns it off.
                    val isEnable = !(homeCollects == null || homeCollects.isEmpty())
                    recyclerView?.onOk(isEnable, null)
                    // Incremented only after success, so a failed page is requested again with the
                    // same number.
                    mPage++
                }

                override fun onNg(code: Int, errMsg: String) {
                    recyclerView?.onNg(code, errMsg)
                }
            },
        )
    }
}
