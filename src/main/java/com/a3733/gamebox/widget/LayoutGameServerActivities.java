/*
 * Shows a game-detail card with two tappable rows: a server row and an activities row that carries
 * a "new" badge. The server row shows either a new game's start time or the given server's open
 * time. init stores the activity and game, fills the server row, then refreshes the badge through
 * hasNewServerNews, which scans the game's news groups. A click on either row starts a detail
 * screen with the stored activity and game, so init must run before the rows are tapped.
 */
package com.a3733.gamebox.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.luhaoming.libraries.util.FastClickUtils;
import cn.luhaoming.libraries.util.TimeUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.BeanNews;
import com.a3733.gamebox.bean.BeanServer;
import com.a3733.gamebox.ui.game.GameDetailMoreActivity;
import com.a3733.gamebox.ui.game.GameDetailServerActivity;

import java.util.List;

/**
 * 游戏详情，开服和活动
 */
public class LayoutGameServerActivities extends FrameLayout {

    @BindView(R.id.tvServerName)
    TextView tvServerName;
    @BindView(R.id.tvServerTime)
    TextView tvServerTime;
    @BindView(R.id.tvActivities)
    TextView tvActivities;
    @BindView(R.id.itemServer)
    View itemServer;
    @BindView(R.id.itemActivities)
    View itemActivities;
    @BindView(R.id.ivNewTag)
    ImageView ivNewTag;

    /**
     * Both are set by init and stay null until then; the click handler passes them to the next
     * screen.
     */
    public Activity activity;
    public BeanGame game;

    public LayoutGameServerActivities(@NonNull Context context) {
        super(context);
        initView();
    }

    public LayoutGameServerActivities(@NonNull Context context,
                                      @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LayoutGameServerActivities(@NonNull Context context,
                                      @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        View.inflate(getContext(), R.layout.layout_game_detail_server_activities, this);
        ButterKnife.bind(this);
    }

    /**
     * Returns true as soon as a news item with classid "22" has an end time later than now;
     * returns false for a null game, null or empty groups, or when no item matches.
     */
    public final boolean hasNewServerNews() {
        boolean hasNew = false;
        if (game == null) {
            return false;
        }
        List<List<BeanNews>> newsGroups = game.getNewsGroups();
        if (newsGroups != null && !newsGroups.isEmpty()) {
            for (List<BeanNews> news : newsGroups) {
                if (news != null && !news.isEmpty()) {
                    for (BeanNews bean : news) {
                        if ("22".equals(bean.getClassid())) {
                            // Converts milliseconds to seconds to match getEndTime. With now at
                            // 1000 s, an end of 1060 s marks the item as new, while an end of 1000
                            // s does not.
                            long currentTime = System.currentTimeMillis() / 1000L;
                            long endTime = bean.getEndTime();
                            if (currentTime < endTime) {
                                hasNew = true;
                                break;
                            }
                        }
                    }
                    // The inner break only leaves the item loop, so this second check stops the
                    // scan of the remaining groups.
                    if (hasNew) {
                        break;
                    }
                }
            }
        }
        return hasNew;
    }

    public final void updateNewTag() {
        boolean hasNew = hasNewServerNews();
        // GONE also frees the badge's space when nothing is new.
        ivNewTag.setVisibility(hasNew ? VISIBLE : GONE);
    }

    /**
     * game must be non-null because its state is read straight away. updateNewTag runs last
     * because it reads the game stored here.
     */
    public void init(Activity activity, BeanGame game, BeanServer server) {
        this.activity = activity;
        this.game = game;
        // State "2" shows the game's own start time instead of a server's; a start time of 0 gets
        // the placeholder text.
        if ("2".equals(game.getState())) {
            if (game.getStartTime() == 0) {
                tvServerTime.setText("敬请期待");
            } else {
                String time = TimeUtils.formatTime(game.getStartTime(), "MM-dd HH:mm");
                tvServerTime.setText(time);
            }
            tvServerName.setText(Html.fromHtml("<font color=#FFA800>新游上线</font>"));
        } else {
            // In the other states, if server is null, both text views keep whatever they showed
            // before.
            if (server != null) {
                // A server opening today gets the "今日 HH:mm" pattern; any other server gets the
                // month-day form.
                String time = TimeUtils.formatTime(server.getNewstime(), server.isToday() ? "今日 HH:mm" : "MM-dd HH:mm");
                tvServerTime.setText(time);
                tvServerName.setText(Html.fromHtml("<font color=#FFA800>新服：</font>" + server.getState()));
            }
        }

        updateNewTag();
    }

    @OnClick({R.id.itemServer, R.id.itemActivities})
    public void onClick(View view) {
        // Drops taps that FastClickUtils reports as coming too quickly.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        if (view.getId() == R.id.itemServer)
            GameDetailServerActivity.start(activity, game);
        else {
            // INVISIBLE hides the badge once the activities page is opened but keeps its space;
            // the next init call recomputes it.
            ivNewTag.setVisibility(View.INVISIBLE);
            GameDetailMoreActivity.start(activity, game);
        }
    }

}
