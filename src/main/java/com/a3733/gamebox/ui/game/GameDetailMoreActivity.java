package com.a3733.gamebox.ui.game;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;
import cn.luhaoming.libraries.util.TimeUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.BeanNews;
import com.a3733.gamebox.ui.BaseRecyclerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏的活动：列出游戏详情带来的各组资讯（开服活动等），附活动截止时间
 */
public class GameDetailMoreActivity extends BaseRecyclerActivity {

    private BeanGame game;

    private NewsAdapter adapter;

    /**
     * game may be null; the list then shows its empty text.
     */
    public static void start(Activity activity, BeanGame game) {
        Intent intent = new Intent(activity, GameDetailMoreActivity.class);
        intent.putExtra("item", game);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_game_detail_more;
    }

    @Override
    public void initIntentData() {
        game = (BeanGame) getIntent().getSerializableExtra("item");
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.game_activities));
        adapter = new NewsAdapter(this);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        // All groups are joined into one list in their order. A null group is skipped; a null game
        // or no groups leaves the list empty.
        List<BeanNews> list = new ArrayList<>();
        List<List<BeanNews>> groups = game == null ? null : game.getNewsGroups();
        if (groups != null) {
            for (List<BeanNews> group : groups) {
                if (group != null) {
                    list.addAll(group);
                }
            }
        }
        adapter.addItems(list, true);
        // Everything is shown at once, so there is never a next page.
        mRecyclerView.onOk(false, getString(R.string.game_activities_empty));
    }

    @Override
    public void onLoadMore() {
        // Nothing more to fetch: the list is just ended again.
        mRecyclerView.onOk(false, getString(R.string.game_activities_empty));
    }

    static class NewsAdapter extends HMBaseAdapter<BeanNews> {

        NewsAdapter(Activity activity) {
            super(activity);
        }

        @Override
        public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
            return new NewsHolder(inflate(parent, R.layout.item_game_detail_news));
        }

        class NewsHolder extends HMBaseViewHolder {

            private final TextView tvTitle;
            private final TextView tvTime;

            NewsHolder(View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tvTitle);
                tvTime = itemView.findViewById(R.id.tvTime);
            }

            @Override
            public void onBind(int position) {
                BeanNews news = getItem(position);
                if (news == null) {
                    return;
                }
                tvTitle.setText(news.getTitle());
                // endTime is in seconds, since it is compared against currentTimeMillis / 1000. A
                // value of 0 or less means there is no end time.
                long endTime = news.getEndTime();
                if (endTime <= 0) {
                    tvTime.setVisibility(View.GONE);
                    return;
                }
                // Holders are reused, so a row hidden for an earlier item must be shown again.
                tvTime.setVisibility(View.VISIBLE);
                // Before endTime the row shows the end time; at or after it, it shows the ended
                // text. With now at 1000 s and endTime at 1000, the row reads ended.
                tvTime.setText(System.currentTimeMillis() / 1000L < endTime
                        ? mActivity.getString(R.string.game_activity_end_time, TimeUtils.formatTime(endTime, TimeUtils.DATE_TIME_FORMAT))
                        : mActivity.getString(R.string.game_activity_ended));
            }
        }
    }
}
