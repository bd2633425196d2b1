package com.a3733.gamebox.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.a3733.cwbgamebox.bean.BeanCloudFeedback.DataBean;
import com.a3733.gamebox.BR;
import com.a3733.gamebox.R;

/**
 * Bit 0x1 means the bean changed and 0x2 means a full invalidate. Mask 0x3 rebinds on either.
 */
public class ItemCloudFeedbackBindingImpl extends ItemCloudFeedbackBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Slots: tvQuestion 1, ivUnfold 2, tvAnswer 3. The constructor reorders them to 2, 3, 1 to
    // match the super parameters.
    sViewsWithIds.put(R.id.tvQuestion, 1);
    sViewsWithIds.put(R.id.ivUnfold, 2);
    sViewsWithIds.put(R.id.tvAnswer, 3);
  }

  @NonNull
  private final LinearLayout mboundView0;

  public ItemCloudFeedbackBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ItemCloudFeedbackBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[2]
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
      // Overwrites pending bits, since 0x2 already forces a full rebind.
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
    if (BR.bean == variableId) {
      setBean((DataBean) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  public void setBean(@Nullable DataBean bean) {
    this.mBean = bean;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Notify after the flag is set, so a listener that forces a rebind sees the new bean.
    notifyPropertyChanged(BR.bean);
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
      dirtyFlags = mDirtyFlags;
      // Snapshot and clear under the lock, so a setBean during the pass schedules another one.
      mDirtyFlags = 0;
    }
    DataBean bean = mBean;
    if ((dirtyFlags & 0x3L) != 0) {
      // A null bean clears both texts, so a recycled row shows nothing stale.
      tvQuestion.setText(bean == null ? null : bean.getQustion());
      tvAnswer.setText(bean == null ? null : bean.getAnswer());
      // The answer shows only for a non-null bean with isSelected true. Bean fields are not
      // observed (onFieldChange returns false), so changing selection needs setBean again to take
      // effect.
      tvAnswer.setVisibility(bean != null && bean.isSelected() ? View.VISIBLE : View.GONE);
    }
  }

  private long mDirtyFlags = 0xffffffffffffffffL;
}
