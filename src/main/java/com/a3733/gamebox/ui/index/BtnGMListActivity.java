package com.a3733.gamebox.ui.index;

import com.a3733.cwbgamebox.adapter.UpGameListAdapter;
import com.a3733.gamebox.R;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanGameList;
import com.a3733.gamebox.ui.BaseRecyclerActivity;

import java.util.List;

/**
 * The GM games (the games of class 43, with GM tools): opened from the tags of a GM game's detail page.
 * A page at a time from HttpApi.getGmGameList, each game a row of {@link UpGameListAdapter}.
 */
public class BtnGMListActivity extends BaseRecyclerActivity {

    public UpGameListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_btn_game_list;
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.gm_game_list_title));
        adapter = new UpGameListAdapter(this);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the callback replace the rows instead of appending.
        mPage = 1;
        load();
    }

    @Override
    public void onLoadMore() {
        load();
    }

    private void load() {
        // The page is captured before the request. page == 1 and page + 1 then refer to the page
        // asked for, even if mPage has changed meanwhile.
        final int page = mPage;
        HttpApi.getInstance().getGmGameList(this, page, new ResponseListener<JBeanGameList>() {
            @Override
            public void onOk(JBeanGameList bean) {
                List<BeanGame> list = bean.getData() == null ? null : bean.getData().getList();
                adapter.addItems(list, page == 1);
                // list may be null here. The check treats null like an empty page.
                mRecyclerView.onOk(list != null && !list.isEmpty(), getString(R.string.gm_game_list_empty));
                mPage = page + 1;
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                mRecyclerView.onNg(errCode, errMsg);
            }
        });
    }
}
