package com.a3733.cwbgamebox.ui.base

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.a3733.gamebox.ui.BaseTabActivity

abstract class BaseVBTabActivity<T : ViewDataBinding> : BaseTabActivity() {

    lateinit var binding: T

    override fun initContentView() {
        // binding is lateinit, so touching it before this runs throws; the layout comes from
        // getLayoutId.
        binding = DataBindingUtil.setContentView(this, getLayoutId())
        addOnContextAvailableListener {
            binding.notifyChange()
        }
    }

    /**
     * initViews runs after the base initView, so subclasses find the base's views already set up.
     */
    override fun initView() {
        super.initView()
        initViews()
    }

    /** Sets the screen's own views up, once the title bar is. */
    open fun initViews() {
    }

    /** Shows the pager adapter's pages in the pager, with a tab for each; screens with their own tabs override it. */
    open fun initTabLayout() {
        setupViewPager()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.unbind()
    }

    inline fun withBinding(block: T.() -> Unit): T {
        binding.block()
        return binding
    }
}
