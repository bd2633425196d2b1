/*
 * Adapter for the module list that inflates item_chip_mine_modular_list rows and binds them
 * through MySelfNewChipUiModularAdapterClosure. The footer is disabled at construction. Four
 * static accessors each return the adapter's activity.
 */
package com.a3733.cwbgamebox.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.JBeanActionNewList;

// 我的流 模块 列表
public class MySelfNewChipUiModularAdapter extends HMBaseAdapter<JBeanActionNewList.ListBean> {
    public MySelfNewChipUiModularAdapter(@NonNull Activity activity) {
        super(activity);
        setEnableFooter(false);
    }

    public static Activity access$000(MySelfNewChipUiModularAdapter adapter) {
        return adapter.activity;
    }

    public static Activity access$100(MySelfNewChipUiModularAdapter adapter) {
        return adapter.activity;
    }

    public static Activity access$200(MySelfNewChipUiModularAdapter adapter) {
        return adapter.activity;
    }

    public static Activity access$300(MySelfNewChipUiModularAdapter adapter) {
        return adapter.activity;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        // Every view type gets the same holder and layout, so viewType is not used.
        return new MySelfNewChipUiModularAdapterClosure(this, getBinding(parent, R.layout.item_chip_mine_modular_list));
    }
}
