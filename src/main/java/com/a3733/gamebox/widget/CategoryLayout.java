/*
 * Provides a titled, horizontally scrolling row of single-choice category buttons, each carrying a
 * BeanIdTitle as its tag, with a thin divider along the bottom. init rebuilds the buttons from a
 * list and selects the first one. The RadioGroup's change callback bolds the checked button and
 * reports its bean to the listener. check selects a bean from code while suppressNotify is set, so
 * selections made by code, including the one made by init, never reach the listener.
 */
package com.a3733.gamebox.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.luhaoming.libraries.util.DisplayUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanIdTitle;
import com.a3733.gamebox.magic.ConfigsMagic;
import com.a3733.gamebox.util.AppUtils;

import java.util.List;

public class CategoryLayout extends FrameLayout {

    public RadioGroup radioGroup;
    public OnCategoryChangedListener categoryChangedListener;

    /**
     * True for about 10 ms after check. During that time the bold styling still updates, but the
     * listener is not called.
     */
    public boolean suppressNotify;

    public CategoryLayout(Context context) {
        super(context);
        initViews(null);
    }

    public CategoryLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    public CategoryLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(attrs);
    }

    /**
     * Walks every child so the checked button ends bold and all others plain. After clearCheck,
     * checkedId is -1, so nothing is bold and nothing is reported. The listener receives the
     * checked button's tag, so every button's tag must be a BeanIdTitle.
     */
    private void onCheckChanged(RadioGroup group, int checkedId) {
        int childCount = radioGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = radioGroup.getChildAt(i);
            if (childAt instanceof RadioButton) {
                if (childAt.getId() == checkedId) {
                    if (categoryChangedListener != null && !suppressNotify)
                        categoryChangedListener.onCategoryChanged((BeanIdTitle) childAt.getTag());
                    ((RadioButton) childAt).getPaint().setFakeBoldText(true);
                } else {
                    ((RadioButton) childAt).getPaint().setFakeBoldText(false);
                }
            }
        }
    }

    public final void initViews(AttributeSet attrs) {
        View view = View.inflate(getContext(), R.layout.layout_category, null);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        HorizontalScrollView scrollView = (HorizontalScrollView) view.findViewById(R.id.scrollView);
        radioGroup = (RadioGroup) view.findViewById(R.id.rgCategory);

        // Only the first attribute of the CategoryLayout styleable is read, and it is used as the
        // title. recycle returns the TypedArray for reuse.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CategoryLayout);
            CharSequence title = a.getText(0);
            if (title != null)
                tvTitle.setText(title);
            a.recycle();
        }

        radioGroup.setOnCheckedChangeListener((group, checkedId)
                -> onCheckChanged(group, checkedId));

        // A 1 dp divider is added after the inflated content, so it draws on top of it at the
        // bottom edge.
        View view_h_line = new View(getContext());
        view_h_line.setBackgroundColor(getResources().getColor(R.color.gray245));
        LayoutParams boLineLp = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(1.0f));
        boLineLp.gravity = Gravity.BOTTOM;
        addView(view_h_line, boLineLp);
    }

    public void setOnCategoryChangedListener(OnCategoryChangedListener listener) {
        categoryChangedListener = listener;
    }

    public void init(List<BeanIdTitle> beans) {
        // A null or empty list hides the whole layout and keeps any earlier buttons. A later
        // non-empty call does not make the layout visible again.
        if (beans == null || beans.isEmpty()) {
            setVisibility(GONE);
            return;
        }

        // Clearing the check first means no stale checked id survives the rebuild. Its -1 callback
        // reports nothing.
        radioGroup.clearCheck();
        radioGroup.removeAllViews();
        for (int i = 0, n = beans.size(); i < n; i++) {
            int colorId;
            // The colour depends only on the style setting, so every button gets the same one.
            if (ConfigsMagic.getInstance().isBlueStyle())
                colorId = getResources().getColor(R.color.blue_normal);
            else
                colorId = getResources().getColor(R.color.colorPrimary);
            radioGroup.addView(AppUtils.createCategoryButton(getContext(), beans.get(i), i + 1, colorId));
        }
        // The first bean is selected through check, so the listener is not told about this
        // default.
        check(beans.get(0));
    }

    public void check(BeanIdTitle bean) {
        if (bean == null) {
            return;
        }

        suppressNotify = true;

        int childCount = radioGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = radioGroup.getChildAt(i);
            // Matches by reference, not equals, so callers must pass the same instance that was
            // given to init. An unknown bean changes nothing, but notifications are still
            // suppressed for 10 ms.
            if (bean == child.getTag()) {
                radioGroup.check(child.getId());
                break;
            }
        }

        // 0.01秒之后，就不再抑制变化通知了
        postDelayed(new Runnable() {
            @Override
            public void run() {
                suppressNotify = false;
            }
        }, 10);
    }

    /**
     * Returns null when there are no buttons; otherwise it returns the checked button's tag.
     */
    public BeanIdTitle getCheckIdTitle() {
        if (radioGroup.getChildCount() == 0)
            return null;
        int id = radioGroup.getCheckedRadioButtonId();
        View radioButton = radioGroup.findViewById(id);
        return (BeanIdTitle) radioButton.getTag();
    }

    public interface OnCategoryChangedListener {
        void onCategoryChanged(BeanIdTitle checkItem);
    }
}
