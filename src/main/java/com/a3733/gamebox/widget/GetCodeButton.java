package com.a3733.gamebox.widget;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

/**
 * The "get code" button of the code forms: a click runs the screen's send step, and when that goes ahead
 * the button counts the seconds down (disabled) before a code can be asked for again.
 */
public class GetCodeButton extends AppCompatTextView {

    private CharSequence idleText;
    private int seconds;
    private CountDownTimer timer;
    private Disposable clicks;

    public GetCodeButton(Context context) {
        super(context);
    }

    public GetCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GetCodeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * seconds: the wait before the next code; onSend: the send step, which answers an empty source when
     * the form isn't ready (no countdown then) or a source with one item when the code is being sent.
     */
    public void init(Activity activity, int seconds, Function<Object, ObservableSource<?>> onSend) {
        this.seconds = seconds;
        // The text shown at init is what reset() puts back, so init must run before any countdown
        // text is set.
        idleText = getText();
        // Calling init again drops the old subscription, so one click never runs two send steps.
        if (clicks != null) {
            clicks.dispose();
        }
        // throttleFirst drops clicks within 1 s of one that passed. Each item onSend emits starts
        // a countdown, and an empty source starts none.
        clicks = RxView.clicks(this)
                .throttleFirst(1, TimeUnit.SECONDS)
                .flatMap(onSend)
                .subscribe(sent -> {
                    // No countdown starts on a closing screen.
                    if (!activity.isFinishing()) {
                        startCountdown();
                    }
                });
    }

    private void startCountdown() {
        cancelTimer();
        setEnabled(false);
        // Shows the full wait at once rather than after the first tick.
        setText(getContext().getString(com.a3733.gamebox.R.string.get_code_countdown, seconds));
        // The long multiply keeps a large seconds value from overflowing int.
        timer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up so the text never shows 0 while time remains; for example, 58400 ms
                // left shows 59.
                long left = (millisUntilFinished + 999) / 1000;
                setText(getContext().getString(com.a3733.gamebox.R.string.get_code_countdown, (int) left));
            }

            @Override
            public void onFinish() {
                reset();
            }
        };
        timer.start();
    }

    /** Stops the countdown: a code can be asked for again. */
    public void reset() {
        cancelTimer();
        setEnabled(true);
        if (idleText != null) {
            setText(idleText);
        }
    }

    /** Whether no countdown is running, i.e. the wait after the last code sent is over. */
    public boolean isEndSend() {
        // reset() and cancelTimer both null the timer, so a finished or cancelled countdown counts
        // as ended.
        return timer == null;
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelTimer();
        if (clicks != null) {
            clicks.dispose();
            clicks = null;
        }
        // Clicks are disposed on detach, so a view attached again reacts to clicks only after init
        // runs again.
        super.onDetachedFromWindow();
    }
}
