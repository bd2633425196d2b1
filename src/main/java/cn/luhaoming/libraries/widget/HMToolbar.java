package cn.luhaoming.libraries.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.Toolbar;

import cn.luhaoming.libraries.util.DisplayUtils;

/**
 * The screens' title bar: a back button, a centred title, and on the right a text button and an
 * image button. A left-aligned title takes the place of the centred one where a screen wants it.
 */
public class HMToolbar extends Toolbar {

    public TextView tv_title;

    public TextView tv_left_title;

    public TextView tv_right_title;

    public ImageView iv_right;

    public HMToolbar(Context context) {
        this(context, null);
    }

    public HMToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.toolbarStyle);
    }

    public HMToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The default insets are zeroed, so the added views reach the bar's edges.
        setContentInsetsRelative(0, 0);
        setContentInsetStartWithNavigation(0);

        tv_left_title = newTextView(context, 16);
        tv_left_title.setVisibility(View.GONE);
        addView(tv_left_title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL));

        tv_title = newTextView(context, 17);
        tv_title.getPaint().setFakeBoldText(true);
        // Capped at 220dp, so a long title ends in an ellipsis rather than running under the side
        // buttons.
        tv_title.setMaxWidth(DisplayUtils.dp2px(220));
        addView(tv_title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        iv_right = new ImageView(context);
        iv_right.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        iv_right.setVisibility(View.GONE);
        // A 44dp wide tap target as tall as the bar.
        LayoutParams ivParams = new LayoutParams(DisplayUtils.dp2px(44), LayoutParams.MATCH_PARENT,
                Gravity.END | Gravity.CENTER_VERTICAL);
        addView(iv_right, ivParams);

        tv_right_title = newTextView(context, 14);
        tv_right_title.setVisibility(View.GONE);
        int padding = DisplayUtils.dp2px(15);
        tv_right_title.setPadding(padding, 0, padding, 0);
        tv_right_title.setGravity(Gravity.CENTER);
        addView(tv_right_title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
    }

    /**
     * One line, cut with an ellipsis at the end, black at the given sp size.
     */
    private static TextView newTextView(Context context, int sp) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setTextColor(Color.BLACK);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    /** The toolbar's own title is the centred one. */
    @Override
    public void setTitle(CharSequence title) {
        // The built-in Toolbar title view is never created; every title goes to tv_title.
        setTextTitle(title);
    }

    @Override
    public CharSequence getTitle() {
        // Toolbar's constructor can call this before tv_title is assigned.
        return tv_title == null ? null : tv_title.getText();
    }

    @Override
    public void setTitleTextColor(int color) {
        tv_title.setTextColor(color);
    }

    public void setTextTitle(CharSequence title) {
        // setTitle can run from Toolbar's constructor before the fields are assigned. A title set
        // that way is dropped.
        if (tv_title == null) {
            return;
        }
        tv_title.setText(title);
        tv_title.setVisibility(View.VISIBLE);
        // The centred and the left title never show together.
        tv_left_title.setVisibility(View.GONE);
    }

    /** Shows the title at the left, next to the back button, instead of in the centre. */
    public void setLeftTitle(CharSequence title) {
        tv_left_title.setText(title);
        tv_left_title.setVisibility(View.VISIBLE);
        tv_title.setVisibility(View.GONE);
    }

    /** The right button's text (hidden when empty); returns the bar for more settings. */
    public HMToolbar setTextRightTitle(CharSequence title) {
        tv_right_title.setText(title);
        tv_right_title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public void setRightTitleColor(@ColorRes int colorRes) {
        tv_right_title.setTextColor(getResources().getColor(colorRes));
    }

    /** The right button: the text one when it has text, else the image one. */
    public void setRightTitleClickListener(View.OnClickListener listener) {
        tv_right_title.setOnClickListener(listener);
        // One listener serves both right-hand buttons, so it cannot tell which one was tapped.
        iv_right.setOnClickListener(listener);
    }

    public void setRightTitleDrawable(@DrawableRes int resId) {
        iv_right.setImageResource(resId);
        // Nothing here hides the image again once shown.
        iv_right.setVisibility(View.VISIBLE);
    }

    /** The back button's icon, for a bar drawn on a dark or coloured header. */
    public void setTitleNavigationIcon(@DrawableRes int resId) {
        setNavigationIcon(resId);
    }

    public void setRightTitleDrawableSize(int sizePx) {
        // The cast holds because the constructor gave iv_right Toolbar LayoutParams. The
        // full-height default becomes a square of sizePx.
        LayoutParams params = (LayoutParams) iv_right.getLayoutParams();
        params.width = sizePx;
        params.height = sizePx;
        iv_right.setLayoutParams(params);
    }
}
