package cn.luhaoming.libraries.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.util.DisplayUtils;
import cn.luhaoming.libraries.util.ToastUtils;

/**
 * A paged list. {@link #attach} ties it to its pull-to-refresh layout, its empty/error layout and its
 * back-to-top button; the {@link OnLoadingListener} is asked for the first page on a pull and for the next
 * page when the end of the list comes into view. The loader answers with {@link #onOk(boolean, String)}
 * or {@link #onNg(int, String)}.
 */
public class HMRecyclerView extends RecyclerView {

    public interface OnLoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface OnScrollToTopVisibleListener {
        void onScrollToTopVisible(boolean visible);
    }

    private SwipeRefreshLayout swipeRefreshLayout;

    private HMEmptyLayout emptyLayout;

    private View btnScrollToTop;

    private OnLoadingListener onLoadingListener;

    private OnScrollToTopVisibleListener onScrollToTopVisibleListener;

    private OnScrollListener myScrollListener;

    private boolean loading;

    private boolean hasMore = true;

    private boolean loadMoreFailed;

    private boolean loadMoreEnabled = true;

    private boolean refreshEnabled = true;

    private boolean enabledHM = true;

    private boolean autoScrollToTop = true;

    private boolean notScroll;

    private boolean backToTopVisible;

    public HMRecyclerView(Context context) {
        this(context, null);
    }

    public HMRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HMRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A layout manager set in XML is already in place after super(); the default vertical list
        // is used only when none was set.
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context));
        }
        // onScrolled also fires with 0, 0 after a layout pass. So a first page too short to fill
        // the screen still triggers load-more.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                updateBackToTop();
                checkLoadMore();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    // Checked again when scrolling stops, in case the end came into view while a
                    // load was still running.
                    checkLoadMore();
                }
            }
        });
    }

    /** Any of the three may be null. */
    public void attach(SwipeRefreshLayout swipeRefreshLayout, HMEmptyLayout emptyLayout, View btnScrollToTop) {
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.emptyLayout = emptyLayout;
        this.btnScrollToTop = btnScrollToTop;
        if (swipeRefreshLayout != null) {
            // Pull to refresh works only while both refreshEnabled and enabledHM are true; the
            // same rule is applied again in both setters.
            swipeRefreshLayout.setEnabled(refreshEnabled && enabledHM);
            swipeRefreshLayout.setOnRefreshListener(this::refresh);
            // the list may sit deeper than the layout's direct child: the pull starts only at the list's top
            swipeRefreshLayout.setOnChildScrollUpCallback((parent, child) ->
                    getVisibility() == View.VISIBLE && canScrollVertically(-1));
        }
        if (emptyLayout != null) {
            // The cover shows the progress view before the first page is requested again.
            emptyLayout.setOnRetryListener(() -> {
                emptyLayout.startLoading(true);
                refresh();
            });
        }
        if (btnScrollToTop != null) {
            // Reflects the scroll state at the moment of attaching, since the button may be
            // attached after scrolling.
            btnScrollToTop.setVisibility(autoScrollToTop && backToTopVisible ? View.VISIBLE : View.GONE);
            btnScrollToTop.setOnClickListener(v -> backToTop());
        }
    }

    public void setOnLoadingListener(OnLoadingListener listener) {
        onLoadingListener = listener;
    }

    public HMEmptyLayout getEmptyLayout() {
        return emptyLayout;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        // The footer's retry calls loadMore directly, skipping the conditions checked in
        // checkLoadMore.
        if (adapter instanceof HMBaseAdapter) {
            ((HMBaseAdapter<?>) adapter).setOnLoadMoreRetryListener(this::loadMore);
        }
    }

    /** A page arrived: hasMore tells whether another page can be asked for; msg is the text shown when the list is empty. */
    public void onOk(boolean hasMore, String msg) {
        // Both flags are cleared so the next time the end comes into view another page is asked
        // for, if hasMore.
        loading = false;
        loadMoreFailed = false;
        this.hasMore = hasMore;
        stopRefreshing();
        Adapter adapter = getAdapter();
        if (adapter instanceof HMBaseAdapter) {
            ((HMBaseAdapter<?>) adapter).setFooterState(hasMore ? HMBaseAdapter.FOOTER_LOADING : HMBaseAdapter.FOOTER_NO_MORE);
        }
        if (emptyLayout != null) {
            // When the list has items the cover is hidden and msg is ignored.
            emptyLayout.onOk(isListEmpty(), msg);
        }
    }

    /** A page failed: an empty list shows the error with a retry, a filled one a retry footer. */
    public void onNg(int errCode, String errMsg) {
        // hasMore is left as it was, so a later retry asks for the same next page.
        loading = false;
        stopRefreshing();
        boolean empty = isListEmpty();
        if (emptyLayout != null) {
            emptyLayout.onNg(empty, errMsg);
        } else {
            // Without an empty layout, the message is shown as a toast even when the list already
            // has items.
            ToastUtils.show(getContext(), errMsg);
        }
        if (!empty) {
            // Blocks automatic load-more until a footer retry, a refresh or onOk clears it, so a
            // failing page is not re-requested on every scroll.
            loadMoreFailed = true;
            Adapter adapter = getAdapter();
            if (adapter instanceof HMBaseAdapter) {
                ((HMBaseAdapter<?>) adapter).setFooterState(HMBaseAdapter.FOOTER_ERROR);
            }
        }
    }

    /** Forgets the paging state before the list is loaded again from its first page. */
    public void clear() {
        // The adapter's data is not touched here; only the paging flags and the cover are reset.
        loading = false;
        loadMoreFailed = false;
        hasMore = true;
        if (emptyLayout != null) {
            emptyLayout.startLoading(true);
        }
    }

    public void setLoading(boolean loading) {
        // While true, checkLoadMore asks for nothing. Only onOk, onNg or clear set it back to
        // false.
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(enabled && enabledHM);
        }
    }

    /** Turns the paging (pull to refresh and load more) on or off. */
    public void setEnabledHM(boolean enabled) {
        // Gates load-more in checkLoadMore as well as the pull.
        enabledHM = enabled;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(enabled && refreshEnabled);
        }
    }

    /** Whether the attached back-to-top button shows itself once the list is scrolled down. */
    public void setAutoScrollToTop(boolean auto) {
        autoScrollToTop = auto;
        if (btnScrollToTop != null) {
            btnScrollToTop.setVisibility(auto && backToTopVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setOnScrollToTopVisibleListener(OnScrollToTopVisibleListener listener) {
        onScrollToTopVisibleListener = listener;
    }

    public boolean isBackToTopVisible() {
        return backToTopVisible;
    }

    public void backToTop() {
        // Stops a fling first, so it does not carry on after the jump to the first row.
        stopScroll();
        scrollToPosition(0);
    }

    public void setMyScrollListener(OnScrollListener listener) {
        // Only the listener set here is swapped. The one from the constructor always stays.
        if (myScrollListener != null) {
            removeOnScrollListener(myScrollListener);
        }
        myScrollListener = listener;
        if (listener != null) {
            addOnScrollListener(listener);
        }
    }

    /** While set, the list does not scroll (its rows still take clicks). */
    public void setNotScroll(boolean notScroll) {
        this.notScroll = notScroll;
        if (notScroll) {
            // Also halts a fling already in progress.
            stopScroll();
        }
    }

    public void setPaddingTop(int dp) {
        setPadding(getPaddingLeft(), DisplayUtils.dp2px(dp), getPaddingRight(), getPaddingBottom());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Not intercepting lets the rows get their touches; returning false below keeps the list
        // itself from dragging.
        if (notScroll) {
            return false;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (notScroll) {
            return false;
        }
        // an empty list lets the empty/error layout under it take the tap
        if (getChildCount() == 0 && emptyLayout != null && emptyLayout.getVisibility() == View.VISIBLE) {
            return false;
        }
        return super.onTouchEvent(e);
    }

    private void refresh() {
        // With no loader the spinner is stopped, so a pull never hangs on screen.
        if (onLoadingListener == null) {
            stopRefreshing();
            return;
        }
        loading = true;
        loadMoreFailed = false;
        // A refresh starts paging over, so an earlier end of list or failure no longer blocks
        // load-more.
        hasMore = true;
        onLoadingListener.onRefresh();
    }

    private void loadMore() {
        // Unlike checkLoadMore, no flag is checked here, so a footer retry runs even while a load
        // is marked as running.
        if (onLoadingListener == null) {
            return;
        }
        loading = true;
        loadMoreFailed = false;
        onLoadingListener.onLoadMore();
    }

    private void checkLoadMore() {
        // Any one of these stops load-more: switched off, already loading, no further page, a
        // failed page waiting for retry, or no loader.
        if (!loadMoreEnabled || !enabledHM || loading || !hasMore || loadMoreFailed || onLoadingListener == null) {
            return;
        }
        // No next page is asked for while a pull refresh runs, so the two answers cannot mix.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            return;
        }
        Adapter adapter = getAdapter();
        // An empty list never asks for a next page. Its first page comes from a refresh.
        if (adapter == null || isListEmpty()) {
            return;
        }
        int last = findLastVisiblePosition();
        // Fires when the last adapter position is visible, e.g. 21 items and last visible position
        // 20. A result of -1 means none visible or an unknown layout manager.
        if (last >= 0 && last >= adapter.getItemCount() - 1) {
            // Set before the post, so scroll events arriving before it runs do not post a second
            // request.
            loading = true;
            // Posted so the loader runs outside the scroll and layout callbacks, where changing
            // the adapter makes RecyclerView throw.
            post(this::loadMore);
        }
    }

    private int findLastVisiblePosition() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int last = -1;
            // One position per span; the largest counts, e.g. spans at 17 and 19 give 19.
            for (int position : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
            return last;
        }
        return -1;
    }

    private boolean isListEmpty() {
        Adapter adapter = getAdapter();
        if (adapter == null) {
            return true;
        }
        if (adapter instanceof HMBaseAdapter) {
            // An HMBaseAdapter is counted with getItemRealityCount, not getItemCount.
            return ((HMBaseAdapter<?>) adapter).getItemRealityCount() == 0;
        }
        return adapter.getItemCount() == 0;
    }

    private void stopRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void updateBackToTop() {
        // The button shows once the list is scrolled by more than its own height, e.g. an offset
        // of 1700 px in a 1600 px list.
        boolean visible = computeVerticalScrollOffset() > getHeight();
        if (visible == backToTopVisible) {
            return;
        }
        backToTopVisible = visible;
        if (btnScrollToTop != null && autoScrollToTop) {
            btnScrollToTop.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        // The listener is told of every change, even when autoScrollToTop keeps the button hidden.
        if (onScrollToTopVisibleListener != null) {
            onScrollToTopVisibleListener.onScrollToTopVisible(visible);
        }
    }
}
