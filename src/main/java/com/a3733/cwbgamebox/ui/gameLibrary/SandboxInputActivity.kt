/*
 * Shows a single text field over a transparent page, so text can be typed for the package named in
 * the launching intent. initData copies the intent extras into fields, and onCreate applies them
 * to the field, then focuses it and opens the keyboard. Every way out ends the activity: tapping
 * the page, the keyboard closing, or a go, send, next or done action. onDestroy then broadcasts
 * the field's current text within this app.
 */
package com.a3733.cwbgamebox.ui.gameLibrary

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import cn.luhaoming.libraries.util.IMUtils
import cn.luhaoming.libraries.util.ViewUtil
import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ActivitySandboxInputBinding
import com.a3733.gamebox.util.SoftKeyBoardListener
import com.blankj.utilcode.util.KeyboardUtils

class SandboxInputActivity : BaseVBActivity<ActivitySandboxInputBinding>() {
    private var packageName: String? = null
    private var inputName: String? = null
    private var content: String? = null
    private var title: String? = null
    private var inputType = 0
    private var orientation = 0
    override fun isToolbarEnabled(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_sandbox_input
    }

    override fun initData() {
        val intent = intent
        if (intent != null) {
            packageName = intent.getStringExtra("package_name")
            inputName = intent.getStringExtra("input_name")
            content = intent.getStringExtra("content")
            title = intent.getStringExtra("title")
            // The value goes straight into the EditText's inputType, so the default of 1 is
            // Android's plain text class.
            inputType = intent.getIntExtra("type", 1)
            // Only the value 1 is treated differently in the keyboard callbacks below; any other
            // value, including this default, takes the other branch.
            orientation = intent.getIntExtra("orientation", 0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBackButton()

        binding.page.setBackgroundResource(R.color.transparent)

        binding.etInput.inputType = inputType
        if (content != null) {
            binding.etInput.setText(content)
        }
        if (title != null) {
            binding.etInput.hint = title
        }

        binding.page.setOnClickListener { finish() }

        SoftKeyBoardListener(
            mActivity, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
                // When the keyboard closes, the layout is restored and the activity finishes,
                // which sends the broadcast from onDestroy.
                override fun keyBoardHide(height: Int) {
                    if (orientation == 1) {
                        binding.page.setBackgroundResource(R.color.transparent)
                        binding.etInput.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                    ViewUtil.setMarginBottom(binding.etInput, 0)
                    finish()
                }

                override fun keyBoardShow(height: Int) {
                    val isFocused = binding.etInput.isFocused
                    // When the field has focus, it is pushed up by the keyboard height. Unless
                    // orientation is 1, it also fills the page on white. When the field has no
                    // focus, the layout is reset and the keyboard is hidden.
                    if (isFocused) {
                        if (orientation != 1) {
                            binding.page.setBackgroundColor(Color.WHITE)
                            binding.etInput.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                        }
                        ViewUtil.setMarginBottom(binding.etInput, height)
                    } else {
                        if (orientation != 1) {
                            binding.page.setBackgroundResource(R.color.transparent)
                            binding.etInput.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        }
                        KeyboardUtils.hideSoftInput(binding.etInput)
                    }
                }
            })

        binding.etInput.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_GO
                || actionId == EditorInfo.IME_ACTION_SEND
                || actionId == EditorInfo.IME_ACTION_NEXT
                || actionId == EditorInfo.IME_ACTION_DONE
            ) {
                finish()
                // Returning true consumes the action, so the IME does not also run its default
                // handling.
                return@OnEditorActionListener true
            }
            false
        })

        binding.etInput.requestFocus()
        IMUtils.showSoftInput(mActivity, binding.etInput)
    }

    override fun onDestroy() {
        // The text is read on every teardown, whichever way the page was closed. If the field was
        // never edited, it still holds the prefilled content.
        val data = binding.etInput.text.toString()
        val intent = Intent()
        intent.putExtra("input_content", data)
        intent.putExtra("input_name", inputName)
        // The action is built from packageName; if that extra was missing, the template produces
        // "null.3733.SOFT_INPUT".
        intent.action = "$packageName.3733.SOFT_INPUT"
        // Setting the package limits delivery to receivers inside this app.
        intent.setPackage(applicationContext.packageName)
        sendBroadcast(intent)
        super.onDestroy()
    }
}
