package com.a3733.gamebox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.luhaoming.libraries.widget.HMEmptyLayout;
import cn.luhaoming.libraries.widget.HMRecyclerView;
import cn.luhaoming.libraries.widget.HMSwipeRefreshLayout;

import com.a3733.cwbgamebox.ui.gamedetail.UpGameDetailCollectionListFragment;
import com.a3733.gamebox.R;

/**
 * Typed view holder for fragment_up_game_detail_collection_list. The four view fields stay fixed
 * after construction. The fragment reference is the only mutable state.
 */
public abstract class FragmentUpGameDetailCollectionListBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final HMEmptyLayout emptyLayout;

  @NonNull
  public final HMRecyclerView recyclerView;

  @NonNull
  public final HMSwipeRefreshLayout swipeRefreshLayout;

  /**
   * Bindable, so setFragment can announce changes under BR.fragment. Read back with getFragment,
   * which is null until set.
   */
  @Bindable
  protected UpGameDetailCollectionListFragment mFragment;

  /**
   * swipeRefreshLayout comes last here even though the implementation takes it from slot 0, the
   * root. Keep argument order and slot indexes matched by hand.
   */
  public FragmentUpGameDetailCollectionListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, HMEmptyLayout emptyLayout, HMRecyclerView recyclerView,
      HMSwipeRefreshLayout swipeRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.emptyLayout = emptyLayout;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  /**
   * Null is accepted. The concrete subclass owns how the value is stored and rebound.
   */
  public abstract void setFragment(@Nullable UpGameDetailCollectionListFragment fragment);

  @Nullable
  public UpGameDetailCollectionListFragment getFragment() {
    return mFragment;
  }

  @NonNull
  public static FragmentUpGameDetailCollectionListBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default binding component and leaves the view unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentUpGameDetailCollectionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUpGameDetailCollectionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout params. The view is added to root only when attachToRoot is true.
    return ViewDataBinding.<FragmentUpGameDetailCollectionListBinding>inflateInternal(inflater, R.layout.fragment_up_game_detail_collection_list, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentUpGameDetailCollectionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentUpGameDetailCollectionListBinding>inflateInternal(inflater, R.layout.fragment_up_game_detail_collection_list, null, false, component);
  }

  public static FragmentUpGameDetailCollectionListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUpGameDetailCollectionListBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from fragment_up_game_detail_collection_list, or the cast does not get
    // this binding type.
    return (FragmentUpGameDetailCollectionListBinding)bind(component, view, R.layout.fragment_up_game_detail_collection_list);
  }
}
