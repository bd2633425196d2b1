package com.a3733.gamebox.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import cn.luhaoming.libraries.widget.HMEmptyLayout;
import cn.luhaoming.libraries.widget.HMRecyclerView;
import cn.luhaoming.libraries.widget.HMSwipeRefreshLayout;

import com.a3733.gamebox.R;

/**
 * A page around one paged list: the layout's recyclerView, swipeRefreshLayout, emptyLayout,
 * btnScrollToTop and container (the list's background) are tied together, a pull asks
 * {@link #onRefresh()} for the first page and the end of the list asks {@link #onLoadMore()} for the
 * next; the loader answers with recyclerView.onOk / onNg. The first page is asked for when the page
 * is first set up, unless {@link #isAutoRefreshFirstTime()} leaves that to its owner.
 */
public abstract class BaseRecyclerFragment extends BaseFragment implements HMRecyclerView.OnLoadingListener {

    public HMRecyclerView mRecyclerView;

    public HMSwipeRefreshLayout swipeRefreshLayout;

    public HMEmptyLayout emptyLayout;

    /** The list's background: the layout's container, else its root. */
    public View container;

    /** The next page to ask for; pages set it back to 1 on a refresh. */
    public int mPage = 1;

    /** The next page to ask for ({@link #mPage}). */
    public int getPage() {
        return mPage;
    }

    public void setPage(int page) {
        mPage = page;
    }

    @Override
    public void initView(View view, ViewGroup container, Bundle savedInstanceState) {
        // The fields are set before super.initView, so code run from there, and a subclass's
        // initView after its super call, sees them.
        View list = view.findViewById(R.id.recyclerView);
        mRecyclerView = list instanceof HMRecyclerView ? (HMRecyclerView) list : null;
        View swipe = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout = swipe instanceof HMSwipeRefreshLayout ? (HMSwipeRefreshLayout) swipe : null;
        View empty = view.findViewById(R.id.emptyLayout);
        emptyLayout = empty instanceof HMEmptyLayout ? (HMEmptyLayout) empty : null;
        this.container = view.findViewById(R.id.container);
        if (this.container == null) {
            // The page's root view is the fallback, so container is never null here.
            this.container = view;
        }
        if (mRecyclerView != null) {
            // The swipe layout, the empty layout and btnScrollToTop may each be null and are
            // passed on as they are.
            mRecyclerView.attach(swipeRefreshLayout, emptyLayout, view.findViewById(R.id.btnScrollToTop));
            mRecyclerView.setOnLoadingListener(this);
        }
        super.initView(view, container, savedInstanceState);
    }

    @Override
    public abstract void onRefresh();

    @Override
    public abstract void onLoadMore();

    /** false: the page's owner asks for the first page itself. */
    public boolean isAutoRefreshFirstTime() {
        return true;
    }

    @Override
    protected void onViewFirstShown() {
        super.onViewFirstShown();
        // This runs only the first time the view is shown; later shows do not refresh. With auto
        // refresh off, the owner must call onRefresh and also set the loading state itself.
        if (isAutoRefreshFirstTime() && mRecyclerView != null) {
            if (emptyLayout != null) {
                emptyLayout.startLoading(true);
            }
            mRecyclerView.setLoading(true);
            onRefresh();
        }
    }

    /** Turns pull to refresh on or off. */
    public void setRefreshEnable(boolean enable) {
        // With a list, the setting goes through the list that swipeRefreshLayout was attached to.
        // The swipe layout is switched directly only when there is no list.
        if (mRecyclerView != null) {
            mRecyclerView.setRefreshEnabled(enable);
        } else if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(enable);
        }
    }

    public void scrollToTop() {
        if (mRecyclerView != null) {
            // Without a list, nothing happens.
            mRecyclerView.backToTop();
        }
    }

    public HMRecyclerView getRecyclerView() {
        return mRecyclerView;
    }
}
