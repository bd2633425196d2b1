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
import com.a3733.cwbgamebox.bean.BeanCloudOnHook.Peculiarity;
import com.a3733.cwbgamebox.widget.viewbinding.ImageViewBinding;
import com.a3733.gamebox.BR;
import com.a3733.gamebox.R;

/**
 * Bit 0x1 means the bean changed and 0x2 means a full invalidate. Mask 0x3 triggers the rebind.
 */
public class ItemCloudOnHookPeculiarityBindingImpl extends ItemCloudOnHookPeculiarityBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Slots: ivIcon 1, tvTitle 2, tvDesc 3. The constructor passes 1, 3, 2 to match the super
    // order icon, desc, title.
    sViewsWithIds.put(R.id.ivIcon, 1);
    sViewsWithIds.put(R.id.tvTitle, 2);
    sViewsWithIds.put(R.id.tvDesc, 3);
  }

  @NonNull
  private final LinearLayout mboundView0;

  public ItemCloudOnHookPeculiarityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ItemCloudOnHookPeculiarityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (TextView) bindings[3]
        , (TextView) bindings[2]);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Replaces pending bits, since a full invalidate covers a bean change.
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
      setBean((Peculiarity) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  public void setBean(@Nullable Peculiarity bean) {
    this.mBean = bean;
    synchronized(this) {
      // The lock guards only the flags. mBean is assigned before it, outside the lock.
      mDirtyFlags |= 0x1L;
    }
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
      // Snapshot and clear together, so a setBean during this pass is not swallowed.
      mDirtyFlags = 0;
    }
    Peculiarity bean = mBean;
    if ((dirtyFlags & 0x3L) != 0) {
      // A null bean passes a null source to setGlideSrc. What that shows is up to
      // ImageViewBinding.
      ImageViewBinding.setGlideSrc(ivIcon, bean == null ? null : bean.getIcon());
      tvTitle.setText(bean == null ? null : bean.getTitle());
      // Bean fields are not observed, so text changes need another setBean or invalidateAll.
      tvDesc.setText(bean == null ? null : bean.getDesc());
    }
  }

  private long mDirtyFlags = 0xffffffffffffffffL;
}
