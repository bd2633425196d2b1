/*
 * Adapter for BeanGame items that inflates item_new_game_filter_top_game rows and binds them
 * through NewGameFilterTopGameAdapterClosure. The footer is disabled, and two static accessors
 * return the adapter's activity.
 */
package com.a3733.cwbgamebox.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;

public class NewGameFilterTopGameAdapter extends HMBaseAdapter<BeanGame> {
    public NewGameFilterTopGameAdapter(@NonNull Activity activity) {
        super(activity);
        setEnableFooter(false);
    }

    public static Activity access$000(NewGameFilterTopGameAdapter adapter) {
        return adapter.activity;
    }

    public static Activity access$100(NewGameFilterTopGameAdapter adapter) {
        return adapter.activity;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        // A single layout and holder serve every view type.
        return new NewGameFilterTopGameAdapterClosure(this, getBinding(parent, R.layout.item_new_game_filter_top_game));
    }
}
