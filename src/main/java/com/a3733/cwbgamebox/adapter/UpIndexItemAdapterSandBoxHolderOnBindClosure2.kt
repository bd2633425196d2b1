/*
 * Handles the sandbox section being folded or unfolded. It stores the new state on the adapter,
 * notifies the adapter's listener with the state and position, then rebinds the holder's sandbox
 * layout from bean.
 */
package com.a3733.cwbgamebox.adapter

import com.a3733.gamebox.bean.UpHomeSelectIndex

internal class UpIndexItemAdapterSandBoxHolderOnBindClosure2(
    private val adapter: UpIndexItemAdapter,
    private val position: Int,
    private val holder: UpIndexItemAdapter.SandBoxHolder,
    private val bean: UpHomeSelectIndex.DataBean
) : (Boolean) -> Unit {

    override fun invoke(isUnfold: Boolean) {
        adapter.sandBoxIsUnfold = isUnfold
        // The listener is nullable, so no callback happens when none is set.
        adapter.sandBoxUnfoldListener?.invoke(isUnfold, position)
        holder.bindSandboxLayout(bean)
    }
}
