/*
 * Declares the typed handle for the SVIP update dialog layout and exposes its progress bar and web
 * view as final fields, set once by the subclass constructor. Each static inflate or bind overload
 * without a component argument forwards to a deprecated overload, supplying DataBindingUtil's
 * default component. Those overloads ask ViewDataBinding to inflate or bind the dialog_update_svip
 * layout and return the generated binding.
 */
package com.a3733.gamebox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.a3733.gamebox.R;

public abstract class DialogUpdateSvipBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar mProgressBar;

  @NonNull
  public final WebView webView;

  public DialogUpdateSvipBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar mProgressBar, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mProgressBar = mProgressBar;
    this.webView = webView;
  }

  @NonNull
  public static DialogUpdateSvipBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the view is inflated detached, with root null and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogUpdateSvipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogUpdateSvipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogUpdateSvipBinding>inflateInternal(inflater, R.layout.dialog_update_svip, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DialogUpdateSvipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogUpdateSvipBinding>inflateInternal(inflater, R.layout.dialog_update_svip, null, false, component);
  }

  public static DialogUpdateSvipBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogUpdateSvipBinding bind(@NonNull View view, @Nullable Object component) {
    // Uses the inherited three-argument bind, which picks the binding class by layout id; the cast
    // narrows that result.
    return (DialogUpdateSvipBinding)bind(component, view, R.layout.dialog_update_svip);
  }
}
