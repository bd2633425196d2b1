package com.a3733.gamebox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.a3733.cwbgamebox.bean.BeanCloudEquipment.EquipmentBean;
import com.a3733.gamebox.R;

/**
 * Binding for item_cloud_select_equipment: a title and a status text, filled from the bound
 * EquipmentBean. The layout's root is held by the implementing class.
 */
public abstract class ItemCloudSelectEquipmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTitle;

  @Bindable
  protected EquipmentBean mBean;

  @Bindable
  protected Integer mPos;

  /**
   * The implementing class passes 0 for _localFieldCount, so no observable fields of the bean are
   * watched. Only setBean and setPos cause a rebind.
   */
  public ItemCloudSelectEquipmentBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvStatus, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvStatus = tvStatus;
    this.tvTitle = tvTitle;
  }

  public abstract void setBean(@Nullable EquipmentBean bean);

  @Nullable
  public EquipmentBean getBean() {
    return mBean;
  }

  public abstract void setPos(@Nullable Integer pos);

  @Nullable
  public Integer getPos() {
    return mPos;
  }

  @NonNull
  public static ItemCloudSelectEquipmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemCloudSelectEquipmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCloudSelectEquipmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed. When root is given and attachToRoot is false, root only supplies the
    // layout params.
    return ViewDataBinding.<ItemCloudSelectEquipmentBinding>inflateInternal(inflater, R.layout.item_cloud_select_equipment, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemCloudSelectEquipmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemCloudSelectEquipmentBinding>inflateInternal(inflater, R.layout.item_cloud_select_equipment, null, false, component);
  }

  public static ItemCloudSelectEquipmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCloudSelectEquipmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of item_cloud_select_equipment for the cast to hold.
    return (ItemCloudSelectEquipmentBinding)bind(component, view, R.layout.item_cloud_select_equipment);
  }
}
