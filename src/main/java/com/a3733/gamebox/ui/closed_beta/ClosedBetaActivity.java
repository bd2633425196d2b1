/*
 * Lists closed-beta entries in ClosedBetaAdapter below a header that holds an endless ticker of
 * new members. A title bar above the list fades from transparent to white as the list scrolls past
 * the header. onCreate builds the adapter, turns off load-more and the footer, then sets up the
 * header and the back button. onRefresh sends two separate requests: getData fills the list and
 * loadMembers fills the ticker, and each dismisses the progress dialog when it returns. The ticker
 * adapter reports Integer.MAX_VALUE rows and wraps positions with a modulo, so
 * AutoPollRecyclerView can keep scrolling until onDestroy stops it.
 */
package com.a3733.gamebox.ui.closed_beta;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.luhaoming.libraries.base.HMBaseViewHolder;
import cn.luhaoming.libraries.util.ActivityUtils;
import cn.luhaoming.libraries.util.DisplayUtils;
import cn.luhaoming.libraries.util.ProgressDialogUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.ClosedBetaAdapter;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.JBeanUpMyResource;
import com.a3733.gamebox.bean.closed_beta.JBeanClosedBetaList;
import com.a3733.gamebox.bean.closed_beta.JBeanClosedBetaMemberList;
import com.a3733.gamebox.ui.BaseRecyclerActivity;
import com.a3733.gamebox.widget.auto_poll.AutoPollRecyclerView;
import com.blankj.utilcode.util.SizeUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public class ClosedBetaActivity extends BaseRecyclerActivity {
    @BindView(R.id.rvTitle)
    RelativeLayout rvTitle;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    public static void start(Context context) {
        ActivityUtils.startActivity(context, new Intent(context, ClosedBetaActivity.class));
    }

    public ClosedBetaAdapter adapter;
    public List<JBeanUpMyResource.DataBean.BeanResource> items = new ArrayList<>();
    /**
     * Stays null until initHeader runs, which is why onDestroy checks it.
     */
    public AutoPollRecyclerView autoPollView;

    public final void initHeader() {
        View header = View.inflate(mActivity, R.layout.item_closed_beta_header, null);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header spans the width and takes its
        // own height.
        header.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        // The header holder binds nothing per position; its only changing content is the member
        // ticker.
        adapter.setHeaderViewHolder(new HMBaseViewHolder(header) {
            @Override
            public void onBind(int position) {
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Running sum of vertical scroll deltas in pixels, used as the distance scrolled since
            // the listener was added.
            public int total;

            @Override
            public void onScrolled(@NonNull @NotNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                total += dy;
                // Read on every scroll rather than once, because the header has no height until it
                // is laid out.
                int headerHeight = header.getHeight();
                if (total <= headerHeight) {
                    // Opacity grows linearly with distance: with a 400 px header and total 200,
                    // alpha is 127.5, cast to 127.
                    float mAlpha = (float) total / headerHeight * 255;
                    rvTitle.setBackgroundColor(Color.argb((int) mAlpha, 255,
                            255, 255));
                    // Past about half opacity the bar is light enough that dark text and a dark
                    // back icon are needed to stay visible.
                    if (mAlpha > 125) {
                        tvTitle.setTextColor(Color.BLACK);
                        ivBack.setImageResource(R.mipmap.ic_back_black);
                    } else {
                        tvTitle.setTextColor(Color.WHITE);
                        ivBack.setImageResource(R.mipmap.ic_toolbar_back_white2);
                    }
                } else {
                    // Once the header has scrolled fully out of view, the bar is plain opaque
                    // white.
                    rvTitle.setBackgroundResource(R.color.white);
                    tvTitle.setTextColor(Color.BLACK);
                    ivBack.setImageResource(R.mipmap.ic_back_black);
                }
            }
        });
        autoPollView = header.findViewById(R.id.rvMember);
        // The ticker lists members in a vertical linear layout.
        autoPollView.setLayoutManager(new LinearLayoutManager(mActivity));
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_closed_beta;
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the status bar is translucent, the title bar is padded by the status bar height so
        // its contents sit below it.
        if (translucentStatus) {
            int statusBarHeight = DisplayUtils.getStatusBarHeight(getResources());
            rvTitle.setPadding(0, statusBarHeight, 0, 0);
        }

        ActivityUtils.setTranslucentStatus(mActivity, true);

        adapter = new ClosedBetaAdapter(this);
        mRecyclerView.setAdapter(adapter);

        // The list comes from a single request with no paging, which is why onLoadMore is empty.
        mRecyclerView.setLoadMoreEnabled(false);
        adapter.setEnableFooter(false);

        // initHeader needs the adapter created above, because it attaches the header holder to it.
        initHeader();
        initListener();
    }

    public final void loadMembers() {
        HttpApi.getInstance().getClosedBetaMemberList(mActivity, new ResponseListener<JBeanClosedBetaMemberList>() {
            @Override
            public void onOk(JBeanClosedBetaMemberList bean) {
                ProgressDialogUtils.dismiss();
                // Only a non-empty member list reaches AutoPollAdapter; an empty one would make
                // its modulo divide by zero.
                if (bean != null && bean.getData() != null && bean.getData().getList() != null
                        && !bean.getData().getList().isEmpty()) {
                    autoPollView.setVisibility(View.VISIBLE);
                    // Each refresh swaps in a new adapter and then starts the auto-scroll.
                    autoPollView.setAdapter(new AutoPollAdapter(bean.getData().getList()));
                    autoPollView.start();
                } else {
                    autoPollView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNg(int errorCode, String errorMsg) {
                ProgressDialogUtils.dismiss();
            }
        });
    }

    public final void getData() {
        HttpApi.getInstance().getClosedBetaList(mActivity, new ResponseListener<JBeanClosedBetaList>() {
            @Override
            public void onOk(JBeanClosedBetaList bean) {
                ProgressDialogUtils.dismiss();


                if (bean.getData().getList() != null) {
                    adapter.addItems(bean.getData().getList(), true);
                }

                // The false flag is passed whether or not any items arrived.
                mRecyclerView.onOk(false, "");
            }

            @Override
            public void onNg(int errorCode, String errorMsg) {
                ProgressDialogUtils.dismiss();
                mRecyclerView.onNg(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the ticker's auto-scroll when the screen is destroyed.
        if (autoPollView != null) {
            autoPollView.stop();
        }
    }

    public final void initListener() {
        // throttleFirst lets only the first tap in each 500 ms window finish the screen and
        // ignores the rest.
        RxView.clicks(ivBack).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        ClosedBetaActivity.this.finish();
                    }
                });
    }

    @Override
    public void onRefresh() {
        // The two requests run independently; whichever returns first dismisses the progress
        // dialog.
        getData();
        loadMembers();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void initData() {

    }

    public class AutoPollAdapter extends RecyclerView.Adapter<AutoPollAdapter.BaseViewHolder> {

        public final List<JBeanClosedBetaMemberList.ClosedBetaMemberBean> members;

        public AutoPollAdapter(List<JBeanClosedBetaMemberList.ClosedBetaMemberBean> members) {
            this.members = members;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is a plain centred TextView, 12sp white text and 28dp tall, built in code
            // with no layout file.
            TextView textView = new TextView(mActivity);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setLayoutParams(new RecyclerView.LayoutParams(-1, SizeUtils.dp2px(28.0F)));
            textView.setGravity(Gravity.CENTER);
            BaseViewHolder holder = new BaseViewHolder(textView);
            return holder;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            // Positions wrap around the member list: with 3 members, position 7 shows member 1.
            int index = position % members.size();
            JBeanClosedBetaMemberList.ClosedBetaMemberBean info = members.get(index);
            // The nickname sits inside a font tag, and Html.fromHtml renders it in that colour
            // within the sentence.
            String desc = "恭喜<font color=#FF4D00>" + info.getNickname() + "</font> 成为内测员，领取专属福利";
            holder.textView.setText(Html.fromHtml(desc));
        }

        @Override
        public int getItemCount() {
            // A near-endless count lets the auto-scrolling list run for a very long time without
            // reaching an end.
            return Integer.MAX_VALUE;
        }

        public class BaseViewHolder extends RecyclerView.ViewHolder {
            public TextView textView;

            public BaseViewHolder(View itemView) {
                super(itemView);
                // The cast relies on onCreateViewHolder always passing a TextView as the row.
                this.textView = (TextView) itemView;
            }
        }
    }
}
