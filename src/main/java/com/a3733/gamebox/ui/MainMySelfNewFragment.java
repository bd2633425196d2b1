package com.a3733.gamebox.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.luhaoming.libraries.glide.GlideUtils;
import cn.luhaoming.libraries.magic.RxBus;

import com.a3733.cwbgamebox.adapter.MySelfNewChipUiAdapter;
import com.a3733.cwbgamebox.bean.BeanBadge;
import com.a3733.cwbgamebox.ui.base.BaseVBFragment;
import com.a3733.gamebox.R;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.BeanAction;
import com.a3733.gamebox.bean.BeanUser;
import com.a3733.gamebox.bean.JBeanActionNewList;
import com.a3733.gamebox.databinding.FragmentMainMySelfNewBinding;
import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.util.ActionUtils;
import com.a3733.gamebox.util.NewbieGuideManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * The mine tab: the user's header and the entries the API lists for it (assets, SVIP card, chips and
 * modules), shown by {@link MySelfNewChipUiAdapter}.
 */
public class MainMySelfNewFragment extends BaseVBFragment<FragmentMainMySelfNewBinding> {

    /** The badge the user wears, shown by the badge screen. */
    public static BeanBadge.BeanBadgeItem wearBadge;

    /**
     * Built in initView; loadData fills it, and it hands the sign-in entry to showSign.
     */
    private MySelfNewChipUiAdapter adapter;

    /**
     * Set when the list arrives while the tab is hidden and the mine guide can still show. Only
     * loadData and the static accessors below touch it, and nothing here clears it.
     */
    private boolean guidePending;

    /**
     * Disposed before each new subscription in initView and released in onDestroyView, so only one
     * subscription is live at a time.
     */
    private Disposable userSubscription;

    /** The tracking id of a click on this tab. */
    public static String getEventId(String eventId) {
        // For example, getEventId("vip") gives "M5_vip".
        return "M5_" + eventId;
    }

    /**
     * Static accessors let other code in this package reach this instance's activity and guide
     * flag.
     */
    static FragmentActivity getHostActivity(MainMySelfNewFragment fragment) {
        return fragment.mActivity;
    }

    static boolean isGuidePending(MainMySelfNewFragment fragment) {
        return fragment.guidePending;
    }

    static void setGuidePending(MainMySelfNewFragment fragment, boolean pending) {
        fragment.guidePending = pending;
    }

    /** After the assets guide: back to the top of the page. */
    static void showNextGuide(MainMySelfNewFragment fragment) {
        // The guide can end after the fragment is closed or its view is gone, and then binding no
        // longer belongs to a live view.
        if (fragment.isClosed || fragment.getView() == null) {
            return;
        }
        fragment.binding.mScrollView.smoothScrollTo(0, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_my_self_new;
    }

    @Override
    public String getFragmentName() {
        return "我的";
    }

    @Override
    public void initView(View view, ViewGroup container, Bundle savedInstanceState) {
        super.initView(view, container, savedInstanceState);
        // showSign receives the sign-in entry the adapter finds in the list.
        adapter = new MySelfNewChipUiAdapter(mActivity, new MainMySelfNewFragment$1(this), this::showSign);
        binding.rvChip.setLayoutManager(new LinearLayoutManager(mActivity));
        binding.rvChip.setAdapter(adapter);
        binding.llUser.setOnClickListener(v -> ActionUtils.checkLogin(mActivity, true));
        // Hidden until showSign gets an entry with a title.
        binding.tvSign.setVisibility(View.GONE);
        showUser();
        // initView runs for each new view. Without this, every user event would refresh the header
        // twice.
        if (userSubscription != null) {
            userSubscription.dispose();
        }
        userSubscription = RxBus.getDefault().toObservable(UserMagic.UserEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // A user event with no view would write to a binding that is no longer shown.
                    if (getView() != null) {
                        showUser();
                        loadData();
                    }
                });
    }

    @Override
    public void onFirstShow() {
        // The first request. Later ones come from onShownChanged and user events.
        loadData();
    }

    @Override
    public void onShownChanged(boolean isShown, boolean isFirstShown) {
        // onFirstShow already loads on the first show, so this skips it to avoid a second request.
        if (isShown && !isFirstShown) {
            showUser();
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        // Nulled afterwards so the dispose in the next initView skips it.
        RxBus.unsubscribe(userSubscription);
        userSubscription = null;
        super.onDestroyView();
    }

    private void loadData() {
        HttpApi.getInstance().getMySelfChipList(mActivity, new ResponseListener<JBeanActionNewList>() {
            @Override
            public void onOk(JBeanActionNewList bean) {
                // The reply can come after the tab is closed or its view destroyed. With no data,
                // the current list is kept.
                if (isClosed || getView() == null || bean.getData() == null) {
                    return;
                }
                if (NewbieGuideManager.getInstance().canShowMyGuide() && !isShown()) {
                    guidePending = true;
                }
                adapter.addItems(bean.getData().getList(), true);
            }
        });
    }

    private void showUser() {
        // A logged-out state is treated like a missing user.
        BeanUser user = UserMagic.getInstance().isLoggedIn() ? UserMagic.getInstance().getUser() : null;
        if (user == null) {
            binding.ivAvatar.setImageResource(R.mipmap.img_user_default);
            binding.tvNickname.setText(R.string.my_self_not_login);
            binding.tvUserDesc.setText(R.string.my_self_login_tip);
            return;
        }
        GlideUtils.loadAvatar(mActivity, user.getAvatar(), binding.ivAvatar);
        // Falls back to the account name when the nickname is empty.
        binding.tvNickname.setText(TextUtils.isEmpty(user.getNickname()) ? user.getUsername() : user.getNickname());
        binding.tvUserDesc.setText(getString(R.string.my_self_user_id, user.getUserId()));
    }

    /** The sign-in entry the list hands over: a button in the header that opens its action. */
    private void showSign(BeanAction info) {
        // With no entry or an empty title, the button stays hidden.
        if (info == null || TextUtils.isEmpty(info.getTitle())) {
            binding.tvSign.setVisibility(View.GONE);
            return;
        }
        binding.tvSign.setText(info.getTitle());
        binding.tvSign.setVisibility(View.VISIBLE);
        // The listener is replaced on each call, so only the latest entry's action opens, and only
        // once the user is signed in.
        binding.tvSign.setOnClickListener(v -> {
            if (ActionUtils.checkLogin(mActivity, true)) {
                ActionUtils.handleAction(mActivity, info);
            }
        });
    }
}
