package com.a3733.gamebox.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.JBeanUpCate;

/**
 * 筛选UP资源的分类：单选，选中的一格高亮，并告诉调用方选了哪个分类
 */
public class UpGameTypeFilterAdapter extends HMBaseAdapter<JBeanUpCate.BeanUpCateItem> {

    public interface ISelectGameType {
        void onSelect(JBeanUpCate.BeanUpCateItem modelData);
    }

    private final ISelectGameType listener;
    /**
     * Ids are compared as strings. At the start "0" is chosen, so the category with id "0" is
     * highlighted until another is picked.
     */
    private String selectedId = "0";

    public UpGameTypeFilterAdapter(Activity activity, ISelectGameType listener) {
        super(activity);
        this.listener = listener;
        setEnableFooter(false);
    }

    /** Marks the category of this id as the chosen one. */
    public void setDefaultStatus(int id) {
        // The int is turned into text to match the item ids, e.g. 12 becomes "12".
        selectedId = String.valueOf(id);
        notifyDataSetChanged();
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(inflate(parent, R.layout.item_up_choose_cate));
    }

    public class ViewHolder extends HMBaseViewHolder {
        private final TextView tvCate;

        public ViewHolder(View itemView) {
            super(itemView);
            tvCate = itemView.findViewById(R.id.tvCate);
        }

        @Override
        public void onBind(int position) {
            JBeanUpCate.BeanUpCateItem item = getItem(position);
            if (item == null) {
                return;
            }
            // Only rows whose id equals selectedId are highlighted, so one choice at a time.
            boolean selected = selectedId.equals(item.getId());
            tvCate.setText(item.getTitle());
            tvCate.setSelected(selected);
            tvCate.setTextColor(Color.parseColor(selected ? "#32B768" : "#666666"));
            // A tap records the choice and redraws all rows before the listener is told. Tapping
            // the chosen row again still calls the listener.
            itemView.setOnClickListener(v -> {
                selectedId = item.getId();
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onSelect(item);
                }
            });
        }
    }
}
