package com.a3733.gamebox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.a3733.cwbgamebox.widget.dialog.CloudEditNameDialog;
import com.a3733.cwbgamebox.widget.viewbinding.AnyViewBinding;
import com.a3733.gamebox.R;

/**
 * Fields match the views with ids in dialog_cloud_edit_name. The Impl passes them in after
 * mapBindings.
 */
public abstract class DialogCloudEditNameBinding extends ViewDataBinding {
  @NonNull
  public final EditText etName;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvSure;

  @Bindable
  protected CloudEditNameDialog mDialog;

  public DialogCloudEditNameBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText etName, TextView tvCancel, TextView tvSure) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etName = etName;
    this.tvCancel = tvCancel;
    this.tvSure = tvSure;
  }

  /**
   * The dialog supplies the cancel and confirm clicks. Null removes both.
   */
  public abstract void setDialog(@Nullable CloudEditNameDialog dialog);

  @Nullable
  public CloudEditNameDialog getDialog() {
    return mDialog;
  }

  @NonNull
  public static DialogCloudEditNameBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogCloudEditNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogCloudEditNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only lends layout params.
    return ViewDataBinding.<DialogCloudEditNameBinding>inflateInternal(inflater, R.layout.dialog_cloud_edit_name, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DialogCloudEditNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogCloudEditNameBinding>inflateInternal(inflater, R.layout.dialog_cloud_edit_name, null, false, component);
  }

  /**
   * view must be the root of an inflated dialog_cloud_edit_name layout.
   */
  public static DialogCloudEditNameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogCloudEditNameBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the layout id mapping to this binding class.
    return (DialogCloudEditNameBinding)bind(component, view, R.layout.dialog_cloud_edit_name);
  }
}
