package com.a3733.gamebox.adapter.myself;

import java.util.Collections;
import java.util.List;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets the rows of a list be dragged to another place while editing: the listener's list is
 * reordered with them, and {@link ItemTouchHelperListener#onDragEnd()} is told when a drag ends.
 */
public class RecyItemTouchHelperCallback extends ItemTouchHelper.Callback {

    public interface ItemTouchHelperListener {

        void onDragEnd();

        List<Object> getList();
    }

    private final RecyclerView.Adapter<?> adapter;

    private ItemTouchHelperListener listener;

    private boolean edit;

    public RecyItemTouchHelperCallback(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }

    public void setListener(ItemTouchHelperListener listener) {
        this.listener = listener;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Outside edit mode no row can be dragged.
        if (!edit) {
            return 0;
        }
        // Lists move rows up and down; grids also move them left and right. Swiping is off (0).
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags |= ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        if (listener == null) {
            return false;
        }
        List<Object> list = listener.getList();
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // Positions of -1, or positions outside the listener's list, refuse the move.
        if (list == null || from < 0 || to < 0 || from >= list.size() || to >= list.size()) {
            return false;
        }
        // Adjacent swaps shift the rows in between by one place. Moving 1 to 4 in [a,b,c,d,e]
        // gives [a,c,d,e,b].
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(list, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(list, i, i - 1);
            }
        }
        // The adapter must show the list from getList(), or this move notice would not match its
        // data.
        adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // A drag starts only when the caller starts it through ItemTouchHelper.startDrag, never
        // from a long press.
        return false;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // This runs when the dragged row is released, so onDragEnd is told once per drag.
        super.clearView(recyclerView, viewHolder);
        if (listener != null) {
            listener.onDragEnd();
        }
    }
}
