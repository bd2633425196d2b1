package com.a3733.gamebox.ui.up.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.luhaoming.libraries.util.ProgressDialogUtils;
import cn.luhaoming.libraries.util.ToastUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.util.ViewUtil;

/**
 * Dialog for submitting a text request tied to one app id. On submit it closes only after a
 * successful response.
 */
public class RequestUpdateDialog extends Dialog {

    @BindView(R.id.btnConfirm)
    Button btnConfirm;
    @BindView(R.id.btnCancel)
    Button btnCancel;
    @BindView(R.id.etContent)
    EditText etContent;

    public Activity activity;
    public String appId;

    public RequestUpdateDialog(@NonNull Activity context, String appId) {
        super(context);
        this.activity = context;
        this.appId = appId;

        // Must come before setContentView, because window features can't be requested once content
        // is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_to_up);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        this.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        // Binding needs the content view to be in place, so it comes after setContentView.
        ButterKnife.bind(this, this);
        this.setCancelable(true);
    }

    @OnClick({R.id.btnConfirm, R.id.btnCancel})
    public void onClick(View v) {
        // Taps inside the fast-click window are dropped, so one press sends at most one request.
        if (ViewUtil.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.btnConfirm:
                submitContent();
                break;
            case R.id.btnCancel:
                dismiss();
                break;
        }
    }

    public final void submitContent() {
        // The input is trimmed, so text of only spaces counts as empty and is rejected without a
        // network call.
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(activity, "请输入内容");
            return;
        }

        ProgressDialogUtils.show(activity);

        HttpApi.getInstance().requestUpdate(activity, content, appId, new ResponseListener<JBeanBase>() {
            @Override
            public void onOk(JBeanBase jBeanBase) {
                ProgressDialogUtils.dismiss();
                ToastUtils.show(activity, jBeanBase.getMsg());
                dismiss();
            }

            // On failure the dialog stays open with the text kept, so the user can resend it.
            @Override
            public void onNg(int code, String msg) {
                ProgressDialogUtils.dismiss();
            }
        });
    }

}
