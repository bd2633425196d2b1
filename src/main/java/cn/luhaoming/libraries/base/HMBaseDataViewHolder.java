package cn.luhaoming.libraries.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * A row that lives in its own file: it reaches its item through the adapter it is given.
 */
public abstract class HMBaseDataViewHolder<T> extends HMBaseViewHolder {

    protected final HMBaseAdapter<?> adapter;

    protected final Context context;

    protected final Activity activity;

    public HMBaseDataViewHolder(View itemView, HMBaseAdapter<?> adapter) {
        super(itemView);
        this.adapter = adapter;
        this.context = itemView.getContext();
        if (adapter != null) {
            // The activity comes from the adapter. Without an adapter it comes from the view's
            // context when that is an Activity, and is null otherwise.
            this.activity = adapter.activity;
        } else {
            this.activity = context instanceof Activity ? (Activity) context : null;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBind(int position) {
        // The bean is null when there is no adapter, and for positions outside the items.
        T bean = adapter == null ? null : (T) adapter.getItem(position);
        onBindData(bean, position);
    }

    public abstract void onBindData(T bean, int position);
}
