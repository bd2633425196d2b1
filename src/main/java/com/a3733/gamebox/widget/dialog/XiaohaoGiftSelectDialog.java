package com.a3733.gamebox.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import cn.luhaoming.libraries.util.DisplayUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.JBeanXiaoHaoChooseAccount;

/**
 * 领取礼包前选择小号: 列出该游戏下的小号, 确定后把选中的小号交给 {@link OnSelectListener}
 */
public class XiaohaoGiftSelectDialog extends Dialog {

    public interface OnSelectListener {
        void onSelect(JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean bean);
    }

    protected final Activity activity;
    protected TextView tvTitle;
    protected TextView tvCoupon;
    protected RadioGroup rgAccounts;
    protected TextView tvConfirm;

    private final List<JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean> accounts = new ArrayList<>();
    private OnSelectListener onSelectListener;

    public XiaohaoGiftSelectDialog(@NonNull Activity activity) {
        super(activity, R.style.DialogStyleCenter);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_xiaohao_select);
        tvTitle = findViewById(R.id.tvTitle);
        tvCoupon = findViewById(R.id.tvCoupon);
        rgAccounts = findViewById(R.id.rgAccounts);
        tvConfirm = findViewById(R.id.tvConfirm);
        findViewById(R.id.ivClose).setOnClickListener(v -> dismiss());
        tvConfirm.setOnClickListener(v -> onConfirm());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            // Screen width less 60 dp, e.g. 1080 px at density 3 gives 900 px; the height follows
            // the content.
            getWindow().setLayout(activity.getResources().getDisplayMetrics().widthPixels - DisplayUtils.dp2px(60f),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 显示小号列表, selected 为默认选中的小号(为空时选中第一个)
     */
    public void initData(List<JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean> list,
                         JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean selected) {
        // Each call replaces the previous accounts and buttons. A null list leaves the group
        // empty, so confirming then does nothing.
        accounts.clear();
        rgAccounts.removeAllViews();
        if (list == null) {
            return;
        }
        accounts.addAll(list);
        for (int i = 0; i < accounts.size(); i++) {
            JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean bean = accounts.get(i);
            RadioButton button = new RadioButton(activity);
            // Each button needs its own id for RadioGroup.check and for the checked-id lookup in
            // onConfirm.
            button.setId(View.generateViewId());
            // The tag is the index into accounts that onConfirm reads back, so accounts and
            // buttons must stay in step.
            button.setTag(i);
            button.setText(TextUtils.isEmpty(bean.getNickname())
                    ? activity.getString(R.string.xiaohao_select_default_name, bean.getId()) : bean.getNickname());
            rgAccounts.addView(button);
            // selected is matched by reference: an equal but different bean checks nothing. A null
            // selected checks the first button.
            if (bean == selected || (selected == null && i == 0)) {
                rgAccounts.check(button.getId());
            }
        }
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    private void onConfirm() {
        View checked = rgAccounts.findViewById(rgAccounts.getCheckedRadioButtonId());
        // With no checked button, e.g. an empty list, the dialog stays open and nothing is
        // reported.
        if (checked == null) {
            return;
        }
        JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean bean = accounts.get((Integer) checked.getTag());
        // Dismisses before notifying, so the listener can show its own progress dialog.
        dismiss();
        if (onSelectListener != null) {
            onSelectListener.onSelect(bean);
        }
    }
}
