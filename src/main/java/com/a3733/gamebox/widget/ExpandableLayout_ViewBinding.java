/*
 * Binds the child views of an ExpandableLayout. The two-argument constructor resolves every
 * required id under the given root and writes each view into the target's public fields, casting
 * where the field has a concrete type; the other views are stored as plain View. A missing id
 * makes the lookup throw, so the inflated layout must contain every id listed. unbind nulls the
 * fields again and releases the target, and it may be called only once.
 */
package com.a3733.gamebox.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.luhaoming.libraries.widget.TagGroup;

import com.a3733.gamebox.R;

public class ExpandableLayout_ViewBinding implements Unbinder {

    public ExpandableLayout target;

    @UiThread
    public ExpandableLayout_ViewBinding(ExpandableLayout target) {
        // Passing the target as the root means the lookups search the layout's own children.
        this(target, target);
    }

    @UiThread
    public ExpandableLayout_ViewBinding(ExpandableLayout target, View view) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvFrom = Utils.findRequiredViewAsType(view, R.id.tvFrom, "field 'tvFrom'", TextView.class);
        target.viewSpace = Utils.findRequiredView(view, R.id.viewSpace, "field 'viewSpace'");
        target.itemRight = Utils.findRequiredView(view, R.id.itemRight, "field 'itemRight'");
        target.layoutTag = Utils.findRequiredViewAsType(view, R.id.layoutTag, "field 'layoutTag'", LinearLayout.class);
        target.tagGroup = Utils.findRequiredViewAsType(view, R.id.tagGroup, "field 'tagGroup'", TagGroup.class);
        target.tvNote = Utils.findRequiredViewAsType(view, R.id.tvNote, "field 'tvNote'", TextView.class);
        // The fully qualified name selects the library's ExpandableTextView rather than the widget
        // class in this package.
        target.etv = Utils.findRequiredViewAsType(view, R.id.etv, "field 'etv'",
                com.ms.square.android.expandabletextview.ExpandableTextView.class);
        target.lineHorLighterGray = Utils.findRequiredView(view, R.id.lineHorLighterGray, "field 'lineHorLighterGray'");
        target.layoutTop = Utils.findRequiredView(view, R.id.layoutTop, "field 'layoutTop'");
        target.layoutHint = Utils.findRequiredView(view, R.id.layoutHint, "field 'layoutHint'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ExpandableLayout target = this.target;
        // Because the target is cleared first, a repeated unbind fails here rather than clearing
        // the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvFrom = null;
        target.viewSpace = null;
        target.itemRight = null;
        target.layoutTag = null;
        target.tagGroup = null;
        target.tvNote = null;
        target.etv = null;
        target.lineHorLighterGray = null;
        target.layoutTop = null;
        target.layoutHint = null;
    }
}
