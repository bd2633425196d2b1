package com.a3733.gamebox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.luhaoming.libraries.widget.HMEmptyLayout;
import cn.luhaoming.libraries.widget.HMRecyclerView;
import cn.luhaoming.libraries.widget.HMSwipeRefreshLayout;

import com.a3733.cwbgamebox.ui.home.UpClassifyHomeTabSelectFragment;
import com.a3733.gamebox.R;

/**
 * Binding for up_fragment_classify_tab: two classify lists, a "more" text, and a swipe-refresh
 * list with its container and empty layout. Only the "more" click is bound, to the fragment's
 * clickMore.
 */
public abstract class UpFragmentClassifyTabBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final HMEmptyLayout emptyLayout;

  @NonNull
  public final HMRecyclerView recyclerView;

  @NonNull
  public final RecyclerView rvClassify;

  @NonNull
  public final RecyclerView rvClassify2;

  @NonNull
  public final HMSwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvMore;

  /**
   * The only binding variable. Setting it to null removes the "more" click listener on the next
   * rebind.
   */
  @Bindable
  protected UpClassifyHomeTabSelectFragment mFragment;

  /**
   * The views arrive in field order, not in the order of their slots in the layout's binding
   * array.
   */
  public UpFragmentClassifyTabBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, HMEmptyLayout emptyLayout, HMRecyclerView recyclerView, RecyclerView rvClassify,
      RecyclerView rvClassify2, HMSwipeRefreshLayout swipeRefreshLayout, TextView tvMore) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.emptyLayout = emptyLayout;
    this.recyclerView = recyclerView;
    this.rvClassify = rvClassify;
    this.rvClassify2 = rvClassify2;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvMore = tvMore;
  }

  public abstract void setFragment(@Nullable UpClassifyHomeTabSelectFragment fragment);

  @Nullable
  public UpClassifyHomeTabSelectFragment getFragment() {
    return mFragment;
  }

  @NonNull
  public static UpFragmentClassifyTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static UpFragmentClassifyTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UpFragmentClassifyTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed. When root is given and attachToRoot is false, root only supplies the
    // layout params.
    return ViewDataBinding.<UpFragmentClassifyTabBinding>inflateInternal(inflater, R.layout.up_fragment_classify_tab, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static UpFragmentClassifyTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root keeps no layout params from a container.
    return ViewDataBinding.<UpFragmentClassifyTabBinding>inflateInternal(inflater, R.layout.up_fragment_classify_tab, null, false, component);
  }

  public static UpFragmentClassifyTabBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UpFragmentClassifyTabBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of up_fragment_classify_tab for the cast to hold.
    return (UpFragmentClassifyTabBinding)bind(component, view, R.layout.up_fragment_classify_tab);
  }
}
