package com.a3733.gamebox.util.select;

import cn.luhaoming.libraries.base.HMBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Selection over the items of an adapter. The selected state lives in the items themselves
 * ({@link Selectable}); the manager changes it by the rules of its {@link Mode}, refreshes the
 * changed rows and tells the callback about each item that became selected or normal.
 * Positions are indexes in the adapter's item list.
 */
public class SelectManager<T extends SelectManager.Selectable> {

    /**
     * A new manager starts in SINGLE.
     */
    public enum Mode {
        /** At most one item selected; selecting another one unselects the previous. */
        SINGLE,
        /** Exactly one item selected once one is: the selected item can't be unselected, only replaced. */
        SINGLE_MUST_ONE_SELECTED,
        /** Any number of items selected. */
        MULTI
    }

    public interface Selectable {
        boolean isSelected();

        void setSelected(boolean selected);
    }

    public interface SelectCallback<T> {
        void onSelected(int position, T item);

        void onNormal(int position, T item);
    }

    private final HMBaseAdapter<T> adapter;

    private Mode mode = Mode.SINGLE;

    private SelectCallback<T> callback;

    public SelectManager(HMBaseAdapter<T> adapter) {
        this.adapter = adapter;
    }

    public void setMode(Mode mode) {
        // A null mode falls back to SINGLE.
        this.mode = mode == null ? Mode.SINGLE : mode;
    }

    public void setCallback(SelectCallback<T> callback) {
        this.callback = callback;
    }

    /** Selects or unselects the item at this position, as the mode allows. */
    public void setSelected(int position, boolean selected) {
        List<T> items = adapter.getItems();
        // Out-of-range positions are ignored, including the -1 indexOf gives for an item not in
        // the list.
        if (position < 0 || position >= items.size()) {
            return;
        }
        T item = items.get(position);
        // An item already in the asked state changes nothing: no refresh and no callback.
        if (item == null || item.isSelected() == selected) {
            return;
        }
        // In SINGLE_MUST_ONE_SELECTED only unselecting is refused; selecting another item still
        // replaces the current one.
        if (!selected && mode == Mode.SINGLE_MUST_ONE_SELECTED) {
            return;
        }
        List<Integer> changed = new ArrayList<>();
        // Unselects every other selected item, not only the first, so a list that arrives with
        // several selected ends with one.
        if (selected && mode != Mode.MULTI) {
            for (int i = 0; i < items.size(); i++) {
                T other = items.get(i);
                if (i != position && other != null && other.isSelected()) {
                    other.setSelected(false);
                    changed.add(i);
                }
            }
        }
        item.setSelected(selected);
        changed.add(position);
        notifyChanged(changed);
    }

    /** Selects or unselects this item of the list, as the mode allows. */
    public void setSelected(T item, boolean selected) {
        setSelected(indexOf(item), selected);
    }

    /** Selects every item (multi mode only). */
    public void selectAll() {
        if (mode != Mode.MULTI) {
            return;
        }
        setAll(true);
    }

    /** Clears every selection. */
    public void unselectAll() {
        // Ignores the mode: in SINGLE_MUST_ONE_SELECTED this still leaves nothing selected.
        setAll(false);
    }

    /** True when the list has items and all of them are selected. */
    public boolean isAllSelected() {
        List<T> items = adapter.getItems();
        // An empty list is never all selected, and a null item counts as unselected.
        if (items.isEmpty()) {
            return false;
        }
        for (T item : items) {
            if (item == null || !item.isSelected()) {
                return false;
            }
        }
        return true;
    }

    /** The selected items, in list order. */
    public List<T> getSelectedList() {
        List<T> selected = new ArrayList<>();
        for (T item : adapter.getItems()) {
            if (item != null && item.isSelected()) {
                selected.add(item);
            }
        }
        return selected;
    }

    private int indexOf(T item) {
        if (item == null) {
            return -1;
        }
        List<T> items = adapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            // Matches by identity, not equals(): an equal copy counts as not in the list.
            if (items.get(i) == item) {
                return i;
            }
        }
        return -1;
    }

    private void setAll(boolean selected) {
        List<T> items = adapter.getItems();
        List<Integer> changed = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            T item = items.get(i);
            if (item != null && item.isSelected() != selected) {
                item.setSelected(selected);
                changed.add(i);
            }
        }
        notifyChanged(changed);
    }

    /** Refreshes the list, then reports each changed item, the unselected ones first. */
    private void notifyChanged(List<Integer> positions) {
        // Nothing changed: no refresh and no callback.
        if (positions.isEmpty()) {
            return;
        }
        List<T> items = adapter.getItems();
        List<T> changed = new ArrayList<>();
        for (int position : positions) {
            changed.add(items.get(position));
        }
        // Refreshes the whole list, even when a single row changed.
        adapter.notifyDataSetChanged();
        if (callback == null) {
            return;
        }
        // Two passes, so every onNormal comes before any onSelected. For example, moving from row
        // 3 to row 5 in SINGLE reports onNormal(3), then onSelected(5).
        for (int i = 0; i < changed.size(); i++) {
            if (!changed.get(i).isSelected()) {
                callback.onNormal(positions.get(i), changed.get(i));
            }
        }
        for (int i = 0; i < changed.size(); i++) {
            if (changed.get(i).isSelected()) {
                callback.onSelected(positions.get(i), changed.get(i));
            }
        }
    }
}
