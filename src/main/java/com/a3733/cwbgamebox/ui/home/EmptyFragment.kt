/*
 * Provides a main tab page with no content of its own. When it becomes shown, it reports a fixed
 * scroll state to whatever OnScrollListener the tab host registered. backToTop and refreshData do
 * nothing. height is set by newInstance and is not read in this code.
 */
package com.a3733.cwbgamebox.ui.home

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.a3733.cwbgamebox.ui.base.BaseVBFragment
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.FragmentEmptyBinding
import com.a3733.gamebox.ui.maintab.MainTabPageView
import com.a3733.gamebox.ui.maintab.OnScrollListener

class EmptyFragment : BaseVBFragment<FragmentEmptyBinding>(), MainTabPageView {

    var height: Int = 0

    companion object {
        fun newInstance(height: Int): EmptyFragment {
            val fragment = EmptyFragment()
            fragment.height = height
            return fragment
        }
    }

    override fun initView(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
    }

    override fun getLayoutId(): Int = R.layout.fragment_empty

    /**
     * The header update runs on every show, not only the first. Hiding the page does nothing.
     */
    override fun onShownChanged(shown: Boolean, first: Boolean) {
        super.onShownChanged(shown, first)
        if (shown)
            setMainHeaderViewAlpha()
    }

    override fun backToTop() {

    }

    override fun refreshData() {

    }

    var scrollListener: OnScrollListener? = null
    /**
     * Sends a fixed 1f and 0 on each call, whatever was scrolled before. If no listener has been
     * set yet, the call is silently skipped.
     */
    override fun setMainHeaderViewAlpha() {
        scrollListener?.apply {
            onScrollChanged(1f, 0)
        }
    }

    override fun setOnScrollListener(listener: OnScrollListener?) {
        this.scrollListener = listener
    }
}
