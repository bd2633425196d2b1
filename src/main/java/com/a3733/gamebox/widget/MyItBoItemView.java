package com.a3733.gamebox.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.luhaoming.libraries.util.CommonPopupWindowUtils;

import com.a3733.cwbgamebox.adapter.MyItBoAdapter;
import com.a3733.gamebox.bean.JBeanIndexExtra;
import com.a3733.gamebox.magic.ConfigsMagic;

import kotlin.Unit;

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
        setOnClickListener(v -> showQuestions());
    }

    /** A tap drops the security questions down under the row; the one tapped is chosen. */
    private void showQuestions() {
        if (!(getContext() instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) getContext();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        PopupWindow[] popup = new PopupWindow[1];
        MyItBoAdapter adapter = new MyItBoAdapter(activity, q -> {
            setSelect(q);
            popup[0].dismiss();
            return Unit.INSTANCE;
        });
        adapter.setEnableFooter(false);
        adapter.addItems(ConfigsMagic.getInstance().getQuestionList(), true);
        list.setAdapter(adapter);
        popup[0] = new CommonPopupWindowUtils.Builder(activity).setView(list)
                .setWidthAndHeight(getWidth(), LayoutParams.WRAP_CONTENT).create();
        popup[0].showAsDropDown(this);
    }

    /** Chooses question q: the row shows it. */
    public void setSelect(JBeanIndexExtra.QuestionBean q) {
        select = q;
        tvContent.setText(q.getTitle());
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
