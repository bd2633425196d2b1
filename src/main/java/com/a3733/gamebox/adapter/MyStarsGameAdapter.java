package com.a3733.gamebox.adapter;

import android.view.View;

/** The listeners of the collection lists' rows (choosing rows to give up, a row's delete button). */
public class MyStarsGameAdapter {

    /** The choice changed: whether every row is chosen, and how many are. */
    public interface OnCheckChangeListener {
        void onCheckChange(boolean isCheckedAll, int checkedCount);
    }

    /** A row's delete button was tapped. */
    public interface OnDeleteClickLister {
        /**
         * position is the row's place in the list.
         */
        void onDeleteClick(View view, int position);
    }
}
