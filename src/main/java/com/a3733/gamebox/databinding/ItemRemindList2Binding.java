/*
 * Abstract binding for the remind-list item layout: it holds final references to its four views
 * with ids and offers static factories that inflate R.layout.item_remind_list2 or bind an already
 * inflated view. The non-deprecated overloads supply DataBindingUtil's default component and
 * delegate to the deprecated ones. Those call ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind.
 */
package com.a3733.gamebox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.a3733.gamebox.R;
import com.a3733.gamebox.widget.RemindMeButton;

public abstract class ItemRemindList2Binding extends ViewDataBinding {
  @NonNull
  public final RemindMeButton btnRemindMe;

  @NonNull
  public final ImageView ivGameIcon;

  @NonNull
  public final TextView tvGameName;

  @NonNull
  public final TextView tvServer;

  /**
   * Parameters follow the alphabetical order of field names and a subclass must pass its views in
   * that order; btnRemindMe must be the app's RemindMeButton.
   */
  public ItemRemindList2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      RemindMeButton btnRemindMe, ImageView ivGameIcon, TextView tvGameName, TextView tvServer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRemindMe = btnRemindMe;
    this.ivGameIcon = ivGameIcon;
    this.tvGameName = tvGameName;
    this.tvServer = tvServer;
  }

  /**
   * No parent is given, so the root is inflated unattached and without parent layout parameters.
   */
  @NonNull
  public static ItemRemindList2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
/**
 * attachToRoot true also adds the inflated root to viewGroup.
 */
@NonNull
  public static ItemRemindList2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
    return inflate(inflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemRemindList2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component arrives as a plain Object and goes straight to inflateInternal with
    // R.layout.item_remind_list2.
    return ViewDataBinding.<ItemRemindList2Binding>inflateInternal(inflater, R.layout.item_remind_list2, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemRemindList2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemRemindList2Binding>inflateInternal(inflater, R.layout.item_remind_list2, null, false, component);
  }

  /**
   * For a view already inflated from this layout, using the default component.
   */
  public static ItemRemindList2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemRemindList2Binding bind(@NonNull View view, @Nullable Object component) {
    // The binding returned for the view and layout id is cast to this type.
    return (ItemRemindList2Binding)bind(component, view, R.layout.item_remind_list2);
  }
}
