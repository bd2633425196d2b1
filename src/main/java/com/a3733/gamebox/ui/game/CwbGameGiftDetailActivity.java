package com.a3733.gamebox.ui.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.luhaoming.libraries.glide.GlideUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.BeanCard;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanGetCardNumber;
import com.a3733.gamebox.ui.BaseActivity;
import com.a3733.gamebox.widget.GiftCodeButton;

import kotlin.Unit;

/**
 * 礼包详情：礼包内容、使用方法、剩余量和礼包码(领取按钮)，下方推荐同一列表里的另一个礼包
 */
public class CwbGameGiftDetailActivity extends BaseActivity {

    public static final String EXTRA_ID = "id";
    public static final String EXTRA_XIAOHAO_ID = "xiaohao_id";
    public static final String EXTRA_OTHER_CARD = "other_card";

    private String cardId;
    private String xiaoHaoId;
    private BeanCard otherCard;
    private BeanCard card;

    /** id: the gift; xiaoHaoId: the xiaohao the gift is taken for (null: the user picks one). */
    public static void start(Context context, String id, String xiaoHaoId) {
        start(context, id, xiaoHaoId, null);
    }

    /**
     * id: the gift; xiaoHaoId: the xiaohao the gift is taken for (null: the user picks one);
     * otherCard: the gift shown below as the next one, or null.
     */
    public static void start(Context context, String id, String xiaoHaoId, BeanCard otherCard) {
        // Without a context or a gift id, nothing opens.
        if (context == null || id == null) {
            return;
        }
        Intent intent = new Intent(context, CwbGameGiftDetailActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_XIAOHAO_ID, xiaoHaoId);
        // The recommendation is dropped when it is the gift being opened, so a page never
        // recommends itself.
        if (otherCard != null && !id.equals(otherCard.getId())) {
            intent.putExtra(EXTRA_OTHER_CARD, otherCard);
        }
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cwb_game_gift_detail;
    }

    @Override
    public void initIntentData() {
        Intent intent = getIntent();
        cardId = intent.getStringExtra(EXTRA_ID);
        xiaoHaoId = intent.getStringExtra(EXTRA_XIAOHAO_ID);
        otherCard = (BeanCard) intent.getSerializableExtra(EXTRA_OTHER_CARD);
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.gift_detail_title));
        // The recommended gift comes from the intent, so it shows at once, before the detail reply
        // arrives.
        showOtherCard();
        requestCard();
    }

    private void requestCard() {
        HttpApi.getInstance().getCardDetail(this, cardId, xiaoHaoId, new ResponseListener<JBeanGetCardNumber>() {
            @Override
            public void onOk(JBeanGetCardNumber bean) {
                card = bean.getData();
                showCard();
            }
        });
    }

    private void showCard() {
        // An empty reply leaves the page as laid out.
        if (card == null) {
            return;
        }
        BeanGame game = card.getGame();
        ImageView ivIcon = findViewById(R.id.ivIcon);
        // The gift's own picture comes first, then the game's. With neither, the icon is null and
        // the placeholder shows.
        String icon = !isEmpty(card.getTitlepic()) ? card.getTitlepic() : game == null ? null : game.getTitlepic();
        GlideUtils.loadRoundImage(this, icon, ivIcon, 8f, R.drawable.shape_place_holder);
        ((TextView) findViewById(R.id.tvGameName)).setText(game == null ? card.getTitlegame() : game.getTitle());
        ((TextView) findViewById(R.id.tvTitle)).setText(card.getTitle());
        ((TextView) findViewById(R.id.tvCardBody)).setText(card.getCardbody());
        ((TextView) findViewById(R.id.tvCardText)).setText(isEmpty(card.getCardtext())
                ? getString(R.string.gift_detail_usage_default) : card.getCardtext());
        ((ProgressBar) findViewById(R.id.progressBar)).setProgress(card.getRemain());
        ((TextView) findViewById(R.id.tvRemain)).setText(String.format(getString(R.string.up_remaining_percentage), card.getRemain()));

        GiftCodeButton tvGet = findViewById(R.id.tvGet);
        // After the gift is taken, its code is kept on card so showCode, and any later refresh,
        // shows it.
        tvGet.init(this, taken -> {
            card.setCardpass(taken.getCardpass());
            showCode();
            return Unit.INSTANCE;
        });
        tvGet.setTipXiaoHaoId(xiaoHaoId);
        tvGet.setDetailGift(true);
        // The button state and the code line both come from the same card. A code taken earlier
        // shows right away.
        tvGet.refresh(card);
        showCode();
    }

    private void showCode() {
        TextView tvCode = findViewById(R.id.tvCode);
        // No code yet: the code line is hidden rather than shown empty.
        if (isEmpty(card.getCardpass())) {
            tvCode.setVisibility(View.GONE);
        } else {
            tvCode.setVisibility(View.VISIBLE);
            tvCode.setText(getString(R.string.gift_detail_code, card.getCardpass()));
        }
    }

    private void showOtherCard() {
        View llOtherCard = findViewById(R.id.llOtherCard);
        if (otherCard == null) {
            llOtherCard.setVisibility(View.GONE);
            return;
        }
        llOtherCard.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tvOtherTitle)).setText(otherCard.getTitle());
        ((TextView) findViewById(R.id.tvOtherBody)).setText(otherCard.getCardbody());
        // The next gift opens with the same xiaohao and no recommendation of its own.
        llOtherCard.setOnClickListener(v -> start(this, otherCard.getId(), xiaoHaoId, null));
    }
}
