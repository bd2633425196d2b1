/*
 * Adapter for module rows bound by MySelfNewChipUiModularAcrossViewHolder, which inflates
 * item_chip_mine_modular_across_list. It remembers the position of the last bound row that carries
 * a beta version code. When the "refresh_my_function_beta" string arrives on the RxBus, it rebinds
 * only that row. Static helpers let the holder read and write that position and reach the
 * adapter's activity.
 */
package com.a3733.cwbgamebox.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;
import cn.luhaoming.libraries.magic.RxBus;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.JBeanActionNewList;
import com.a3733.gamebox.cyan.util.CollectionUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class MySelfNewChipUiModularAcrossAdapter extends HMBaseAdapter<JBeanActionNewList.ListBean> {
    /**
     * The view holder writes this whenever it binds an item whose beta version code is greater
     * than zero. Until then it stays 0.
     */
    public int selectedPosition = 0;

    public MySelfNewChipUiModularAcrossAdapter(@NonNull Activity activity) {
        super(activity);
        setEnableFooter(false);
        // Because the field is static, only the first adapter built while it is null subscribes;
        // later instances skip this block.
        if (refreshSubscription == null) {
            refreshSubscription = RxBus.getDefault().toObservable(String.class)
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull String s) throws Exception {
                            // Every other string posted on the bus is ignored.
                            if ("refresh_my_function_beta".equals(s)) {
                                // The index check skips positions outside the current items. For
                                // example, position 3 with only 2 items does nothing.
                                if (CollectionUtil.isValidIndex(getItems(), selectedPosition)) {
                                    notifyItemChanged(selectedPosition);
                                }
                            }
                        }
                    });
        }
    }

    public static int getSelectedPosition(MySelfNewChipUiModularAcrossAdapter adapter) {
        return adapter.selectedPosition;
    }

    public static void setSelectedPosition(MySelfNewChipUiModularAcrossAdapter adapter, int position) {
        adapter.selectedPosition = position;
    }

    /**
     * This accessor and the five after it each return the same activity field and differ only in
     * the holder call that uses them.
     */
    public static Activity getImageActivity(MySelfNewChipUiModularAcrossAdapter adapter) {
        return adapter.activity;
    }

    public static Activity getRightIconActivity(MySelfNewChipUiModularAcrossAdapter adapter) {
        return adapter.activity;
    }

    public static Activity getApkActivity(MySelfNewChipUiModularAcrossAdapter adapter) {
        return adapter.activity;
    }

    public static Activity getClickActivity(MySelfNewChipUiModularAcrossAdapter adapter) {
        return adapter.activity;
    }

    public static Activity getLoginActivity(MySelfNewChipUiModularAcrossAdapter adapter) {
        return adapter.activity;
    }

    public static Activity getActionActivity(MySelfNewChipUiModularAcrossAdapter adapter) {
        return adapter.activity;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new MySelfNewChipUiModularAcrossViewHolder(this, getBinding(parent, R.layout.item_chip_mine_modular_across_list));
    }

    /**
     * Static, so one subscription is held for all instances of this adapter.
     */
    public static Disposable refreshSubscription;
}
