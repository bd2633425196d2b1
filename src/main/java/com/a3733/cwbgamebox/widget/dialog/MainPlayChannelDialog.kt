/*
 * Bottom sheet, half the screen tall, that lists the stored game tabs in a three-column grid. A
 * tap picks a tab and closes the sheet; a long press starts a drag that reorders the adapter's
 * list. show() snapshots the stored order and loads it into the adapter. dismiss() compares the
 * adapter with that snapshot and saves the new order when it differs. It then passes the picked id
 * to onChange if the order changed, otherwise to onSelect. Both callbacks run on every dismiss,
 * even with no tap.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.a3733.cwbgamebox.adapter.MainPlayChannelAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.adapter.myself.OnRecyclerItemClickListener
import com.a3733.gamebox.adapter.myself.RecyItemTouchHelperCallback
import com.a3733.gamebox.bean.BeanUpHomeTab
import com.a3733.gamebox.cyan.util.CollectionUtil
import com.a3733.gamebox.databinding.DialogMainPalyChannelBinding
import com.a3733.gamebox.magic.SharedPreferMagic
import com.blankj.utilcode.util.ScreenUtils
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

class MainPlayChannelDialog(
    val activity: Activity,
    val onSelect: (String?) -> Unit,
    val onChange: (String?) -> Unit
) : BaseVBDialog<DialogMainPalyChannelBinding>(
    activity, R.style.DialogStyleBottom
) {

    /**
     * The order as stored when show() ran, used as the baseline for detecting reordering.
     */
    private var showInfos: List<BeanUpHomeTab.ShowInfoBean>? = null
    /**
     * Set by a tap and handed to a callback on dismiss; it is not cleared between shows.
     */
    private var selectedId: String? = null

    private lateinit var mItemTouchHelperCallback: RecyItemTouchHelperCallback
    lateinit var adapter: MainPlayChannelAdapter

    override fun getLayoutRes(): Int {
        return R.layout.dialog_main_paly_channel
    }

    @SuppressLint("CheckResult")
    override fun initListener() {
        RxView.clicks(binding.ivClose)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                dismiss()
            }
    }

    override fun initView() {
        adapter = MainPlayChannelAdapter(activity)
        adapter.setEnableFooter(false)
        binding.rvChannel.layoutManager =
            GridLayoutManager(activity, 3)

        binding.rvChannel.setHasFixedSize(true)
        binding.rvChannel.adapter = adapter

        // The callback moves items inside the adapter during a drag, so the adapter's item list
        // always reflects the on-screen order.
        mItemTouchHelperCallback = RecyItemTouchHelperCallback(adapter)
        val itemTouchHelper = ItemTouchHelper(mItemTouchHelperCallback)
        itemTouchHelper.attachToRecyclerView(binding.rvChannel)

        binding.rvChannel.addOnItemTouchListener(object :
            OnRecyclerItemClickListener(binding.rvChannel) {
            override fun onItemClick(vh: RecyclerView.ViewHolder?) {
                vh?.apply {
                    try {
                        val item = adapter.getItem(layoutPosition) as BeanUpHomeTab.ShowInfoBean?
                        item?.let {
                            selectedId = it.id
                            dismiss()
                            // Leaves onItemClick right after the tap closes the sheet, skipping
                            // the catch path.
                            return
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onLongClick(vh: RecyclerView.ViewHolder?) {
                vh?.apply {
                    // Long press hands the view holder to the ItemTouchHelper, which then follows
                    // the finger.
                    itemTouchHelper.startDrag(this)
                }
            }
        })

        mItemTouchHelperCallback.setListener(object :
            RecyItemTouchHelperCallback.ItemTouchHelperListener {
            override fun onDragEnd() {
            }

            override fun getList(): List<Any> {
                // The callback reorders this same list object, so the swaps land in the adapter's
                // data.
                return adapter.items as List<Any>
            }
        })

        mItemTouchHelperCallback.setEdit(true)

        adapter.addItems(SharedPreferMagic.getInstance().myGameTabSort, true)
    }

    // Saves the new order and returns true when the tabs were reordered
    private fun hasOrderChanged(): Boolean {
        // Example: snapshot ids [a,b,c], adapter [a,c,b]. Index 0 matches and skips to the next
        // item; at index 1, c differs from b, so the adapter order is saved and true returned. An
        // index missing from the adapter also counts as a change. A null snapshot returns false.
        showInfos?.forEachIndexed { index, showInfoBean ->
            if (CollectionUtil.isValidIndex(adapter.items, index)) {
                if ((adapter.items[index] as BeanUpHomeTab.ShowInfoBean?)?.id == showInfoBean.id) {
                    return@forEachIndexed
                }
            }
            SharedPreferMagic.getInstance().saveMyGameTabSort(adapter.items)
            return true
        }
        return false
    }

    override fun show() {
        super.show()

        // Reloads from storage on each show, so an order saved on the last dismiss is the new
        // baseline.
        showInfos = SharedPreferMagic.getInstance().myGameTabSort
        adapter.addItems(showInfos, true)
    }

    override fun dismiss() {
        super.dismiss()

        // The sheet is already closed when the order is compared and the callback runs.
        if (hasOrderChanged()) {
            onChange.invoke(selectedId)
        } else {
            onSelect.invoke(selectedId)
        }
    }

    override fun getHeight(): Int {
        // Half the current screen height in pixels.
        return ScreenUtils.getScreenHeight() / 2
    }

    override fun getWidth(): Int {
        return LinearLayout.LayoutParams.MATCH_PARENT
    }
}
