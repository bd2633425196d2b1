/*
 * Called with a selection id, it relabels the edit button, shows the edit bar and sets isWifiAuto,
 * then resets the selection UI and builds the edit list.
 */
package com.a3733.cwbgamebox.ui.play

import android.view.View
import android.widget.TextView
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.FragmentPlayRecyclerBinding

internal class MyGameSubscribeFragmentInitViewClosure2x1(
    private val mEditButton: TextView,
    private val mFragment: MyGameSubscribeFragment
) : Function1<Int, Unit> {
    override fun invoke(selectId: Int) {
        mEditButton.text = mFragment.getString(R.string.complete)
        (mFragment.binding as FragmentPlayRecyclerBinding).llEditLayout.visibility = View.VISIBLE
        // Only an id of 0 sets isWifiAuto to true; 1 or any other value clears it.
        if (selectId == 0) {
            mFragment.isWifiAuto = true
        } else {
            mFragment.isWifiAuto = false
        }
        mFragment.refreshSelectionUi(0)
        mFragment.initEdit()
    }
}
