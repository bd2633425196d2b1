/*
 * Abstract binding for the dialog_home_guide648 layout, exposing a guide background image and the
 * next and skip text views as final fields set once by the constructor. Every inflate and bind
 * overload resolves to that one layout id, and the overloads without a component use
 * DataBindingUtil.getDefaultComponent().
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

public abstract class DialogHomeGuide648Binding extends ViewDataBinding {
  @NonNull
  public final ImageView ivGuideBg;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvSkip;

  /**
   * The order ivGuideBg, tvNext, tvSkip must match what the subclass passes. Swapping tvNext and
   * tvSkip would compile and silently exchange the two fields.
   */
  public DialogHomeGuide648Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivGuideBg, TextView tvNext, TextView tvSkip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivGuideBg = ivGuideBg;
    this.tvNext = tvNext;
    this.tvSkip = tvSkip;
  }

  @NonNull
  public static DialogHomeGuide648Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogHomeGuide648Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the inflated root detached, with no parent
    // layout params.
    return ViewDataBinding.<DialogHomeGuide648Binding>inflateInternal(inflater, R.layout.dialog_home_guide648, null, false, component);
  }

  @NonNull
  public static DialogHomeGuide648Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogHomeGuide648Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root. Otherwise root only supplies
    // layout params.
    return ViewDataBinding.<DialogHomeGuide648Binding>inflateInternal(inflater, R.layout.dialog_home_guide648, root, attachToRoot, component);
  }

  @NonNull
  public static DialogHomeGuide648Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogHomeGuide648Binding bind(@NonNull View view, @Nullable Object component) {
    // Casts the base lookup result, so the view must come from dialog_home_guide648.
    return (DialogHomeGuide648Binding)bind(component, view, R.layout.dialog_home_guide648);
  }
}
