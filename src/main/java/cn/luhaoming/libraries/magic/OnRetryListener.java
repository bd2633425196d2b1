package cn.luhaoming.libraries.magic;

/** Called when the user asks an empty/error view to load again. */
public interface OnRetryListener {

    /**
     * Runs when the user taps retry; the implementer starts the load again.
     */
    void onRetry();
}
