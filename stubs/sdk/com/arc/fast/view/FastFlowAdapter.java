// Stands in for the fast-flow-layout library (com.arc.fast.view): makes a FastFlowLayout's item views and its fold (expand/collapse) view.
package com.arc.fast.view;

import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public class FastFlowAdapter<T> {
    private final int itemLayoutId;
    private final List<T> list;
    private final Function3<View, T, Integer, Unit> onBindItem;
    private final Function3<View, T, Integer, Unit> onItemClick;
    private final int foldLayoutId;
    private final Function2<View, Boolean, Unit> onFoldClick;
    private final Function2<View, Boolean, Unit> onBindFold;

    /**
     * @param onBindItem  fills an item view: (view, item, position)
     * @param onItemClick an item view was tapped: (view, item, position)
     * @param foldLayoutId the view shown after the items when they don't fit the collapsed rows; 0 for none
     * @param onFoldClick the fold view was tapped and the layout toggled: (foldView, isExpand)
     * @param onBindFold  fills the fold view for the current state: (foldView, isExpand)
     */
    public FastFlowAdapter(int itemLayoutId, List<T> list,
                           Function3<View, T, Integer, Unit> onBindItem,
                           Function3<View, T, Integer, Unit> onItemClick,
                           int foldLayoutId,
                           Function2<View, Boolean, Unit> onFoldClick,
                           Function2<View, Boolean, Unit> onBindFold) {
        this.itemLayoutId = itemLayoutId;
        this.list = list;
        this.onBindItem = onBindItem;
        this.onItemClick = onItemClick;
        this.foldLayoutId = foldLayoutId;
        this.onFoldClick = onFoldClick;
        this.onBindFold = onBindFold;
    }

    void attach(final FastFlowLayout layout) {
        LayoutInflater inflater = LayoutInflater.from(layout.getContext());
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                final T item = list.get(i);
                final int position = i;
                final View view = inflater.inflate(itemLayoutId, layout, false);
                if (onBindItem != null) {
                    onBindItem.invoke(view, item, position);
                }
                if (onItemClick != null) {
                    view.setOnClickListener(v -> onItemClick.invoke(view, item, position));
                }
                layout.addView(view);
            }
        }
        if (foldLayoutId != 0) {
            final View foldView = inflater.inflate(foldLayoutId, layout, false);
            foldView.setOnClickListener(v -> {
                layout.setExpand(!layout.isExpand());
                if (onFoldClick != null) {
                    onFoldClick.invoke(foldView, layout.isExpand());
                }
            });
            layout.setFoldView(foldView);
            bindFold(foldView, layout.isExpand());
        }
    }

    void bindFold(View foldView, boolean isExpand) {
        if (onBindFold != null) {
            onBindFold.invoke(foldView, isExpand);
        }
    }
}
