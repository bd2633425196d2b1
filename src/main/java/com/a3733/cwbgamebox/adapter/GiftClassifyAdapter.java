package com.a3733.cwbgamebox.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.a3733.cwbgamebox.bean.BeanClassify;
import com.a3733.gamebox.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类左侧菜单: 一列分类名，点中的一项高亮(setShowSelect(false) 时只作入口，不高亮)
 */
public class GiftClassifyAdapter extends RecyclerView.Adapter<GiftClassifyAdapter.ItemHolder> {

    public interface OnItemClickListener {
        void onItemClick(int pos, BeanClassify.Item bean);
    }

    private final Context context;
    /**
     * setData copies the given list into this one, so later changes to the caller's list do not
     * show. getData hands out this list itself.
     */
    private final List<BeanClassify.Item> data = new ArrayList<>();
    private OnItemClickListener listener;
    /**
     * This must be set before setData, because setData only preselects when it is true.
     */
    private boolean showSelect = true;

    public GiftClassifyAdapter(Context context) {
        this.context = context;
    }

    /** The items shown; with selection shown, the first one starts selected. */
    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<BeanClassify.Item> list) {
        // A null list leaves the menu empty.
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        // The first item becomes the only selected one. Selected flags the beans arrived with are
        // overwritten.
        if (showSelect && !data.isEmpty()) {
            select(0);
        }
        notifyDataSetChanged();
    }

    public List<BeanClassify.Item> getData() {
        return data;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setShowSelect(boolean showSelect) {
        this.showSelect = showSelect;
    }

    /** The position of the selected item, -1 when none is. */
    public int getSelectedPosition() {
        // This reads the beans' flags, which can be true even while showSelect is false. If
        // several are flagged, the first wins.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isSelected()) {
                return i;
            }
        }
        return -1;
    }

    private void select(int position) {
        // Exactly one flag ends up true. A position out of range clears them all.
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setSelected(i == position);
        }
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_gift_classify, parent, false));
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        BeanClassify.Item item = data.get(position);
        // The highlight needs both showSelect and the bean's flag.
        boolean selected = showSelect && item.isSelected();
        holder.tvTitle.setText(item.getName());
        holder.tvTitle.setTextColor(selected ? Color.parseColor("#21B98A") : Color.parseColor("#333333"));
        holder.itemView.setBackgroundResource(selected ? R.color.white : R.color.transparent);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time, so it stays right after items move. NO_POSITION
            // means the row is being removed.
            int pos = holder.getBindingAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            if (showSelect) {
                select(pos);
                // All rows are redrawn, because the previously selected row must lose its
                // highlight too.
                notifyDataSetChanged();
            }
            if (listener != null) {
                // The listener runs after the selection changed, so getSelectedPosition already
                // returns pos there.
                listener.onItemClick(pos, data.get(pos));
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;

        ItemHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
        }
    }
}
