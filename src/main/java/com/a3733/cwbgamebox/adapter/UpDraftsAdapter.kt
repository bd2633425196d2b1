/*
 * Lists drafts with their content and formatted creation time, and has an optional selection mode
 * in which tapping a row toggles it. Selection is kept in two places: the isSelect flag on each
 * item and the position list in selectRecords. selectAll, selectNone and the row click handler
 * update both together. isSelectStyle is read during bind and click, and it decides whether the
 * left drawable shows and whether a tap toggles selection.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import cn.luhaoming.libraries.base.HMBaseAdapter
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.util.TimeUtils
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanUpDrafts
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class UpDraftsAdapter(activity: Activity?) :
    HMBaseAdapter<BeanUpDrafts.ItemBean>(activity) {

    /**
     * Read on each bind and each click, so rows already on screen show a change only after the
     * adapter is notified.
     */
    var isSelectStyle = false  // 默认不显示单选按钮

    /**
     * Holds positions, not item ids, so each entry refers to the current item order; every add
     * first checks contains to avoid duplicates.
     */
    var selectRecords = arrayListOf<Int>()    // 记录已经选中的位置

    /**
     * Called after every throttled row click, in selection mode too, with the item at the clicked
     * position.
     */
    var onItemClickListener: ((BeanUpDrafts.ItemBean) -> Unit)? = null




    /**
     * True when the number of recorded positions equals the item count, e.g. 3 of 3 selected; with
     * no items and no records it also returns true.
     */
    fun isSelectAll(): Boolean{

        return getItems().size == selectRecords.size
    }


    override fun onCreate(parent: ViewGroup, viewType: Int): HMBaseViewHolder {
        val view = inflate(parent, R.layout.item_up_draft)
        return ViewHolder(view)
    }



    /**
     * Marks every item selected and adds each missing index, so calling it twice still leaves each
     * position recorded once.
     */
    fun selectAll() {


        for (i in getItems().indices) {
            getItem(i).isSelect = true
            if (!selectRecords.contains(i))
                selectRecords.add(i)
        }
        notifyDataSetChanged()


    }

    /**
     * Clears the flag on every item and empties the records, then redraws all rows.
     */
    fun selectNone() {
        for (i in getItems()) {
            i.isSelect = false
        }

        selectRecords.clear()

        notifyDataSetChanged()
    }




    inner class ViewHolder(itemView: View) :
        HMBaseViewHolder(itemView) {
        @JvmField
        @BindView(R.id.tvContent)
        var tvContent: TextView? = null

        @JvmField
        @BindView(R.id.tvTime)
        var tvTime: TextView? = null

        init {
            ButterKnife.bind(this, itemView)
        }

        /**
         * Fails with UninitializedPropertyAccessException when the binding has not filled the
         * field.
         */
        fun getTvContent(): TextView {
            return tvContent
                ?: throw UninitializedPropertyAccessException("lateinit property tvContent has not been initialized")
        }

        fun setTvContent(tvContent: TextView) {
            this.tvContent = tvContent
        }

        fun getTvTime(): TextView {
            return tvTime
                ?: throw UninitializedPropertyAccessException("lateinit property tvTime has not been initialized")
        }

        fun setTvTime(tvTime: TextView) {
            this.tvTime = tvTime
        }

        override fun onBind(position: Int) {
            val item = getItem(position)
            // The tag stores the bound position, and the click handler reads it back so it acts on
            // the row's latest position.
            itemView.tag = position
            tvContent!!.text = item.content
            tvTime!!.text = TimeUtils.formatTime(item.create_time)
            // The drawable is attached only in selection mode; its selector state follows
            // tvContent.isSelected set below.
            val drawable = mActivity.resources.getDrawable(R.drawable.selector_up_draft_del)

            tvContent!!.setCompoundDrawablesWithIntrinsicBounds(
                if (isSelectStyle) drawable else null,
                null,
                null, null
            )

            tvContent!!.isSelected = item.isSelect


            // throttleFirst passes the first click and drops further clicks for the next 500 ms.
            RxView.clicks(itemView)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(Consumer { o: Any? ->

                    val pos: String = itemView.tag.toString()
                    val item = getItem(pos.toInt())

                    if (isSelectStyle)
                    // 选择模式
                    {
                        // Flips the flag, then adds or removes the position so that the records
                        // match the flags.
                        item.isSelect = !item.isSelect

                        if (item.isSelect) {
                            if (!selectRecords.contains(pos.toInt()))
                                selectRecords.add(pos.toInt())

                        } else {
                            // remove takes the Int as a value, not an index, so removing 2 drops
                            // the entry 2 wherever it sits in the list.
                            selectRecords.remove(pos.toInt())
                        }

                        Log.e("selectRecords", selectRecords.toString())

                        // Only this row is redrawn.
                        notifyItemChanged(pos.toInt())
                    }
                    if (onItemClickListener != null) {
                        onItemClickListener!!(item)
                    }
                })
        }

    }


}
