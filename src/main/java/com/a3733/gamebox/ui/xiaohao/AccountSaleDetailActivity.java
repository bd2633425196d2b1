package com.a3733.gamebox.ui.xiaohao;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.luhaoming.libraries.glide.GlideUtils;
import cn.luhaoming.libraries.util.ActivityUtils;
import cn.luhaoming.libraries.util.DisplayUtils;
import cn.luhaoming.libraries.util.TimeUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.BeanXiaoHaoTrade;
import com.a3733.gamebox.ui.BaseActivity;
import com.a3733.gamebox.util.WidgetUtil;

/**
 * 出售中小号的详情：所属游戏、标题、售价、实际充值、区服、上架时间、卖家描述和截图
 */
public class AccountSaleDetailActivity extends BaseActivity {

    /**
     * startByTrade puts the serialized trade under this key, and initIntentData reads it back.
     */
    public static final String EXTRA_TRADE = "trade";

    private BeanXiaoHaoTrade trade;

    /** Opens the details of a xiaohao on sale, from its row in a trade list. */
    public static void startByTrade(Activity activity, BeanXiaoHaoTrade trade) {
        // With a destroyed activity or no trade nothing opens, so this entry never starts the page
        // without a trade.
        if (ActivityUtils.isDestroyed(activity) || trade == null) {
            return;
        }
        Intent intent = new Intent(activity, AccountSaleDetailActivity.class);
        intent.putExtra(EXTRA_TRADE, trade);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_sale_detail;
    }

    @Override
    public void initIntentData() {
        // This is null when the extra is missing; initView then sets only the title.
        trade = (BeanXiaoHaoTrade) getIntent().getSerializableExtra(EXTRA_TRADE);
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.trade_detail_title));
        // Without a trade, the layout stays as inflated apart from the title.
        if (trade == null) {
            return;
        }
        BeanGame game = trade.getGame();
        ImageView ivGameIcon = findViewById(R.id.ivGameIcon);
        TextView tvGameName = findViewById(R.id.tvGameName);
        if (game != null) {
            // A non-empty main title wins; otherwise the full title is used. Without a game, the
            // name and icon stay as the layout has them.
            tvGameName.setText(isEmpty(game.getMainTitle()) ? game.getTitle() : game.getMainTitle());
            GlideUtils.displayImage(this, game.getTitlepic(), ivGameIcon, R.drawable.shape_place_holder);
        }
        ((TextView) findViewById(R.id.tvTitle)).setText(trade.getTitle());
        ((TextView) findViewById(R.id.tvPrice)).setText(getString(R.string.trade_price, trade.getPrice()));
        ((TextView) findViewById(R.id.tvRealRecharge)).setText(
                String.format(getString(R.string.real_recharge_amount), trade.getPaySum()));
        ((TextView) findViewById(R.id.tvServer)).setText(getString(R.string.trade_server, trade.getServerName()));
        ((TextView) findViewById(R.id.tvShelfDate)).setText(String.format(getString(R.string.shelf_time_placeholder),
                TimeUtils.formatTime(trade.getShowTime(), TimeUtils.DATE_FORMAT)));
        ((TextView) findViewById(R.id.tvDesc)).setText(trade.getDesc());
        WidgetUtil.showPlatforms(this, findViewById(R.id.platformContainer), trade.getPlatforms());

        LinearLayout llImages = findViewById(R.id.llImages);
        // The container is cleared first, so building the views again never doubles the
        // screenshots.
        llImages.removeAllViews();
        // With no image list, the screenshot section stays empty.
        if (trade.getImages() != null) {
            // Each screenshot gets an 8 dp gap above it, including the first.
            int margin = DisplayUtils.dp2px(8f);
            for (String url : trade.getImages()) {
                ImageView image = new ImageView(this);
                // At full width with adjusted bounds, each picture keeps its aspect ratio and its
                // height follows the width.
                image.setAdjustViewBounds(true);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = margin;
                llImages.addView(image, params);
                GlideUtils.displayImage(this, url, image, R.drawable.shape_place_holder);
            }
        }
    }
}
