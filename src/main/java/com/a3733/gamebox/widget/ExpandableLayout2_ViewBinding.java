/*
 * Wires an ExpandableLayout2 to its child views. The two-argument constructor looks up each
 * required id under a root view, casts it where the field has a concrete type, and stores it in
 * the matching public field of the target. unbind clears those fields so the target stops holding
 * the views.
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

public class ExpandableLayout2_ViewBinding implements Unbinder {

    public ExpandableLayout2 target;

    @UiThread
    public ExpandableLayout2_ViewBinding(ExpandableLayout2 target) {
        // The target doubles as the root view, so every id must sit inside the layout's own
        // hierarchy.
        this(target, target);
    }

    @UiThread
    public ExpandableLayout2_ViewBinding(ExpandableLayout2 target, View view) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.layoutTag = Utils.findRequiredViewAsType(view, R.id.layoutTag, "field 'layoutTag'", LinearLayout.class);
        target.tagGroup = Utils.findRequiredViewAsType(view, R.id.tagGroup, "field 'tagGroup'", TagGroup.class);
        target.tvNote = Utils.findRequiredViewAsType(view, R.id.tvNote, "field 'tvNote'", TextView.class);
        // The fully qualified name picks the library's ExpandableTextView, not the widget of the
        // same name in this package.
        target.etv = Utils.findRequiredViewAsType(view, R.id.etv, "field 'etv'",
                com.ms.square.android.expandabletextview.ExpandableTextView.class);
        target.lineHorLighterGray = Utils.findRequiredView(view, R.id.lineHorLighterGray, "field 'lineHorLighterGray'");
        target.layoutHint = Utils.findRequiredView(view, R.id.layoutHint, "field 'layoutHint'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ExpandableLayout2 target = this.target;
        // The target is dropped before the fields are cleared, so a second unbind call throws here
        // instead of silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.layoutTag = null;
        target.tagGroup = null;
        target.tvNote = null;
        target.etv = null;
        target.lineHorLighterGray = null;
        target.layoutHint = null;
    }
}
