/*
 * Gives typed access to the views of the item_message_feedback2 layout and static ways to inflate
 * that layout or bind a root view already inflated from it. Inflate overloads without a component
 * supply DataBindingUtil.getDefaultComponent() and end in inflateInternal with this layout's id.
 * Both bind overloads end in ViewDataBinding.bind with the same id. The seven view fields are
 * final and assigned once, in the constructor.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.a3733.gamebox.R;

public abstract class ItemMessageFeedback2Binding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llGame;

  @NonNull
  public final View redPoint;

  @NonNull
  public final TextView tvExplain;

  /**
   * Holds an ImageView, so image setters apply to it, not text setters.
   */
  @NonNull
  public final ImageView tvGameIcon;

  @NonNull
  public final TextView tvGameName;

  @NonNull
  public final TextView tvOfficialReply;

  @NonNull
  public final TextView tvType;

  /**
   * The root LinearLayout has no field in this class; ItemMessageFeedback2BindingImpl keeps it as
   * mboundView0.
   */
  public ItemMessageFeedback2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llGame, View redPoint, TextView tvExplain, ImageView tvGameIcon,
      TextView tvGameName, TextView tvOfficialReply, TextView tvType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llGame = llGame;
    this.redPoint = redPoint;
    this.tvExplain = tvExplain;
    this.tvGameIcon = tvGameIcon;
    this.tvGameName = tvGameName;
    this.tvOfficialReply = tvOfficialReply;
    this.tvType = tvType;
  }

  @NonNull
  public static ItemMessageFeedback2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not resolved against a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMessageFeedback2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keep attachToParent false when an adapter attaches the view itself.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMessageFeedback2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Both inflate paths meet in inflateInternal with the same layout id, which picks the binding
    // object built for this layout.
    return ViewDataBinding.<ItemMessageFeedback2Binding>inflateInternal(inflater, R.layout.item_message_feedback2, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static ItemMessageFeedback2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemMessageFeedback2Binding>inflateInternal(inflater, R.layout.item_message_feedback2, null, false, component);
  }

  public static ItemMessageFeedback2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMessageFeedback2Binding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated item_message_feedback2 layout, since the lookup
    // goes by that id.
    return (ItemMessageFeedback2Binding)bind(component, view, R.layout.item_message_feedback2);
  }
}
