/*
 * Concrete binding for layout_myself_assets: mapBindings walks the inflated tree into a 21-slot
 * array, placing each named view at the slot given by the static id table. The constructor hands
 * the slots to the superclass fields in their alphabetical order. The layout has no variables or
 * observed fields, so mDirtyFlags is the only state. invalidateAll marks it from the constructor,
 * requestRebind schedules executeBindings, executeBindings clears it, and hasPendingBindings reads
 * it.
 */
package com.a3733.gamebox.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.a3733.gamebox.R;

public class LayoutMyselfAssetsBindingImpl extends LayoutMyselfAssetsBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Twenty ids take slots 1 to 20; slot 0 is left for the root LinearLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.zcGuide, 1);
        sViewsWithIds.put(R.id.tvAssets, 2);
        sViewsWithIds.put(R.id.tvRecharge, 3);
        sViewsWithIds.put(R.id.llPtb, 4);
        sViewsWithIds.put(R.id.tvPtb, 5);
        sViewsWithIds.put(R.id.tvPtbTip, 6);
        sViewsWithIds.put(R.id.line, 7);
        sViewsWithIds.put(R.id.llCoupon, 8);
        sViewsWithIds.put(R.id.tvCouponNum, 9);
        sViewsWithIds.put(R.id.line1, 10);
        sViewsWithIds.put(R.id.llGold, 11);
        sViewsWithIds.put(R.id.tvGoldNum, 12);
        sViewsWithIds.put(R.id.line2, 13);
        sViewsWithIds.put(R.id.clSqk, 14);
        sViewsWithIds.put(R.id.ivSqkBg, 15);
        sViewsWithIds.put(R.id.tvSqk, 16);
        sViewsWithIds.put(R.id.tvSqkDay, 17);
        sViewsWithIds.put(R.id.ivSqk, 18);
        sViewsWithIds.put(R.id.tvSqkCoin, 19);
        sViewsWithIds.put(R.id.tvAd, 20);
    }
    // non-zero while bindings still need to be executed
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final android.widget.LinearLayout rootLayout;

    public LayoutMyselfAssetsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 is the highest slot, 20, plus one for the root at slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    public LayoutMyselfAssetsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // clSqk, the first parameter, comes from bindings[14] because R.id.clSqk maps to 14, and
        // zcGuide, the last, from bindings[1]. tvRecharge is cast to MyHmyCardView, and a layout
        // view whose type differs from its cast throws ClassCastException.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[15]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[13]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (com.a3733.lib_hmycloud.view.MyHmyCardView) bindings[3]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[17]
            , (android.view.View) bindings[1]
            );
        // Slot 0 is the root LinearLayout; the tag used to locate it is cleared and setRootTag
        // then stores this binding on root.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Leaves bindings pending so the first scheduled pass runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One flag bit covers the whole layout; the lock pairs with the read in
                // hasPendingBindings and the reset in executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Non-zero, including the field's initial -1, means a pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables, so every id is reported as set and nothing is kept.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so this never asks for a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Resetting the flag is all the pass does, since no view values are bound here.
            mDirtyFlags = 0;
        }
    }
}
