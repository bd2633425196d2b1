package cn.luhaoming.libraries.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of an {@link HMBaseAdapter}: the adapter calls {@link #onBind(int)} with the adapter position.
 */
public class HMBaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Wraps the inflated row view; the holder keeps no other state.
     */
    public HMBaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Does nothing by default; subclasses override it to fill the row for this position.
     */
    public void onBind(int position) {
    }
}
