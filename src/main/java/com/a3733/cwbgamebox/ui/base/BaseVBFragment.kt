/*
 * A fragment base that inflates its layout through data binding in onCreateView. It stores the
 * root as rootView and calls initView before the base's onCreateView runs, then unbinds in
 * onDestroyView.
 */
package com.a3733.cwbgamebox.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.a3733.gamebox.ui.BaseFragment

abstract class BaseVBFragment<T: ViewDataBinding> : BaseFragment() {

    lateinit var binding: T

    override fun init() {
        // 避免BaseFragment中抽象的初始化操作
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        rootView = binding.root
        // initView runs here, before super.onCreateView, so the binding and rootView are already
        // set when a subclass's initView uses them.
        initView(rootView, container, savedInstanceState)
        // The view returned is whatever the base's onCreateView gives back, and rootView is
        // already set when it runs.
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
