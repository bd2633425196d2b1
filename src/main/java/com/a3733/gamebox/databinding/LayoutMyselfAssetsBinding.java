/*
 * Abstract binding for the layout_myself_assets layout: twenty final view references, assigned
 * once in the constructor, plus static factories to inflate that layout or bind a view already
 * inflated from it. The inflate overloads without a component pass
 * DataBindingUtil.getDefaultComponent() and fall through to the deprecated ones, which call
 * ViewDataBinding.inflateInternal. The bind pair works the same way through ViewDataBinding.bind.
 * Subclasses must pass views in the constructor's parameter order.
 */
package com.a3733.gamebox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.a3733.gamebox.R;
import com.a3733.lib_hmycloud.view.MyHmyCardView;

public abstract class LayoutMyselfAssetsBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clSqk;

  @NonNull
  public final ImageView ivSqk;

  @NonNull
  public final ImageView ivSqkBg;

  /**
   * line, line1 and line2 are plain View references, so any view class in the layout satisfies
   * them.
   */
  @NonNull
  public final View line;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final LinearLayout llCoupon;

  @NonNull
  public final LinearLayout llGold;

  @NonNull
  public final LinearLayout llPtb;

  @NonNull
  public final TextView tvAd;

  @NonNull
  public final TextView tvAssets;

  @NonNull
  public final TextView tvCouponNum;

  @NonNull
  public final TextView tvGoldNum;

  @NonNull
  public final TextView tvPtb;

  @NonNull
  public final TextView tvPtbTip;

  /**
   * tvRecharge has type MyHmyCardView, not TextView; the layout must declare that class for a
   * subclass's cast to succeed.
   */
  @NonNull
  public final MyHmyCardView tvRecharge;

  @NonNull
  public final TextView tvSqk;

  @NonNull
  public final TextView tvSqkCoin;

  @NonNull
  public final TextView tvSqkDay;

  /**
   * zcGuide is also typed as a plain View.
   */
  @NonNull
  public final View zcGuide;

  /**
   * Parameters are alphabetical by field name, from clSqk to zcGuide, and each view is stored
   * without a null check; _localFieldCount tells the superclass how many observable fields to
   * track.
   */
  public LayoutMyselfAssetsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clSqk, ImageView ivSqk, ImageView ivSqkBg, View line, View line1, View line2,
      LinearLayout llCoupon, LinearLayout llGold, LinearLayout llPtb, TextView tvAd,
      TextView tvAssets, TextView tvCouponNum, TextView tvGoldNum, TextView tvPtb,
      TextView tvPtbTip, MyHmyCardView tvRecharge, TextView tvSqk, TextView tvSqkCoin,
      TextView tvSqkDay, View zcGuide) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clSqk = clSqk;
    this.ivSqk = ivSqk;
    this.ivSqkBg = ivSqkBg;
    this.line = line;
    this.line1 = line1;
    this.line2 = line2;
    this.llCoupon = llCoupon;
    this.llGold = llGold;
    this.llPtb = llPtb;
    this.tvAd = tvAd;
    this.tvAssets = tvAssets;
    this.tvCouponNum = tvCouponNum;
    this.tvGoldNum = tvGoldNum;
    this.tvPtb = tvPtb;
    this.tvPtbTip = tvPtbTip;
    this.tvRecharge = tvRecharge;
    this.tvSqk = tvSqk;
    this.tvSqkCoin = tvSqkCoin;
    this.tvSqkDay = tvSqkDay;
    this.zcGuide = zcGuide;
  }

  /**
   * Inflates with no parent, so the root is not attached and its layout parameters are not
   * resolved against a parent.
   */
  @NonNull
  public static LayoutMyselfAssetsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
/**
 * With attachToRoot true the inflated root is also added to viewGroup.
 */
@NonNull
  public static LayoutMyselfAssetsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
    return inflate(inflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component arrives as a plain Object and goes straight to inflateInternal with
   * R.layout.layout_myself_assets.
   */
  @Deprecated
  @NonNull
  public static LayoutMyselfAssetsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutMyselfAssetsBinding>inflateInternal(inflater, R.layout.layout_myself_assets, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static LayoutMyselfAssetsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with no parent and attachToRoot false.
    return ViewDataBinding.<LayoutMyselfAssetsBinding>inflateInternal(inflater, R.layout.layout_myself_assets, null, false, component);
  }

  /**
   * Binds a view tree already inflated from this layout, using the default component.
   */
  public static LayoutMyselfAssetsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutMyselfAssetsBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding returned for the view and layout id is cast to this type.
    return (LayoutMyselfAssetsBinding)bind(component, view, R.layout.layout_myself_assets);
  }
}
