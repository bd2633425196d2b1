/*
 * Shows a row of category choices: an optional fixed button at the start, then a horizontally
 * scrolling RadioGroup built from a list of id/title beans. Because the fixed button sits outside
 * the group, the two listeners keep them exclusive by hand. Checking the fixed button clears the
 * group and scrolls back to the start, and clearing the group checks the fixed button. Each
 * selection stores its bean in selectedTitle and notifies the category listener only when a
 * different bean object is picked. check and checkName select from outside by id or by title.
 */
package com.a3733.gamebox.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.IdRes;

import cn.luhaoming.libraries.util.DisplayUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanIdTitle;

import java.util.List;

public class GameCateLayout extends LinearLayout implements RadioGroup.OnCheckedChangeListener {

    public RadioGroup radioGroup;
    public HorizontalScrollView scrollView; // 水平滚动视图
    public RadioButton fixedButton; // 固定选项
    /**
     * Last bean reported to the listener; it is compared by reference, so picking the same bean
     * object again is not reported.
     */
    public BeanIdTitle selectedTitle;

    public GameCateLayout(Context context) {
        this(context, null);
    }

    public GameCateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Reads the fixed button's tag without a null check, so setFixed must have run first. When no
     * button matches the id, the current check stays.
     */
    public void check(String id) {
        BeanIdTitle title = (BeanIdTitle) fixedButton.getTag();
        if (id.equals(title.getId())) {
            fixedButton.setChecked(true);
            radioGroup.clearCheck();
        } else {
            int childCount = radioGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = radioGroup.getChildAt(i);
                title = (BeanIdTitle) child.getTag();
                if (title != null && title.getId().equals(id)) {
                    radioGroup.check(child.getId());
                    break;
                }
            }
        }
    }

    /**
     * The fixed button wins when the name contains its title. Otherwise the first group child
     * whose title equals or is contained in the name is checked; for example, the name "Role RPG"
     * picks a child titled "RPG".
     */
    public String checkName(String name) {
        BeanIdTitle title = (BeanIdTitle) fixedButton.getTag();
        if (name.contains(title.getTitle())) {
            fixedButton.setChecked(true);
            radioGroup.clearCheck();
            return title.getId();
        } else {
            int childCount = radioGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = radioGroup.getChildAt(i);
                title = (BeanIdTitle) child.getTag();
                if (title != null) {
                    if (title.getTitle().equals(name) || name.contains(title.getTitle())) {
                        radioGroup.check(child.getId());
                        return title.getId();
                    }
                }
            }
        }
        // No match: clearing the group also checks the fixed button through onCheckedChanged, and
        // "0" is returned as the id.
        radioGroup.clearCheck();
        return "0";
    }

    public final RadioButton createCateButton(BeanIdTitle tag, int index) {
        int space = DisplayUtils.dp2px(10);
        RadioButton radioButton = new RadioButton(getContext());
        // Ids start at 1, so child i has id i+1; onCheckedChanged relies on this to reach the
        // child with getChildAt(checkedId - 1), and no button takes -1, which RadioGroup uses for
        // no selection.
        radioButton.setId(index + 1); // 给每个按钮设置ID用于识别
        radioButton.setPadding(space, 0, space, 0);
        radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT)); // 去除默认样式
        radioButton.setBackgroundResource(R.drawable.selector_white_radius100);
        radioButton.setCompoundDrawables(null, null, null, null);

        if (tag != null) {
            radioButton.setText(tag.getTitle());
            radioButton.setTag(tag);
        }

        radioButton.setTextColor(getResources().getColorStateList(R.color.selector_black_main));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams.topMargin = layoutParams.bottomMargin = space / 3;
        layoutParams.leftMargin = space / 2;
        radioButton.setLayoutParams(layoutParams);
        return radioButton;
    }

    public final void initViews() {
        setOrientation(HORIZONTAL);

        int space = DisplayUtils.dp2px(10);
        fixedButton = createCateButton(null, 0); // 创建固定选项
        fixedButton.setVisibility(GONE);
        fixedButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The whole reaction, including clearing the group and scrolling, only runs when a
                // listener is set.
                if (isChecked && cateListener != null) {
                    radioGroup.clearCheck();
                    scrollView.smoothScrollTo(0, 0);
                    BeanIdTitle beanIdTitle = (BeanIdTitle) fixedButton.getTag();
                    if (selectedTitle == beanIdTitle) {
                        return;
                    }
                    selectedTitle = beanIdTitle;
                    cateListener.onCateSelected(selectedTitle);
                }
            }
        });
        LayoutParams fixedLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        fixedLP.leftMargin = space / 2;
        fixedLP.topMargin = fixedLP.bottomMargin = space / 3;
        addView(fixedButton, fixedLP);

        // 创建滚动视图
        scrollView = new HorizontalScrollView(getContext());
        scrollView.setHorizontalScrollBarEnabled(false); // 隐藏滚动条
        LayoutParams scrollParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        addView(scrollView, scrollParams);

        // 创建RadioGroup
        radioGroup = new RadioGroup(getContext());
        radioGroup.setOrientation(HORIZONTAL);
        radioGroup.setOnCheckedChangeListener(this);
        LayoutParams rgParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        scrollView.addView(radioGroup, rgParams);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // An id of -1 means the group was cleared, so the fixed button becomes the checked choice;
        // any other id unchecks it.
        fixedButton.setChecked(checkedId == -1);
        if (checkedId == -1) return;
        View child = radioGroup.getChildAt(checkedId - 1);
        if (child != null) {
            int center = child.getLeft();
            // Scrolls so the selected button's left edge reaches the start of the visible strip,
            // as far as the scroll range allows.
            scrollView.smoothScrollTo(center, 0);
            BeanIdTitle beanIdTitle = (BeanIdTitle) child.getTag();
            if (selectedTitle == beanIdTitle) {
                return;
            }
            selectedTitle = beanIdTitle;
            if (cateListener != null) {
                cateListener.onCateSelected(selectedTitle);
            }
        }
    }

    /**
     * Replaces every group button with one per bean in list order; selectedTitle is left as it
     * was.
     */
    public void setCate(List<BeanIdTitle> cateList) {
        radioGroup.removeAllViews();
        int size = cateList.size();
        for (int i = 0; i < size; i++) {
            BeanIdTitle tag = cateList.get(i);
            View radioButton = createCateButton(tag, i);
            radioGroup.addView(radioButton);
        }
    }

    /**
     * Also makes the fixed button visible, since it starts hidden.
     */
    public void setFixed(BeanIdTitle beanIdTitle) {
        fixedButton.setText(beanIdTitle.getTitle());
        fixedButton.setTag(beanIdTitle);
        fixedButton.setVisibility(VISIBLE);
    }

    public OnCateSelectedListener cateListener;

    public interface OnCateSelectedListener {
        void onCateSelected(BeanIdTitle beanIdTitle);
    }

    public void setOnCateSelectedListener(OnCateSelectedListener listener) {
        cateListener = listener;
    }
}
