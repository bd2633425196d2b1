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
import com.a3733.cwbgamebox.widget.dialog.CloudQuitTipDialog;
import com.a3733.cwbgamebox.widget.viewbinding.AnyViewBinding;
import com.a3733.gamebox.R;

/**
 * Typed view holder for dialog_cloud_quit_tip. The three TextView fields are final, so they keep
 * the views passed at construction. Only mDialog changes later.
 */
public abstract class DialogCloudQuitTipBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvSure;

  @NonNull
  public final TextView tvTip;

  @Bindable
  protected CloudQuitTipDialog mDialog;

  public DialogCloudQuitTipBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvCancel, TextView tvSure, TextView tvTip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCancel = tvCancel;
    this.tvSure = tvSure;
    this.tvTip = tvTip;
  }

  /**
   * Assigning the dialog is what wires the cancel and sure clicks. Passing null removes both
   * handlers.
   */
  public abstract void setDialog(@Nullable CloudQuitTipDialog dialog);

  @Nullable
  public CloudQuitTipDialog getDialog() {
    return mDialog;
  }

  /**
   * Uses the default binding component and no parent, so the inflated view is not attached
   * anywhere.
   */
  @NonNull
  public static DialogCloudQuitTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogCloudQuitTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogCloudQuitTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogCloudQuitTipBinding>inflateInternal(inflater, R.layout.dialog_cloud_quit_tip, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DialogCloudQuitTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogCloudQuitTipBinding>inflateInternal(inflater, R.layout.dialog_cloud_quit_tip, null, false, component);
  }

  /**
   * Wraps a view that is already inflated. It must come from dialog_cloud_quit_tip, because that
   * layout id decides which binding the cast receives.
   */
  public static DialogCloudQuitTipBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogCloudQuitTipBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogCloudQuitTipBinding)bind(component, view, R.layout.dialog_cloud_quit_tip);
  }
}
