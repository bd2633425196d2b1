/*
 * Concrete binding for the praise item layout: mapBindings walks the inflated view tree into a
 * 23-slot array, and the static id table decides which slot each named view lands in. The
 * constructor then hands those slots to the superclass fields. The layout binds no variables and
 * observes no fields, so mDirtyFlags is the only state. invalidateAll sets it from the
 * constructor, requestRebind schedules executeBindings, executeBindings clears it, and
 * hasPendingBindings reads it under the same lock.
 */
package com.a3733.gamebox.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.a3733.gamebox.R;

public class ItemMsgCenterPraiseBindingImpl extends ItemMsgCenterPraiseBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slots 1 to 22 are used here and
        // slot 0 is read as the root in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.leftInfo, 1);
        sViewsWithIds.put(R.id.clSingle, 2);
        sViewsWithIds.put(R.id.ivSingleHead, 3);
        sViewsWithIds.put(R.id.tvSingleNickName, 4);
        sViewsWithIds.put(R.id.tvPraiseType, 5);
        sViewsWithIds.put(R.id.clMulti, 6);
        sViewsWithIds.put(R.id.ivMultiHead1, 7);
        sViewsWithIds.put(R.id.ivMultiHead2, 8);
        sViewsWithIds.put(R.id.tvMultiNickname, 9);
        sViewsWithIds.put(R.id.tvMultiPraiseCount, 10);
        sViewsWithIds.put(R.id.tvTime, 11);
        sViewsWithIds.put(R.id.redPoint, 12);
        sViewsWithIds.put(R.id.tzLayout, 13);
        sViewsWithIds.put(R.id.ivTzImage, 14);
        sViewsWithIds.put(R.id.ivTzNickname, 15);
        sViewsWithIds.put(R.id.ivTzContent, 16);
        sViewsWithIds.put(R.id.wzLayout, 17);
        sViewsWithIds.put(R.id.tvWzContent, 18);
        sViewsWithIds.put(R.id.tvWzCheckPic, 19);
        sViewsWithIds.put(R.id.llGame, 20);
        sViewsWithIds.put(R.id.ivGameIcon, 21);
        sViewsWithIds.put(R.id.tvGameName, 22);
    }
    // non-zero while bindings still need to be executed
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final android.widget.LinearLayout rootLayout;

    public ItemMsgCenterPraiseBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 23 passed here must cover every index in sViewsWithIds (up to 22) plus slot 0 for
        // the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    public ItemMsgCenterPraiseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not the index order: clMulti comes
        // first and is read from bindings[6] because sViewsWithIds maps R.id.clMulti to 6, then
        // clSingle from bindings[2]. Each cast throws ClassCastException if the layout view at
        // that id has another type, and the leading 0 is the count of observed local fields, none
        // here.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[7]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[8]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[16]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[20]
            , (android.view.View) bindings[12]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[18]
            , (androidx.cardview.widget.CardView) bindings[13]
            , (androidx.cardview.widget.CardView) bindings[17]
            );
        // Slot 0 is the layout root; the tag used to locate it during mapping is cleared, and
        // setRootTag then stores this binding on the passed root view.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Leaves bindings pending, so hasPendingBindings returns true until the scheduled
        // executeBindings has run.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags against the reads in hasPendingBindings and the reset in
        // executeBindings; 0x1 is the only flag bit this layout uses, so it stands for all
        // bindings.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Called outside the lock; it schedules executeBindings for later rather than running it
        // now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero value, including the field's initial -1, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout has no variables, so every id is reported as set while nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields there is no observable to react to, so no change ever triggers a
        // rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate; clearing the flag is the whole work, after
            // which hasPendingBindings returns false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
}
