/*
 * Finds the comment-reply item's views in one walk of the tree, hands them to the abstract
 * binding, then runs a binding cycle that has no variables to apply. The static table maps each
 * view id to a slot in the array that mapBindings fills, and slot 0 holds the root. The
 * constructor casts the slots into the parent's fields, records this binding on the root and marks
 * itself dirty, which requests one rebind. executeBindings only clears the dirty flag, so
 * hasPendingBindings reports true until that pass has run.
 */
package com.a3733.gamebox.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.a3733.gamebox.R;

public class ItemGameCommentReplyBindingImpl extends ItemGameCommentReplyBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    // No included layouts are merged into this item, so no include table is given to mapBindings.
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Each put pairs a view id with its slot, and the constructor reads the same slot numbers; for
    // example R.id.tvTime is placed in slot 8, and bindings[8] becomes tvTime.
    sViewsWithIds.put(R.id.ivAvatar, 1);
    sViewsWithIds.put(R.id.ivHeadSvip, 2);
    sViewsWithIds.put(R.id.tvNickname, 3);
    sViewsWithIds.put(R.id.llContent, 4);
    sViewsWithIds.put(R.id.tvContent, 5);
    sViewsWithIds.put(R.id.cvImage, 6);
    sViewsWithIds.put(R.id.ivImage, 7);
    sViewsWithIds.put(R.id.tvTime, 8);
    sViewsWithIds.put(R.id.tvReplyNum, 9);
    sViewsWithIds.put(R.id.tvLike, 10);
    sViewsWithIds.put(R.id.replyRecyclerView, 11);
    sViewsWithIds.put(R.id.tvExpand, 12);
    sViewsWithIds.put(R.id.llLoading, 13);
    sViewsWithIds.put(R.id.tvMessage, 14);
    sViewsWithIds.put(R.id.llSub, 15);
    sViewsWithIds.put(R.id.tvLandLord, 16);
    sViewsWithIds.put(R.id.suffixLayout, 17);
    sViewsWithIds.put(R.id.divideLine, 18);
  }

  public ItemGameCommentReplyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Uses 19 slots: slot 0 for the root plus the 18 ids in sViewsWithIds. A smaller count would
    // leave no room for slot 18, which is divideLine.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
  }
  public ItemGameCommentReplyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The arguments follow the parent constructor's order, not the slot order. clContent comes
    // from slot 0 because the root view is that ConstraintLayout.
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (androidx.cardview.widget.CardView) bindings[6]
        , (android.view.View) bindings[18]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.LinearLayout) bindings[13]
        , (android.widget.LinearLayout) bindings[15]
        , (androidx.recyclerview.widget.RecyclerView) bindings[11]
        , (com.a3733.cwbgamebox.widget.CommentNicknameSuffixLayout) bindings[17]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[16]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[14]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[8]
        );
    // Clears the root's view tag; setRootTag on the next line then records this binding on the
    // root.
    this.clContent.setTag(null);
    setRootTag(root);
    // Starts the first binding pass. This also replaces the all-ones initial value of mDirtyFlags
    // with the single flag.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0 is the only flag used here; any nonzero value means a pass is pending.
        mDirtyFlags = 0x1L;
    }
    // Schedules executeBindings rather than running it at once, so several invalidations close
    // together end in one pass.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are watched, since the local field count is 0, so a change never asks
    // for a rebind.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // No variable is kept; the value passed in is dropped.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // There is nothing to push into the views, so clearing the flag is the whole pass, and
      // hasPendingBindings then returns false.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
}
