package com.a3733.gamebox.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.a3733.gamebox.R;

/**
 * 限时兑换活动的规则
 */
public class LimitTimeWelfareActivityRulesDialog extends Dialog {

    public LimitTimeWelfareActivityRulesDialog(@NonNull Activity activity, String rulesText) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_limit_time_welfare_rules);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        TextView tvContent = findViewById(R.id.tvContent);
        tvContent.setText(TextUtils.isEmpty(rulesText) ? "" : Html.fromHtml(rulesText));
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        findViewById(R.id.tvConfirm).setOnClickListener(v -> dismiss());
    }
}
