package com.a3733.gamebox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.luhaoming.libraries.widget.TagGroup;

import com.a3733.gamebox.R;

/**
 * A section of a game's introduction: its title and source, tags, a note and a text that
 * expands on a tap; its views are bound by {@link ExpandableLayout_ViewBinding}.
 */
public class ExpandableLayout extends LinearLayout {

    /**
     * Package-private rather than private, because the generated ExpandableLayout_ViewBinding
     * assigns these fields directly.
     */
    TextView tvTitle;
    TextView tvFrom;
    View viewSpace;
    View itemRight;
    LinearLayout layoutTag;
    TagGroup tagGroup;
    TextView tvNote;
    com.ms.square.android.expandabletextview.ExpandableTextView etv;
    View lineHorLighterGray;
    View layoutTop;
    View layoutHint;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.layout_expandable, this);
        // The fields stay null until this call, which must follow inflate so the views exist.
        ButterKnife.bind(this);
    }
}
