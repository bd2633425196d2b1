/*
 * Abstract binding for the dialog_coupon_dilate_new layout. It holds final references to 23 views:
 * two ConstraintLayout groups, five image views (one of them a BreathingScaleImageView), a
 * Guideline and fifteen text views, many named in Before, After and Back sets. A subclass finds
 * the views and passes them to the constructor. Every static inflate and bind overload resolves to
 * this one layout, and the overloads without a component use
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.a3733.gamebox.R;
import com.a3733.gamebox.widget.BreathingScaleImageView;

/**
 * Declares no binding variables, so callers fill the views directly through these fields.
 */
public abstract class DialogCouponDilateNewBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clBack;

  @NonNull
  public final ConstraintLayout clBefore;

  @NonNull
  public final ImageView ivAfter;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivArrowBack;

  /**
   * The background image uses the custom BreathingScaleImageView type rather than a plain
   * ImageView, so code touching ivBg can use that type's own methods.
   */
  @NonNull
  public final BreathingScaleImageView ivBg;

  @NonNull
  public final ImageView ivTop;

  /**
   * A ConstraintLayout Guideline is a positioning helper that is not drawn. Other views in the
   * layout can be constrained to it.
   */
  @NonNull
  public final Guideline line;

  @NonNull
  public final TextView tvAmountAfter;

  @NonNull
  public final TextView tvAmountBack;

  @NonNull
  public final TextView tvAmountBefore;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConditionAfter;

  @NonNull
  public final TextView tvConditionBack;

  @NonNull
  public final TextView tvConditionBefore;

  @NonNull
  public final TextView tvCouponAmount;

  @NonNull
  public final TextView tvSure;

  @NonNull
  public final TextView tvSymbolAfter;

  @NonNull
  public final TextView tvSymbolBack;

  @NonNull
  public final TextView tvSymbolBefore;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitleAfter;

  @NonNull
  public final TextView tvWarns;

  /**
   * Parameters run in alphabetical field order. Fifteen of them share the TextView type, so
   * passing two in swapped order still compiles but points fields at the wrong views.
   */
  public DialogCouponDilateNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clBack, ConstraintLayout clBefore, ImageView ivAfter, ImageView ivArrow,
      ImageView ivArrowBack, BreathingScaleImageView ivBg, ImageView ivTop, Guideline line,
      TextView tvAmountAfter, TextView tvAmountBack, TextView tvAmountBefore, TextView tvCancel,
      TextView tvConditionAfter, TextView tvConditionBack, TextView tvConditionBefore,
      TextView tvCouponAmount, TextView tvSure, TextView tvSymbolAfter, TextView tvSymbolBack,
      TextView tvSymbolBefore, TextView tvTips, TextView tvTitleAfter, TextView tvWarns) {
    // _localFieldCount is the number of observable slots the base class tracks. The subclass
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.clBack = clBack;
    this.clBefore = clBefore;
    this.ivAfter = ivAfter;
    this.ivArrow = ivArrow;
    this.ivArrowBack = ivArrowBack;
    this.ivBg = ivBg;
    this.ivTop = ivTop;
    this.line = line;
    this.tvAmountAfter = tvAmountAfter;
    this.tvAmountBack = tvAmountBack;
    this.tvAmountBefore = tvAmountBefore;
    this.tvCancel = tvCancel;
    this.tvConditionAfter = tvConditionAfter;
    this.tvConditionBack = tvConditionBack;
    this.tvConditionBefore = tvConditionBefore;
    this.tvCouponAmount = tvCouponAmount;
    this.tvSure = tvSure;
    this.tvSymbolAfter = tvSymbolAfter;
    this.tvSymbolBack = tvSymbolBack;
    this.tvSymbolBefore = tvSymbolBefore;
    this.tvTips = tvTips;
    this.tvTitleAfter = tvTitleAfter;
    this.tvWarns = tvWarns;
  }

  @NonNull
  public static DialogCouponDilateNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component. The result is not attached to any parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogCouponDilateNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false means no parent layout params are applied to the
    // inflated root.
    return ViewDataBinding.<DialogCouponDilateNewBinding>inflateInternal(inflater, R.layout.dialog_coupon_dilate_new, null, false, component);
  }

  @NonNull
  public static DialogCouponDilateNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Lets the caller supply a parent for layout params and choose whether to attach the new view
    // to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogCouponDilateNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root. Otherwise root only supplies
    // layout params.
    return ViewDataBinding.<DialogCouponDilateNewBinding>inflateInternal(inflater, R.layout.dialog_coupon_dilate_new, root, attachToRoot, component);
  }

  @NonNull
  public static DialogCouponDilateNewBinding bind(@NonNull View view) {
    // Obtains the binding for a view already inflated from this layout, using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogCouponDilateNewBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the base lookup result, so the view must come from dialog_coupon_dilate_new.
    return (DialogCouponDilateNewBinding)bind(component, view, R.layout.dialog_coupon_dilate_new);
  }
}
