/*
 * Concrete binding for the coupon dialog layout. The constructor looks up all 23 named views by ID
 * into a 24-slot array and hands them to the superclass. The layout has no variables or
 * expressions, so invalidateAll only raises one dirty bit and executeBindings only clears it
 * without touching any view. The root ConstraintLayout is kept in mboundView0 and linked to this
 * binding through setRootTag.
 */
package com.a3733.gamebox.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.a3733.gamebox.R;

public class DialogCouponDilateNewBindingImpl extends DialogCouponDilateNewBinding {

    /**
     * No included layouts, so mapBindings creates no nested bindings.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // IDs map to slots 1–23. Slot 0 is the root, which mapBindings finds by its binding tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivBg, 1);
        sViewsWithIds.put(R.id.line, 2);
        sViewsWithIds.put(R.id.ivTop, 3);
        sViewsWithIds.put(R.id.clBefore, 4);
        sViewsWithIds.put(R.id.tvAmountBefore, 5);
        sViewsWithIds.put(R.id.tvSymbolBefore, 6);
        sViewsWithIds.put(R.id.tvConditionBefore, 7);
        sViewsWithIds.put(R.id.ivAfter, 8);
        sViewsWithIds.put(R.id.tvTitleAfter, 9);
        sViewsWithIds.put(R.id.tvSymbolAfter, 10);
        sViewsWithIds.put(R.id.tvAmountAfter, 11);
        sViewsWithIds.put(R.id.tvConditionAfter, 12);
        sViewsWithIds.put(R.id.clBack, 13);
        sViewsWithIds.put(R.id.tvAmountBack, 14);
        sViewsWithIds.put(R.id.tvSymbolBack, 15);
        sViewsWithIds.put(R.id.tvConditionBack, 16);
        sViewsWithIds.put(R.id.ivArrow, 17);
        sViewsWithIds.put(R.id.ivArrowBack, 18);
        sViewsWithIds.put(R.id.tvCouponAmount, 19);
        sViewsWithIds.put(R.id.tvWarns, 20);
        sViewsWithIds.put(R.id.tvTips, 21);
        sViewsWithIds.put(R.id.tvSure, 22);
        sViewsWithIds.put(R.id.tvCancel, 23);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public DialogCouponDilateNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 24 slots are the root plus the 23 ID-mapped views. Adding a view to the table means
        // raising this count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    public DialogCouponDilateNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order rather than slot numbers. For example,
        // clBack comes first from slot 13 and tvWarns last from slot 20.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[18]
            , (com.a3733.gamebox.widget.BreathingScaleImageView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[20]
            );
        // The root comes from slot 0. Its binding tag is cleared once it has been found.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Links this binding to the root so later lookups on that view return this instance.
        setRootTag(root);
        // Sets the single dirty bit so hasPendingBindings reports true until the first
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag this binding uses.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True only between an invalidate and the next executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for any ID. The value passed in is not stored.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so nothing is ever reported as changed.
        return false;
    }

    @Override
    public void executeBindings() {
        // The only work is clearing the flag, which ends the pending state.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
