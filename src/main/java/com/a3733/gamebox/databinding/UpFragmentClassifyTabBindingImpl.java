package com.a3733.gamebox.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.luhaoming.libraries.widget.HMEmptyLayout;
import cn.luhaoming.libraries.widget.HMRecyclerView;
import cn.luhaoming.libraries.widget.HMSwipeRefreshLayout;

import com.a3733.cwbgamebox.ui.home.UpClassifyHomeTabSelectFragment;
import com.a3733.gamebox.BR;
import com.a3733.gamebox.R;

/**
 * Wires tvMore's click to the bound fragment. Dirty bits: fragment 0x1, everything 0x2.
 */
public class UpFragmentClassifyTabBindingImpl extends UpFragmentClassifyTabBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // The mapBindings slots are 1 rvClassify, 2 rvClassify2, 3 tvMore, 4 swipeRefreshLayout, 5
    // container, 6 emptyLayout and 7 recyclerView, with 0 as the root. Hence the count of 8 passed
    // to mapBindings.
    sViewsWithIds.put(R.id.rvClassify, 1);
    sViewsWithIds.put(R.id.rvClassify2, 2);
    sViewsWithIds.put(R.id.tvMore, 3);
    sViewsWithIds.put(R.id.swipeRefreshLayout, 4);
    sViewsWithIds.put(R.id.container, 5);
    sViewsWithIds.put(R.id.emptyLayout, 6);
    sViewsWithIds.put(R.id.recyclerView, 7);
  }

  @NonNull
  private final LinearLayout mboundView0;

  // the "more" text calls fragment.clickMore(view)
  @Nullable
  private OnClickListenerImpl mFragmentClickMoreAndroidViewViewOnClickListener;

  public UpFragmentClassifyTabBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  public UpFragmentClassifyTabBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // The parent's constructor order differs from slot order. For example, container comes first
    // but lives in slot 5.
    super(bindingComponent, root, 0
        , (FrameLayout) bindings[5]
        , (HMEmptyLayout) bindings[6]
        , (HMRecyclerView) bindings[7]
        , (RecyclerView) bindings[1]
        , (RecyclerView) bindings[2]
        , (HMSwipeRefreshLayout) bindings[4]
        , (TextView) bindings[3]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.tvMore.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 falls inside the 0x3 mask in executeBindings, so a full invalidate rewires the
        // click.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.fragment == variableId) {
      setFragment((UpClassifyHomeTabSelectFragment) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setFragment(@Nullable UpClassifyHomeTabSelectFragment fragment) {
    this.mFragment = fragment;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.fragment);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // The flags are taken and cleared under the lock, so a setFragment during the bind marks a
      // new rebind instead of being dropped.
      mDirtyFlags = 0;
    }
    UpClassifyHomeTabSelectFragment fragment = mFragment;
    View.OnClickListener fragmentClickMore = null;
    if ((dirtyFlags & 0x3L) != 0) {
      if (fragment != null) {
        // One listener object is reused across rebinds and only its fragment is swapped. With a
        // null fragment the listener stays null and tvMore loses its click.
        fragmentClickMore = (mFragmentClickMoreAndroidViewViewOnClickListener == null
            ? (mFragmentClickMoreAndroidViewViewOnClickListener = new OnClickListenerImpl())
            : mFragmentClickMoreAndroidViewViewOnClickListener).setValue(fragment);
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      this.tvMore.setOnClickListener(fragmentClickMore);
    }
  }

  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;

  /**
   * Holds the fragment last bound and forwards taps to its clickMore. setValue returns null for a
   * null fragment, so its result can go straight to setOnClickListener.
   */
  public static class OnClickListenerImpl implements View.OnClickListener {
    private UpClassifyHomeTabSelectFragment value;

    public OnClickListenerImpl setValue(UpClassifyHomeTabSelectFragment value) {
      this.value = value;
      return value == null ? null : this;
    }

    @Override
    public void onClick(View arg0) {
      this.value.clickMore(arg0);
    }
  }
}
