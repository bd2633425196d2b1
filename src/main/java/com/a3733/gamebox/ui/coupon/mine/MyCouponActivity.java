package com.a3733.gamebox.ui.coupon.mine;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.luhaoming.libraries.magic.RxBus;
import cn.luhaoming.libraries.util.ActivityUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.CouponNewAdapter;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.BeanCoupon;
import com.a3733.gamebox.bean.JBeanMyCoupon;
import com.a3733.gamebox.ui.BaseRecyclerActivity;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 我的代金券: 可使用 / 已过期 / 已使用 三栏，每栏一页页列出账号的代金券；可使用的券可去使用、膨胀，
 * 有使用记录的券可看使用明细。膨胀或取消膨胀后整栏刷新。
 */
public class MyCouponActivity extends BaseRecyclerActivity {

    /** The event the inflation dialog posts once a coupon changed. */
    public static final String EVENT_REFRESH = "coupon_refresh";

    /**
     * The order gives each tab's position, which is used as mode: 0 usable, 1 expired, 2 used.
     */
    private static final int[] TAB_TITLES = {R.string.coupon_tab_usable, R.string.coupon_tab_expired, R.string.coupon_tab_used};

    private TabLayout tabLayout;
    private CouponNewAdapter adapter;
    private int mode;
    private Disposable refreshDisposable;

    public static void start(Context context) {
        ActivityUtils.startActivity(context, MyCouponActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_coupon;
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.my_coupon));
        tabLayout = findViewById(R.id.tabLayout);
        for (int title : TAB_TITLES) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showMode(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The first tab is set directly because showMode(0) would return at once while mode is
        // still 0.
        setAdapter(0);
        // Any "coupon_refresh" string on the bus reloads the current tab from page 1. It is
        // handled on the main thread because onRefresh touches the adapter and the list. The
        // subscription is disposed in onDestroy.
        refreshDisposable = RxBus.getDefault().toObservable(String.class)
                .filter(EVENT_REFRESH::equals)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onRefresh());
    }

    /** The coupons of the tab at position mode (0 usable, 1 expired, 2 used), from the first page. */
    private void showMode(int mode) {
        // Reselecting the tab already shown does nothing.
        if (this.mode == mode) {
            return;
        }
        setAdapter(mode);
        if (emptyLayout != null) {
            emptyLayout.startLoading(true);
        }
        onRefresh();
    }

    private void setAdapter(int mode) {
        this.mode = mode;
        if (adapter != null) {
            // The old tab's adapter is recycled before a new one replaces it.
            adapter.recycle();
        }
        adapter = new CouponNewAdapter(this, mode);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        mPage = 1;
        loadData();
    }

    @Override
    public void onLoadMore() {
        loadData();
    }

    private void loadData() {
        // The tab is captured when the request goes out. Answers for a tab the user has since left
        // are dropped, so they never land in another tab's adapter.
        final int asked = mode;
        HttpApi.getInstance().getMyCouponList(this, asked, mPage, new ResponseListener<JBeanMyCoupon>() {
            @Override
            public void onOk(JBeanMyCoupon bean) {
                if (asked != mode) {
                    return;
                }
                List<BeanCoupon> list = bean.getData() == null ? null : bean.getData().getList();
                // Only page 1 passes true. After a refresh mPage is 1, the answer passes true and
                // mPage becomes 2, so the next load more asks for page 2.
                adapter.addItems(list, mPage == 1);
                mPage++;
                // A null or empty page ends the paging.
                mRecyclerView.onOk(list != null && !list.isEmpty(), getString(R.string.my_coupon_empty));
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                if (asked == mode) {
                    mRecyclerView.onNg(errCode, errMsg);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Listening stops before teardown, so a late event cannot refresh a destroyed screen.
        RxBus.unsubscribe(refreshDisposable);
        if (adapter != null) {
            adapter.recycle();
        }
        super.onDestroy();
    }
}
