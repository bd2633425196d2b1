/*
 * Holds typed references to the views of the activity_game_detail_sign_detail layout, so screens
 * reach them without id lookups. Every field is a plain view rather than a nested binding, so none
 * needs its own rebind. A concrete subclass resolves each view and passes it to the constructor,
 * which only stores it. Callers get an instance through the static inflate and bind methods. The
 * overloads without a component supply DataBindingUtil's default component and delegate to the
 * ones that take one, which call ViewDataBinding with this layout's resource id.
 */
package com.a3733.gamebox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.luhaoming.libraries.widget.HMEmptyLayout;

import com.a3733.gamebox.R;
import com.a3733.gamebox.download.DownloadButton;
import com.google.android.material.imageview.ShapeableImageView;

public abstract class ActivityGameDetailSignDetailBinding extends ViewDataBinding {
  @NonNull
  public final HMEmptyLayout hMEmptyLayout;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivCalendar;

  @NonNull
  public final ImageView ivCalendarArrow;

  @NonNull
  public final ImageView ivDateBack;

  @NonNull
  public final ImageView ivDateForward;

  @NonNull
  public final ShapeableImageView ivGameIcon;

  @NonNull
  public final ConstraintLayout llSignCalendar;

  @NonNull
  public final LinearLayout llSignIn;

  @NonNull
  public final LinearLayout llWeek;

  @NonNull
  public final DownloadButton mDownloadButton;

  @NonNull
  public final FrameLayout signCalendarContainer;

  @NonNull
  public final LinearLayout signCalendarRoot;

  @NonNull
  public final RecyclerView taskRv;

  @NonNull
  public final TextView tvGameLabel;

  @NonNull
  public final TextView tvGameName;

  @NonNull
  public final TextView tvRule;

  @NonNull
  public final TextView tvSelectedDate;

  @NonNull
  public final TextView tvSignCalendar;

  @NonNull
  public final TextView tvSignDesc;

  @NonNull
  public final TextView tvSignTime;

  @NonNull
  public final TextView tvSupSignDay;

  /**
   * Parameters are positional and several share a type (eight TextViews, five ImageViews, three
   * LinearLayouts), so the subclass must keep this exact order; a swapped argument still compiles
   * but stores the wrong view.
   */
  public ActivityGameDetailSignDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, HMEmptyLayout hMEmptyLayout, ImageView ivBg, ImageView ivCalendar,
      ImageView ivCalendarArrow, ImageView ivDateBack, ImageView ivDateForward,
      ShapeableImageView ivGameIcon, ConstraintLayout llSignCalendar, LinearLayout llSignIn,
      LinearLayout llWeek, DownloadButton mDownloadButton, FrameLayout signCalendarContainer,
      LinearLayout signCalendarRoot, RecyclerView taskRv, TextView tvGameLabel, TextView tvGameName,
      TextView tvRule, TextView tvSelectedDate, TextView tvSignCalendar, TextView tvSignDesc,
      TextView tvSignTime, TextView tvSupSignDay) {
    // _localFieldCount sets how many observable slots the base class tracks for change
    // notifications.
    super(_bindingComponent, _root, _localFieldCount);
    this.hMEmptyLayout = hMEmptyLayout;
    this.ivBg = ivBg;
    this.ivCalendar = ivCalendar;
    this.ivCalendarArrow = ivCalendarArrow;
    this.ivDateBack = ivDateBack;
    this.ivDateForward = ivDateForward;
    this.ivGameIcon = ivGameIcon;
    this.llSignCalendar = llSignCalendar;
    this.llSignIn = llSignIn;
    this.llWeek = llWeek;
    this.mDownloadButton = mDownloadButton;
    this.signCalendarContainer = signCalendarContainer;
    this.signCalendarRoot = signCalendarRoot;
    this.taskRv = taskRv;
    this.tvGameLabel = tvGameLabel;
    this.tvGameName = tvGameName;
    this.tvRule = tvRule;
    this.tvSelectedDate = tvSelectedDate;
    this.tvSignCalendar = tvSignCalendar;
    this.tvSignDesc = tvSignDesc;
    this.tvSignTime = tvSignTime;
    this.tvSupSignDay = tvSupSignDay;
  }

  @NonNull
  public static ActivityGameDetailSignDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the component-taking overload with DataBindingUtil's default component; the
    // inflated view is not attached to any parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityGameDetailSignDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGameDetailSignDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout resource id decides which view tree is inflated and which binding class is
    // produced for it.
    return ViewDataBinding.<ActivityGameDetailSignDetailBinding>inflateInternal(inflater, R.layout.activity_game_detail_sign_detail, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityGameDetailSignDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the view gets no parent layout parameters and stays detached
    // until the caller adds it.
    return ViewDataBinding.<ActivityGameDetailSignDetailBinding>inflateInternal(inflater, R.layout.activity_game_detail_sign_detail, null, false, component);
  }

  public static ActivityGameDetailSignDetailBinding bind(@NonNull View view) {
    // For a view already inflated from this layout; it binds with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityGameDetailSignDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id lets the binding mapper pick the matching implementation for the view, and the
    // cast narrows the base type it returns.
    return (ActivityGameDetailSignDetailBinding)bind(component, view, R.layout.activity_game_detail_sign_detail);
  }
}
