package com.a3733.gamebox.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;
import cn.luhaoming.libraries.magic.RxBus;
import cn.luhaoming.libraries.util.MixUtils;
import cn.luhaoming.libraries.util.ToastUtils;

import com.a3733.cwbgamebox.widget.dialog.GameGiftCopyDialog;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanCard;
import com.a3733.gamebox.bean.BeanCardMulti;
import com.a3733.gamebox.util.RxViewUtils;
import com.a3733.gamebox.widget.GiftCodeButton;

/**
 * 游戏详情礼包页：一行一组礼包(648卡、礼包……)，组内每个礼包可领取，领过的可复制礼包码
 */
public class GameDetailGiftNewAdapter extends HMBaseAdapter<BeanCardMulti> {

    /** 0：全部 1：未领取 2：已领取 */
    private int type;

    /** 领到哪个小号上：空串时领取前先选小号 */
    private String tipXiaoHaoId;

    public GameDetailGiftNewAdapter(Activity activity, String xiaoHaoId) {
        super(activity);
        this.tipXiaoHaoId = xiaoHaoId;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Every group is redrawn so that each card's get button receives the new tipXiaoHaoId on its
     * next bind.
     */
    public void setTipXiaoHaoId(String xiaoHaoId) {
        this.tipXiaoHaoId = xiaoHaoId;
        notifyDataSetChanged();
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new GroupHolder(inflate(parent, R.layout.item_game_detail_gift_multi));
    }

    /** 复制礼包码，并弹出礼包的使用说明 */
    public void copyCode(BeanCard card) {
        MixUtils.copyToClipboard(mActivity, card.getCardpass());
        ToastUtils.show(mActivity, mActivity.getString(R.string.gift_code_copied));
        // The copy dialog needs a FragmentManager. From a plain Activity, only the copy and the
        // toast happen.
        if (mActivity instanceof FragmentActivity) {
            new GameGiftCopyDialog(card).show(((FragmentActivity) mActivity).getSupportFragmentManager(), "GameGiftCopyDialog");
        }
    }

    class GroupHolder extends HMBaseViewHolder {
        final TextView tvType;
        final TextView tvCount;
        final RecyclerView rv;
        final CardAdapter cardAdapter;

        GroupHolder(View itemView) {
            super(itemView);
            tvType = itemView.findViewById(R.id.tvType);
            tvCount = itemView.findViewById(R.id.tvCount);
            rv = itemView.findViewById(R.id.rv);
            // Each group row owns one inner list and card adapter, made once per holder and reused
            // when the holder shows another group.
            rv.setLayoutManager(new LinearLayoutManager(mActivity));
            // The inner list does not take part in nested scrolling, so scrolling is left to the
            // outer list.
            rv.setNestedScrollingEnabled(false);
            cardAdapter = new CardAdapter(mActivity);
            cardAdapter.setEnableFooter(false);
            rv.setAdapter(cardAdapter);
        }

        @Override
        public void onBind(int position) {
            BeanCardMulti multi = getItem(position);
            tvType.setText(multi.getType());
            // A null card list counts as 0.
            int count = multi.getCardList() == null ? 0 : multi.getCardList().size();
            // The count label follows the tab: 1 uses the not-received format, 2 the received
            // format, and any other value the all format.
            int format = type == 1 ? R.string.gift_group_not_received_format
                    : type == 2 ? R.string.gift_group_received_format : R.string.gift_group_all_format;
            tvCount.setText(mActivity.getString(format, count));
            // This runs on every bind, because a reused holder may now show another group's cards.
            cardAdapter.addItems(multi.getCardList(), true);
        }
    }

    class CardAdapter extends HMBaseAdapter<BeanCard> {

        CardAdapter(Activity activity) {
            super(activity);
        }

        @Override
        public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
            return new CardHolder(inflate(parent, R.layout.item_game_detail_gift_card));
        }

        class CardHolder extends HMBaseViewHolder {
            final TextView tvTitle;
            final TextView tvDescribe;
            final TextView tvCode;
            final GiftCodeButton tvGet;
            final TextView tvCopy;

            CardHolder(View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tvTitle);
                tvDescribe = itemView.findViewById(R.id.tvDescribe);
                tvCode = itemView.findViewById(R.id.tvCode);
                tvGet = itemView.findViewById(R.id.tvGet);
                tvCopy = itemView.findViewById(R.id.tvCopy);
            }

            @Override
            public void onBind(int position) {
                BeanCard card = getItem(position);
                tvTitle.setText(card.getTitle());
                tvDescribe.setText(card.getCardbody());
                // A card counts as taken once it has a code. Then the code and the copy button
                // show and the get button hides.
                boolean taken = !isEmpty(card.getCardpass());
                tvCode.setVisibility(taken ? View.VISIBLE : View.GONE);
                tvCode.setText(mActivity.getString(R.string.gift_code_format, card.getCardpass()));
                tvCopy.setVisibility(taken ? View.VISIBLE : View.GONE);
                tvGet.setVisibility(taken ? View.GONE : View.VISIBLE);
                // The callback is a Kotlin function type, so it must return Unit. It posts the
                // taken value on RxBus for the gift page.
                tvGet.init(mActivity, taken1 -> {
                    // 领到后刷新礼包页(可领取个数、已领取页签)
                    RxBus.getDefault().post(taken1);
                    return kotlin.Unit.INSTANCE;
                });
                tvGet.setTipXiaoHaoId(tipXiaoHaoId);
                tvGet.refresh(card);
                RxViewUtils.onClick(tvCopy, o -> copyCode(card));
            }
        }
    }
}
