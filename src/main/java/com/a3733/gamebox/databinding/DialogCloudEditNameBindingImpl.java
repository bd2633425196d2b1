package com.a3733.gamebox.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.a3733.cwbgamebox.widget.dialog.CloudEditNameDialog;
import com.a3733.cwbgamebox.widget.viewbinding.AnyViewBinding;
import com.a3733.gamebox.BR;
import com.a3733.gamebox.R;

public class DialogCloudEditNameBindingImpl extends DialogCloudEditNameBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 3 are the views with ids and slot 0 is the root, which gives 4 slots.
    sViewsWithIds.put(R.id.etName, 1);
    sViewsWithIds.put(R.id.tvCancel, 2);
    sViewsWithIds.put(R.id.tvSure, 3);
  }

  @NonNull
  private final LinearLayout mboundView0;

  public DialogCloudEditNameBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 4 is the root plus the three views with ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private DialogCloudEditNameBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // No local observable fields, so onFieldChange never triggers a rebind.
    super(bindingComponent, root, 0
        , (EditText) bindings[1]
        , (TextView) bindings[2]
        , (TextView) bindings[3]);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x2 is the full-rebind bit and 0x1 the dialog bit. Both are tested together through the
      // 0x3 mask.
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
    // Any other variable id returns false and leaves the binding unchanged.
    if (BR.dialog == variableId) {
      setDialog((CloudEditNameDialog) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  public void setDialog(@Nullable CloudEditNameDialog dialog) {
    this.mDialog = dialog;
    synchronized(this) {
      // Marks only the dialog as changed; the rebind then rewires both clicks.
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
      // Read and cleared under the lock, so a flag set during binding survives to the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    CloudEditNameDialog dialog = mDialog;
    if ((dirtyFlags & 0x3L) != 0) {
      // A null dialog clears both clicks at once.
      AnyViewBinding.setClickNoFast(tvCancel, dialog == null ? null : dialog::clickCancel);
      AnyViewBinding.setClickNoFast(tvSure, dialog == null ? null : dialog::clickSure);
    }
  }

  /**
   * All bits set at first; invalidateAll in the constructor narrows it to 0x2.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;
}
