package com.a3733.gamebox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.a3733.cwbgamebox.bean.BeanCloudFeedback.DataBean;
import com.a3733.gamebox.R;

/**
 * Row holder for item_cloud_feedback. It holds question, answer and unfold views. The bean is the
 * only state that changes after construction.
 */
public abstract class ItemCloudFeedbackBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivUnfold;

  @NonNull
  public final TextView tvAnswer;

  @NonNull
  public final TextView tvQuestion;

  /**
   * Bindable, so setBean can announce changes under BR.bean. Null until a bean is set.
   */
  @Bindable
  protected DataBean mBean;

  /**
   * Pass views in this order. tvAnswer and tvQuestion are both TextViews, so swapping them
   * compiles but binds the wrong view.
   */
  public ItemCloudFeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivUnfold, TextView tvAnswer, TextView tvQuestion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivUnfold = ivUnfold;
    this.tvAnswer = tvAnswer;
    this.tvQuestion = tvQuestion;
  }

  /**
   * Null is accepted and clears the row's texts.
   */
  public abstract void setBean(@Nullable DataBean bean);

  @Nullable
  public DataBean getBean() {
    return mBean;
  }

  @NonNull
  public static ItemCloudFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemCloudFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCloudFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemCloudFeedbackBinding>inflateInternal(inflater, R.layout.item_cloud_feedback, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemCloudFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemCloudFeedbackBinding>inflateInternal(inflater, R.layout.item_cloud_feedback, null, false, component);
  }

  public static ItemCloudFeedbackBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCloudFeedbackBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be inflated from item_cloud_feedback.
    return (ItemCloudFeedbackBinding)bind(component, view, R.layout.item_cloud_feedback);
  }
}
