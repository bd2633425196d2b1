/*
 * Shows one game's vouchers for the chosen sub-account in a list with three filter tabs (all, not
 * taken, taken), claims every claimable voucher in one request, and can scroll to the first
 * unclaimed voucher and highlight it. The host passes data in through setmGame and setmXiaohaoId.
 * loadCoupons fetches the full list into coupons, setTypeList filters that list into the adapter
 * by selectedType, and updateOneClick picks the bottom button from the claimable and not-met
 * counts. Tab changes refilter the stored list without a new request. User events and bus code
 * 10000 trigger a reload or a local recount, and both subscriptions are released in onDestroyView.
 */
package com.a3733.gamebox.ui.game.gift;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.luhaoming.libraries.magic.RxBus;
import cn.luhaoming.libraries.util.ActivityUtils;
import cn.luhaoming.libraries.util.ProgressDialogUtils;

import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment;
import com.a3733.cwbgamebox.utils.PackageUtils;
import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.GameGiftVoucherAdapter;
import com.a3733.gamebox.api.ApiUrl;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanAllCoupon;
import com.a3733.gamebox.bean.JBeanAllGet;
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage;
import com.a3733.gamebox.databinding.FragmentGameDetailGiftVoucherBinding;
import com.a3733.gamebox.magic.ConfigsMagic;
import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.ui.account.LoginActivity;
import com.a3733.gamebox.ui.etc.WebViewActivity;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.a3733.gamebox.util.DialogManager;
import com.a3733.gamebox.util.HandlerTool;
import com.a3733.gamebox.util.RxViewUtils;
import com.a3733.gamebox.util.anim.AnimationUtil;
import com.a3733.gamebox.widget.dialog.ConfirmDownloadDialog;
import com.a3733.gamebox.widget.dialog.ConfirmDownloadNew658Dialog;
import com.a3733.lib_hmycloud.view.MyHmyCardView;
import com.blankj.utilcode.util.SizeUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameDetailGiftVoucherFragment extends BaseVBRecyclerFragment<FragmentGameDetailGiftVoucherBinding> {

    public GameGiftVoucherAdapter adapter;
    public Disposable eventSubscription;
    public Disposable busSubscription;
    public int page = 1;

    /**
     * Stays -1 until selectView runs; afterwards it always holds the value mapped to the chosen
     * tab in tabViews.
     */
    public int selectedType = -1; // 0.全部 1.未领取 2.已领取
    /**
     * Maps each tab card to its filter type; selectView reads this map, so it must be filled
     * before the first selectView call.
     */
    public Map<MyHmyCardView, Integer> tabViews = new HashMap<>();
    /**
     * Last counts applied by updateOneClick; they are kept so that updateOneClickUpdate can
     * reapply them when the tab changes.
     */
    public int trueCount = 0, notMetCount = 0; // 可领取 不可领取
    public BeanGame game ;
    public MyHmyCardView oneClickView ;
    public Button remainButton ;

    /**
     * null means no sub-account has been set yet; setmXiaohaoId turns a null argument into "", so
     * "" means the user has no sub-account for this game.
     */
    public String xiaohaoId = null, xiaohaoName = null;
    /**
     * The unfiltered list from the last successful load; every tab filters from it.
     */
    public List<JBeanAllCoupon.DataBean.BeanAllCoupon> coupons = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_game_detail_gift_voucher;
    }

    @Override
    public void initView(@Nullable View root, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.initView(root, container, savedInstanceState);
        initRxBus();
        RxViewUtils.onClick(binding.help, this::onHelpClick);

        swipeRefreshLayout.setBackgroundColor(0xfff7f8fa);
        // The adapter captures game and xiaohaoId as they are now; later sub-account changes reach
        // it only through setTipXiaoHaoId.
        adapter = new GameGiftVoucherAdapter(mActivity, game,xiaohaoId);
        adapter.setNoMoreTip("");
        adapter.setEnableFooter(false);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // 6dp above and below, with clipToPadding off so items scroll through the padding;
        // updateOneClick raises the bottom to 86dp while a bottom button is visible.
        mRecyclerView.setPadding(0, SizeUtils.dp2px(6), 0, SizeUtils.dp2px(6));
        mRecyclerView.setClipToPadding(false);

        mRecyclerView.setAdapter(adapter);

        tabViews.put(binding.all, 0);
        tabViews.put(binding.notReceived, 1);
        tabViews.put(binding.received, 2);
        // oneClickView is still null at this point, so the button update inside selectView only
        // stores the counts and returns.
        selectView(binding.all);

        // Loads now only if a sub-account was set before the view existed; otherwise setmXiaohaoId
        // triggers the load later.
        if (xiaohaoId != null) {
            onRefresh();
        }
        oneClickView =  (MyHmyCardView) binding.getRoot().findViewById(R.id.oneClick);
        oneClickView.setOnClickListener(this::onOneClick);

        remainButton = (Button)binding.getRoot().findViewById(R.id.remainClick);
        // Stays hidden until updateOneClick finds no claimable vouchers but some not-met ones.
        remainButton.setVisibility(View.GONE);
        remainButton.setOnClickListener(this::onRemainClick);
    }

    /**
     * Both subscriptions are kept in fields so that onDestroyView can dispose them.
     */
    public final void initRxBus() {
        eventSubscription = RxBus.getDefault().toObservable(UserMagic.UserEvent.class).
                subscribe(this::onUserEvent);
        busSubscription = RxBus.getDefault().toObservable(RxBusBaseMessage.class).
                subscribe(this::onBusMessage);
    }

    /**
     * Any UserEvent, whatever its content, reloads the whole list.
     */
    private void onUserEvent(UserMagic.UserEvent event) throws Exception {
        onRefresh();
    }

    private void onBusMessage(RxBusBaseMessage m) throws Exception {
        switch (m.getCode()) {
            // Code 10000 is posted by onOneClick after a claim, so the button updates before the
            // reload finishes.
            case 10000:
                {
                    int wcount = 0;
                    for (JBeanAllCoupon.DataBean.BeanAllCoupon coupon : coupons) {
                        // A voucher counts as still claimable if it is untaken, its remaining
                        // percent is non-zero, and either the user is SVIP or its type is not 1.
                        // Example: one taken voucher, one untaken type-1 voucher at 50% for a
                        // non-SVIP user, and one untaken type-2 voucher at 0% give a count of 0.
                        if (!coupon.isTakeStatus() && coupon.getRemainPercent() != 0) {
                            if (UserMagic.getInstance().isSvip() || coupon.getType() != 1) {
                                ++wcount;
                            }
                        }
                    }
                    // The not-met count is passed as 0, so the remaining button is never shown
                    // from this path; a count of 0 hides both buttons.
                    updateOneClick(wcount, 0);
                }
                break;
        }
    }

    private void onHelpClick(Object o) throws Exception {
        WebViewActivity.start(mActivity, ApiUrl.App.getCouponExplainUrl());
    }

    /**
     * The checks run in this order: not logged in opens login, a null sub-account does nothing,
     * and an empty one prompts the user to enter the game first.
     */
    private void onOneClick(View view) {
        if (!UserMagic.getInstance().isLoggedIn()) {
            LoginActivity.startForResult(mActivity);
            return;
        }

        if (xiaohaoId == null) {
            return;
        }

        if (xiaohaoId.isEmpty()) {
            DialogManager.getInstance().showEnterGameDialog(mActivity, game, "请进入游戏创建小号再领取代金券");
            return;
        }

        // Both callbacks dismiss the progress dialog; onOk reloads the list even when the result
        // or its data is null.
        HttpApi.getInstance()
                .takeAllCoupons(mActivity, game.getId(), xiaohaoId,new ResponseListener<JBeanAllGet>() {
                    @Override
                    public void onOk(JBeanAllGet result) {
                        ProgressDialogUtils.dismiss();
                        if (result != null && result.getData() != null) {
                            // Records that a voucher was claimed, then posts 10000 so onBusMessage
                            // recounts from the current list.
                            ConfigsMagic.getInstance().setCouponTaken(true); //领取过代金券
                            RxBus.getDefault().post(new RxBusBaseMessage(10000, ""));
                            // The dialog is only built while the activity is not finishing.
                            if (!ActivityUtils.isFinishing(getActivityForCheck(GameDetailGiftVoucherFragment.this))) {
                                ConfirmDownloadNew658Dialog dialog = new ConfirmDownloadNew658Dialog(getActivityForDialog(GameDetailGiftVoucherFragment.this));
                                // The title combines the sub-account name with the server's
                                // success count.
                                dialog.setTitleText(String.format("【%s】成功领取%s张代金券", getXiaohaoName(GameDetailGiftVoucherFragment.this), result.getData().getSuccessCount()));
                                dialog.setContent("可在“我的-代金券”查看，请进入游戏内使用");
                                // The confirm label depends on whether the game's package is
                                // installed on the device.
                                dialog.setConfirmText(PackageUtils.instance.isPackageInstalled(getActivityForPackageCheck(GameDetailGiftVoucherFragment.this), game.getPackageName()) ? "打开游戏" : "下载游戏", game);
                                dialog.setOnClickCallback(new ConfirmDownloadDialog.onClickCallback() {
                                    @Override
                                    public void onConfirm() {
                                        GameDetailActivity.startTop(getActivityForDetail(GameDetailGiftVoucherFragment.this), game);
                                    }

                                    @Override
                                    public void onCancel() {
                                        // Cancelling switches to the taken tab only when the game
                                        // is installed and the result's number is 0.
                                        if (PackageUtils.instance.isPackageInstalled(getActivityForPackage(GameDetailGiftVoucherFragment.this), game.getPackageName()) && result.getData().getNumber() == 0)
                                            selectView(binding.received);
                                    }
                                });

                                // The hint appears only when some vouchers still need conditions
                                // met, using the same number.
                                if (result.getData().getNumber() > 0) {
                                    dialog.setHintText(String.format("另有%s张代金券需要满足条件才能领取~", result.getData().getNumber()));
                                }
                                dialog.show();
                            }
                        }
                        onRefresh();
                    }

                    @Override
                    public void onNg(int code, String msg) {
                        ProgressDialogUtils.dismiss();
                    }
                });
    }

    /**
     * Blocks scrolling and stops any fling first; re-enabling is posted before the early returns,
     * so scrolling always comes back after 700 ms.
     */
    private void onRemainClick(View view) { // 滚动到第一张可领取的代金券并高亮
        if (mRecyclerView == null ) return;
        mRecyclerView.stopScroll(); // 先关闭惯性
        mRecyclerView.setNotScroll(true);

        HandlerTool.instance().postDelayed(this::enableScroll, 700);

        if (adapter == null || adapter.getItemCount() <= 0)
            return;
        int targetPosition = -1;
        // Searches the adapter's current, already filtered items in order, so the target is the
        // first untaken voucher with a non-zero remaining percent on the visible tab.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            JBeanAllCoupon.DataBean.BeanAllCoupon coupon = adapter.getItem(i);
            if (coupon == null) continue;
            if (!coupon.isTakeStatus() && coupon.getRemainPercent() != 0) {
                targetPosition = i;
                break;
            }
        }
        if (targetPosition != -1) {
            RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(targetPosition, 0);
            }

            final int finalTargetPosition = targetPosition;
            // The 50 ms delay gives the list time to lay out; if no holder exists yet,
            // highlightItem does nothing.
            mRecyclerView.postDelayed(() -> highlightItem(finalTargetPosition), 50); // 等待滚动完成后高亮
        }
    }

    private void enableScroll() {
        mRecyclerView.setNotScroll(false);
    }

    /**
     * Only a bound, visible holder that has a cardLayout child is highlighted; otherwise the call
     * is a no-op.
     */
    private void highlightItem(int position) {
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            View itemView = holder.itemView;
            final View target = itemView.findViewById(R.id.cardLayout);
            if (target == null) return;
            AnimationUtil.highlight(target, ContextCompat.getColor(requireContext(), R.color.color_green_line));
        }
    }

    @Override
    public String getPageName() {
        return "all_voucher_page_view";
    }

    @Override
    public void onShownChanged(boolean shown, boolean firstShown) {

    }

    @Override
    public void onRefresh() { // 清空当前数据并重新加载
        loadCoupons();
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onDestroyView() {
        // Disposes the bus subscriptions before the view is torn down, so no callback can reach a
        // destroyed view.
        RxBus.unsubscribe(eventSubscription);
        RxBus.unsubscribe(busSubscription);
        super.onDestroyView();
    }

    public final void loadCoupons() {
        // The adapter is null before initView, so an early setmXiaohaoId call does nothing here.
        if (adapter == null) return;
        if (game != null) {
            {
                // Clears the list at once so the old sub-account's vouchers are not shown while
                // the request runs.
                adapter.clear();
                adapter.setType(selectedType); // 告诉adapter当前的筛选类型
                swipeRefreshLayout.setRefreshing(true);
                HttpApi.getInstance()
                        .getAllCoupons(mActivity, game.getId(), xiaohaoId, new ResponseListener<JBeanAllCoupon>() {
                            @Override
                            public void onOk(JBeanAllCoupon coupon) {
                                JBeanAllCoupon.DataBean data = coupon.getData();
                                if (data == null) return;
                                // Replaces the stored list; setTypeList then fills the adapter
                                // from it for the current tab.
                                coupons = data.getList();
                                setTypeList();
                                swipeRefreshLayout.setRefreshing(false);
                                // Uses the server's claimable and not-met counts, not a local
                                // recount.
                                updateOneClick(coupon.getData().getTrueCount(), coupon.getData().getNotMetCount());
                            }

                            @Override
                            public void onNg(int code, String msg) {
                                // The error goes to the list view so it can show it in place of
                                // the items.
                                mRecyclerView.onNg(code, msg);
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        });
            }
        }
    }


    /**
     * Refills the adapter from coupons by selectedType: 0 adds everything, 1 adds untaken
     * vouchers, 2 adds taken ones, and any other value adds an empty list. Example: [taken A,
     * untaken B, untaken C] gives [B, C] on tab 1 and [A] on tab 2.
     */
    public void setTypeList() {
        try {
            // These early returns still run the finally block, so the empty-list tip is always
            // set.
            if (xiaohaoId == null) return;
            if (adapter == null) return;
            if (coupons == null) return;
            adapter.setType(selectedType);
            if (selectedType == 0) {
                adapter.addItems(coupons, true);
            } else {
                List<JBeanAllCoupon.DataBean.BeanAllCoupon> filteredList = new ArrayList<>();
                for (JBeanAllCoupon.DataBean.BeanAllCoupon coupon : coupons) {
                    if (selectedType == 1 && !coupon.isTakeStatus()) { // 未领取
                        filteredList.add(coupon);
                    } else if (selectedType == 2 && coupon.isTakeStatus()) { // 已领取
                        filteredList.add(coupon);
                    }
                }
                adapter.addItems(filteredList, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 列表为空时显示的提示
            if (selectedType == 0 || selectedType == 1) {
                // The all tab and the not-taken tab share the same empty tip.
                mRecyclerView.onOk(false, "暂无可领取的代金券");
            } else if (selectedType == 2) {
                mRecyclerView.onOk(false, "暂无已领取的代金券");
            } else {
                mRecyclerView.onOk(false, "");
            }
        }
    }

    public void selectView(MyHmyCardView selectedView) {
        // Every tab is reset to grey and has its click re-registered, so a tab deselected earlier
        // becomes clickable again.
        for (MyHmyCardView view : tabViews.keySet()) {
            view.setGradientColor(0);
            ((TextView) view.getChildAt(0)).setTextColor(0xff93999f);
            RxViewUtils.onClick(view, o -> onTabClick(view, o));
        }
        selectedView.setGradientColor(0xffecfbf4);
        ((TextView) selectedView.getChildAt(0)).setTextColor(0xff1cce94);
        // Applied after the loop, so it acts on the tab just selected.
        selectedView.setOnClickListener(null);

        // Unboxes the mapped Integer; callers pass only views that were put into tabViews.
        selectedType = tabViews.get(selectedView);
        setTypeList();

        // Reapplies the stored counts, because the taken tab hides both bottom buttons.
        updateOneClickUpdate();
    }

    private void onTabClick(MyHmyCardView view, Object o) throws Exception {
        selectView(view);
    }

    public void setmGame(BeanGame game) {
        // Compares by reference; the new game is not used until the next load.
        if (this.game != game) {
            this.game = game;
        }
    }

    public void setmXiaohaoId(String xiaohaoId, String xiaohaoName) {
        // A null id becomes "" together with an empty name, so onOneClick can tell no sub-account
        // apart from one not yet set.
        if (xiaohaoId == null) {
            xiaohaoId = "";
            xiaohaoName = "";
        }
        // Strings are compared by reference, so an equal id held in another String object still
        // counts as a change.
        if (this.xiaohaoId != xiaohaoId) {
            this.xiaohaoId = xiaohaoId;
            this.xiaohaoName = xiaohaoName;
            if (adapter != null)
                adapter.setTipXiaoHaoId(xiaohaoId);
        }
        // Reloads every time, even when the id is unchanged.
        onRefresh();
    }

    /**
     * On any tab except taken, with at least one non-zero count: t=0 with ng=3 shows the remaining
     * button with 3, and t=2 with ng=1 shows the claim-all card, both with 86dp bottom padding. On
     * the taken tab, or when both counts are 0, both buttons are hidden and the padding goes back
     * to 6dp.
     */
    public void updateOneClick(int t, int ng) {
        this.trueCount = t;
        this.notMetCount = ng;
        // The counts are stored before these null checks, so a call made before the views exist is
        // replayed later by updateOneClickUpdate.
        if (oneClickView == null) return;
        if (this.mRecyclerView == null) return;
        if (selectedType != 2 && (t != 0 || ng != 0)) { // 不是已领取的时候
            if (t == 0 && ng > 0) {
                oneClickView.setVisibility(View.GONE);
                // remainButton is not null-checked; it is assigned in initView right after
                // oneClickView.
                remainButton.setVisibility(View.VISIBLE);
                remainButton.setText(getString(R.string.remain_met_gift_format, ng));
                this.mRecyclerView.setPadding(0, SizeUtils.dp2px(6), 0, SizeUtils.dp2px(86));
            } else {
                remainButton.setVisibility(View.GONE);
                this.mRecyclerView.setPadding(0, SizeUtils.dp2px(6), 0, SizeUtils.dp2px(86));
                oneClickView.setVisibility(View.VISIBLE);
            }
        } else {
            remainButton.setVisibility(View.GONE);
            oneClickView.setVisibility(View.GONE);
            this.mRecyclerView.setPadding(0, SizeUtils.dp2px(6), 0, SizeUtils.dp2px(6));
        }
    }

    public void updateOneClickUpdate() {
        updateOneClick(trueCount, notMetCount);
    }

    /**
     * Each of these helpers ignores its argument and returns mActivity.
     */
    private FragmentActivity getActivityForCheck(GameDetailGiftVoucherFragment gameDetailGiftVoucherFragment) {
        return mActivity;
    }

    private FragmentActivity getActivityForDialog(GameDetailGiftVoucherFragment gameDetailGiftVoucherFragment) {
        return mActivity;
    }

    private FragmentActivity getActivityForPackageCheck(GameDetailGiftVoucherFragment gameDetailGiftVoucherFragment) {
        return mActivity;
    }

    private FragmentActivity getActivityForDetail(GameDetailGiftVoucherFragment gameDetailGiftVoucherFragment) {
        return mActivity;
    }

    private FragmentActivity getActivityForPackage(GameDetailGiftVoucherFragment gameDetailGiftVoucherFragment) {
        return mActivity;
    }

    /**
     * Returns the name stored by setmXiaohaoId, which is "" when no sub-account exists.
     */
    private String getXiaohaoName(GameDetailGiftVoucherFragment gameDetailGiftVoucherFragment) {
        return xiaohaoName;
    }
}
