package com.a3733.gamebox.ui.game;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;

import com.a3733.cwbgamebox.adapter.DetailOpenServerInnerAdapter;
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration;
import com.a3733.gamebox.R;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.BeanServer;
import com.a3733.gamebox.bean.JBeanServerList;
import com.a3733.gamebox.ui.BaseRecyclerActivity;
import com.a3733.gamebox.util.AppUtils;
import com.blankj.utilcode.util.SizeUtils;

import java.util.List;

/**
 * 游戏的开服表：分页列出这款游戏的区服和开服时间，可设开服提醒
 */
public class GameDetailServerActivity extends BaseRecyclerActivity {

    private BeanGame game;

    private DetailOpenServerInnerAdapter adapter;

    public static void start(Activity activity, BeanGame game) {
        Intent intent = new Intent(activity, GameDetailServerActivity.class);
        intent.putExtra("item", game);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_game_detail_server;
    }

    @Override
    public void initIntentData() {
        game = (BeanGame) getIntent().getSerializableExtra("item");
    }

    @Override
    public void initView() {
        // With no game, the title is the table name alone.
        setTitleText(game == null ? getString(R.string.open_server_table)
                : game.getTitle() + getString(R.string.open_server_table));
        adapter = new DetailOpenServerInnerAdapter(this);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.addItemDecoration(new RecycleViewItemDecoration(SizeUtils.dp2px(12f), SizeUtils.dp2px(9f), false));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        mPage = 1;
        load();
    }

    @Override
    public void onLoadMore() {
        load();
    }

    private void load() {
        // The page asked for is kept so the reply adds to and advances from that page, even if a
        // refresh reset mPage in between.
        final int page = mPage;
        String gameId = game == null ? null : game.getId();
        HttpApi.getInstance().getServerList(null, gameId, null, page, this, new ResponseListener<JBeanServerList>() {
            @Override
            public void onOk(JBeanServerList bean) {
                List<BeanServer> list = bean.getData();
                AppUtils.prepareServerList(list);
                adapter.addItems(list, page == 1);
                // More pages are offered while replies are non-empty, so the list ends on the
                // first empty page.
                mRecyclerView.onOk(list != null && !list.isEmpty(), getString(R.string.server_list_empty));
                // The page advances only on success; a failed page is asked for again.
                mPage = page + 1;
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                mRecyclerView.onNg(errCode, errMsg);
            }
        });
    }
}
