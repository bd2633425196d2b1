package cn.luhaoming.libraries.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Collection;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The base of every page. onCreate reads the arguments ({@link #readArguments()}, {@link #onInitData()});
 * onCreateView inflates {@link #getLayoutId()} into {@link #rootView} and sets it up with
 * {@link #initView(View, ViewGroup, Bundle)} (a subclass that inflates its own view sets rootView and
 * calls initView itself before super.onCreateView), then {@link #init()} runs.
 * <p>
 * A page is shown while it is resumed, not hidden, the current page of its pager and inside a shown
 * parent page; each change is told to {@link #onShownChanged(boolean, boolean)}.
 */
public abstract class HMBaseFragment extends Fragment {

    public FragmentActivity mActivity;

    public Context mContext;

    public View rootView;

    /** The fragment's log tag: its class name. */
    public String tag = getClass().getSimpleName();

    private boolean shown;

    /** true once the page is destroyed: answers arriving later are dropped. */
    public boolean isClosed;

    private boolean resumed;

    private boolean everShown;

    /** The view {@link #onFirstShow()} last ran for: a new view runs it again. */
    private View firstShownView;

    private Unbinder unbinder;

    /** The view {@link #onViewCreated(View, ViewGroup, Bundle)} last ran for. */
    private View createdView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
        onInitData();
        beforeInitView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView outlives the view's destruction, so the layout is inflated and initView runs
        // only once per fragment instance. A kept view is detached from its old container before
        // it is returned. getLayoutId() must not be 0 unless a subclass sets rootView itself.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            unbinder = ButterKnife.bind(this, rootView);
            initView(rootView, container, savedInstanceState);
        } else {
            if (rootView.getParent() instanceof ViewGroup) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            // This binds again only when the earlier binding was released.
            if (unbinder == null) {
                unbinder = ButterKnife.bind(this, rootView);
            }
        }
        int bgRes = getBgRes();
        if (bgRes != 0) {
            rootView.setBackgroundResource(bgRes);
        }
        // This is an overload that takes a container, not Fragment.onViewCreated(View, Bundle). It
        // runs once for each distinct rootView, so a kept view does not repeat it.
        if (createdView != rootView) {
            createdView = rootView;
            onViewCreated(rootView, container, savedInstanceState);
        }
        // init runs on every onCreateView, including when the view is kept.
        init();
        if (!isLazyLoad()) {
            performFirstShow();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        updateShown();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        updateShown();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateShown();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateShown();
    }

    @Override
    public void onDestroy() {
        isClosed = true;
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }

    // ---- arguments ----

    /** Reads the arguments; runs in onCreate, before the view exists. */
    public void readArguments() {
    }

    /** Prepares the page's data; runs in onCreate after {@link #readArguments()}. */
    public void onInitData() {
    }

    /** Runs at the end of onCreate, before the view is made. */
    public void beforeInitView() {
    }

    // ---- view ----

    public int getLayoutId() {
        return 0;
    }

    /** The page's background colour or drawable; 0 keeps the layout's. */
    public int getBgRes() {
        return 0;
    }

    /** Sets the view up. */
    public void initView(View view, ViewGroup container, Bundle savedInstanceState) {
    }

    /** Runs once for each new view of the page, once it is set up ({@link #initView}) and before {@link #init()}. */
    public void onViewCreated(View view, ViewGroup container, Bundle savedInstanceState) {
    }

    /** Runs once the view is set up. */
    public void init() {
    }

    // ---- shown ----

    /** Whether the page is on screen now. */
    public boolean isShown() {
        return shown;
    }

    /** true: {@link #onFirstShow()} waits until the page is first on screen, else it runs with the view. */
    public boolean isLazyLoad() {
        return false;
    }

    /** Runs once for each view of the page: when it is first shown, or, when not lazy, when it is set up. */
    public void onFirstShow() {
    }

    /** isFirstShown: the page is on screen for the first time. */
    public void onShownChanged(boolean isShown, boolean isFirstShown) {
    }

    protected void performShownChanged(boolean shown, boolean first) {
        onShownChanged(shown, first);
    }

    protected void performFirstShow() {
        if (rootView != null && firstShownView != rootView) {
            firstShownView = rootView;
            onViewFirstShown();
        }
    }

    /** Runs once for each new view of the page; see {@link #onFirstShow()}. */
    protected void onViewFirstShown() {
        onFirstShow();
    }

    @SuppressWarnings("deprecation")
    private void updateShown() {
        Fragment parent = getParentFragment();
        // A parent that is not an HMBaseFragment counts as shown.
        boolean parentShown = !(parent instanceof HMBaseFragment) || ((HMBaseFragment) parent).shown;
        // Without a view the page is never shown, so no show callback runs before onCreateView.
        boolean shown = resumed && !isHidden() && getUserVisibleHint() && parentShown && rootView != null;
        if (shown == this.shown) {
            return;
        }
        this.shown = shown;
        // first is true once over the fragment's life, because everShown is never reset.
        // onFirstShow, by contrast, reruns for each new view.
        boolean first = shown && !everShown;
        if (shown) {
            everShown = true;
            // onFirstShow runs before onShownChanged, so data loading starts before the shown
            // callback.
            performFirstShow();
        }
        performShownChanged(shown, first);
        // Children read the parent's shown flag, so they are updated after it changes.
        // getChildFragmentManager throws when the fragment is not attached, hence the isAdded
        // check.
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof HMBaseFragment) {
                    ((HMBaseFragment) child).updateShown();
                }
            }
        }
    }

    // ---- text helpers ----

    public boolean isEmptyText(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public boolean isListEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
