/*
 * Shows a game's gift packs for one game sub-account, with three tabs (all, unclaimed, claimed), a
 * one-click claim button and a button that jumps to the remaining unclaimed packs. The host
 * supplies the game through setmGame and the account through setmXiaohaoId. A refresh then fetches
 * up to 100 cards, groups them by class id into cardMultiList, and setTypeList filters those
 * groups for the current tab. Counts from the first page decide which bottom button is visible.
 * Switching tabs refilters cached data without a network call. Any BeanCard posted on RxBus
 * triggers a refresh until onDestroyView disposes the subscription.
 */
package com.a3733.gamebox.ui.game.gift;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.luhaoming.libraries.base.HMBaseViewHolder;
import cn.luhaoming.libraries.magic.RxBus;
import cn.luhaoming.libraries.util.DisplayUtils;

import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment;
import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.GameDetailGiftNewAdapter;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.BeanCard;
import com.a3733.gamebox.bean.BeanCardMulti;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanCardList;
import com.a3733.gamebox.databinding.FragmentGameDetailGiftGiftBinding;
import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.ui.account.LoginActivity;
import com.a3733.gamebox.util.DialogManager;
import com.a3733.gamebox.util.HandlerTool;
import com.a3733.gamebox.util.RxViewUtils;
import com.a3733.gamebox.util.anim.AnimationUtil;
import com.a3733.lib_hmycloud.view.MyHmyCardView;
import com.blankj.utilcode.util.SizeUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 礼包领取
 */
public class GameDetailGiftGiftFragment extends BaseVBRecyclerFragment<FragmentGameDetailGiftGiftBinding> {

    /**
     * Created in initView; requestData and setTypeList return early while it is still null.
     */
    public GameDetailGiftNewAdapter adapter;
    /**
     * Page sent with the next request: reset to 1 by an init refresh and incremented only after a
     * successful response.
     */
    public int pageIndex = 1;
    /**
     * Blocks overlapping requests; set just before the call and cleared in both onOk and onNg.
     */
    public boolean loading = false;
    public BeanGame game;
    /**
     * Holds one of the values stored in tabViews; stays -1 until selectView first runs in
     * initView.
     */
    public int tabType = -1;//0：全部 1：未领取 2：已领取
    public MyHmyCardView oneClickView;//一键领取
    /**
     * Counts cached from the first page so that updateOneClickUpdate can redraw the buttons on a
     * tab change; a failed request resets both to 0.
     */
    public int trueCount = 0;
    public int notMetCount = 0;

    public Button remainClickView;//剩余一键领取

    /**
     * Null means not yet supplied and blocks loading; setmXiaohaoId turns null into "", which
     * onOneClickPressed treats as having no game account.
     */
    public String xiaohaoId = null;
    public String xiaohaoName = null;
    public Map<MyHmyCardView, Integer> tabViews = new HashMap<>();
    public Disposable rxBusSubscription;

    /**
     * Unfiltered groups from the latest response; each tab's list is derived from it without
     * changing it.
     */
    public List<BeanCardMulti> cardMultiList = new ArrayList<>();
    public String pageSize = "100";//每页显示个数

    /**
     * These static accessors give outside callback classes, such as
     * GameDetailGiftGiftFragmentClosure1x1, access to the host activity and the account name.
     */
    public static FragmentActivity getHostActivityForDialog(GameDetailGiftGiftFragment fragment) {
        return fragment.mActivity;
    }

    public static FragmentActivity getHostActivityForOk(GameDetailGiftGiftFragment fragment) {
        return fragment.mActivity;
    }

    public static FragmentActivity getHostActivityForNg(GameDetailGiftGiftFragment fragment) {
        return fragment.mActivity;
    }

    public static FragmentActivity getHostActivityForDetail(GameDetailGiftGiftFragment fragment) {
        return fragment.mActivity;
    }

    public static FragmentActivity getHostActivityForPackage(GameDetailGiftGiftFragment fragment) {
        return fragment.mActivity;
    }

    public static String getXiaohaoName(GameDetailGiftGiftFragment fragment) {
        return fragment.xiaohaoName;
    }

    @Override

    public int getLayoutId() {
        return R.layout.fragment_game_detail_gift_gift;
    }

    public final void requestData(boolean init) {
        requestDataWithCallback(init, null);
    }

    /**
     * The callback is called with a null view after success or failure, but not when one of the
     * guards below skips the request.
     */
    public final void requestDataWithCallback(boolean init, View.OnClickListener callback) {
        if (loading)
            return;

        // The page reset happens before the null checks, so even a skipped init request resets
        // paging.
        if (init)
            pageIndex = 1;

        if (adapter == null)
            return;
        if (xiaohaoId == null)
            return;

        if (game == null)
            return;

        loading = true;

        // The list is emptied before the request goes out, so the old cards disappear at once.
        adapter.clear();
        adapter.setType(tabType);
        swipeRefreshLayout.setRefreshing(true);
        HttpApi.getInstance().getCardList(game.getId(), null, xiaohaoId, pageIndex, pageSize, mActivity, new ResponseListener<JBeanCardList>() {
            @Override
            public void onOk(JBeanCardList jBeanCardList) {
                List<BeanCard> cards = jBeanCardList.getData().getList();
                bindCardGame(cards);
                // Only the first page controls the empty header and the bottom-button counts.
                if (pageIndex == 1) {
                    if (cards.isEmpty()) {
                        showEmptyView();
                    } else {
                        adapter.setHeaderViewHolder(null);
                    }
                    Log.d(tag, "tester getNotMetCount:" + jBeanCardList.getData().getNotMetCount());
                    updateOneClick(jBeanCardList.getData().getTrueCount(),jBeanCardList.getData().getNotMetCount());
                } else {
                    adapter.setHeaderViewHolder(null);
                }

                adapter.setType(tabType);
                // Replaces cardMultiList with this page's groups rather than appending them, then
                // rebuilds the adapter for the current tab.
                cardMultiList = buidMultiCards(cards);
                setTypeList();

                pageIndex++;
                loading = false;
                swipeRefreshLayout.setRefreshing(false);
                if (callback != null) {
                    callback.onClick(null);
                }
            }

            // Attaches the game to each card, then, if the first card has no QQ group, moves every
            // card that has one to the front. Iterating a copy allows removal from the real list.
            // For example [A, B(qq), C(qq)] becomes [B, A, C] and then [C, B, A], so the QQ cards
            // end up ahead of the rest in reverse order.
            public final void bindCardGame(List<BeanCard> cardList) {
                if (cardList == null)
                    return;
                if (cardList.isEmpty())
                    return;

                for (BeanCard card : cardList)
                    card.setGame(game);
                if (cardList.size() > 1 && isEmptyText(cardList.get(0).getQqQun())) {
                    // 有QQ群的礼包移到最前面
                    for (BeanCard card : new ArrayList<>(cardList)) {
                        if (!isEmptyText(card.getQqQun())) {
                            cardList.remove(card);
                            cardList.add(0, card);
                        }
                    }
                }
            }

            @Override
            public void onNg(int errorCode, String message) {
                mRecyclerView.onNg(errorCode, message);
                loading = false;
                swipeRefreshLayout.setRefreshing(false);
                if (callback != null) {
                    callback.onClick(null);
                }
                // Zero counts hide both bottom buttons after a failure.
                updateOneClick(0,0);
            }

            // Sorts cards by class id into four buckets and emits non-empty groups in the order
            // 23, 24, 22, then all others. Each group is labelled with the class name of its first
            // card. For example, ids [22, 23, 9, 23] give [23 with two cards, 22, 9].
            public final List<BeanCardMulti> buidMultiCards(List<BeanCard> cardList) {
                List<BeanCardMulti> multiList = new ArrayList<>();
                List<BeanCard> cardList1 = new ArrayList<>();
                List<BeanCard> pkgeList2 = new ArrayList<>();
                List<BeanCard> pkgeList3 = new ArrayList<>();
                List<BeanCard> gameList5 = new ArrayList<>();
                for (int i = 0; i < cardList.size(); i++) {
                    BeanCard card = cardList.get(i);
                    if (card.getClassid().equals("22")) {
                        cardList1.add(card);
                    } else if (card.getClassid().equals("23")) {
                        pkgeList2.add(card);
                    } else if (card.getClassid().equals("24")) {
                        pkgeList3.add(card);
                    } else {
                        gameList5.add(card);
                    }
                }
                if (!isListEmpty(pkgeList2)) {
                    BeanCardMulti beanCardMulti = new BeanCardMulti();
                    beanCardMulti.setCardList(pkgeList2);
                    beanCardMulti.setType(pkgeList2.get(0).getClassName());
                    multiList.add(beanCardMulti);
                }

                if (!isListEmpty(pkgeList3)) {
                    BeanCardMulti beanCardMulti = new BeanCardMulti();
                    beanCardMulti.setCardList(pkgeList3);
                    beanCardMulti.setType(pkgeList3.get(0).getClassName());
                    multiList.add(beanCardMulti);
                }
                if (!isListEmpty(cardList1)) {
                    BeanCardMulti beanCardMulti = new BeanCardMulti();
                    beanCardMulti.setCardList(cardList1);
                    beanCardMulti.setType(cardList1.get(0).getClassName());
                    multiList.add(beanCardMulti);
                }
                if (!isListEmpty(gameList5)) {
                    BeanCardMulti beanCardMulti = new BeanCardMulti();
                    beanCardMulti.setCardList(gameList5);
                    beanCardMulti.setType(gameList5.get(0).getClassName());
                    multiList.add(beanCardMulti);
                }

                return multiList;
            }

        });
    }

    /**
     * Shows a 350dp-high empty-message header, with -1 meaning match-parent width. Skipped when
     * the activity is gone or finishing.
     */
    public final void showEmptyView() {
        if(mActivity == null){
            return;
        }
        if (mActivity.isFinishing())
            return;

        View headerView = View.inflate(mActivity, R.layout.layout_xiao_hao_empty, null);
        headerView.setLayoutParams(new RecyclerView.LayoutParams(-1, DisplayUtils.dp2px(350.0F)));
        TextView textView = headerView.findViewById(R.id.tvEmpty);
        textView.setText(R.string.no_gift_bag);

        // The header is static, so binding does nothing.
        adapter.setHeaderViewHolder(new HMBaseViewHolder(headerView) {
            @Override
            public void onBind(int position) {

            }
        });
    }

    @Override
    public void initView(@Nullable View contentView, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.initView(contentView, container, savedInstanceState);
        // Subscribes before the first load, so a card event that arrives during setup still
        // triggers a refresh.
        initRxBus();

        swipeRefreshLayout.setBackgroundColor(0xfff7f8fa);

        //region 列表
        adapter = new GameDetailGiftNewAdapter(mActivity, xiaohaoId);
        adapter.setNoMoreTip("");
        adapter.setEnableFooter(false);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setClipToPadding(false);
        // The 6dp padding is the default; updateOneClick raises the bottom padding to 86dp while a
        // bottom button is visible. Since clipToPadding is off, items scroll through the padding
        // area.
        mRecyclerView.setPadding(0, SizeUtils.dp2px(6), 0, SizeUtils.dp2px(6));
        //endregion

        tabViews.put(binding.all, 0);
        tabViews.put(binding.notReceived, 1);
        tabViews.put(binding.received, 2);
        // Sets tabType to 0 and registers the tab clicks. Its updateOneClickUpdate call does
        // nothing yet because oneClickView is still null here.
        selectView(binding.all);

        // Loads now only if the account is already known; otherwise setmXiaohaoId starts the first
        // load.
        if (xiaohaoId != null)
            onRefresh();

        oneClickView = binding.getRoot().findViewById(R.id.oneClick);
        oneClickView.setVisibility(View.GONE);
        oneClickView.setOnClickListener((v) -> onOneClickPressed(v));
        remainClickView = binding.getRoot().findViewById(R.id.remainClick);
        remainClickView.setVisibility(View.GONE);
        remainClickView.setOnClickListener((v) -> onRemainClickPressed(v));
    }

    /**
     * Any BeanCard published on the default RxBus, whatever its content, causes a full reload from
     * page 1.
     */
    public final void initRxBus() {
        rxBusSubscription = RxBus.getDefault().toObservable(BeanCard.class)
                .subscribe(bean -> onCardEvent(bean));
    }

    private void onCardEvent(BeanCard bean) throws Exception {
        onRefresh();
    }

    @Override
    public void onDestroyView() {
        RxBus.unsubscribe(rxBusSubscription);
        super.onDestroyView();
    }

    @Override
    public void onLoadMore() {
        requestData(false);
    }

    @Override
    public void onRefresh() {
        requestData(true);
    }

    @Override
    public void onShownChanged(boolean isShowInVisible, boolean isInit) {

    }

    /**
     * Stores the game only; it does not start a load.
     */
    public void setmGame(BeanGame mGame) {
        if (game == mGame)
            return;

        game = mGame;
    }

    /**
     * Null becomes "" for both the id and the name. The id is compared with != and the adapter is
     * told of the new id only when that comparison sees a change. A refresh runs on every call.
     */
    public void setmXiaohaoId(String xiaohaoId, String xiaohaoName) {
        if (xiaohaoId == null) {
            xiaohaoId = "";
            xiaohaoName = "";
        }
        if (this.xiaohaoId != xiaohaoId) {
            this.xiaohaoId = xiaohaoId;
            this.xiaohaoName = xiaohaoName;
            if (adapter != null)
                adapter.setTipXiaoHaoId(xiaohaoId);
        }
        onRefresh();
    }

    private void onTabClick(MyHmyCardView view, Object o) throws Exception {
        selectView(view);
    }

    /**
     * Greys every tab and re-registers its click handler, then highlights the chosen tab and
     * removes its listener so tapping the active tab does nothing. Finally it stores the tab's
     * type, refilters the cached groups and redraws the bottom buttons.
     */
    public void selectView(MyHmyCardView selectView) {
        for (MyHmyCardView view : tabViews.keySet()) {
            view.setGradientColor(0);
            TextView textView = (TextView) view.getChildAt(0);
            textView.setTextColor(0xff93999f);
            RxViewUtils.onClick(view, o -> onTabClick(view, o));
        }

        selectView.setGradientColor(0xffecfbf4);
        TextView textView = (TextView) selectView.getChildAt(0);
        textView.setTextColor(0xff1cce94);
        selectView.setOnClickListener(null);

        tabType = tabViews.get(selectView);
        setTypeList();
        updateOneClickUpdate();
    }

    /**
     * Sends a logged-out user to login. With a null id it does nothing, and with an empty id it
     * shows a tip to install the game. Otherwise it requests claiming all packs, with the closure
     * handling the reply.
     */
    private void onOneClickPressed(View v) {
        if (!UserMagic.getInstance().isLoggedIn()) {
            LoginActivity.startForResult(mActivity);
            return;
        }
        if (xiaohaoId == null)
            return;
        if (xiaohaoId.isEmpty()) {
            // 没有游戏小号时弹框提示
            DialogManager.getInstance().showDownloadGameTip(mActivity, game, "请先下载安装游戏并登录创建游戏账号哦！");
            return;
        }
        HttpApi.getInstance().allGetCards(mActivity, game.getId(), xiaohaoId, new GameDetailGiftGiftFragmentClosure(this));
    }

    public void updateOneClickUpdate() {
        updateOneClick(trueCount, notMetCount);
    }

    /**
     * Counts are stored before the view checks so that they survive until the views exist. The
     * claimed tab, or both counts at 0, hides both buttons. trueCount 0 with notMetCount 3 shows
     * the remaining button with 3. trueCount 2 with notMetCount 5 shows one-click.
     */
    public void updateOneClick(int trueCount, int notMetCount) {
        this.trueCount = trueCount;
        this.notMetCount = notMetCount;
        if (oneClickView == null)
            return;
        if(mRecyclerView == null)
            return;
        if(tabType == 2 || (trueCount == 0 && notMetCount == 0)){
            remainClickView.setVisibility(View.GONE);
            oneClickView.setVisibility(View.GONE);
            mRecyclerView.setPadding(0, SizeUtils.dp2px(6), 0, SizeUtils.dp2px(6));
        } else {
            if (trueCount == 0 && notMetCount > 0) {
                oneClickView.setVisibility(View.GONE);
                remainClickView.setVisibility(View.VISIBLE);
                remainClickView.setText(getString(R.string.remain_met_gift_format, notMetCount));
                mRecyclerView.setPadding(0, SizeUtils.dp2px(6), 0, SizeUtils.dp2px(86));
            } else {
                remainClickView.setVisibility(View.GONE);
                mRecyclerView.setPadding(0, SizeUtils.dp2px(6), 0, SizeUtils.dp2px(86));
                oneClickView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Locks scrolling for 700ms. It then finds the first group holding a card with an empty
     * cardpass, scrolls that group to the top and highlights the card.
     */
    private void onRemainClickPressed(View v) {
        if (mRecyclerView == null)
            return;

        mRecyclerView.stopScroll();
        mRecyclerView.setNotScroll(true);
        // The unlock is posted before any early return, so scrolling is always re-enabled.
        HandlerTool.instance().postDelayed(() -> enableScroll(), 700);

        if (adapter == null || adapter.getItemCount() <= 0)
            return;

        int findGroupPosition = -1;
        int findItemPosition = -1;
        for (int groupPosition = 0; groupPosition < adapter.getItemCount(); groupPosition++) {
            BeanCardMulti cardMulti = adapter.getItem(groupPosition);
            if (cardMulti == null || cardMulti.getCardList() == null)
                continue;

            boolean find = false;
            List<BeanCard> cardList = cardMulti.getCardList();
            for (int itemPosition = 0; itemPosition < cardList.size(); itemPosition++) {
                BeanCard card = cardList.get(itemPosition);
                if (card.getCardpass() == null || card.getCardpass().isEmpty()) {
                    find = true;
                    findItemPosition = itemPosition;
                    break;
                }
            }
            if (find) {
                findGroupPosition = groupPosition;
                break;
            }
        }
        if (findGroupPosition == -1 || findItemPosition == -1)
            return;

        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager)
            ((LinearLayoutManager) layoutManager)
                    .scrollToPositionWithOffset(findGroupPosition, 0);

        int finalGroupPosition = findGroupPosition;
        int finalItemPosition = findItemPosition;
        // The 50ms delay lets the scrolled group be laid out so its holder can be found; if it is
        // not yet found, no highlight happens.
        mRecyclerView.postDelayed(() -> highlightCard(finalGroupPosition, finalItemPosition), 50);
    }

    private void enableScroll() {
        mRecyclerView.setNotScroll(false);
    }

    /**
     * The card is looked up inside the group's nested list (id rv); each lookup is null-checked,
     * so views that are off screen are skipped silently.
     */
    private void highlightCard(int groupPosition, int itemPosition) {
        RecyclerView.ViewHolder groupHolder = mRecyclerView.findViewHolderForAdapterPosition(groupPosition);
        if (groupHolder != null) {
            RecyclerView rv = groupHolder.itemView.findViewById(R.id.rv);
            if (rv != null) {
                RecyclerView.ViewHolder itemHolder = rv.findViewHolderForAdapterPosition(itemPosition);
                if (itemHolder != null) AnimationUtil.highlight(itemHolder.itemView,
                        ContextCompat.getColor(requireContext(), R.color.color_green_line));
            }
        }
    }

    /**
     * Tab 0 shows the groups unchanged. Tab 1 keeps cards with a null or empty cardpass and tab 2
     * keeps cards with a cardpass. Groups left with no cards are dropped, and new BeanCardMulti
     * objects keep cardMultiList unchanged.
     */
    public void setTypeList() {
        String msg = "";
        try {
            if (adapter == null)
                return;
            if (cardMultiList != null) {
                adapter.setType(tabType);
                if (tabType == 0) {
                    adapter.addItems(cardMultiList, true);
                } else {
                    List<BeanCardMulti> multiCardList = new ArrayList<>();
                    for (BeanCardMulti item : cardMultiList) {
                        BeanCardMulti multi = new BeanCardMulti();
                        multi.setType(item.getType());
                        multi.setItemType(item.getItemType());
                        for (BeanCard card : item.getCardList()) {
                            if (tabType == 1) { // 未领取
                                if (card.getCardpass() == null || card.getCardpass().isEmpty()) {
                                    multi.getCardList().add(card);
                                }
                            } else if (tabType == 2) { // 已领取
                                if (card.getCardpass() != null && !card.getCardpass().isEmpty()) {
                                    multi.getCardList().add(card);
                                }
                            }
                        }
                        if (!multi.getCardList().isEmpty()) {
                            multiCardList.add(multi);
                        }
                    }
                    adapter.addItems(multiCardList, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block runs even after the early return, so the empty message is always
            // set; tabType -1 leaves it as "".
            if (tabType == 0 || tabType == 1) msg = "暂无可领取的礼包";
            else if (tabType == 2) msg = "暂无已领取的礼包";
            mRecyclerView.onOk(false, msg);
        }
    }
}
