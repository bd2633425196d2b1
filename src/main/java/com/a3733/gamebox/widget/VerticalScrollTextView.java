package com.a3733.gamebox.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.a3733.gamebox.bean.DefaultSearchBean;

import java.util.List;

/**
 * The search bar's hint: one line per default search word, scrolling up to the next every few seconds
 * while there is more than one. A tap tells the listener which word was showing.
 */
public class VerticalScrollTextView extends ViewFlipper {

    private static final int FLIP_INTERVAL = 3000;
    private static final int ANIMATION_DURATION = 400;

    private float listTextSize = 12f;
    private int listPadding;
    private int listTextColor = Color.BLACK;

    public interface OnItemClickListener {
        void onItemClick(Integer index);
    }

    public VerticalScrollTextView(Context context) {
        this(context, null);
    }

    public VerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(FLIP_INTERVAL);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIMATION_DURATION);
        return animation;
    }

    /** Shows the words (each list item's keyword) in textColor at textSizeSp; flipping starts when there are two or more. */
    public void setData(Activity activity, List<DefaultSearchBean> list, int textColor, float textSizeSp,
                        OnItemClickListener listener) {
        stopFlipping();
        removeAllViews();
        if (list == null) {
            return;
        }
        for (DefaultSearchBean bean : list) {
            TextView textView = new TextView(activity);
            textView.setText(bean == null ? null : bean.getKeyword());
            textView.setSingleLine(true);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextColor(textColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            textView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(getDisplayedChild());
                }
            });
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (list.size() > 1) {
            startFlipping();
        }
    }

    /** The size (sp), padding (px) and colour of the lines that {@link #setTextList} shows. */
    public void setTextStyle(float textSizeSp, int padding, int textColor) {
        this.listTextSize = textSizeSp;
        this.listPadding = padding;
        this.listTextColor = textColor;
    }

    /** Shows the lines (HTML, e.g. coloured with font tags) one at a time, flipping when there are two or more. */
    public void setTextList(List<String> lines) {
        stopFlipping();
        removeAllViews();
        if (lines == null) {
            return;
        }
        for (String line : lines) {
            TextView textView = new TextView(getContext());
            textView.setText(line == null ? null : Html.fromHtml(line));
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(listPadding, listPadding, listPadding, listPadding);
            textView.setTextColor(listTextColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, listTextSize);
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (lines.size() > 1) {
            startFlipping();
        }
    }

    /** Changes the colour and size (sp) of every word. */
    public void setTextColor(int textColor, float textSizeSp) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(textColor);
                ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            }
        }
    }
}
