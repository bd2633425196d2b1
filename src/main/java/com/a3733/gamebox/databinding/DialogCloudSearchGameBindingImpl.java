/*
 * Binds the cloud game search dialog layout to a CloudSearchGameDialog variable and wires five
 * clickable views to that dialog's click methods. The constructor maps the inflated view tree into
 * a 15-slot array, passes the slots to the superclass, clears binding tags and then invalidates,
 * so the first rebind always runs. setDialog stores the dialog, raises dirty bit 0x1 and requests
 * a rebind. executeBindings takes and clears the dirty bits under the lock, then attaches
 * listeners that forward to the current dialog, or null listeners when no dialog is set. Each
 * listener object is created once, on the first bind that has a dialog, and is reused on later
 * binds with its target swapped.
 */
package com.a3733.gamebox.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.a3733.gamebox.R;

public class DialogCloudSearchGameBindingImpl extends DialogCloudSearchGameBinding {

    /**
     * Null because the layout includes no other layouts, so mapBindings has no nested bindings to
     * create.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view IDs to array slots 6–14. Slots 0–5 are not listed here: mapBindings fills them
     * from the views' binding tags, which is why the constructor clears those tags afterwards.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvTitle, 6);
        sViewsWithIds.put(R.id.llRecordView, 7);
        sViewsWithIds.put(R.id.tvRecordTip, 8);
        sViewsWithIds.put(R.id.llSearch, 9);
        sViewsWithIds.put(R.id.etSearch, 10);
        sViewsWithIds.put(R.id.swipeRefreshLayout, 11);
        sViewsWithIds.put(R.id.emptyLayout, 12);
        sViewsWithIds.put(R.id.rvGame, 13);
        sViewsWithIds.put(R.id.rvSearchThink, 14);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    public OnClickListenerImpl clearClickListener;
    /**
     * Each listener field starts null. It is filled on the first bind that has a non-null dialog,
     * and later binds only repoint it at the current dialog through setValue.
     */
    public OnClickListenerImpl1 recordClickListener;
    public OnClickListenerImpl2 recordBackClickListener;
    public OnClickListenerImpl3 searchClickListener;
    public OnClickListenerImpl4 closeClickListener;

    public DialogCloudSearchGameBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the total slot count: root at 0, tagged views at 1–5 and ID-mapped views at 6–14.
        // Any slot index in the table must stay below it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    public DialogCloudSearchGameBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields because nothing observable is watched, which matches onFieldChange
        // always returning false. The casts must follow the superclass parameter order, not slot
        // order; for example, emptyLayout comes first from slot 12.
        super(bindingComponent, root, 0
            , (cn.luhaoming.libraries.widget.HMEmptyLayout) bindings[12]
            , (android.widget.EditText) bindings[10]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[9]
            , (cn.luhaoming.libraries.widget.HMRecyclerView) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (cn.luhaoming.libraries.widget.HMSwipeRefreshLayout) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        // Clears the binding tags that mapBindings used to find these five views and the root, so
        // the tags are not left on the views.
        this.ivClear.setTag(null);
        this.ivClose.setTag(null);
        this.ivRecordBack.setTag(null);
        this.llRecords.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvSearch.setTag(null);
        // Links this binding to the root view so that later lookups on that view return this
        // instance.
        setRootTag(root);
        // Forces an initial pass. With no dialog set yet, that pass gives all five views null
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites instead of OR-ing, but 0x2 still passes the 0x3 mask in
                // executeBindings. For example, setDialog followed by invalidateAll leaves 0x2,
                // and every listener is still rebound.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, 0x1 for a dialog change or 0x2 for a full invalidate, means a bind is
            // still due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // ID 6 is the same ID setDialog reports through notifyPropertyChanged. Any other ID
        // returns false so the caller knows the variable was not handled here.
        if (6 == variableId) {
            setDialog((com.a3733.cwbgamebox.widget.dialog.CloudSearchGameDialog) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Accepts null. A null dialog makes the next bind attach null listeners to all five views.
     */
    public void setDialog(@Nullable com.a3733.cwbgamebox.widget.dialog.CloudSearchGameDialog Dialog) {
        this.mDialog = Dialog;
        synchronized(this) {
            // OR keeps a pending 0x2 bit from a full invalidate.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setDialog call made during this bind
            // sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the field once so all five listeners are bound to the same dialog within this
        // pass.
        com.a3733.cwbgamebox.widget.dialog.CloudSearchGameDialog dialog = mDialog;
        OnClickListenerImpl dialogClickClearSearchAndroidViewViewOnClickListener = null;

        // Mask 0x3 covers both a dialog change (0x1) and a full invalidate (0x2).
        if ((dirtyFlags & 0x3L) != 0) {
            if (dialog != null) {
                // setValue returns the listener itself because the dialog here is non-null. With a
                // null dialog the local stays null.
                dialogClickClearSearchAndroidViewViewOnClickListener = ((this.clearClickListener == (null)) ? (this.clearClickListener = new OnClickListenerImpl()) : this.clearClickListener).setValue(dialog);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Every view gets its listener through AnyViewBinding.setClickNoFast, with null passed
            // when no dialog is set.
            com.a3733.cwbgamebox.widget.viewbinding.AnyViewBinding.setClickNoFast(this.ivClear, dialogClickClearSearchAndroidViewViewOnClickListener);
            // Applies the same lazy-create-and-retarget pattern inline for the close, record-back,
            // records and search views.
            com.a3733.cwbgamebox.widget.viewbinding.AnyViewBinding.setClickNoFast(this.ivClose, (((((dialog) != (null)) ? (((this.closeClickListener == (null)) ? (this.closeClickListener = new OnClickListenerImpl4()) : this.closeClickListener).setValue(dialog)) : (null)))));
            com.a3733.cwbgamebox.widget.viewbinding.AnyViewBinding.setClickNoFast(this.ivRecordBack, (((((dialog) != (null)) ? (((this.recordBackClickListener == (null)) ? (this.recordBackClickListener = new OnClickListenerImpl2()) : this.recordBackClickListener).setValue(dialog)) : (null)))));
            com.a3733.cwbgamebox.widget.viewbinding.AnyViewBinding.setClickNoFast(this.llRecords, (((((dialog) != (null)) ? (((this.recordClickListener == (null)) ? (this.recordClickListener = new OnClickListenerImpl1()) : this.recordClickListener).setValue(dialog)) : (null)))));
            com.a3733.cwbgamebox.widget.viewbinding.AnyViewBinding.setClickNoFast(this.tvSearch, (((((dialog) != (null)) ? (((this.searchClickListener == (null)) ? (this.searchClickListener = new OnClickListenerImpl3()) : this.searchClickListener).setValue(dialog)) : (null)))));
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The dialog that clicks forward to. It is replaced on every bind that has a dialog.
         */
        public com.a3733.cwbgamebox.widget.dialog.CloudSearchGameDialog value;
        public OnClickListenerImpl setValue(com.a3733.cwbgamebox.widget.dialog.CloudSearchGameDialog value) {
            this.value = value;
            // Returning null for a null dialog lets the caller hand the result straight to the
            // view as "no listener".
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to clickClearSearch. This instance is only handed out
            // after setValue got a non-null dialog.
            this.value.clickClearSearch(arg0);
        }
    }
    /**
     * Same pattern as OnClickListenerImpl, but clicks go to clickRecord. It is bound to llRecords.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        public com.a3733.cwbgamebox.widget.dialog.CloudSearchGameDialog value;
        public OnClickListenerImpl1 setValue(com.a3733.cwbgamebox.widget.dialog.CloudSearchGameDialog value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.clickRecord(arg0);
        }
    }
    /**
     * Same pattern, but clicks go to clickRecordBack. It is bound to ivRecordBack.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        public com.a3733.cwbgamebox.widget.dialog.CloudSearchGameDialog value;
        public OnClickListenerImpl2 setValue(com.a3733.cwbgamebox.widget.dialog.CloudSearchGameDialog value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.clickRecordBack(arg0);
        }
    }
    /**
     * Same pattern, but clicks go to clickSearch. It is bound to tvSearch.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        public com.a3733.cwbgamebox.widget.dialog.CloudSearchGameDialog value;
        public OnClickListenerImpl3 setValue(com.a3733.cwbgamebox.widget.dialog.CloudSearchGameDialog value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.clickSearch(arg0);
        }
    }
    /**
     * Same pattern, but clicks go to clickClose. It is bound to ivClose.
     */
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        public com.a3733.cwbgamebox.widget.dialog.CloudSearchGameDialog value;
        public OnClickListenerImpl4 setValue(com.a3733.cwbgamebox.widget.dialog.CloudSearchGameDialog value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.clickClose(arg0);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): dialog
        flag 1 (0x2L): null
    flag mapping end*/
}
