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
import cn.luhaoming.libraries.widget.HMEmptyLayout;
import cn.luhaoming.libraries.widget.HMRecyclerView;
import cn.luhaoming.libraries.widget.HMSwipeRefreshLayout;
import com.a3733.cwbgamebox.ui.mine.cloudOnHook.CloudFeedbackActivity;
import com.a3733.cwbgamebox.widget.viewbinding.AnyViewBinding;
import com.a3733.gamebox.BR;
import com.a3733.gamebox.R;

public class ActivityCloudFeedbackBindingImpl extends ActivityCloudFeedbackBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Each id maps to its slot in the bindings array. Slot 0 is the root LinearLayout, so there
    // are 6 slots.
    sViewsWithIds.put(R.id.swipeRefreshLayout, 1);
    sViewsWithIds.put(R.id.container, 2);
    sViewsWithIds.put(R.id.emptyLayout, 3);
    sViewsWithIds.put(R.id.recyclerView, 4);
    sViewsWithIds.put(R.id.tvCustomerService, 5);
  }

  @NonNull
  private final LinearLayout mboundView0;

  public ActivityCloudFeedbackBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 6 covers the root plus the five views with ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private ActivityCloudFeedbackBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // No observable fields are watched, which is why onFieldChange always returns false.
    super(bindingComponent, root, 0
        , (FrameLayout) bindings[2]
        , (HMEmptyLayout) bindings[3]
        , (HMRecyclerView) bindings[4]
        , (HMSwipeRefreshLayout) bindings[1]
        , (TextView) bindings[5]);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x2 forces a full rebind and 0x1 marks the activity changed. executeBindings tests 0x3, so
      // either bit rewires the click.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only BR.activity is handled; false tells the caller this layout has no such variable.
    if (BR.activity == variableId) {
      setActivity((CloudFeedbackActivity) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  public void setActivity(@Nullable CloudFeedbackActivity activity) {
    this.mActivity = activity;
    synchronized(this) {
      // Marks the activity as changed so the next executeBindings rewires the click.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.activity);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      // Flags are read and reset under the lock, so a change made during binding is kept for the
      // next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    CloudFeedbackActivity activity = mActivity;
    if ((dirtyFlags & 0x3L) != 0) {
      // A null activity clears the click. The method reference is tied to the activity present at
      // this pass.
      AnyViewBinding.setClickNoFast(tvCustomerService, activity == null ? null : activity::clickCustomerService);
    }
  }

  /**
   * Starts with all bits set; invalidateAll in the constructor then replaces that with 0x2.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;
}
