package cn.luhaoming.libraries.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import cn.luhaoming.libraries.magic.OnRetryListener;
import cn.luhaoming.libraries.util.DisplayUtils;

import com.a3733.gamebox.R;

/**
 * Covers a list (or a page) while it loads, when it is empty and when it failed.
 * It starts in the loading state. The empty, error and progress views can be replaced;
 * an {@link OnEmptyViewListener} is told the text of each empty or error state so that custom views can show it.
 * A tap on the empty or error state calls the {@link OnRetryListener}.
 */
public class HMEmptyLayout extends FrameLayout {

    public interface OnEmptyViewListener {
        void onError(String errorTip);

        void onEmpty(String emptyTip);
    }

    /**
     * The state decides which container shows and whether a tap retries. Visibility of the layout
     * itself is set separately.
     */
    private static final int STATE_LOADING = 0;
    private static final int STATE_EMPTY = 1;
    private static final int STATE_ERROR = 2;

    private final FrameLayout progressContainer;

    private final FrameLayout emptyContainer;

    private final FrameLayout errorContainer;

    private final ImageView ivEmptyIcon;

    private final TextView tvEmpty;

    private final TextView tvError;

    private OnRetryListener onRetryListener;

    private OnEmptyViewListener onEmptyViewListener;

    private int state = STATE_LOADING;

    private ImageView ivBack;

    public HMEmptyLayout(Context context) {
        this(context, null);
    }

    public HMEmptyLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The inflated layout must contain all six ids looked up below. It is attached to this view,
     * so the containers become its children.
     */
    public HMEmptyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.hm_empty_layout, this, true);
        progressContainer = findViewById(R.id.hmProgressContainer);
        emptyContainer = findViewById(R.id.hmEmptyContainer);
        errorContainer = findViewById(R.id.hmErrorContainer);
        ivEmptyIcon = findViewById(R.id.hmEmptyIcon);
        tvEmpty = findViewById(R.id.hmEmptyText);
        tvError = findViewById(R.id.hmErrorText);
        // The whole layout takes taps. While loading, a tap does nothing, so a second request
        // cannot start before the first one answers.
        setOnClickListener(v -> {
            if (state != STATE_LOADING && onRetryListener != null) {
                onRetryListener.onRetry();
            }
        });
        // A new layout is visible and shows the progress view until onOk or onNg is called.
        showState(STATE_LOADING);
    }

    public void setOnRetryListener(OnRetryListener listener) {
        onRetryListener = listener;
    }

    /**
     * With show false the layout is only hidden; the state stays as it was.
     */
    public void startLoading(boolean show) {
        if (show) {
            showState(STATE_LOADING);
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    /** Loaded: hides the layout. */
    public void onOk() {
        setVisibility(View.GONE);
    }

    /** Loaded: shows the empty state with its tip when isEmpty, else hides the layout. */
    public void onOk(boolean isEmpty, String emptyTip) {
        if (!isEmpty) {
            setVisibility(View.GONE);
            return;
        }
        // An empty tip falls back to the default text on screen. The listener below gets null
        // instead, so a custom view can pick its own default.
        tvEmpty.setText(TextUtils.isEmpty(emptyTip) ? getContext().getString(R.string.hm_no_data) : emptyTip);
        showState(STATE_EMPTY);
        setVisibility(View.VISIBLE);
        if (onEmptyViewListener != null) {
            onEmptyViewListener.onEmpty(TextUtils.isEmpty(emptyTip) ? null : emptyTip);
        }
    }

    /** Failed: shows the error state with its message when show, else hides the layout. */
    public void onNg(boolean show, String errorMsg) {
        if (!show) {
            setVisibility(View.GONE);
            return;
        }
        // Same fallback as for the empty tip: default text on screen, null to the listener.
        tvError.setText(TextUtils.isEmpty(errorMsg) ? getContext().getString(R.string.hm_load_failed) : errorMsg);
        showState(STATE_ERROR);
        setVisibility(View.VISIBLE);
        if (onEmptyViewListener != null) {
            onEmptyViewListener.onError(TextUtils.isEmpty(errorMsg) ? null : errorMsg);
        }
    }

    public void setEmptyIcon(@DrawableRes int resId) {
        ivEmptyIcon.setImageResource(resId);
        // resId 0 hides the icon rather than leaving an empty gap.
        ivEmptyIcon.setVisibility(resId == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * A back button at the top left, for a layout that covers a whole page (its title bar too): a tap closes
     * the page.
     */
    public void setBackIcon(@DrawableRes int resId) {
        // The button is created on the first call only; later calls just change its image.
        if (ivBack == null) {
            ivBack = new ImageView(getContext());
            ivBack.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            ivBack.setOnClickListener(v -> {
                // Only an Activity context can close the page. With any other context the tap does
                // nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            });
            // A 44dp square at the top left, pushed down by the status bar height so it stays
            // clear of the status bar on a full-screen layout.
            int size = DisplayUtils.dp2px(44);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.START);
            lp.topMargin = DisplayUtils.getStatusBarHeight(getResources());
            // Added after the containers, so it is drawn above them and stays tappable in every
            // state.
            addView(ivBack, lp);
        }
        ivBack.setImageResource(resId);
    }

    public TextView getEmptyTextView() {
        return tvEmpty;
    }

    public void setEmptyView(View view) {
        replace(emptyContainer, view, Gravity.CENTER);
    }

    /**
     * The one-argument setEmptyView keeps whatever listener was set before.
     */
    public void setEmptyView(View view, OnEmptyViewListener listener) {
        setEmptyView(view);
        onEmptyViewListener = listener;
    }

    /** An empty view placed at the top instead of the middle. */
    public void setEmptyTopView(View view, OnEmptyViewListener listener) {
        // The listener is replaced even when null, which turns the callbacks off.
        replace(emptyContainer, view, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        onEmptyViewListener = listener;
    }

    public void setErrorView(View view) {
        replace(errorContainer, view, Gravity.CENTER);
    }

    public void setProgressView(View view) {
        replace(progressContainer, view, Gravity.CENTER);
    }

    /** A skeleton of the page that fills the layout while loading. */
    public void setSkeletonProgressView(View view) {
        // Detached first, because addView throws for a view that still has a parent.
        detach(view);
        progressContainer.removeAllViews();
        progressContainer.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Centers the progress, empty and error views. */
    public void setViewCenter() {
        // Only the views now in the containers are changed. A view set later gets the gravity its
        // setter passes.
        setChildGravity(progressContainer, Gravity.CENTER);
        setChildGravity(emptyContainer, Gravity.CENTER);
        setChildGravity(errorContainer, Gravity.CENTER);
    }

    /**
     * Exactly one of the three containers is visible after this call.
     */
    private void showState(int newState) {
        state = newState;
        progressContainer.setVisibility(newState == STATE_LOADING ? View.VISIBLE : View.GONE);
        emptyContainer.setVisibility(newState == STATE_EMPTY ? View.VISIBLE : View.GONE);
        errorContainer.setVisibility(newState == STATE_ERROR ? View.VISIBLE : View.GONE);
    }

    /**
     * Full width and wrapped height, so the gravity only places the view vertically, e.g. at the
     * top or the middle.
     */
    private static void replace(FrameLayout container, View view, int gravity) {
        detach(view);
        container.removeAllViews();
        container.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private static void setChildGravity(FrameLayout container, int gravity) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            // The cast holds for children added by replace and by setSkeletonProgressView, and for
            // children inflated into a FrameLayout.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
            lp.gravity = gravity;
            child.setLayoutParams(lp);
        }
    }
}
