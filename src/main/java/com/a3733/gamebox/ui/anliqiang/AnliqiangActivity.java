/*
 * Shows a paged list of player recommendations under a full-width header image, with a title bar
 * that fades from transparent to white as the list scrolls past that image. onCreate pads the
 * title bar for the status bar, then creates and attaches the adapter, then installs the header
 * and the back-button listener. The header step needs the adapter to exist first. onRefresh resets
 * mPage to 1 and onLoadMore keeps it, and both go through getData, which adds the returned page to
 * the adapter and advances mPage.
 */
package com.a3733.gamebox.ui.anliqiang;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.luhaoming.libraries.base.HMBaseViewHolder;
import cn.luhaoming.libraries.util.ActivityUtils;
import cn.luhaoming.libraries.util.DisplayUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.JBeanPlayerRecommendList;
import com.a3733.gamebox.ui.BaseRecyclerActivity;
import com.a3733.gamebox.ui.anliqiang.adapter.AnliqiangListAdapter;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public class AnliqiangActivity extends BaseRecyclerActivity {

    /**
     * Created in onCreate before initHeaderView runs, because the header holder and every loaded
     * page are handed to this adapter.
     */
    public AnliqiangListAdapter listAdapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, AnliqiangActivity.class);
        ActivityUtils.startActivity(context, intent);
    }

    @BindView(R.id.rlTitle)
    RelativeLayout rlTitle;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.ivBack)
    ImageView ivBack;

    public final void initHeaderView() {
        ImageView ivHead = new ImageView(mActivity);
        ivHead.setImageResource(R.mipmap.bg_anliqiang);
        ivHead.setAdjustViewBounds(true);
        ivHead.setScaleType(ImageView.ScaleType.FIT_XY);
        ivHead.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // The header only shows a fixed image, so binding has nothing to update.
        HMBaseViewHolder viewHolder = new HMBaseViewHolder(ivHead) {
            @Override
            public void onBind(int position) {

            }
        };
        listAdapter.setHeaderViewHolder(viewHolder);

        // 标题栏背景随列表滚动渐变，超过头图高度后变为白色
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Running sum of every dy since the listener was added, used as the list's distance
            // from the top.
            public int totalScrollY;

            @Override
            public void onScrolled(@NonNull @NotNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalScrollY += dy;
                int scrollHeight = ivHead.getHeight();
                if (totalScrollY <= scrollHeight) {
                    // Background opacity grows linearly with scroll. With a 400 px header and 200
                    // px scrolled, alpha is 0.5 × 255 = 127.5, cast to 127, which is above 125, so
                    // the title and back icon switch to black.
                    float alpha = totalScrollY / (float) scrollHeight * 255;
                    rlTitle.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                    if (alpha > 125) {
                        tvTitle.setTextColor(Color.BLACK);
                        ivBack.setImageResource(R.mipmap.ic_back_black);
                    } else {
                        tvTitle.setTextColor(Color.WHITE);
                        ivBack.setImageResource(R.mipmap.ic_toolbar_back_white2);
                    }
                } else {
                    // Past the header the bar is fully white with a dark title and icon, however
                    // much further the list scrolls.
                    rlTitle.setBackgroundResource(R.color.white);
                    tvTitle.setTextColor(Color.BLACK);
                    ivBack.setImageResource(R.mipmap.ic_back_black);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_anliqiang;
    }

    @Override
    public void initView() {

    }

    /**
     * Requests page mPage. On success the adapter replaces its items when mPage is 1 and appends
     * otherwise, then mPage moves on so the next load-more asks for the following page. The list
     * is told whether this page had any items, along with the server message. On failure only the
     * error code and message reach the list.
     */
    public final void getData() {
        HttpApi.getInstance().getPlayerRecommendList(mActivity, mPage, "", new ResponseListener<JBeanPlayerRecommendList>() {
            @Override
            public void onOk(JBeanPlayerRecommendList jBean) {
                List<JBeanPlayerRecommendList.DataBean.DataList> items = jBean.getData().getList();
                listAdapter.addItems(items, mPage == 1);
                mPage++;
                mRecyclerView.onOk(items.size() > 0, jBean.getMsg());
            }

            @Override
            public void onNg(int code, String msg) {
                mRecyclerView.onNg(code, msg);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Setting the page back to 1 makes getData replace the list instead of appending.
        mPage = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        getData();
    }

    public final void initListener() {
        // throttleFirst passes the first click and drops others within 500 ms, so a quick double
        // tap calls finish only once.
        RxView.clicks(ivBack)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        finish();
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With a translucent status bar the title bar is drawn under it, so its top padding is set
        // to the status bar height.
        if (translucentStatus) {
            int statusHeight = DisplayUtils.getStatusBarHeight(getResources());
            rlTitle.setPadding(0, statusHeight, 0, 0);
        }
        ActivityUtils.setStatusBarLightMode(mActivity, true);

        listAdapter = new AnliqiangListAdapter(this);
        mRecyclerView.setAdapter(listAdapter);

        initHeaderView();
        initListener();
    }
}
