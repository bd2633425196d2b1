/*
 * Turns date-grouped browse history into one flat list in which a date header row comes before the
 * game rows of its group. Headers are BrowseDateGroup objects stored in the same BeanGame list and
 * tagged VIEW_TYPE_DATE, while games are tagged VIEW_TYPE_ITEM. getItemViewType reads that tag,
 * and onCreate picks the row layout and holder from it. Each page of results is appended, and
 * tapping a game row opens the game detail screen.
 */
package com.a3733.gamebox.ui.browse.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;
import cn.luhaoming.libraries.glide.GlideUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanMyBrowseRecord;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MyBrowseRecordAdapter extends HMBaseAdapter<BeanGame> {

    /**
     * View type tags written onto items by addItems; they are read back as the RecyclerView view
     * type.
     */
    public static final int VIEW_TYPE_ITEM = 1111;

    public static final int VIEW_TYPE_DATE = 1112;

    public MyBrowseRecordAdapter(Activity activity) {
        super(activity);
    }

    /**
     * A null bean leaves the list unchanged. On refresh the old rows are removed first. Then each
     * group adds an optional header and its games, and the whole list is redrawn at the end.
     */
    public void addItems(JBeanMyBrowseRecord jBean, int page, boolean refresh) {
        if (jBean == null) {
            return;
        }
        refreshing = refresh;
        int groupCount = 0;

        if (refresh && items.size() > 0) {
            int size = items.size();
            items.clear();
            notifyItemRangeRemoved(0, size);
        }

        List<JBeanMyBrowseRecord.BrowseDateGroup> list = jBean.getData().getList();

        for (JBeanMyBrowseRecord.BrowseDateGroup dateGroup : list) {
            if (dateGroup == null || dateGroup.getList().isEmpty()) {
                return;
            }
            List<BeanGame> listGames = dateGroup.getList();
            // Example: if page 2 returns groups for two dates, the first group gets no header, so
            // its games follow the rows already shown, while the second group gets a header as
            // usual. On page 1 every group gets one.
            groupCount++;
            // 非第一页时，第一个分组不生成日期头
            if (page == 1 || groupCount != 1) {
                // 生成日期分组
                JBeanMyBrowseRecord.BrowseDateGroup groupHeader = new JBeanMyBrowseRecord.BrowseDateGroup();
                groupHeader.setDate(dateGroup.getDate());
                groupHeader.setViewType(VIEW_TYPE_DATE);
                items.add(groupHeader);
            }
            for (BeanGame game : listGames) {
                // Tagging every game lets getItemViewType route it to the game row holder.
                game.setViewType(VIEW_TYPE_ITEM);
                items.add(game);
            }

        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position, BeanGame item) {
        return item.getViewType();
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        // Any type other than the date tag gets a game row.
        if (viewType != VIEW_TYPE_DATE) {
            return new ViewHolder(inflate(parent, R.layout.item_browse_record));
        } else {
            return new LineHolder(inflate(parent, R.layout.item_head_date_text));
        }
    }

    public class LineHolder extends HMBaseViewHolder {

        @BindView(R.id.tvBrowseDate)
        TextView tvBrowseDate;

        public LineHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(int position) {
            // The cast holds because only header items carry VIEW_TYPE_DATE, and only they reach
            // this holder.
            JBeanMyBrowseRecord.BrowseDateGroup dateGroup = (JBeanMyBrowseRecord.BrowseDateGroup) getItem(position);
            tvBrowseDate.setText(dateGroup.getDate());
        }
    }

    public class ViewHolder extends HMBaseViewHolder {

        @BindView(R.id.ivGameIcon)
        ImageView ivGameIcon;

        @BindView(R.id.tvTitle)
        TextView tvTitle;

        @BindView(R.id.tvBriefContent)
        TextView tvBriefContent;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // In dark mode the title and summary text are made white once, when the holder is
            // created.
            if (isDarkMode) {
                tvTitle.setTextColor(Color.WHITE);
                tvBriefContent.setTextColor(Color.WHITE);
            }
        }

        @SuppressLint("CheckResult")
        @Override
        public void onBind(int position) {
            BeanGame game = getItem(position);
            if (game == null)
                return;
            tvTitle.setText(game.getTitle());
            GlideUtils.loadRoundImage(activity, game.getTitlepic(), ivGameIcon, 6, R.drawable.shape_place_holder);

            setBriefContentText(tvBriefContent, game.getTypeStr(2), game.getSizeA());

            // Each bind subscribes to clicks on the row; throttleFirst stops taps within 500 ms
            // from opening the detail screen twice.
            RxView.clicks(itemView).throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            GameDetailActivity.start(activity, game);
                        }
                    });
        }
    }

    /**
     * Joins whichever of type and size are not empty with " | ". Type "RPG" and size "1.2G" give
     * "RPG | 1.2G", size alone gives "1.2G", and neither gives an empty string.
     */
    public void setBriefContentText(final TextView tv, String type, String size) {
        List<String> stringArray = new ArrayList<>();
        if (!isEmpty(type)) {
            stringArray.add(type);
        }
        if (!isEmpty(size)) {
            stringArray.add(size);
        }
        String content = stringArray.isEmpty() ? "" : String.join(" | ", stringArray);
        tv.setText(content);
    }

    public interface OnDeleteClickLister {
        void onDeleteClick(View deleteView, int position);
    }

    public interface OnCheckChangeListener {
        void onCheckChanged(boolean isChecked, int position);
    }
}
