/*
 * Shows a dialog where the user picks upload categories from a three-column grid and hands the
 * picks back through a listener. The full category list is fetched from the server with `HttpApi`
 * the first time `show` runs while the list is still empty. The list and the current selection are
 * both held in fields that the `UpCateAdapter` is built from. Confirm passes the selection to the
 * listener and then dismisses the dialog; close and cancel only dismiss it.
 */
package com.a3733.gamebox.ui.up.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.luhaoming.libraries.util.ProgressDialogUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.JBeanUpCate;
import com.a3733.gamebox.ui.up.adapter.UpCateAdapter;
import com.a3733.gamebox.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class UpChooseCateDialog extends Dialog {

    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.rvContent)
    RecyclerView rvContent;
    @BindView(R.id.btnConfirm)
    Button btnConfirm;
    @BindView(R.id.btnCancel)
    Button btnCancel;

    /**
     * Every category returned by the server; it stays empty until a load succeeds with data.
     */
    public List<JBeanUpCate.BeanUpCateItem> cateList = new ArrayList<>();
    /**
     * The current picks; `show` copies the caller's picks into this list.
     */
    public List<JBeanUpCate.BeanUpCateItem> selectedCates = new ArrayList<>();
    public UpCateAdapter adapter;
    public Activity activity;
    public onSelectedListener listener;

    public interface onSelectedListener{
        void onSelected(List<JBeanUpCate.BeanUpCateItem> cates);
    }

    public UpChooseCateDialog(@NonNull Activity context, onSelectedListener listener) {
        super(context);
        this.activity = context;
        this.listener = listener;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_up_choose_type);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        this.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Sets the width to 80% of the screen width, so a 1080-pixel-wide display gives 864.
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        // Binding must come after `setContentView` so the views exist, and before `rvContent` is
        // used below.
        ButterKnife.bind(this, this);
        this.setCancelable(true);

        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        rvContent.setLayoutManager(layoutManager);
        adapter = new UpCateAdapter(activity, cateList, selectedCates);
        rvContent.setAdapter(adapter);
    }

    public final void loadCates() {
        HttpApi.getInstance().getUpCateList(activity, new ResponseListener<JBeanUpCate>() {
            @Override
            public void onOk(JBeanUpCate cate) {
                ProgressDialogUtils.dismiss();
                JBeanUpCate.BeanUpCate beanUpCate = cate.getData();
                // When `data` is absent, the list stays empty and the next `show` requests it
                // again.
                if (beanUpCate == null) return;
                List<JBeanUpCate.BeanUpCateItem> cates = beanUpCate.getList();
                // Clears and refills the list instead of replacing it, so the field keeps pointing
                // at the list object given to the adapter in the constructor.
                cateList.clear();
                cateList.addAll(cates);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onNg(int status, String msg) {
                // A failed request leaves `cateList` empty, so the next `show` retries the load.
                ProgressDialogUtils.dismiss();
            }
        });
    }

    @OnClick({R.id.btnCancel, R.id.btnConfirm, R.id.ivClose})
    public void onClick(View v) {
        // A tap that comes too soon after the last one is dropped, and the dialog stays open.
        if (ViewUtil.isFastClick()) {
            return;
        }

        // Close and cancel fall through to dismiss without notifying anyone. Confirm notifies the
        // listener first. Any other id returns without dismissing.
        switch (v.getId()) {
            case R.id.ivClose:
            case R.id.btnCancel:
                break;

            case R.id.btnConfirm:
                // Hands over the dialog's own `selectedCates` list, not a copy.
                if(listener != null) listener.onSelected(selectedCates);
                break;

            default:
                return;
        }

        dismiss();
    }

    public void show(List<JBeanUpCate.BeanUpCateItem> selectedCates){
        if (cateList.isEmpty()) {
            loadCates();
        }

        // Copies the caller's picks so later edits in the dialog don't change the caller's list;
        // passing null keeps the previous selection.
        if (selectedCates != null) {
            this.selectedCates.clear();
            this.selectedCates.addAll(selectedCates);
            adapter.notifyDataSetChanged();
        }

        // The dialog appears at once, before the first load finishes; the grid fills in when
        // `onOk` runs.
        super.show();
    }
}
