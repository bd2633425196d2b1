/*
 * Fills a coupon list whose rows look and act differently by list mode (0 usable, 1 expired, 2
 * used) and by coupon kind. getItemViewType picks one of three types: expansion-card coupons shown
 * in mode 0 get ExpansionHolder, and all others get the plain Holder. Both holders inflate the
 * same row layout. Holder.onBind sets amounts, validity text, colours, the remark and the tag
 * icon, then wires the action button. ExpansionHolder first runs that same binding and then
 * overrides the tag, remark and button for expansion cards. All ExpansionHolder rows share one
 * dialog field, which recycle() dismisses and drops.
 */
package com.a3733.gamebox.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;
import cn.luhaoming.libraries.util.ApkUtils;
import cn.luhaoming.libraries.util.TimeUtils;
import cn.luhaoming.libraries.util.ToastUtils;

import com.a3733.cwbgamebox.ui.mine.CouponUsageDetailsActivity;
import com.a3733.cwbgamebox.widget.dialog.CouponDilateNewDialog;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanCoupon;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.BeanPushAd;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.a3733.gamebox.util.ActionUtils;
import com.a3733.gamebox.util.ApkUtil;
import com.a3733.gamebox.util.AppUtils;
import com.a3733.gamebox.widget.ExpandableTextView;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 优惠券展示 Adapter
 */
public class CouponNewAdapter extends HMBaseAdapter<BeanCoupon> {

    /**
     * View type values returned by getItemViewType; TYPE_BENEFIT and TYPE_NORMAL both map to
     * Holder in onCreate, only TYPE_EXPANSION gets its own holder.
     */
    public static final int TYPE_BENEFIT = 0;
    public static final int TYPE_EXPANSION = 1;
    public static final int TYPE_NORMAL = 2;

    /**
     * Fixed at construction and read on every bind; values outside 0 to 2 match no case in the
     * mode switch, so the action button keeps whatever state the recycled view had.
     */
    public int mode;// 0可使用,1已过期,2已使用

    public CouponNewAdapter(Activity context, int mode) {
        super(context);
        this.mode = mode;
    }

    @Override
    public int getItemViewType(int position, BeanCoupon bean) {
        // 扩展卡专用类型
        if (bean.isExpansion()
                && bean.getExpansionInfo() != null
                && mode == 0) {
            // An expansion coupon with null expansion info, or shown in mode 1 or 2, drops through
            // to the benefit check below. ExpansionHolder.onBind reads getExpansionInfo() without
            // a null test, and this guard is what keeps null info out of it.
            return TYPE_EXPANSION;
        }
        // 非福利券为普通类型
        return bean.getIsBenefitCoupon() == 0 ? TYPE_NORMAL : TYPE_BENEFIT;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EXPANSION) {
            // Same layout as Holder; the difference is only in how ExpansionHolder binds it.
            return new ExpansionHolder(inflate(parent, R.layout.item_coupon_new));
        }
        return new Holder(inflate(parent, R.layout.item_coupon_new));
    }

    public class Holder extends HMBaseViewHolder {

        @BindView(R.id.container)
        View container;
        @BindView(R.id.tvYuan)
        TextView tvYuan;
        @BindView(R.id.tvMoney)
        TextView tvMoney;
        @BindView(R.id.tvReachMoney)
        TextView tvReachMoney;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvPeriod)
        TextView tvPeriod;
        @BindView(R.id.tvAction)
        TextView tvAction;
        @BindView(R.id.ivActionSign)
        ImageView ivActionSign;
        @BindView(R.id.tvRemark)
        ExpandableTextView tvRemark;
        @BindView(R.id.tagView)
        ImageView tagView;
        @BindView(R.id.tvUseDetail)
        View tvUseDetail;

        public Holder(View itemView) {
            super(itemView);
            // Runs the generated CouponNewAdapter$Holder_ViewBinding, filling the annotated fields
            // below before any onBind call.
            ButterKnife.bind(this, itemView);
        }

        @SuppressLint("CheckResult")
        @Override
        public void onBind(int position) {
            BeanCoupon item = getItem(position);
            if (item == null) {
                return;
            }

            String money = item.getMoney();
            String reachMoney = item.getReachMoney();
            int type = item.getType();
            boolean isVipCoupon = type == 1;
            String packageName = item.getPackageName();
            String expireTime = TimeUtils.formatTime(item.getExpireTime(), TimeUtils.DATE_FORMAT);// 过期时间

            // 初始化数据
            ivActionSign.setVisibility(View.GONE);

            // 赋值与设置显示
            tvMoney.setText(String.valueOf(money));
            tvTitle.setText(item.getTitle());
            // 备注折叠，记录展开状态
            tvRemark.setMaxCollapseLines(1);
            // Stores the expanded state on the bean, so a row that scrolls out and back restores
            // it through setTextWithState below.
            tvRemark.setOnExpandStateChangeListener((b) -> {
                item.setExpand(b);
            });
            tvRemark.setExpandIcon(activity.getDrawable(R.drawable.ic_collapse_grey));
            tvRemark.setCollapseIcon(activity.getDrawable(R.drawable.ic_expand_grey));
            // Reset on each bind because only type 7 makes it visible again in the type switch
            // below.
            tvUseDetail.setVisibility(View.GONE);//default

            // 根据不同的使用状态不同处理
            // 可使用，已过期，已使用
            switch (mode) {
                case 0: {
                    tvAction.setSelected(true);
                    tvAction.setText(R.string.use);
                    tvPeriod.setText(String.format("%s%s", activity.getString(R.string.valid_until), expireTime));
                    // 非福利券、无跳转操作且无包名时隐藏按钮
                    if (item.getIsBenefitCoupon() == 0 && item.getAction() == null && isEmpty(packageName)) {
                        tvAction.setVisibility(View.GONE);
                    } else {
                        tvAction.setVisibility(View.VISIBLE);
                    }
                }
                break;
                case 1:
                    tvAction.setVisibility(View.VISIBLE);
                    tvAction.setSelected(false);
                    tvAction.setText(R.string.expired);
                    tvPeriod.setText(String.format("%s%s", expireTime, activity.getString(R.string.expired)));
                    break;
                case 2:
                    tvAction.setVisibility(View.VISIBLE);
                    tvAction.setSelected(false);
                    tvAction.setText(R.string.used);
                    tvPeriod.setText(String.format("%s%s", activity.getString(R.string.valid_until), expireTime));
                    break;
            }

            // 颜色设置
            if (isVipCoupon) {
                tvTitle.setTextColor(0xFF6A3410);
                tvPeriod.setTextColor(0xFFC29170);
                tvRemark.setTextColor(0xFFC29170);
                this.container.setBackgroundResource(R.drawable.ic_my_coupon_svip_bg);
            } else {
                tvTitle.setTextColor(0xFF30343B);
                tvPeriod.setTextColor(0xFF93999F);
                tvRemark.setTextColor(0xFF93999F);
                this.container.setBackgroundResource(R.drawable.ic_my_coupon_normal_bg);
            }

            // 满减显示
            if (isEmpty(reachMoney) || "0".equals(reachMoney)) {
                tvReachMoney.setVisibility(View.GONE);
            } else {
                tvReachMoney.setVisibility(View.VISIBLE);
                tvReachMoney.setText(String.format(activity.getString(R.string.full_yuan_available), reachMoney));
            }

            // Joins sub-account name and remark with a full-width semicolon, skipping nulls; if
            // both are null the text is empty and the remark view is hidden.
            String xhNameAndRemark = joinNonNullText(item.getXhName(), item.getRemark());
            tvRemark.setTextWithState(xhNameAndRemark, item.isExpand());
            // 空时隐藏
            tvRemark.setVisibility(isEmpty(xhNameAndRemark) ? View.GONE : View.VISIBLE);

            // 根据type展示标示
            switch (type) {
                case 1: {
                    tagView.setVisibility(View.VISIBLE);
                    tagView.setImageResource(R.mipmap.ic_svip_coupon);
                }
                break;
                case 2: {
                    tagView.setVisibility(View.VISIBLE);
                    tagView.setImageResource(R.mipmap.ic_up_coupon_sign_no_threshold);
                }
                break;
                case 7: {
                    // No break here: type 7 shows the usage-detail link and then falls into
                    // default, which still hides the tag icon.
                    tvUseDetail.setVisibility(View.VISIBLE);
                }
                // 继续隐藏标示
                default: {
                    tagView.setVisibility(View.GONE);
                }
                break;
            }

            // 使用监听事件
            RxView.clicks(tvAction).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    if (!isClickTooFast()) {
                        if (item != null) {
                            // The action's extra value is used both as the target id and as the
                            // URL, and AppUtils.handlePushAd is left to pick whichever the push
                            // type needs.
                            if (item.getAction() != null) {
                                BeanPushAd beanAd = new BeanPushAd();
                                beanAd.setTuiType(item.getAction().getType());
                                beanAd.setTuiTypeId(item.getAction().getExtra());
                                beanAd.setUrl(item.getAction().getExtra());
                                AppUtils.handlePushAd(activity, beanAd, null, null, null, null);
                            } else if (item.getIsBenefitCoupon() == 1) {
                                // Benefit types 1 and 3 open the SVIP benefit page, and 2 and 4
                                // the no-threshold one; any other type does nothing on click.
                                switch (type) {
                                    case 1:
                                    case 3:
                                        ActionUtils.openSvipBenefit(activity);
                                        break;
                                    case 2:
                                    case 4:
                                        ActionUtils.openNoThresholdBenefit(activity);
                                        break;
                                }
                            } else {
                                // 当没包名时提示
                                if (isEmpty(packageName)) {
                                    ToastUtils.show(activity, activity.getString(R.string.any_3733_game_recharge_is_available));
                                    return;
                                }
                                String gameId = item.getGameId();
                                // Launches the game if its package is installed; otherwise it
                                // opens game detail with a bean holding only the package name and
                                // the game id.
                                if (ApkUtils.isInstalled(activity, packageName)) {
                                    ApkUtil.launchApp(activity, packageName);
                                } else {
                                    BeanGame bean = new BeanGame();
                                    bean.setPackageName(packageName);
                                    bean.setId(String.valueOf(gameId));
                                    GameDetailActivity.start(activity, bean);
                                }
                            }
                        }
                    }
                }
            });
            // Opens the usage details for this coupon's id; tvUseDetail is only visible for type
            // 7, so only those rows can reach it.
            RxView.clicks(tvUseDetail).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(obj -> CouponUsageDetailsActivity.Companion.start(activity, item.getId()));
        }

    }

    public class ExpansionHolder extends Holder {
        public ExpansionHolder(View itemView) {
            super(itemView);
        }

        @SuppressLint("CheckResult")
        @Override
        public void onBind(int position) {
            // The base binding runs first so the fields below override its tag, remark, button
            // text and visibility, and not the other way round.
            super.onBind(position);

            BeanCoupon item = getItem(position);
            BeanCoupon.BeanExpansionInfo expansionInfo = item.getExpansionInfo();
            // The dilated state drives the tag icon, the button label, the button's alpha and
            // whether the action sign shows.
            boolean isDilated = expansionInfo.isExpanded();

            tagView.setVisibility(View.VISIBLE);
            tagView.setImageResource(isDilated ? R.mipmap.ic_up_coupon_sign_expanded : R.mipmap.ic_up_coupon_sign_can_expand);

            //扩展卡
            String applicableGames = expansionInfo.getApplicableGamesStr();
            String remark = item.getRemark();
            // Adds the applicable-games text between the sub-account name and the remark, e.g.
            // ("X", null, "R") becomes "X；R".
            String applicableAndRemark = joinNonNullText(item.getXhName(), applicableGames, remark);
            tvRemark.setTextWithState(applicableAndRemark, item.isExpand());
            // 空时隐藏
            tvRemark.setVisibility(isEmpty(applicableAndRemark) ? View.GONE : View.VISIBLE);

            ivActionSign.setVisibility(isDilated ? View.GONE : View.VISIBLE);
            tvAction.setText(activity.getString(isDilated ? R.string.cancel_dilate : R.string.dilate));
            // The gradient background and the forced-visible button replace what the base bind set
            // for mode 0, including the case where it hid the button.
            tvAction.setBackgroundResource(R.drawable.shape_gradient_ff6700_ff00a0_co30);
            // 已扩容时按钮变淡
            tvAction.setAlpha(isDilated ? 0.4f : 1f);
            tvAction.setVisibility(View.VISIBLE);

            // Adds a second click subscription that opens the dilate dialog; the one made by the
            // base bind was wired for the plain coupon flow.
            RxView.clicks(tvAction)
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (!CouponNewAdapter.this.isClickTooFast() && item != null) {
                                showDialog(item);
                            }
                        }
                    });
        }

        /**
         * Creates the adapter-wide dialog on first use and reuses it after that; it is shown first
         * and then given this coupon.
         */
        public final void showDialog(BeanCoupon item) {
            if (dialog == null) {
                dialog = new CouponDilateNewDialog(activity);
            }
            dialog.show();
            dialog.setCoupon(item);
        }
    }

    /**
     * Returns "" for a null or empty array; otherwise non-null parts are joined in order with "；"
     * placed only between them, so ("A", null, "B") gives "A；B" and an all-null input gives "".
     */
    public final String joinNonNullText(String... parts) {
        if (parts == null || parts.length == 0) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        boolean hasPrevious = false;
        for (String part : parts) {
            if (part == null) {
                continue;
            }
            if (hasPrevious) {
                text.append("；");
            } else {
                hasPrevious = true;
            }
            text.append(part);
        }
        return text.toString();
    }

    /**
     * Shared by every ExpansionHolder through the enclosing adapter, so only one dilate dialog
     * exists at a time.
     */
    public CouponDilateNewDialog dialog;

    /**
     * Dismisses and releases the shared dialog; the next showDialog call builds a fresh one, so
     * calling this twice is harmless.
     */
    public void recycle() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
