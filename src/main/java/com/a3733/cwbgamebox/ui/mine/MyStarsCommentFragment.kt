/*
 * Shows a paged list of favorited comments under the type code "103", with swipe-to-delete, a
 * multi-select edit mode driven by the hosting MyStarsActivity, and a one-tap clear of entries
 * whose authors deleted them. loadPage fetches a page, passes it to the adapter, refreshes
 * delCount and switches the bottom bars from hasItems and the activity's edit mode. Deletes call
 * setCollected with false, then either patch the adapter in place (single item) or reload from
 * page 1. initAdapter must run before initListener, because every adapter callback is attached
 * through the nullable adapter and is skipped if it is null.
 */
package com.a3733.cwbgamebox.ui.mine

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import cn.luhaoming.libraries.util.ProgressDialogUtils
import cn.luhaoming.libraries.util.ToastUtils
import com.a3733.cwbgamebox.adapter.StartGameCommentAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.bean.JBeanGameStars
import com.a3733.gamebox.bean.cy.JBeanCommentList
import com.a3733.gamebox.databinding.FragmentStarsChildBinding
import com.a3733.gamebox.ui.user.MyStarsActivity
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class MyStarsCommentFragment : BaseVBRecyclerFragment<FragmentStarsChildBinding>() {

    /**
     * Set after each load and read by onShownChanged and the edit listener to decide whether
     * either bottom bar may be shown at all.
     */
    var hasItems: Boolean = false
    var editMode: Boolean = false

    var adapter: StartGameCommentAdapter? = null

    var delCount: Int = 0 // 已删除（被评论作者删除）的评论数量

    fun initAdapter() {
        adapter = StartGameCommentAdapter(mActivity)
        binding.recyclerView.adapter = adapter
    }


    override fun getLayoutId() = R.layout.fragment_stars_child
    
    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)

        initAdapter()
        initListener()
    }

    fun initListener() {
        // Holds only the unit; each throttle below keeps the first click in any 500 ms window and
        // drops the rest.
        var intervalMillis = TimeUnit.MILLISECONDS

        RxView.clicks(binding.cbAll)
            .throttleFirst(500, intervalMillis)
            .subscribe{
                adapter?.setCheckAll(binding.cbAll.isChecked)
                if (adapter != null) {
                    // With select-all checked, the count is every loaded item, so 12 loaded items
                    // give a button label of 12.
                    val selectCount = if (binding.cbAll.isChecked) adapter!!.items.size else 0
                    updateDeleteButton(selectCount)
                }
            }

        RxView.clicks(binding.btnDelete)
            .throttleFirst(500, intervalMillis)
            .subscribe{
                deleteSelected()
            }

        // Adapter callbacks reuse interfaces from MyStarsGameAdapter; this one keeps the
        // select-all box and the delete button in step with per-item checks.
        adapter?.mListener = com.a3733.gamebox.adapter.MyStarsGameAdapter.OnCheckChangeListener { isSelectAll, selectCount ->
            binding.cbAll.isChecked = isSelectAll
            updateDeleteButton(selectCount)
        }

        adapter?.mDeleteClickListener = com.a3733.gamebox.adapter.MyStarsGameAdapter.OnDeleteClickLister { view, position ->
            deleteItem(position)
        }

        RxView.clicks(binding.tvDel)
            .throttleFirst(500, intervalMillis)
            .subscribe{
                clearDeleted()
            }
    }

    fun deleteItem(position: Int) {
        // Both values are read before the request, so isDeleted reflects the item as it was when
        // the swipe delete was pressed.
        val commentId = adapter?.getItem(position)?.commentId
        val isDeleted = adapter?.getItem(position)?.deleteStatus == 1

        HttpApi.getInstance().setCollected("103", commentId, false, mActivity, object: ResponseListener<JBeanGameStars>() {

            override fun onOk(bean: JBeanGameStars?) {
                ToastUtils.show(mActivity, "已删除")

                adapter?.items?.removeAt(position)
                adapter?.notifyItemRemoved(position)
                // 为了刷新position后所有项的基本信息
                val curSize = adapter?.items?.size ?: 0
                // Rebinds the rows after the removed one so they show their new positions. With 5
                // items and position 1 removed, curSize is 4 and rows 1 to 3 are rebound; removing
                // the last row skips this.
                if (adapter?.items != null && position != (adapter?.items?.size ?: 0)) {
                    adapter?.notifyItemRangeChanged(position, curSize - position)
                }

                binding.recyclerView.closeMenu()

                // An emptied list triggers a full reload from page 1, and otherwise only the
                // author-deleted counter is decremented when the removed item had deleteStatus 1.
                val isEmpty = adapter?.items?.size == 0
                if (isEmpty) {
                    onRefresh()
                } else {
                    if (isDeleted) {
                        delCount--
                        updateDelCount(delCount)
                    }
                }
            }

            override fun onNg(code: Int, msg: String) {
                ToastUtils.show(mActivity, msg)
            }
        })
    }

    fun updateDeleteButton(selectCount: Int) {
        binding.btnDelete.isSelected = selectCount != 0
        binding.btnDelete.text = "取消收藏($selectCount)"
    }

    fun updateDelCount(delCount: Int) {
        // The stored count is clamped at zero. A count of 3 gives the label with "(3)" and a
        // selected state, while 0 gives no suffix and an unselected state.
        this.delCount = if (delCount < 0) 0 else delCount
        val countText = if (delCount <= 0) "" else "($delCount)"
        binding.tvDel.text = "一键删除$countText"
        binding.tvDel.isSelected = delCount != 0
    }

    fun deleteSelected() {
        val selectCount = adapter?.getSelectGameIds()?.size
        if (selectCount == 0) {
            ToastUtils.show(mActivity, "请选择要取消收藏的帖子")
        } else {
            val selectCommentIds =
                adapter?.getSelectGameIds().toString().replace("[","").replace("]","")
            HttpApi.getInstance().setCollected("103", selectCommentIds, false, mActivity, object: ResponseListener<JBeanGameStars>() {

                private fun exitEditMode(fragment: MyStarsCommentFragment) {
                    val mSActivity = fragment.mActivity as MyStarsActivity
                    mSActivity.setEditMode(false)
                }

                override fun onOk(bean: JBeanGameStars?) {
                    val msg = bean?.msg
                    if (msg != null) {
                        ToastUtils.show(mActivity, msg)
                    }
                    adapter?.showCheckBox = false
                    onRefresh()
                    // Leaving the activity's edit mode is posted 100 ms after the reload has been
                    // requested.
                    mRecyclerView.postDelayed({
                        exitEditMode(this@MyStarsCommentFragment)
                    }, 100)
                }

                override fun onNg(code: Int, msg: String) {
                    ToastUtils.show(mActivity, msg)
                }
            })
        }
    }

    fun clearDeleted() {
        // The selected state set by updateDelCount serves as the flag that there are
        // author-deleted entries to clear.
        if (!binding.tvDel.isSelected) {
            ToastUtils.show(mActivity, "暂无已被发布者删除的收藏记录")
            return
        }
        ProgressDialogUtils.show(mActivity)
        HttpApi.getInstance().clearDeletedCollected(mActivity, object: ResponseListener<JBeanBase>() {

            override fun onOk(bean: JBeanBase?) {
                ToastUtils.show(mActivity, "已删除")
                ProgressDialogUtils.dismiss()

                updateDelCount(0)
                onRefresh()
            }

            override fun onNg(code: Int, msg: String?) {
                ProgressDialogUtils.dismiss()
            }
        })
    }

    override fun onLoadMore() {
        // page was already advanced by the previous successful load, so this requests the next
        // page.
        loadPage(page)
    }

    override fun onRefresh() {
        page = 1
        loadPage(page)
    }

    fun loadPage(page: Int) {
        HttpApi.getInstance().getCollectedList("103", page, mActivity, object : ResponseListener<JBeanCommentList>() {
            override fun onOk(bean: JBeanCommentList?) {
                val list = bean?.data?.list
                delCount = bean?.data?.delCount ?: 0
                updateDelCount(delCount)
                // The flag is true only for the first page, the load that onRefresh starts.
                adapter?.addItems(list, page == 1)

                // The page advances on every success, even when an empty list comes back.
                // mRecyclerView is told whether any data arrived.
                this@MyStarsCommentFragment.page++
                mRecyclerView.onOk(!list.isNullOrEmpty(), bean?.msg)

                hasItems = !adapter?.items.isNullOrEmpty()
                // The cast assumes the host is MyStarsActivity, and the same cast is used in
                // onShownChanged and deleteSelected.
                editMode = (mActivity as MyStarsActivity).isEditMode

                binding.itemDelete.isVisible = hasItems && !editMode
                binding.itemEdt.isVisible = hasItems && editMode
            }

            override fun onNg(code: Int, msg: String) {
                mRecyclerView.onNg(code, msg)
            }
        })
    }

    override fun onShownChanged(isShown: Boolean, isFirstShown: Boolean) {
        super.onShownChanged(isShown, isFirstShown)

        if (isShown) {

            // Each time the fragment becomes visible it re-syncs with the activity's edit mode,
            // clearing select-all and the delete count when not editing.
            editMode = (mActivity as MyStarsActivity).isEditMode
            if (!editMode) {
                binding.cbAll.isChecked = false
                updateDeleteButton(0)
            }
            adapter?.showCheckBox = editMode
            binding.itemEdt.isVisible = hasItems && editMode
            binding.itemDelete.isVisible = hasItems && !editMode
            // While editing, swipe menus and pull-to-refresh are both turned off so they cannot
            // clash with checkbox selection.
            binding.recyclerView.setIsSlide(!editMode)
            setRefreshEnable(!editMode)

            (mActivity as MyStarsActivity).setOnEditListener { isEditMode ->
                binding.cbAll.isChecked = false
                adapter?.showCheckBox = isEditMode
                binding.itemEdt.isVisible = hasItems && isEditMode
                binding.itemDelete.isVisible = hasItems && !isEditMode
                binding.recyclerView.setIsSlide(!isEditMode)
                setRefreshEnable(!isEditMode)
            }

        }
    }
}
