package com.a3733.cwbgamebox.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import cn.luhaoming.libraries.util.ToastUtils
import cn.luhaoming.libraries.widget.BaseView
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.LayoutSandboxImportBinding

/** The import bar under the app list: the import button with the selected count, and the copy count when one app is picked. */
class SandboxImportLayout : BaseView {

    val binding: LayoutSandboxImportBinding = LayoutSandboxImportBinding.inflate(LayoutInflater.from(context))

    val btnLayout: View
        get() = binding.btnLayout

    private var selectCount = 0

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        setContentView(binding.root)
        setImportTvInfo(0)
    }

    /** Shows count on the button; the copy count can be set only for a single app. */
    fun setImportTvInfo(count: Int) {
        selectCount = count
        binding.tvImport.text = if (count > 0) context.getString(R.string.sandbox_import_count, count)
        else context.getString(R.string.sandbox_import)
        // Disabled at 0, so nothing can be imported without a selection.
        binding.btnLayout.isEnabled = count > 0
        binding.mEditText.visibility = if (count == 1) View.VISIBLE else View.GONE
        // Whenever the field hides, the copy count resets to 1, so the next single pick starts at
        // one copy.
        if (count != 1) binding.mEditText.setText("1")
    }

    /** false (with a tip) when the copy count is not between 1 and MAX_COPIES. */
    fun canImport(): Boolean {
        // The field is hidden for zero or several apps. No copy count is asked then, so import
        // goes ahead.
        if (binding.mEditText.visibility != View.VISIBLE) return true
        // Empty or non-numeric text counts as 0 and fails the range check.
        val copies = binding.mEditText.text.toString().toIntOrNull() ?: 0
        if (copies in 1..MAX_COPIES) return true
        ToastUtils.show(context, context.getString(R.string.sandbox_copy_count_range, MAX_COPIES))
        return false
    }

    companion object {
        const val MAX_COPIES = 10
    }
}
