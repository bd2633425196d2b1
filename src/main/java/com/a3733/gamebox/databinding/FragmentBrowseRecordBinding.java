/*
 * Holds typed references to the browse record fragment's views: an ImageView, a FrameLayout, an
 * HMEmptyLayout, an HMRecyclerView and the HMSwipeRefreshLayout. The subclass constructor sets
 * each public final field once from the mapped view array. Callers get an instance from inflate,
 * which inflates fragment_browse_record through ViewDataBinding, or from bind on an existing view.
 * The overloads without a component parameter supply DataBindingUtil's default component and
 * delegate to the deprecated ones.
 */
package com.a3733.gamebox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.luhaoming.libraries.widget.HMEmptyLayout;
import cn.luhaoming.libraries.widget.HMRecyclerView;
import cn.luhaoming.libraries.widget.HMSwipeRefreshLayout;

import com.a3733.gamebox.R;

public abstract class FragmentBrowseRecordBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnScrollToTop;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final HMEmptyLayout emptyLayout;

  @NonNull
  public final HMRecyclerView recyclerView;

  @NonNull
  public final HMSwipeRefreshLayout swipeRefreshLayout;

  /**
   * Parameter order must match the casts in the subclass constructor, which passes views by their
   * array index.
   */
  public FragmentBrowseRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnScrollToTop, FrameLayout container, HMEmptyLayout emptyLayout,
      HMRecyclerView recyclerView, HMSwipeRefreshLayout swipeRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnScrollToTop = btnScrollToTop;
    this.container = container;
    this.emptyLayout = emptyLayout;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @NonNull
  public static FragmentBrowseRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentBrowseRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBrowseRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the binding the library builds for this layout id, already holding the inflated
    // views.
    return ViewDataBinding.<FragmentBrowseRecordBinding>inflateInternal(inflater, R.layout.fragment_browse_record, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentBrowseRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as above but with no parent, so the result stays detached.
    return ViewDataBinding.<FragmentBrowseRecordBinding>inflateInternal(inflater, R.layout.fragment_browse_record, null, false, component);
  }

  public static FragmentBrowseRecordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBrowseRecordBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentBrowseRecordBinding)bind(component, view, R.layout.fragment_browse_record);
  }
}
