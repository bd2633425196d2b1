/*
 * A selectable category list: each row shows an item's name, and the row at selectedPosition gets
 * a white background and green text while all other rows are transparent with black text. Tapping
 * a row makes it the selection, which redraws every row, and then passes the position and its item
 * to the listener if one is set. Assigning new data also redraws every row, but selectedPosition
 * is left as it was.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.a3733.cwbgamebox.bean.BeanClassify
import com.a3733.gamebox.R

/**
 * The context is used only to get a LayoutInflater when rows are created.
 */
class UpLeftClassifyAdapter(context: Context) : RecyclerView.Adapter<UpLeftClassifyAdapter.ClassifyViewHolder>() {
    private var context: Context? = context

    // 当前选中项的position
    var selectedPosition: Int = 0
        set(value) { // 更新选中项并刷新列表
            field = value
            // A full refresh is used because both the old and the new selected rows must repaint
            // with their new colours.
            notifyDataSetChanged()
        }

    /**
     * Optional; with no listener, a tap only moves the highlight.
     */
    var listener: OnItemClickListener? = null


    /**
     * Starts empty, so getItemCount returns 0 until a list is assigned.
     */
    var data: List<BeanClassify.Item> = ArrayList<BeanClassify.Item>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    // 点击监听事件
    interface OnItemClickListener { // 点击事件接口
        fun onItemClick(position: Int, item: BeanClassify.Item)
    }

    override fun getItemCount(): Int = data.size

    @SuppressLint("RecyclerView")
    override fun onBindViewHolder(holder: ClassifyViewHolder, position: Int) {
        val item = data[position]
        // 选中时背景设为白色，选中时字体变色
        holder.itemView.setBackgroundResource(if (position == selectedPosition) R.color.white else R.color.transparent)
        holder.tvTitle.setTextColor(if (position == selectedPosition)   Color.parseColor("#32B768") else Color.BLACK)
        // 设置item内容
        holder.tvTitle.text = item.name
        // 点击事件
        holder.itemView.setOnClickListener { v -> onItemClicked(this@UpLeftClassifyAdapter, position, v) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClassifyViewHolder {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.item_up_left_classify, parent, false)
        return ClassifyViewHolder(view)
    }

    // 加载item布局的ViewHolder
    class ClassifyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @BindView(R.id.tv_title)
        lateinit var tvTitle: TextView

        init {
            ButterKnife.bind(this, itemView)
        }
    }

    /**
     * The selection is set before the listener is called, so the listener already sees the new
     * selectedPosition and the redrawn highlight.
     */
    private fun onItemClicked(adapter: UpLeftClassifyAdapter, position: Int, v: View?) {
        adapter.selectedPosition = position
        if (adapter.listener != null) {
            adapter.listener!!.onItemClick(position, (adapter.data.get(position)))
        }
    }
}
