/*
 * Lists a user's game comments, using two row layouts: one for deleted comments (deleteStatus 1)
 * and one for normal ones. A selection mode switched by showCheckBox shows checkboxes and keeps
 * each row's checked flag in checkedStates, keyed by adapter position. After items are added,
 * after the mode changes and after each checkbox tap, mListener gets the "all checked" flag and
 * the checked count; isCheckedAll works out both. Delete taps reach mDeleteClickListener with the
 * row position, and getSelectGameIds turns the checked positions into comment ids.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.text.TextUtils
import android.util.SparseBooleanArray
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.home.GameCommentDetailsActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.adapter.MyStarsGameAdapter
import com.a3733.gamebox.bean.cy.BeanComment
import com.a3733.gamebox.databinding.ItemStarsCommentBinding
import com.a3733.gamebox.databinding.ItemStarsCommentDeleteBinding
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class StartGameCommentAdapter(activity: Activity) :
    GameCommentAdapter(activity, 103) {

    /**
     * Receives (isCheckedAll(), checkedCount); this adapter computes both just before each call.
     */
    var mListener: MyStarsGameAdapter.OnCheckChangeListener? = null

    /**
     * Order matters here: the value is stored before notifyDataSetChanged so rebinding rows sees
     * the new mode. Clearing checkedStates only on exit means that entering the mode from off
     * starts with nothing checked. The report at the end recomputes checkedCount, replacing the
     * zero set first.
     */
    var showCheckBox = false
        set(showCheckBox) {
            checkedCount = 0
            field = showCheckBox
            if (!showCheckBox) {
                checkedStates.clear()
            }
            notifyDataSetChanged()

            mListener?.onCheckChange(isCheckedAll(), checkedCount)
        }

    var mDeleteClickListener: MyStarsGameAdapter.OnDeleteClickLister? = null

    /**
     * Missing keys read as false through get(), so unchecked rows need no entry.
     */
    val checkedStates = SparseBooleanArray()

    /**
     * Only isCheckedAll recounts this, so it is current only right after that call.
     */
    var checkedCount = 0

    override fun addItem(item: BeanComment?) {
        // Reports again because new rows start unchecked; for example, 3 of 3 checked plus one
        // added item reports false with count 3.
        super.addItem(item)
        mListener?.onCheckChange(isCheckedAll(), checkedCount)
    }

    override fun addItems(items: List<BeanComment>?, clearFirst: Boolean) {
        super.addItems(items, clearFirst)
        mListener?.onCheckChange(isCheckedAll(), checkedCount)
    }


    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        // Type 1 comes from getItemViewType for deleted comments.
        return if (viewType == 1) {
            DeleteCommentHolder(
                getBinding<ItemStarsCommentDeleteBinding>(
                    parent,
                    R.layout.item_stars_comment_delete
                )
            )
        } else {
            StarsCommentHolder(
                getBinding<ItemStarsCommentBinding>(
                    parent,
                    R.layout.item_stars_comment
                )
            )
        }
    }

    override fun getItemViewType(position: Int, comment: BeanComment?): Int {
        // Only deleteStatus 1 gives type 1; a null comment or any other status gives type 0.
        return if (comment != null) {
            if (comment.deleteStatus == 1) {
                1
            } else {
                0
            }
        } else {
            0
        }
    }

    inner class StarsCommentHolder(private val binding: ItemStarsCommentBinding) :
        HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            // The !! throws if the position has no item.
            getItem(position)!!.let { comment ->
                binding.apply {

                    // The expand label is blanked while checkboxes show.
                    includeComment.tvContent.setExpandText(if (showCheckBox) "" else "全文")

                    setComment(comment, includeComment, position)
                    // Play time shows only when non-empty; the time, like and reply views are
                    // always hidden in this list.
                    includeComment.tvPlayTime.text = comment.newEvaluationTime
                    includeComment.tvPlayTime.visibility =
                        if (TextUtils.isEmpty(comment.newEvaluationTime)) View.GONE else View.VISIBLE
                    includeComment.tvTime.visibility = View.GONE
                    includeComment.tvLike.visibility = View.GONE
                    includeComment.tvReplyNum.visibility = View.GONE

                    bindSelectionViews(root, position)

                    // Taps on the content forward to the root's click, so they follow the same
                    // rule from bindSelectionViews: toggle the checkbox in selection mode,
                    // otherwise open the details.
                    RxView.clicks(includeComment.tvContent).throttleFirst(1000, TimeUnit.MILLISECONDS)
                        .subscribe { binding.root.performClick() }

                    RxView.clicks(includeComment.clContent).throttleFirst(1000, TimeUnit.MILLISECONDS)
                        .subscribe { binding.root.performClick() }
                }

            }
        }
    }

    inner class DeleteCommentHolder(private val binding: ItemStarsCommentDeleteBinding) :
        HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            bindSelectionViews(binding.root, position)
            // Deleted rows hide their delete button while selection mode is on.
            binding.tvDelete.visibility = if (showCheckBox) View.GONE else View.VISIBLE
        }
    }

    /**
     * Both holders use this, and their layouts differ, so each view found by id may be missing and
     * is reached through ?.run.
     */
    fun bindSelectionViews(item: View, position: Int) {
        val cbCheck = item.findViewById<CheckBox>(R.id.cbCheck)
        val tvDelete = item.findViewById<TextView>(R.id.tvDelete)

        cbCheck?.run {
            if (showCheckBox) {
                visibility = View.VISIBLE

                // Restores the stored flag on every bind, since recycled rows would otherwise show
                // another position's state.
                isChecked = checkedStates.get(position)
                RxView.clicks(cbCheck).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {

                    // CheckBox toggles itself before click listeners run, so this reads the new
                    // state.
                    val checked = this.isChecked
                    checkedStates.put(position, checked)

                    mListener?.onCheckChange(isCheckedAll(), checkedCount)
                }

            } else {
                visibility = View.GONE
            }
        }

        tvDelete?.run {
            // The tag holds the currently bound position. The listener below is set only once per
            // view, so it reads the position from the tag instead of the one captured when it was
            // made.
            tag = position
        }

        tvDelete?.run {
            if (!hasOnClickListeners()) {
                setOnClickListener {
                    mDeleteClickListener?.run {
                        onDeleteClick(it, it.tag as Int)
                    }
                }
            }
        }

        item.run {
            tag = position
        }

        // In selection mode a row tap is passed to the checkbox, toggling it and running its
        // handler. Otherwise the row's comment gets the adapter's game and opens
        // GameCommentDetailsActivity with classId.
        RxView.clicks(item).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            if (showCheckBox) {
                cbCheck?.performClick()

            } else {
                val tag = item.tag

                tag?.run {
                    (getItem(tag.toString().toInt()) as BeanComment).run {
                        game = this@StartGameCommentAdapter.game
                        GameCommentDetailsActivity.start(
                            mActivity,
                            this,
                            this@StartGameCommentAdapter.classId
                        )
                    }
                }
            }
        }
    }


    /**
     * 选择游戏ID
     */
    private val selectGameIdList = ArrayList<String>()

    /**
     * Walks only stored keys, skips false entries and keys at or past items.size. For example,
     * {0:true, 2:false, 5:true} with 4 items yields only item 0's commentId. The same internal
     * list is cleared and returned each time.
     */
    fun getSelectGameIds(): List<String> {
        val length = checkedStates.size()
        selectGameIdList.clear()
        for (i in 0 until length) {
            if (checkedStates.valueAt(i)) {
                val key = checkedStates.keyAt(i)
                if (key < items.size) {
                    val bean = getItem(key) as BeanComment
                    selectGameIdList.add(bean.commentId)
                }
            }
        }
        return selectGameIdList
    }


    fun setCheckAll(checkAll: Boolean) {
        // Leaves out the footer row. For example, 10 items plus a footer make itemCount 11, so
        // positions 0 to 9 are set. This neither recounts nor notifies mListener.
        val length = if (mShowFooter) itemCount - 1 else itemCount
        for (i in 0 until length) {
            checkedStates.put(i, checkAll)
        }
        notifyDataSetChanged()
    }

    /**
     * 是否全部选中
     * */
    fun isCheckedAll(): Boolean {
        // Also recounts checkedCount as a side effect. An empty list returns true with a count of
        // 0; 3 rows with only row 1 checked return false with a count of 1.
        val length = if (mShowFooter) itemCount - 1 else itemCount
        checkedCount = 0
        var checkedAll = true
        for (i in 0 until length) {
            if (!checkedStates.get(i)) {
                checkedAll = false
            } else {
                checkedCount++
            }

        }
        return checkedAll
    }
}
