/*
 * Gives typed access to the icon and name views of the item_mine_my_game layout and static ways to
 * inflate that layout or bind an inflated root. Inflate overloads without a component use
 * DataBindingUtil.getDefaultComponent() and end in inflateInternal with this layout's id. Both
 * bind overloads end in ViewDataBinding.bind with the same id.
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

public abstract class ItemMineMyGameBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvName;

  /**
   * Both views arrive already found and cast by ItemMineMyGameBindingImpl, which also keeps the
   * root view itself.
   */
  public ItemMineMyGameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivIcon, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.tvName = tvName;
  }

  @NonNull
  public static ItemMineMyGameBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from the XML are not applied against a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMineMyGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keep attachToParent false when an adapter adds the view itself.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMineMyGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // All inflate paths pass this layout id to inflateInternal.
    return ViewDataBinding.<ItemMineMyGameBinding>inflateInternal(inflater, R.layout.item_mine_my_game, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static ItemMineMyGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemMineMyGameBinding>inflateInternal(inflater, R.layout.item_mine_my_game, null, false, component);
  }

  public static ItemMineMyGameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMineMyGameBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated item_mine_my_game layout.
    return (ItemMineMyGameBinding)bind(component, view, R.layout.item_mine_my_game);
  }
}
