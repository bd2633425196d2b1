package cn.luhaoming.libraries.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The image of an image-viewer page: it grows into place when the viewer opens and shrinks away when it closes.
 */
public class SmoothImageView extends AppCompatImageView {

    private static final long DURATION = 200;

    public enum Status {
        STATE_IN,
        STATE_OUT
    }

    public interface onTransformListener {
        void onTransformCompleted(Status status);
    }

    public SmoothImageView(Context context) {
        super(context);
    }

    public SmoothImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts at half size and fully transparent, then grows to full size and opacity over 200 ms.
     * A null listener is allowed.
     */
    public void transformIn(onTransformListener listener) {
        setScaleX(0.5f);
        setScaleY(0.5f);
        setAlpha(0f);
        animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(DURATION)
                .setListener(new Done(listener, Status.STATE_IN)).start();
    }

    public void transformOut(onTransformListener listener) {
        // Animates from the view's current scale and alpha, so calling this during transformIn
        // shrinks from wherever the grow had reached.
        animate().scaleX(0.5f).scaleY(0.5f).alpha(0f).setDuration(DURATION)
                .setListener(new Done(listener, Status.STATE_OUT)).start();
    }

    private static class Done extends AnimatorListenerAdapter {
        private final onTransformListener listener;
        private final Status status;

        Done(onTransformListener listener, Status status) {
            this.listener = listener;
            this.status = status;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // onAnimationEnd also follows a cancel, so the status reported does not prove the end
            // values were reached.
            if (listener != null) {
                listener.onTransformCompleted(status);
            }
        }
    }
}
