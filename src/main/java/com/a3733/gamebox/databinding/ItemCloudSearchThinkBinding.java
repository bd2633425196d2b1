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
import com.a3733.gamebox.bean.BeanGame;

/**
 * Row holder for item_cloud_search_think. It holds a single title view and two bindable variables,
 * game and pos.
 */
public abstract class ItemCloudSearchThinkBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvTitle;

  /**
   * Bindable, so setGame can announce changes under BR.game. The title is read from it.
   */
  @Bindable
  protected BeanGame mGame;

  /**
   * Boxed Integer, so pos can be null before it is set.
   */
  @Bindable
  protected Integer mPos;

  /**
   * The root is not passed here. Only the title view gets a field.
   */
  public ItemCloudSearchThinkBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTitle = tvTitle;
  }

  /**
   * Null is accepted and clears the title.
   */
  public abstract void setGame(@Nullable BeanGame game);

  @Nullable
  public BeanGame getGame() {
    return mGame;
  }

  /**
   * Null is accepted. Changes are announced under BR.pos.
   */
  public abstract void setPos(@Nullable Integer pos);

  @Nullable
  public Integer getPos() {
    return mPos;
  }

  @NonNull
  public static ItemCloudSearchThinkBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default binding component and no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemCloudSearchThinkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCloudSearchThinkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemCloudSearchThinkBinding>inflateInternal(inflater, R.layout.item_cloud_search_think, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemCloudSearchThinkBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemCloudSearchThinkBinding>inflateInternal(inflater, R.layout.item_cloud_search_think, null, false, component);
  }

  public static ItemCloudSearchThinkBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCloudSearchThinkBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from item_cloud_search_think.
    return (ItemCloudSearchThinkBinding)bind(component, view, R.layout.item_cloud_search_think);
  }
}
