package com.a3733.gamebox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import cn.luhaoming.libraries.widget.HMEmptyLayout;
import cn.luhaoming.libraries.widget.HMRecyclerView;
import cn.luhaoming.libraries.widget.HMSwipeRefreshLayout;
import com.a3733.cwbgamebox.widget.dialog.CloudSearchGameDialog;
import com.a3733.gamebox.R;

/**
 * Typed view holder for dialog_cloud_search_game. All view fields are final and non-null as
 * annotated, fixed at construction. Only mDialog changes, through setDialog.
 */
public abstract class DialogCloudSearchGameBinding extends ViewDataBinding {
  @NonNull
  public final HMEmptyLayout emptyLayout;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivRecordBack;

  @NonNull
  public final LinearLayout llRecordView;

  @NonNull
  public final LinearLayout llRecords;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final HMRecyclerView rvGame;

  @NonNull
  public final RecyclerView rvSearchThink;

  @NonNull
  public final HMSwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvRecordTip;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final TextView tvTitle;

  /**
   * Bindable, so changes are announced under BR.dialog. getDialog returns null until a dialog is
   * set.
   */
  @Bindable
  protected CloudSearchGameDialog mDialog;

  /**
   * Views must be passed in exactly this parameter order. Several share a type (three ImageViews,
   * three LinearLayouts, three TextViews), so a swap still compiles but stores the wrong view in a
   * field.
   */
  public DialogCloudSearchGameBinding(Object _bindingComponent, View _root, int _localFieldCount, HMEmptyLayout emptyLayout, EditText etSearch, ImageView ivClear, ImageView ivClose, ImageView ivRecordBack, LinearLayout llRecordView, LinearLayout llRecords, LinearLayout llSearch, HMRecyclerView rvGame, RecyclerView rvSearchThink, HMSwipeRefreshLayout swipeRefreshLayout, TextView tvRecordTip, TextView tvSearch, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyLayout = emptyLayout;
    this.etSearch = etSearch;
    this.ivClear = ivClear;
    this.ivClose = ivClose;
    this.ivRecordBack = ivRecordBack;
    this.llRecordView = llRecordView;
    this.llRecords = llRecords;
    this.llSearch = llSearch;
    this.rvGame = rvGame;
    this.rvSearchThink = rvSearchThink;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvRecordTip = tvRecordTip;
    this.tvSearch = tvSearch;
    this.tvTitle = tvTitle;
  }

  /**
   * The concrete subclass decides how the dialog is applied to the views. Null is allowed.
   */
  public abstract void setDialog(@Nullable CloudSearchGameDialog dialog);

  @Nullable
  public CloudSearchGameDialog getDialog() {
    return mDialog;
  }

  @NonNull
  public static DialogCloudSearchGameBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default binding component with no parent view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogCloudSearchGameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogCloudSearchGameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root. Otherwise root only supplies
    // layout params.
    return ViewDataBinding.<DialogCloudSearchGameBinding>inflateInternal(inflater, R.layout.dialog_cloud_search_game, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DialogCloudSearchGameBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogCloudSearchGameBinding>inflateInternal(inflater, R.layout.dialog_cloud_search_game, null, false, component);
  }

  public static DialogCloudSearchGameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogCloudSearchGameBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be inflated from dialog_cloud_search_game, or the result is not this binding
    // type.
    return (DialogCloudSearchGameBinding)bind(component, view, R.layout.dialog_cloud_search_game);
  }
}
