/*
 * Gives typed access to the views of the web ad dialog layout: an ImageView, a ProgressBar, a
 * RadiusLinearLayout, an HMSwipeRefreshLayout and a WebView. The constructor stores each view once
 * in a public final field. Static inflate overloads without a component fill in DataBindingUtil's
 * default and fall through to deprecated overloads, which hand the dialog_web_ad layout id to
 * ViewDataBinding. bind does the same for a view that is already inflated.
 */
package com.a3733.gamebox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.luhaoming.libraries.widget.HMSwipeRefreshLayout;

import com.a3733.gamebox.R;
import com.a3733.gamebox.widget.RadiusLinearLayout;

public abstract class DialogWebAdBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RadiusLinearLayout rll;

  @NonNull
  public final HMSwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final WebView webView;

  public DialogWebAdBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivClose, ProgressBar progressBar, RadiusLinearLayout rll,
      HMSwipeRefreshLayout swipeRefreshLayout, WebView webView) {
    // The local field count tells the base class how many observed fields to track; the subclass
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.progressBar = progressBar;
    this.rll = rll;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.webView = webView;
  }

  @NonNull
  public static DialogWebAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogWebAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the new view is added to root; when it is false, root is still
    // used for layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogWebAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogWebAdBinding>inflateInternal(inflater, R.layout.dialog_web_ad, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DialogWebAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogWebAdBinding>inflateInternal(inflater, R.layout.dialog_web_ad, null, false, component);
  }

  public static DialogWebAdBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogWebAdBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogWebAdBinding)bind(component, view, R.layout.dialog_web_ad);
  }
}
