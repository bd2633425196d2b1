/*
 * A strip of category tabs, shown as a list or a grid, with one tab highlighted. Assigning data or
 * selectedPosition redraws every row through notifyDataSetChanged. onBindViewHolder styles the row
 * at selectedPosition as selected and every other row as plain. A row click sets selectedPosition
 * first and then passes that row's category to listener.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.a3733.cwbgamebox.bean.BeanClassifyCateAll
import com.a3733.gamebox.R
import java.util.ArrayList

class UpTopClassifyAdapter(context: Context) :
    RecyclerView.Adapter<UpTopClassifyAdapter.ClassifyViewHolder>() {

    // 选中下标
    var selectedPosition = 0
        set(value) {
            field = value

            // A full refresh is needed because both the old and the new selected rows change
            // style. For example, moving from 2 to 0 restyles row 0 as selected and row 2 as
            // plain.
            notifyDataSetChanged()
        }

    var listener: OnItemClickListener? = null
    /**
     * This is read only in onCreateViewHolder. It picks the layout for holders created after it is
     * set; existing holders keep their layout.
     */
    var isGrid: Boolean = false

    interface OnItemClickListener {
        fun onItemClick(position: Int, category: BeanClassifyCateAll.Category)
    }

    var data: List<BeanClassifyCateAll.Category> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    private var context: Context? = null

    init {
        // The context is set once here from the non-null constructor argument, and the context!!
        // calls in onCreateViewHolder rely on this.
        this.context = context
    }

    override fun getItemCount(): Int {
        return data.size
    }

    @SuppressLint("RecyclerView")
    override fun onBindViewHolder(holder: ClassifyViewHolder, position: Int) {
        val bean = data[position]
        // A selected row gets white, bold, 14sp text on shape_21b98a_co6; any other row gets
        // text_333, normal, 13sp text on a transparent background. Both branches set every
        // property because holders are reused across positions.
        if (position == selectedPosition) {
            context?.resources?.getColor(R.color.white)?.let { holder.tvTitle.setTextColor(it) }
            holder.tvTitle.textSize = 14f
            holder.tvTitle.setBackgroundResource(R.drawable.shape_21b98a_co6)
            holder.tvTitle.setTypeface(null, Typeface.BOLD)
        } else {
            context?.resources?.getColor(R.color.text_333)?.let { holder.tvTitle.setTextColor(it) }
            holder.tvTitle.textSize = 13f
            holder.tvTitle.setBackgroundResource(R.color.transparent)
            holder.tvTitle.setTypeface(null, Typeface.NORMAL)
        }
        holder.tvTitle.text = bean.name
        holder.itemView.setOnClickListener { v: View? ->
            selectedPosition = position

            listener?.onItemClick(position, data[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClassifyViewHolder {
        val layout: View?
        if (isGrid) {
            layout = LayoutInflater.from(
                context!!
            ).inflate(R.layout.item_up_top_classify_g, parent, false)
        } else {
            layout = LayoutInflater.from(
                context!!
            ).inflate(R.layout.item_up_top_classify, parent, false)
        }
        return ClassifyViewHolder(layout!!)
    }


    inner class ClassifyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @BindView(R.id.tv_title)
        lateinit var tvTitle: TextView

        init {
            ButterKnife.bind(this, itemView)
        }
    }
}
