package com.a3733.gamebox.ui.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.magic.RxBus;
import cn.luhaoming.libraries.util.ActivityUtils;

import com.a3733.cwbgamebox.adapter.QuickSearchAdAdapter;
import com.a3733.cwbgamebox.adapter.QuickSearchSortAdapter;
import com.a3733.cwbgamebox.adapter.SearchGuessLikeAdapter;
import com.a3733.cwbgamebox.bean.BeaSearchGuessLike;
import com.a3733.cwbgamebox.adapter.MoreCollectAdapter;
import com.a3733.cwbgamebox.adapter.SearchClassifyAdapter;
import com.a3733.cwbgamebox.adapter.SearchComprehensiveAdapter;
import com.a3733.cwbgamebox.adapter.UpGameSearchListAdapter;
import com.a3733.cwbgamebox.adapter.UpSearchOtherAdapter;
import com.a3733.cwbgamebox.ui.home.UpCommentSearchFragment;
import com.a3733.gamebox.R;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.ComprehensiveBean;
import com.a3733.gamebox.bean.DefaultSearchBean;
import com.a3733.gamebox.bean.DetailTypeBean;
import com.a3733.gamebox.bean.JBeanAllCoupon;
import com.a3733.gamebox.bean.JBeanGameList;
import com.a3733.gamebox.bean.JBeanSearchSug;
import com.a3733.gamebox.ui.BaseRecyclerActivity;
import com.a3733.gamebox.util.ActionUtils;
import com.a3733.gamebox.bean.JBeanSearchClassify;
import com.a3733.gamebox.bean.JBeanSearchCollect;
import com.a3733.gamebox.bean.JBeanSearchComprehensive;
import com.a3733.gamebox.bean.homepage.BeanHomeCollect;
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage;
import com.a3733.gamebox.ui.BaseRecyclerActivity;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.disposables.Disposable;

import java.util.List;

import kotlin.Unit;

/**
 * Search: a keyword box and what the keyword finds, in result tabs: combined results (games, classes,
 * collections), games, classes, collections and coupons, page by page. An empty box searches the default word
 * it was opened with. A section's "more" posts {@link #MSG_RESULT_TAB} with the tab to show. Each search is also
 * posted as a {@link SearchEvent}, which the comment search ({@link #startSearchComment}) listens for instead of
 * listing results.
 */
public class SearchActivity extends BaseRecyclerActivity {

    /**
     * Only the start methods set these extras.
     */
    private static final String EXTRA_DEFAULT_SEARCH = "default_search";
    private static final String EXTRA_CLASS_ID = "class_id";
    private static final String EXTRA_KEYWORD = "keyword";
    private static final String EXTRA_HINT = "hint";
    private static final String EXTRA_COMMENT_CLASS_ID = "comment_class_id";
    private static final String EXTRA_COMMENT_TARGET_ID = "comment_target_id";
    private static final String EXTRA_SEARCH_COMMENT = "search_comment";
    private static final String TRANSITION_NAME = "search";

    /** An RxBusBaseMessage code: show the result tab its object names. */
    public static final int MSG_RESULT_TAB = 10014;

    /**
     * These are tab positions. They must keep the order of the titles in initResultTabs and the
     * cases of adapterOf.
     */
    public static final int TAB_COMPREHENSIVE = 0;
    public static final int TAB_GAME = 1;
    public static final int TAB_CLASSIFY = 2;
    public static final int TAB_COLLECT = 3;
    public static final int TAB_COUPON = 4;

    /** A tapped game of the games tab is kept in the search history. */
    private static final int BTN_STATUS_SEARCH = 2;

    public EditText etSearch;
    public TabLayout tabLayout;

    private SearchComprehensiveAdapter comprehensiveAdapter;
    private UpGameSearchListAdapter gameAdapter;
    private SearchClassifyAdapter classifyAdapter;
    private MoreCollectAdapter collectAdapter;
    private UpSearchOtherAdapter couponAdapter;

    private int currentTab = TAB_COMPREHENSIVE;
    private Disposable tabDisposable;

    private DefaultSearchBean defaultSearch;
    private String classId;
    private String hint;
    private boolean searchComment;

    /** Over the results before a search: "guess you like" while the box is empty, suggestions while typing. */
    private View layoutSearchInput;
    private View layoutGuessLike;
    private View layoutQuickSearch;
    private SearchGuessLikeAdapter guessLikeAdapter;
    private QuickSearchSortAdapter quickSortAdapter;
    private QuickSearchAdAdapter quickAdAdapter;
    /** What the box holds while no search has run on it ("" when empty); null once searched. */
    private String inputKeyword;

    /** What is searched for: posted on the RxBus at each search. */
    public static class SearchEvent {

        public final String keyword;

        public SearchEvent(String keyword) {
            this.keyword = keyword;
        }
    }

    /** Opens the search for games (of the game class classId when not null). */
    public static void start(Context context, String classId) {
        start(context, null, classId, null);
    }

    /**
     * Opens the search with defaultSearch's word as the box's hint (searched when the box is left empty), for
     * games of the class classId when not null; a keyword is searched at once.
     */
    public static void start(Context context, DefaultSearchBean defaultSearch, String classId, String keyword) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(EXTRA_DEFAULT_SEARCH, defaultSearch);
        intent.putExtra(EXTRA_CLASS_ID, classId);
        intent.putExtra(EXTRA_KEYWORD, keyword);
        ActivityUtils.startActivity(context, intent);
    }

    /** Opens the search with hint as the box's hint text only. */
    public static void startOutWord(Context context, String hint) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(EXTRA_HINT, hint);
        ActivityUtils.startActivity(context, intent);
    }

    /** Opens the search of the comments on target (of comment class classId), growing out of the tapped search box. */
    public static void startSearchComment(Activity activity, View searchBox, int classId, String targetId) {
        Intent intent = new Intent(activity, SearchActivity.class);
        // With this set, load only posts the SearchEvent and lists nothing.
        intent.putExtra(EXTRA_SEARCH_COMMENT, true);
        intent.putExtra(EXTRA_COMMENT_CLASS_ID, classId);
        intent.putExtra(EXTRA_COMMENT_TARGET_ID, targetId);
        intent.putExtra(EXTRA_HINT, activity.getString(R.string.search_comment_hint));
        // Without a search box the screen opens with no transition.
        if (searchBox == null) {
            activity.startActivity(intent);
        } else {
            activity.startActivity(intent,
                    ActivityOptionsCompat.makeSceneTransitionAnimation(activity, searchBox, TRANSITION_NAME).toBundle());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initIntentData() {
        Intent intent = getIntent();
        defaultSearch = (DefaultSearchBean) intent.getSerializableExtra(EXTRA_DEFAULT_SEARCH);
        classId = intent.getStringExtra(EXTRA_CLASS_ID);
        hint = intent.getStringExtra(EXTRA_HINT);
        searchComment = intent.getBooleanExtra(EXTRA_SEARCH_COMMENT, false);
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.search));
        etSearch = findViewById(R.id.etSearch);
        // This is the same name startSearchComment gives the tapped box, so the box grows into
        // this one.
        etSearch.setTransitionName(TRANSITION_NAME);
        // The default word wins over a plain hint.
        if (defaultSearch != null && !isEmpty(defaultSearch.getKeyword())) {
            etSearch.setHint(defaultSearch.getKeyword());
        } else if (!isEmpty(hint)) {
            etSearch.setHint(hint);
        }
        String keyword = getIntent().getStringExtra(EXTRA_KEYWORD);
        // The keyword is set before initSearchInput adds the text watcher, so it fetches no
        // suggestions.
        if (!isEmpty(keyword)) {
            etSearch.setText(keyword);
            etSearch.setSelection(keyword.length());
        }
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Only ACTION_DOWN counts, so one Enter press, which also sends ACTION_UP, searches
            // once.
            boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN;
            if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
                search();
                return true;
            }
            return false;
        });
        findViewById(R.id.tvSearch).setOnClickListener(v -> search());

        comprehensiveAdapter = new SearchComprehensiveAdapter(this);
        gameAdapter = new UpGameSearchListAdapter(this);
        gameAdapter.setBtnStatus(BTN_STATUS_SEARCH);
        classifyAdapter = new SearchClassifyAdapter(this);
        collectAdapter = new MoreCollectAdapter(this);
        couponAdapter = new UpSearchOtherAdapter(this);
        // initResultTabs must run first: it sets currentTab from classId, which picks the adapter.
        initResultTabs();
        mRecyclerView.setAdapter(adapterOf(currentTab));
        // Runs after any keyword is set, so inputKeyword reflects the box's starting text.
        initSearchInput();
        // Runs last, so the comment results frame is added above the other views of the container.
        initCommentSearch();
    }

    /** The comment search shows its results, the matching comments, in UpCommentSearchFragment over the game list. */
    private void initCommentSearch() {
        if (!searchComment) {
            return;
        }
        FrameLayout commentResults = new FrameLayout(this);
        // The frame needs an id for the fragment transaction to target it.
        commentResults.setId(R.id.flCommentSearch);
        ((ViewGroup) findViewById(R.id.container)).addView(commentResults,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Intent intent = getIntent();
        // commitNow attaches the fragment before initView returns, not later on the main thread.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.flCommentSearch, UpCommentSearchFragment.Companion.newInstance(
                        intent.getIntExtra(EXTRA_COMMENT_CLASS_ID, 0), intent.getStringExtra(EXTRA_COMMENT_TARGET_ID)))
                .commitNow();
    }

    /**
     * The state before a search: "guess you like" chips while the box is empty, the matching classes and
     * activities while a word is typed. The comment search has neither.
     */
    private void initSearchInput() {
        layoutSearchInput = findViewById(R.id.layoutSearchInput);
        layoutGuessLike = findViewById(R.id.layoutGuessLike);
        layoutQuickSearch = findViewById(R.id.layoutQuickSearch);
        // The value is "" when the box starts empty, so "guess you like" may show. When the box
        // opens with a keyword it is null, and the layer stays hidden until the box is edited.
        inputKeyword = isEmpty(getInputText(etSearch)) ? "" : null;
        // The comment search creates none of these adapters or the watcher. Code reached only
        // through the watcher or loadGuessLike therefore never runs for it.
        if (searchComment) {
            return;
        }
        guessLikeAdapter = new SearchGuessLikeAdapter(this);
        guessLikeAdapter.setEnableFooter(false);
        guessLikeAdapter.setOnItemClick((view, item) -> {
            onGuessLikeClick(item);
            return Unit.INSTANCE;
        });
        RecyclerView rvGuessLike = findViewById(R.id.rvGuessLike);
        rvGuessLike.setLayoutManager(new GridLayoutManager(this, 2));
        rvGuessLike.setAdapter(guessLikeAdapter);

        quickSortAdapter = new QuickSearchSortAdapter(this);
        quickSortAdapter.setEnableFooter(false);
        quickSortAdapter.setOnItemClick(() -> {
            hideSearchInput();
            return Unit.INSTANCE;
        });
        RecyclerView rvQuickSort = findViewById(R.id.rvQuickSort);
        rvQuickSort.setLayoutManager(new LinearLayoutManager(this));
        rvQuickSort.setAdapter(quickSortAdapter);

        quickAdAdapter = new QuickSearchAdAdapter(this);
        quickAdAdapter.setEnableFooter(false);
        quickAdAdapter.setOnItemClick(() -> {
            hideSearchInput();
            return Unit.INSTANCE;
        });
        RecyclerView rvQuickAd = findViewById(R.id.rvQuickAd);
        rvQuickAd.setLayoutManager(new LinearLayoutManager(this));
        rvQuickAd.setAdapter(quickAdAdapter);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so a box of spaces counts as empty.
                onKeywordTyped(s.toString().trim());
            }
        });
        // Loaded once per screen; edits only show or hide what was loaded.
        loadGuessLike();
    }

    private void loadGuessLike() {
        HttpApi.getInstance().getSearchGuessLike(this, new ResponseListener<BeaSearchGuessLike>() {
            @Override
            public void onOk(BeaSearchGuessLike bean) {
                List<BeaSearchGuessLike.Item> list = bean.getData() == null ? null : bean.getData().getList();
                guessLikeAdapter.addItems(list, true);
                // The chips show only if the box is still empty and unsearched when they arrive.
                // "".equals also covers null.
                if ("".equals(inputKeyword)) {
                    showGuessLike();
                }
            }
        });
    }

    /** A "guess you like" word is searched; another chip opens its game or its action's page. */
    private void onGuessLikeClick(BeaSearchGuessLike.Item item) {
        if (item.getType() == 402) {
            // A null title empties the box. search then falls back to the default word, or shows
            // the enter-keyword error.
            String word = item.getTitle() == null ? "" : item.getTitle();
            // setText fires the watcher and a suggestion request. search then sets inputKeyword to
            // null, so the late reply is dropped.
            etSearch.setText(word);
            etSearch.setSelection(word.length());
            search();
        } else if (item.getGame() != null) {
            GameDetailActivity.start(this, item.getGame());
        } else {
            ActionUtils.handleAction(this, item);
        }
    }

    /** The box changed: "guess you like" when emptied, else the suggestions for what it holds. */
    private void onKeywordTyped(String keyword) {
        // Recording the latest text lets replies for older text be told apart.
        inputKeyword = keyword;
        if (isEmpty(keyword)) {
            // Old suggestions are cleared, so they do not come back with the next reply.
            quickSortAdapter.addItems(null, true);
            quickAdAdapter.addItems(null, true);
            showGuessLike();
            return;
        }
        HttpApi.getInstance().getSearchSug(this, keyword, new ResponseListener<JBeanSearchSug>() {
            @Override
            public void onOk(JBeanSearchSug bean) {
                // A reply for older text, or one that comes after a search nulled inputKeyword, is
                // dropped.
                if (!keyword.equals(inputKeyword)) {
                    return;
                }
                JBeanSearchSug.DataBean data = bean.getData();
                quickSortAdapter.addItems(data == null ? null : data.getCate(), true);
                quickAdAdapter.addItems(data == null ? null : data.getTopAct(), true);
                // With no suggestions the whole layer hides and inputKeyword becomes null until
                // the next edit.
                if (quickSortAdapter.getItems().isEmpty() && quickAdAdapter.getItems().isEmpty()) {
                    hideSearchInput();
                } else {
                    layoutGuessLike.setVisibility(View.GONE);
                    layoutQuickSearch.setVisibility(View.VISIBLE);
                    layoutSearchInput.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void showGuessLike() {
        // With no chips loaded the layer stays hidden rather than showing an empty panel.
        boolean hasGuessLike = !guessLikeAdapter.getItems().isEmpty();
        layoutQuickSearch.setVisibility(View.GONE);
        layoutGuessLike.setVisibility(hasGuessLike ? View.VISIBLE : View.GONE);
        layoutSearchInput.setVisibility(hasGuessLike ? View.VISIBLE : View.GONE);
    }

    private void hideSearchInput() {
        // Null marks the box as searched, so late chip or suggestion replies keep the layer
        // hidden.
        inputKeyword = null;
        layoutSearchInput.setVisibility(View.GONE);
    }

    /** The result tabs; searching games of one class starts on the games tab. */
    private void initResultTabs() {
        tabLayout = findViewById(R.id.tabLayout);
        int[] titles = {R.string.search_tab_comprehensive, R.string.search_tab_game, R.string.search_tab_classify,
                R.string.search_tab_collect, R.string.search_tab_coupon};
        for (int title : titles) {
            // Adding does not select, so the only selection is the one made below.
            tabLayout.addTab(tabLayout.newTab().setText(title), false);
        }
        // A class search starts on the games tab; currentTab doubles as the tab position.
        currentTab = classId == null ? TAB_COMPREHENSIVE : TAB_GAME;
        TabLayout.Tab first = tabLayout.getTabAt(currentTab);
        if (first != null) {
            // Selected before the listener is added, so the starting tab runs no showTab or
            // search.
            first.select();
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Disposed in onDestroy; the bus would otherwise hold this screen.
        tabDisposable = RxBus.getDefault().toObservable(RxBusBaseMessage.class).subscribe(this::onBusMessage);
    }

    private void onBusMessage(RxBusBaseMessage message) {
        if (message.getCode() == MSG_RESULT_TAB && message.getObject() instanceof Integer) {
            selectTab((Integer) message.getObject());
        }
    }

    /** Shows the result tab at position. */
    public void selectTab(int position) {
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        // The current tab, or a position out of range (getTabAt gives null), changes nothing.
        if (tab != null && position != currentTab) {
            tab.select();
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    private void showTab(int position) {
        currentTab = position;
        // Each tab keeps its own adapter, and so its own items.
        mRecyclerView.setAdapter(adapterOf(position));
        // A new tab re-searches the word from page 1 when there is one.
        if (!isEmpty(getKeyword())) {
            search();
        }
    }

    private HMBaseAdapter<?> adapterOf(int tab) {
        switch (tab) {
            case TAB_GAME:
                return gameAdapter;
            case TAB_CLASSIFY:
                return classifyAdapter;
            case TAB_COLLECT:
                return collectAdapter;
            case TAB_COUPON:
                return couponAdapter;
            // Any other position shows the combined results.
            default:
                return comprehensiveAdapter;
        }
    }

    @Override
    protected void onDestroy() {
        RxBus.unsubscribe(tabDisposable);
        super.onDestroy();
    }

    /** The word searched for: what is typed, else the default word. */
    private String getKeyword() {
        String typed = getInputText(etSearch);
        if (!TextUtils.isEmpty(typed)) {
            return typed;
        }
        // The default word is used only when nothing is typed; with no default it is "".
        return defaultSearch == null ? "" : defaultSearch.getKeyword();
    }

    private void search() {
        // Nothing to search: the box gets focus and an error, and no request is sent.
        if (isEmpty(getKeyword())) {
            etSearch.requestFocus();
            etSearch.setError(getString(R.string.search_enter_keyword));
            return;
        }
        // Hiding the input layer also marks the box as searched.
        hideSearchInput();
        mRecyclerView.clear();
        mRecyclerView.setLoading(true);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        mPage = 1;
        load();
    }

    @Override
    public void onLoadMore() {
        load();
    }

    private void load() {
        String keyword = getKeyword();
        if (isEmpty(keyword)) {
            // With no word, the current tab is cleared and prompts for one, and no request is
            // sent.
            adapterOf(currentTab).addItems(null, true);
            mRecyclerView.onOk(false, getString(R.string.search_enter_keyword));
            return;
        }
        // Posted for every page, later pages included, before the comment-search check.
        RxBus.getDefault().post(new SearchEvent(keyword));
        if (searchComment) {
            // The comment search lists nothing here and has no pages; its results show in the
            // fragment.
            mRecyclerView.onOk(false, null);
            return;
        }
        // The tabs appear once a real search runs.
        tabLayout.setVisibility(View.VISIBLE);
        // Page and tab are fixed per request, so each reply is matched to what it asked for.
        final int page = mPage;
        final int tab = currentTab;
        switch (tab) {
            case TAB_GAME:
                HttpApi.getInstance().searchGames(this, keyword, classId, page, new ResponseListener<JBeanGameList>() {
                    @Override
                    public void onOk(JBeanGameList bean) {
                        List<BeanGame> list = bean.getData() == null ? null : bean.getData().getList();
                        onPage(tab, gameAdapter, list, page, R.string.search_no_result);
                    }

                    @Override
                    public void onNg(int errCode, String errMsg) {
                        onPageFailed(tab, errCode, errMsg);
                    }
                });
                break;
            case TAB_CLASSIFY:
                HttpApi.getInstance().getSearchClassify(this, keyword, page, new ResponseListener<JBeanSearchClassify>() {
                    @Override
                    public void onOk(JBeanSearchClassify bean) {
                        List<DetailTypeBean> list = bean.getData() == null ? null : bean.getData().getList();
                        onPage(tab, classifyAdapter, list, page, R.string.search_no_result_other);
                    }

                    @Override
                    public void onNg(int errCode, String errMsg) {
                        onPageFailed(tab, errCode, errMsg);
                    }
                });
                break;
            case TAB_COLLECT:
                HttpApi.getInstance().getSearchCollect(this, keyword, page, new ResponseListener<JBeanSearchCollect>() {
                    @Override
                    public void onOk(JBeanSearchCollect bean) {
                        List<BeanHomeCollect> list = bean.getData() == null ? null : bean.getData().getList();
                        onPage(tab, collectAdapter, list, page, R.string.search_no_result_other);
                    }

                    @Override
                    public void onNg(int errCode, String errMsg) {
                        onPageFailed(tab, errCode, errMsg);
                    }
                });
                break;
            case TAB_COUPON:
                HttpApi.getInstance().getSearchCoupon(this, keyword, page, new ResponseListener<JBeanAllCoupon>() {
                    @Override
                    public void onOk(JBeanAllCoupon bean) {
                        List<JBeanAllCoupon.DataBean.BeanAllCoupon> list =
                                bean.getData() == null ? null : bean.getData().getList();
                        onPage(tab, couponAdapter, list, page, R.string.search_no_result_other);
                    }

                    @Override
                    public void onNg(int errCode, String errMsg) {
                        onPageFailed(tab, errCode, errMsg);
                    }
                });
                break;
            default:
                HttpApi.getInstance().getSearchComprehensive(this, keyword, page,
                        new ResponseListener<JBeanSearchComprehensive>() {
                            @Override
                            public void onOk(JBeanSearchComprehensive bean) {
                                List<ComprehensiveBean> list = bean.getData() == null ? null : bean.getData().getList();
                                onPage(tab, comprehensiveAdapter, list, page, R.string.search_no_result_other);
                            }

                            @Override
                            public void onNg(int errCode, String errMsg) {
                                onPageFailed(tab, errCode, errMsg);
                            }
                        });
                break;
        }
    }

    /** Page page of tab's results arrived (ignored when another tab is shown by now). */
    private <T> void onPage(int tab, HMBaseAdapter<T> adapter, List<T> list, int page, int emptyText) {
        // A reply for a tab no longer shown is dropped. That tab's adapter is left as it was, and
        // mPage is not advanced.
        if (tab != currentTab) {
            return;
        }
        adapter.addItems(list, page == 1);
        // More pages are offered until an empty page arrives.
        mRecyclerView.onOk(list != null && !list.isEmpty(), getString(emptyText));
        // The next page counts from the page asked for, not from mPage at reply time.
        mPage = page + 1;
    }

    private void onPageFailed(int tab, int errCode, String errMsg) {
        // Failures of a tab no longer shown are dropped silently.
        if (tab == currentTab) {
            mRecyclerView.onNg(errCode, errMsg);
        }
    }
}
