package com.a3733.gamebox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import cn.luhaoming.libraries.widget.HMEmptyLayout;
import cn.luhaoming.libraries.widget.HMRecyclerView;
import cn.luhaoming.libraries.widget.HMSwipeRefreshLayout;
import com.a3733.cwbgamebox.ui.mine.cloudOnHook.CloudFeedbackActivity;
import com.a3733.cwbgamebox.widget.viewbinding.AnyViewBinding;
import com.a3733.gamebox.R;

/**
 * The view fields match the ids in activity_cloud_feedback. The Impl finds them with mapBindings
 * and hands them to the constructor.
 */
public abstract class ActivityCloudFeedbackBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final HMEmptyLayout emptyLayout;

  @NonNull
  public final HMRecyclerView recyclerView;

  @NonNull
  public final HMSwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvCustomerService;

  @Bindable
  protected CloudFeedbackActivity mActivity;

  public ActivityCloudFeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout container, HMEmptyLayout emptyLayout, HMRecyclerView recyclerView, HMSwipeRefreshLayout swipeRefreshLayout, TextView tvCustomerService) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.emptyLayout = emptyLayout;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvCustomerService = tvCustomerService;
  }

  /**
   * The set activity supplies the customer-service click. Null removes it.
   */
  public abstract void setActivity(@Nullable CloudFeedbackActivity activity);

  @Nullable
  public CloudFeedbackActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static ActivityCloudFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default binding component; the overloads taking a component are deprecated.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCloudFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCloudFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params and the view is not added to it.
    return ViewDataBinding.<ActivityCloudFeedbackBinding>inflateInternal(inflater, R.layout.activity_cloud_feedback, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityCloudFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflated without a parent, so the root view gets no parent layout params until it is added.
    return ViewDataBinding.<ActivityCloudFeedbackBinding>inflateInternal(inflater, R.layout.activity_cloud_feedback, null, false, component);
  }

  /**
   * view must be the root of an inflated activity_cloud_feedback layout.
   */
  public static ActivityCloudFeedbackBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCloudFeedbackBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the layout id resolving to this binding class.
    return (ActivityCloudFeedbackBinding)bind(component, view, R.layout.activity_cloud_feedback);
  }
}
