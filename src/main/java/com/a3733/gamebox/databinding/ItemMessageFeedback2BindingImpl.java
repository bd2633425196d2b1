/*
 * Finds the feedback item's views in one walk of the tree and passes them to the abstract binding.
 * The root, which has no id, is kept here in mboundView0. The static table maps the seven view ids
 * to slots 1 through 7 of the array filled by mapBindings, with slot 0 holding the root. After
 * construction a single dirty flag is set and a rebind requested. executeBindings only clears that
 * flag, because no variables exist to apply.
 */
package com.a3733.gamebox.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.a3733.gamebox.R;

public class ItemMessageFeedback2BindingImpl extends ItemMessageFeedback2Binding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot numbers here must match the indexes the constructor reads; for example R.id.llGame goes
    // to slot 5, and bindings[5] becomes llGame.
    sViewsWithIds.put(R.id.tvExplain, 1);
    sViewsWithIds.put(R.id.redPoint, 2);
    sViewsWithIds.put(R.id.tvOfficialReply, 3);
    sViewsWithIds.put(R.id.tvType, 4);
    sViewsWithIds.put(R.id.llGame, 5);
    sViewsWithIds.put(R.id.tvGameIcon, 6);
    sViewsWithIds.put(R.id.tvGameName, 7);
  }

  /**
   * The root LinearLayout from slot 0; it is kept because no parent field refers to it.
   */
  @NonNull
  public final android.widget.LinearLayout mboundView0;

  public ItemMessageFeedback2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Uses 8 slots: the root plus the seven ids listed above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  public ItemMessageFeedback2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The arguments follow the parent constructor's order (llGame first, from slot 5), not the
    // slot order.
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[5]
        , (android.view.View) bindings[2]
        , (android.widget.TextView) bindings[1]
        , (android.widget.ImageView) bindings[6]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[4]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Sets the dirty flag and requests the first pass, replacing the all-ones initial value.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0 is the only flag used here.
        mDirtyFlags = 0x1L;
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
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing observable is watched, so field changes never cause a rebind.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // With no variables to apply, clearing the flag completes the pass.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
}
