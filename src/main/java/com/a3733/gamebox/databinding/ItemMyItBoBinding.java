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

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.JBeanIndexExtra;

/**
 * Binding for item_my_it_bo: one title text, filled from a QuestionBean. The layout's root is held
 * by the implementing class.
 */
public abstract class ItemMyItBoBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvTitle;

  @Bindable
  protected JBeanIndexExtra.QuestionBean mBean;

  public ItemMyItBoBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTitle = tvTitle;
  }

  public abstract void setBean(@Nullable JBeanIndexExtra.QuestionBean bean);

  @Nullable
  public JBeanIndexExtra.QuestionBean getBean() {
    return mBean;
  }

  @NonNull
  public static ItemMyItBoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMyItBoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
    return inflate(inflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMyItBoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed. When root is given and attachToRoot is false, root only supplies the
    // layout params.
    return ViewDataBinding.<ItemMyItBoBinding>inflateInternal(inflater, R.layout.item_my_it_bo, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemMyItBoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent, so the root keeps no layout params from a container.
    return ViewDataBinding.<ItemMyItBoBinding>inflateInternal(inflater, R.layout.item_my_it_bo, null, false, component);
  }

  public static ItemMyItBoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMyItBoBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of item_my_it_bo for the cast to hold.
    return (ItemMyItBoBinding)bind(component, view, R.layout.item_my_it_bo);
  }
}
