/*
 * Shows a short list of server openings for one game. getServer requests the list, trims it to a
 * window of at most five entries around the first entry whose countdown is not negative, and hands
 * the result to init. init inflates one row per server into the container. The layout hides itself
 * when there is nothing to show, and each new list replaces the previous rows.
 */
package com.a3733.gamebox.widget;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.luhaoming.libraries.util.TimeUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.BeanServer;
import com.a3733.gamebox.bean.JBeanServerList;
import com.a3733.gamebox.util.AppUtils;

import fm.jiecao.jcvideoplayer_lib.JCUtils;

import java.util.ArrayList;
import java.util.List;

public class GameDetailKaifuLayout extends LinearLayout {

    public LinearLayout container;

    /**
     * Position in the trimmed list of the first server whose countdown is not negative; -1 when
     * none is.
     */
    public int activeIndex = -1;

    public GameDetailKaifuLayout(Context context) {
        super(context);
        initView();
    }

    public GameDetailKaifuLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GameDetailKaifuLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        setOrientation(VERTICAL);
        LayoutTransition layoutTransition = new LayoutTransition();
        // Animates the visibility changes and row swaps done in init.
        setLayoutTransition(layoutTransition);
        inflate(getContext(), R.layout.laytout_game_kaifu, this);
        container = findViewById(R.id.layoutContainer);
    }

    public void getServer(String gameId) {
        // Casts the context to Activity, so this view must be created from an Activity context. A
        // failed request leaves the current rows and visibility as they were.
        HttpApi.getInstance().getServerList(null, gameId, null, 1, (Activity) getContext(), new ResponseListener<JBeanServerList>() {
            @Override
            public void onOk(JBeanServerList result) {
                List<BeanServer> data = result.getData();

                // --- 智能显示逻辑 (中央锚定裁剪 + 自动定位 activeIndex) ---
                keepNearbyServers(data);

                init(data);
            }

            @Override
            public void onNg(int code, String message) {
            }
        });
    }

    /**
     * 根据中央锚定策略保留服务器列表，并自动计算 activeIndex。
     * <p>
     * 1. 找到第一条未过期服务器（countdownSecond >= 0）作为锚点 pivot；
     * 2. 从 pivot-2 到 pivot+2 遍历，跳过越界索引，保留范围内的服务器；
     * 3. 同时记录保留列表中第一条未过期服务器的位置 activeIndex；
     * 4. 如果整个列表没有未过期项，则 pivot = -1，只保留前两项，activeIndex = -1。
     * </p>
     *
     * @param servers 服务器列表，将被原地修改为保留的项
     */
    public final void keepNearbyServers(List<BeanServer> servers) {
        // Lists of zero or one entry are kept as they are, and activeIndex then keeps its previous
        // value.
        if (servers == null || servers.isEmpty() || servers.size() == 1) return;

        int count = servers.size();

        // ---- 1. 找到第一个未过期的索引（countdown >= 0）作为锚点 ----
        int pivot = -1;
        for (int i = 0; i < count; i++) {
            if (servers.get(i).getCountdownSecond() >= 0) {
                pivot = i;
                break;
            }
        }

        // ---- 2. 以 pivot 为中心，遍历 pivot-2 到 pivot+2 ----
        activeIndex = -1;                            // 重置为默认值，后续命中时再赋值
        List<BeanServer> keepList = new ArrayList<>();
        int keptIndex = 0;                           // 保留列表的递增索引（即最终 activeIndex）

        // For example, eight servers with the first non-negative countdown at index 1 give indices
        // -1 to 3; -1 is skipped, so indices 0 to 3 are kept and activeIndex becomes 1.
        for (int i = pivot - 2; i <= pivot + 2; i++) {
            if (i < 0 || i >= count) continue;       // 跳过越界位置

            BeanServer room = servers.get(i);

            // 命中：记录第一个未过期的服务器为 activeIndex
            if (room.getCountdownSecond() >= 0 && activeIndex == -1) {
                activeIndex = keptIndex;
            }

            keepList.add(room);                       // 保留范围内的服务器
            keptIndex++;
        }

        // ---- 3. 将保留列表还原到原对象 ----
        servers.clear();
        servers.addAll(keepList);
    }
    
    public void init(List<BeanServer> servers) {
        if (servers == null || servers.isEmpty()) {
            setVisibility(GONE);
            return;
        }

        AppUtils.prepareServerList(servers);
        setVisibility(VISIBLE);

        // Earlier rows are removed so repeated calls do not pile up.
        container.removeAllViews();

        int size = servers.size();
        for (int i = 0; i < size; i++) {
            BeanServer kaiFu = servers.get(i);
            View view = inflate(getContext(), R.layout.item_kaifu, null);

            // The pattern joins date and time with '&' so one formatted value splits into the two
            // labels.
            String[] newsTime = TimeUtils.formatTime(kaiFu.getNewstime(), "MM-dd&HH:mm").split("&");
            ImageView ivIcon = view.findViewById(R.id.ivIcon);
            TextView tvDate = view.findViewById(R.id.tvDate);
            TextView tvTime = view.findViewById(R.id.tvTime);
            RemindMeButton btnRemindMe = view.findViewById(R.id.btnRemindMe);
            Activity activity = JCUtils.scanForActivity(getContext());
            // The reminder button is set up only when an Activity can be found behind the context;
            // its refresh callback does nothing.
            if (activity != null) {
                btnRemindMe.init(activity, kaiFu, new RemindMeButton.RemindListener() {
                    @Override
                    public void onRemindRefresh() {

                    }
                });
            }

            tvDate.setText(kaiFu.isToday() ? "今日" : newsTime[0]);
            tvTime.setText(newsTime[1]);
            TextView tvServerName = view.findViewById(R.id.tvServerName);
            tvServerName.setText(kaiFu.getState());

            view.setSelected(kaiFu.isToday());
            // The row is highlighted only for today's openings, while the icon is also highlighted
            // for any opening with a positive countdown.
            ivIcon.setSelected(kaiFu.getCountdownSecond() > 0 || kaiFu.isToday());
            container.addView(view);
        }
    }

}
