/*
 * A recycler fragment base that inflates its layout through data binding and calls initView before
 * the base's onCreateView. It reads is_full_screen and height from the arguments, and a page that
 * is not full screen is pushed down by that height.
 */
package com.a3733.cwbgamebox.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.a3733.gamebox.ui.BaseRecyclerFragment

abstract class BaseVBRecyclerFragment<T : ViewDataBinding> : BaseRecyclerFragment() {

    lateinit var binding: T

    /**
     * This stays true only when there are no arguments at all. When a bundle exists but lacks the
     * key, getBoolean gives false.
     */
    var isFullScreen = true
    var height = 0

    /** The next page to ask for: the base's page, set back to 1 on a refresh. */
    var pageIndex: Int
        get() = mPage
        set(value) {
            mPage = value
        }

    /**
     * The spinner is turned on by hand and onRefresh is called directly. If there is no
     * swipeRefreshLayout, only onRefresh runs.
     */
    fun autoAnimationRefresh() {
        swipeRefreshLayout?.isRefreshing = true
        onRefresh()
    }

    override fun init() {
        // 避免BaseFragment中抽象的初始化操作
    }

    override fun initView(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.initView(view, container, savedInstanceState)
        arguments?.let {
            isFullScreen = it.getBoolean("is_full_screen")
            height = it.getInt("height")
        }
        if (!isFullScreen) {
            // The top padding is in pixels. For example, height 120 with is_full_screen false
            // starts the content 120 px down, and a missing height gives 0, which means no offset.
            binding.root.setPadding(0, height, 0, 0)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        rootView = binding.root
        // initView runs before super.onCreateView, so the arguments and binding are ready when a
        // subclass's initView runs.
        initView(rootView, container, savedInstanceState)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.unbind()
    }

    inline fun withBinding(block: T.() -> Unit): T {
        binding.block()
        return binding
    }
}
