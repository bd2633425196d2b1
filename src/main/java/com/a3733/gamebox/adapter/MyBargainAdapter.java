/*
 * Shows the user's bargaining trades, one card per trade, each with its own nested list of the
 * bids on it. Every bind builds a fresh BargainAdapter that shows at most maxVisibleItems bids,
 * and tvOpen expands it to the full list. In mode 2, a card whose order has an id gets a pay
 * button. That button asks HttpApi for a pay URL and opens it in WebViewActivity through the
 * owning fragment.
 */
package com.a3733.gamebox.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;
import cn.luhaoming.libraries.glide.GlideUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.BeanBargain;
import com.a3733.gamebox.bean.BeanMyBargain;
import com.a3733.gamebox.bean.JBeanXiaoHaoPayUrl;
import com.a3733.gamebox.ui.etc.WebViewActivity;
import com.a3733.gamebox.util.CollectionUtils;
import com.a3733.gamebox.util.Navigation;
import com.a3733.gamebox.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的压价-交易单汇总
 */
public class MyBargainAdapter extends HMBaseAdapter<BeanMyBargain> {

    /**
     * Only the value 2 changes behaviour here: it allows the pay button to appear.
     */
    public int mode;
    /**
     * Number of bids a card shows before the user taps tvOpen.
     */
    public int maxVisibleItems = 3;
    /**
     * Used to start WebViewActivity from requestPayUrl, so the page is launched from this
     * fragment.
     */
    public Fragment fragment;

    public MyBargainAdapter(Activity context, Fragment fragment, int mode) {
        super(context);
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(inflate(parent, R.layout.item_my_bargain));
    }

    public class ViewHolder extends HMBaseViewHolder {

        @BindView(R.id.ivAvatar)
        ImageView ivAvatar;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvSubTitle)
        TextView tvSubTitle;

        @BindView(R.id.tvGameInfo)
        TextView tvGameInfo;
        @BindView(R.id.btnPay)
        Button btnPay;
        @BindView(R.id.ivWatermark)
        ImageView ivWatermark;
        @BindView(R.id.llRole)
        LinearLayout llRole;
        @BindView(R.id.rv)
        RecyclerView mRecyclerView;
        @BindView(R.id.tvOpen)
        TextView tvOpen;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(int position) {
            final BeanMyBargain a = getItem(position);
            // A null item returns before anything is set, so a recycled row keeps the views it
            // showed for its previous item.
            if (a == null) return;
            // Without a main title, the plain title is shown and the subtitle is hidden. The
            // subtitle appears only alongside a non-empty main title.
            if (TextUtils.isEmpty(a.getMainTitle())) {
                tvTitle.setText(a.getTitle());
                tvSubTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setText(a.getMainTitle());
                if (!TextUtils.isEmpty(a.getSubtitle())) {
                    tvSubTitle.setVisibility(View.VISIBLE);
                    tvSubTitle.setText(a.getSubtitle());
                } else {
                    tvSubTitle.setVisibility(View.GONE);
                }
            }

            String roleName = String.format(activity.getString(R.string.regional_service), a.getGameArea());
            String xhIdText = String.format(activity.getString(R.string.trumpet_id_placeholder_2), a.getXhId());
            tvGameInfo.setText(String.format("%s   %s", roleName, xhIdText));
            GlideUtils.loadRoundImage(activity, a.getTitlePic(), ivAvatar, 5.0F, R.drawable.shape_place_holder);
            final BeanMyBargain.OrderBean order = a.getOrder();
            // Needs mode 2, a non-null order and a non-empty order id; requestPayUrl checks the
            // last two again.
            boolean showPayBtn = mode == 2 && order != null && !isEmpty(order.getOrderId());
            btnPay.setVisibility(showPayBtn ? View.VISIBLE : View.GONE);
            llRole.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ViewUtil.isFastClick()) {
                        return;
                    }
                    // The trade id string is parsed as an int, so a non-numeric id throws here on
                    // tap.
                    Navigation.toTradeDetail(activity, Integer.parseInt(a.getTradeId()));
                }
            });
            btnPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ViewUtil.isFastClick()) {
                        requestPayUrl(order);
                    }
                }
            });

            // Trade status 7 is the only value that shows the watermark image.
            ivWatermark.setVisibility(a.getTradeStatus() == 7 ? View.VISIBLE : View.GONE);

            List<BeanBargain> list = a.getList();
            // Example: with maxVisibleItems 3, a trade with 5 bids shows 3 rows and tvOpen, while
            // a trade with 3 bids shows no tvOpen.
            tvOpen.setVisibility(list != null && list.size() > maxVisibleItems ? View.VISIBLE : View.GONE);
            if (CollectionUtils.isEmpty(list)) {
                // Detaches any adapter left from a previous bind, so a recycled card does not show
                // another trade's bids.
                mRecyclerView.setAdapter(null);
                return;
            }
            final BargainAdapter adapter = new BargainAdapter(activity, a.getTradeId(), false);
            // Turning off vertical scrolling keeps the nested list from scrolling inside the outer
            // list.
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setAdapter(adapter);
            adapter.addItems(limitItems(list), true);
            adapter.setNotifyItemChanged(true);

            tvOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ViewUtil.isFastClick()) {
                        // Replaces the limited rows with every bid. The expanded state lives only
                        // in this adapter instance, so the next bind collapses the list again.
                        adapter.addItems(list, true);
                        tvOpen.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * 限制显示的压价条数
     */
    public final List<BeanBargain> limitItems(List<BeanBargain> list) {
        // Copies the list first, so the returned subList views the copy and later changes to it
        // never reach the bean's list. Example: 5 bids and a limit of 3 returns the first 3, and 2
        // bids returns both.
        List<BeanBargain> arrayList = new ArrayList<>(list);
        return arrayList.size() > maxVisibleItems ? arrayList.subList(0, maxVisibleItems) : arrayList;
    }

    /**
     * 请求小号支付地址
     */
    public final void requestPayUrl(BeanMyBargain.OrderBean order) {
        // Without an order id nothing is requested and the tap has no effect.
        if (order != null && !isEmpty(order.getOrderId())) {
            HttpApi.getInstance().getXiaoHaoPayUrl(activity, order.getOrderId(), "201", new ResponseListener<JBeanXiaoHaoPayUrl>() {
                @Override
                public void onOk(JBeanXiaoHaoPayUrl bean) {
                    // Each level of the response is null-checked, and nothing opens unless a
                    // non-empty pay URL comes back.
                    if (bean != null) {
                        JBeanXiaoHaoPayUrl.DataBean data = bean.getData();
                        if (data != null) {
                            String payUrl = data.getPayUrl();
                            if (!isEmpty(payUrl)) {
                                WebViewActivity.startByOrder(fragment, payUrl, 7);
                            }
                        }
                    }
                }

                @Override
                public void onNg(int code, String msg) {
                    // A failed request only shows the message the server returned.
                    showToast(msg);
                }
            });
        }
    }
}
