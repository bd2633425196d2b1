/*
 * Abstract binding for the new-user comment item layout: it holds one final reference per view
 * with an id and offers static factories that either inflate that layout or bind an existing view.
 * Every inflate overload funnels into ViewDataBinding.inflateInternal with
 * R.layout.item_new_user_comment, and both bind overloads funnel into ViewDataBinding.bind with
 * the same layout id. Only the deprecated overloads name the layout constant; the others add
 * DataBindingUtil's default component and delegate. Subclasses must supply the views in the
 * constructor's parameter order.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.a3733.gamebox.R;
import com.a3733.gamebox.widget.NineView;

/**
 * Every field is final and assigned once in the constructor, so a view reference taken from a
 * binding stays the same for the binding's life.
 */
public abstract class ItemNewUserCommentBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout clOriginalContent;

  @NonNull
  public final CardView cvImage;

  @NonNull
  public final CardView cvOriginalContent;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivGameIcon;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivOriginalAvatar;

  @NonNull
  public final LinearLayout llGame;

  /**
   * nineView is typed as the app's NineView, so the layout must declare that class for a
   * subclass's cast to succeed.
   */
  @NonNull
  public final NineView nineView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvContentTitle;

  @NonNull
  public final TextView tvGameName;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvOriginalContent;

  @NonNull
  public final TextView tvOriginalNickname;

  @NonNull
  public final TextView tvOriginalReply;

  @NonNull
  public final TextView tvTime;

  public ItemNewUserCommentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout clOriginalContent, CardView cvImage, CardView cvOriginalContent,
      ImageView ivAvatar, ImageView ivGameIcon, ImageView ivImage, ImageView ivOriginalAvatar,
      LinearLayout llGame, NineView nineView, TextView tvContent, TextView tvContentTitle,
      TextView tvGameName, TextView tvNickname, TextView tvOriginalContent,
      TextView tvOriginalNickname, TextView tvOriginalReply, TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clOriginalContent = clOriginalContent;
    this.cvImage = cvImage;
    this.cvOriginalContent = cvOriginalContent;
    this.ivAvatar = ivAvatar;
    this.ivGameIcon = ivGameIcon;
    this.ivImage = ivImage;
    this.ivOriginalAvatar = ivOriginalAvatar;
    this.llGame = llGame;
    this.nineView = nineView;
    this.tvContent = tvContent;
    this.tvContentTitle = tvContentTitle;
    this.tvGameName = tvGameName;
    this.tvNickname = tvNickname;
    this.tvOriginalContent = tvOriginalContent;
    this.tvOriginalNickname = tvOriginalNickname;
    this.tvOriginalReply = tvOriginalReply;
    this.tvTime = tvTime;
  }

  /**
   * Inflates with the default component and no parent, so the root's layout parameters are not
   * resolved against a parent.
   */
  @NonNull
  public static ItemNewUserCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
/**
 * Passing the parent as viewGroup lets the root's layout parameters resolve against it;
 * attachToRoot true also adds the inflated view to that parent.
 */
@NonNull
  public static ItemNewUserCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
    return inflate(inflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the component as a plain Object; inflateInternal inflates R.layout.item_new_user_comment
   * and creates the binding for its root.
   */
  @Deprecated
  @NonNull
  public static ItemNewUserCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemNewUserCommentBinding>inflateInternal(inflater, R.layout.item_new_user_comment, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemNewUserCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with no parent and attachToRoot false.
    return ViewDataBinding.<ItemNewUserCommentBinding>inflateInternal(inflater, R.layout.item_new_user_comment, null, false, component);
  }

  /**
   * Binds a view already inflated from this layout, using the default component.
   */
  public static ItemNewUserCommentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemNewUserCommentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Passes the layout id along with the view, and the returned binding is cast to this type.
    return (ItemNewUserCommentBinding)bind(component, view, R.layout.item_new_user_comment);
  }
}
