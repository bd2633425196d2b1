/*
 * Wires the comment-details layout to its binding. The constructor receives a 34-slot array filled
 * by mapBindings, casts each slot into its field and registers the included view_comment binding
 * as a child. Dirty state lives in mDirtyFlags, where bit 0x2 marks a full invalidation and bit
 * 0x1 a whole-object change of the child. invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings each also act on the child, so both rebind together.
 */
package com.a3733.gamebox.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import cn.luhaoming.libraries.widget.HMEmptyLayout;
import cn.luhaoming.libraries.widget.HMSwipeRefreshLayout;

import com.a3733.cwbgamebox.widget.CommentNicknameSuffixLayout;
import com.a3733.cwbgamebox.widget.ListHorizontalScrollView;
import com.a3733.cwbgamebox.widget.RichWebView;
import com.a3733.gamebox.R;
import com.a3733.gamebox.download.DownloadButton;
import com.google.android.material.appbar.AppBarLayout;

public class ActivityGameCommentDetailsBindingImpl extends ActivityGameCommentDetailsBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Sized to the 34 slots; the entry says the view in slot 0 holds one include of
        // view_comment, whose binding lands in slot 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(34);
        sIncludes.setIncludes(0, 
            new String[] {"view_comment"},
            new int[] {4},
            new int[] {R.layout.view_comment});
        // Ids fill slots 5 to 33. Slots 1 to 3 have no entry here and are found through their
        // binding tags instead, which is why the constructor clears those tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivMore, 5);
        sViewsWithIds.put(R.id.ivCollection, 6);
        sViewsWithIds.put(R.id.ivShare, 7);
        sViewsWithIds.put(R.id.swipeRefreshLayout, 8);
        sViewsWithIds.put(R.id.mAppBarLayout, 9);
        sViewsWithIds.put(R.id.ivAvatar, 10);
        sViewsWithIds.put(R.id.ivHeadSvip, 11);
        sViewsWithIds.put(R.id.tvNickname, 12);
        sViewsWithIds.put(R.id.suffixLayout, 13);
        sViewsWithIds.put(R.id.tvPlayTime, 14);
        sViewsWithIds.put(R.id.tvCommentTitle, 15);
        sViewsWithIds.put(R.id.richTextView, 16);
        sViewsWithIds.put(R.id.tvClickServer, 17);
        sViewsWithIds.put(R.id.tvTime, 18);
        sViewsWithIds.put(R.id.tvDevice, 19);
        sViewsWithIds.put(R.id.clGame, 20);
        sViewsWithIds.put(R.id.ivGameIcon, 21);
        sViewsWithIds.put(R.id.tvGameTitle, 22);
        sViewsWithIds.put(R.id.tvDescribe, 23);
        sViewsWithIds.put(R.id.hsvBottom, 24);
        sViewsWithIds.put(R.id.layoutTag, 25);
        sViewsWithIds.put(R.id.downloadBtn, 26);
        sViewsWithIds.put(R.id.tvTabCommentNum, 27);
        sViewsWithIds.put(R.id.tvPositiveOrder, 28);
        sViewsWithIds.put(R.id.tvReverseOrder, 29);
        sViewsWithIds.put(R.id.mHMEmptyLayout, 30);
        sViewsWithIds.put(R.id.tvBottomComment, 31);
        sViewsWithIds.put(R.id.tvReplyNum, 32);
        sViewsWithIds.put(R.id.tvLike, 33);
    }
    // views
    @NonNull
    public final LinearLayout mboundView0;
    @NonNull
    public final ConstraintLayout mboundView1;

    /**
     * -1 marks every bit dirty until invalidateAll in the constructor resets it to 0x2.
     */
    public long mDirtyFlags = -1L;

    public ActivityGameCommentDetailsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }
    public ActivityGameCommentDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves slot 0 for llBottom, matching the single case in
        // onFieldChange. Slots map by position, e.g. bindings[3] becomes bottomLayout and
        // bindings[2] becomes mCoordinatorLayout.
        super(bindingComponent, root, 1
            , (ConstraintLayout) bindings[3]
            , (ConstraintLayout) bindings[20]
            , (DownloadButton) bindings[26]
            , (ListHorizontalScrollView) bindings[24]
            , (ImageView) bindings[10]
            , (ImageView) bindings[6]
            , (ImageView) bindings[21]
            , (ImageView) bindings[11]
            , (ImageView) bindings[5]
            , (ImageView) bindings[7]
            , (LinearLayout) bindings[25]
            , (ViewCommentBinding) bindings[4]
            , (AppBarLayout) bindings[9]
            , (CoordinatorLayout) bindings[2]
            , (HMEmptyLayout) bindings[30]
            , (RichWebView) bindings[16]
            , (CommentNicknameSuffixLayout) bindings[13]
            , (HMSwipeRefreshLayout) bindings[8]
            , (TextView) bindings[31]
            , (TextView) bindings[17]
            , (TextView) bindings[15]
            , (TextView) bindings[23]
            , (TextView) bindings[19]
            , (TextView) bindings[22]
            , (TextView) bindings[33]
            , (TextView) bindings[12]
            , (TextView) bindings[14]
            , (TextView) bindings[28]
            , (TextView) bindings[32]
            , (TextView) bindings[29]
            , (TextView) bindings[27]
            , (TextView) bindings[18]
            );
        this.bottomLayout.setTag(null);
        // Makes this binding the container of the include, so rebind requests from the include are
        // routed through this one.
        setContainedBinding(this.llBottom);
        this.mCoordinatorLayout.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 from the child is replaced by the
                // full-rebind bit; for example 0x3 becomes 0x2.
                mDirtyFlags = 0x2L;
        }
        // The child is invalidated as well, so one full rebind covers both bindings.
        llBottom.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The child is consulted after this binding's lock is released, so only one lock is held
        // at a time.
        if (llBottom.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so the include follows the same lifecycle as this binding.
        llBottom.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only observed field, so any other slot falls through to false.
                return onChangeLlBottom((ViewCommentBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeLlBottom(ViewCommentBinding LlBottom, int fieldId) {
        // field id 0 means every field of the included binding changed
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x1 records the child change, and returning true asks the base class to
                    // schedule a rebind.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the child runs, so a change arriving during the pass sets a
            // fresh bit instead of being wiped.
            mDirtyFlags = 0;
        }
        // Runs the include's pending bindings as part of this pass.
        executeBindingsOn(llBottom);
    }
}
