/*
 * Holds typed references to the views of the comment-reply item layout, plus static entry points
 * that either inflate that layout or attach to a view already inflated from it. Every inflate
 * overload ends in inflateInternal with R.layout.item_game_comment_reply. Both bind overloads end
 * in ViewDataBinding.bind with the same layout id, so that id is what ties this type to its views.
 * Overloads that take no component fill it in from DataBindingUtil.getDefaultComponent(). The view
 * fields are final and set only in the constructor, which ItemGameCommentReplyBindingImpl calls
 * after finding each view.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.a3733.cwbgamebox.widget.CommentNicknameSuffixLayout;
import com.a3733.gamebox.R;

/**
 * Abstract so that callers hold this type while ItemGameCommentReplyBindingImpl does the view
 * lookup and the binding cycle.
 */
public abstract class ItemGameCommentReplyBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final CardView cvImage;

  @NonNull
  public final View divideLine;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivHeadSvip;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llLoading;

  @NonNull
  public final LinearLayout llSub;

  @NonNull
  public final RecyclerView replyRecyclerView;

  /**
   * Typed as the app's own CommentNicknameSuffixLayout, so that class's methods are reachable here
   * without a cast.
   */
  @NonNull
  public final CommentNicknameSuffixLayout suffixLayout;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvExpand;

  @NonNull
  public final TextView tvLandLord;

  @NonNull
  public final TextView tvLike;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvReplyNum;

  @NonNull
  public final TextView tvTime;

  /**
   * Each view arrives already found and cast by the subclass. _localFieldCount is how many
   * observable fields the binding watches; ItemGameCommentReplyBindingImpl passes 0.
   */
  public ItemGameCommentReplyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clContent, CardView cvImage, View divideLine, ImageView ivAvatar,
      ImageView ivHeadSvip, ImageView ivImage, LinearLayout llContent, LinearLayout llLoading,
      LinearLayout llSub, RecyclerView replyRecyclerView, CommentNicknameSuffixLayout suffixLayout,
      TextView tvContent, TextView tvExpand, TextView tvLandLord, TextView tvLike,
      TextView tvMessage, TextView tvNickname, TextView tvReplyNum, TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clContent = clContent;
    this.cvImage = cvImage;
    this.divideLine = divideLine;
    this.ivAvatar = ivAvatar;
    this.ivHeadSvip = ivHeadSvip;
    this.ivImage = ivImage;
    this.llContent = llContent;
    this.llLoading = llLoading;
    this.llSub = llSub;
    this.replyRecyclerView = replyRecyclerView;
    this.suffixLayout = suffixLayout;
    this.tvContent = tvContent;
    this.tvExpand = tvExpand;
    this.tvLandLord = tvLandLord;
    this.tvLike = tvLike;
    this.tvMessage = tvMessage;
    this.tvNickname = tvNickname;
    this.tvReplyNum = tvReplyNum;
    this.tvTime = tvTime;
  }

  @NonNull
  public static ItemGameCommentReplyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes from the XML are not resolved
    // against any container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemGameCommentReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Pass attachToParent as false when a RecyclerView adapter adds the view itself; the parent
    // still supplies layout params for the root.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemGameCommentReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Every inflate path ends here or in the two-argument form below, each giving inflateInternal
    // the same layout id, from which the matching binding object is built.
    return ViewDataBinding.<ItemGameCommentReplyBinding>inflateInternal(inflater, R.layout.item_game_comment_reply, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static ItemGameCommentReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemGameCommentReplyBinding>inflateInternal(inflater, R.layout.item_game_comment_reply, null, false, component);
  }

  public static ItemGameCommentReplyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemGameCommentReplyBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated item_game_comment_reply layout, because the lookup
    // goes by that layout id.
    return (ItemGameCommentReplyBinding)bind(component, view, R.layout.item_game_comment_reply);
  }
}
