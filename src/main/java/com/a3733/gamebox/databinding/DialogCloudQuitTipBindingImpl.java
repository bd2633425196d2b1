package com.a3733.gamebox.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.a3733.cwbgamebox.widget.dialog.CloudQuitTipDialog;
import com.a3733.cwbgamebox.widget.viewbinding.AnyViewBinding;
import com.a3733.gamebox.BR;
import com.a3733.gamebox.R;

/**
 * Dirty bits: 0x1 means the dialog changed and 0x2 means a full invalidate. executeBindings acts
 * when either bit is set, mask 0x3.
 */
public class DialogCloudQuitTipBindingImpl extends DialogCloudQuitTipBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // The numbers are slots in the bindings array. Slot 0 is the root LinearLayout, so mapBindings
    // is asked for 4 slots.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tvTip, 1);
    sViewsWithIds.put(R.id.tvCancel, 2);
    sViewsWithIds.put(R.id.tvSure, 3);
  }

  @NonNull
  private final LinearLayout mboundView0;

  public DialogCloudQuitTipBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private DialogCloudQuitTipBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the super constructor order (cancel, sure, tip), not slot order, so the
    // slots go 2, 3, 1.
    super(bindingComponent, root, 0
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        , (TextView) bindings[1]);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns rather than ORs, because 0x2 alone already causes the full rebind that a pending
      // 0x1 would.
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
    if (BR.dialog == variableId) {
      setDialog((CloudQuitTipDialog) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  public void setDialog(@Nullable CloudQuitTipDialog dialog) {
    this.mDialog = dialog;
    synchronized(this) {
      // The lock guards only mDirtyFlags. mDialog is written before it, outside the lock.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.dialog);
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
      // Snapshot and clear under the lock. A setDialog arriving mid-pass then sets a fresh bit and
      // schedules another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    CloudQuitTipDialog dialog = mDialog;
    if ((dirtyFlags & 0x3L) != 0) {
      // A null dialog passes null listeners, which clears clicks left over from a previous dialog.
      AnyViewBinding.setClickNoFast(tvCancel, dialog == null ? null : dialog::clickCancel);
      AnyViewBinding.setClickNoFast(tvSure, dialog == null ? null : dialog::clickSure);
    }
  }

  /**
   * Starts with every bit set, so bindings count as pending until the constructor's invalidateAll
   * narrows the flags to 0x2.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;
}
