/*
 * Gives typed access to the 22 views of the item_msg_center_praise layout, plus static ways to
 * inflate that layout or bind a root view already inflated from it. The layout carries two pairs
 * of alternative containers, clSingle and clMulti, and tzLayout and wzLayout, all held here so the
 * caller can work on either of each pair. Inflate overloads without a component use
 * DataBindingUtil.getDefaultComponent() and end in inflateInternal with this layout's id. Both
 * bind overloads end in ViewDataBinding.bind with the same id. Every field is final and set only
 * in the constructor.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.a3733.gamebox.R;
import com.google.android.material.imageview.ShapeableImageView;

public abstract class ItemMsgCenterPraiseBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clMulti;

  @NonNull
  public final ConstraintLayout clSingle;

  @NonNull
  public final ImageView ivGameIcon;

  @NonNull
  public final ImageView ivMultiHead1;

  /**
   * Typed as ShapeableImageView, unlike ivMultiHead1, so shape and stroke setters from that class
   * are available here without a cast.
   */
  @NonNull
  public final ShapeableImageView ivMultiHead2;

  @NonNull
  public final ImageView ivSingleHead;

  /**
   * Holds a TextView, so text setters apply to it.
   */
  @NonNull
  public final TextView ivTzContent;

  @NonNull
  public final ImageView ivTzImage;

  /**
   * Holds a TextView, so text setters apply to it.
   */
  @NonNull
  public final TextView ivTzNickname;

  @NonNull
  public final FrameLayout leftInfo;

  @NonNull
  public final LinearLayout llGame;

  @NonNull
  public final View redPoint;

  @NonNull
  public final TextView tvGameName;

  @NonNull
  public final TextView tvMultiNickname;

  @NonNull
  public final TextView tvMultiPraiseCount;

  @NonNull
  public final TextView tvPraiseType;

  @NonNull
  public final TextView tvSingleNickName;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvWzCheckPic;

  @NonNull
  public final TextView tvWzContent;

  /**
   * Both card containers are plain CardView fields.
   */
  @NonNull
  public final CardView tzLayout;

  @NonNull
  public final CardView wzLayout;

  /**
   * Views must be passed in exactly this order, since each argument is stored in the field of the
   * same position and several share a type, so a swap would compile but point fields at the wrong
   * views.
   */
  public ItemMsgCenterPraiseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clMulti, ConstraintLayout clSingle, ImageView ivGameIcon,
      ImageView ivMultiHead1, ShapeableImageView ivMultiHead2, ImageView ivSingleHead,
      TextView ivTzContent, ImageView ivTzImage, TextView ivTzNickname, FrameLayout leftInfo,
      LinearLayout llGame, View redPoint, TextView tvGameName, TextView tvMultiNickname,
      TextView tvMultiPraiseCount, TextView tvPraiseType, TextView tvSingleNickName, TextView tvTime,
      TextView tvWzCheckPic, TextView tvWzContent, CardView tzLayout, CardView wzLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clMulti = clMulti;
    this.clSingle = clSingle;
    this.ivGameIcon = ivGameIcon;
    this.ivMultiHead1 = ivMultiHead1;
    this.ivMultiHead2 = ivMultiHead2;
    this.ivSingleHead = ivSingleHead;
    this.ivTzContent = ivTzContent;
    this.ivTzImage = ivTzImage;
    this.ivTzNickname = ivTzNickname;
    this.leftInfo = leftInfo;
    this.llGame = llGame;
    this.redPoint = redPoint;
    this.tvGameName = tvGameName;
    this.tvMultiNickname = tvMultiNickname;
    this.tvMultiPraiseCount = tvMultiPraiseCount;
    this.tvPraiseType = tvPraiseType;
    this.tvSingleNickName = tvSingleNickName;
    this.tvTime = tvTime;
    this.tvWzCheckPic = tvWzCheckPic;
    this.tvWzContent = tvWzContent;
    this.tzLayout = tzLayout;
    this.wzLayout = wzLayout;
  }

  @NonNull
  public static ItemMsgCenterPraiseBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from the XML are not applied against a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMsgCenterPraiseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keep attachToParent false when an adapter attaches the view itself; the parent still
    // supplies layout params.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMsgCenterPraiseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Every inflate path ends in inflateInternal with this layout id, which picks the binding
    // object built for this layout.
    return ViewDataBinding.<ItemMsgCenterPraiseBinding>inflateInternal(inflater, R.layout.item_msg_center_praise, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static ItemMsgCenterPraiseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form, with no parent and no attaching.
    return ViewDataBinding.<ItemMsgCenterPraiseBinding>inflateInternal(inflater, R.layout.item_msg_center_praise, null, false, component);
  }

  public static ItemMsgCenterPraiseBinding bind(@NonNull View view) {
    // Fills in the default component and defers to the two-argument bind.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMsgCenterPraiseBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated item_msg_center_praise layout, because the lookup
    // goes by that layout id.
    return (ItemMsgCenterPraiseBinding)bind(component, view, R.layout.item_msg_center_praise);
  }
}
