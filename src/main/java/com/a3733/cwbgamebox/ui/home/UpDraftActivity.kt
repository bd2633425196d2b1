/*
 * Shows the saved drafts for one class id and draft id, loads them from the server, and lets the
 * user either open a draft to keep editing or switch into a manage mode to select and delete
 * several at once. Intent extras are read into fields first. loadDrafts fetches the list, and
 * responseListener fills the adapter and posts the total count on RxBus. The toolbar's right title
 * toggles setManageMode, which shows the bottom bar holding the select-all and delete buttons.
 * After a delete succeeds, the list is reloaded and the selection cleared.
 */
package com.a3733.cwbgamebox.ui.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.ToastUtils
import cn.luhaoming.libraries.util.ViewUtil
import com.a3733.cwbgamebox.adapter.UpDraftsAdapter
import com.a3733.cwbgamebox.event.UpPostCommentEvent
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.BeanUpDrafts
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.bean.homepage.BeanHomeCollect
import com.a3733.gamebox.databinding.ActivityUpDraftBinding
import com.a3733.gamebox.widget.dialog.CommonDialog
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * 草稿页面
 */
class UpDraftActivity : BaseVBRecyclerActivity<ActivityUpDraftBinding>() {

    companion object {
        
        /**
         * The extra keys used here must match the ones initIntentData reads back.
         */
        fun start(context: Context, classId: Int, id: String?, game: BeanGame? = null, collection: BeanHomeCollect? = null) {
            Intent(context, UpDraftActivity::class.java).apply {
                putExtra("class_id", classId)
                putExtra("id", id)
                putExtra("game", game)
                putExtra("collection", collection)
                context.startActivity(this)
            }
        }

    }

    lateinit var mAdapter: UpDraftsAdapter
    private var classId = 0
    private var draftId: String? = null
    private var game: BeanGame? = null
    private var collection: BeanHomeCollect? = null

    override fun getLayoutId() = R.layout.activity_up_draft

    override fun initIntentData() {
        intent?.run {
            // When no class_id extra is present, 103 is used.
            classId = getIntExtra("class_id", 103)
            draftId = getStringExtra("id")
            game = getSerializableExtra("game") as BeanGame?
            collection = getSerializableExtra("collection") as BeanHomeCollect?
        }
    }

    /**
     * Each button drops any further clicks that arrive within 500 ms after an accepted one.
     */
    fun initListener() {
        RxView.clicks(binding.tvSelectAll).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this@UpDraftActivity::onSelectAllClicked)

        RxView.clicks(binding.tvDel).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this@UpDraftActivity::onDeleteClicked)
    }

    /**
     * 全选
     */
    fun onSelectAllClicked(o: Any?) {
        // With an empty list the tap does nothing, so the button never shows as selected when
        // there is nothing to select.
        if (mAdapter.items.isEmpty()) {
            return
        }

        // Toggles the state. If every item is already selected this becomes false and the
        // selection is cleared; otherwise everything is selected. For example, with 2 of 3 items
        // selected, isSelectAll() is false, so this becomes true and selectAll runs.
        val isSelectAll = !mAdapter.isSelectAll()
        binding.tvSelectAll.isSelected = isSelectAll

        if (isSelectAll) {
            mAdapter.selectAll()
        } else {
            mAdapter.selectNone()
        }
    }

    fun onDeleteClicked(o: Any?) {
        // With nothing selected, the user only gets a tip and no confirm dialog is shown.
        if (mAdapter.selectRecords.size == 0) {
            ToastUtils.show(mActivity, getString(R.string.del_draft_tips))
            return
        }

        val dialog = CommonDialog(mActivity, true)
        dialog.setTitle(R.string.tips)
        dialog.setMsg(getString(R.string.del_draft_msg))
        dialog.setCancelBtn(getString(R.string.cancel)) {
            dialog.dismiss()
        }
        // Deletion runs only from the confirm button; cancel just dismisses the dialog.
        dialog.setPositiveBtn(getString(R.string.confirm)) { deleteSelectedDrafts() }
        dialog.show()
    }

    override fun initToolbar() {
        super.initToolbar()
        initStatusBar()
        setToolbarLineViewVisibility(View.GONE)
        toolbar?.setLeftTitle(getString(R.string.drafts))
        toolbar?.tv_left_title?.setTextColor(resources.getColor(R.color.color_111111))
        toolbar?.tv_left_title?.paint?.isFakeBoldText = true
        toolbar?.tv_left_title?.textSize = 18f
        toolbar?.tv_right_title?.setTextColor(resources.getColor(com.mobile.auth.R.color.colorPrimary))
        toolbar?.setTextRightTitle(getString(R.string.manage))
        // Flips manage mode based on the adapter's current isSelectStyle. Taps that isFastClick
        // reports as too quick are ignored.
        toolbar?.setRightTitleClickListener { v: View? -> if (!ViewUtil.isFastClick()) setManageMode(!mAdapter.isSelectStyle) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initListener()
        container.setBackgroundResource(R.color.transparent)
        // Load-more is turned off and this class never advances mPage, so each request returns the
        // whole draft list.
        recyclerView.setLoadMoreEnabled(false)
        recyclerView.itemAnimator = null
        mAdapter = UpDraftsAdapter(mActivity)
        mAdapter.setNoMoreTip("")
        // Outside manage mode, tapping a draft opens the editor. It passes this screen's class id,
        // draft id, game and collection plus the draft's content and images, then closes this
        // screen. If imgs is not an ArrayList, the safe cast passes null. In manage mode, the tap
        // only syncs the select-all button with whether every item is now selected.
        mAdapter.onItemClickListener = {
            if (!mAdapter.isSelectStyle) {
                it.run {
                    UpPostCommentActivity.start(mActivity, classId, draftId, game, collection,
                            content, imgs as? ArrayList<String>)
                }
                finish()
            } else {
                binding.tvSelectAll.isSelected = mAdapter.isSelectAll()
            }
        }
        recyclerView.setAdapter(mAdapter)
    }

    override fun onRefresh() {
        // With mPage at 1, the response replaces the adapter's items instead of appending to them.
        mPage = 1
        loadDrafts()
    }

    override fun onLoadMore() {
        loadDrafts()
    }

    private val responseListener = object : ResponseListener<BeanUpDrafts>() {
        override fun onOk(data: BeanUpDrafts?) {
            if (data == null) {
                recyclerView.onNg(0, "")
                return
            }

            val records = data.data.list
            // Every successful load broadcasts the server's total draft count as an
            // UpPostCommentEvent.
            RxBus.getDefault().post(UpPostCommentEvent(data.data.count))

            mAdapter.addItems(records, mPage == 1)
            // false is passed to report that there are no further pages.
            recyclerView.onOk(false, null)
        }

        override fun onNg(errCode: Int, errMsg: String?) {
            recyclerView.onNg(errCode, errMsg)
        }
    }

    fun loadDrafts() {
        HttpApi.getInstance().getUpDrafts(this, classId, draftId, responseListener)
    }

    /**
     * Entering manage mode shows the bottom bar, relabels the toolbar button, and redraws every
     * row in selection style. It also disables pull-to-refresh so the list cannot reload while
     * items are selected. Leaving manage mode also resets the select-all button and clears the
     * selection.
     */
    fun setManageMode(manage: Boolean) {
        binding.llBottom.visibility = if (manage) View.VISIBLE else View.GONE
        toolbar?.setTextRightTitle(getString(if (manage) R.string.complete else R.string.manage))
        mAdapter.isSelectStyle = manage
        mAdapter.notifyDataSetChanged()
        recyclerView.setRefreshEnabled(!manage)
        if (!manage) {
            binding.tvSelectAll.isSelected = false
            mAdapter.selectNone()
        }
    }

    fun deleteSelectedDrafts() {
        // Joins the ids of the selected items with commas, adding a comma only before the second
        // and later ids. For example, selected ids 5 and 9 give "5,9".
        var draftIds = ""
        mAdapter.items.forEach {
            if (it.isSelect) {
                draftIds += (if (draftIds.isNotEmpty()) "," else "") + it.id
            }
        }

        HttpApi.getInstance().deleteUpDrafts(this, classId, draftIds, object : ResponseListener<JBeanBase>() {
            override fun onOk(bean: JBeanBase?) {
                // On success the list reloads from page 1, the selection is reset, and the
                // server's msg is shown when a body came back. Manage mode itself stays on.
                onRefresh()
                binding.tvSelectAll.isSelected = false
                mAdapter.selectNone()
                bean?.run {
                    ToastUtils.show(mActivity, msg)
                }
                
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                // On failure the selection is kept, so the user can confirm again.
                ToastUtils.show(mActivity, errMsg)
            }

        })
    }

}
