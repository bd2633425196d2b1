package cn.luhaoming.libraries.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import cn.luhaoming.libraries.util.ActivityUtils;
import cn.luhaoming.libraries.widget.HMToolbar;

import com.a3733.gamebox.R;

/**
 * The base of every screen. onCreate runs, in this order: the intent is read ({@link #initIntentData()},
 * {@link #initData()}), the content is set ({@link #initContentView()}, by default the layout of
 * {@link #getLayoutId()}), the status bar is styled, the title bar is found or added
 * ({@link #isToolbarEnabled()}) and handed to {@link #initToolbar()}, then {@link #initView()},
 * {@link #init()} and {@link #initEvents()} set the screen up. What a subclass writes after
 * super.onCreate() runs last.
 */
public abstract class HMBaseActivity extends AppCompatActivity {

    public Activity mActivity;

    public Context mContext;

    /** The root view of the content, as the layout gives it. */
    public View rootView;

    /** The title bar, or null when the screen has none. */
    public HMToolbar mToolbar;

    /** true once the screen is destroyed: answers arriving later are dropped. */
    public boolean isClosed;

    /** Whether the content draws under a transparent status bar ({@link #isImmersive()}). */
    public boolean translucentStatus;

    /** true (set before super.onCreate): the default content is set through data binding. */
    public boolean useViewBinding;

    /** The log tag of the screen. */
    public String tag = getClass().getSimpleName();

    private Toolbar toolbarView;

    private View toolbarLine;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mContext = this;

        // Intent data is read before the content exists, so these steps must not touch views.
        initIntentData();
        initData();

        initContentView();
        ViewGroup content = findViewById(android.R.id.content);
        // rootView is the layout's root. It is null when getLayoutId() is 0 and initContentView
        // sets no content.
        rootView = content.getChildCount() > 0 ? content.getChildAt(0) : null;
        // Views are bound after the content is set and before any init step, so the bound fields
        // are ready in every step.
        unbinder = ButterKnife.bind(this);
        findBaseViews();

        // A transparent status bar takes precedence: initStatusBar is then skipped even when
        // isStatusBarEnabled() is true.
        translucentStatus = isStatusBarTransparent();
        if (translucentStatus) {
            ActivityUtils.setTranslucentStatus(this, true);
        } else if (isStatusBarEnabled()) {
            initStatusBar();
        }

        // Both branches pick up a title bar from the layout. Only findToolbar adds the standard
        // one.
        if (isToolbarEnabled()) {
            findToolbar(content);
        } else {
            findOwnToolbar();
        }
        // This runs even when no title bar was found. The default then does nothing.
        initToolbar();

        initView();
        init();
        initEvents();
    }

    @Override
    protected void onDestroy() {
        // The flag is set first so that answers arriving during teardown already see the screen as
        // closed.
        isClosed = true;
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }

    // ---- content ----

    public int getLayoutId() {
        return 0;
    }

    public void initContentView() {
        int layoutId = getLayoutId();
        // With 0, nothing is set here. The standard title bar is then not added, because rootView
        // is null.
        if (layoutId == 0) {
            return;
        }
        // This runs inside super.onCreate, so useViewBinding only has an effect when it is set
        // before that call.
        if (useViewBinding) {
            DataBindingUtil.setContentView(this, layoutId);
        } else {
            setContentView(layoutId);
        }
    }

    /** Finds the views the base classes work with, once the content is set. */
    protected void findBaseViews() {
    }

    // ---- the steps of onCreate ----

    /** Reads the intent's extras; runs before the content is set. */
    public void initIntentData() {
    }

    /** Prepares the screen's data; runs after {@link #initIntentData()}, before the content is set. */
    public void initData() {
    }

    /** Sets the views up; runs after the title bar. */
    public void initView() {
    }

    /** The last step of the base's onCreate. */
    public void init() {
    }

    /** Sets the listeners up; runs after {@link #init()}. */
    public void initEvents() {
    }

    /** Called by screens once their own onCreate work is done. */
    public void afterCreate() {
    }

    // ---- status bar ----

    /** true: the content draws under a transparent status bar. */
    public boolean isImmersive() {
        return false;
    }

    /** Whether the status bar is transparent over the content; by default {@link #isImmersive()}. */
    public boolean isStatusBarTransparent() {
        return isImmersive();
    }

    /** true: the base gives the status bar its light style (see {@link #initStatusBar()}). */
    public boolean isStatusBarEnabled() {
        return true;
    }

    /** A white status bar with dark icons. */
    public void initStatusBar() {
        getWindow().setStatusBarColor(Color.WHITE);
        ActivityUtils.setStatusBarLightMode(this, true);
    }

    /** The content draws under a transparent status bar. */
    public void setStatusBarImmersive() {
        ActivityUtils.setTranslucentStatus(this, true);
    }

    // ---- swipe back: screens say whether they allow it; there is no swipe-back gesture here ----

    public boolean isSwipeBackEnabled() {
        return true;
    }

    // ---- title bar ----

    /** Whether the screen has a title bar. */
    public boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Takes the layout's own title bar (id toolbar) or, when it has none, puts the standard one
     * (layout hm_toolbar) above the content.
     */
    private void findToolbar(ViewGroup content) {
        View found = findViewById(R.id.toolbar);
        // The standard bar is added only when the layout has no bar of its own and the content has
        // a root.
        if (found == null && rootView != null) {
            LinearLayout wrapper = new LinearLayout(this);
            wrapper.setOrientation(LinearLayout.VERTICAL);
            getLayoutInflater().inflate(R.layout.hm_toolbar, wrapper, true);
            // The layout's root is moved into a vertical wrapper under the bar. A height of 0 with
            // weight 1 lets it fill the rest of the screen. rootView still points to the layout's
            // root, not to the wrapper.
            content.removeView(rootView);
            wrapper.addView(rootView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            content.addView(wrapper, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            found = wrapper.findViewById(R.id.toolbar);
        }
        // Both checks run, so one view can fill both fields. setTitleText prefers mToolbar.
        if (found instanceof Toolbar) {
            toolbarView = (Toolbar) found;
        }
        if (found instanceof HMToolbar) {
            mToolbar = (HMToolbar) found;
        }
        // The line can come from the layout or from hm_toolbar. It is null when neither has one.
        toolbarLine = findViewById(R.id.toolbarLine);
    }

    /** A screen without the standard title bar may lay out its own (id toolbar): the base works with that one. */
    private void findOwnToolbar() {
        View found = findViewById(R.id.toolbar);
        if (found instanceof Toolbar) {
            toolbarView = (Toolbar) found;
        }
        if (found instanceof HMToolbar) {
            mToolbar = (HMToolbar) found;
        }
        toolbarLine = findViewById(R.id.toolbarLine);
    }

    /** Sets the title bar up; screens call super first, then give it their title and buttons. */
    public void initToolbar() {
        if (toolbarView != null) {
            initToolbar(toolbarView);
        }
    }

    /** Sets the layout's title bar up; by default through {@link #setupToolbar(Toolbar)}. */
    public void initToolbar(Toolbar toolbar) {
        setupToolbar(toolbar);
    }

    /** The back button: closes the screen. */
    public void setupToolbar(Toolbar toolbar) {
        toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    public void setTitleText(CharSequence title) {
        if (mToolbar != null) {
            mToolbar.setTextTitle(title);
        } else if (toolbarView != null) {
            toolbarView.setTitle(title);
        }
    }

    /** The thin line under the title bar. */
    public void setToolbarLineViewVisibility(int visibility) {
        if (toolbarLine != null) {
            toolbarLine.setVisibility(visibility);
        }
    }

    /** The standard light title bar: white, with a dark title and back button, under a light status bar. */
    public void initToolbarStyle() {
        if (toolbarView != null) {
            toolbarView.setBackgroundColor(Color.WHITE);
            toolbarView.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        }
        if (mToolbar != null) {
            mToolbar.tv_title.setTextColor(Color.BLACK);
            mToolbar.tv_left_title.setTextColor(Color.BLACK);
        }
        // Immersive screens keep their transparent status bar.
        if (!isImmersive()) {
            initStatusBar();
        }
    }

    /** The dark back button that closes the screen. */
    public void initBackButton() {
        if (toolbarView != null) {
            setupToolbar(toolbarView);
        }
    }

    // ---- text helpers ----

    public boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /** The text typed into a field, without the spaces around it. */
    public String getInputText(TextView textView) {
        return textView.getText().toString().trim();
    }

    /** The text typed into a field, trimmed. */
    public String getString(TextView textView) {
        // This overloads Activity.getString(int); it does not replace it.
        return getInputText(textView);
    }

    /** For a screen that lays out its own header: the standard title bar and its line are hidden. */
    public void customizeToolbar() {
        if (toolbarView != null) {
            toolbarView.setVisibility(View.GONE);
        }
        setToolbarLineViewVisibility(View.GONE);
    }

    public HMToolbar getToolbar() {
        return mToolbar;
    }

    /** This screen ({@link #mActivity}). */
    public Activity getActivity() {
        return mActivity;
    }
}
