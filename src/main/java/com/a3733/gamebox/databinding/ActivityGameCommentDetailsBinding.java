/*
 * Holds typed references to the views of the activity_game_comment_details layout, so screens can
 * reach them without id lookups. Among them is a nested ViewCommentBinding for the included
 * comment layout. A concrete subclass resolves each view and passes it to the constructor, which
 * only stores it. Callers get an instance through the static inflate and bind methods. The
 * overloads without a component fill in DataBindingUtil's default component and delegate to the
 * ones that take one, which call ViewDataBinding with this layout's resource id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.luhaoming.libraries.widget.HMEmptyLayout;
import cn.luhaoming.libraries.widget.HMSwipeRefreshLayout;

import com.a3733.cwbgamebox.widget.CommentNicknameSuffixLayout;
import com.a3733.cwbgamebox.widget.ListHorizontalScrollView;
import com.a3733.cwbgamebox.widget.RichWebView;
import com.a3733.gamebox.R;
import com.a3733.gamebox.download.DownloadButton;
import com.google.android.material.appbar.AppBarLayout;

public abstract class ActivityGameCommentDetailsBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final ConstraintLayout clGame;

  @NonNull
  public final DownloadButton downloadBtn;

  @NonNull
  public final ListHorizontalScrollView hsvBottom;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivCollection;

  @NonNull
  public final ImageView ivGameIcon;

  @NonNull
  public final ImageView ivHeadSvip;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final LinearLayout layoutTag;

  /**
   * A binding, not a view: the included comment layout's own views are reached through this
   * object, and the subclass observes it as local field 0.
   */
  @NonNull
  public final ViewCommentBinding llBottom;

  @NonNull
  public final AppBarLayout mAppBarLayout;

  @NonNull
  public final CoordinatorLayout mCoordinatorLayout;

  @NonNull
  public final HMEmptyLayout mHMEmptyLayout;

  @NonNull
  public final RichWebView richTextView;

  @NonNull
  public final CommentNicknameSuffixLayout suffixLayout;

  @NonNull
  public final HMSwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvBottomComment;

  @NonNull
  public final TextView tvClickServer;

  @NonNull
  public final TextView tvCommentTitle;

  @NonNull
  public final TextView tvDescribe;

  @NonNull
  public final TextView tvDevice;

  @NonNull
  public final TextView tvGameTitle;

  @NonNull
  public final TextView tvLike;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvPlayTime;

  @NonNull
  public final TextView tvPositiveOrder;

  @NonNull
  public final TextView tvReplyNum;

  @NonNull
  public final TextView tvReverseOrder;

  @NonNull
  public final TextView tvTabCommentNum;

  @NonNull
  public final TextView tvTime;

  /**
   * Parameters are positional and many share a type (fourteen TextViews, six ImageViews), so the
   * subclass must pass them in exactly this order; a swapped argument still compiles but stores
   * the wrong view. _localFieldCount tells the base class how many observable slots to track.
   */
  public ActivityGameCommentDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout bottomLayout, ConstraintLayout clGame,
      DownloadButton downloadBtn, ListHorizontalScrollView hsvBottom, ImageView ivAvatar,
      ImageView ivCollection, ImageView ivGameIcon, ImageView ivHeadSvip, ImageView ivMore,
      ImageView ivShare, LinearLayout layoutTag, ViewCommentBinding llBottom,
      AppBarLayout mAppBarLayout, CoordinatorLayout mCoordinatorLayout,
      HMEmptyLayout mHMEmptyLayout, RichWebView richTextView, CommentNicknameSuffixLayout suffixLayout,
      HMSwipeRefreshLayout swipeRefreshLayout, TextView tvBottomComment, TextView tvClickServer,
      TextView tvCommentTitle, TextView tvDescribe, TextView tvDevice, TextView tvGameTitle,
      TextView tvLike, TextView tvNickname, TextView tvPlayTime, TextView tvPositiveOrder,
      TextView tvReplyNum, TextView tvReverseOrder, TextView tvTabCommentNum, TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomLayout = bottomLayout;
    this.clGame = clGame;
    this.downloadBtn = downloadBtn;
    this.hsvBottom = hsvBottom;
    this.ivAvatar = ivAvatar;
    this.ivCollection = ivCollection;
    this.ivGameIcon = ivGameIcon;
    this.ivHeadSvip = ivHeadSvip;
    this.ivMore = ivMore;
    this.ivShare = ivShare;
    this.layoutTag = layoutTag;
    this.llBottom = llBottom;
    this.mAppBarLayout = mAppBarLayout;
    this.mCoordinatorLayout = mCoordinatorLayout;
    this.mHMEmptyLayout = mHMEmptyLayout;
    this.richTextView = richTextView;
    this.suffixLayout = suffixLayout;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvBottomComment = tvBottomComment;
    this.tvClickServer = tvClickServer;
    this.tvCommentTitle = tvCommentTitle;
    this.tvDescribe = tvDescribe;
    this.tvDevice = tvDevice;
    this.tvGameTitle = tvGameTitle;
    this.tvLike = tvLike;
    this.tvNickname = tvNickname;
    this.tvPlayTime = tvPlayTime;
    this.tvPositiveOrder = tvPositiveOrder;
    this.tvReplyNum = tvReplyNum;
    this.tvReverseOrder = tvReverseOrder;
    this.tvTabCommentNum = tvTabCommentNum;
    this.tvTime = tvTime;
  }

  @NonNull
  public static ActivityGameCommentDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the component-taking overload with DataBindingUtil's default component; the
    // inflated view is not attached to any parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityGameCommentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGameCommentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout resource id decides which view tree is inflated and which binding class is
    // produced for it.
    return ViewDataBinding.<ActivityGameCommentDetailsBinding>inflateInternal(inflater, R.layout.activity_game_comment_details, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityGameCommentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the view gets no parent layout parameters and stays detached
    // until the caller adds it.
    return ViewDataBinding.<ActivityGameCommentDetailsBinding>inflateInternal(inflater, R.layout.activity_game_comment_details, null, false, component);
  }

  public static ActivityGameCommentDetailsBinding bind(@NonNull View view) {
    // For a view already inflated from this layout, such as an activity's content view; it binds
    // with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityGameCommentDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id lets the binding mapper pick the matching implementation for the view, and the
    // cast narrows the base type it returns.
    return (ActivityGameCommentDetailsBinding)bind(component, view, R.layout.activity_game_comment_details);
  }
}
