package com.a3733.gamebox.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.a3733.cwbgamebox.bean.BeanCloudEquipment.EquipmentBean;
import com.a3733.gamebox.BR;
import com.a3733.gamebox.R;

/**
 * Fills tvTitle and tvStatus from the bean on each pending rebind. Dirty bits: bean 0x1, pos 0x2,
 * everything 0x4.
 */
public class ItemCloudSelectEquipmentBindingImpl extends ItemCloudSelectEquipmentBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // These are slots in the array from mapBindings: 0 is the root LinearLayout, 1 tvTitle, 2
    // tvStatus. The count 3 passed to mapBindings must stay above the highest slot.
    sViewsWithIds.put(R.id.tvTitle, 1);
    sViewsWithIds.put(R.id.tvStatus, 2);
  }

  @NonNull
  private final LinearLayout mboundView0;

  public ItemCloudSelectEquipmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ItemCloudSelectEquipmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The parent's order is status then title, so slot 2 comes before slot 1.
    super(bindingComponent, root, 0
        , (TextView) bindings[2]
        , (TextView) bindings[1]);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x4 falls inside the 0x7 mask in executeBindings, so a full invalidate rebinds every view.
      mDirtyFlags = 0x4L;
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
      setBean((EquipmentBean) variable);
    } else if (BR.pos == variableId) {
      setPos((Integer) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  public void setBean(@Nullable EquipmentBean bean) {
    this.mBean = bean;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.bean);
    super.requestRebind();
  }

  @Override
  public void setPos(@Nullable Integer pos) {
    this.mPos = pos;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.pos);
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
      // The flags are taken and cleared under the lock. A setter running during the bind then sets
      // fresh bits and asks for another rebind instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    EquipmentBean bean = mBean;
    Integer pos = mPos;
    if ((dirtyFlags & 0x7L) != 0) {
      tvTitle.setText(bean == null ? null : bean.getTitle());
      tvStatus.setText(bean == null ? null : bean.getExpire_desc());
      // A null bean clears both texts and the selection. The status is selected only for
      // expire_code 1.
      tvStatus.setSelected(bean != null && bean.getExpire_code() == 1);
    }
  }

  /**
   * All bits start set, so bindings count as pending even before invalidateAll runs.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;
}
