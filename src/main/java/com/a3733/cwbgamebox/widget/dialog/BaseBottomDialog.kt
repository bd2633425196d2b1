/*
 * A DialogFragment base that inflates a data-binding layout supplied by a subclass and places and
 * sizes its window. The constructors preset gravity, width, height, dim amount and the
 * cancel-on-outside-touch flag. onCreateView applies the cancel flag, inflates the binding and
 * calls initData, so binding is usable from initData onward. onStart reapplies the window size,
 * gravity and dim every time the fragment starts, so values stored before show take effect then.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import com.a3733.gamebox.R

abstract class BaseBottomDialog<D : ViewDataBinding> : DialogFragment {

    /**
     * Filled from getActivity() in onCreateView, and can be replaced through setActivityContext.
     */
    private var activity: Context? = null
    lateinit var binding: D
    /**
     * The defaults give a bottom-anchored, full-width, wrap-height window with a 0.6 dim.
     */
    private var viewSite = Gravity.BOTTOM
    private var cancelOnTouchOutside: Boolean = true
    private var dimAmount = 0.6f
    private var windowWidth: Int = ViewGroup.LayoutParams.MATCH_PARENT
    private var windowHeight: Int = ViewGroup.LayoutParams.WRAP_CONTENT

    constructor()

    constructor(viewSite: Int) {
        this.viewSite = viewSite
    }

    /**
     * Gravity keeps its bottom default here. alpha becomes the background dim amount.
     */
    constructor(alpha: Float, windowWidth: Int, windowHeight: Int) {
        this.dimAmount = alpha
        this.windowWidth = windowWidth
        this.windowHeight = windowHeight
    }


    constructor(viewSite: Int, windowWidth: Int, windowHeight: Int) {
        this.viewSite = viewSite
        this.windowWidth = windowWidth
        this.windowHeight = windowHeight
    }

    /**
     * 添加是否按外层可取消方法
     *
     * @param viewSite: 控件所在Dialog位置
     * @param isOnTouchOutSide: 是否外层可取消
     */
    constructor(viewSite: Int, isOnTouchOutSide: Boolean) : this(isOnTouchOutSide) {
        // This runs after the delegated constructor has already stored the cancel flag.
        this.viewSite = viewSite
    }

    /**
     * 添加是否按外层可取消方法
     *
     * @param isOnTouchOutSide: 是否外层可取消
     */
    constructor(isOnTouchOutSide: Boolean) {
        this.cancelOnTouchOutside = isOnTouchOutSide
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme has to be set in onCreate, before the fragment builds its dialog, for the
        // style to apply.
        setStyle(STYLE_NORMAL, R.style.BaseDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {

        activity = getActivity()

        dialog?.setCanceledOnTouchOutside(cancelOnTouchOutside)

        binding = DataBindingUtil.inflate(inflater, getLayoutRes(), container, false)
        // Lets LiveData bound in the layout update with this fragment's lifecycle.
        binding.lifecycleOwner = this
        initData()
        return binding.root
    }

    /**
     * 初始化数据
     */
    abstract fun initData()

    /**
     * 获取布局
     */
    @LayoutRes
    abstract fun getLayoutRes(): Int


    override fun onStart() {
        super.onStart()
        // The window exists only once the dialog is showing, so the window parameters are applied
        // here rather than at construction.
        applyWindowParams(viewSite)
    }

    /**
     * The parameter shadows the field. setViewSite and onStart both pass the stored viewSite.
     */
    fun applyWindowParams(viewSite :Int) {
        dialog?.window?.let {
            val params = it.attributes
            params.width = windowWidth
            params.height = windowHeight
            params.gravity = viewSite
            it.attributes = params
            it.setDimAmount(dimAmount)
        }
    }

    fun setHeight(height: Int) {
        dialog?.window?.let {
            val params = it.attributes
            // The field is written inside the same null check, so if there is no dialog yet the
            // height is not kept for the next onStart.
            windowHeight = height
            params.height = height
            it.attributes = params
        }
    }

    fun getActivityContext(): Context? {
        return activity
    }

    fun setActivityContext(context: Context?) {
        this.activity = context
    }

    /**
     * Returns this for chaining. Without a dialog only the flag changes, and onCreateView applies
     * it later.
     */
    fun setOnTouchOutSide(onTouchOutSide: Boolean): BaseBottomDialog<*> {
        cancelOnTouchOutside = onTouchOutSide
        dialog?.setCanceledOnTouchOutside(this.cancelOnTouchOutside)
        return this
    }

    fun setViewSite(viewSite: Int): BaseBottomDialog<*> {
        this.viewSite = viewSite
        applyWindowParams(viewSite)
        return this
    }

}
