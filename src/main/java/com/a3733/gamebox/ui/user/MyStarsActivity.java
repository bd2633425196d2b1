package com.a3733.gamebox.ui.user;

import android.content.Context;
import android.content.Intent;

import com.a3733.cwbgamebox.ui.mine.MyStarsCommentFragment;
import com.a3733.gamebox.R;
import com.a3733.gamebox.ui.BaseActivity;

/**
 * 我的收藏: the posts the user collected (MyStarsCommentFragment). The title bar's 编辑/完成 switches the
 * page between opening and sliding rows, and choosing rows to give up together; the page listens through
 * {@link #setOnEditListener(OnEditListener)}.
 */
public class MyStarsActivity extends BaseActivity {

    /** Told each time the page goes into or out of edit mode. */
    public interface OnEditListener {
        void onEditModeChanged(boolean isEditMode);
    }

    private boolean isEditMode;

    private OnEditListener onEditListener;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyStarsActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_stars;
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        initToolbarStyle();
        setTitleText(getString(R.string.my_stars));
        if (mToolbar != null) {
            mToolbar.setTextRightTitle(getString(R.string.stars_edit));
            // Each tap flips the mode; setEditMode keeps the title text and the page in step.
            mToolbar.setRightTitleClickListener(v -> setEditMode(!isEditMode));
        }
    }

    @Override
    public void initView() {
        // After a re-creation the fragment manager has already restored the page, so adding it
        // again would stack a second one on top.
        if (getSupportFragmentManager().findFragmentById(R.id.flStarsContent) == null) {
            // commitNow, so the page exists once initView returns.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.flStarsContent, new MyStarsCommentFragment())
                    .commitNow();
        }
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
        if (mToolbar != null) {
            mToolbar.setTextRightTitle(getString(editMode ? R.string.stars_done : R.string.stars_edit));
        }
        // Only one listener is held and a new one replaces it; with none set, only the title text
        // changes.
        if (onEditListener != null) {
            onEditListener.onEditModeChanged(editMode);
        }
    }

    public void setOnEditListener(OnEditListener listener) {
        onEditListener = listener;
    }
}
