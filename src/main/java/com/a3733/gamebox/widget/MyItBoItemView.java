package com.a3733.gamebox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a3733.gamebox.bean.JBeanIndexExtra;

/**
 * The security-question row of the account forms: an icon and a text (the prompt, then the question
 * chosen), holding the question chosen.
 */
public class MyItBoItemView extends LinearLayout {

    private final ImageView icon;
    private final TextView tvContent;
    private JBeanIndexExtra.QuestionBean select;

    public MyItBoItemView(Context context) {
        this(context, null);
    }

    public MyItBoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        icon = new ImageView(context);
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tvContent = new TextView(context);
        addView(tvContent, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public ImageView getIcon() {
        return icon;
    }

    public TextView getTvContent() {
        return tvContent;
    }

    /** The question chosen, or null. */
    public JBeanIndexExtra.QuestionBean getSelect() {
        return select;
    }
}
