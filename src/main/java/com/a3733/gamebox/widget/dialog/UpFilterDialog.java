/*
 * Shows a full-width bottom sheet for picking one game category from a three-column grid, and
 * reports the chosen id through OnChooseListener when confirm is pressed. The constructor stores
 * the listener and the initially selected id, sizes the window, wires both buttons and starts the
 * category request. The grid is filled only when that request succeeds. Tapping an item only
 * updates selectedId; the listener receives it on confirm, while closing discards it.
 */
package com.a3733.gamebox.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.UpGameTypeFilterAdapter;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.JBeanUpCate;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class UpFilterDialog extends Dialog {

    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.btnConfirm)
    TextView btnConfirm;
    @BindView(R.id.rvCate)
    RecyclerView rvCate;

    public Activity activity;
    public UpGameTypeFilterAdapter adapter;
    /**
     * Starts as the constructor's value and is overwritten by each grid selection; 0 is the id of
     * the "全部" entry added in front of the server list.
     */
    public int selectedId;
    public OnChooseListener listener;

    public UpFilterDialog(@NonNull Activity activity, OnChooseListener listener, int selectedId) {
        super(activity, R.style.DialogStyleBottom);
        this.activity = activity;
        this.listener = listener;
        this.selectedId = selectedId;

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = View.inflate(activity, R.layout.dialog_up_filter, null);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        ButterKnife.bind(this, view);

        // Runs after setContentView and ButterKnife.bind because bindActions uses the bound
        // buttons.
        setupWindow();
        bindActions();
        loadCategories();
    }

    /**
     * 设置 Dialog 的窗口属性
     */
    public final void setupWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * 绑定按钮事件
     */
    public final void bindActions() {
        RxView.clicks(btnConfirm)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // If nothing was tapped, the initial selectedId is reported, e.g. opened
                        // with 7 and confirmed at once gives onChoose(7).
                        if (listener != null) {
                            listener.onChoose(selectedId);
                        }
                        dismiss();
                    }
                });

        RxView.clicks(ivClose)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        dismiss();
                    }
                });

    }

    /**
     * 请求游戏分类列表数据，并设置到 RecyclerView
     */
    public final void loadCategories() {
        HttpApi.getInstance().getUpCateList(activity, new ResponseListener<JBeanUpCate>() {
            @Override
            public void onOk(JBeanUpCate upCate) {
                List<JBeanUpCate.BeanUpCateItem> list = upCate.getData().getList();
                List<JBeanUpCate.BeanUpCateItem> newList = new ArrayList<>();
                // Builds the shown list with a synthetic "全部" item of id "0" first, e.g. server
                // items with ids 5 and 8 become 0, 5, 8.
                JBeanUpCate.BeanUpCateItem item = new JBeanUpCate.BeanUpCateItem();
                item.setId("0");
                item.setTitle("全部");
                newList.add(item);
                newList.addAll(list);

                adapter = new UpGameTypeFilterAdapter(activity, new UpGameTypeFilterAdapter.ISelectGameType() {
                    @Override
                    public void onSelect(JBeanUpCate.BeanUpCateItem modelData) {
                        // Ids must be decimal integer strings, since Integer.parseInt throws
                        // NumberFormatException otherwise.
                        selectedId = Integer.parseInt(modelData.getId());
                    }
                });
                // 设置默认选中的 ID
                adapter.setDefaultStatus(selectedId);

                GridLayoutManager mGridLayoutManager = new GridLayoutManager(activity, 3);
                rvCate.setLayoutManager(mGridLayoutManager);
                rvCate.setAdapter(adapter);
                adapter.addItems(newList, true);// 刷新 RecyclerView
            }

            @Override
            public void onNg(int code, String msg) {
            }
        });
    }

    /**
     * 定义接口：当做出选择时，回调选中的分类ID
     */
    public interface OnChooseListener {
        void onChoose(int categoryId);
    }

}
