package com.a3733.gamebox.ui.up.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.JBeanUpCate;

import java.util.List;

/**
 * 上传UP资源时可选的分类：点一下选中，再点取消；选中的分类放在调用方给的 selectedCates 里
 */
public class UpCateAdapter extends RecyclerView.Adapter<UpCateAdapter.ViewHolder> {

    private final Activity activity;
    private final List<JBeanUpCate.BeanUpCateItem> cates;
    /**
     * Shared with the caller, not copied: taps add to and remove from this very list, so the
     * caller reads the choice from it.
     */
    private final List<JBeanUpCate.BeanUpCateItem> selectedCates;

    public UpCateAdapter(Activity activity, List<JBeanUpCate.BeanUpCateItem> cates,
                         List<JBeanUpCate.BeanUpCateItem> selectedCates) {
        this.activity = activity;
        this.cates = cates;
        this.selectedCates = selectedCates;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_up_choose_cate, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        JBeanUpCate.BeanUpCateItem cate = cates.get(position);
        // Selection is matched by id rather than by object, so a category the caller put in
        // selectedCates from another list still shows as selected.
        boolean selected = indexOfSelected(cate) >= 0;
        holder.tvCate.setText(cate.getTitle());
        holder.tvCate.setSelected(selected);
        holder.tvCate.setTextColor(Color.parseColor(selected ? "#32B768" : "#666666"));
        holder.itemView.setOnClickListener(v -> {
            // Looked up again at tap time instead of reusing the bound flag, since the list may
            // have changed since binding.
            int index = indexOfSelected(cate);
            if (index >= 0) {
                selectedCates.remove(index);
            } else {
                selectedCates.add(cate);
            }
            // Only this row is redrawn, at the holder's current position rather than the one it
            // was bound at.
            notifyItemChanged(holder.getAdapterPosition());
        });
    }

    /** The place of the category in selectedCates, matched by id, or -1. */
    private int indexOfSelected(JBeanUpCate.BeanUpCateItem cate) {
        // An entry in selectedCates whose id is null never matches any category.
        for (int i = 0; i < selectedCates.size(); i++) {
            String id = selectedCates.get(i).getId();
            if (id != null && id.equals(cate.getId())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return cates.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvCate;

        public ViewHolder(View itemView) {
            super(itemView);
            tvCate = itemView.findViewById(R.id.tvCate);
        }
    }
}
