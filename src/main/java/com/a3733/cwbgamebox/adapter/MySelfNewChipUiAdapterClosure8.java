/*
 * Binds the "my games" module card: a title, a nested four-column grid filled from the item's game
 * list, an empty view, and an arrow that opens the full function. Each bind creates a fresh
 * MineMyGameAdapter and GridLayoutManager, so the grid holds only the games of the item bound now.
 * The empty view's message depends on the login state read at bind time.
 */
package com.a3733.cwbgamebox.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.magic.OnRetryListener;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanMySelfFunction;
import com.a3733.gamebox.bean.JBeanActionNewList;
import com.a3733.gamebox.databinding.ItemChipMineModularBinding;
import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.util.ActionUtils;
import com.a3733.gamebox.util.ViewUtil;
import com.blankj.utilcode.util.SizeUtils;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

class MySelfNewChipUiAdapterClosure8 extends HMBaseAdapter<JBeanActionNewList.ListBean>.BaseViewHolder<ItemChipMineModularBinding, JBeanActionNewList.ListBean> {
    public final MySelfNewChipUiAdapter outerAdapter;

    public MySelfNewChipUiAdapterClosure8(MySelfNewChipUiAdapter adapter, ItemChipMineModularBinding binding) {
        adapter.super(binding);
        this.outerAdapter = adapter;
    }

    @Override
    public void onBindNew(int position, JBeanActionNewList.ListBean item) {
        // A null or empty title from the item falls back to the fixed default title.
        binding.title.setText(!TextUtils.isEmpty(item.getTitle()) ? item.getTitle() : "我的游戏");
        binding.ivArrow.setVisibility(View.VISIBLE);
        MineMyGameAdapter adapter = new MineMyGameAdapter(MySelfNewChipUiAdapter.access$1000(outerAdapter));
        adapter.setEnableFooter(false);
        binding.rvList.setEnabledHM(false);
        binding.rvList.setAdapter(adapter);
        binding.rvList.setLayoutManager(new GridLayoutManager(MySelfNewChipUiAdapter.access$1100(outerAdapter), 4));
        // Nested scrolling is off, so the grid moves with the outer list instead of scrolling on
        // its own.
        binding.rvList.setNestedScrollingEnabled(false);

        // The empty view is attached before items are added, so the later onOk call can use it.
        binding.rvList.attach(null, binding.emptyView, null);

        binding.emptyView.setEmptyIcon(R.mipmap.ic_mine_my_game_empty);
        binding.emptyView.setVisibility(View.VISIBLE);
        binding.emptyView.setViewCenter();
        binding.emptyView.setOnRetryListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                // Retrying from the empty view only runs the login check with true; it does not
                // reload the game list.
                ActionUtils.checkLogin(MySelfNewChipUiAdapter.access$1200(outerAdapter), true);
            }
        });
        if (binding.emptyView.getEmptyTextView() != null) {
            binding.emptyView.getEmptyTextView().setTextColor(MySelfNewChipUiAdapter.access$1300(outerAdapter).getColor(R.color.text_999));
            binding.emptyView.getEmptyTextView().setTextSize(12f);
            ViewUtil.setMargins(binding.emptyView.getEmptyTextView(),
                    0, SizeUtils.dp2px(10), 0, 0);
        }

        // Margins are given in dp and turned into pixels: 8 left, 16 top, 8 right and 8 bottom.
        ViewUtil.setMargins(binding.rvList, SizeUtils.dp2px(8), SizeUtils.dp2px(16), SizeUtils.dp2px(8), SizeUtils.dp2px(8));

        // The item's game list is handed to the new adapter, and true is passed as the second
        // argument.
        adapter.addItems(item.getGameList(), true);
        // When the user is logged in the empty text reports that there are no game records;
        // otherwise it asks the user to log in to view them.
        binding.rvList.onOk(false, UserMagic.getInstance().isLoggedIn() ? "暂无游戏记录" : "请登录后查看");

        // throttleFirst keeps only the first arrow click in each 1000 ms window, so a quick double
        // tap triggers the action once.
        RxView.clicks(binding.ivArrow)
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Each accepted click passes a BeanMySelfFunction built with 9 to
                        // handleAction, using a value taken from the outer adapter.
                        ActionUtils.handleAction(MySelfNewChipUiAdapter.access$1400(outerAdapter), new BeanMySelfFunction(9));

                    }
                });
    }
}
