package com.a3733.gamebox.ui;

import android.os.Bundle;
import android.view.View;

import cn.luhaoming.libraries.widget.HMEmptyLayout;
import cn.luhaoming.libraries.widget.HMRecyclerView;
import cn.luhaoming.libraries.widget.HMSwipeRefreshLayout;

import com.a3733.gamebox.R;

/**
 * A screen around one paged list: the layout's recyclerView, swipeRefreshLayout, emptyLayout,
 * btnScrollToTop and container (the list's background) are tied together, a pull asks
 * {@link #onRefresh()} for the first page and the end of the list asks {@link #onLoadMore()} for the
 * next; the loader answers with recyclerView.onOk / onNg. The first page is asked for once onCreate is
 * done.
 */
public abstract class BaseRecyclerActivity extends BaseActivity implements HMRecyclerView.OnLoadingListener {

    public HMRecyclerView mRecyclerView;

    public HMSwipeRefreshLayout swipeRefreshLayout;

    public HMEmptyLayout emptyLayout;

    /** The list's background: the layout's container, else its root. */
    public View container;

    /** The next page to ask for; screens set it back to 1 on a refresh. */
    public int mPage = 1;

    @Override
    protected void findBaseViews() {
        super.findBaseViews();
        // The list's views are tied together as part of the base views, before the screen's own
        // setup uses them.
        initRecyclerView();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after onCreate and onStart, so the subclass is set up when its
        // onRefresh runs. Without a recyclerView, no first page is asked for. The empty layout and
        // the list are put into loading before the request goes out.
        if (mRecyclerView != null) {
            if (emptyLayout != null) {
                emptyLayout.startLoading(true);
            }
            mRecyclerView.setLoading(true);
            onRefresh();
        }
    }

    /** Finds the list's views and ties them together; calling it again changes nothing. */
    public void initRecyclerView() {
        View list = findViewById(R.id.recyclerView);
        // A view of another type under this id counts as missing, so the field is null instead of
        // failing on a cast.
        mRecyclerView = list instanceof HMRecyclerView ? (HMRecyclerView) list : null;
        View swipe = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout = swipe instanceof HMSwipeRefreshLayout ? (HMSwipeRefreshLayout) swipe : null;
        View empty = findViewById(R.id.emptyLayout);
        emptyLayout = empty instanceof HMEmptyLayout ? (HMEmptyLayout) empty : null;
        container = findViewById(R.id.container);
        if (container == null) {
            // container is non-null from here whenever rootView is.
            container = rootView;
        }
        if (mRecyclerView != null) {
            // The swipe layout, the empty layout and btnScrollToTop may each be null and are
            // passed on as they are.
            mRecyclerView.attach(swipeRefreshLayout, emptyLayout, findViewById(R.id.btnScrollToTop));
            mRecyclerView.setOnLoadingListener(this);
        }
    }

    @Override
    public abstract void onRefresh();

    @Override
    public abstract void onLoadMore();

    public HMRecyclerView getRecyclerView() {
        return mRecyclerView;
    }
}
