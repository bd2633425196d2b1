package com.a3733.cwbgamebox.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.a3733.cwbgamebox.bean.BeanMyGameEmpty;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.CloudMemberInfo;
import com.a3733.gamebox.bean.JBeanIndexIndex;
import com.a3733.gamebox.bean.UpHomeSelectIndex;
import com.a3733.gamebox.databinding.ItemMyGameItemBinding;
import com.a3733.gamebox.databinding.ItemMyGameSectionBinding;
import com.a3733.gamebox.magic.SharedPreferMagic;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.a3733.gamebox.util.ActionUtils;
import com.a3733.gamebox.util.AnimationManager;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;
import cn.luhaoming.libraries.glide.GlideUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * 玩—我的游戏的列表: 按栏目样式画出服务器给的栏目.
 * <ul>
 * <li>75: 这一类的游戏(已装、可更新、下载、预约、在玩、云挂机、PC云、模拟器、小游戏、H5 ...), 为空时显示 {@link #getEmpty()}</li>
 * <li>76: 推荐的游戏, 可"换一批"</li>
 * <li>80: 预约列表的头部, 带"编辑"</li>
 * <li>1: PC云游戏的会员信息</li>
 * </ul>
 */
public class MyGameItemAdapter extends HMBaseAdapter<UpHomeSelectIndex.DataBean> {

    /**
     * These are the sections' own view types. Any type not listed here is drawn as a games
     * section.
     */
    public static final int TYPE_GAMES = 75;
    public static final int TYPE_RECOMMEND = 76;
    public static final int TYPE_SUBSCRIBE_HEADER = 80;
    public static final int TYPE_CLOUD_MEMBER = 1;

    /** 一级页签(1 我的游戏, 3 云挂机, 4 PC云, 5 模拟器, 6 小游戏, 7 H5) */
    private final int firstTabId;
    /** 我的游戏的子页签(1 已装, 2 可更新, 3 下载, 4 预约, 5 在玩) */
    private final int secondTabId;

    /**
     * When this is null, an empty games section shows no hint or button.
     */
    private BeanMyGameEmpty empty;
    /**
     * This is never null; the setter replaces null with an empty list.
     */
    private List<BeanGame> preGameList = new ArrayList<>();

    private Function0<Unit> applyPermission;
    private Function0<Unit> onRefreshData;
    private Function0<Unit> showApplyPermission;
    private Function0<Unit> onRecommendChange;
    private Function1<TextView, Unit> editListener;
    private Function1<Integer, Unit> onOperateResult;

    public MyGameItemAdapter(Activity activity, int firstTabId, int secondTabId) {
        super(activity);
        this.firstTabId = firstTabId;
        this.secondTabId = secondTabId;
    }

    public int getFirstTabId() {
        return firstTabId;
    }

    public int getSecondTabId() {
        return secondTabId;
    }

    public BeanMyGameEmpty getEmpty() {
        return empty;
    }

    public void setEmpty(BeanMyGameEmpty empty) {
        this.empty = empty;
    }

    /** 预约的游戏(批量编辑用) */
    public List<BeanGame> getPreGameList() {
        return preGameList;
    }

    public void setPreGameList(List<BeanGame> preGameList) {
        // The caller's list itself is kept, so removals in onGameOperated change it too.
        this.preGameList = preGameList == null ? new ArrayList<>() : preGameList;
    }

    /** 点"授权"时: 弹出读取已装应用的授权说明 */
    public void setApplyPermission(Function0<Unit> applyPermission) {
        this.applyPermission = applyPermission;
    }

    /** 点"刷新"时: 重新加载列表 */
    public void setOnRefreshData(Function0<Unit> onRefreshData) {
        this.onRefreshData = onRefreshData;
    }

    /** 列表显示了授权入口时: 页面再次可见且已授权, 就带上已装应用重新加载 */
    public void setShowApplyPermission(Function0<Unit> showApplyPermission) {
        this.showApplyPermission = showApplyPermission;
    }

    /** 点推荐栏目的"换一批"时 */
    public void setOnRecommendChange(Function0<Unit> onRecommendChange) {
        this.onRecommendChange = onRecommendChange;
    }

    /** 点预约列表的"编辑"/"完成"时, 交出那个按钮 */
    public void setEditListener(Function1<TextView, Unit> editListener) {
        this.editListener = editListener;
    }

    /** 对某个游戏的操作完成时(如 8: 从可更新列表移除), 交出操作类型 */
    public void setOnOperateResult(Function1<Integer, Unit> onOperateResult) {
        this.onOperateResult = onOperateResult;
    }

    /** 列表底部的"加载中/没有更多"显示与否 */
    public void setFooterVisible(int visibility) {
        // Only VISIBLE turns the footer on; INVISIBLE and GONE both turn it off.
        setEnableFooter(visibility == View.VISIBLE);
    }

    /**
     * 对 game 的操作完成: 从这一类的游戏里移除它(可更新列表的可更新数随之减一), 再告诉页面操作类型.
     */
    public void onGameOperated(BeanGame game, int type) {
        // A null game removes nothing, but the operation type is still reported.
        if (game != null) {
            // Every games section holding the game loses it, not just the first. Each changed
            // section is redrawn by itself.
            for (int i = 0; i < items.size(); i++) {
                UpHomeSelectIndex.DataBean bean = items.get(i);
                if (bean.getViewType() != TYPE_GAMES || bean.getGameList() == null) {
                    continue;
                }
                if (bean.getGameList().remove(game)) {
                    // This applies only on the 可更新 tab, and the count never goes below zero. For
                    // example, 3 becomes 2, and 0 stays 0.
                    if (secondTabId == 2 && bean.getUpgradeCount() > 0) {
                        bean.setUpgradeCount(bean.getUpgradeCount() - 1);
                    }
                    notifyItemChanged(i);
                }
            }
            // The subscribe header reads this list the next time it is bound.
            preGameList.remove(game);
        }
        if (onOperateResult != null) {
            onOperateResult.invoke(type);
        }
    }

    @Override
    public int getItemViewType(int position, UpHomeSelectIndex.DataBean item) {
        return item.getViewType();
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        // One holder serves every view type; onBind switches on the section type.
        return new SectionHolder(getBinding(parent, R.layout.item_my_game_section));
    }

    /** 我的游戏顶部的轮播图, 点击按 action 跳转 */
    public static void bindBanner(Activity activity, Banner banner, List<JBeanIndexIndex.BannerBean> list) {
        // Only a LifecycleOwner activity ties the banner to its lifecycle. Otherwise no observer
        // is added.
        if (activity instanceof LifecycleOwner) {
            banner.addBannerLifecycleObserver((LifecycleOwner) activity);
        }
        banner.setAdapter(new BannerImageAdapter<JBeanIndexIndex.BannerBean>(list) {
            @Override
            public void onBindView(BannerImageHolder holder, JBeanIndexIndex.BannerBean data, int position, int size) {
                // The background image is preferred, with the icon as fallback when it is empty.
                String url = TextUtils.isEmpty(data.getBgImgUrl()) ? data.getIconUrl() : data.getBgImgUrl();
                GlideUtils.loadRoundImage(activity, url, holder.imageView, 8f, R.drawable.shape_place_holder);
            }
        });
        banner.setIndicator(new CircleIndicator(activity));
        // The listener hands back a plain Object, so it is cast to the bean type set above.
        banner.setOnBannerListener((data, position) -> ActionUtils.handleAction(activity, (JBeanIndexIndex.BannerBean) data));
    }

    class SectionHolder extends HMBaseViewHolder {

        final ItemMyGameSectionBinding binding;

        SectionHolder(ItemMyGameSectionBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void onBind(int position) {
            UpHomeSelectIndex.DataBean item = getItem(position);
            if (item == null) {
                return;
            }
            // A recycled holder may have shown another section type, so optional views are reset.
            // The old rows are removed so they are not added twice.
            binding.tvEdit.setVisibility(View.GONE);
            binding.tvChange.setVisibility(View.GONE);
            binding.llEmpty.setVisibility(View.GONE);
            binding.llList.removeAllViews();
            switch (item.getViewType()) {
                case TYPE_CLOUD_MEMBER:
                    bindCloudMember(item.getCloudMemberInfo());
                    break;
                case TYPE_SUBSCRIBE_HEADER:
                    bindSubscribeHeader(item);
                    break;
                case TYPE_RECOMMEND:
                    bindRecommend(item);
                    break;
                default:
                    bindGames(item);
                    break;
            }
        }

        private void setHeader(String title) {
            binding.tvHeader.setText(title);
            // An empty or null title hides the whole header.
            binding.llHeader.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }

        private void bindCloudMember(CloudMemberInfo info) {
            // Without member info the header is hidden and nothing else is shown.
            if (info == null) {
                setHeader(null);
                return;
            }
            if (info.isVip()) {
                // A missing user shows 0 minutes.
                int duration = info.getUser() == null ? 0 : info.getUser().getDuration();
                setHeader(mActivity.getString(R.string.my_game_cloud_vip) + " · "
                        + mActivity.getString(R.string.my_game_cloud_duration, duration));
            } else {
                setHeader(mActivity.getString(R.string.my_game_cloud_not_vip));
            }
        }

        private void bindSubscribeHeader(UpHomeSelectIndex.DataBean item) {
            setHeader(TextUtils.isEmpty(item.getHeaderTitle())
                    ? mActivity.getString(R.string.my_game_subscribe_title) : item.getHeaderTitle());
            boolean canEdit = editListener != null && !preGameList.isEmpty();
            // While editing, the button stays visible even after the last subscribed game is gone,
            // so editing can be ended.
            binding.tvEdit.setVisibility(canEdit || isEditing() ? View.VISIBLE : View.GONE);
            binding.tvEdit.setOnClickListener(v -> {
                if (editListener != null) {
                    editListener.invoke(binding.tvEdit);
                }
            });
        }

        private boolean isEditing() {
            // Editing is inferred from the button text. editListener is expected to switch it to
            // the `complete` string.
            return mActivity.getString(R.string.complete).contentEquals(binding.tvEdit.getText());
        }

        private void bindRecommend(UpHomeSelectIndex.DataBean item) {
            setHeader(TextUtils.isEmpty(item.getHeaderTitle())
                    ? mActivity.getString(R.string.my_game_recommend) : item.getHeaderTitle());
            binding.tvChange.setVisibility(onRecommendChange == null ? View.GONE : View.VISIBLE);
            binding.tvChange.setOnClickListener(v -> {
                // Taps that come too fast are ignored, as are taps when no handler is set.
                if (onRecommendChange != null && !isClickTooFast()) {
                    AnimationManager.getInstance().start(binding.tvChange);
                    onRecommendChange.invoke();
                }
            });
            // Recommended rows show download buttons unless `empty` says not to. Games sections
            // always show them.
            boolean showDownload = empty == null || empty.getShowDownload();
            addGames(item.getGameList(), showDownload);
        }

        private void bindGames(UpHomeSelectIndex.DataBean item) {
            setHeader(item.getHeaderTitle());
            List<BeanGame> games = item.getGameList();
            if (games == null || games.isEmpty()) {
                bindEmpty();
                return;
            }
            addGames(games, true);
        }

        private void addGames(List<BeanGame> games, boolean showDownload) {
            if (games == null) {
                return;
            }
            for (BeanGame game : games) {
                // Null entries are skipped rather than drawn as blank rows.
                if (game == null) {
                    continue;
                }
                ItemMyGameItemBinding row = getBinding(binding.llList, R.layout.item_my_game_item);
                GlideUtils.loadRoundImage(mActivity, game.getTitlepic(), row.ivIcon, 12f, R.drawable.shape_place_holder);
                row.tvTitle.setText(game.getNotNullTitle());
                String info = rowInfo(game);
                row.tvInfo.setText(info);
                row.tvInfo.setVisibility(TextUtils.isEmpty(info) ? View.GONE : View.VISIBLE);
                row.downloadButton.init(mActivity, game);
                row.downloadButton.setVisibility(showDownload ? View.VISIBLE : View.GONE);
                row.getRoot().setOnClickListener(v -> GameDetailActivity.start(mActivity, game));
                binding.llList.addView(row.getRoot());
            }
        }

        private String rowInfo(BeanGame game) {
            // The subscriber count shows on the 预约 tab or for games whose state is "2". Otherwise
            // the version shows (e.g. "1.2" gives "v1.2"), or else yxftitle.
            if (secondTabId == 4 || "2".equals(game.getState())) {
                return String.format(mActivity.getString(R.string.subscribe_number), String.valueOf(game.getSubscribeNum()));
            }
            if (!TextUtils.isEmpty(game.getVersion())) {
                return "v" + game.getVersion();
            }
            return game.getYxftitle();
        }

        private void bindEmpty() {
            // Without `empty`, llEmpty stays hidden from the reset above.
            if (empty == null) {
                return;
            }
            binding.llEmpty.setVisibility(View.VISIBLE);
            binding.ivEmpty.setImageResource(empty.getLeftDrawableResId());
            binding.tvEmpty.setText(empty.getHint());
            binding.tvEmptyButton.setVisibility(View.GONE);
            if (empty.isApplyPermission()) {
                // If installed apps cannot be read yet, 授权 is offered. Once they can, 刷新 is
                // offered if a refresh handler is set.
                if (!SharedPreferMagic.getInstance().isAppManagerGetInstalledApp()) {
                    binding.tvEmptyButton.setText(R.string.my_game_apply_permission);
                    binding.tvEmptyButton.setVisibility(View.VISIBLE);
                    binding.tvEmptyButton.setOnClickListener(v -> {
                        if (applyPermission != null) {
                            applyPermission.invoke();
                        }
                    });
                    // This runs on every bind that shows the permission button.
                    if (showApplyPermission != null) {
                        showApplyPermission.invoke();
                    }
                } else if (onRefreshData != null) {
                    binding.tvEmptyButton.setText(R.string.my_game_refresh);
                    binding.tvEmptyButton.setVisibility(View.VISIBLE);
                    binding.tvEmptyButton.setOnClickListener(v -> onRefreshData.invoke());
                }
            } else if (!TextUtils.isEmpty(empty.getButtonTitle()) && empty.getOnClick() != null) {
                binding.tvEmptyButton.setText(empty.getButtonTitle());
                binding.tvEmptyButton.setVisibility(View.VISIBLE);
                // getOnClick is read again at tap time.
                binding.tvEmptyButton.setOnClickListener(v -> empty.getOnClick().invoke());
            }
        }
    }
}
