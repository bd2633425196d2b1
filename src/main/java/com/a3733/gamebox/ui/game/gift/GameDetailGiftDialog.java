package com.a3733.gamebox.ui.game.gift;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;
import cn.luhaoming.libraries.util.ActivityUtils;

import com.a3733.cwbgamebox.utils.CommonUtils;
import com.a3733.gamebox.R;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.BeanCard;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanAllCoupon;
import com.a3733.gamebox.bean.JBeanCardList;
import com.a3733.gamebox.bean.JBeanGameRebateList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 游戏详情页的福利弹窗: 礼包、代金券、返利三页(各页是否显示由构造参数决定), 打开时停在 showUi 指定的页。
 * 礼包和代金券在此领取, 返利页列出游戏进行中的返利活动。一个页面同时只弹一个。
 */
public class GameDetailGiftDialog extends Dialog {

    /** The page the dialog opens on. */
    public enum ShowUi {
        SHOW_GIFT,
        SHOW_VOUCHER,
        SHOW_REBATES
    }

    /** The screens that show one now. */
    private static final Set<Activity> SHOWING = Collections.newSetFromMap(new WeakHashMap<>());

    /** Whether activity shows one already. */
    public static boolean isShowDialog(Activity activity) {
        return activity != null && SHOWING.contains(activity);
    }

    private final Activity activity;
    private final BeanGame game;
    private final TextView tvEmpty;
    private final RecyclerView rv;
    private final TextView[] tabs;
    private final RowAdapter adapter;
    private ShowUi current;
    private int loadSeq;

    public GameDetailGiftDialog(@NonNull Activity activity, BeanGame game, boolean showGift, boolean showVoucher,
                                boolean showRebates, ShowUi showUi) {
        super(activity, R.style.DialogStyleBottom);
        this.activity = activity;
        this.game = game;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = View.inflate(activity, R.layout.dialog_game_detail_gift, null);
        setContentView(root);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // The dialog takes 70% of the screen height, e.g. 2400 px gives 1680 px.
            lp.height = activity.getResources().getDisplayMetrics().heightPixels * 7 / 10;
            window.setAttributes(lp);
        }

        TextView tvTitle = root.findViewById(R.id.tvTitle);
        // With no game or no title, the title is formatted with an empty name.
        tvTitle.setText(activity.getString(R.string.game_gift_title, game == null || game.getTitle() == null ? "" : game.getTitle()));
        root.findViewById(R.id.ivClose).setOnClickListener(v -> dismiss());
        tvEmpty = root.findViewById(R.id.tvEmpty);
        rv = root.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        adapter = new RowAdapter(activity);
        adapter.setEnableFooter(false);
        rv.setAdapter(adapter);

        tabs = new TextView[]{root.findViewById(R.id.tvTabGift), root.findViewById(R.id.tvTabVoucher),
                root.findViewById(R.id.tvTabRebates)};
        boolean[] shown = {showGift, showVoucher, showRebates};
        ShowUi first = null;
        // Tabs, the shown flags and the enum share one order, so an ordinal picks the matching tab
        // and flag; adding a page means adding it at the same place in all three.
        for (ShowUi ui : ShowUi.values()) {
            TextView tab = tabs[ui.ordinal()];
            tab.setVisibility(shown[ui.ordinal()] ? View.VISIBLE : View.GONE);
            tab.setOnClickListener(v -> selectTab(ui));
            if (first == null && shown[ui.ordinal()]) {
                first = ui;
            }
        }
        // A null or hidden start page falls back to the first shown page; with no page shown, no
        // tab is selected and nothing loads.
        ShowUi start = showUi != null && shown[showUi.ordinal()] ? showUi : first;
        if (start != null) {
            selectTab(start);
        }
        // Dismissing removes the entry however the dialog was closed, by the close icon, outside
        // touch or back.
        setOnDismissListener(d -> SHOWING.remove(activity));
    }

    @Override
    public void show() {
        // For an activity that is invalid, nothing is recorded and the dialog does not open.
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }
        SHOWING.add(activity);
        super.show();
    }

    /** Shows page ui and loads its list. */
    public void selectTab(ShowUi ui) {
        current = ui;
        for (TextView tab : tabs) {
            boolean selected = tab == tabs[ui.ordinal()];
            tab.setSelected(selected);
            tab.setTextColor(activity.getResources().getColor(selected ? R.color.color_FF9429 : R.color.color_9F9693));
            tab.setTypeface(Typeface.defaultFromStyle(selected ? Typeface.BOLD : Typeface.NORMAL));
        }
        load();
    }

    /** Loads the list of the page shown; an answer for a page no longer shown is dropped. */
    private void load() {
        // Old rows and the empty text are cleared first, so a page never shows rows of the page
        // before while its own list loads.
        adapter.clear();
        tvEmpty.setVisibility(View.GONE);
        // Without a game there is nothing to ask for, so the page shows its empty text at once.
        if (game == null) {
            showList(null);
            return;
        }
        // Each load takes a new number; a listener only applies its answer while its number is
        // still the latest, so a slow answer for a page left meanwhile, or for a load started
        // again, never overwrites the list shown now.
        final int seq = ++loadSeq;
        switch (current) {
            case SHOW_GIFT:
                HttpApi.getInstance().getCardList(game.getId(), null, null, 1, "100", activity,
                        new PageListener<JBeanCardList>(seq) {
                            @Override
                            void onPage(JBeanCardList bean) {
                                List<BeanCard> cards = bean.getData() == null ? null : bean.getData().getList();
                                if (cards != null) {
                                    for (BeanCard card : cards) {
                                        // Each card is given the game of this dialog before it is
                                        // shown.
                                        card.setGame(game);
                                    }
                                }
                                showList(cards);
                            }
                        });
                break;
            case SHOW_VOUCHER:
                HttpApi.getInstance().getAllCoupons(activity, game.getId(), null, new PageListener<JBeanAllCoupon>(seq) {
                    @Override
                    void onPage(JBeanAllCoupon bean) {
                        List<JBeanAllCoupon.DataBean.BeanAllCoupon> coupons = bean.getData() == null ? null : bean.getData().getList();
                        if (coupons != null) {
                            for (JBeanAllCoupon.DataBean.BeanAllCoupon coupon : coupons) {
                                // Each coupon is given the game of this dialog before it is shown.
                                coupon.setGame(game);
                            }
                        }
                        showList(coupons);
                    }
                });
                break;
            default:
                HttpApi.getInstance().getGameRebateList(activity, game.getId(), new PageListener<JBeanGameRebateList>(seq) {
                    @Override
                    void onPage(JBeanGameRebateList bean) {
                        showList(bean.getData() == null ? null : bean.getData().getList());
                    }
                });
                break;
        }
    }

    private void showList(List<?> list) {
        // A null list is treated as empty, so the page shows its empty text.
        List<Object> rows = list == null ? new ArrayList<>() : new ArrayList<>(list);
        adapter.addItems(rows, true);
        if (rows.isEmpty()) {
            int empty = current == ShowUi.SHOW_GIFT ? R.string.game_gift_empty_gift
                    : current == ShowUi.SHOW_VOUCHER ? R.string.game_gift_empty_voucher : R.string.game_gift_empty_rebates;
            showEmpty(activity.getString(empty));
        }
    }

    private void showEmpty(String text) {
        tvEmpty.setText(text);
        tvEmpty.setVisibility(View.VISIBLE);
    }

    private void takeGift(BeanCard card) {
        CommonUtils.INSTANCE.doTakeGift(activity, card, 0, new CommonUtils.GetGiftCallBack() {
            @Override
            public void onSuccess(BeanCard taken, String msg) {
                reloadIfShown(ShowUi.SHOW_GIFT);
            }

            // A failed take leaves the list as it is.
            @Override
            public void onFail(int code, String msg) {
            }
        });
    }

    private void takeCoupon(JBeanAllCoupon.DataBean.BeanAllCoupon coupon) {
        CommonUtils.INSTANCE.doTakeCoupon(activity, coupon, 0, true, true, new CommonUtils.GetCouponCallBack() {
            @Override
            public void onSuccess(JBeanAllCoupon.DataBean.BeanAllCoupon taken, String msg) {
                reloadIfShown(ShowUi.SHOW_VOUCHER);
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
    }

    private void reloadIfShown(ShowUi ui) {
        // A take that finishes after the dialog closed, or after another page was chosen, reloads
        // nothing.
        if (isShowing() && current == ui) {
            load();
        }
    }

    /** The answer of one page's list, dropped when another page was chosen meanwhile. */
    private abstract class PageListener<T> extends ResponseListener<T> {
        private final int seq;

        PageListener(int seq) {
            this.seq = seq;
        }

        abstract void onPage(T bean);

        @Override
        public void onOk(T bean) {
            if (seq == loadSeq) {
                onPage(bean);
            }
        }

        @Override
        public void onNg(int errCode, String errMsg) {
            // A failed load empties the list and shows the server's message in place of the page's
            // empty text.
            if (seq == loadSeq) {
                adapter.clear();
                showEmpty(errMsg);
            }
        }
    }

    /** A gift, a coupon or a rebate activity: its name, its content and, for the first two, the take button. */
    private class RowAdapter extends HMBaseAdapter<Object> {

        RowAdapter(Activity activity) {
            super(activity);
        }

        @Override
        public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
            return new RowHolder(inflate(parent, R.layout.item_game_detail_gift));
        }

        private class RowHolder extends HMBaseViewHolder {
            private final TextView tvName;
            private final TextView tvDesc;
            private final TextView tvBtn;

            RowHolder(View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.tvName);
                tvDesc = itemView.findViewById(R.id.tvDesc);
                tvBtn = itemView.findViewById(R.id.tvBtn);
            }

            @Override
            public void onBind(int position) {
                Object item = getItem(position);
                // Holders are reused, so the listener and enabled state from an earlier row are
                // reset before each bind.
                tvBtn.setOnClickListener(null);
                tvBtn.setEnabled(true);
                if (item instanceof BeanCard) {
                    BeanCard card = (BeanCard) item;
                    tvName.setText(card.getTitle());
                    tvDesc.setText(card.getCardbody());
                    tvBtn.setVisibility(View.VISIBLE);
                    // An empty cardpass shows the take label, any other the taken label; the click
                    // takes the gift in both cases.
                    tvBtn.setText(TextUtils.isEmpty(card.getCardpass()) ? R.string.game_gift_take : R.string.game_gift_taken);
                    tvBtn.setOnClickListener(v -> takeGift(card));
                } else if (item instanceof JBeanAllCoupon.DataBean.BeanAllCoupon) {
                    JBeanAllCoupon.DataBean.BeanAllCoupon coupon = (JBeanAllCoupon.DataBean.BeanAllCoupon) item;
                    tvName.setText(coupon.getTitle());
                    tvDesc.setText(activity.getString(R.string.welfare_648_coupon_desc, coupon.getReachMoney(), coupon.getMoney()));
                    tvBtn.setVisibility(View.VISIBLE);
                    // A taken coupon gets a disabled button with no listener.
                    if (coupon.getTakeStatus()) {
                        tvBtn.setText(R.string.game_gift_coupon_taken);
                        tvBtn.setEnabled(false);
                    } else {
                        tvBtn.setText(R.string.game_gift_take);
                        tvBtn.setOnClickListener(v -> takeCoupon(coupon));
                    }
                } else if (item instanceof JBeanGameRebateList.BeanRebate) {
                    JBeanGameRebateList.BeanRebate rebate = (JBeanGameRebateList.BeanRebate) item;
                    tvName.setText(rebate.getTitle());
                    String time = rebate.getTimeText();
                    // The time, when present, goes on its own line under the description.
                    tvDesc.setText(TextUtils.isEmpty(time) ? rebate.getDesc() : rebate.getDesc() + "\n" + time);
                    // Rebate rows have no button.
                    tvBtn.setVisibility(View.GONE);
                }
            }
        }
    }
}
