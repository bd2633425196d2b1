package com.a3733.gamebox.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.luhaoming.libraries.magic.RxBus;

import com.a3733.cwbgamebox.event.MainTabCheckEvent;
import com.a3733.cwbgamebox.ui.classify.MainClassifyFragment;
import com.a3733.cwbgamebox.ui.home.MainUpHomeFragment;
import com.a3733.cwbgamebox.ui.welfareCenter.MainH5WelfareCenterFragment;
import com.a3733.cwbgamebox.utils.BoxClipboardUtils;
import com.a3733.gamebox.R;
import com.a3733.cwbgamebox.ui.play.MainPlayFragment;
import com.a3733.gamebox.api.ApiUrl;
import com.a3733.gamebox.app.App;
import com.a3733.gamebox.bean.BeanAction;
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage;
import com.a3733.gamebox.magic.ConfigsMagic;
import com.a3733.gamebox.magic.SharedPreferMagic;
import com.a3733.gamebox.magic.SimulatorPluginMagic;
import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.ui.maintab.MainTabBackTopView;
import com.a3733.gamebox.util.ActionUtils;
import com.a3733.gamebox.util.AppUtils;
import com.a3733.gamebox.util.MainPreManager;
import com.a3733.gamebox.util.NewNewIndexDialogController;
import com.a3733.gamebox.vest.vest2411.ui.fragment.Main2411HomeFragment;
import com.a3733.gamebox.vest.vest24112.ui.fragment.Main24112GameLibFragment;
import com.a3733.gamebox.vest.vest24112.ui.fragment.Main24112HomeFragment;
import com.a3733.gamebox.vest.vest24112.ui.fragment.Main24112MineFragment;
import com.a3733.gamebox.vest.vest24112.ui.fragment.Main24112NewsFragment;
import com.a3733.gamebox.vest.zuhao.ui.main.MainMineZuHaoFragment;
import com.a3733.gamebox.vest.zuhao.ui.main.MainZhHomeFragment;
import com.a3733.gamebox.widget.dialog.UserPrivacyAndPermissionTipsDialog;

import io.reactivex.disposables.Disposable;

import java.util.function.Supplier;

/**
 * The launcher screen: the main tabs above a bottom bar. Tab positions are the ones
 * {@link MainTabCheckEvent} and {@link #TAB_MY} name; a tab whose page is not in the app has no
 * button. Tapping the current tab again, while its list shows the back-to-top mark, scrolls it up.
 * The variant that {@link AppUtils#getVariant()} picks shows its own main pages.
 */
public class MainActivity extends BaseActivity {

    public static final int TAB_HOME = 0;
    public static final int TAB_CLASSIFY = 1;
    public static final int TAB_PLAY = 2;
    public static final int TAB_WELFARE = 3;
    public static final int TAB_MY = 4;

    /** The RxBus codes by which a tab's list says whether it shows the back-to-top mark. */
    private static final int MSG_HOME_BACK_TOP = 10008;
    private static final int MSG_CLASSIFY_BACK_TOP = 10009;

    private static final String EXTRA_ACTION = "action";
    private static final String EXTRA_URI = "uri";

    /**
     * Every array here is indexed by tab position, with a size of TAB_MY + 1 = 5. A tab beyond
     * TAB_MY needs these sizes raised.
     */
    private final Fragment[] fragments = new Fragment[TAB_MY + 1];
    @SuppressWarnings("unchecked")
    private final Supplier<Fragment>[] pages = new Supplier[TAB_MY + 1];
    private final TextView[] tabViews = new TextView[TAB_MY + 1];
    private final boolean[] backTopVisible = new boolean[TAB_MY + 1];
    /**
     * -1 makes sure the first switchTab(TAB_HOME) is not skipped as already current.
     */
    private int currentTab = -1;
    private Disposable tabDisposable;
    private Disposable messageDisposable;

    public static void start(Context context, BeanAction action) {
        start(context, action, null);
    }

    public static void start(Context context, BeanAction action, String uri) {
        Intent intent = new Intent(context, MainActivity.class);
        // An existing MainActivity is brought forward and gets onNewIntent instead of a second one
        // starting.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            // Android requires NEW_TASK when the starting context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_ACTION, action);
        intent.putExtra(EXTRA_URI, uri);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public void initView() {
        // Each variant adds only its own tabs. Bar order is call order, and a position no variant
        // adds has no button, so switchTab ignores it.
        switch (AppUtils.getVariant()) {
            case AppUtils.VARIANT_2411:
                addTab(TAB_HOME, R.string.main_tab_home, Main2411HomeFragment::new);
                break;
            case AppUtils.VARIANT_ZUHAO:
                addTab(TAB_HOME, R.string.main_tab_home, MainZhHomeFragment::new);
                addTab(TAB_MY, R.string.main_tab_my, MainMineZuHaoFragment::newInstance);
                break;
            case AppUtils.VARIANT_24112:
                addTab(TAB_HOME, R.string.main_tab_home, Main24112HomeFragment::new);
                addTab(TAB_CLASSIFY, R.string.main_tab_classify, Main24112GameLibFragment::new);
                addTab(TAB_PLAY, R.string.tab_infomation, Main24112NewsFragment::new);
                addTab(TAB_MY, R.string.main_tab_my, Main24112MineFragment::new);
                break;
            default:
                addTab(TAB_HOME, R.string.main_tab_home, MainUpHomeFragment.Companion::create);
                addTab(TAB_CLASSIFY, R.string.main_tab_classify, MainClassifyFragment.Companion::newInstance);
                addTab(TAB_PLAY, R.string.main_tab_play, MainPlayFragment.Companion::newInstance);
                addTab(TAB_WELFARE, R.string.main_tab_welfare,
                        () -> MainH5WelfareCenterFragment.Companion.newInstance(ApiUrl.WebApp.getWelfareCenterUrl()));
                addTab(TAB_MY, R.string.main_tab_my, MainMySelfNewFragment::new);
                break;
        }
        FragmentManager fm = getSupportFragmentManager();
        // Pages the fragment manager restored after a re-creation are found by their tags and
        // reused, so switchTab shows them instead of adding a second copy.
        for (int i = 0; i < fragments.length; i++) {
            Fragment added = fm.findFragmentByTag(tag(i));
            if (added != null) {
                fragments[i] = added;
            }
        }
        // Every variant adds TAB_HOME, so the home tab is always the first one shown.
        switchTab(TAB_HOME);
    }

    @Override
    public void init() {
        // the start-up configuration, then its first-start jump (pre_jump_url)
        ConfigsMagic.getInstance().requestIndexData(this, false, SharedPreferMagic.getInstance().isVirtualPhone(), () -> {
            if (!SharedPreferMagic.getInstance().isShowPrivacyAndPermissionTips()) {
                BoxClipboardUtils.INSTANCE.checkPendingJump(this);
            }
        });
        MainPreManager.getInstance().init(this);
        tabDisposable = RxBus.getDefault().toObservable(MainTabCheckEvent.class)
                .subscribe(event -> switchTab(event.getPosition()));
        messageDisposable = RxBus.getDefault().toObservable(RxBusBaseMessage.class)
                .subscribe(this::onListMessage);
        // the launch dialogs: the version check (UpgradeDialog), then the home's dialogs, and the simulator plugin's
        // latest version; on a fresh install, these and the first-start jump wait until the privacy notice is agreed
        boolean freshInstall = SharedPreferMagic.getInstance().isShowPrivacyAndPermissionTips();
        if (!freshInstall) {
            checkVersions();
        }
        // While the notice is pending, handleLink returns before clearing anything, so the link
        // stays in the intent until the user agrees.
        handleIntent(getIntent());
        if (freshInstall) {
            showPrivacyDialog();
        }
    }

    /** The app's version check (then the launch dialogs) and the simulator plugin's latest version. */
    private void checkVersions() {
        NewNewIndexDialogController.getInstance().checkAppVersion(this);
        SimulatorPluginMagic.INSTANCE.getSimulatorPluginLastVersion(this);
    }

    /** On a fresh install, the privacy and permission notice: agreeing lets the app go on with the link it was handed, refusing closes it. */
    private void showPrivacyDialog() {
        UserPrivacyAndPermissionTipsDialog dialog = new UserPrivacyAndPermissionTipsDialog(this);
        dialog.setOnPrivacyChoose(agree -> {
            if (agree) {
                App.getInstance().afterPrivacyResult();
                AppUtils.onPrivacyAgreed(this);
                checkVersions();
                // Before the start-up configuration has come in, the jump is left to the callback
                // in init.
                if (ConfigsMagic.getInstance().isIndexLoaded()) {
                    BoxClipboardUtils.INSTANCE.checkPendingJump(this);
                }
                // getIntent is the latest intent, since onNewIntent stores each one.
                handleLink(getIntent());
            } else {
                finish();
            }
        });
        dialog.show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would still return the first intent, including to the
        // privacy dialog.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onDestroy() {
        RxBus.unsubscribe(tabDisposable);
        RxBus.unsubscribe(messageDisposable);
        super.onDestroy();
    }

    /** Runs the action the screen was started with, if any, and opens the link it was handed. */
    private void handleIntent(Intent intent) {
        BeanAction action = (BeanAction) intent.getSerializableExtra(EXTRA_ACTION);
        if (action != null) {
            // The action is removed once read, so handling this intent again does not run it
            // twice.
            intent.removeExtra(EXTRA_ACTION);
            ActionUtils.handleAction(this, action);
        }
        handleLink(intent);
    }

    /**
     * A mini game's link that JumpActivity hands over (the uri extra, or the data of an a3733://action link): once
     * the privacy notice is agreed, a guest signs in first, then the link opens again through JumpActivity.
     */
    private void handleLink(Intent intent) {
        if (SharedPreferMagic.getInstance().isShowPrivacyAndPermissionTips()) {
            return;
        }
        Uri data = intent.getData();
        // A link in the intent's data wins over the uri extra. Both are cleared, so a link opens
        // once.
        String link = data != null ? data.getQueryParameter("data") : intent.getStringExtra(EXTRA_URI);
        intent.removeExtra(EXTRA_URI);
        intent.setData(null);
        if (TextUtils.isEmpty(link)) {
            return;
        }
        // setPackage keeps the view intent inside this app.
        Runnable open = () -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(getPackageName()));
        if (UserMagic.getInstance().isLoggedIn()) {
            open.run();
        } else {
            // open runs at the next sign-in, whenever it comes, unless this screen is finishing by
            // then; a later login call replaces it.
            UserMagic.getInstance().login(this, false, open);
        }
    }

    private void addTab(int position, int titleRes, Supplier<Fragment> page) {
        LinearLayout bar = findViewById(R.id.llMainTabs);
        TextView tab = new TextView(this);
        tab.setText(titleRes);
        tab.setGravity(Gravity.CENTER);
        tab.setTextColor(getColorStateList(R.color.main_tab_text));
        tab.setOnClickListener(v -> onTabClick(position));
        // A width of 0 with weight 1 gives every tab an equal share of the bar.
        bar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        tabViews[position] = tab;
        pages[position] = page;
    }

    private void onTabClick(int position) {
        if (position == currentTab) {
            // On a second tap, a list scrolls up only while it shows the back-to-top mark;
            // MainUpHomeFragment scrolls up on any second tap.
            if (backTopVisible[position] && fragments[position] instanceof MainTabBackTopView) {
                ((MainTabBackTopView) fragments[position]).backToTop();
            } else if (fragments[position] instanceof MainUpHomeFragment) {
                ((MainUpHomeFragment) fragments[position]).backToTop();
            }
            return;
        }
        switchTab(position);
    }

    /** Shows the tab at position; a position without a tab is ignored. */
    public void switchTab(int position) {
        // Positions out of range, without a tab, or already current are ignored.
        if (position < 0 || position >= tabViews.length || tabViews[position] == null || position == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The other pages are hidden, not removed, so they keep their state.
        for (Fragment other : fragments) {
            if (other != null && other != fragments[position]) {
                transaction.hide(other);
            }
        }
        if (fragments[position] == null) {
            // A page is created on its first show. Its tag lets initView find it again after a
            // re-creation.
            fragments[position] = pages[position].get();
            transaction.add(R.id.flMainContainer, fragments[position], tag(position));
        } else {
            transaction.show(fragments[position]);
        }
        // The commit runs at once, so the page is in place before the tab is marked. It also does
        // not throw after the state has been saved, though that change may then be lost.
        transaction.commitNowAllowingStateLoss();
        for (int i = 0; i < tabViews.length; i++) {
            if (tabViews[i] != null) {
                tabViews[i].setSelected(i == position);
            }
        }
        // currentTab changes only once the commit is done.
        currentTab = position;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    private void onListMessage(RxBusBaseMessage message) {
        int position;
        if (message.getCode() == MSG_HOME_BACK_TOP) {
            position = TAB_HOME;
        } else if (message.getCode() == MSG_CLASSIFY_BACK_TOP) {
            position = TAB_CLASSIFY;
        } else {
            return;
        }
        // A null or non-Boolean object counts as the mark being hidden.
        boolean visible = Boolean.TRUE.equals(message.getObject());
        backTopVisible[position] = visible;
        if (tabViews[position] != null) {
            // Only home and classify reach this point, so the title switches between the
            // back-to-top text and one of those two titles.
            tabViews[position].setText(visible ? R.string.main_tab_back_top
                    : position == TAB_HOME ? R.string.main_tab_home : R.string.main_tab_classify);
        }
    }

    private static String tag(int position) {
        // For example, position 3 gives "main_tab_3".
        return "main_tab_" + position;
    }
}
