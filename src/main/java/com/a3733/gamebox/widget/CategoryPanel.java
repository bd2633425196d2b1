/*
 * Combines five CategoryLayout rows (class, type, theme, size and order) into a filter panel. The
 * panel can be collapsed to a one-line summary or expanded to show every row. A user change in any
 * row sets userSelected and is forwarded to the matching CategoryPanelListener method. The checkX
 * methods select items silently through CategoryLayout.check, so they set userSelected but do not
 * call the listener. updateTitle joins the chosen titles into the summary, and runs when the panel
 * is shown or collapsed.
 */
package com.a3733.gamebox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.luhaoming.libraries.util.FastClickUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanIdTitle;

import java.util.List;

/**
 * 分类排序布局，点击弹出分类排序布局，方便选择
 */
public class CategoryPanel extends FrameLayout {

    @BindView(R.id.cateClass)
    CategoryLayout cateClass;
    @BindView(R.id.cateType)
    CategoryLayout cateType;
    @BindView(R.id.cateTheme)
    CategoryLayout cateTheme;
    @BindView(R.id.cateSize)
    CategoryLayout cateSize;
    @BindView(R.id.cateOrder)
    CategoryLayout cateOrder;
    /**
     * A separate tap target for size that calls onSizeClick; its text comes from setSizeText.
     */
    @BindView(R.id.tvSize)
    TextView tvSize;
    /**
     * Summary line built by updateTitle.
     */
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    /**
     * The collapsed summary bar; tapping it expands to layoutCate.
     */
    @BindView(R.id.layoutFilterResult)
    RelativeLayout layoutFilterResult;
    @BindView(R.id.layoutCate)
    RelativeLayout layoutCate;

    /**
     * Set by any user or code selection and never cleared in this class. Until it is set,
     * updateTitle leaves the summary text as laid out.
     */
    public boolean userSelected;
    public CategoryPanelListener listener;

    public CategoryPanel(@NonNull Context context) {
        super(context);
        initViews();
    }

    public CategoryPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CategoryPanel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        // Makes the panel consume taps on its empty areas instead of passing them to views behind
        // it.
        setClickable(true);
        // Inflating with this panel as root attaches the layout directly. The bind must run before
        // the listeners below, because the row fields are null until then.
        ButterKnife.bind(this, View.inflate(getContext(), R.layout.layout_category_panel, this));

        cateClass.setOnCategoryChangedListener(new CategoryLayout.OnCategoryChangedListener() {
            @Override
            public void onCategoryChanged(BeanIdTitle checkItem) {
                userSelected = true;
                if (listener != null)
                    listener.onClassChanged(CategoryPanel.this, checkItem);
            }
        });

        cateType.setOnCategoryChangedListener(new CategoryLayout.OnCategoryChangedListener() {
            @Override
            public void onCategoryChanged(BeanIdTitle checkItem) {
                userSelected = true;
                if (listener != null)
                    listener.onCateChanged(CategoryPanel.this, checkItem);
            }
        });

        cateTheme.setOnCategoryChangedListener(new CategoryLayout.OnCategoryChangedListener() {
            @Override
            public void onCategoryChanged(BeanIdTitle checkItem) {
                userSelected = true;
                if (listener != null)
                    listener.onThemeChanged(CategoryPanel.this, checkItem);
            }
        });

        cateSize.setOnCategoryChangedListener(new CategoryLayout.OnCategoryChangedListener() {
            @Override
            public void onCategoryChanged(BeanIdTitle checkItem) {
                userSelected = true;
                if (listener != null)
                    listener.onSizeChanged(CategoryPanel.this, checkItem);
            }
        });

        cateOrder.setOnCategoryChangedListener(new CategoryLayout.OnCategoryChangedListener() {
            @Override
            public void onCategoryChanged(BeanIdTitle checkItem) {
                userSelected = true;
                if (listener != null)
                    listener.onOrderChanged(CategoryPanel.this, checkItem);
            }
        });
    }

    /**
     * Selects on the type row, the same row whose user changes go to onCateChanged.
     */
    public void checkCate(BeanIdTitle item) {
        userSelected = true;
        cateType.check(item);
    }

    public void checkClass(BeanIdTitle item) {
        userSelected = true;
        cateClass.check(item);
    }

    public void checkOrder(BeanIdTitle item) {
        userSelected = true;
        cateOrder.check(item);
    }

    public void checkSize(BeanIdTitle item) {
        userSelected = true;
        cateSize.check(item);
    }

    public void checkTheme(BeanIdTitle item) {
        userSelected = true;
        cateTheme.check(item);
    }

    /**
     * Class, type and theme are skipped when the chosen bean's id is "0". Order is always added,
     * and size is skipped when its title contains 全部. Example: class id "0", type "Action", theme
     * id "0", order "Newest" and a size titled 全部 give "Action·Newest". A separator is added only
     * before titles after the first.
     */
    public final void updateTitle() {
        if (userSelected) {
            BeanIdTitle checkItem;
            StringBuilder sb = new StringBuilder();

            checkItem = cateClass.getCheckIdTitle();
            if (checkItem != null && !"0".equals(checkItem.getId())) {
                sb.append(checkItem.getTitle());
            }
            checkItem = cateType.getCheckIdTitle();
            if (checkItem != null && !"0".equals(checkItem.getId())) {
                if (sb.length() != 0)
                    sb.append("·");
                sb.append(checkItem.getTitle());
            }
            checkItem = cateTheme.getCheckIdTitle();
            if (checkItem != null && !"0".equals(checkItem.getId())) {
                if (sb.length() != 0)
                    sb.append("·");
                sb.append(checkItem.getTitle());
            }

            checkItem = cateOrder.getCheckIdTitle();
            if (checkItem != null) {
                if (sb.length() != 0)
                    sb.append("·");
                sb.append(checkItem.getTitle());
            }
            checkItem = cateSize.getCheckIdTitle();
            if (checkItem != null && !checkItem.getTitle().contains("全部")) {
                if (sb.length() != 0)
                    sb.append("·");
                sb.append(checkItem.getTitle());
            }

            tvTitle.setText(sb.toString());
        }
    }

    /**
     * Each row hides itself when its list is null or empty. The size row is always hidden here,
     * and size is reached through tvSize instead. tvSize becomes INVISIBLE, still keeping its
     * space, when there is no size list.
     */
    public void init(List<BeanIdTitle> classlist, List<BeanIdTitle> typelist,
                     List<BeanIdTitle> themelist, List<BeanIdTitle> sizelist, List<BeanIdTitle> orderlist) {
        cateClass.init(classlist);
        cateType.init(typelist);
        cateTheme.init(themelist);
        cateSize.init(sizelist);
        cateOrder.init(orderlist);

        cateSize.setVisibility(GONE);
        if (sizelist == null || sizelist.isEmpty())
            tvSize.setVisibility(INVISIBLE);
    }

    @OnClick({R.id.layoutFilterResult, R.id.tvSize})
    public void onClick(View view) {
        // Drops rapid repeated clicks.
        if (FastClickUtils.isFastClick())
            return;
        switch (view.getId()) {
            case R.id.tvSize:
                if (listener != null)
                    listener.onSizeClick(this);
                break;

            case R.id.layoutFilterResult:
                showFull();
                break;
        }
    }

    public void setCategoryPanelListener(CategoryPanelListener categoryPanelListener) {
        listener = categoryPanelListener;
    }

    public void setSizeText(String sizeText) {
        tvSize.setText(sizeText);
    }

    /**
     * Every show refreshes the summary, so selections made while the panel was hidden appear.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            updateTitle();
        }
    }

    /**
     * Acts only while the summary bar is showing, so repeated calls do nothing.
     */
    public void showFull() {
        if (layoutFilterResult.getVisibility() == VISIBLE) {
            layoutFilterResult.setVisibility(GONE);
            layoutCate.setVisibility(VISIBLE);
        }
    }

    /**
     * Collapsing refreshes the title so it reflects choices made in the expanded view.
     */
    public void showSimple() {
        if (layoutCate.getVisibility() == VISIBLE) {
            layoutFilterResult.setVisibility(VISIBLE);
            layoutCate.setVisibility(GONE);
            updateTitle();
        }
    }

    /**
     * Each change method receives the panel and the newly checked bean. onSizeClick has no bean
     * because it comes from a tap on tvSize.
     */
    public interface CategoryPanelListener {

        void onClassChanged(CategoryPanel panel, BeanIdTitle checkItem);

        void onCateChanged(CategoryPanel panel, BeanIdTitle checkItem);

        void onThemeChanged(CategoryPanel panel, BeanIdTitle checkItem);

        void onSizeChanged(CategoryPanel panel, BeanIdTitle checkItem);

        void onOrderChanged(CategoryPanel panel, BeanIdTitle checkItem);

        void onSizeClick(CategoryPanel panel);

    }
}
