package com.a3733.gamebox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.a3733.cwbgamebox.bean.BeanCloudOnHook.Peculiarity;
import com.a3733.cwbgamebox.widget.viewbinding.ImageViewBinding;
import com.a3733.gamebox.R;

/**
 * Row holder for item_cloud_on_hook_peculiarity: icon, title and description. The bean is the only
 * mutable state.
 */
public abstract class ItemCloudOnHookPeculiarityBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  /**
   * Bindable, so setBean can announce changes under BR.bean. Null until set.
   */
  @Bindable
  protected Peculiarity mBean;

  /**
   * Pass views in this exact order. tvDesc and tvTitle share a type, so swapping them compiles but
   * mislabels the fields.
   */
  public ItemCloudOnHookPeculiarityBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivIcon, TextView tvDesc, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  /**
   * Null is accepted and blanks the row's icon source and texts.
   */
  public abstract void setBean(@Nullable Peculiarity bean);

  @Nullable
  public Peculiarity getBean() {
    return mBean;
  }

  @NonNull
  public static ItemCloudOnHookPeculiarityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemCloudOnHookPeculiarityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCloudOnHookPeculiarityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemCloudOnHookPeculiarityBinding>inflateInternal(inflater, R.layout.item_cloud_on_hook_peculiarity, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemCloudOnHookPeculiarityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemCloudOnHookPeculiarityBinding>inflateInternal(inflater, R.layout.item_cloud_on_hook_peculiarity, null, false, component);
  }

  public static ItemCloudOnHookPeculiarityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCloudOnHookPeculiarityBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from item_cloud_on_hook_peculiarity.
    return (ItemCloudOnHookPeculiarityBinding)bind(component, view, R.layout.item_cloud_on_hook_peculiarity);
  }
}
