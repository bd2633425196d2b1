package cn.luhaoming.libraries.base;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.luhaoming.libraries.magic.OnRetryListener;
import cn.luhaoming.libraries.util.ToastUtils;

import com.a3733.gamebox.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over items of type T, made for an Activity.
 * Rows: an optional header, the items, and a footer that shows the load-more state
 * (loading / no more / failed) while the list is not empty.
 * Subclasses create their rows in {@link #onCreate(ViewGroup, int)}; each row binds itself in
 * {@link HMBaseViewHolder#onBind(int)} with the adapter position, and reads its item with {@link #getItem(int)}.
 */
public abstract class HMBaseAdapter<T> extends RecyclerView.Adapter<HMBaseViewHolder> {

    /**
     * Negative values cannot clash with the subclass view types, which default to 0. A subclass
     * must not return either of these two values.
     */
    public static final int VIEW_TYPE_HEADER = -9999;
    public static final int VIEW_TYPE_FOOTER = -9998;

    public static final int FOOTER_LOADING = 0;
    public static final int FOOTER_NO_MORE = 1;
    public static final int FOOTER_ERROR = 2;

    private static final long CLICK_INTERVAL = 500;

    public final Activity activity;

    /** The same activity, under the name most of the app's adapters use. */
    public final Activity mActivity;

    public final ArrayList<T> items = new ArrayList<>();

    /** The last {@link #addItems(List, boolean)} replaced the list. */
    protected boolean refreshing;

    protected boolean isDarkMode;

    /** The footer row is counted in {@link #getItemCount()}. */
    protected boolean mShowFooter;

    private boolean enableFooter = true;

    private int footerState = FOOTER_LOADING;

    private String noMoreTip;

    private boolean noMoreTipVisible = true;

    private RecyclerView.ViewHolder headerViewHolder;

    private OnRetryListener onLoadMoreRetryListener;

    private long lastClickTime;

    public HMBaseAdapter(Activity activity) {
        this.activity = activity;
        this.mActivity = activity;
        if (activity != null) {
            // Night mode is read once, when the adapter is built. A configuration change after
            // that is not reflected.
            int night = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            isDarkMode = night == Configuration.UI_MODE_NIGHT_YES;
            // Without an activity the tip stays null, so the no-more footer is hidden.
            noMoreTip = activity.getString(R.string.hm_no_more);
        }
    }

    public abstract HMBaseViewHolder onCreate(ViewGroup parent, int viewType);

    public int getItemViewType(int position, T item) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return VIEW_TYPE_HEADER;
        }
        if (isFooterPosition(position)) {
            return VIEW_TYPE_FOOTER;
        }
        return getItemViewType(position, getItem(position));
    }

    @Override
    public HMBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one header holder, so every header RecyclerView asks for is this same
        // instance. Its view is first detached from any former parent, because a view can have
        // only one parent.
        if (viewType == VIEW_TYPE_HEADER && headerViewHolder != null) {
            View headerView = headerViewHolder.itemView;
            if (headerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) headerView.getParent()).removeView(headerView);
            }
            if (headerViewHolder instanceof HMBaseViewHolder) {
                return (HMBaseViewHolder) headerViewHolder;
            }
            return new HMBaseViewHolder(headerView);
        }
        if (viewType == VIEW_TYPE_FOOTER) {
            return new FooterViewHolder(inflate(parent, R.layout.hm_load_more_footer));
        }
        return onCreate(parent, viewType);
    }

    @Override
    public void onBindViewHolder(HMBaseViewHolder holder, int position) {
        holder.onBind(position);
    }

    @Override
    public int getItemCount() {
        boolean footer = isFooterShown();
        // mShowFooter is refreshed on every count, and isFooterPosition relies on it. Footer
        // positions therefore follow the count RecyclerView last read.
        mShowFooter = footer;
        return getHeaderCount() + items.size() + (footer ? 1 : 0);
    }

    /** Number of items, without header and footer. */
    public int getItemRealityCount() {
        return items.size();
    }

    /** The item shown at this adapter position, or null for the header, the footer or a position out of the list. */
    public T getItem(int position) {
        // For example, with a header, position 1 gives items[0], and position 0 gives index -1,
        // which returns null.
        int index = position - getHeaderCount();
        if (index < 0 || index >= items.size()) {
            return null;
        }
        return items.get(index);
    }

    public ArrayList<T> getItems() {
        return items;
    }

    /** Adds a page of items; clear replaces the list (first page / refresh). */
    public void addItems(List<T> newItems, boolean clear) {
        refreshing = clear;
        int oldSize = items.size();
        if (clear) {
            items.clear();
        }
        if (newItems != null) {
            items.addAll(newItems);
        }
        // A ranged insert is used only when a non-empty page is appended to a non-empty list. The
        // first page also brings in the footer, so it needs a full refresh. For example, with a
        // header, 10 items and 5 new ones, the insert is at position 11 for a count of 5, which
        // pushes the footer after them.
        if (clear || oldSize == 0 || newItems == null || newItems.isEmpty()) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(getHeaderCount() + oldSize, newItems.size());
        }
    }

    public void addItem(T item) {
        items.add(item);
        // The first item also brings in the footer, so the whole list is refreshed.
        if (items.size() == 1) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(getHeaderCount() + items.size() - 1);
        }
    }

    public void setItems(List<T> newItems) {
        addItems(newItems, true);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /** Takes the item out of the list; the caller notifies. */
    public boolean removeItem(T item) {
        return items.remove(item);
    }

    public void removeItemAndNotify(T item) {
        int index = items.indexOf(item);
        if (index < 0) {
            return;
        }
        items.remove(index);
        // Removing the last item also removes the footer, so the whole list is refreshed.
        if (items.isEmpty()) {
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(getHeaderCount() + index);
        }
    }

    public void setHeaderViewHolder(RecyclerView.ViewHolder holder) {
        headerViewHolder = holder;
        // Adding or removing the header shifts every position by one.
        notifyDataSetChanged();
    }

    public RecyclerView.ViewHolder getHeaderViewHolder() {
        return headerViewHolder;
    }

    public void setEnableFooter(boolean enable) {
        if (enableFooter != enable) {
            enableFooter = enable;
            notifyDataSetChanged();
        }
    }

    public boolean isEnableFooter() {
        return enableFooter;
    }

    /** Text of the footer when there is nothing more to load; empty hides that footer. */
    public void setNoMoreTip(String tip) {
        noMoreTip = tip;
        if (footerState == FOOTER_NO_MORE) {
            notifyDataSetChanged();
        }
    }

    public String getNoMoreTip() {
        return noMoreTip;
    }

    public void setNoMoreTipVisible(boolean visible) {
        if (noMoreTipVisible != visible) {
            noMoreTipVisible = visible;
            if (footerState == FOOTER_NO_MORE) {
                notifyDataSetChanged();
            }
        }
    }

    /** Set by the list when it starts loading, runs out of pages or fails: FOOTER_LOADING, FOOTER_NO_MORE, FOOTER_ERROR. */
    public void setFooterState(int state) {
        if (footerState == state) {
            return;
        }
        boolean before = isFooterShown();
        footerState = state;
        boolean after = isFooterShown();
        // The footer sits after the header and the items. For example, a header and 20 items put
        // it at 21.
        int position = getHeaderCount() + items.size();
        // The notification matches whether the footer row stays, goes or appears. In the no-more
        // state with an empty tip, the row is gone.
        if (before && after) {
            notifyItemChanged(position);
        } else if (before) {
            notifyItemRemoved(position);
        } else if (after) {
            notifyItemInserted(position);
        }
    }

    /** Called when the user taps the footer after a failed page. */
    public void setOnLoadMoreRetryListener(OnRetryListener listener) {
        onLoadMoreRetryListener = listener;
    }

    public <B extends ViewDataBinding> B getBinding(ViewGroup parent, @LayoutRes int layoutId) {
        return DataBindingUtil.inflate(getInflater(parent), layoutId, parent, false);
    }

    /** A binding of a layout inflated without a parent, e.g. a row added by hand to a LinearLayout. */
    public <B extends ViewDataBinding> B getBinding(@LayoutRes int layoutId) {
        return getBinding(null, layoutId);
    }

    public View inflate(ViewGroup parent, @LayoutRes int layoutId) {
        return getInflater(parent).inflate(layoutId, parent, false);
    }

    public boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /** True when the previous click was less than half a second ago. */
    public boolean isClickTooFast() {
        long now = SystemClock.elapsedRealtime();
        // The time is recorded only on accepted clicks. For example, with an accepted click at
        // 1000 ms, a click at 1300 ms is rejected and one at 1600 ms is accepted.
        if (now - lastClickTime < CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public void showToast(String msg) {
        ToastUtils.show(activity, msg);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layoutManager;
            // The existing lookup is wrapped so that the header and footer span the whole row (for
            // example, 3 of 3 spans) while item rows keep their earlier sizes. This only applies
            // when the grid layout manager is set before the adapter is attached.
            GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isHeaderPosition(position) || isFooterPosition(position)) {
                        return grid.getSpanCount();
                    }
                    return lookup.getSpanSize(position);
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(HMBaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // The staggered grid equivalent: the header and footer take the full width.
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            int type = holder.getItemViewType();
            if (type == VIEW_TYPE_HEADER || type == VIEW_TYPE_FOOTER) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }

    protected int getHeaderCount() {
        return headerViewHolder != null ? 1 : 0;
    }

    private boolean isHeaderPosition(int position) {
        return headerViewHolder != null && position == 0;
    }

    private boolean isFooterPosition(int position) {
        return mShowFooter && position == getHeaderCount() + items.size();
    }

    private boolean isFooterShown() {
        // An empty list never shows a footer, so an empty page does not show "loading".
        if (!enableFooter || items.isEmpty()) {
            return false;
        }
        if (footerState == FOOTER_NO_MORE) {
            return noMoreTipVisible && !TextUtils.isEmpty(noMoreTip);
        }
        return true;
    }

    private LayoutInflater getInflater(ViewGroup parent) {
        return LayoutInflater.from(parent != null ? parent.getContext() : activity);
    }

    /** The load-more footer row. */
    public class FooterViewHolder extends HMBaseViewHolder {

        private final ProgressBar progressBar;

        private final TextView tvFooter;

        public FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.hmFooterProgress);
            tvFooter = itemView.findViewById(R.id.hmFooterText);
            itemView.setOnClickListener(v -> {
                // Retry works only after a failure. The state changes to loading before the
                // callback, so further taps do nothing and the row shows progress.
                if (footerState == FOOTER_ERROR && onLoadMoreRetryListener != null) {
                    setFooterState(FOOTER_LOADING);
                    onLoadMoreRetryListener.onRetry();
                }
            });
        }

        @Override
        public void onBind(int position) {
            switch (footerState) {
                case FOOTER_NO_MORE:
                    progressBar.setVisibility(View.GONE);
                    tvFooter.setText(noMoreTip);
                    break;
                case FOOTER_ERROR:
                    progressBar.setVisibility(View.GONE);
                    tvFooter.setText(R.string.hm_load_more_failed);
                    break;
                default:
                    progressBar.setVisibility(View.VISIBLE);
                    tvFooter.setText(R.string.hm_loading);
                    break;
            }
        }
    }

    /**
     * A row in its own file, built from a data binding: {@link #onBindNew(int, Object)} gets the item.
     */
    public abstract class BaseViewHolder<B extends ViewDataBinding, D> extends HMBaseViewHolder {

        public final B binding;

        public BaseViewHolder(B binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBind(int position) {
            // This is an unchecked cast: D must match the adapter's item type. Header and footer
            // positions pass null.
            onBindNew(position, (D) getItem(position));
        }

        public abstract void onBindNew(int position, D item);
    }
}
