package com.a3733.gamebox.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a3733.gamebox.R;

/**
 * One row of a settings page: a title on the left and, on the right, a text, a switch or an arrow
 * (attributes title, rightText, showSwitch, showArrow).
 */
public class SettingItem extends LinearLayout {

    private final TextView tvTitle;
    private final TextView tvRight;
    private final CompoundButton switchRight;
    private final ImageView ivArrow;

    public SettingItem(Context context) {
        this(context, null);
    }

    public SettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_setting_item, this, true);
        tvTitle = findViewById(R.id.tvSettingTitle);
        tvRight = findViewById(R.id.tvSettingRight);
        switchRight = findViewById(R.id.switchSettingRight);
        ivArrow = findViewById(R.id.ivSettingArrow);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingItem);
        tvTitle.setText(a.getText(R.styleable.SettingItem_title));
        setRightText(a.getText(R.styleable.SettingItem_rightText));
        boolean showSwitch = a.getBoolean(R.styleable.SettingItem_showSwitch, false);
        boolean showArrow = a.getBoolean(R.styleable.SettingItem_showArrow, !showSwitch);
        a.recycle();

        switchRight.setVisibility(showSwitch ? View.VISIBLE : View.GONE);
        ivArrow.setVisibility(showArrow ? View.VISIBLE : View.GONE);
    }

    public TextView getTvRight() {
        return tvRight;
    }

    public CompoundButton getSwitchRight() {
        return switchRight;
    }

    public void setRightText(CharSequence text) {
        tvRight.setText(text);
    }
}
