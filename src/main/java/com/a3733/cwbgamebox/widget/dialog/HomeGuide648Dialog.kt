/*
 * A 300 dp guide dialog whose next and skip buttons report a code to the optional onListener and
 * then close: 0 for next, 1 for skip. With a null listener, both buttons only dismiss.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import cn.luhaoming.libraries.util.DisplayUtils
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.DialogHomeGuide648Binding
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class HomeGuide648Dialog(val activity: Activity,val onListener:((Int)->Unit)?):BaseVBDialog<DialogHomeGuide648Binding>(activity) {
    override fun getLayoutRes(): Int {
        return R.layout.dialog_home_guide648
    }

    override fun getWidth(): Int {
        return DisplayUtils.dp2px(300f)
    }

    override fun initView() {

    }

    @SuppressLint("CheckResult")
    override fun initListener() {
        // The 1000 ms throttle is twice the usual 500 ms, so a double tap cannot send the code
        // twice.
        RxView.clicks(binding.tvNext).throttleFirst(1000,TimeUnit.MILLISECONDS).subscribe {
            onNextClick(it)
        }
        RxView.clicks(binding.tvSkip).throttleFirst(1000,TimeUnit.MILLISECONDS).subscribe {
            onSkipClick(it)
        }
    }

    private fun onSkipClick(it: Any?) {
        // Closing any other way does not call onListener, because dismiss is not overridden here.
        onListener?.let { it1->
            it1(1)
        }
        dismiss()
    }

    private fun onNextClick(it: Any?) {
        onListener?.let { it1->
            it1(0)
        }
        dismiss()
    }

}
