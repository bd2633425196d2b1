package com.a3733.gamebox.widget.styleedittext.style;

import android.text.Editable;
import android.view.View;

import com.a3733.gamebox.widget.styleedittext.StyleEditText;

/**
 * 编辑框的一种样式(粗体、图片…), 由 {@link StyleEditText#bindView} 绑定到工具栏上的按钮: 点按钮即
 * {@link #onClick()}; 按钮的选中状态表示光标处的文字是否带这种样式。
 */
public abstract class HMBaseStyle {

    /**
     * Both fields are null until attach is called. Subclasses check them before use.
     */
    protected StyleEditText editText;
    protected View view;

    /** 绑定到编辑框和它的按钮 */
    public void attach(StyleEditText editText, View view) {
        this.editText = editText;
        this.view = view;
    }

    /** 按钮被点击 */
    public abstract void onClick();

    /** 编辑框的选择范围变了 */
    public void onSelectionChanged(int start, int end) {
    }

    /** 编辑框里 [start, end) 处新输入了文字 */
    public void onTextInserted(Editable text, int start, int end) {
    }

    /**
     * The checked state lives only in the bound button's selected flag. A style with no button is
     * never checked.
     */
    public boolean isChecked() {
        return view != null && view.isSelected();
    }

    public void setChecked(boolean checked) {
        if (view != null) {
            view.setSelected(checked);
        }
    }
}
