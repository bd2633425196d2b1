/*
 * Abstract binding for the dialog_home_rank_new_guide layout, holding a guide background image and
 * a single text view as final fields assigned once in the constructor. The inflate and bind
 * overloads all resolve to that layout id, and those without a component use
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

public abstract class DialogHomeRankNewGuideBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivGuideBg;

  @NonNull
  public final TextView tvKnowIt;

  /**
   * A subclass passes the two views in the order ivGuideBg, tvKnowIt. Both parameters are final
   * and never reassigned.
   */
  public DialogHomeRankNewGuideBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivGuideBg, TextView tvKnowIt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivGuideBg = ivGuideBg;
    this.tvKnowIt = tvKnowIt;
  }

  @NonNull
  public static DialogHomeRankNewGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogHomeRankNewGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the inflated root detached, with no parent
    // layout params.
    return ViewDataBinding.<DialogHomeRankNewGuideBinding>inflateInternal(inflater, R.layout.dialog_home_rank_new_guide, null, false, component);
  }

  @NonNull
  public static DialogHomeRankNewGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogHomeRankNewGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root. Otherwise root only supplies
    // layout params.
    return ViewDataBinding.<DialogHomeRankNewGuideBinding>inflateInternal(inflater, R.layout.dialog_home_rank_new_guide, root, attachToRoot, component);
  }

  @NonNull
  public static DialogHomeRankNewGuideBinding bind(@NonNull View view) {
    // Looks up the binding for an already inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogHomeRankNewGuideBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the base lookup result, so the view must come from dialog_home_rank_new_guide.
    return (DialogHomeRankNewGuideBinding)bind(component, view, R.layout.dialog_home_rank_new_guide);
  }
}
